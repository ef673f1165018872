/*
 * Manages the lock on one conversation. It reads the local ChatPasswordBean stored for destid and
 * the current user, shows that record's open flag on a switch, and writes the flag back when the
 * switch is toggled. One row opens the screen for setting a new password and another opens the
 * phone-verification flow. The delete row removes the record and closes the screen.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.ChatPasswordBean;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 已设置聊天密码的会话：开关密码（open "1"/"0"）、修改密码、忘记密码（验证手机号后重设）、清除密码
 */
public class ChatOpenPasswordDetailActivity extends BaseSwipeBackActivity {
    private String destid;
    private Switch switchOpen;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when started from a non-activity context, which Android requires
     * for startActivity outside an activity.
     */
    public static void start(Context context, String destid) {
        Intent intent = new Intent(context, ChatOpenPasswordDetailActivity.class);
        intent.putExtra("destid", destid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_open_password_detail;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_password_title);
    }

    /**
     * Queried fresh on every call, so changes made by the set or delete actions are seen. Only the
     * first match is used, and null means no password is stored.
     */
    private ChatPasswordBean findBean() {
        List<ChatPasswordBean> list = ChatPasswordBean.find(ChatPasswordBean.class, "destid=? and saveid=?", destid, ToolsUtils.getMyUserId());
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        destid = getIntent().getStringExtra("destid");
        switchOpen = (Switch) findViewById(R.id.switch_open);
        findViewById(R.id.ll_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatOpenPasswordSetActivity.start(ChatOpenPasswordDetailActivity.this, destid);
            }
        });
        findViewById(R.id.ll_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatOpenPasswordPhoneActivity.start(ChatOpenPasswordDetailActivity.this, destid);
            }
        });
        findViewById(R.id.ll_delete_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting when no record exists does nothing; the screen closes either way.
                ChatPasswordBean bean = findBean();
                if (bean != null) {
                    bean.delete();
                }
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatPasswordBean bean = findBean();
        // The listener is detached while the switch is synced to the stored flag, so restoring the
        // state on resume neither saves nor opens the set screen.
        switchOpen.setOnCheckedChangeListener(null);
        switchOpen.setChecked(bean != null && "1".equals(bean.getOpen()));
        switchOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChatPasswordBean b = findBean();
                // With no stored password a toggle cannot be saved, so the set screen opens
                // instead. The switch keeps its toggled state until the next onResume resyncs it.
                if (b == null) {
                    ChatOpenPasswordSetActivity.start(ChatOpenPasswordDetailActivity.this, destid);
                    return;
                }
                b.setOpen(isChecked ? "1" : "0");
                b.save();
            }
        });
    }
}
