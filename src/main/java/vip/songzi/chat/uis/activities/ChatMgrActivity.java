/*
 * Settings screen for one one-to-one chat partner, identified by the "destid" intent extra.
 * initViews reads the local friend row and pin rows to set the mute, pin and star switches.
 * onCheckedChanged acts only on user presses and sends the matching server request; each success
 * callback updates local records and posts EventBus notices so other screens refresh. onClick
 * opens related screens and dialogs: clearing history deletes local rows on an IO thread and then
 * asks the server to clear the session, while picking a background goes through the handler, a
 * runtime permission check, the gallery picker and onActivityResult. receiveTip and isStar are
 * shared between the switch handler and the network callbacks, which read them only when the
 * response arrives.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.TipEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.SearchFileActivity;
import vip.songzi.chat.sim.activitys.SimChatHistoryActivity;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 聊天管理界面
 */
public class ChatMgrActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener, MyDialog.DialogItemClickListener {

    /**
     * Request code given to the picture selector's forResult and matched in onActivityResult to
     * receive the chosen background image.
     */
    public static final int CHOSE_IMG = 0x65;

    private static final String TAG = "ChatMgrActivity";

    // 消息免打扰 标识
    private int receiveTip = 0;
    /**
     * Local friend row for destid, loaded once in initViews; it is null when no row is stored, and
     * then the mute and star switches keep their layout defaults.
     */
    ImFriendEntivity mFriendEntivity;
    private PGService mPGservice;
    /**
     * Chat partner id from the intent, 0 when the extra is missing; it is used as the friend
     * lookup key and as the target of every request on this screen.
     */
    private Long destid;
    private boolean isChangeTr = true;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    Switch isNotDisturb; // 消息免打扰
    Switch isTopChat; // 置顶聊天
    ImageView pre_v_back;// 返回
    ImageView head_image; // 头像
    ImageView create_group; // 发起群聊
    LinearLayout linear_omplaint; // 投诉
    LinearLayout clear_chat_message; // 清空聊天记录
    LinearLayout chat_bg;// 聊天背景
    /**
     * Path of the single image returned by the picker, handed to LookBGImage for preview.
     */
    private String choesimgpath;

    private UserEntivity userEntivity;
    Switch is_star;//标星
    /**
     * Mirrors the star switch; it is flipped before the request is sent so the success callback
     * writes the new value ("1" or "0") locally.
     */
    private boolean isStar = false;

