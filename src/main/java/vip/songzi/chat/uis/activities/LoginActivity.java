/*
 * Entry screen. When a stored session is found it goes straight to MainActivity; otherwise it
 * wires up the phone-and-password form and the third-party sign-in buttons. Password login and
 * social login both end in ToolsUtils helpers that take the service, the fixed area code and this
 * activity. Social login first gets profile data through the Umeng UMShareAPI, which needs
 * onActivityResult forwarded to it. Registration returns its new account through onActivityResult,
 * where the number is put back into the form.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.util.Map;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.LoginEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.utils.GetDeviceid;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 登录页（启动页）：手机号 + 密码登录；已登录（本地有登录状态的用户和消息服务器地址）时直接进入首页。
 * 注册、忘记密码从这里进入；微信、QQ、微博授权登录：已绑定手机号的直接登录，没有绑定的去绑定手机号（ThirdBindPhoneActivity）。
 * 被踢下线或退出登录时回到这里（extra "toast" 为提示文字）。
 */
public class LoginActivity extends BaseActivity {
    /**
     * 注册页返回码 2，带回 "friendEntivity"
     */
    public static final int REQUEST_REGISTER = 1;
    /**
     * Area code sent with every login. Numbers coming back that start with it are stripped, so the
     * phone field holds only the local number.
     */
    private static final String AREA_CODE = "+86";

    EditText phone;
    EditText password;
    Button login;
    TextView register;
    TextView forget;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The toast is shown before the logged-in check, so it still appears when the screen
        // finishes straight away.
        String toast = getIntent().getStringExtra("toast");
        if (!TextUtils.isEmpty(toast)) {
            showToast(toast);
        }
        // Returning early leaves all view fields unset, which is acceptable only because the
        // activity finishes at once.
        if (isLoggedIn()) {
            // 保持登录：直接进入首页
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        phone = (EditText) findViewById(R.id.login_phone);
        password = (EditText) findViewById(R.id.login_password);
        login = (Button) findViewById(R.id.login_btn);
        register = (TextView) findViewById(R.id.login_register);
        forget = (TextView) findViewById(R.id.login_forget);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forget.setOnClickListener(this);
        findViewById(R.id.login_wx).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
        // Prefills the phone number held in App.phone, if there is one.
        if (!TextUtils.isEmpty(App.phone)) {
            phone.setText(App.phone);
        }
    }

    /**
     * 本地有登录状态的用户，且消息服务器地址和 token 都在
     */
    private boolean isLoggedIn() {
        // The manual logout flag overrides any stored user, so after a logout the form is shown
        // even if the saved credentials remain.
        if (App.isManualLogout) {
            return false;
        }
        UserEntivity user = ToolsUtils.getUser();
        String address = (String) SharedPreferencesUtils.getParam(this, ChatConstant.IMSERVER, "");
        String token = (String) SharedPreferencesUtils.getParam(this, ChatConstant.IMTOKEN, "");
        // All three values must be present; a stored user without an IM server address or token
        // still gets the login form.
        return user != null && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(token);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.login_btn) {
            doLogin();
        } else if (id == R.id.login_register) {
            // The result of this request code is handled in onActivityResult.
            startActivityForResult(RegisterActivity.class, REQUEST_REGISTER);
        } else if (id == R.id.login_forget) {
            Intent intent = new Intent(this, NewPasswordActivity.class);
            intent.putExtra("type", getString(R.string.find_psd));
            // 未登录：不校验手机号是否为当前账号的
            intent.putExtra("tag", 0);
            startActivity(intent);
        } else if (id == R.id.login_wx) {
            // All three social buttons report to the same listener, which tells the platforms
            // apart by the platform argument.
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
        } else if (id == R.id.login_qq) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
        } else if (id == R.id.login_weibo) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
        }
    }

    /**
     * 第三方授权的结果：用 openid（微博为 access_token）登录
     */
    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String type;
            // openid is the default identifier, but Weibo replaces it with access_token. On any
            // platform, if the chosen value is empty, uid is used instead.
            String openid = data.get("openid");
            if (platform == SHARE_MEDIA.QQ) {
                type = "qq";
            } else if (platform == SHARE_MEDIA.SINA) {
                type = "weibo";
                openid = data.get("access_token");
            } else {
                // Any platform other than QQ and SINA, which here can only be WEIXIN, is sent with
                // the type string "wexin".
                type = "wexin";
            }
            if (TextUtils.isEmpty(openid)) {
                openid = data.get("uid");
            }
            otherLogin(type, openid, data.get("name"), data.get("gender"), data.get("iconurl"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // A null throwable gets a fixed message instead of being dereferenced.
            showToast(t == null ? "授权失败" : t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("取消授权");
        }
    };

    /**
     * 第三方账号登录：已绑定手机号的进入首页；没有绑定的先绑定手机号
     */
    private void otherLogin(String type, final String openid, final String name, String gender, final String head) {
        showProgress("");
        final PGService service = PGService.getInstance();
        // The first two arguments are sent empty; only the third-party identity and profile are
        // sent.
        service.otherLogin("", "", openid, name, gender, head, type).subscribe(new AbsAPICallback<LoginEntivity>() {
            @Override
            public void onNext(LoginEntivity loginEntivity) {
                // A null mobile becomes an empty string so startsWith cannot throw, and the area
                // code prefix is removed before the number is passed on.
                String mobile = loginEntivity.getMobile() == null ? "" : loginEntivity.getMobile();
                if (mobile.startsWith(AREA_CODE)) {
                    mobile = mobile.substring(AREA_CODE.length());
                }
                // Clears the manual logout flag, so on a later launch a stored session counts as
                // logged in again.
                App.isManualLogout = false;
                ToolsUtils.ready(service, AREA_CODE, mobile, "", loginEntivity, LoginActivity.this, GetDeviceid.id(LoginActivity.this));
            }

            @Override
            protected void onResultError(ApiException ex) {
                // Any API error is treated as "no bound phone number". The user is sent to bind
                // one, carrying the profile name, avatar and openid.
                hideProgress();
                ThirdBindPhoneActivity.start(LoginActivity.this, name, head, openid);
            }
        });
    }

    private void doLogin() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String mobile = phone.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.nonull_phone));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.please_import_right_phone_and_psd));
            return;
        }
        // Does nothing further when currentNetState reports no network.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        App.isManualLogout = false;
        ToolsUtils.doLogin(PGService.getInstance(), AREA_CODE, this, mobile, pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 第三方授权页的结果交给 UMShareAPI
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == 2 && data != null) {
            // 注册成功：填入新账号的手机号
            ImFriendEntivity friend = (ImFriendEntivity) data.getSerializableExtra("friendEntivity");
            if (friend != null && friend.getMobile() != null) {
                // The area code is stripped the same way as after social login. The password is
                // then cleared and given focus, so the user only has to type it.
                String mobile = friend.getMobile();
                if (mobile.startsWith(AREA_CODE)) {
                    mobile = mobile.substring(AREA_CODE.length());
                }
                phone.setText(mobile);
                password.setText("");
                password.requestFocus();
            }
        }
    }
}
