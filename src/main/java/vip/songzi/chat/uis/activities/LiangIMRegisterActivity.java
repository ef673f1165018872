/*
 * Runs the registration screen: it collects a nickname, a phone number with a country dial prefix,
 * an SMS code, a password, an optional referrer and an optional avatar, then starts
 * LiangSelecterPayTypeActivity with them plus the session id and ListBean from the start intent.
 * The register button calls judgeDataEntire, which either goes straight to uploadImage or first
 * shows the referrer confirmation dialog, whose affirm button calls uploadImage. uploadImage
 * always ends by posting HEAD_IMG_URL to the handler, and handleMessage does the final length
 * checks before moving on. Picking an avatar runs through getPersimmions, gotoPhoto, the picker
 * result, then the crop result, which sets photoFile and haveImg for the later upload. The same
 * handler also drives the SMS-code countdown through TIME_SUB messages.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.RequestRefereeEntity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.GetVipNumBean;
import vip.songzi.chat.utils.FileSaveUtil;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.ImageCropViewActivity;
import vip.songzi.chat.utils.PictureUtil;
import vip.songzi.chat.utils.ToolsUtils;

// 注册
public class LiangIMRegisterActivity extends BaseSwipeBackActivity implements Handler.Callback {

    /**
     * These view fields are package-visible because LiangIMRegisterActivity_ViewBinding assigns
     * them directly and sets them back to null in unbind.
     */
    EditText nick;
    TextView getSign;
    EditText authCode;
    EditText phoneNumber;
    EditText pwd;
    TextView registrationProtocol;
    Button register;
    LinearLayout activityRegister;
    ImageView preVBack;
    ImageView headImg;
    EditText referrer;
    TextView country;
    TextView countryCode;

    private static final String TAG = LiangIMRegisterActivity.class.getSimpleName();

    /**
     * Message code for the avatar result: obj holds the uploaded path, or "" when there is no
     * image.
     */
    private static final int HEAD_IMG_URL = 1001;
    public static final int CHOSE_IMG = 101;
    private static final int SDK_PERMISSION_REQUEST = 127;
    public static final int REQUEST_COUNTRY = 1000;
    public static final int TIME_SUB = 1002;

    //图片处理
    private Uri imageUri;
    private String countryStr;
    /**
     * Dial prefix placed in front of the typed digits, both when asking for a code and when
     * passing the phone on; it stays "+86" until the country picker returns another value.
     */
    private String mobileStr = "+86";
    private File photoFile;
    /**
     * Built with this activity as its Callback, so every message goes to handleMessage on the
     * thread that created the activity.
     */
    private Handler handler = new Handler(this);
    private int CAMERA_JAVA_REQUEST_CODE = 5;
    private AlertDialog affirmDialog;
    PGService mPgService;
    /**
     * Seconds left on the SMS-code button; handleMessage counts it down and resets it to 60 when
     * it reaches zero.
     */
    private int timeNum = 60;
    private String headImgUrl = "";
    private String permissionInfo;
    private GetVipNumBean.ListBean listBean;
    private String sessionid = "";
    /**
     * Set only after a picture result has produced photoFile; uploadImage uses it to choose
     * between uploading and sending an empty avatar path.
     */
    private boolean haveImg;
    /**
     * Picker path kept across the crop round trip, because the request 3333 result reads it again.
     */
    private String choesimgpath;

    /**
     * The two extras are read back in initViews, so their keys must match there.
     */
    public static void start(Activity activity, String sessionid, GetVipNumBean.ListBean listBean) {
        Intent intent = new Intent(activity, LiangIMRegisterActivity.class);
        intent.putExtra("sessionid", sessionid);
        intent.putExtra("listBean", listBean);
        activity.startActivity(intent);

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.perfect_data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_liang_im_register;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        countryStr = getString(R.string.chain);
        mPgService = PGService.getInstance();
        sessionid = getIntent().getStringExtra("sessionid");
        // The ListBean travels as a Serializable extra and is passed on unchanged to the payment
        // screen.
        listBean = (GetVipNumBean.ListBean) getIntent().getSerializableExtra("listBean");
    }

    /**
     * Dispatches on view id; the affirm view lives in the referrer dialog and reaches this method
     * because showAffirmDialog sets this activity as its listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.affirm:
                // affirmDialog is only assigned after a successful referrer lookup, which is the
                // only way the affirm view exists.
                affirmDialog.dismiss();
                uploadImage(photoFile);
                break;

            case R.id.registration_protocol:
                startActivity(RegisterAgreementActivity.class);
                break;
            case R.id.register:
                judgeDataEntire();
                break;
            case R.id.country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.get_sign:
                // An empty phone box does nothing; a non-empty but invalid number shows a toast
                // and the countdown does not start.
                String mobileStr1 = phoneNumber.getText().toString().trim();
                boolean mobile = ToolsUtils.isMobile(mobileStr1);
                if (mobileStr1.length() > 0) {
                    if (!mobile) {
                        Log.i("info", "phone==" + mobileStr1);
                        showToast(getResources().getString(R.string.error_phone));
                        return;
                    }
                    // The button is disabled and the countdown starts before the request, so it
                    // can't be tapped again. It shows "60s", then each TIME_SUB tick one second
                    // later lowers the number.
                    getSign.setEnabled(false);
                    getSign.setText(timeNum + "s");
                    getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);

                    Log.i("info", "===" + mobileStr + "===" + mobileStr1);
                    // The code is requested for the full number, the dial prefix followed by the
                    // digits.
                    getValidateNum(mobileStr + mobileStr1);

                }

                break;
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.head_img:
                getPersimmions();
                break;

        }
    }

    // 判断注册信息填写是否完整
    private void judgeDataEntire() {
        // Stops with no toast of its own when ToolsUtils.currentNetState reports no network.
        if (!ToolsUtils.currentNetState(this)) return;
        String nickStr = nick.getText().toString().trim();
        String phoneStr = phoneNumber.getText().toString().trim();
        String authCodeStr = authCode.getText().toString().trim();
        String pwdStr = pwd.getText().toString().trim();
        // Fields are checked in screen order, and only the first problem gets a toast.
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
        // Only the lower password bound is checked here; the 15-character cap and the code and
        // nickname lengths are checked in handleMessage after the upload.
        if (pwdStr.length() < 6) {
            showToast(getResources().getString(R.string.password_least_six));
            return;
        }

        // A non-empty referrer is looked up and confirmed in a dialog before the upload; an empty
        // one skips straight to the upload.
        String yqh = referrer.getText().toString().trim();
        if (!yqh.equals("")) {
            showAffirmDialog();
        } else {
            uploadImage(photoFile);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared whatever the result code, so the picker can be opened again after a cancel.
        if (requestCode == CHOSE_IMG) {
            isgo = false;
        }
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            String path = "";
            switch (requestCode) {
                case CHOSE_IMG:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used, which matches maxSelectNum(1) in gotoPhoto.
                    if (selectList.size() > 0) {
                        choesimgpath = selectList.get(0).getPath();

                        Log.i("info", "返回的路径s==" + choesimgpath);
                        File fileImg = new File(choesimgpath);
                        if (fileImg.exists()) {
                            Uri imgUri = Uri.fromFile(fileImg);
                            // Opens a 600 by 600 crop with request code 3333; photoFile and
                            // haveImg are not set until that result comes back.
                            ImageCropViewActivity.start(this, choesimgpath, 600, 600, 3333);


                        } else
                            ToolsUtils.showToast(this, getResources().getString(R.string.file_no));

                    }

                    break;
                // Decodes a bitmap from the returned content Uri, resolves it to a file path,
                // shows it and writes it out as a JPEG. An IOException is only logged and haveImg
                // keeps its old value.
                case 77:
                    Uri uri = data.getData();
                    try {
                        Bitmap bitmapFormUri = PictureUtil.getBitmapFormUri(this, uri);
                        path = FileSaveUtil.getPath(getApplicationContext(), uri);
                        GlideUtils.loadHeadCircularImage(this, path, headImg);
                        photoFile = PictureUtil.bitmapToFileJPG(bitmapFormUri, path);
                        haveImg = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // Compresses the image at imageUri, corrects its rotation and writes it as a JPEG
                // before marking the avatar as present.
                case 66:
                    path = FileSaveUtil.getPath(this, imageUri);
                    try {
                        Bitmap bitmap = PictureUtil.compressSizeImage(path);
                        Bitmap bitmap1 = PictureUtil.reviewPicRotate(bitmap, path);
                        photoFile = PictureUtil.bitmapToFileJPG(bitmap1, path);
                        GlideUtils.loadHeadCircularImage(this, path, headImg);
                        haveImg = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Replaces both the shown country and the dial prefix used by later code requests
                // and by the registration hand-off.
                case REQUEST_COUNTRY:
                    countryStr = data.getStringExtra("country");
                    mobileStr = data.getStringExtra("mobileCode");
                    country.setText(countryStr);
                    countryCode.setText(mobileStr);
                    break;
                // Crop result: shows the image and uses the file at the path saved before cropping
                // as the upload file.
                case 3333:
                    try {

                        GlideUtils.loadHeadCircularImage(this, choesimgpath, headImg);
                        photoFile = new File(choesimgpath);
                        haveImg = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Fields are read again here rather than passed along, so any edits made during the
            // upload are used. For example, a 16-character password gets the password_out_15 toast
            // and the next screen is not opened.
            case HEAD_IMG_URL:
                headImgUrl = (String) msg.obj;
                String nickStr = nick.getText().toString().trim();
                String phoneStr = phoneNumber.getText().toString().trim();
                String authCodeStr = authCode.getText().toString().trim();
                String pwdStr = pwd.getText().toString().trim();
                String referrerStr = referrer.getText().toString().trim();
                if (pwdStr.length() < 6) {
                    showToast(getResources().getString(R.string.password_least_six));
                } else if (pwdStr.length() > 15) {
                    showToast(getResources().getString(R.string.password_out_15));
                } else if (authCodeStr.length() > 8) {
                    showToast(getResources().getString(R.string.yzm_out_8));
                } else if (nickStr.length() > 10) {
                    showToast("昵称长度不能大于10");
                } else {
                    // The phone is passed with its dial prefix, in the same form used to request
                    // the code.
                    LiangSelecterPayTypeActivity.start(this, sessionid, listBean, headImgUrl, mobileStr + phoneStr, pwdStr, nickStr, authCodeStr);
                }

                break;
            case TIME_SUB:
                // Pre-decrement: when timeNum is 1 it becomes 0, so the else branch restores the
                // button after 60 one-second ticks.
                if (--timeNum > 0) {
                    getSign.setText(timeNum + "s");
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                } else {
                    getSign.setText(R.string.get_auth_code);
                    getSign.setTextColor(getResources().getColor(R.color.colorAccent));
                    timeNum = 60;
                    getSign.setEnabled(true);
                }

                break;
        }

        return false;
    }


    /**
     * A successful response is ignored.
     */
    private void getValidateNum(String phone) {
        Log.i("info", "===" + phone);
        mPgService.getValidateNum(phone).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            public void onNext(ValidateEntivity validateEntivity) {

            }

            @Override
            protected void onResultError(ApiException ex) {
                // For code -1 the display message is parsed as JSON, and its data.info text is
                // shown. Parse failures are only logged. Any other code shows a generic network
                // toast.
                if (ex.getCode() == -1) {
                    try {
                        JSONObject message = JSON.parseObject(ex.getDisplayMessage());
                        JSONObject data = message.getJSONObject("data");
                        String info = data.getString("info");
                        showToast(info);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }
        });

    }

    // 按手机号查询推荐人，查到后填入并锁定推荐人输入框
    private void queryReferee() {
        String phone = phoneNumber.getText().toString().trim();
        // An error is only logged, so the referrer box stays editable.
        mPgService.getrefer(phone).subscribe(new AbsAPICallback<RequestRefereeEntity>() {

            @Override
            public void onNext(RequestRefereeEntity requestRefereeEntity) {
                int id = requestRefereeEntity.getInfo().getId();
                referrer.setText(id + "");
                referrer.setEnabled(false);
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError: 获取推荐人信息失败---");
            }
        });
    }

    /**
     * Shows progress, then either uploads the file or posts an empty path; both paths finish
     * through the HEAD_IMG_URL message. The parameter has the same name as the photoFile field and
     * hides it.
     */
    public void uploadImage(final File photoFile) {
        showProgress(null);
        if (haveImg) {// 上传图片
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Runs on a background thread; the result reaches the UI thread through
                    // handler.sendMessage, or runOnUiThread when the upload is refused.
                    String resultStr = HttpAssist.uploadFile(photoFile, "", false);
                    org.json.JSONObject jsonObject;
                    try {
                        jsonObject = new org.json.JSONObject(resultStr);
                        String code = jsonObject.getString("code");
                        if (code.equals("1")) {
                            org.json.JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            org.json.JSONArray jsonArrayInfo = jsonObjectData.getJSONArray("info");
                            String headImgPath = jsonArrayInfo.getString(0);
                            Message msg = handler.obtainMessage();
                            msg.what = HEAD_IMG_URL;
                            Log.i(TAG, "run: --返回的头像路径--resultStr=" + headImgPath);
                            msg.obj = headImgPath;
                            handler.sendMessage(msg);
                            hideProgress();
                        } else {
                            // The toast needs the main thread, so these run there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    showToast(getResources().getString(R.string.net_visit_exception));
                                    finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            // With no image, the same message carries an empty path. sendMessage queues it, so the
            // checks in handleMessage run after this method returns.
            Message msg = handler.obtainMessage();
            msg.what = HEAD_IMG_URL;
            msg.obj = "";
            handler.sendMessage(msg);
            hideProgress();
        }
    }

    private void showAffirmDialog() {
        if (!ToolsUtils.currentNetState(this)) return;
        String referrerStr = referrer.getText().toString().trim();
        // The typed referrer text is passed as both arguments of getUserById.
        mPgService.getUserById(referrerStr, referrerStr).subscribe(new AbsAPICallback<ImFriendEntivity>() {

            @Override
            public void onNext(ImFriendEntivity imFriendEntivity) {
                // On success, a dialog shows the referrer's name, id and mobile; its affirm view
                // calls onClick, which dismisses it and starts the upload.
                View view = LayoutInflater.from(LiangIMRegisterActivity.this).inflate(R.layout.recommend_data_affirm, null);
                TextView affirm = view.findViewById(R.id.affirm);
                TextView userName = view.findViewById(R.id.user_name);
                TextView userId = view.findViewById(R.id.user_id);
                TextView userMobile = view.findViewById(R.id.user_mobile);
                affirm.setOnClickListener(LiangIMRegisterActivity.this);
                userName.setText(getString(R.string.referrer) + imFriendEntivity.getRealName());
                userId.setText(getString(R.string.referrer_id) + imFriendEntivity.getId());
                userMobile.setText(getString(R.string.referrer_mobile) + imFriendEntivity.getMobile());

                affirmDialog = new AlertDialog.Builder(LiangIMRegisterActivity.this).setView(view).create();
                affirmDialog.show();
                Window dialogWindow = affirmDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The width is set to 85% of the display width after show(), for example 918 px on
                // a 1080 px screen.
                lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85); //宽度
                affirmDialog.getWindow().setAttributes(lp);

            }

            @Override
            protected void onResultError(ApiException ex) {
                // If the lookup fails, a dialog reports that no referrer was found, and
                // registration does not continue.
                View view = LayoutInflater.from(LiangIMRegisterActivity.this).inflate(R.layout.dialog_version_update_no, null);
                TextView textView = view.findViewById(R.id.text);
                textView.setText(R.string.no_search_referrer_id);
                Dialog dialog = new Dialog(LiangIMRegisterActivity.this, R.style.DialogStyle);
                dialog.setContentView(view);
                dialog.show();
            }


        });

    }

    /**
     * On API 23 and above, storage and camera permissions must both be held; if both already are,
     * the picker opens at once. Any missing permission is requested, and
     * onRequestPermissionsResult handles the reply. Below 23 the picker opens directly.
     */
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {

            ArrayList<String> permissions = new ArrayList<>();
            int i = 0;
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                i = i + 1;
            }

            // 拍照
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                i = i + 1;
            }
            if (i == 2) {
                gotoPhoto();
            }
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                String[] mPermissionList = new String[permissions.size()];
                requestPermissions(permissions.toArray(mPermissionList), SDK_PERMISSION_REQUEST);
            }
        } else {
            gotoPhoto();
        }
    }

    /**
     * Returns true only when the permission is already granted. Both rationale branches add it to
     * the request list and return false, so the list holds exactly the missing permissions.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        Log.i(TAG, "getPersimmions: --------002--------");
        // 检查是否已经授权
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {// 如果应用没有获得对应权限则添加到列表中，准备批量申请

            Log.i(TAG, "getPersimmions: --------003--------");
            if (shouldShowRequestPermissionRationale(permission)) {
                // 用户选择禁止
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


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: --------006--------");
        if (requestCode != SDK_PERMISSION_REQUEST) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {

            Log.i(TAG, "getPersimmions: --------007--------");
            Map<String, Integer> perms = new HashMap<>();
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            Log.i(TAG, "getPersimmions: --------008--------");
            try {
                int i = 0;
                // 读写权限
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    i = i + 1;
                }
                // 拍照
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    i = i + 1;
                }
                if (i >= 2) {
                    gotoPhoto();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops a second picker from opening while one is already open.
     */
    boolean isgo = false;

    private void gotoPhoto() {
        // isgo stops a second picker from opening while one is already open. It is cleared when
        // the picker returns to onActivityResult.
        if (!isgo) {
            // Gallery of images only, with a camera entry and at most one selection; the result
            // comes back as CHOSE_IMG.
            PictureSelector.create(LiangIMRegisterActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .forResult(CHOSE_IMG);
        }
        isgo = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onBaseEvent(Integer msg) {
        switch (msg) {
            case 9013:
                finish();
                break;
        }
    }

}