    LinearLayout find_all_chat_message;

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_info);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        destid = getIntent().getLongExtra("destid", 0);
        mFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
        userEntivity = ToolsUtils.getUser();
        // Pin rows for the current user and this partner with dest_type 1, the same type value the
        // pin and unpin requests send; any row means the chat is pinned.
        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destid + "", "1");
        for (int i = 0; i < tipEntities.size(); i++) {
            TipEntity temp = tipEntities.get(i);
            // The check repeats the query filter, so every returned row passes and sets the pin
            // switch checked.
            if (temp.getDestId().equals(destid + "") && temp.getUserId().equals(userEntivity.getId() + "") && temp.getDestType() == 1) {
                isTopChat.setChecked(true);
            }
        }
        // Listeners are attached after the pin state is set; later setChecked calls still reach
        // onCheckedChanged but are dropped by its isPressed check.
        isNotDisturb.setOnCheckedChangeListener(this);
        isTopChat.setOnCheckedChangeListener(this);
        is_star.setOnCheckedChangeListener(this);
        if (mFriendEntivity != null) {
            GlideUtils.loadHeadCircularImage(this.getApplicationContext(), mFriendEntivity.getHeadUrl(), head_image);
            // An empty or null value counts as "1" (notifications on), so the switch is unchecked;
            // a non-numeric value makes parseInt throw NumberFormatException, and values other
            // than 0 and 1 leave the switch unchanged.
            String friendRecriveTip = "".equals(mFriendEntivity.getReceiveTip()) || mFriendEntivity.getReceiveTip() == null ? "1" : mFriendEntivity.getReceiveTip();
            int recTip = Integer.parseInt(friendRecriveTip);
            switch (recTip) {
                case 0: // 消息免打扰
                    isChangeTr = false;
                    isNotDisturb.setChecked(true);
                    break;
                case 1:// 取消消息免打扰
                    isNotDisturb.setChecked(false);
                    break;
            }
            // TextUtils.equals handles null, so only the exact string "1" marks the friend as
            // starred and syncs isStar to true.
            if (TextUtils.equals("1", mFriendEntivity.getIsStar())) {
                is_star.setChecked(true);
                isStar = true;
            }
        }
    }

    public void setIgnore(String ID) {
        // Sends receiveTip as it is when the call is made (0 mutes, 1 receives), with type "1"; on
        // success the same value is written to the friend row, which is fetched again by destid
        // rather than taken from mFriendEntivity.
        mPGservice.setIgonre(ID, "1", String.valueOf(receiveTip), ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity examineEntivity) {
                new ToastUtils().showSingleToast(examineEntivity.getInfo());
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                if (imFriendEntivity != null) {
                    imFriendEntivity.setReceiveTip("" + receiveTip);
                    imFriendEntivity.save();
                }
            }
        });
    }

    public void setStarFriend(String destid) {
        // The destid parameter shadows the field, which is why the callback uses
        // ChatMgrActivity.this.destid; the request carries no star value, so the local row takes
        // its value from isStar as flipped in onCheckedChanged.
        mPGservice.setStarFriend(ToolsUtils.getMyUserId(), destid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity examineEntivity) {
                new ToastUtils().showSingleToast(examineEntivity.getInfo());
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, ChatMgrActivity.this.destid);
                if (imFriendEntivity != null) {
                    imFriendEntivity.setIsStar(isStar ? "1" : "0");
                    imFriendEntivity.save();
                }
                // The string "1001" is the event contact lists listen for to reload, since the
                // star state changed.
                EventBus.getDefault().post("1001");// 通知刷新联系人
            }
        });
    }

    // 设置为聊天置顶
    public void setTop(final String destid) {
        // Both callbacks must call hideProgress, because the progress shown here is not cleared
        // anywhere else.
        showProgress(getResources().getString(R.string.setting));
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.setTop(destid, "1", userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity examineEntivity) {
                new ToastUtils().showSingleToast(examineEntivity.getInfo());

                // After the server accepts, every stored conversation row from the current user to
                // this partner whose uniqueness column equals "_" is marked pinned (istop 1).
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", destid, "_");
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity messageEntivity = messageEntivities.get(i);
                    messageEntivity.setIstop(1);
                    messageEntivity.save();
                }
                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destid, "1");
                // An existing pin row means the pin is already recorded; returning early avoids a
                // duplicate row but still posts 1003 and hides progress.
                if (tipEntities.size() > 0) {
                    EventBus.getDefault().post(1003);//通知界面刷新个人信息
                    hideProgress();
                    return;
                }
                TipEntity tipEntity = new TipEntity();
                tipEntity.setDestId(destid);
                tipEntity.setUserId(userEntivity.getId() + "");
                tipEntity.setDestType(1);
                tipEntity.save();
                EventBus.getDefault().post(1003);//通知界面刷新个人信息
                hideProgress();
            }
        });
    }

    /**
     * 取消置顶
     */
    private void cancleTop(final String destid) {
        // Mirrors setTop: on success it deletes every matching pin row and resets istop to 0 on
        // the conversation rows, then posts 1003 so screens refresh.
        showProgress(getString(R.string.setting));
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.cancleTop(destid, "1", userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity examineEntivity) {
                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destid, "1");
                for (int i = 0; i < tipEntities.size(); i++) {
                    TipEntity tipEntity = tipEntities.get(i);
                    tipEntity.delete();
                }
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", destid, "_");
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity messageEntivity = messageEntivities.get(i);
                    messageEntivity.setIstop(0);
                    messageEntivity.save();
                }
                EventBus.getDefault().post(1003);
                hideProgress();
                showToast(examineEntivity.getInfo());
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked calls made in code also fire this listener; only changes made by a user press
        // go on to send requests.
        if (!buttonView.isPressed()) {
            return;
        }
        // receiveTip is recomputed for every switch (checked means 0, muted), but only setIgnore
        // reads it.
        if (isChecked) {
            receiveTip = 0;
        } else {
            receiveTip = 1;
        }

        switch (buttonView.getId()) {
            case R.id.is_not_disturb:// 接收提醒
                // The request is sent for the current chat partner, with or without a local friend record.
                setIgnore(mFriendEntivity == null ? destid + "" : mFriendEntivity.getId() + "");
                break;
            case R.id.is_top_chat: // 置顶聊天
                // The pin switch drives two paths: the server request with its pin rows, and the
                // session table below, which is updated at once without waiting for the server.
                if (isTopChat.isChecked()) {// 开启
                    setTop(destid + "");
                } else {
                    cancleTop(destid + "");
                }

                //  置顶
                String ucId = CurrentUserUtils.userId();
                // Throws NumberFormatException if the current user id is not numeric.
                String sessionId = Util.getChatSessionId(Long.parseLong(ucId), destid, 1);
                // Event 20013 is posted only when the session row was actually updated.
                boolean isSuccess = SugarDBHelper.getInstance().modifySessionTop(sessionId, isTopChat.isChecked());
                if (isSuccess) {
                    EventBus.getDefault().post(new MessageEvent<String>("", 20013));
                }

                break;
            case R.id.is_star: // 标记星标好友

                // Flipping isStar before the request lets the callback store the state the user
                // just chose; for example, false becomes true and the row is saved with "1".
                if (isStar) {
                    isStar = false;
                } else {
                    isStar = true;
                }
                setStarFriend(destid + "");
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_mgr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back: // 返回
                scrollToFinishActivity();
                break;
            case R.id.head_image: // 打开好友的详情
                Intent intent = new Intent(this, FriendDetailActivity.class);
                intent.putExtra("id", destid);
                startActivity(intent);
                break;
            case R.id.create_group: // 打开选择好友
                Bundle bundle = new Bundle();
                bundle.putInt("goGroup", 1);
                // When the friend picker finishes with result code 1008, onActivityResult forwards
                // 1008 to this screen's caller and closes it.
                startActivityForResult(SelecteGroupFriendActivity.class, 1008, bundle);
                break;
            case R.id.linear_omplaint: // 投诉
                // Opens the complaint web page with page type 3 and the friend's id; this needs a
                // local friend row.
                MyWebViewManageActivity.start(this, 3, "http://203.0.113.10:8087/wap/Report/reportFriend", mFriendEntivity.getId() + "", 1);
                break;
            case R.id.clear_chat_message://清空聊天记录
                // The dialog offers one option, and the choice comes back through confirm with its
                // label text.
                MyDialog.ShowDialog(this, null, new String[]{getResources().getString(R.string.clean_message_ok)}, this).show();
                break;
            case R.id.chat_bg: // 聊天背景
                // The background dialog answers through the handler: what 106 means pick an image,
                // what 107 means use the default background.
                MyDialog.showBGDialog(this, handler);
                break;
            case R.id.find_all_chat_message:// 查找聊天记录
                SimChatHistoryActivity.start(this, mFriendEntivity.getId() + "", 1);
                break;
            case R.id.find_all_chat_files:// 查看聊天文件
                SearchFileActivity.startActivity(this, destid+"", 1);
                break;
        }
    }

    /**
     * Created without a Looper, this Handler uses the looper of the thread that builds the
     * activity, so its messages run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 106: // 背景图片
                    //相册权限获取
                    getPersimmions();

                    break;
                case 107://聊天背景设置默认背景

                    try {
                        // Background rows are keyed by creator id and session "1_" plus destid; an
                        // existing row is overwritten, otherwise a new one is saved, and errors
                        // are only logged so the toast still shows.
                        List<BGchat> bGchat = BGchat.find(BGchat.class, "creatid=? and sessionid=?",
                                ToolsUtils.getMyUserId(), "1_" + destid);
                        if (bGchat != null && bGchat.size() > 0) {
                            BGchat bGchat1 = bGchat.get(0);
                            bGchat1.setBgchat("默认");
                            bGchat1.save();
                        } else {
                            BGchat bGchat1 = new BGchat();
                            bGchat1.setCreatid(ToolsUtils.getMyUserId());
                            bGchat1.setSessionid("1_" + destid);
                            bGchat1.setBgchat("默认");
                            bGchat1.save();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showToast(getResources().getString(R.string.set_finish));
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOSE_IMG:
                if (resultCode == RESULT_OK) {
                    // The picker allows one selection, so only the first entry is used; an empty
                    // list does nothing.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        choesimgpath = selectList.get(0).getPath();
                        Log.i("info", "返回的路径s==" + choesimgpath);
                        LookBGImage.startActivity(this, choesimgpath, destid + "", 1);
                    }
                }
                break;
            case 1008:
                // Only result code 1008, sent by the friend picker after a group is created,
                // closes this screen; other results leave it open.
                if (resultCode == 1008) {
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
        }
    }

    @Override
    public void confirm(String str) {
        // The choice is matched by comparing the dialog label with the same string resource that
        // built it.
        if (str.equals(getResources().getString(R.string.clean_message_ok))) {
            // 执行清空
            showProgress(getString(R.string.deletting));
            // Local deletes run on the IO pool, and the cloud request starts only after them, so
            // local history is removed even if the server call fails.
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    SugarDBHelper.getInstance().cleanChatMessage(destid + "", 1);
                    // ImMessage rows are keyed by uniqueness "<myId>_<destid>"; MessageEntivity
                    // rows are matched on sender, receiver and from_type "1".
                    ImMessage.deleteAll(ImMessage.class, "uniqueness=?", ToolsUtils.getMyUserId() + "_" + destid);
                    MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?", ToolsUtils.getMyUserId() + "", destid + "", "1");
                    // 执行云端删除
                    cleanAllMessageCloud();
                }
            });
        }
    }

    // 聊天记录执行云端清空
    private void cleanAllMessageCloud() {
        // On error, the display message is parsed as JSON and data.info is shown; if the text is
        // not JSON, nothing is shown beyond the log. On success "1103" is posted so chat screens
        // reload.
        PGService.getInstance().cleanSessionMessage(ToolsUtils.getMyUserId(), destid + "", "1")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        if (ex != null) {
                            String errorMessage = ex.getDisplayMessage();
                            try {
                                JSONObject object = new JSONObject(errorMessage);
                                JSONObject object1 = object.getJSONObject("data");
                                String content = object1.getString("info");
                                ToolsUtils.showToast(ChatMgrActivity.this, content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity validate) {
                        hideProgress();
                        EventBus.getDefault().post("1103");
                    }
                });
    }

    /**
     * 动态获取内存存储权限
     */
    protected void getPersimmions() {
        // isgo is reset so that gotoPhoto may open the picker once per call. On API 23 and above,
        // granted counts how many of the two permissions are already held; on older versions
        // permissions are granted at install, so the gallery opens directly.
        int granted = 0;
        isgo = false;
        if (Build.VERSION.SDK_INT >= 23) {
            // 申请权限对象
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                granted++;
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                granted++;
            }
            if (granted == 2) {
                //已经获取到权限跳入相册开始选择图片
                gotoPhoto();
            }
            // When both permissions are granted the list is empty and no request is made;
            // otherwise the outcome arrives in onRequestPermissionsResult.
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            gotoPhoto();
        }
    }

    //检查权限是否通过,未通过申请权限
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true only when the permission is already granted; otherwise it adds it to the
        // list and returns false whether or not a rationale should be shown.
        Log.i(TAG, "getPersimmions: --------002--------");
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {// 如果应用没有获得对应权限,则添加到列表,对其申请授权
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

    //请求权限后回调的方法
    //参数： requestCode  是我们自己定义的权限请求码
    //参数： permissions  是我们请求的权限名称数组
    //参数： grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应着请求权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: --------006--------");
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Log.i(TAG, "getPersimmions: --------007--------");
                Map<String, Integer> perms = new HashMap<>();
                // 初始化
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                Log.i(TAG, "getPersimmions: --------008--------");
                try {
                    // The decision checks both permissions again rather than reading grantResults;
                    // each grant adds 1, so for example storage granted and camera denied gives 1,
                    // which is below 2 and shows the toast.
                    if (2 <= ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ? 1 : 0) + ((checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) ? 1 : 0)) {//如果请求的权限组申请成功
                        //已经获取到权限跳入相册开始选择图片
                        gotoPhoto();
                    } else {// 权限组中有失败
                        // 提示本应用不能使用对应权限
                        Toast.makeText(ChatMgrActivity.this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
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
     * Keeps gotoPhoto from opening the picker more than once per getPersimmions call; it is set
     * after the first attempt and cleared at the start of getPersimmions.
     */
    boolean isgo = false;

    //开始选择图片
    private void gotoPhoto() {
        // Opens the gallery for images only, with one selection, four columns and a camera entry;
        // the result returns under CHOSE_IMG.
        if (!isgo) {
            PictureSelector.create(ChatMgrActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .forResult(CHOSE_IMG);
        }
        isgo = true;
    }
}
