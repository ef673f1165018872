/*
 * Lists wallet notices addressed to the current user, read once from the local message store
 * during initViews and shown through NoticeMessageAdapter.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.adapters.NoticeMessageAdapter;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

/**
 * 钱包通知（旧版消息列表里的“账户”会话）：收到的钱包消息（messageType 39），最新的在前
 */
public class AccountActivity extends BaseSwipeBackActivity {

    ImageView preVBack;
    /**
     * Must be assigned before initViews runs, since initViews sets its layout manager and adapter
     * directly.
     */
    PullToRefreshRecyclerView recyclerview;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected String getTitleText() {
        return "钱包通知";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The two arguments fill the placeholders in order, "39" for message_type and the current
        // user id for destid. Ordering by send_time desc puts the newest first, and the list is
        // not reloaded later.
        List<ImMessage> notices = ImMessage.find(ImMessage.class, "message_type=? and destid=?",
                new String[]{"39", ToolsUtils.getMyUserId()}, null, "send_time desc", null);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(new NoticeMessageAdapter(this, notices));
    }

    public void onViewClicked() {
        finish();
    }
}
