/*
 * Shows the signed-in user's account security screen: the IM number or a link to buy one, the
 * phone number, and three switches that mirror whether WeChat, QQ and Weibo logins are bound.
 * Turning a switch on starts a UMeng platform authorization whose result is sent to the server by
 * otherLogin; turning it off calls unbindOtherLogin. Server replies end in checkState, which sets
 * the switch and the stored user's flag and saves the user. onActivityResult must pass results to
 * UMShareAPI for the authorization callback to arrive. onClick opens the password, real-name
 * verification and number-buying screens.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.Map;

import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.LoginEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class AcountSecurityActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_account_security_set;
    }

    /**
     * No extras are passed; everything shown is read from the stored user in initViews.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AcountSecurityActivity.class);
        activity.startActivity(intent);
    }

    /**
     * These fields are assigned by AcountSecurityActivity_ViewBinding; initViews dereferences them
     * without checks, so binding must happen first.
     */
    LinearLayout alter_psd, alter_pay_psd, real_name_approve;
    TextView txt_im, txt_im_buy, txt_phone;
    Switch is_bind_wx, is_bind_qq, is_bind_weibo;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.account_security);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // With no stored user nothing is filled in and all three switches keep their layout state.
        UserEntivity userEntivity = ToolsUtils.getUser();
        if (userEntivity != null) {
            // A non-empty IM number is shown and the buy link hidden; otherwise the buy link takes
            // its place.
            if (userEntivity.getIMNo() != null && !TextUtils.isEmpty(userEntivity.getIMNo())) {
                txt_im.setText(userEntivity.getIMNo());
                txt_im.setVisibility(View.VISIBLE);
                txt_im_buy.setVisibility(View.GONE);
            } else {
                txt_im.setVisibility(View.GONE);
                txt_im_buy.setVisibility(View.VISIBLE);
            }
            txt_phone.setText(userEntivity.getMobile());
            // The bound flags are strings and only exactly "1" checks a switch, so "0", null or
            // any other value leaves it as laid out.
            if (TextUtils.equals("1", userEntivity.getHas_wexin()))
                is_bind_wx.setChecked(true);
            if (TextUtils.equals("1", userEntivity.getHas_qq()))
                is_bind_qq.setChecked(true);
            if (TextUtils.equals("1", userEntivity.getHas_weibo()))
                is_bind_weibo.setChecked(true);
        }

        // The listeners are attached after the initial setChecked calls, so restoring the saved
        // state cannot start a bind or unbind request.
        is_bind_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only while the user is touching the switch, so setChecked
                // calls from checkState after a server reply return here without a new request.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    // umAuthListener is read when the switch is clicked, so assigning it later in
                    // initViews is enough.
                    UMShareAPI.get(AcountSecurityActivity.this).getPlatformInfo(AcountSecurityActivity.this,
                            SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    // The type strings "wexin", "qq" and "weibo" must match those produced in
                    // onComplete and tested in checkState.
                    unbindOtherLogin("wexin");
                }

            }
        });
        is_bind_qq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    UMShareAPI.get(AcountSecurityActivity.this).getPlatformInfo(AcountSecurityActivity.this,
                            SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    unbindOtherLogin("qq");
                }
            }
        });
        is_bind_weibo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    UMShareAPI.get(AcountSecurityActivity.this).getPlatformInfo(AcountSecurityActivity.this,
                            SHARE_MEDIA.SINA, umAuthListener);
                } else {
                    unbindOtherLogin("weibo");
                }
            }
        });

        // Receives the authorization result for all three platforms; only onComplete leads to a
        // server call.
        umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.i("wgd0409", "onStart: ==========platform=====" + platform);

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.i("wgd0409", "onComplete: ==========platform=====" + platform);
                Log.i("wgd0409", "onComplete: ==========action=====" + action);
                String openid = "";
                String token = "";
                String uid = "";
                String gender = "";
                String refreshtoken = "";
                String expirein = "";
                String userName = data.get("name");
                String iconUrl = data.get("iconurl");

                String loginType = "";
                uid = data.get("uid");
                openid = data.get("openid");

                String unionid = data.get("unionid");
                token = data.get("access_token");
                refreshtoken = data.get("refresh_token");
                expirein = data.get("expires_in");
                userName = data.get("name");
                gender = data.get("gender");
                iconUrl = data.get("iconurl");
                // Maps QQ to "qq", WEIXIN to "wexin" and SINA to "weibo"; any other platform
                // leaves loginType empty.
                if (platform == SHARE_MEDIA.QQ) {
                    loginType = "qq";
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    loginType = "wexin";
                } else if (platform == SHARE_MEDIA.SINA) {
                    loginType = "weibo";
                    // Weibo sends the access token in place of an openid
                    openid = token;


                }
                otherLogin(loginType, gender, openid, userName, iconUrl);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.i("wgd0409", "onError: ==========platform=====" + platform);
                Log.i("wgd0409", "onError: ==========action=====" + action);
                Log.i("wgd0409", "onError: ==========t=====" + t.getMessage());


            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                showToast("取消绑定！");
                Log.i("wgd0409", "onCancel: ==========platform=====" + platform);
                Log.i("wgd0409", "onCancel: ==========action=====" + action);

            }
        };


    }

    UMAuthListener umAuthListener;

    /**
     * Forwarding to UMShareAPI is what delivers the platform's authorization result back to
     * umAuthListener after its screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.alter_psd:
                // Both password rows open NewPasswordActivity and differ only in the localized
                // string passed as "type".
                intent = new Intent(this, NewPasswordActivity.class);

                intent.putExtra("type", getResources().getString(R.string.alter_psd));
                startActivity(intent);
                break;
            case R.id.alter_pay_psd:
                intent = new Intent(this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
                break;
            case R.id.real_name_approve:

                // With no stored user nothing happens; getIsAuth() equal to 0 means not yet verified,
                // so only then does the verification screen open.
                if (ToolsUtils.getUser() == null) {
                    break;
                }
                if (ToolsUtils.getUser().getIsAuth() == 0) {
                    startActivity(AutoCheckActvity.class);
                } else {
                    showToast(getResources().getString(R.string.renzheng_old));
                }


                break;
            case R.id.txt_im_buy:
                intent = new Intent(this, LiangSelecterSortActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;


        }
    }

    /**
     * Marks the logout as manual, saves the logged-out state and closes and drops the app-wide
     * socket if one exists. LoginActivity then starts in a new task with the old task cleared, so
     * Back cannot return to this screen.
     */
    public void doExit() {
        App.isManualLogout = true;
        Intent intent = new Intent(this, LoginActivity.class);
        ToolsUtils.saveLoginstate(AcountSecurityActivity.this, false, 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (App.getInstance().getSocket() != null) {
            App.getInstance().getSocket().disconnect();
            App.getInstance().getSocket().close();
            App.socket = null;

        }
        startActivity(intent);
        finish();
    }

    /**
     * The naci argument carries the gender value from onComplete.
     */
    private void otherLogin(final String type, String naci, String openid, String userName, String iconurl) {
        // The progress shown here is hidden at the end of both onNext and onResultError.
        showProgress("");
        PGService service = PGService.getInstance();

        // The server's answer decides the switch state.
        service.otherLogin(ToolsUtils.getMyUserId(), App.phone, openid, userName, naci, iconurl, type)
                .subscribe(new AbsAPICallback<LoginEntivity>() {

            @Override
            public void onNext(LoginEntivity loginEntivity) {
                showToast("绑定成功！");
                // checkState calls setChecked while the switch is not pressed, so the switch
                // listener returns without sending a new request.
                checkState(type, true);
                hideProgress();

            }

            @Override
            protected void onResultError(ApiException e) {

                // Any error sets the switch and the stored flag back to unbound before a message
                // is chosen.
                checkState(type, false);

                // For code 3 the display message is parsed as JSON and its "data" string shown,
                // then the raw message is shown as well. For other codes it is parsed with Gson as
                // ErrorEnvity and data.info is shown. Parse failures only print a stack trace.
                if (3 == e.getCode()) {
                    try {
                        JSONObject json = new JSONObject(e.getDisplayMessage());
                        String temp = json.getString("data");
                        showToast(temp);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    showToast(e.getDisplayMessage());


                } else {
                    try {
                        ErrorEnvity errorEnvity = new Gson().fromJson(e.getDisplayMessage(), ErrorEnvity.class);
                        showToast(errorEnvity.getData().getInfo());
                    } catch (Exception ee) {

                        ee.printStackTrace();
                    }
                }


                hideProgress();
            }

        });

    }

    /**
     * Keeps the switch and the stored user in step; for example, checkState("qq", true) sets
     * has_qq to "1", checks is_bind_qq and saves. An unknown type saves the user unchanged. A
     * stored user must exist, since it is dereferenced without a check.
     */
    private void checkState(String type, boolean istrue) {
        UserEntivity user = ToolsUtils.getUser();
        if (type.equals("qq")) {
            user.setHas_qq(istrue ? "1" : "0");
            is_bind_qq.setChecked(istrue);
        } else if (type.equals("wexin")) {
            user.setHas_wexin(istrue ? "1" : "0");
            is_bind_wx.setChecked(istrue);

        } else if (type.equals("weibo")) {
            user.setHas_weibo(istrue ? "1" : "0");
            is_bind_weibo.setChecked(istrue);
        }
        user.save();
    }

    /**
     * On success the flag becomes "0" through checkState. On error, code -1 shows the "info" field
     * inside the response's "data" object, parsed with fastjson, and any other code shows the
     * generic network message. The progress is hidden either way.
     */
    private void unbindOtherLogin(final String type) {
        showProgress("");
        PGService service = PGService.getInstance();
        service.unbindOtherLogin(ToolsUtils.getMyUserId(), type)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast("解绑成功！");
                checkState(type, false);
                hideProgress();

            }

            @Override
            protected void onResultError(ApiException e) {
                if (e.getCode() == -1) {
                    try {
                        String s = e.getDisplayMessage();
                        com.alibaba.fastjson.JSONObject dataObjectResponse = JSON.parseObject(s)
                                .getJSONObject("data");
                        showToast(dataObjectResponse.getString("info"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
                hideProgress();

            }
        });

    }

}
