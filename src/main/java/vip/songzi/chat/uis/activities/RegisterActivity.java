/*
 * Runs the account registration screen, which collects a nickname, phone number and country
 * dialing code, a text verification code, a password, an optional referrer ID and an optional
 * avatar. Tapping "get code" starts a 60-second countdown driven by delayed handler messages,
 * requests the code, and on success looks up a referrer for the phone number, filling in and
 * locking the referrer field. Tapping register opens a captcha dialog; passing it runs the field
 * checks, then either a referrer confirmation dialog or the avatar upload directly. The upload
 * runs on an IO thread and posts the image URL, or an empty string when no avatar was picked, back
 * through the main-thread handler. The handler re-checks the fields and calls the register
 * service. The handler, the countdown counter, the dialing-code prefix and the chosen photo file
 * are shared state that ties these steps together.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.data.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.RequestRefereeEntity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.FileSaveUtil;
import vip.songzi.chat.utils.GetDeviceid;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.PictureUtil;
import vip.songzi.chat.utils.ToastUtil;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.CaptchaDialog;

/**
 * Acts as its own check-box listener and as the Handler.Callback for the countdown and avatar-URL
 * messages, so both kinds of message end up in handleMessage on the main thread.
 */
public class RegisterActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener, Handler.Callback {
    PGService mPgService;
    @BindView(R.id.nick)
    EditText nick;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.referrer)
    EditText referrer;
    @BindView(R.id.isAgree)
    CheckBox isAgree;
    @BindView(R.id.register)
    Button register;
    @BindView(R.id.activity_register)
    RelativeLayout activityRegister;
    @BindView(R.id.registration_protocol)
    TextView registrationProtocol;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.phone_code)
    EditText phoneCode;
    /**
     * Mirrors the agreement check box. registerButtonShow and judgeDataEntire both read it, so
     * registration cannot go ahead while it is false.
     */
    private boolean isAgreeb = false;
    /**
     * Set to a default string in initViews and replaced by the country picker result; no other
     * code in this class reads it.
     */
    private String countryStr;
    /**
     * Request code passed to the country picker and matched in onActivityResult.
     */
    public static final int REQUEST_COUNTRY = 1000;
    /**
     * Request code for the image picker opened in gotoPhoto and matched in onActivityResult.
     */
    public static final int CHOSE_IMG = 101;

    private static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Dialing-code prefix, such as "+86", that is joined to the phone number. The get_sign click
     * and the HEAD_IMG_URL message both rebuild it from the phone-code field, so a value set by
     * the country picker is overwritten before either of them uses it.
     */
    private String mobileStr = "+86";
    private String userId;
    /**
     * Built with this activity as its callback on the thread that creates the activity, so a
     * message sent from the upload worker thread is handled on the UI thread, where the views can
     * be touched.
     */
    private Handler handler = new Handler(this);
    private int CAMERA_JAVA_REQUEST_CODE = 0X05;
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Becomes true only after an avatar is loaded in onActivityResult. uploadImage reads it to
     * choose between uploading photoFile and sending an empty avatar URL.
     */
    private boolean haveImg;
    /**
     * Avatar file that uploadImage sends; it is only meaningful once haveImg is true.
     */
    private File photoFile;
    public static final int TIME_SUB = 1002;
    /**
     * Seconds left on the resend countdown. handleMessage counts it down and resets it to 60 when
     * it reaches zero.
     */
    private int timeNum = 60;
    CaptchaDialog captchaDialog;
    private String choesimgpath;
    /**
     * Avatar URL delivered by the HEAD_IMG_URL message and passed to register; it is empty when no
     * avatar was picked.
     */
    private String headImgUrl = "";
    private Uri imageUri;
    /**
     * Message code the upload path uses to hand the avatar URL to handleMessage, which then
     * submits the registration.
     */
    private static final int HEAD_IMG_URL = 0x03E9;
    /**
     * Time of the last gallery opening, used by gotoPhoto to ignore taps that come within 500 ms.
     */
    private long clickTime = 0;
    /**
     * Referrer confirmation dialog created in showAffirmDialog. Its affirm button comes back to
     * onClick, which dismisses it and starts the upload.
     */
    private AlertDialog affirmDialog;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIME_SUB:
                // Countdown example: the click shows "60s" and queues the first tick. The ticks
                // then show "59s" down to "1s", and on the 60th tick timeNum reaches 0, so the
                // label, its colour and the enabled state are restored and the counter goes back
                // to 60.
                timeNum--;
                if (timeNum > 0) {
                    getSign.setText(timeNum + "s");
                    // Each tick schedules the next one, so only one TIME_SUB message is pending at
                    // a time while the countdown runs.
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                } else {
                    getSign.setText(R.string.get_auth_code);
                    getSign.setTextColor(getResources().getColor(R.color.ol_tv_colorAccent));
                    timeNum = 60;
                    getSign.setEnabled(true);
                }
                break;
            case HEAD_IMG_URL:
                // The upload has finished by this point, so the fields are read again here. The
                // user may have edited them while the upload was in progress.
                headImgUrl = (String) msg.obj;
                String nickStr = nick.getText().toString().trim();
                String phoneStr = phoneNumber.getText().toString().trim();
                String authCodeStr = authCode.getText().toString().trim();
                String pwdStr = pwd.getText().toString().trim();
                String referrerStr = referrer.getText().toString().trim();
                String phoneCodeStr = phoneCode.getText().toString().trim();
                //判断填入信息格式是否正确
                if (StringUtils.isBlank(phoneCodeStr)) {
                    hideProgress();
                    showToast(getResources().getString(R.string.phone_code_error_auto));
                    return false;
                }
                // For example, a phone code of "86" and a phone of "12345" give the mobile
                // "+8612345" that is passed to register.
                mobileStr = "+" + phoneCodeStr;
                if (nickStr.length() > 10) {
                    showToast(getResources().getString(R.string.name_out_10));
                    return false;
                }
                if (pwdStr.length() < 6) {
                    showToast(getResources().getString(R.string.password_least_six));
                    return false;
                }
                if (pwdStr.length() > 15) {
                    showToast(getResources().getString(R.string.password_out_15));
                    return false;
                }
                // The final submission step. Everything before it in the chain (captcha,
                // judgeDataEntire, referrer confirmation, upload) ends here.
                register(headImgUrl, mobileStr + phoneStr, pwdStr, nickStr, authCodeStr, referrerStr);
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 19 none of the status-bar setup is applied; the early return happens after
        // super.onCreate, so the screen still builds normally.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            return;
        }
        //透明状态栏
        Window window = getWindow();
        // Translucent status bar
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, the translucent flag is cleared so the window can draw a fully
            // transparent status bar with dark icons (LIGHT_STATUS_BAR), and the content is laid
            // out behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // On API 19–20 a transparent colour cannot be set, so the older translucent-status
            // flag is used instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.register);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        countryStr = getString(R.string.chain);

        mPgService = PGService.getInstance();
        isAgree.setOnCheckedChangeListener(this);
        editTextListener();
        initCaptchaDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                // The register click only opens the captcha; field checks and submission wait
                // until the captcha succeeds.
                captchaDialog.show();
                break;
            case R.id.pre_v_back:
            case R.id.register_back:
                finish();
                break;
            case R.id.registration_protocol:
                startActivity(RegisterAgreementActivity.class);
                break;
            case R.id.country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.get_sign:
                // A blank phone code stops the request with a toast, and an empty phone number
                // does nothing. Only when both are present is the button disabled, the countdown
                // started and the code requested for the full "+code" number.
                String phoneStr = phoneNumber.getText().toString().trim();
                ToolsUtils.isMobile(phoneStr);
                String phoneCodeStr = phoneCode.getText().toString().trim();
                //判断填入信息格式是否正确
                if (StringUtils.isBlank(phoneCodeStr)) {
                    showToast(getResources().getString(R.string.phone_code_error_auto));
                    return;
                }
                mobileStr = "+" + phoneCodeStr;
                if (phoneStr.length() > 0) {
                    // Disabling the label blocks repeat requests until handleMessage turns it back
                    // on at the end of the countdown.
                    getSign.setEnabled(false);
                    getSign.setText(timeNum + "s");
                    getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);//1000为1s
                    Log.i("info", "===" + mobileStr + "===" + phoneStr);
                    getValidateNum(mobileStr + phoneStr);
                }
                break;
            case R.id.affirm:
                // Reached from the confirm button inside affirmDialog, so affirmDialog has already
                // been created by showAffirmDialog.
                affirmDialog.dismiss();
                uploadImage(photoFile);
                break;
            case R.id.head_img:
                getPersimmions();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the captcha succeeds. It stops silently when there is no network, then checks the
     * fields in a fixed order and shows the toast for the first one that fails. For example, an
     * empty nickname is reported before a short password. When the agreement is checked, a
     * non-empty referrer leads to a confirmation dialog and an empty one goes straight to the
     * upload.
     */
    private void judgeDataEntire() {
        //判断网络状态
        if (!ToolsUtils.currentNetState(RegisterActivity.this)) {
            return;
        }

        String nickStr = nick.getText().toString().trim();
        String phoneStr = phoneNumber.getText().toString().trim();
        String authCodeStr = authCode.getText().toString().trim();
        String pwdStr = pwd.getText().toString().trim();
        //判断填入信息格式是否正确
        if ("".equals(nickStr)) {
            showToast(getResources().getString(R.string.please_import_nick));
            return;
        }
        if ("".equals(phoneStr)) {
            showToast(getResources().getString(R.string.please_import_correct_phone));
            return;
        }
        if (authCodeStr.equals("")) {
            showToast(getResources().getString(R.string.please_import_auth_code));
            return;
        }
        if ("".equals(pwdStr)) {
            showToast(getResources().getString(R.string.please_import_psd));
            return;
        }
        if (pwdStr.length() < 6) {
            showToast(getResources().getString(R.string.password_least_six));
            return;
        }
        if (pwdStr.length() > 15) {
            showToast(getResources().getString(R.string.password_out_15));
            return;
        }
        if (nickStr.length() > 10) {
            showToast(getResources().getString(R.string.name_out_10));
            return;
        }
        if (isAgreeb) {
            String referrerStr = referrer.getText().toString().trim();
            if (!referrerStr.equals("")) {
                // The upload is deferred here; it starts only when the user taps affirm in the
                // confirmation dialog.
                showAffirmDialog();
            } else {
                uploadImage(photoFile);
            }


        } else {
            ToolsUtils.showToast(this, getResources().getString(R.string.p_agree_regist));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results whose code is not RESULT_OK, such as a cancelled picker, leave the current state
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    countryStr = data.getStringExtra("country");
                    // Stores the picked dialing code, though get_sign and handleMessage later
                    // rebuild mobileStr from the phone-code field.
                    mobileStr = data.getStringExtra("mobileCode");
                    break;
                case 3333:
                    try {
                        GlideUtils.loadHeadCircularImage(RegisterActivity.this, choesimgpath, headImg);
                        photoFile = new File(choesimgpath);
                        haveImg = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CHOSE_IMG:
                    // Only the first selected item is used, which matches the single-image limit
                    // set in gotoPhoto.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        // When the picker cropped the image, the cropped file's path is used
                        // instead of the original's.
                        if (selectList.get(0).isCut()) {
                            choesimgpath = selectList.get(0).getCutPath();
                        } else {
                            choesimgpath = selectList.get(0).getPath();
                        }
                        try {
                            GlideUtils.loadHeadCircularImage(RegisterActivity.this, choesimgpath, headImg);
                            photoFile = new File(choesimgpath);
                            // haveImg is set only if loading and creating the file did not throw,
                            // so a failed pick keeps the no-avatar path in uploadImage.
                            haveImg = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 77:
                    // Converts the returned content Uri to a file path and a bitmap, then writes a
                    // JPG at that path as the upload file.
                    Uri pickedUri = data.getData();
                    Bitmap bitmap = null;
                    try {
                        bitmap = PictureUtil.getBitmapFormUri(this, pickedUri);
                        String path1 = FileSaveUtil.getPath(getApplicationContext(), pickedUri);
                        GlideUtils.loadHeadCircularImage(RegisterActivity.this, path1, headImg);
                        photoFile = PictureUtil.bitmapToFileJPG(bitmap, path1);
                        haveImg = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 66:
                    try {
                        // Reads the photo at imageUri, compresses it, applies rotation based on
                        // that path, and saves it as a JPG to use as the upload file.
                        String path2 = FileSaveUtil.getPath(this, imageUri);
                        photoFile = PictureUtil.bitmapToFileJPG(PictureUtil.reviewPicRotate(PictureUtil.compressSizeImage(path2), path2), path2);
                        GlideUtils.loadHeadCircularImage(RegisterActivity.this, path2, headImg);
                        haveImg = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests a verification code for the full "+code" mobile number. On success it goes on to
     * look up a referrer. An error with code -1 shows no toast, and any other error shows the
     * generic network toast.
     */
    private void getValidateNum(String mobileStr) {
        Log.i("info", "===" + mobileStr);
        mPgService.getValidateNum(mobileStr)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity result) {
                        queryReferee();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        if (ex.getCode() == -1) {
                            try {
                                JSON.parseObject(ex.getDisplayMessage()).getJSONObject("data");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }
                    }
                });

    }

    /**
     * Looks up the referrer using the bare phone field, without the dialing code. On success the
     * referrer ID is filled in and the field is disabled so the user cannot change it; a failure
     * is only logged.
     */
    private void queryReferee() {
        String mobile = phoneNumber.getText().toString().trim();
        mPgService.getrefer(mobile).subscribe(new AbsAPICallback<RequestRefereeEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError: 获取推荐人信息失败---");
            }

            @Override
            public void onNext(RequestRefereeEntity requestRefereeEntity) {
                int id = requestRefereeEntity.getInfo().getId();
                referrer.setText(id + "");
                referrer.setEnabled(false);
            }
        });
    }

    /**
     * Submits the registration. The nick and pwd parameters shadow the EditText fields of the same
     * names, so inside this method pwd is the password string.
     */
    private void register(String headiImgUrl, String mobile, String pwd, String nick, String code, String referrerId) {
        mPgService.register(mobile, nick, pwd, code, GetDeviceid.id(RegisterActivity.this), referrerId).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity friendEntivity) {
                hideProgress();
                showToast(getResources().getString(R.string.register_success));
                userId = friendEntivity.getId() + "";
                Intent intent = new Intent();
                intent.putExtra("friendEntivity", friendEntivity);
                // Passes the returned entity back to the calling screen with result code 2 before
                // the activity closes.
                setResult(2, intent);
                friendEntivity.setMobile(mobile);
                // Stores the user with the dialing prefix and the bare phone number kept separate,
                // while the preference below keeps the joined mobile string.
                ToolsUtils.saveUser(friendEntivity, mobileStr, phoneNumber.getText().toString().trim(), pwd);
                PrefsUtils prefsUtils = new PrefsUtils(RegisterActivity.this, "newregister");
                prefsUtils.put("newregister", mobile);
                scrollToFinishActivity();
            }

            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
                String lastMsg = e.getDisplayMessage();
                // Error text that contains "{" is treated as JSON. Its "data" field is either an
                // object whose "info" string is shown, or a plain string. If parsing fails, no
                // toast is shown.
                if (lastMsg.contains("{")) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(lastMsg);
                        String data = jsonObject.optJSONObject("data") != null ? jsonObject.getJSONObject("data").getString("info") : jsonObject.getString("data");
                        showToast(data);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    showToast(e.getDisplayMessage());
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        isAgreeb = b;
        registerButtonShow();
    }

    /**
     * Attaches a watcher to phone, code, nickname and password so the register button state is
     * recomputed after every edit. The referrer and phone-code fields are not watched.
     */
    private void editTextListener() {

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                registerButtonShow();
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
                registerButtonShow();
            }
        });
        nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                registerButtonShow();
            }
        });
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                registerButtonShow();
            }
        });
    }

    /**
     * Enables the button and gives it the blue background only when phone, code, nickname and
     * password are all non-empty and the agreement is checked; otherwise it is disabled and grey.
     * Length limits are not checked here; judgeDataEntire and handleMessage check them later.
     */
    private void registerButtonShow() {
        String phone = phoneNumber.getText().toString();
        String codeStr = authCode.getText().toString();
        String nickStr = nick.getText().toString();
        String psdStr = pwd.getText().toString();

        if (phone != null && !TextUtils.isEmpty(phone) && codeStr != null && !TextUtils.isEmpty(codeStr) &&
                nickStr != null && !TextUtils.isEmpty(nickStr) && psdStr != null &&
                !TextUtils.isEmpty(psdStr) && isAgreeb) {
            register.setEnabled(true);
            register.setBackgroundResource(R.drawable.txt_blue_all_y);
        } else {
            register.setEnabled(false);
            register.setBackgroundResource(R.drawable.txt_gray1_all_y);
        }
    }

    private void initCaptchaDialog() {
        // Passing the captcha closes the dialog and starts judgeDataEntire; failing it only shows
        // a toast and leaves the dialog open.
        captchaDialog = new CaptchaDialog(this, new CaptchaDialog.OnCaptchaListener() {
            @Override
            public void onSuccess() {
                captchaDialog.dismiss();
                judgeDataEntire();
            }

            @Override
            public void onError() {
                ToastUtil.showtoast(RegisterActivity.this, "验证码错误!");
            }
        });
    }

    /**
     * Shows progress and then resolves an avatar URL. With an avatar, the file is uploaded on an
     * IO thread and the first entry of data.info is taken from a reply whose code is "1". Without
     * an avatar, an empty URL is sent at once. Either way the URL reaches handleMessage through a
     * HEAD_IMG_URL message.
     */
    public void uploadImage(final File photo) {
        showProgress(null);
        // 跳上传文件
        if (haveImg) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    String resultStr = HttpAssist.uploadFile(photo, "", false);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(resultStr);
                        String errorCode = jsonObject.getString("code");
                        if (errorCode.equals("1")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jsonObject1.getJSONArray("info");
                            String ImgPath = jsonArray.getString(0);
                            Message message = handler.obtainMessage();
                            message.what = HEAD_IMG_URL;
                            Log.i(TAG, "run: --返回的头像路径--resultStr=" + ImgPath);
                            message.obj = ImgPath;
                            // Sending through the handler moves the follow-up work, including the
                            // view reads and the register call, from this worker thread to the
                            // main thread.
                            handler.sendMessage(message);
                        } else {
                            // The toast needs the main thread, so these run there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    showToast(getResources().getString(R.string.net_visit_exception));
                                    // A non-"1" code ends the registration attempt by closing the
                                    // screen.
                                    finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A JSON error is only printed; no message is sent, so register is not
                        // called for this attempt.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without an avatar, the same HEAD_IMG_URL path is used with an empty URL, so the
            // submission logic is shared.
            Message message = handler.obtainMessage();
            message.what = HEAD_IMG_URL;
            message.obj = "";
            handler.sendMessage(message);
        }
    }

    /**
     * Looks up the entered referrer ID, passing it as both arguments. If the lookup fails, a
     * simple dialog says the referrer was not found. If it succeeds, a confirmation dialog shows
     * the referrer's name, ID and mobile.
     */
    private void showAffirmDialog() {
        if (!ToolsUtils.currentNetState(RegisterActivity.this)) {
            return;
        }
        String refererId = referrer.getText().toString().trim();
        mPgService.getUserById(refererId, refererId).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                View dialogView1 = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.dialog_version_update_no, null);
                TextView title = (TextView) dialogView1.findViewById(R.id.text);
                title.setText(R.string.no_search_referrer_id);
                Dialog dialog1 = new Dialog(RegisterActivity.this, R.style.DialogStyle);
                dialog1.setContentView(dialogView1);
                dialog1.show();
            }

            @Override
            public void onNext(ImFriendEntivity friendEntivity) {
                View dialogView = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.recommend_data_affirm, null);
                TextView affirm = (TextView) dialogView.findViewById(R.id.affirm);
                TextView userName = (TextView) dialogView.findViewById(R.id.user_name);
                // This local userId is a TextView and shadows the String field of the same name.
                TextView userId = (TextView) dialogView.findViewById(R.id.user_id);
                TextView userMobile = (TextView) dialogView.findViewById(R.id.user_mobile);
                // The affirm button routes back to this activity's onClick, where the affirm case
                // closes the dialog and starts the upload.
                affirm.setOnClickListener(RegisterActivity.this);

                userName.setText(getString(R.string.referrer) + friendEntivity.getRealName());
                userId.setText(getString(R.string.referrer_id) + friendEntivity.getId());
                userMobile.setText(getString(R.string.referrer_mobile) + friendEntivity.getMobile());

                affirmDialog = new AlertDialog.Builder(RegisterActivity.this)
                        .setView(dialogView)
                        .create();
                affirmDialog.show();

                WindowManager.LayoutParams params = affirmDialog.getWindow().getAttributes();
                // Makes the dialog 85% of the display width; for example, a 1080-pixel-wide
                // display gives 918 pixels.
                params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85);
                affirmDialog.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * On API 23 and up, storage and camera permissions are collected. If both are already granted
     * the gallery opens; otherwise only the missing ones are requested and the result arrives in
     * onRequestPermissionsResult. Below API 23 the gallery opens directly.
     */
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            // 读写权限
            int haveNum = 0;
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                haveNum++;
            }
            // 摄像头权限
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                haveNum++;
            }
            // Both checks must pass, because addPermission returns true only for a permission that
            // is already granted.
            if (2 == haveNum) {
                //说明摄像头可以进入
                gotoPhoto();
            }
            // 请求权限方法
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
                return;
            }
        } else {
            //说明摄像头可以进入
            gotoPhoto();
        }
    }

    /**
     * 权限封装
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true only when the permission is already granted. Otherwise it adds the
        // permission to the request list and returns false, and the rationale check does not
        // change the outcome.
        Log.i(TAG, "getPersimmions: --------002--------");
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "getPersimmions: --------003--------");
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                Log.i(TAG, "getPersimmions: --------004--------");
                return false;
            } else {
                Log.i(TAG, "getPersimmions: --------005--------");
                permissionsList.add(permission);
                return false;
            }

        } else {
            Log.i(TAG, "getPersimmions: --------0011--------");
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: --------006--------");
        // 申请权限的回调
        if (requestCode == SDK_PERMISSION_REQUEST) {
            Log.i(TAG, "getPersimmions: --------007--------");
            Map<String, Integer> perms = new HashMap<>();
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            Log.i(TAG, "getPersimmions: --------008--------");
            try {
                // 所有请求权限都允许
                int haveNum = 0;
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    haveNum++;
                }
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    haveNum++;
                }
                if (2 <= haveNum) {
                    //说明摄像头可以进入
                    gotoPhoto();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Opens the picker for one image, four per row, with a camera option and a forced 1:1 crop;
     * the result returns to onActivityResult as CHOSE_IMG. Taps within 500 ms of the last opening
     * are ignored, which stops double taps from opening two pickers.
     */
    private void gotoPhoto() {
        if (System.currentTimeMillis() - clickTime > 500) {
            clickTime = System.currentTimeMillis();
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .isCamera(true)
                    .enableCrop(true)// 是否裁剪
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .rotateEnabled(false)
                    .forResult(CHOSE_IMG);//结果回调onActivityResult code
        }
    }
}
