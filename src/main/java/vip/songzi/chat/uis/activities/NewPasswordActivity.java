/*
 * Drives one screen that, depending on the "type" intent extra, changes the login password,
 * recovers it, sets a six-digit payment password, or shows a real-name record. The mode string is
 * compared against the same resource strings in initViews, doCommit and buttonState, so all three
 * must agree on the set of modes. A code request goes from onClick to getValidateNum, whose
 * success starts a once-per-second countdown driven by handleMessage through the shared handler
 * and timeNum. Submission goes from doCommit to findPwd or setPayPwd, which call PGService and
 * finish the activity on success, and mobileCode is the prefix shared by the code request and the
 * password request.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.data.safe.MD5;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.UpdateProfileEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.JudgeIDCard;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * @description: : 修改密码 ； 找回密码 ；  设置支付密码； 实名认证
 */
public class NewPasswordActivity extends BaseSwipeBackActivity implements Handler.Callback {

    private static final String TAG = NewPasswordActivity.class.getSimpleName();
    /**
     * Prefix put in front of the phone number for both the code request and findPwd. It starts as
     * "+86" and is replaced by the country picker result, and on every code request by "+" plus
     * the phone_code field, so the typed field overrides an earlier picker choice. For example,
     * phone_code "86" and phone "12345678901" send "+8612345678901".
     */
    private String mobileCode = "+86";
    /**
     * Request code passed to startActivityForResult for the country picker and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_COUNTRY = 1000;//请求国家和区域码
    ImageView right;
    TextView getSign;
    EditText authCode;
    EditText password;
    EditText againPassword;
    EditText phoneNumber;
    EditText phoneCode;
    Button sure;
    LinearLayout activityNewPassword;
    ImageView preVBack;
    TextView tv_title;
    //国家字符串
    private String countryStr;
    private PGService mPGservice;

    /**
     * The what value of each countdown tick posted on handler; handleMessage ignores every other
     * value.
     */
    public static final int TIME_SUB = 1002;
    /**
     * Seconds left before a new code may be requested. handleMessage lowers it and resets it to 60
     * at zero, so each new request starts a full minute again.
     */
    private int timeNum = 60;
    /**
     * Built with this activity as its Callback on the current thread's looper, so every TIME_SUB
     * tick lands in handleMessage below.
     */
    private Handler handler = new Handler(this);
    /**
     * Read once, when the activity object is created. initViews and doCommit use this snapshot,
     * while setPayPwd and findPwd load a fresh user from ToolsUtils.
     */
    private UserEntivity userEntivity = ToolsUtils.getUser();
    /**
     * The "tag" intent extra, which is -1 when absent. In that case a code may be requested only
     * for the logged-in user's own mobile.
     */
    private int tag = -1;

    private static class MyHandler extends Handler {
    }

