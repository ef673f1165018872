/*
 * First step of recovering a conversation password. The user types a phone number, which must
 * match the mobile of the logged-in account, and then a verification code is requested from the
 * server. On success the code entry screen is opened with destid, the server's info string and the
 * phone number. This screen then finishes, so back does not return to it.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 忘记聊天密码：输入本账号的手机号，发送验证码后进入输入验证码的界面（ChatOpenPasswordyzmActivity）
 */
public class ChatOpenPasswordPhoneActivity extends BaseSwipeBackActivity {

    private EditText et_phone;
    private RelativeLayout rl_finish;
    /**
     * Passed on unchanged to the verification screen, so the reset applies to the same
     * conversation.
     */
    private String destid;

    /**
     * @param destid 聊天的 id（"1-" + 好友 id）
     */
    public static void start(Activity context, String destid) {
        Intent intent = new Intent(context, ChatOpenPasswordPhoneActivity.class);
        intent.putExtra("destid", destid);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_open_password_phone;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_password_phone_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        destid = getIntent().getStringExtra("destid");
        et_phone = (EditText) findViewById(R.id.et_phone);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The finish button's background switches between the gray and blue drawables as
                // the field becomes empty or not. The button stays clickable either way, which is
                // why onClick checks the input again.
                rl_finish.setBackgroundResource(TextUtils.isEmpty(s.toString()) ? R.drawable.txt_gray1_all_y : R.drawable.txt_blue_all_y);
            }
        });
        rl_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.rl_finish:
                // The number is trimmed before both checks, so spaces around it do not cause a
                // mismatch with the stored mobile.
                final String phone = et_phone.getText().toString().trim();
                UserEntivity me = ToolsUtils.getUser();
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.chat_password_phone_hint));
                    return;
                }
                // A missing user, or a number that differs from the account's mobile, stops here
                // without any request being sent.
                if (me == null || !phone.equals(me.getMobile())) {
                    showToast(getString(R.string.chat_password_phone_wrong));
                    return;
                }
                showProgress(getString(R.string.commiting));
                // The request sends the number with a "+86" prefix, while the local comparison
                // above used the bare digits.
                PGService.getInstance().getValidateNum("+86" + phone).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Progress is hidden on both paths. Errors show the API's display message
                        // and leave the screen open for another try.
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        hideProgress();
                        ChatOpenPasswordyzmActivity.start(ChatOpenPasswordPhoneActivity.this, destid, entivity.getInfo(), phone);
                        finish();
                    }
                });
                break;
        }
    }
}
