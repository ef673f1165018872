/*
 * Lists the messages of one conversation that match the search text. Both the conversation's
 * uniqueness key and the search text come from the SearchMessageBean in the "data" extra, and the
 * matches are shown newest first through SearchMessageDetailsAdapter.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.adapters.SearchMessageDetailsAdapter;
import vip.songzi.chat.uis.beans.SearchMessageBean;

/**
 * 一个会话里与搜索文字匹配的消息（extra "data" 为 SearchMessageBean），点一条回到该会话
 */
public class SearchMessageDtailsActivity extends BaseSwipeBackActivity {

    private SearchMessageBean bean;

    public static void start(Activity activity, SearchMessageBean bean) {
        Intent intent = new Intent(activity, SearchMessageDtailsActivity.class);
        intent.putExtra("data", bean);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected String getTitleText() {
        // The bean is read here rather than in initViews. initViews depends on it, so it relies on
        // getTitleText having run first.
        bean = (SearchMessageBean) getIntent().getSerializableExtra("data");
        return bean == null ? null : bean.getName();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Without a bean the list gets no adapter and stays empty.
        if (bean == null) {
            return;
        }
        // Uses the same substring match on content as the search screen, restricted to this one
        // conversation's uniqueness key.
        List<ImMessage> messages = ImMessage.find(ImMessage.class, "uniqueness=? and content like ?",
                new String[]{bean.getUniqueness(), "%" + bean.getKey() + "%"}, null, "send_time desc", null);
        list.setAdapter(new SearchMessageDetailsAdapter(this, messages));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre_v_back) {
            finish();
        }
    }
}