    /**
     * Each TIME_SUB tick lowers timeNum. While it is still above zero, the tick shows the
     * remaining seconds and posts the next tick one second later. At zero it restores the label
     * and color, refills timeNum and re-enables getSign. Starting from the "60s" shown by
     * getValidateNum, the ticks show 59 down to 1, and the button returns after about 60 seconds.
     * Returning false also passes the message on to the Handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TIME_SUB) {
            timeNum--;
            if (timeNum > 0) {
                getSign.setText(timeNum + "s");
                handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
            } else {
                getSign.setText(R.string.get_auth_code);
                getSign.setTextColor(getResources().getColor(R.color.ol_tv_colorAccent));
                timeNum = 60;
                getSign.setEnabled(true);
            }
        }
        return false;
    }

    String type;

    /**
     * Reads the mode and tag from the intent and returns an empty title; the visible title goes to
     * tv_title in initViews instead. type is assigned only here, so if this has not run before
     * initViews, type is null and the plain password hints are used.
     */
    @Override
    protected String getTitleText() {
        type = getIntent().getStringExtra("type");
        tag = getIntent().getIntExtra("tag",-1);
        return "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        countryStr = getResources().getString(R.string.chain);
        if (type != null) {
            // In real-name mode the password field holds the name and againPassword holds the ID
            // number, so both switch to plain-text input.
            if (getResources().getString(R.string.real_name_approve).equals(type)) {
                password.setHint(R.string.name);
                againPassword.setHint(R.string.id_card);
                password.setInputType(InputType.TYPE_CLASS_TEXT);
                againPassword.setInputType(InputType.TYPE_CLASS_TEXT);

                // For isAuth 1, 2 or 3, the stored mobile, name and ID number are shown read-only
                // and the code row is hidden; only the button label differs between the three. Any
                // other value, such as 0, leaves the fields editable.
                if (userEntivity.getIsAuth() == 1) {
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText(getResources().getString(R.string.shenghe_ing));

                } else if (userEntivity.getIsAuth() == 2) {
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText(getResources().getString(R.string.shenhe_success));

                } else if (userEntivity.getIsAuth() == 3) {
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText(getResources().getString(R.string.shenhe_fail));

                }

            } else if (getResources().getString(R.string.alter_psd).equals(type)) {
                password.setHint(R.string.new_psd);
                againPassword.setHint(R.string.affirm_new_psd);
            } else if (getResources().getString(R.string.set_pay_psd).equals(type)) {
                // Payment-password mode limits both fields to digits, at most six characters, and
                // masks them; doCommit then requires exactly six.
                password.setHint(R.string.please_imput_six_psd);
                againPassword.setHint(R.string.affirm_pay_psd);
                password.setInputType(InputType.TYPE_CLASS_NUMBER);
                againPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                againPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                againPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (getResources().getString(R.string.find_psd).equals(type)) {
                Log.i("info", "找回密码请求");
            }
            // The title shows the raw mode string, which is the same resource text used in the
            // comparisons above.
            tv_title.setText(type);
        } else {
            password.setHint(R.string.psd);
            againPassword.setHint(R.string.affirm_psd);
        }
        // The service must be assigned before any click can reach getValidateNum, findPwd or
        // setPayPwd.
        mPGservice = PGService.getInstance();
        editListener();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_password;
    }

    /**
     * Handles the clicks wired up by the view binding: the country picker, the code request,
     * submission and back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //选择国家
            case R.id.country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            //获取验证码
            case R.id.get_sign:
                String phone = phoneNumber.getText().toString().trim();
                // A number that fails ToolsUtils.isMobileNO is rejected with a toast before any
                // network call.
                if (!ToolsUtils.isMobileNO(phone)) {
                    showToast(getResources().getString(R.string.error_phone));
                    return;
                }
                // With no tag extra, code requests are limited to the stored user's own mobile;
                // callers that pass any tag skip this check.
                if(tag ==-1&& !phone.equals(ToolsUtils.getUser().getMobile())){
                    showToast(getString(R.string.pleaseinputthismobile));
                    return;
                }
                String phoneCodeStr = phoneCode.getText().toString().trim();
                if (StringUtils.isBlank(phoneCodeStr)) {
                    showToast(getString(R.string.phone_code_error_auto));
                    return;
                } else {
                    // Rebuilt from the typed country code on every request, replacing any earlier
                    // picker value.
                    mobileCode = "+" + phoneCodeStr;
                }
                // Numbers longer than 11 characters produce neither a request nor a message, and
                // getSign stays enabled. Otherwise getSign is disabled before the call, which
                // blocks repeat requests until the countdown ends or an error re-enables it.
                if (phone.length() > 0 && phone.length() <= 11) {
                    getSign.setEnabled(false);
                    Log.i("info", "===" + mobileCode + "===" + phone);
                    getValidateNum(mobileCode + phone);
                }
                break;
            //提交
            case R.id.sure:
                doCommit();
                break;
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are applied; a cancelled picker keeps the previous
        // countryStr and mobileCode.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    countryStr = data.getStringExtra("country");
                    mobileCode = data.getStringExtra("mobileCode");
                    break;
            }
        }
    }

    /**
     * 提交  验证码  设置新密码  修改密码  实名认证
     */
    private void doCommit() {
        // Every field is trimmed, so input made only of spaces counts as empty.
        String phone = phoneNumber.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        String againPwd = againPassword.getText().toString().trim();
        String authStr = authCode.getText().toString().trim();
        if (getResources().getString(R.string.real_name_approve).equals(type)) {
            // Real-name mode asks for a code only when isAuth is 0, since the other states hide
            // the code row.
            if (userEntivity.getIsAuth() == 0) {
                if (authStr.equals("")) {
                    showToast(getResources().getString(R.string.please_import_auth_code));
                    return;
                }
            }
        } else if (getResources().getString(R.string.alter_psd).equals(type) | getResources().getString(R.string.find_psd).equals(type)) {
            if (authStr.equals("")) {
                showToast(getResources().getString(R.string.please_import_auth_code));
                return;
            }
            if (pwd.length() < 6) {
                showToast(getResources().getString(R.string.password_least_six));
                return;
            }
            if (phone.length() > 11) {
                showToast("手机号长度不能大于11");
                return;
            }
            if (pwd.equals(againPwd)) {
                if (getResources().getString(R.string.alter_psd).equals(type) | (getResources().getString(R.string.find_psd).equals(type))) {
                    //找回密码
                    Log.i("info", "执行找回密码请求");
                    findPwd();
                }
            } else {
                showToast(getResources().getString(R.string.password_unify));
            }
        } else if (getResources().getString(R.string.set_pay_psd).equals(type)) {
            // Payment mode needs exactly six characters, then a non-empty confirmation that equals
            // the first entry.
            if (pwd.length() != 6) {
                showToast(getResources().getString(R.string.pay_psw_must6));
                return;
            }
            if (againPwd == null || "".equals(againPwd)) {
                ToolsUtils.showToast(this, getResources().getString(R.string.pok_pay_psw));
            } else if (!pwd.equals(againPwd)) {
                ToolsUtils.showToast(this, getResources().getString(R.string.psw_two_fail));
            } else {
                if (pwd.length() > 15) {
                    showToast("密码长度不能大于11");
                    return;
                }
                setPayPwd();
            }
        }
    }

    /**
     * 编辑框listener
     */
    private void editListener() {
        // Every edit in any of the four fields recomputes the submit button through buttonState;
        // only afterTextChanged is used.
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                buttonState();
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                buttonState();
            }
        });
        againPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                buttonState();
            }
        });
        authCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                buttonState();
            }
        });
    }

    /**
     * 按钮状态
     */
    private void buttonState() {
        // Enables sure with the blue background only when the fields the current mode needs are
        // non-empty after trimming; otherwise it is disabled and gray. Real-name mode and unknown
        // modes leave the button as it is.
        String phone = phoneNumber.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        String againPwd = againPassword.getText().toString().trim();
        String authStr = authCode.getText().toString().trim();
        Log.i(TAG, "buttonState: =======================type======" + type);
        Log.i(TAG, "buttonState: =======================mobile======" + phone);
        Log.i(TAG, "buttonState: =======================pwd length======" + pwd.length());
        Log.i(TAG, "buttonState: =======================againPwd length======" + againPwd.length());
        Log.i(TAG, "buttonState: =======================authStr length======" + authStr.length());

        if (getResources().getString(R.string.real_name_approve).equals(type)) {


        } else if (getResources().getString(R.string.alter_psd).equals(type) | getResources().getString(R.string.find_psd).equals(type)) {
            // Alter and find modes need the phone, the code and both password fields.
            if (phone == null || TextUtils.isEmpty(phone) || authStr == null || TextUtils.isEmpty(authStr) || againPwd == null
                    || TextUtils.isEmpty(againPwd) || pwd == null || TextUtils.isEmpty(pwd)) {
                sure.setEnabled(false);
                sure.setBackgroundResource(R.drawable.txt_gray1_all_y);
            } else {
                sure.setEnabled(true);
                sure.setBackgroundResource(R.drawable.txt_blue_all_y);
            }
        } else if (getResources().getString(R.string.set_pay_psd).equals(type)) {
            // Payment mode needs only the code and the first password; the confirmation is checked
            // at submit.
            if (authStr == null || TextUtils.isEmpty(authStr) || pwd == null || TextUtils.isEmpty(pwd)) {
                sure.setEnabled(false);
                sure.setBackgroundResource(R.drawable.txt_gray1_all_y);
            } else {
                sure.setEnabled(true);
                sure.setBackgroundResource(R.drawable.txt_blue_all_y);
            }
        }
    }

    //实名认证
    private void updateAuth() {
        // Checks connectivity, then validates the ID number with JudgeIDCard.IDCardValidate. A
        // non-empty return is treated as an error message: the progress is hidden and the message
        // is shown as a toast. A ParseException from the validator is only printed.
        if (!ToolsUtils.currentNetState(this)) return;
        showProgress(null);
        String pwd = password.getText().toString().trim();
        String idNo = againPassword.getText().toString().trim();
        String code = authCode.getText().toString().trim();
        String mobileStr = phoneNumber.getText().toString().trim();
        try {
            String authStr = JudgeIDCard.IDCardValidate(idNo);
            if (!"".equals(authStr)) {
                hideProgress();
                showToast(authStr);
                return;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String myUserId = ToolsUtils.getMyUserId();
    }

    //设置支付密码
    private void setPayPwd() {
        // Sends the MD5.MD532 digest of the payment password, not the digits themselves, together
        // with the user id and the code.
        showProgress(null);
        String pwd = password.getText().toString().trim();
        String authStr = authCode.getText().toString().trim();
        final String payPsd = MD5.MD532(pwd);
        mPGservice.setPayPwd(ToolsUtils.getMyUserId(), payPsd, authStr).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.i("info", "ex" + ex.getDisplayMessage() + ex.getCode());
                NewPasswordActivity.this.hideProgress();
                // Server errors are expected as JSON carrying data.info; any parsing failure falls
                // back to the generic failure toast.
                try {
                    String displayMessage = ex.getDisplayMessage();
                    JSONObject jsonObject = new JSONObject(displayMessage);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String info = data.getString("info");
                    showToast("" + info);
                } catch (Exception e) {
                    ToolsUtils.showToast(NewPasswordActivity.this, getResources().getString(R.string.caozuo_fail));
                }
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                NewPasswordActivity.this.hideProgress();
                showToast(getResources().getString(R.string.set_success));
                // On success the same digest is stored as payInfo on a freshly loaded user and
                // saved, then the screen closes.
                UserEntivity user = ToolsUtils.getUser();
                user.setPayInfo(payPsd);
                user.save();

                finish();
            }
        });
    }

    //找回密码
    public void findPwd() {
        // Serves both alter and find modes and returns silently when there is no connectivity. The
        // request carries the prefixed mobile, the trimmed password text and the code.
        if (!ToolsUtils.currentNetState(this)) return;
        String psdStr = password.getText().toString().trim();
        String authStr = authCode.getText().toString().trim();
        final String mobileStr = phoneNumber.getText().toString().trim();
        if (authStr == null || authStr.equals("")) {
            showToast(getResources().getString(R.string.auth_code_error));
        } else {
            showProgress(null);
            mPGservice.findPwd(mobileCode + mobileStr, psdStr, authStr).subscribe(new AbsAPICallback<UpdateProfileEntivity>() {
                @Override
                protected void onResultError(ApiException e) {
                    hideProgress();
                    try {
                        // The error body is parsed with Gson into ErrorEnvity. If it does not
                        // match, the exception is only printed and no toast appears, although the
                        // progress is already hidden.
                        ErrorEnvity envity = new Gson().fromJson(e.getDisplayMessage(), ErrorEnvity.class);
                        showToast(envity.getData().getInfo());
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }

                @Override
                public void onNext(UpdateProfileEntivity updateProfileEntivity) {
                    hideProgress();
                    // type is non-null here because doCommit reaches findPwd only after type
                    // matched alter or find. Find mode posts the string "1" on the default
                    // EventBus; alter mode re-saves the stored user with the entered mobile and
                    // password.
                    if (type.equals(getResources().getString(R.string.find_psd))) {
                        showToast(getResources().getString(R.string.psw_getold_success));
                        EventBus.getDefault().post("1");
                    } else {
                        UserEntivity user = ToolsUtils.getUser();
                        ToolsUtils.saveUser(user, user.getMobilePrefix(), mobileStr, psdStr );
                        showToast(getString(R.string.alter_success));
                    }
                    finish();
                }
            });
        }
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    private void getValidateNum(final String mobile) {
        // On success the countdown starts: the full count is shown in gray and the first tick is
        // posted one second later. getSign stays disabled until handleMessage re-enables it.
        mPGservice.getValidateNum(mobile).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity dataObj) {

                getSign.setText(timeNum + "s");
                getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
            }

            @Override
            protected void onResultError(ApiException data) {
                // Any error re-enables getSign so the user can retry at once.
                getSign.setEnabled(true);
                int errorCode = data.getCode();
                // Error code -1 carries a JSON body whose data.info is shown, and a fastjson
                // parsing failure is only printed. Any other code shows the generic network toast.
                if (errorCode == -1) {
                    try {
                        com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(data.getDisplayMessage());
                        com.alibaba.fastjson.JSONObject info = jsonobject.getJSONObject("data");
                        showToast(info.getString("info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

            }
        });
    }

    @Override
    protected void onDestroy() {

        // Dropping every pending message stops handleMessage from touching the views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }
}
