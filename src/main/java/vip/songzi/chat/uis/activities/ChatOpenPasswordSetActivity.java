/*
 * Checks two password entries and upserts the local ChatPasswordBean keyed by destid and the
 * current user, always leaving it switched on. The detail screen's change row opens this screen,
 * and so does a toggle made while no password is stored. The type extra is read into a field
 * alongside destid.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.ChatPasswordBean;
import vip.songzi.chat.utils.ToolsUtils;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 设置（或重设）聊天密码：两次输入一致后存入本地 ChatPasswordBean（destid 为会话键，如 "1-好友id"，
 * saveid 为当前用户，open 为 "1"），已有记录则改写。type 1 表示验证手机号后重设。
 */
public class ChatOpenPasswordSetActivity extends BaseSwipeBackActivity {
    private String destid;
    private int type;
    private EditText etPassword;
    private EditText etPasswordAgain;

    public static void start(Context context, String destid) {
        start(context, destid, 0);
    }

    /**
     * Like the detail screen's start, adds FLAG_ACTIVITY_NEW_TASK when the context is not an
     * activity.
     */
    public static void start(Context context, String destid, int type) {
        Intent intent = new Intent(context, ChatOpenPasswordSetActivity.class);
        intent.putExtra("destid", destid);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_open_password_set;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_password_set_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        destid = getIntent().getStringExtra("destid");
        type = getIntent().getIntExtra("type", 0);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        RelativeLayout finish = (RelativeLayout) findViewById(R.id.rl_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String pwd = etPassword.getText().toString().trim();
        String again = etPasswordAgain.getText().toString().trim();
        // Both inputs are trimmed, so a password of only spaces counts as empty. The second entry
        // needs no separate empty check because it must equal the first.
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.chat_password_hint));
            return;
        }
        if (!TextUtils.equals(pwd, again)) {
            showToast(getString(R.string.chat_password_not_same));
            return;
        }
        String me = ToolsUtils.getMyUserId();
        List<ChatPasswordBean> list = ChatPasswordBean.find(ChatPasswordBean.class, "destid=? and saveid=?", destid, me);
        // Reuses any existing record for this conversation and user, so a reset overwrites it
        // instead of adding a second row that the detail screen's first-match lookup would not
        // read.
        ChatPasswordBean bean = list != null && list.size() > 0 ? list.get(0) : new ChatPasswordBean();
        bean.setDestid(destid);
        bean.setSaveid(me);
        bean.setPassword(pwd);
        // Saving always sets open to "1", so changing or resetting a password turns the lock back
        // on even if it had been switched off.
        bean.setOpen("1");
        bean.save();
        showToast(getString(R.string.chat_password_saved));
        finish();
    }
}
