/*
 * Lists the current user's received messages of fromType 4 from the local ImMessage table, newest
 * first, in a plain vertical list that is filled once when the screen opens and never refreshed.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.adapters.NoticeMessageAdapter;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

/**
 * 资讯（旧版消息列表里 fromType 4 的会话）：收到的资讯消息，最新的在前
 */
public class NewsDetailActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected String getTitleText() {
        return "资讯";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
        // Both values are bound as arguments: from_type must be "4" and destid the current user
        // id. Ordering by send_time desc puts the latest first, and the null arguments leave
        // grouping and limit unset, so every matching row is loaded on the UI thread.
        List<ImMessage> news = ImMessage.find(ImMessage.class, "from_type=? and destid=?",
                new String[]{"4", ToolsUtils.getMyUserId()}, null, "send_time desc", null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new NoticeMessageAdapter(this, news));
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here; other clicks do nothing.
        if (v.getId() == R.id.pre_v_back) {
            finish();
        }
    }
}
