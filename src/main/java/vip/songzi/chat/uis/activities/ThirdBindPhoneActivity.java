/*
 * Lets a user who signed in through a third-party account attach a phone number and password to
 * that account. The launcher passes the third-party name, avatar URL and token as extras;
 * initViews shows the name and avatar and keeps the token for the later request. Tapping the code
 * button checks the number, starts a 60-second countdown driven by Handler messages and asks the
 * server to text a code. Tapping register validates the form, sends the token, number, code and
 * password, and then logs in with that number and password.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class ThirdBindPhoneActivity extends BaseSwipeBackActivity implements Handler.Callback {
    // 获取验证码按钮
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.registration_protocol)
    TextView registrationProtocol;
    // 注册按钮
    @BindView(R.id.register)
    Button register;
    // 倒计时
    public static final int TIME_SUB = 1002;
    /**
     * Sends TIME_SUB messages back to handleMessage on this thread, one per second while the
     * countdown runs.
     */
    private Handler handler = new Handler(this);
    /**
     * Seconds left on the countdown. They are shown on the code button, and the value goes back to
     * 60 when the countdown ends.
     */
    private int timeNum = 60;
    @BindView(R.id.nick)
    TextView nick;
    @BindView(R.id.head_img)
    ImageView head_img;
    private String head;
    /**
     * Token from the third-party login, passed unchanged to updateMobile.
     */
    private String thirdtoken;
    private String name;
    /**
     * All three values go into the intent as string extras, and initViews reads them back under
     * the same keys.
     */
    public static void start(Activity context, String name,String head,String thirdtoken) {
        Intent starter = new Intent(context, ThirdBindPhoneActivity.class);
        starter.putExtra("name",name);
        starter.putExtra("head",head);
        starter.putExtra("thirdtoken",thirdtoken);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_third_bind_phone;
    }

    @Override
    protected String getTitleText() {
        return "绑定账户";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");
        thirdtoken = getIntent().getStringExtra("thirdtoken");
        nick.setText(name);
        GlideUtils.loadCircleImage(this,head,head_img);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TIME_SUB) {
            // The value is decremented before it is tested. The first message after a click turns
            // "60s" into "59s", and the sixtieth message, about a minute later, brings it to 0 and
            // restores the button.
            if (--timeNum > 0) {
                getSign.setText(timeNum + "s");
                handler.sendEmptyMessageDelayed(TIME_SUB, 1 * 1000);
            } else {
                getSign.setText(R.string.get_auth_code);
                getSign.setTextColor(getResources().getColor(R.color.colorAccent));
                timeNum = 60;
                getSign.setEnabled(true);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well; the plain Handler
        // built here does nothing there.
        return false;
    }

    @Override
    @OnClick({R.id.get_sign, R.id.pre_v_back, R.id.register, R.id.registration_protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            // 获取验证码
            case R.id.get_sign:
                String number = phoneNumber
                        .getText().toString().trim();
                boolean isMobile = ToolsUtils.isMobile(number);
                // 验证手机号码是否合法
                if (number.length() > 0) {
                    if (!isMobile) {
                        Log.i("info", "phone==" + number);
                        showToast(getResources().getString(R.string.error_phone));
                        return;
                    }
                    // The button is disabled and the countdown started before the request is sent,
                    // so both happen whether or not the SMS request succeeds.
                    getSign.setEnabled(false);
                    getSign.setText(timeNum + "s");
                    getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                    // 倒计时
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1 * 1000);
                    // The number is always sent with a "+86" prefix.
                    getValidateNum("+86"+number);
                }
                break;
            // 返回键
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            // 注册按钮
            case R.id.register:
                // 判断数据是否完整
                judgeDataEntire();
                break;
            case R.id.registration_protocol:
                startActivity(RegisterAgreementActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 向服务器发送短信，获取验证码
     *
     * @param number 接收验证码的手机号码
     */
    private void getValidateNum(String number) {
        Log.i("info", "===" + number);
        PGService.getInstance().getValidateNum(number).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {

            }

            @Override
            protected void onResultError(ApiException e) {
                // A code of -1 means the display message holds a JSON body whose "data" object
                // carries an "info" text to show. A body that fails to parse is only logged, and
                // any other code shows the generic network error.
                if (e.getCode() == -1) {
                    try {
                        JSONObject jsonObject1 = JSON.parseObject(e.getDisplayMessage()).getJSONObject("data");
                        showToast(jsonObject1.getString("info"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }
        });
    }

    /**
     * 判断客户是否填写数据完整
     */
    private void judgeDataEntire() {
        // Without a connection the method returns before any field is checked.
        if (!ToolsUtils.currentNetState(ThirdBindPhoneActivity.this)) {
            return;
        }
        String phone = phoneNumber
                .getText().toString().trim();
        String signNum = authCode.getText().toString()
                .trim();
        String conPsd = pwd.getText().toString().trim();
        // 判断手机号码是否填完整
        if ("".equals(phone)) {
            showToast(getResources().getString(R.string.please_import_correct_phone));
            return;
        }
        // 判断验证码是否填写
        if (signNum.equals("")) {
            showToast(getResources().getString(R.string.please_import_auth_code));
            return;
        }
        // 判断密码是否填写
        if ("".equals(conPsd)) {
            showToast(getResources().getString(R.string.please_import_psd));
            return;
        }
        // 密码少于6位
        if (conPsd.length() < 6) {
            showToast(getResources().getString(R.string.password_least_six));
            return;
        }
        // 密码大于15位
        if (conPsd.length() > 15) {
            showToast(getResources().getString(R.string.password_out_15));
            return;
        }
        // The arguments are passed as password, code, phone to match updateMobile's parameter
        // order.
        updateMobile(conPsd, signNum, phone);
    }
    private void updateMobile(final String pwd, final String validateNum, final String mobile){
        showProgress("");
        Log.i("wgd0409", "updateMobile: =================mobile======"+mobile);
        // Here the prefix is added to the number; the plain mobile is kept for the login calls.
        PGService.getInstance().updateMobile(thirdtoken, "+86"+mobile, validateNum, pwd).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                // On success, the same number and password are used to log in straight away, with
                // "+86" passed separately.
                ToolsUtils.doLogin(PGService.getInstance(),"+86",ThirdBindPhoneActivity.this,mobile,pwd);
            }
            @Override
            protected void onResultError(ApiException e) {
                if (e.getCode() == -1) {
                    try {
                        JSONObject jsonObject1 = JSON.parseObject(e.getDisplayMessage()).getJSONObject("data");
                        showToast(jsonObject1.getString("info"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if(e.getCode() == 3){
                    showToast("手机号已注册，请换一个手机号！");
                }else if(e.getCode() == 1){
                    ToolsUtils.doLogin(PGService.getInstance(),"+86",ThirdBindPhoneActivity.this,mobile,pwd);
                }else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }
        });
    }
}
