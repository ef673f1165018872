package vip.songzi.chat.sim.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnezo.store.ValnezoStore;
import com.yuyh.library.audiovideo.VideoRecorderActivity;
import com.yuyh.library.manager.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import vip.songzi.chat.R;
import vip.songzi.chat.agora.activity.VideoCallActivity;
import vip.songzi.chat.agora.activity.VideoCallGroupActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.resultbean.beans.UserAuthBean;

public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {

    protected TextView chatTitleName;
    protected String chatTitle = "", chatId = "";
    protected int chatType = 1;

    protected SimMsgRecyclerAdapter msgAdapter;

    private Context mContext;

    private AudioService.AudioBuilder audioBuilder;
    private AudioServiceConnection audioServiceConnection;

    protected ApiService apiService;

    protected enum Menus {
        VOICE, RED, MENU, NONE
    }

    protected enum ActionType {
        Trans, TransAA, RedNormal, RedOrder, RedRanDom, RedQuestion, RedGame
    }


    /**
     * Turns a picked Uri into a File. A file Uri maps straight to its path; a content Uri is
     * copied into the external cache dir. Returns null for any other scheme, for an empty query
     * result, or when the copy fails before it finishes.
     */
    public File uriToFileApiQ(Uri uri) {
        File file = null;
        //android10以上转换
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            // The assert is only checked when assertions are enabled. Otherwise a null cursor
            // throws a NullPointerException at moveToFirst.
            assert cursor != null;
            if (cursor.moveToFirst()) {
                // Only the last path segment of the display name is kept, so a name containing
                // separators still lands directly in the cache dir. A null display name passes
                // through as null.
                String displayName = lastPathSegment(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));

                try {
                    InputStream is = contentResolver.openInputStream(uri);
                    // The prefix is Math.round((r + 1) * 1000) with r in [0, 1), so it falls
                    // between 1000 and 2000. For example, r = 0.4567 gives 1457. This lowers the
                    // chance that two picks with the same display name overwrite each other, but
                    // does not rule it out.
                    File cache = new File(getExternalCacheDir().getAbsolutePath(), Math.round((Math.random() + 1) * 1000) + displayName);
                    FileOutputStream fos = new FileOutputStream(cache);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    // the copy is complete; a failure while closing still returns it
                    file = cache;
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            cursor.close();
        }
        return file;
    }

    /**
     * Returns the final name component, e.g. "a/b/c.jpg" gives "c.jpg". Null in gives null out.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Keeps the binder as audioBuilder once bound. onPause uses a non-null audioBuilder to decide
     * that playback can be stopped and the service unbound.
     */
    private class AudioServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            audioBuilder = (AudioService.AudioBuilder) iBinder;
            audioBuilder.setPlayMode(false, audioManager, handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    private boolean hasCameraPermission;
    private boolean hasRecorderPermission;

    private void checkPermissionCamera() {

        // The camera flow needs all four permissions. Only when every one is granted does it
        // record the grant and open the recorder.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

            this.hasCameraPermission = true;
            Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开相机");
            showCamera();
        } else {
            boolean s1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean s2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean s3 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            boolean s4 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
            // If the system says a rationale should be shown for any of the four, the user is sent
            // to the app settings screen instead of being prompted again.
            if (s1 || s2 || s3 || s4) {
                new AlertDialog.Builder(this)
                        .setMessage("需要开启权限读写手机存储、相机和录音权限才能使用此功能")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(SimChatBaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
            } else {
                // 直接申请权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                }, 3);
            }
        }
    }

    private void showCamera() {
        String sdPath;
        // Uses the external cache when storage is mounted or built in, and falls back to the
        // internal cache otherwise. requireNonNull throws if the external cache dir is unavailable
        // on that branch.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            sdPath = Objects.requireNonNull(getExternalCacheDir()).getPath();
        } else {
            sdPath = this.getCacheDir().getPath();
        }

        String savePath = sdPath + File.separator + "videos";

        File saveFolder = new File(savePath);
        // mkdirs's result is not checked, so the recorder is started even if the folder could not
        // be created.
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }
        Log.d("SimChatBaseActivity", "showCamera: " + savePath);
        VideoRecorderActivity.start(this, saveFolder, 15, 3);
    }

    private void checkPermissionRecorder() {
        // Voice input needs storage and audio but not the camera. Once granted, the VOICE menu
        // action runs directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            this.hasRecorderPermission = true;

            menuBtnAction(Menus.VOICE);

        } else {

            boolean s1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean s2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean s4 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
            if (s1 || s2 || s4) {
                new AlertDialog.Builder(this)
                        .setMessage("需要开启权限读写手机存储和录音权限才能使用此功能")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(SimChatBaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
            } else {
                // 直接申请权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                }, 1);
            }
        }
    }

    /**
     * The audio message is shown at once as unsent with progress 0. The upload service gets the
     * same msgId and send time so it can update that item later. getSendTime must hold a numeric
     * string, or parseLong throws before the upload starts.
     */
    public void sendAudio(String durl, long size) {
        SimMsgAudio msg = ChatMsgFactory.buildMsgAudio(durl, size);
        msg.setSuccess(false);
        msg.setAudioProgress(0);
        appendItem(msg, true);
        ChatAsynIntentService.startAudioUploadAndSend(this, chatId, chatType, msg.getMsgId(), Long.parseLong(msg.getSendTime()), durl, size);
    }

    /**
     * The item is added to the list before sending, so it appears even if the socket send fails.
     * Red packets use type code 17 and transfers use 18.
     */
    private void sendRedPacket(SimMsgRedPacket article) {
        appendItem(article, true);
        App.mSocket.sendMsg(JSON.toJSONString(article.getContent()), 17, chatType, chatId, Long.parseLong(article.getSendTime()), article.getMsgId());
    }


    private void sendTransfer(SimMsgTrans arg) {
        appendItem(arg, true);
        App.mSocket.sendMsg(JSON.toJSONString(arg.getContent()), 18, chatType, chatId, Long.parseLong(arg.getSendTime()), arg.getMsgId());
    }

    /**
     * AA transfers use type code 40. Otherwise this works like sendTransfer.
     */
    private void sendTransferAA(SimMsgTransAA arg) {
        appendItem(arg, true);
        App.mSocket.sendMsg(JSON.toJSONString(arg.getContent()), 40, chatType, chatId, Long.parseLong(arg.getSendTime()), arg.getMsgId());
    }


    /**
     * Checks the user's authorization before opening a payment screen. The OkHttp callback runs
     * off the main thread.
     */
    private void userAuthCheck(ActionType type) {

        apiService.userAuthCheck(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(getString(R.string.net_busy_please_wait_try));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success HTTP status, a network failure, or an exception while handling the
                // reply all end in the same busy toast.
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    UserAuthBean rep = null;
                    try {
                        // A malformed body leaves rep null. The block below then does nothing: no
                        // toast and no navigation.
                        rep = JSON.parseObject(json, UserAuthBean.class);
                    } catch (Exception ignored) {

                    }
                    try {
                        if (rep != null) {
                            if (rep.getCode() == 1) {
                                // isAuth 1 lets the chosen action go ahead. Any other value is
                                // passed to the handler as message 17.
                                if (rep.getData().getIsAuth() == 1) {
                                    switch (type) {
                                        case Trans:
                                            // Chat type 1 opens the person transfer screen with
                                            // result code 102, and type 2 opens the group screen
                                            // with 103. Any other chat type does nothing.
                                            if (chatType == 1) {
                                                Bundle params = new Bundle();
                                                params.putString("param.trans.friend.id", chatId);
                                                SimTransferPersonActivity.startActivityWithResult(SimChatBaseActivity.this, 102, params);
                                            } else if (chatType == 2) {
                                                Bundle params = new Bundle();
                                                params.putString("param.trans.group.id", chatId);
                                                SimTransferGroupActivity.startActivityWithResult(SimChatBaseActivity.this, 103, params);
                                            }
                                            break;
                                        case RedNormal:
                                            // The last argument selects the red packet kind: 0
                                            // normal, 1 order, 2 random. parseLong needs a numeric
                                            // chatId; a non-numeric one throws and ends in the
                                            // busy toast.
                                            SimRedEnvelopeActivity.start(SimChatBaseActivity.this, 5, Long.parseLong(chatId), chatType, 0);
                                            break;
                                        case RedOrder:
                                            SimRedEnvelopeActivity.start(SimChatBaseActivity.this, 5, Long.parseLong(chatId), chatType, 1);
                                            break;
                                        case RedRanDom:
                                            SimRedEnvelopeActivity.start(SimChatBaseActivity.this, 5, Long.parseLong(chatId), chatType, 2);
                                            break;
                                        case RedQuestion:
                                            break;
                                        case RedGame:
                                            break;
                                        case TransAA:
                                            break;
                                    }
                                } else {
                                    sendHandleMessage(17);
                                }
                            } else {
                                // With a non-1 code, the server's info text is passed to the
                                // handler as message 0.
                                sendHandleMessageObj(0, rep.getData().getInfo());
                            }
                            // Returning here keeps a handled reply from reaching the failure
                            // toast.
                            return;
                        }
                    } catch (Exception e) {
                        LogHelper.save(e);
                        showToast(getString(R.string.net_busy_please_wait_try));
                    }

                } else {
                    showToast(getString(R.string.net_busy_please_wait_try));
                }
            }
        });
    }

    public void updateChatTitle() {
        chatTitleName.setText(this.chatTitle);
    }

    @Override
    protected void onDestroy() {
        // Clearing chatSessionId marks that no chat is open any more.
        ValnezoStore.destroy();
        App.getInstance().chatSessionId = "";
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Resends a saved message into this chat, parsed by its type code. An unknown type, or content
     * the factory cannot parse, gives one failure toast and sends nothing.
     */
    private void sendCollection(final ImMessage msg) {
        boolean suc = true;
        int msgType = msg.getMessageType();
        String content = msg.getContent();
        if (msgType == 34) {
            SimMsgText textMsg = ChatMsgFactory.transTextMsg(content);
            if (textMsg != null) {
                appendItem(textMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(textMsg.getContent()), msgType, chatType, chatId, Long.parseLong(textMsg.getSendTime()), textMsg.getMsgId());
            } else {
                suc = false;
            }
        } else if (msgType == 3) {
            SimMsgImg imgMsg = ChatMsgFactory.transImageMsg(content);
            if (imgMsg != null) {
                appendItem(imgMsg, true);
                // Images forward the original content string plus the message extra. The other
                // types re-serialize the parsed content.
                App.mSocket.sendMsgWithExtra(content, msgType, chatType, chatId, Long.parseLong(imgMsg.getSendTime()), imgMsg.getMsgId(), msg.getExtra());
            } else {
                suc = false;
            }
        } else if (msgType == 16) {
            SimMsgAudio audioMsg = ChatMsgFactory.transMsgAudio(content);
            if (audioMsg != null) {
                appendItem(audioMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(audioMsg.getContent()), msgType, chatType, chatId, Long.parseLong(audioMsg.getSendTime()), audioMsg.getMsgId());
            } else {
                suc = false;
            }
        } else if (msgType == 30) {
            SimMsgVideo videoMsg = ChatMsgFactory.transMsgVideo(content);
            if (videoMsg != null) {
                appendItem(videoMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(videoMsg.getContent()), msgType, chatType, chatId, Long.parseLong(videoMsg.getSendTime()), videoMsg.getMsgId());
            } else {
                suc = false;
            }
        } else if (msgType == 29) {
            SimMsgLocation locationMsg = ChatMsgFactory.transLocationMsg(content);
            if (locationMsg != null) {
                appendItem(locationMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(locationMsg.getContent()), msgType, chatType, chatId, Long.parseLong(locationMsg.getSendTime()), locationMsg.getMsgId());
            } else {
                suc = false;
            }
        } else if (msgType == 4) {
            SimMsgFile fileMsg = ChatMsgFactory.transDocument(content);
            if (fileMsg != null) {
                appendItem(fileMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(fileMsg.getContent()), msgType, chatType, chatId, Long.parseLong(fileMsg.getSendTime()), fileMsg.getMsgId());
            } else {
                suc = false;
            }
        } else {
            suc = false;
        }
        if (!suc) showToast(getString(R.string.tips_msg_tarns_fail));

    }

    @Override
    protected void onResume() {
        // Binds on every resume and is paired with the unbind in onPause.
        Intent intent = new Intent(this.mContext, AudioService.class);
        bindService(intent, audioServiceConnection, Service.BIND_AUTO_CREATE);
        VideoCallActivity.checkNeedStart(this);
        VideoCallGroupActivity.checkNeedStart(this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d("SimChatBaseActivity", "onPause: 暂停聊天");
        // Playback is stopped before unbinding. Errors are ignored so that pausing always
        // completes.
        if (this.audioBuilder != null) {
            try {
                this.audioBuilder.stopMusic();
            } catch (Exception ignored) {

            }
        }
        if (msgAdapter != null) {
            msgAdapter.hidePopupMenu();
        }
        // Unbinds only after onServiceConnected has set audioBuilder. Because audioBuilder is
        // never cleared, a later pause can try to unbind again, and that exception is swallowed.
        if (this.audioServiceConnection != null && this.audioBuilder != null) {
            try {
                unbindService(this.audioServiceConnection);
            } catch (Exception ignored) {

            }
        }
        super.onPause();
    }
}
