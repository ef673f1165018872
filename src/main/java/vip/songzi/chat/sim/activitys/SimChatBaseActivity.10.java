package vip.songzi.chat.sim.activitys;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.yuyh.library.utils.ThreadManager;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.contentbeans.VideoBean;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.sim.uis.SimRecycleListView;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SavePhoto;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.eventbeans.CollectEventBean;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.uis.activities.RedPackageDetailsActivity;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;
import vip.songzi.chat.utils.MyDialog;

/**
 * Description: 聊天基础类
 */
public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {
    protected ApiService apiService;
    protected String sessionId = "";//聊天会话ID
    protected String chatId = "";
    protected int chatType = 1;
    protected SimRecycleListView mMessageListView;
    protected SimMsgRecyclerAdapter msgAdapter;

    protected CommonDialog loadingDialog;
    protected Dialog multiMoreDialog;
    private Context mContext;
    private AudioManager audioManager;
    private AudioService.AudioBuilder audioBuilder;
    private Handler handler;
    private SugarDBHelper dbHelper;

    /**
     * Builds the bottom action sheet shown for multi-select "more". It is created once, on first
     * use, by doMultiMore and reused afterwards.
     */
    private void initMultiDialog() {
        multiMoreDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View bottomview = LayoutInflater.from(this).inflate(R.layout.dialog_more_layout, null);
        TextView cancel = bottomview.findViewById(R.id.tv_more_cancle);
        LinearLayout sendEmailLayout = bottomview.findViewById(R.id.ll_add_email);
        LinearLayout sendPhoToAlbumLayout = bottomview.findViewById(R.id.ll_add_photo);
        multiMoreDialog.setContentView(bottomview);
        Window dialogWindow = multiMoreDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is an offset up from the bottom edge, so the sheet floats 20 px
        // above it.
        lp.y = 20;
        // Dividing before multiplying keeps integer math, so the sheet is nine tenths of the
        // screen width. A 1080 px screen gives 1080 / 10 * 9 = 972 px.
        lp.width = (MyDialog.getScreenWidth(this) / 10) * 9;
        dialogWindow.setAttributes(lp);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (multiMoreDialog != null) {
                    multiMoreDialog.dismiss();
                }
            }
        });
        // This entry only dismisses the sheet and starts no other action.
        sendEmailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (multiMoreDialog != null) {
                    multiMoreDialog.dismiss();
                }
            }
        });
        // The sheet is dismissed first, so the progress dialog that saveToPhoto opens is not
        // stacked under it.
        sendPhoToAlbumLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (multiMoreDialog != null) {
                    multiMoreDialog.dismiss();
                }
                saveToPhoto();
            }
        });
    }

    /**
     * Saves the selected image (type 3) and video (type 30) messages to the device. Other message
     * types are looked up but skipped.
     */
    private void saveToPhoto() {
        showProgressDialog("", "");
        try {
            Set<String> multiMsgIds = msgAdapter.getMultiMsgIds();
            if (multiMsgIds.isEmpty()) {
                hideProgressDialog();
                ToastTool.showShortToast(getString(R.string.please_select_message));
                return;
            }
            // Builds a quoted, comma-separated id list. Ids a and b become "a","b". An empty
            // builder marks the first id, which gets no leading comma.
            StringBuilder whereMsg = new StringBuilder();
            for (String msgId : multiMsgIds) {
                if (StringUtils.isBlank(whereMsg.toString())) {
                    whereMsg.append("\"").append(msgId).append("\"");
                } else {
                    whereMsg.append(",\"").append(msgId).append("\"");
                }
            }
            List<ImMessage> mList = dbHelper.queryMessages(whereMsg.toString());
            if (mList.size() > 0) {
                SavePhoto savePhotoUtil = new SavePhoto(this);
                for (ImMessage message : mList) {
                    String avatar = "";
                    try {
                        // A type 3 message stores its URL directly as content. A type 30 message
                        // stores JSON whose videoUrl field is used.
                        if (message.getMessageType() == 3) {
                            //图片
                            avatar = message.getContent();
                        } else if (message.getMessageType() == 30) {
                            //视频
                            VideoBean videoBean = JSON.parseObject(message.getContent(), VideoBean.class);
                            avatar = videoBean.getVideoUrl();
                        }
                    } catch (Exception e) {
                        // If a message's content cannot be parsed, only that message is skipped.
                        // The rest of the batch is still saved.
                        continue;
                    }
                    Log.d("SimChatBaseActivity", "saveToPhoto: url=" + avatar);
                    if (StringUtils.isNotBlank(avatar)) {
                        String finalAvatar = avatar;
                        // Each download runs on the IO pool. The success toast below is shown once
                        // all tasks are queued, not when they finish.
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                savePhotoUtil.saveGif(finalAvatar);
                            }
                        });
                    }
                }
            }
            // Multi-select mode is left even when no selected message was an image or video.
            unMultiSelect();
            hideProgressDialog();
            ToastTool.showShortToast(getString(R.string.tips_popup_menu_saved));
        } catch (Exception e) {
            hideProgressDialog();
            ToastTool.showShortToast(getString(R.string.tips_popup_menu_saved_error));
            LogHelper.save(e);
        }
    }

    /**
     * Forwards the selected messages by opening the friend picker with them. Nothing opens if the
     * database returns no forwardable beans.
     */
    private void doMultiTrans() {
        Set<String> multiMsgIds = msgAdapter.getMultiMsgIds();
        if (multiMsgIds.isEmpty()) {
            ToastTool.showShortToast(getString(R.string.please_select_message));
            return;
        }
        List<TransEventBean> beans = dbHelper.queryTransBeans(multiMsgIds);
        if (!beans.isEmpty()) {
            SelecteLocalFriendActivity.start(mContext, beans);
        }
    }

    /**
     * Adds the selected messages to favorites, sending one request per message.
     */
    private void doMultiCollect() {
        showProgressDialog("", "");
        try {
            Set<String> multiMsgIds = msgAdapter.getMultiMsgIds();
            if (multiMsgIds.isEmpty()) {
                hideProgressDialog();
                ToastTool.showShortToast(getString(R.string.please_select_message));
                return;
            }
            StringBuilder whereMsg = new StringBuilder();
            for (String msgId : multiMsgIds) {
                if (StringUtils.isBlank(whereMsg.toString())) {
                    whereMsg.append("\"").append(msgId).append("\"");
                } else {
                    whereMsg.append(",\"").append(msgId).append("\"");
                }
            }
            List<ImMessage> mList = dbHelper.queryMessages(whereMsg.toString());
            List<CollectEventBean> mCollecteBeans = new ArrayList<>();
            if (mList.size() > 0) {
                for (ImMessage message : mList) {
                    CollectEventBean collectEventBean = new CollectEventBean();
                    int category = Util.getFavoriteCategory(message.getContent(), message.getMessageType());
                    // Util.getFavoriteCategory returns 0 for content that cannot be collected.
                    // Such messages are left out, and the others are still sent.
                    if (category == 0) continue;//不允许收藏
                    collectEventBean.setCategory(category);
                    collectEventBean.setContent(message.getContent());
                    collectEventBean.setFromHeadUrl(message.getImageIconUrl());
                    collectEventBean.setFromName(message.getFromname());
                    collectEventBean.setFromId("" + message.getFromid());
                    mCollecteBeans.add(collectEventBean);
                }
            }
            // If no selected message can be collected, the progress dialog is not hidden on this
            // path.
            if (mCollecteBeans.size() > 0) {
                try {
                    for (CollectEventBean bean : mCollecteBeans) {
                        // Requests are queued asynchronously and their results are only logged.
                        // The success toast and the exit from multi-select happen right after
                        // queuing, whatever the server answers.
                        ApiService.getInstance().addFavorite(bean.getCategory(), bean.getContent(), bean.getFromId(), bean.getFromName(), bean.getFromHeadUrl(), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.d("SimChatBaseActivity", "onFailure: 批量添加收藏失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {//请求成功方法！
                                }
                            }
                        });
                    }
                    unMultiSelect();
                    hideProgressDialog();
                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                } catch (Exception e) {
                    hideProgressDialog();
                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                    LogHelper.save(new Exception("multi collect error"));
                }
            }
        } catch (Exception e) {
            hideProgressDialog();
            ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
            LogHelper.save(e);
        }
    }

    /**
     * Deletes the selected messages on the server first. The local database and the list are
     * changed only after the server confirms.
     */
    private void doMultiDelete() {
        showProgressDialog("", "");
        try {
            Set<String> multiMsgIds = msgAdapter.getMultiMsgIds();
            if (multiMsgIds.isEmpty()) {
                hideProgressDialog();
                ToastTool.showShortToast(getString(R.string.please_select_message));
                return;
            }
            // Same quoted list format as in saveToPhoto. The same string is used for the local
            // query, the server call and the local removal.
            StringBuilder whereMsg = new StringBuilder();
            for (String msgId : multiMsgIds) {
                if (StringUtils.isBlank(whereMsg.toString())) {
                    whereMsg.append("\"").append(msgId).append("\"");
                } else {
                    whereMsg.append(",\"").append(msgId).append("\"");
                }
            }
            List<ImMessage> mList = dbHelper.queryMessages(whereMsg.toString());
            // The display objects are built before the request, so the adapter can drop exactly
            // these rows once the server confirms.
            List removeObjs = new ArrayList<>();
            for (ImMessage message : mList) {
                removeObjs.add(Util.transShowObjectFromImMessage(message));
            }
            // If the selected ids match no stored message, the method returns without calling the
            // server.
            if (removeObjs.isEmpty()) {//不存在需要删除的消息
                hideProgressDialog();
                return;
            }

            //删除消息
            apiService.delMessage(whereMsg.toString(), new Callback() {
                // OkHttp runs these callbacks on a background thread. hideProgressDialog can be
                // called here because it posts to the UI thread itself.
                @Override
                public void onFailure(Call call, IOException e) {
                    hideProgressDialog();
                    ToastTool.showShortToast(getString(R.string.delete_fail));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        try {
                            ResponseInfoBean myBean = JSON.parseObject(Objects.requireNonNull(response.body()).string(), ResponseInfoBean.class);
                            // A code of 1 is the only reply treated as success. Any other code
                            // leaves both the local data and the list unchanged.
                            if (myBean.getCode() == 1) {
                                ToastTool.showShortToast(getString(R.string.delete_success));
                                // The local rows are removed on the callback thread. Only the
                                // adapter update is posted to the view's thread, because the
                                // adapter must be changed on the UI thread.
                                dbHelper.removeMessageByMsgId(whereMsg.toString(), false);
                                mMessageListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        unMultiSelect();
                                        msgAdapter.multiDeleteItem(removeObjs);
                                    }
                                });
                            } else {
                                ToastTool.showShortToast(getString(R.string.delete_fail));
                            }
                        } catch (Exception e) {
                            LogHelper.save(e);
                            ToastTool.showShortToast(getString(R.string.delete_fail));
                        }
                    } else {
                        ToastTool.showShortToast(getString(R.string.delete_fail));
                    }
                }
            });
        } catch (Exception e) {
            hideProgressDialog();
            ToastTool.showShortToast(getString(R.string.delete_fail));
            LogHelper.save(new Exception("doMultiDelete error"));
            LogHelper.save(e);
        }
    }

    private void doMultiMore() {
        if (multiMoreDialog == null) {
            initMultiDialog();
        }
        multiMoreDialog.show();
    }

    /**
     * Can be called from any thread because the work is posted to the UI thread. The dialog is
     * created once and reused. A blank title or message leaves the previous text in place.
     */
    private void showProgressDialog(String title, String msg) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        loadingDialog = DialogUtil.progressLoading(mContext, "", "");
                    }
                    if (StringUtils.isNotBlank(title)) {
                        loadingDialog.setTitle(title);
                    }
                    if (StringUtils.isNotBlank(msg)) {
                        loadingDialog.setMessage(msg);
                    }
                    loadingDialog.show();
                }
            });
        } catch (Exception e) {
            LogHelper.save(new Exception("loadingDialog show error"));
        }
    }

    /**
     * Also posts to the UI thread, and does nothing if the dialog was never created or is already
     * hidden.
     */
    private void hideProgressDialog() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(new Exception("loadingDialog hide error"));
        }
    }

    /**
     * Returns the chat screen to its idle state: keyboard closed, menu panel hidden and
     * multi-select off.
     */
    protected void resetView() {
        closeKeyboard();
        hideMenuPanel();
        unMultiSelect();
    }

    @Override
    public void ATUser(int from, String userName, String userId) {

    }

    /**
     * 广播接收者
     */
    public class ChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action throws a NullPointerException here.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "action.type.update.upload.state"://更新上传图片进度
                    try {
                        // A missing extra falls back to progress 0 and to false for both the
                        // successful and completed flags.
                        int progress = intent.getIntExtra("progress", 0);
                        String msgId = intent.getStringExtra("msgId");
                        boolean successful = intent.getBooleanExtra("successful", false);
                        boolean completed = intent.getBooleanExtra("completed", false);
                        msgAdapter.updateImageProgress(msgId, progress, successful, completed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.save(e);
                    }
                    break;
                case "action.type.update.upload.video.state"://更新上传视频进度
                    try {
                        int progress = intent.getIntExtra("progress", 0);
                        String msgId = intent.getStringExtra("msgId");
                        boolean successful = intent.getBooleanExtra("successful", false);
                        boolean completed = intent.getBooleanExtra("completed", false);
                        msgAdapter.updateVideoProgress(msgId, progress, successful, completed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.save(e);
                    }
                    break;
                case "action.type.update.upload.audio.state"://更新上传音频进度
                    try {
                        int progress = intent.getIntExtra("progress", 0);
                        String msgId = intent.getStringExtra("msgId");
                        boolean successful = intent.getBooleanExtra("successful", false);
                        boolean completed = intent.getBooleanExtra("completed", false);
                        msgAdapter.updateAudioProgress(msgId, progress, successful, completed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.save(e);
                    }
                    break;
                case "ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE"://更新上传文件进度
                    try {
                        int progress = intent.getIntExtra("progress", 0);
                        String msgId = intent.getStringExtra("msgId");
                        boolean successful = intent.getBooleanExtra("successful", false);
                        boolean completed = intent.getBooleanExtra("completed", false);
                        msgAdapter.updateFileProgress(msgId, progress, successful, completed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.save(e);
                    }
                    break;
                // Location and burn updates are received but not acted on.
                case "action.type.update.upload.location.state":

                    break;
                case "action.type.update.upload.burn.state":
                    break;
                case "action.type.open.command.red.packet"://打开口令红包
                    long redPacketId = intent.getLongExtra("redPacketId", 0);
                    String sessionId = intent.getStringExtra("sessionId");
                    Log.d("SimChatBaseActivity", "onReceive: 开启口令红包" + redPacketId + " sessionId" + sessionId);
                    // Command red packet broadcasts are sent to every open chat. Only the chat
                    // whose sessionId matches opens the details screen.
                    if (StringUtils.equals(SimChatBaseActivity.this.sessionId, sessionId)) {
                        closeKeyboard();
                        hideMenuPanel();
                        RedPackageDetailsActivity.start(SimChatBaseActivity.this, redPacketId + "", chatId, chatType);
                    }
                    break;
            }
        }
    }

    /**
     * Gets the audio player binder when the AudioService connects and sets its playback mode using
     * this activity's AudioManager and handler.
     */
    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This cast only works when the service is bound in-process and returns an
            // AudioBuilder.
            audioBuilder = (AudioService.AudioBuilder) service;
            audioBuilder.setPlayMode(false, audioManager, handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }

    /**
     * Tells Glide which image URLs to load ahead of time as the message list scrolls.
     */
    private class SimPreloadModelProvider implements ListPreloader.PreloadModelProvider {
        @Override
        public List getPreloadItems(int position) {
            // Only rows of view type 3 are cast to SimMsgImg, so any other row type returns no
            // preload items.
            if (msgAdapter.getItemViewType(position) != 3)
                return Collections.emptyList();
            SimMsgImg msg = (SimMsgImg) msgAdapter.getItemByPosition(position);
            // Images that are not of type NORMAL still return a one-item list, with an empty URL.
            final String url = msg != null && msg.getImageType() == SimMsgImg.ImageType.NORMAL ? ((SimMsgImg) msgAdapter.getItemByPosition(position)).getOriginalUrl() : "";
            return Collections.singletonList(url);
        }

        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(Object item) {
            String url = (String) item;
            // The preload options come from UITools.getPreloadOptions and are applied to every
            // preload request, with each image loaded as a bitmap.
            RequestOptions options = UITools.getPreloadOptions(SimChatBaseActivity.this);
            return Glide.with(SimChatBaseActivity.this)
                    .asBitmap()
                    .apply(options)
                    .load(url);
        }
    }

    protected enum ActionType {
        Trans,
        TransAA,
        RedNormal,
        RedOrder,
        RedRanDom,
        RedQuestion,
        RedGame,
    }

    protected enum Menus {
        VOICE,
        RED,
        MENU,
        NONE
    }
}
