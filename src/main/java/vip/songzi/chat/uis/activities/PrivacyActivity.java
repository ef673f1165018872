/*
 * Shows the privacy settings screen. Three switches reflect flag strings from the locally stored
 * user, and each toggle sends all three flags to the server through PGService; on success they are
 * written back to the stored user. Other rows open the blacklist, add-me-way and
 * burn-after-reading screens, open a background dialog, or log out. The background dialog answers
 * through the handler: message 106 runs the permission check that leads to the image picker, and
 * the picked path goes on to LookBGImage. The switches are assigned by PrivacyActivity_ViewBinding
 * and read by updateUI from initViews, so they must be bound before initViews runs.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.PrefsUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.BGsetAll;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 隐私设置页面
 */

public class PrivacyActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = PrivacyActivity.class.getSimpleName();
    // 新消息通知
    Switch isNotifaction;
    // 加我好友是否需要验证
    Switch isVerify;
    // 开启可以通过手机号搜索到我
    Switch isFindByPhone;
    /**
     * Row that opens the chat background dialog; it is bound and given a click listener by the
     * view binding.
     */
    LinearLayout chat_bg;
    // 修改登录密码
    LinearLayout alterPSD;
    // 修改支付密码
    LinearLayout alterPayPSD;
    // 黑名单
    LinearLayout blackList;
    // 退出
    Button exit;
    // 返回按钮
    ImageView backImg;
    /**
     * 更新私有设置
     */
    private static final int UPDATE_PRIVATE_SET = 1000;
    /**
     * Set in initViews and used by every privacy update, so it must exist before any switch
     * listener can fire.
     */
    PGService mPgService;
    /**
     * Stored user's id as text, set in updateUI and sent with every privacy update.
     */
    String userId;
    /**
     * Flag strings where "1" means on; judgeValue reads any other value, null included, as off.
     * All three are sent on each update, so the two untouched flags keep the values loaded in
     * updateUI.
     */
    String searchMobile;
    String needAuth;
    String newNotification;
    /**
     * Scratch value holding "1" or "0" from the latest toggle before it is copied into one flag
     * field.
     */
    String value;
    /**
     * Request code passed to PictureSelector and matched in onActivityResult.
     */
    public static final int CHOSE_IMG = 101;
    /**
     * Request code for the permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Path of the last image picked, kept after it is handed to LookBGImage.
     */
    private String choesimgpath;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.privacy_set);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        updateUI();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks forwarded from the view binding by view id; an id with no case here
        // does nothing.
        switch (view.getId()) {
            case R.id.black_list:
                startActivity(BlackFriendActivity.class);
                break;
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.chat_bg:
                // The dialog gets this activity's handler so the user's choice comes back as
                // message 106 or 107.
                MyDialog.showBGDialog(PrivacyActivity.this, handler);
                break;
            case R.id.exit:
                doExit();
                break;
            case R.id.ll_add_me_way:
                AddMeWaySwitchActivity.start(this);
                break;
            case R.id.ll_szslfhsj:
                BurnSettingActivity.startActivity(this);
                break;
        }
    }
    /**
     * A Handler built with no Looper argument uses the looper of the thread creating the activity,
     * so these messages run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 106://选择图库
                    getPersimmions();
                    break;
                case 107://设置默认背景
                    try {
                        // Looks up the background record for the current user by creatid; only the
                        // first match is used.
                        List<BGsetAll> list = BGsetAll.find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
                        if (list != null && list.size() > 0) {
                            BGsetAll setting = list.get(0);
                            // Either branch leaves a background record for this user with an empty
                            // path: an existing record is reused, otherwise a new one is created
                            // and saved.
                            setting.setBgpath("");
                            setting.save();
                        } else {
                            BGsetAll setting = new BGsetAll();
                            setting.setCreatid(ToolsUtils.getMyUserId());
                            setting.setBgpath("");
                            setting.save();
                        }
                    } catch (Exception e) {
                        // A failure is only printed; the toast below is still shown.
                        e.printStackTrace();
                    }
                    showToast(getResources().getString(R.string.set_finish));
                    break;
            }
        }
    };


    /**
     * Maps checked to "1" and unchecked to "0", stores it in the flag field of the switch that
     * changed, then sends all three flags together.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            value = "1";
        } else {
            value = "0";
        }
        switch (buttonView.getId()) {
            case R.id.is_find_by_phone:
                searchMobile = value;
                updatePrivateSetting();
                break;
            case R.id.is_verify:
                needAuth = value;
                updatePrivateSetting();
                break;
            case R.id.is_notification:
                newNotification = value;
                if (isChecked) {
                    // The local preference uses "1" for on and "2" for off, while the server flag
                    // set above uses "1" and "0".
                    new PrefsUtils(App.getInstance(), "newnotifiction").put("newnotifiction", "1");
                } else {
                    new PrefsUtils(App.getInstance(), "newnotifiction").put("newnotifiction", "2");
                }
                updatePrivateSetting();
                break;
        }
    }

    /**
     * With no network it returns before any request, yet the flag field already holds the new
     * value, so the next successful update sends it. The last argument is always an empty string.
     */
    public void updatePrivateSetting() {
        if (!ToolsUtils.currentNetState(this))
            return;
        mPgService.updatePrivateSetting(needAuth, newNotification, searchMobile, userId, "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", "ex==" + ex.getDisplayMessage() + ex.getCode());
                        // A server error only shows a toast; the switch and flag field keep the
                        // new value.
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity result) {
                        // Copies the three flags into the stored user on a separate thread,
                        // reading the fields when the thread runs.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // String concatenation turns a null flag into the text "null",
                                // which judgeValue later reads as off.
                                searchMobile = "" + searchMobile;
                                UserEntivity user1 = ToolsUtils.getUser();
                                if (user1 != null) {
                                    user1.setSearchMobile(searchMobile);
                                    user1.setNeedAuth(needAuth);
                                    user1.setNewNotification(newNotification);
                                    user1.save();
                                }
                            }
                        }.start();
                    }
                });
    }

    /**
     * Marks the logout as manual, saves the logged-out state, closes both socket connections, then
     * starts LoginActivity in a fresh task and finishes this screen.
     */
    public void doExit() {
        // 设置为主动退出
        App.isManualLogout = true;

        Intent intent = new Intent(this, LoginActivity.class);
        ToolsUtils.saveLoginstate(this, false, 1);

        // 用于退出整个应用
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // 断开socket连接
        if (App.getInstance().getSocket() != null) {
            App.getInstance().getSocket().disconnect();
            App.getInstance().getSocket().close();
            App.socket = null;
        }
        // 断开消息服务（App.mSocket），下次登录用新账号的 token 连接
        App.mSocket.disconnect();

        startActivity(intent);
        this.finish();
    }

    /**
     * With no stored user the switches keep their layout defaults and no listeners are attached,
     * so toggling them sends nothing. Listeners are attached only after setChecked so loading the
     * saved state does not trigger a server update.
     */
    private void updateUI() {
        UserEntivity currentUser = ToolsUtils.getUser();
        if (currentUser != null) {
            userId = currentUser.getId() + "";
            searchMobile = currentUser.getSearchMobile();    //是否允许通过手机号搜到我
            needAuth = currentUser.getNeedAuth();  //是否加我为好友需要验证
            newNotification = currentUser.getNewNotification();
            isFindByPhone.setChecked(judgeValue(searchMobile));
            isVerify.setChecked(judgeValue(needAuth));
            isNotifaction.setChecked(judgeValue(newNotification));

            isNotifaction.setOnCheckedChangeListener(this);
            isVerify.setOnCheckedChangeListener(this);
            isFindByPhone.setOnCheckedChangeListener(this);
        }
    }

    //判断开关的值
    public boolean judgeValue(String flagValue) {
        boolean isOpen = false;
        if ("1".equals(flagValue)) {
            isOpen = true;
        }
        return isOpen;
    }

    /**
     * 权限判断申请
     */
    boolean isgo = false;

    /**
     * On API 23 and above it counts granted storage and camera permissions: with both granted it
     * opens the picker at once, otherwise the missing ones are requested together and handled in
     * onRequestPermissionsResult. Below 23 it opens the picker directly. Resetting isgo lets each
     * call open the picker once.
     */
    protected void getPersimmions() {
        isgo = false;
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            // 文件读写权限
            int havePermissionsCount = 0;
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                havePermissionsCount++;
            }
            // 相机权限
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                havePermissionsCount++;
            }

            // 判断是否两个权限都已允许，发送可用的选择图片监听
            if (2 == havePermissionsCount) {
                gotoPhoto();
            }

            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            gotoPhoto();
        }
    }

    /**
     * 权限判断和申请，已获得权限时返回 true
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        Log.i(TAG, "getPersimmions: --------002--------");
        // Both rationale branches add the permission and return false, so the outcome is the same
        // either way; only the log differs.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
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

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: --------006--------");
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Log.i(TAG, "getPersimmions: --------007--------");
                Map<String, Integer> perms = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                Log.i(TAG, "getPersimmions: --------008--------");
                try {
                    // Re-checks both permissions instead of reading grantResults, so a permission
                    // granted before this prompt still counts.
                    int havePermissionsCount = 0;
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        havePermissionsCount++;
                    }
                    // 相机权限
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        havePermissionsCount++;
                    }

                    // 判断是否两个权限都已允许，发送可用的选择图片监听
                    if (2 <= havePermissionsCount) {
                        gotoPhoto();
                    } else {
                        // 相册权限或相机权限被拒绝后
                        Toast.makeText(PrivacyActivity.this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * isgo stops a second open within one getPersimmions call; it becomes true after the first
     * call here, whether or not the picker was opened.
     */
    private void gotoPhoto() {
        //相当于申请权限了，下面才是真正的动图片处理
        if (!isgo) {
            // Picks one image from the gallery, with the camera offered; the result returns to
            // onActivityResult under CHOSE_IMG.
            PictureSelector.create(PrivacyActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)//最大选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .forResult(CHOSE_IMG);
        }
        isgo = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result from the picker is handled; a cancel or any other request code
        // is ignored.
        if (resultCode == RESULT_OK && requestCode == CHOSE_IMG) {
            // 返回的编辑,原图图片选择结果集合
            List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
            if (resultList.size() > 0) {
                // Only the first selected item is used, and nothing happens if the list is empty.
                choesimgpath = resultList.get(0).getPath();
                Log.i("info", "返回的路径s==" + choesimgpath);
                LookBGImage.startActivity(PrivacyActivity.this, choesimgpath, "", 0);
            }
        }
    }
}
