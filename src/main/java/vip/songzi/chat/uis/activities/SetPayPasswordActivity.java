/*
 * Collects a six-digit pay password twice. When both entries match, it sends the MD5 hash for the
 * current user, stores that hash on the cached user and opens the recharge screen. The step field
 * drives this two-entry flow: Next in step 1 keeps the first entry, and Back in step 2 returns to
 * step 1. Further methods chain a merchant login, an app list lookup, a QR code request and an
 * order record to show a payment QR code. Another builds a web checkout URL.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.weixinAPPIDInfo;
import vip.songzi.chat.entities.weixinAPPIDbean;
import vip.songzi.chat.entities.weixinBean;
import vip.songzi.chat.entities.weixinQRData;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class SetPayPasswordActivity extends BaseSwipeBackActivity {
    private static final String TAG = SetPayPasswordActivity.class.getSimpleName();

    PasswordEditText passwordEditText;

    TextView hintContent;

    Button nextFinish;

    /**
     * 1 while entering the first password, 2 while confirming it; doNextOrFinish and onKeyDown
     * both switch on it.
     */
    private int step = 1;

    /**
     * First entry, compared against the second in step 2.
     */
    private String firstPayPsd;

    private PGService mPGservice;

    /**
     * Intent extras passed along: type to RechargeActivity and nativeAuth with the setPayPwd
     * request.
     */
    private String type;
    private String nativeAuth;

    @Override
    protected String getTitleText() {
        return getString(R.string.set_pay_psd);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        passwordEditText.setSpacingWidth(0);
        type = getIntent().getStringExtra("type");
        nativeAuth = getIntent().getStringExtra("nativeAuth");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.next_finish) {
            doNextOrFinish();
        }
    }

    private void doNextOrFinish() {
        String password = passwordEditText.getText().toString().trim();
        // Input that is not exactly six characters after trimming is ignored with no message; in
        // step 2 a mismatch is also ignored, leaving the screen in step 2 with the text in place.
        if (password.length() == 6) {
            if (step == 1) {
                hintContent.setText(R.string.please_again_input_six_pay_psd);
                nextFinish.setText(getString(R.string.finish));
                firstPayPsd = password;
                // Cleared so the confirming entry starts empty.
                passwordEditText.setText("");
                step = 2;
            } else {
                // 调用接口，设置密码
                if (password.equals(firstPayPsd)) {
                    setPayPwd(password);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during confirmation resets to step 1 and consumes the key instead of closing; in
        // step 1 it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && step == 2) {
            // 返回到第一步
            step = 1;
            hintContent.setText(getString(R.string.please_input_six_pay_psd));
            passwordEditText.setText("");
            nextFinish.setText(getString(R.string.next));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The value stored through setPayInfo is the same hash that was sent. Only on a non-null
     * response does the screen forward its own money extra and type to RechargeActivity and then
     * close.
     */
    private void setPayPwd(String password) {
        showProgress(null);
        final String payPsd = MD5.MD532(password);
        mPGservice.setPayPwd(ToolsUtils.getMyUserId(), payPsd, nativeAuth).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
                showToast(getString(R.string.psd_alter_defeat_please_try_again));
            }

            @Override
            public void onNext(ValidateEntivity data) {
                if (data != null) {
                    ToolsUtils.showToast(SetPayPasswordActivity.this, data.getInfo());
                    UserEntivity userEntivity = ToolsUtils.getUser();
                    userEntivity.setPayInfo(payPsd);
                    ImFriendEntivity.save(userEntivity);
                    String money = getIntent().getStringExtra("money");
                    Intent intent = new Intent(SetPayPasswordActivity.this,RechargeActivity.class);
                    // Concatenating with an empty string turns a missing type extra into the text
                    // "null".
                    intent.putExtra("type", "" + type);
                    intent.putExtra("money", money);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Puts money in the URL as both price and total for one item, together with the user id, and
     * opens it in RechargeWebViewActivity.
     */
    private void doOverSeasPay(String money) {
        String payUrl = "http://203.0.113.10:8088/Checkout/api.php?name=ACU&price=" + money + "&num=1&total=" + money + "&uid=" + ToolsUtils.getMyUserId();
        Intent intent = new Intent(this, RechargeWebViewActivity.class);
        intent.putExtra("payUrl", payUrl);
        hideProgress();
        startActivity(intent);
    }

    /**
     * First step of the QR chain: the token from this login goes to getAppList, and the progress
     * shown here stays up until a later step ends the chain.
     */
    private void login(final double moneyStr) {
        showProgress(null);
        mPGservice.login("YOUR_APP_NO", "YOUR_APP_PASSWORD").
                subscribe(new AbsAPICallback<weixinBean>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(getResources().getString(R.string.weixin_qr_pay_no));
                        hideProgress();
                    }

                    @Override
                    public void onNext(weixinBean bean) {
                        //上面获取到的 token ， 去获取当前商户号的 APPID
                        getAppList(bean.getToken(), moneyStr);
                    }
                });
    }

    /**
     * The app list is read from onResultError with code 0, where the display message holds JSON;
     * that JSON is parsed into weixinAPPIDbean and the first app_id is used. An onNext here is
     * treated as a failure.
     */
    private void getAppList(final String token, final double moneyStr) {
        mPGservice.getAppList(token).
                subscribe(new AbsAPICallback<weixinBean>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        if (e.getCode() == 0) {
                            weixinAPPIDbean weixinAPPIDbean = new Gson().fromJson(e.getDisplayMessage(), weixinAPPIDbean.class);
                            String app_id = "";
                            List<weixinAPPIDInfo> mweixinAPPIDInfo = weixinAPPIDbean.getMweixinAPPIDInfo();
                            if (mweixinAPPIDInfo != null && mweixinAPPIDInfo.size() > 0) {
                                app_id = mweixinAPPIDInfo.get(0).getApp_id();
                            }
                            // A missing or empty app_id ends the chain with a toast.
                            if (app_id != null && !"".equals(app_id)) {
                                getPayCodeUrl(token, app_id, moneyStr);
                            } else {
                                showToast(getResources().getString(R.string.weixin_qr_get_no));
                                hideProgress();
                            }
                        } else {
                            showToast(getResources().getString(R.string.weixin_qr_get_no));
                            hideProgress();
                        }
                    }

                    @Override
                    public void onNext(weixinBean bean) {
                        hideProgress();
                        showToast(getResources().getString(R.string.weixin_qr_get_no));
                    }
                });
    }

    private void getPayCodeUrl(String token, String appid, double moneyStr) {
        // The amount is truncated to an int before sending, e.g. 1999.7 becomes "1999".
        mPGservice.getPayCodeUrl(token, (int) moneyStr + "", "ACU", appid).
                subscribe(new AbsAPICallback<weixinQRData>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(getResources().getString(R.string.weixin_qr_getqr_no));
                    }

                    @Override
                    public void onNext(weixinQRData bean) {
                        // bean.getNative_code_url() 是生成二维码的字符串
                        // bean.getOut_trade_no() 是订单编号
                        // 调用 WXorders 这个接口，订单编号传参
                        wxorders(ToolsUtils.getPhpUid(), bean.getOut_trade_no(), (moneyStr / 100.0) + "", bean.getNative_code_url());
                    }
                });
    }

    /**
     * Records the order, and only if that succeeds opens ShowQRcodeActivity with the QR string as
     * self_code_url.
     */
    private void wxorders(String uid, String out_trade_no, String money_num, final String url) {
        mPGservice.wxorders(uid, out_trade_no, money_num).
                subscribe(new AbsAPICallback<weixinBean>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(getResources().getString(R.string.weixin_qr_getor_no));
                    }

                    @Override
                    public void onNext(weixinBean bean) {
                        hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putString("self_code_url", url);
                        startActivity(ShowQRcodeActivity.class,bundle);
                    }
                });
    }
}
