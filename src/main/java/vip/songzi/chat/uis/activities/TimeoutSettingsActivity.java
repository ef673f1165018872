/*
 * Loads the auto-reply list from preferences, or uses the defaults, and shows the stored timeout.
 * The user can tick exactly one reply or add new ones, and the list is saved as JSON after every
 * change. The timeout is chosen in TimeoutRecoveryActivity, started with REQUEST_TIME, and re-read
 * from preferences only when that screen returns RESULT_OK.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.TimeoutSettingAdapter;
import vip.songzi.chat.uis.beans.TimeoutContextBean;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 超时设定（离开时自动回复）：超时时间在 TimeoutRecoveryActivity 里选（存为 用户id+"time"），
 * 回复哪一句在这里点选（TimeoutSettingAdapter 把打勾的那句存为 用户id+"ReplyContent"），也可以添加自己的回复。
 * MainActivity 收到单聊消息后超过这个时间没回复，就把这句话自动回给对方。
 * 回复列表存在 用户id+"ReplyList"（JSON）。
 */
public class TimeoutSettingsActivity extends BaseSwipeBackActivity {

    private static final int REQUEST_TIME = 100;

    /**
     * 默认的几句自动回复
     */
    private static final String[] DEFAULT_REPLIES = {
            "您好，我现在有事不在，一会儿再和您联系。",
            "我正在开会，稍后回复您。",
            "我在开车，稍后回复您。",
            "我在休息，醒来后回复您。"
    };

    private TextView tvTime;
    private EditText edtReply;
    private TimeoutSettingAdapter adapter;
    /**
     * Shared with the adapter. The sign "1" marks the chosen reply and "" marks every other one.
     */
    private List<TimeoutContextBean> data = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_timeout_settings;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.timeout_set);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTime = (TextView) findViewById(R.id.tv_timeout_time);
        edtReply = (EditText) findViewById(R.id.edt_reply);
        findViewById(R.id.ll_timeout_time).setOnClickListener(this);
        findViewById(R.id.tv_add_reply).setOnClickListener(this);
        RecyclerView rvReply = (RecyclerView) findViewById(R.id.rv_reply);
        rvReply.setLayoutManager(new LinearLayoutManager(this));
        // Loaded before the adapter is created, so the adapter starts with the full list.
        loadReplies();
        adapter = new TimeoutSettingAdapter(this, data);
        adapter.setOnItemClickListenler(new TimeoutSettingAdapter.OnItemClickListenler() {
            @Override
            public void onItemclick(int position) {
                // Selection is exclusive. For example, tapping position 2 of 4 gives the signs "",
                // "", "1", "".
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSign(i == position ? "1" : "");
                }
                // The list is saved before the adapter is notified, so the stored JSON already
                // holds the new tick.
                saveReplies();
                // 重新绑定时打勾的那句存为回复内容
                adapter.notifichge(data);
            }
        });
        rvReply.setAdapter(adapter);
        showTime();
    }

    private String repliesKey() {
        // The key includes the user id, so each account on the device keeps its own list.
        return ToolsUtils.getMyUserId() + "ReplyList";
    }

    /**
     * 读出回复列表；第一次用时是默认的几句，与已存的回复内容相同的那句打勾
     */
    private void loadReplies() {
        data.clear();
        String json = SharedPreferencesUtils.getParam(this, repliesKey(), "").toString();
        List<TimeoutContextBean> saved = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                saved = JSON.parseArray(json, TimeoutContextBean.class);
            } catch (Exception e) {
                // Unparsable JSON is treated like a missing list and falls back to the defaults.
                saved = null;
            }
        }
        // An empty saved list also falls back to the defaults.
        if (saved != null && !saved.isEmpty()) {
            data.addAll(saved);
        } else {
            // Defaults are compared with the stored reply content, so a previously chosen default
            // stays ticked. If it matches none of them, nothing is ticked.
            String current = SharedPreferencesUtils.getParam(this, ToolsUtils.getMyUserId() + "ReplyContent", "").toString();
            for (String reply : DEFAULT_REPLIES) {
                TimeoutContextBean bean = new TimeoutContextBean();
                bean.setContext(reply);
                bean.setSign(reply.equals(current) ? "1" : "");
                data.add(bean);
            }
        }
    }

    private void saveReplies() {
        SharedPreferencesUtils.setParam(this, repliesKey(), JSON.toJSONString(data));
    }

    private void showTime() {
        // Shown as the stored text, which is empty if no time was ever chosen.
        String time = SharedPreferencesUtils.getParam(this, ToolsUtils.getMyUserId() + "time", "").toString();
        tvTime.setText(time);
    }

    private void addReply() {
        String reply = edtReply.getText().toString().trim();
        if (TextUtils.isEmpty(reply)) {
            showToast("请输入回复内容");
            return;
        }
        TimeoutContextBean bean = new TimeoutContextBean();
        bean.setContext(reply);
        // A new reply starts unticked and must be tapped to become the selected one.
        bean.setSign("");
        data.add(bean);
        saveReplies();
        // The input is cleared only after a successful add; an empty input shows a toast and keeps
        // the list unchanged.
        edtReply.setText("");
        adapter.notifichge(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_timeout_time:
                TimeoutRecoveryActivity.start(this, REQUEST_TIME);
                break;
            case R.id.tv_add_reply:
                addReply();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result refreshes the label; a cancelled return leaves it as it was.
        if (requestCode == REQUEST_TIME && resultCode == RESULT_OK) {
            showTime();
        }
    }
}
