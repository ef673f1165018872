/*
 * Profile editing screen: it shows the cached user's avatar, nickname, sex, region and signature,
 * lets each be changed, and saves them to the server. initViews copies the cached user into both
 * the labels and the nickStr, sexStr, signStr, cityStr and province fields. Child screens and
 * dialogs overwrite those fields through onActivityResult and onCitySelect. Avatar picking runs
 * getPersimmions, then the permission callback, then gotoPhoto, then the picker result, which sets
 * headImgFile and headImgChanged. Saving runs doCommit, then uploadImage on a worker thread if the
 * avatar changed, whose handler message starts updataHeadImg; whichever branch runs last finishes
 * the screen.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.PrefsUtils;
import com.yuyh.library.utils.io.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UpdateProfileEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.CitySelectUtil;
import vip.songzi.chat.utils.FileSaveUtil;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.PictureUtil;
import vip.songzi.chat.utils.ToolsUtils;

public class PersonalInformationActivity extends BaseSwipeBackActivity implements PhotoUtils.OnPhotoResultListener,CitySelectUtil.IOnCitySelectListener {

    private static final String TAG = PersonalInformationActivity.class.getSimpleName();
    /**
     * Message.what used by uploadImage to hand the uploaded avatar URL back to the handler.
     */
    private static final int HEAD_IMG_URL = 1005;
    public static final int CHOSE_IMG = 101;
    /**
     * Avatar file waiting to be uploaded; it is set by every image-result branch and read by
     * doCommit only when headImgChanged is true.
     */
    private File headImgFile;
    @BindView(R.id.left_back)
    ImageView backImg;
    @BindView(R.id.title_centre)
    TextView title;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.linear_nick)
    LinearLayout linearNick;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.linear_sex)
    LinearLayout linearSex;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.linear_city)
    LinearLayout linearCity;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.linear_sign)
    LinearLayout linearSign;

    @BindView(R.id.linear_qrcode)
    LinearLayout linear_qrcode;
    /**
     * Server avatar URL. initUI always leaves it non-null, using an empty string when the cached
     * value is null or the text "null".
     */
    String headImgStr;
    /**
     * Sent to updateProfile as both name and nickname, and saved the same way in the local user.
     */
    String nickStr;
    String cityStr;
    String sexStr;
    String signStr;
    String userId;
    private Uri imageUri;
    public static final int REQUEST_SEX = 1000;  //性别请求码
    public static final int REQUEST_NICK = 1001;  //昵称请求码
    public static final int REQUEST_SIGN = 1002;  //个性签名请求码
    // 请求识别码
    private static final int SDK_PERMISSION_REQUEST = 127;

    private PGService mPGservice;  //网络服务类
    /**
     * Decides whether doCommit chains the avatar upload after the profile update or finishes
     * straight away.
     */
    private boolean headImgChanged = false; //头像是否更换
    private String photoFileUrl;
    String  province;
    private String choesimgpath;
    /**
     * Created without a Looper argument during construction, so it runs on the main thread; this
     * lets uploadImage's worker thread start updataHeadImg there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HEAD_IMG_URL) {
                String str = (String) msg.obj;
                updataHeadImg(str);
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected String getTitleText() {
        title.setText(R.string.person_info);
        commit.setText("保存");
        return getResources().getString(R.string.person_info);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        headImg.setImageResource(R.mipmap.register_left);
        initUI();
    }

    /**
     * Guard that stops gotoPhoto from opening the picker more than once per getPersimmions call,
     * which resets it.
     */
    boolean  isgo=false;
    @OnClick({R.id.left_back, R.id.linear_head, R.id.linear_nick, R.id.linear_sex, R.id.right_commit, R.id.linear_city, R.id.linear_sign,R.id.linear_qrcode})
    @Override
    public void onClick(View v) {
        // Only the signature and nickname branches use this intent; the other branches build their
        // own.
        Intent intent = new Intent(this, AlterNickSign.class);
        switch (v.getId()) {
            case R.id.linear_sign:
                intent.putExtra("title", getResources().getString(R.string.alter_sign));
                intent.putExtra("hint", getResources().getString(R.string.please_input_sign));
                intent.putExtra("state", REQUEST_SIGN);
                intent.putExtra("data", sign.getText().toString());
                // Passes a 15-character cap to AlterNickSign for the signature; no cap is passed
                // for the nickname.
                intent.putExtra("maxLenth", 15);
                startActivityForResult(intent, REQUEST_SIGN);
                break;
            case R.id.linear_city:
                // The locale picks between the province/city dialog and the overseas dialog; both
                // report back through onCitySelect.
                if(isZh()){
                    CitySelectUtil.showCitySelectDialog(PersonalInformationActivity.this, this);
                }else{
                    CitySelectUtil.showOverseasSelectDialog(PersonalInformationActivity.this, this);
                }

                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.linear_head:
                getPersimmions();
                break;
            case R.id.linear_nick:
                intent.putExtra("title", getResources().getString(R.string.alter_nick));
                intent.putExtra("hint", getResources().getString(R.string.please_input_nick));
                intent.putExtra("state", REQUEST_NICK);
                intent.putExtra("data", nickName.getText().toString());
                startActivityForResult(intent, REQUEST_NICK);
                break;
            case R.id.linear_sex:
                Intent i = new Intent(PersonalInformationActivity.this, SexSelectActivity.class);
                i.putExtra("sex", sex.getText().toString());
                startActivityForResult(i, REQUEST_SEX);
                break;
            case R.id.right_commit:
                doCommit();
                break;
            case R.id.linear_qrcode:
                Intent qrcodeIntent =new Intent(PersonalInformationActivity.this,QRcode.class);
                // Because initUI always sets headImgStr, the extra is present whenever initViews
                // has run, even if it is empty.
                if(headImgStr!=null){
                    qrcodeIntent.putExtra("img",headImgStr);
                }

                startActivity(qrcodeIntent);
                break;
        }
    }

    /**
     * 动态获取存储和相机权限
     */
    protected void getPersimmions() {
        isgo=false;
        // Before API 23, permissions are granted at install time, so the picker opens directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            int grantedCount = 0;
            // Example: storage is granted and camera is not, so the count is 1 and the list is
            // [CAMERA]. The request is issued, and the picker opens later from
            // onRequestPermissionsResult. When both are granted the list is empty and no request
            // is made.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                grantedCount++;
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                grantedCount++;
            }
            if (grantedCount == 2) {
                gotoPhoto();
            }
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else
            gotoPhoto();
    }

    /**
     * Returns true only when the permission is already granted, and then adds nothing. A missing
     * permission is added to the list and false is returned, whether or not a rationale would be
     * shown.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission))
                permissionsList.add(permission);
            else {
                permissionsList.add(permission);
                return false;
            }

        } else
            return true;
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                try {
                    // The decision asks the system again for both permissions instead of reading
                    // grantResults, so it reflects the current state. Both are needed; otherwise
                    // only a toast appears.
                    int countPermissions = 0;
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        countPermissions += 1;
                    }
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        countPermissions += 1;
                    }
                    if (2 <= countPermissions) {
                        gotoPhoto();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void gotoPhoto() {
        // Picks one image with a camera tile, forces a 1:1 crop with rotation disabled, and
        // returns with CHOSE_IMG.
        if(!isgo) {
            PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .rotateEnabled(false)
                        .forResult(CHOSE_IMG);

        }
        isgo=true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens come back without RESULT_OK, so the fields they would have set
        // stay unchanged.
        if (resultCode == RESULT_OK) {


                switch (requestCode) {
                    // Resolves imageUri to a path, passes the picture through the PictureUtil
                    // helpers, and keeps the returned File. Any exception leaves headImgChanged as
                    // it was.
                    case 66: // 拍照返回
                        String fileUrl = FileSaveUtil.getPath(this.getApplicationContext(), imageUri);
                        try {
                            headImgFile = PictureUtil.bitmapToFileJPG(PictureUtil.reviewPicRotate(PictureUtil.compressSizeImage(fileUrl), fileUrl), fileUrl);
                            GlideUtils.loadHeadCircularImage(this, fileUrl, headImg);
                            headImgChanged = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case REQUEST_SEX:
                        sexStr = data.getStringExtra("sex");
                        sex.setText(sexStr);
                        break;
                    case REQUEST_NICK:
                        nickStr = data.getStringExtra("resultStr");
                        // Only the label is trimmed; nickStr keeps the untrimmed text, and that
                        // text is what gets sent and saved.
                        nickName.setText(nickStr.trim());
                        break;
                    case REQUEST_SIGN:
                        signStr = data.getStringExtra("resultStr");
                        sign.setText(signStr);
                        break;
                    case CHOSE_IMG:
                        // Only the first item is used, since the picker allows one selection. The
                        // cropped path is preferred when a crop was made, and choesimgpath is kept
                        // so request 3333 can reuse it.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if(selectList.size()>0) {
                            String fileUrl2 = "";
                            if (selectList.get(0).isCut()) {
                                choesimgpath = selectList.get(0).getCutPath();
                                fileUrl2 = choesimgpath;
                                try {
                                    GlideUtils.loadHeadCircularImage(this, fileUrl2, headImg);
                                    headImgFile = new File(choesimgpath);
                                    headImgChanged = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                choesimgpath = selectList.get(0).getPath();
                                fileUrl2 = choesimgpath;
                                try {
                                    GlideUtils.loadHeadCircularImage(this, fileUrl2, headImg);
                                    headImgFile = new File(choesimgpath);

                                    headImgChanged = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;

                    // Reloads the last path chosen in the CHOSE_IMG branch, so it depends on that
                    // branch having run first.
                    case  3333:
                        try{
                            GlideUtils.loadHeadCircularImage(this, choesimgpath, headImg);
                            headImgFile = new File(choesimgpath);
                            headImgChanged = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Any other request code goes to PhotoUtils, which can call back into
                        // onPhotoResult.
                        PhotoUtils.setOnPhotoResultListener(this, requestCode, resultCode, data, this);
                        break;

                }

        }
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixels are loaded; the result is
     * {width, height}, and BitmapFactory sets them to -1 when the file cannot be decoded.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //只解析图片边沿，获取宽高
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public void onPhotoResult(String fileName, Bitmap bitmap) {
        // Keeps the text after the first "camera_photos" and appends it to a fixed storage root.
        // For example, "/x/camera_photos/a.jpg" becomes "/storage/emulated/0//a.jpg". A name
        // without the marker has no element 1, so the call throws.
        photoFileUrl = "/storage/emulated/0/" + fileName.split("camera_photos")[1];
        GlideUtils.loadHeadCircularImage(this, photoFileUrl, headImg);
        headImgFile = new File(photoFileUrl);
        headImgChanged = true;
    }

    private void doCommit() {
        // When offline it returns before any progress dialog is shown.
        if (!ToolsUtils.currentNetState(PersonalInformationActivity.this)) {
            return;
        }
        showProgressMy(null);
        // The fifth argument is always an empty string. cityStr and province are not sent here and
        // are only saved locally after success.
        mPGservice.updateProfile(userId, nickStr, nickStr, sexStr, "", signStr)
                .subscribe(new AbsAPICallback<UpdateProfileEntivity>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                        finish();
                    }

                    @Override
                    public void onNext(UpdateProfileEntivity user) {
                        showToast(getResources().getString(R.string.commit_success));

                        // The cached user is changed only after the server accepts the profile,
                        // and the avatar upload starts after that save.
                        UserEntivity userEntivity = ToolsUtils.getUser();
                        userEntivity.setName(nickStr);
                        userEntivity.setNickName(nickStr);
                        userEntivity.setCity(cityStr);
                        userEntivity.setSex(sexStr);
                        userEntivity.setSign(signStr);
                        userEntivity.setProvince(province);
                        userEntivity.save();
                        //如果头像有变化要先上传头像
                        if (headImgChanged) {
                            // The progress dialog stays up through the upload and is hidden in
                            // updataHeadImg.
                            uploadImage(headImgFile);
                        } else {
                            finish();
                        }


                    }
                });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // For each field, the text "null" is treated the same as a missing value.
        UserEntivity user = ToolsUtils.getUser();
        userId = user.getId() + "";
        if (user.getProvince() == null || user.getProvince().equals("null")) {
            province = "";
        } else {
            province = user.getProvince();
        }
        if (user.getCity()== null || user.getCity().equals("null")) {
            cityStr = "";
        } else {
             cityStr = user.getCity();
        }
        // The region label joins province and city with no space (for example "A" + "B" shows
        // "AB"), while onCitySelect shows them with a space. The concatenation is never null, so
        // only the empty check matters.
        String cityName = province+cityStr;
        //城市信息
        if (cityName == null || TextUtils.isEmpty(cityName)) {
            cityName = "未填写";
        }
        city.setText(cityName);
        //个性签名
        if (user.getSign() != null && !user.getSign().equals("null")) {
            signStr = user.getSign();
        } else {
            signStr = "";
        }
        if (signStr == null || TextUtils.isEmpty(signStr)) {
            // Only the label shows the placeholder; signStr stays empty.
            sign.setText("未填写");
        } else {
            sign.setText(signStr);
        }

        //设置昵称
        if (user.getName() != null && !user.getName().equals("null")) {
            nickStr = user.getName();
        } else {
            nickStr = "";
        }
        nickName.setText(nickStr);

        //设置性别
        if (user.getSex() != null && !user.getSex().equals("null")) {
            sexStr = user.getSex();
        } else {
            sexStr = "";
        }

        if (sexStr == null || TextUtils.isEmpty(sexStr)) {
            // The same applies to sex: only the label shows the "请设置>" prompt text.
            sex.setText("请设置>");
        } else {
            sex.setText(sexStr);
        }

        //设置头像
        if (user.getHeadUrl() != null && !user.getHeadUrl().equals("null")) {
            headImgStr = user.getHeadUrl();
        } else {
            headImgStr = "";
        }
        GlideUtils.loadHeadCircularImage(this, headImgStr, headImg);
    }


    /**
     * 头像文件上传
     */
    public void uploadImage(final File photoFile) {
        // HttpAssist.uploadFile returns the response body directly, so it runs on its own thread
        // instead of the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String str = HttpAssist.uploadFile(photoFile, "", false);

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String serverCode = jsonObject.getString("code");
                    if (serverCode.equals("1")) {
                        // The uploaded URL is the first element of data.info; passing it through
                        // the handler moves the next request back onto the main thread.
                        String s = jsonObject.getJSONObject("data").getJSONArray("info").getString(0);
                        Message msg = handler.obtainMessage();
                        msg.what = HEAD_IMG_URL;
                        msg.obj = s;
                        handler.sendMessage(msg);

                    } else {
                        hideProgress();
                        showToast(getResources().getString(R.string.net_visit_exception));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void updataHeadImg(final String tempUrl) {
        // After the server accepts the new avatar, the URL is written to the "headimg" preferences
        // file and to the cached user before the screen finishes.
        mPGservice.updateHead(userId, tempUrl)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ToolsUtils.errorInfo(ex));
                        finish();
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {

                        GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, tempUrl, headImg);
                        PrefsUtils prefsUtils = new PrefsUtils(PersonalInformationActivity.this, "headimg");
                        prefsUtils.put("headimg", tempUrl);
                        UserEntivity userEntivity = ToolsUtils.getUser();
                        userEntivity.setHeadUrl(tempUrl);
                        userEntivity.save();
                        hideProgress();
                        finish();
                    }
                });
    }

    /*
      仅有城市弹窗的回调
      *参数  provice省份
     * cicty城市
     */
    @Override
    public void onCitySelect(String provice, String cicty) {
        // In a Chinese locale both values are kept. Otherwise the first argument becomes cityStr
        // and province is cleared, so the label and the saved user show that single value.
        if(isZh()) {
            this.province = provice;
            this.cityStr = cicty;
            city.setText(provice + " " + cicty);
        }else{
            this.cityStr = provice;
            this.province = "";
            city.setText(provice);
        }
    }

    /**
     * Writes a PNG with a fixed name to the external storage root, replacing the previous file
     * each time; the quality value has no effect for PNG. Any exception returns null instead of a
     * file.
     */
    public File bitmapToFile(Bitmap bitmap) {
        File file = null;
        try {
            // 保存到外部存储根目录
            file = new File(Environment.getExternalStorageDirectory(), "headImg" + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Matches when the locale's language code ends in "zh"; for example, "zh" gives true and "en"
     * gives false.
     */
    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }


}
