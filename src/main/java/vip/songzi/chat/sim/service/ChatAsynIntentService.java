/*
 * Runs chat uploads and related network jobs on an IntentService worker thread. Static starter
 * methods pack arguments into Intent extras under an action string, and onHandleIntent reads the
 * action and passes the extras to one private handler. Every upload handler posts a multipart form
 * to the "chat/uploadImage" endpoint with an asynchronous OkHttp call. On a usable URL in the
 * reply it sends a message through App.mSocket; otherwise it stores an ImMessage with send state 2
 * through SugarDBHelper and, for most kinds, sends a local broadcast keyed by msgId. Results of
 * plain file uploads go out as EventBus UploadEvents instead, and the command red packet handler
 * coordinates its callbacks through two static flags.
 */
package vip.songzi.chat.sim.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.broadcast.eventbus.UploadEvent;
import vip.songzi.chat.sim.contentbeans.AudioBean;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.sim.contentbeans.LocationBean;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.contentbeans.VideoBean;
import vip.songzi.chat.sim.contentbeans.VideoLocalBean;
import vip.songzi.chat.sim.entitys.SimMsgImgExtra;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.NetworkHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.eventbeans.CollectEventBean;
import vip.songzi.chat.tools.okhttp.ProgressRequestBody;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.tools.resultbean.beans.RedPackStatusBean;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ChatAsynIntentService extends IntentService {

    /**
     * Log tag for this service; the one log that prints the decoded image size uses the tag "www"
     * instead.
     */
    private static final String TAG = "ChatAsynIntentService";
    /**
     * Action that dispatches to handleActionLoadMsg, which does nothing but write a log line.
     */
    private static final String ACTION_LOAD_MSG = "vip.songzi.chat.sim.service.action.LOAD_MSG";
    /**
     * Action whose handler turns a JSON array of message ids into a list of {"id": ...} objects
     * and sends it over App.mSocket.
     */
    private static final String ACTION_SEND_REC_MSG = "vip.songzi.chat.sim.service.action.SEND_REC_MSG";
    /**
     * Action for uploading one image and, when the server returns a URL, sending it as a message
     * with width and height attached.
     */
    private static final String ACTION_SEND_IMAGE_MSG = "vip.songzi.chat.sim.service.action.SEND_IMAGE_MSG";
    /**
     * Action for uploading any number of local files in one request; its outcome is posted on the
     * default EventBus, not broadcast.
     */
    private static final String ACTION_UPLOAD_FILES = "vip.songzi.chat.sim.service.action.UPLOAD_FILES";
    /**
     * Action for uploading a voice recording and sending an AudioBean that carries the returned
     * URL and the duration.
     */
    private static final String ACTION_SEND_AUDIO_MSG = "vip.songzi.chat.sim.service.action.SEND_AUDIO_MSG";
    /**
     * Action for a file message; its handler stores the message locally before the upload starts.
     */
    private static final String ACTION_SEND_FILE_MSG = "vip.songzi.chat.sim.service.action.SEND_FILE_MSG";
    /**
     * Action for uploading a location snapshot image and sending a LocationBean with the returned
     * URL, address and coordinates.
     */
    private static final String ACTION_SEND_LOCATION_MSG = "vip.songzi.chat.sim.service.action.SEND_LOCATION_MSG";
    /**
     * Action for a burn image; it follows the image flow but has no progress reports and
     * broadcasts only on a transport failure.
     */
    private static final String ACTION_SEND_BURN_MSG = "vip.songzi.chat.sim.service.action.SEND_BURN_MSG";
    /**
     * Action for trying the red packets whose command matches a given string, opening at most one
     * of them.
     */
    private static final String ACTION_OPEN_COMMAND_RED_PACKET = "vip.songzi.chat.sim.service.action.OPEN_COMMAND_RED_PACKET";
    private static final String ACTION_MULTI_DELETE = "vip.songzi.chat.sim.service.action.MULTI_DELETE";
    /**
     * Action for adding a list of favorites, one server request per entry.
     */
    private static final String ACTION_MULTI_COLLECT = "vip.songzi.chat.sim.service.action.MULTI_COLLECT";

    /**
     * Action for uploading a video together with its cover image in a single multipart request.
     */
    private static final String ACTION_SEND_VIDEO_MSG = "vip.songzi.chat.sim.service.action.SEND_VIDEO_MSG";
    //文件列表
    private static final String ACTION_PARAM_FILE_PATHS = "filePaths";

    /**
     * Extra key for the list of CollectEventBean entries, stored as a Serializable extra.
     */
    private static final String ACTION_PARAM_MULTI_COLLECT = "multiCollect";

    //发送已读信息参数
    //聊天id
    private static final String ACTION_PARAM_CHAT_ID = "chatId";
    //对话类型
    private static final String ACTION_PARAM_MSG_CHAT_TYPE = "chatType";
    //消息id
    private static final String ACTION_PARAM_MSG_ID = "msgId";

    //消息发送时间
    private static final String ACTION_PARAM_MSG_SEND_TIME = "sendTime";
    //文件的本地路径
    private static final String ACTION_PARAM_FILE_PATH = "filePath";

    //文件大小
    private static final String ACTION_PARAM_FILE_SIZE = "fileSize";

    //文件消息的文件名
    private static final String ACTION_PARAM_FILE_Name = "fileName";
    //是否可以看
    private static final String ACTION_PARAM_FILE_CAN_LOOK = "fileCanLook";


    /**
     * Location extras are read back in onHandleIntent with getStringExtra, so a value put under
     * one of these keys is only seen by the handler when it was stored as a String.
     */
    private static final String ACTION_PARAM_LOCATION_LAT = "lat";
    /**
     * Extra key for the second coordinate; the handler passes its value into LocationBean.setLut.
     */
    private static final String ACTION_PARAM_LOCATION_LUT = "lut";
    /**
     * Extra key for the address text copied into the sent LocationBean.
     */
    private static final String ACTION_PARAM_LOCATION_ADDRESS = "address";


    //小视频的封面
    private static final String ACTION_PARAM_THUMB_PATH = "thumbPath";


    //口令红包列表
    private static final String ACTION_PARAM_OPEN_RED_PACKET_LIST = "packets";
    //口令红包的口令
    private static final String ACTION_PARAM_OPEN_RED_PACKET_COMMAND = "command";
    //口令红包的会话id
    private static final String ACTION_PARAM_OPEN_RED_PACKET_SESSION_ID = "sessionId";

    //是否正在执行 口令红包开始
    private static boolean isOpening = false;
    //是否抢到口令红包
    private static boolean hasOpenCommand = false;

    /**
     * Set in onCreate and used by every broadcast in this class, including those sent later from
     * OkHttp callback threads.
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * 加载离线消息
     */
    public static void startActionLoadMsg(Context context) {
        // Starts the service with only the action set; no extras are needed.
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_LOAD_MSG);
        context.startService(intent);
    }


    public static void startActionUploadFiles(Context context, String... uploadPaths) {
        // The vararg paths are copied into an ArrayList because Intent extras hold lists only as
        // ArrayList<String>.
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_UPLOAD_FILES);
        ArrayList<String> filePaths = new ArrayList<>();
        if (uploadPaths.length > 0) {
            for (int i = 0; i < uploadPaths.length; i++) {
                filePaths.add(uploadPaths[i]);
            }
        }
        // With no paths the method returns before startService, so this starter never hands the
        // handler an empty list.
        if (filePaths.size() == 0) {
            return;
        }
        intent.putStringArrayListExtra(ACTION_PARAM_FILE_PATHS, filePaths);
        context.startService(intent);
    }

    /**
     * 向通讯端发送已读消息状态
     *
     * @param context
     * @param chatId
     * @param chatType
     * @param messageIds
     */
    public static void startActionSendRecMsg(Context context, String chatId, int chatType, String messageIds) {
        // messageIds must be the text of a JSON array of strings, for example ["m1","m2"]; the
        // handler parses it back and sends nothing if it is empty or fails to parse.
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_SEND_REC_MSG);
        intent.putExtra(ACTION_PARAM_CHAT_ID, chatId);
        intent.putExtra(ACTION_PARAM_MSG_CHAT_TYPE, chatType);
        intent.putExtra(ACTION_PARAM_MSG_ID, messageIds);
        context.startService(intent);
    }

    /**
     * Queues an image upload; msgId and sendTime are passed through to the sent message and to any
     * locally stored record so both refer to the same chat item.
     */
    public static void startImageUploadAndSend(Context context, String chatId, int chatType, String msgId, long sendTime, String localPath) {
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_SEND_IMAGE_MSG);
        intent.putExtra(ACTION_PARAM_CHAT_ID, chatId);
        intent.putExtra(ACTION_PARAM_MSG_CHAT_TYPE, chatType);
        intent.putExtra(ACTION_PARAM_MSG_ID, msgId);
        intent.putExtra(ACTION_PARAM_MSG_SEND_TIME, sendTime);
        intent.putExtra(ACTION_PARAM_FILE_PATH, localPath);
        context.startService(intent);
    }

    /**
     * 上传阅后即焚图片 并且发送消息
     *
     * @param context
     * @param chatId
     * @param chatType
     * @param msgId
     * @param sendTime
     * @param localPath
     */
    public static void startBurnUploadAndSend(Context context, String chatId, int chatType, String msgId, long sendTime, String localPath) {
        // Same extras as the image starter, but the burn action picks a handler with a different
        // message kind and broadcast action.
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_SEND_BURN_MSG);
        intent.putExtra(ACTION_PARAM_CHAT_ID, chatId);
        intent.putExtra(ACTION_PARAM_MSG_CHAT_TYPE, chatType);
        intent.putExtra(ACTION_PARAM_MSG_ID, msgId);
        intent.putExtra(ACTION_PARAM_MSG_SEND_TIME, sendTime);
        intent.putExtra(ACTION_PARAM_FILE_PATH, localPath);
        context.startService(intent);
    }


    /**
     * 开始上传语音消息到服务器同时发送消息
     *
     * @param context
     * @param chatId
     * @param chatType
     * @param msgId
     * @param sendTime
     * @param localPath
     */
    public static void startAudioUploadAndSend(Context context, String chatId, int chatType, String msgId, long sendTime, String localPath, long audioTime) {
        // The duration is stored under the file size key as a long; the audio branch reads it back
        // with getLongExtra and a default of 0.
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_SEND_AUDIO_MSG);
        intent.putExtra(ACTION_PARAM_CHAT_ID, chatId);
        intent.putExtra(ACTION_PARAM_MSG_CHAT_TYPE, chatType);
        intent.putExtra(ACTION_PARAM_MSG_ID, msgId);
        intent.putExtra(ACTION_PARAM_MSG_SEND_TIME, sendTime);
        intent.putExtra(ACTION_PARAM_FILE_PATH, localPath);
        intent.putExtra(ACTION_PARAM_FILE_SIZE, audioTime);
        context.startService(intent);
    }


    /**
     * The cover path goes under its own key and the duration again under the file size key as a
     * long, read back with getLongExtra.
     */
    public static void startVideoUploadAndSend(Context context, String chatId, int chatType, String msgId, long sendTime, String localPath, String thumbPath, long videoTime) {
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_SEND_VIDEO_MSG);
        intent.putExtra(ACTION_PARAM_CHAT_ID, chatId);
        intent.putExtra(ACTION_PARAM_MSG_CHAT_TYPE, chatType);
        intent.putExtra(ACTION_PARAM_MSG_ID, msgId);
        intent.putExtra(ACTION_PARAM_MSG_SEND_TIME, sendTime);
        intent.putExtra(ACTION_PARAM_FILE_PATH, localPath);
        intent.putExtra(ACTION_PARAM_THUMB_PATH, thumbPath);
        intent.putExtra(ACTION_PARAM_FILE_SIZE, videoTime);
        context.startService(intent);
    }


    /**
     * Here the file size key holds a String, and the file branch reads it with getStringExtra; the
     * same key carries a long for audio and video, so each action must read it with its own type.
     */
    public static void startFileUploadAndSend(Context context, String chatId, int chatType, String msgId, long sendTime, String localPath, String fileName, boolean canLook, String fileSize) {
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_SEND_FILE_MSG);
        intent.putExtra(ACTION_PARAM_CHAT_ID, chatId);
        intent.putExtra(ACTION_PARAM_MSG_CHAT_TYPE, chatType);
        intent.putExtra(ACTION_PARAM_MSG_ID, msgId);
        intent.putExtra(ACTION_PARAM_MSG_SEND_TIME, sendTime);
        intent.putExtra(ACTION_PARAM_FILE_PATH, localPath);
        intent.putExtra(ACTION_PARAM_FILE_SIZE, fileSize);
        intent.putExtra(ACTION_PARAM_FILE_Name, fileName);
        intent.putExtra(ACTION_PARAM_FILE_CAN_LOOK, canLook);
        context.startService(intent);
    }


    /**
     * The bean's URL is the local path of the map image to upload; the handler replaces it with
     * the server URL before sending.
     */
    public static void startLocationUploadAndSend(Context context, String chatId, int chatType, String msgId, long sendTime, LocationBean bean) {
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_SEND_LOCATION_MSG);

        intent.putExtra(ACTION_PARAM_CHAT_ID, chatId);
        intent.putExtra(ACTION_PARAM_MSG_CHAT_TYPE, chatType);
        intent.putExtra(ACTION_PARAM_MSG_ID, msgId);
        intent.putExtra(ACTION_PARAM_MSG_SEND_TIME, sendTime);
        // Stored under the file path key so the location handler can open it as a File for the
        // multipart body.
        intent.putExtra(ACTION_PARAM_FILE_PATH, bean.getUrl());

        intent.putExtra(ACTION_PARAM_LOCATION_ADDRESS, bean.getAddr());
        intent.putExtra(ACTION_PARAM_LOCATION_LAT, bean.getLat());
        intent.putExtra(ACTION_PARAM_LOCATION_LUT, bean.getLut());
        context.startService(intent);
    }

    /**
     * The packet list is passed as one JSON string and rebuilt in onHandleIntent with
     * JSON.parseArray into SimMsgRedPacket objects.
     */
    public static void startActionOpenCommandRedPacket(Context context, String sessionId, String command, List<SimMsgRedPacket> packets) {
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_OPEN_COMMAND_RED_PACKET);
        intent.putExtra(ACTION_PARAM_OPEN_RED_PACKET_LIST, JSON.toJSONString(packets));
        intent.putExtra(ACTION_PARAM_OPEN_RED_PACKET_COMMAND, command);
        intent.putExtra(ACTION_PARAM_OPEN_RED_PACKET_SESSION_ID, sessionId);
        context.startService(intent);
    }

    /**
     * The cast to Serializable needs the runtime list type to implement Serializable, as ArrayList
     * does; otherwise it throws ClassCastException here in the caller.
     */
    public static void startActionMultiCollect(Context context, List<CollectEventBean> collectList) {
        Intent intent = new Intent(context, ChatAsynIntentService.class);
        intent.setAction(ACTION_MULTI_COLLECT);
        intent.putExtra(ACTION_PARAM_MULTI_COLLECT, (Serializable) collectList);
        context.startService(intent);
    }


    /**
     * The name given to super names the IntentService worker thread that runs onHandleIntent.
     */
    public ChatAsynIntentService() {
        super("ChatAsynIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread, one queued intent at a time. A null intent does nothing, and
        // an action that matches no branch falls through without effect.
        Log.d(TAG, "onHandleIntent: 00");
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD_MSG.equals(action)) {
                handleActionLoadMsg();
            } else if (ACTION_SEND_REC_MSG.equals(action)) {
                // Missing extras fall back to the getter defaults: chat type 0 and null strings.
                handleActionSendRecMessageId(intent.getStringExtra(ACTION_PARAM_CHAT_ID), intent.getIntExtra(ACTION_PARAM_MSG_CHAT_TYPE, 0), intent.getStringExtra(ACTION_PARAM_MSG_ID));
            } else if (ACTION_SEND_IMAGE_MSG.equals(action)) {
                handleActionUploadAndSendImage(intent.getStringExtra(ACTION_PARAM_CHAT_ID),
                        intent.getIntExtra(ACTION_PARAM_MSG_CHAT_TYPE, 0),
                        intent.getStringExtra(ACTION_PARAM_MSG_ID),
                        intent.getLongExtra(ACTION_PARAM_MSG_SEND_TIME, 0L),
                        intent.getStringExtra(ACTION_PARAM_FILE_PATH));
            } else if (ACTION_SEND_BURN_MSG.equals(action)) {
                handleActionUploadAndSendBurn(intent.getStringExtra(ACTION_PARAM_CHAT_ID),
                        intent.getIntExtra(ACTION_PARAM_MSG_CHAT_TYPE, 0),
                        intent.getStringExtra(ACTION_PARAM_MSG_ID),
                        intent.getLongExtra(ACTION_PARAM_MSG_SEND_TIME, 0L),
                        intent.getStringExtra(ACTION_PARAM_FILE_PATH));
            } else if (ACTION_SEND_AUDIO_MSG.equals(action)) {
                handleActionUploadAndSendAudio(intent.getStringExtra(ACTION_PARAM_CHAT_ID),
                        intent.getIntExtra(ACTION_PARAM_MSG_CHAT_TYPE, 0),
                        intent.getStringExtra(ACTION_PARAM_MSG_ID),
                        intent.getLongExtra(ACTION_PARAM_MSG_SEND_TIME, 0L),
                        intent.getStringExtra(ACTION_PARAM_FILE_PATH),
                        intent.getLongExtra(ACTION_PARAM_FILE_SIZE, 0L));
            } else if (ACTION_SEND_VIDEO_MSG.equals(action)) {
                handleActionUploadAndSendVideo(intent.getStringExtra(ACTION_PARAM_CHAT_ID),
                        intent.getIntExtra(ACTION_PARAM_MSG_CHAT_TYPE, 0),
                        intent.getStringExtra(ACTION_PARAM_MSG_ID),
                        intent.getLongExtra(ACTION_PARAM_MSG_SEND_TIME, 0L),
                        intent.getStringExtra(ACTION_PARAM_FILE_PATH),
                        intent.getStringExtra(ACTION_PARAM_THUMB_PATH),
                        intent.getLongExtra(ACTION_PARAM_FILE_SIZE, 0L));
            } else if (ACTION_SEND_FILE_MSG.equals(action)) {


                // The file branch reads its extras into locals before the call; each getter reads
                // the same keys the file starter wrote.
                final String chatId = intent.getStringExtra(ACTION_PARAM_CHAT_ID);
                final String filePath = intent.getStringExtra(ACTION_PARAM_FILE_PATH);
                final String fileName = intent.getStringExtra(ACTION_PARAM_FILE_Name);
                // getBooleanExtra defaults to false when the key is absent, so a missing flag
                // means the file is not marked viewable in the app.
                final Boolean canLook = intent.getBooleanExtra(ACTION_PARAM_FILE_CAN_LOOK, false);
                final String fileSize = intent.getStringExtra(ACTION_PARAM_FILE_SIZE);
                handleActionUploadAndSendFile(chatId,
                        intent.getIntExtra(ACTION_PARAM_MSG_CHAT_TYPE, 0),
                        intent.getStringExtra(ACTION_PARAM_MSG_ID),
                        intent.getLongExtra(ACTION_PARAM_MSG_SEND_TIME, 0L),
                        canLook, filePath, fileName, fileSize);
            } else if (ACTION_UPLOAD_FILES.equals(action)) {
                // The list comes from startActionUploadFiles, which never starts the service with
                // an empty list.
                handleActionUploadFiles(intent.getStringArrayListExtra(ACTION_PARAM_FILE_PATHS));
            } else if (ACTION_SEND_LOCATION_MSG.equals(action)) {
                handleActionUploadAndSendLocation(intent.getStringExtra(ACTION_PARAM_CHAT_ID),
                        intent.getIntExtra(ACTION_PARAM_MSG_CHAT_TYPE, 0),
                        intent.getStringExtra(ACTION_PARAM_MSG_ID),
                        intent.getLongExtra(ACTION_PARAM_MSG_SEND_TIME, 0L),
                        intent.getStringExtra(ACTION_PARAM_FILE_PATH),
                        intent.getStringExtra(ACTION_PARAM_LOCATION_ADDRESS),
                        intent.getStringExtra(ACTION_PARAM_LOCATION_LAT),
                        intent.getStringExtra(ACTION_PARAM_LOCATION_LUT));
            } else if (ACTION_OPEN_COMMAND_RED_PACKET.equals(action)) {
                // Reverses the JSON.toJSONString done in startActionOpenCommandRedPacket, giving
                // the handler fresh SimMsgRedPacket objects.
                List<SimMsgRedPacket> packets = JSON.parseArray(intent.getStringExtra(ACTION_PARAM_OPEN_RED_PACKET_LIST), SimMsgRedPacket.class);
                String command = intent.getStringExtra(ACTION_PARAM_OPEN_RED_PACKET_COMMAND);
                handleActionOpenCommandRedPackets(intent.getStringExtra(ACTION_PARAM_OPEN_RED_PACKET_SESSION_ID), command, packets);
            } else if (ACTION_MULTI_COLLECT.equals(action)) {
                // Unchecked cast of the Serializable extra back to the list type the collect
                // starter put in.
                handleActionMultiCollect((List<CollectEventBean>) intent.getSerializableExtra(ACTION_PARAM_MULTI_COLLECT));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: 服务启动");
        // Android calls onCreate before the first onHandleIntent, so this manager is set before
        // any handler or callback uses it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service may reach onDestroy while upload callbacks are still pending; those
        // callbacks keep using mLocalBroadcastManager, which holds a reference obtained from this
        // service.
        Log.d(TAG, "onDestroy: 服务结束");
    }

    /**
     * Writes one log line and starts no work.
     */
    private void handleActionLoadMsg() {
        Log.d(TAG, "handleActionLoadMsg: 异步拉去离线消息服务开始");
    }

    /**
     * 发送已读
     *
     * @param chatId     单聊对象id
     * @param chatType   单聊对象类型
     * @param messageIds 消息列表
     */
    private void handleActionSendRecMessageId(String chatId, int chatType, String messageIds) {
        // Stays empty unless at least one id is parsed, and an empty string blocks the send at the
        // end.
        String sendMssage = "";
        try {
            // Any exception while parsing or building the list is caught below and logged, which
            // leaves sendMssage empty.
            List<String> weightMsgIds = JSONArray.parseArray(messageIds, String.class);
            List<Map<String, Object>> maps = new ArrayList<>();
            if (weightMsgIds.size() > 0) {
                // Example: messageIds ["a","b"] become [{"id":"a"},{"id":"b"}], and that JSON text
                // is the payload sent.
                for (String m : weightMsgIds) {
                    Map<String, Object> mapM = new HashMap<>();
                    mapM.put("id", m);
                    maps.add(mapM);
                }
            }
            if (maps.size() > 0) {
                sendMssage = JSON.toJSONString(maps);
            }
        } catch (Exception e) {
            Log.e(TAG, "handleActionSendRecMessageId: 发送已读消息异常");
            LogHelper.save(e);
        }

        if (StringUtils.isNotBlank(sendMssage)) {
            Log.d(TAG, "handleActionSendRecMessageId: 发送消息已读服务" + sendMssage);
            // Sent with kind 33 plus the chat type and chat id; unlike the media handlers, this
            // call passes no sendTime or msgId.
            App.mSocket.sendMsg(sendMssage, 33, chatType, chatId);
        }
    }

    /**
     * 上传图片消息
     *
     * @param chatId
     * @param chatType
     * @param msgId
     * @param sendTime
     * @param localPath
     */
    private void handleActionUploadAndSendImage(final String chatId, final int chatType, final String msgId, final long sendTime, final String localPath) {
        // Image flow: build a one-part multipart body, wrap it for progress reports, and enqueue
        // it. The callback then either sends the URL with size data over the socket or stores the
        // message as unsent, broadcasting state to receivers keyed by msgId.
        try {
            final File file = new File(localPath);
            // A new client is built per upload with a 30 second connect timeout and a 300 second
            // read timeout, leaving room for slow uploads.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(300, java.util.concurrent.TimeUnit.SECONDS)
                    .build();

            // The single part is named "fileUpload", and its MIME type comes from
            // NetworkHelper.guessMimeType on the absolute path.
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileUpload", file.getName(), RequestBody.create(MediaType.parse(NetworkHelper.guessMimeType(file.getAbsolutePath())), file));
            MultipartBody multipartBody = multipartBodyBuilder.build();
            // Each progress report becomes a local broadcast with successful=false and
            // completed=false, so receivers can show a percentage before the outcome is known.
            ProgressRequestBody body = new ProgressRequestBody(multipartBody, new ProgressRequestBody.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    Log.d(TAG, "onProgress: 上传中" + progress);
                    Intent intent = new Intent("action.type.update.upload.state");
                    intent.putExtra("progress", progress);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", false);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            });
            // The full URL comes from ApiService.getRequestUrl with the relative path
            // "chat/uploadImage", the same path used by every upload in this class.
            Request request = new Request.Builder()
                    .url(ApiService.getInstance().getRequestUrl("chat/uploadImage"))
                    .post(body).build();

            // enqueue returns at once, so onHandleIntent ends before the upload does; both
            // callbacks run on an OkHttp thread, not on the service worker thread.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failure: the message is stored locally as an unsent image with
                    // send state 2, no remote URL and the local path kept for a later retry.
                    Log.d(TAG, "onFailure: 上传失败");
                    //保存到本地数据库
                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent("");
                    mMessage.setFilePath(localPath);
                    mMessage.setFileUrl("");
                    // Both the user id and the chat id must be decimal strings; a
                    // NumberFormatException here is thrown on the OkHttp thread, outside the try
                    // around the request setup.
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(3);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(3);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    // Failure broadcast: progress 100, successful true and completed false.
                    // Receivers tell success from failure by completed, which is true only on the
                    // upload success path.
                    Intent intent = new Intent("action.type.update.upload.state");
                    intent.putExtra("progress", 100);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Holds the image width and height sent as the message extra on success and
                    // stored with the record on the fallback path.
                    SimMsgImgExtra extraBean = new SimMsgImgExtra();

                    // The image size is read from the local file before the response is checked,
                    // so the stored record also carries width and height on failure. If the file
                    // cannot be decoded, decodeFile returns null and the size stays 0 by 0.
                    Bitmap imgBitmap = BitmapFactory.decodeFile(localPath);
                    //设置图片高度和宽度
                    if (imgBitmap != null) {
                        extraBean.setW(imgBitmap.getWidth());
                        extraBean.setH(imgBitmap.getHeight());
                    }
                    Log.d("www", "上传图片的宽:" + extraBean.getW() + "上传图片的高：" + extraBean.getH());


                    // The socket send needs all of these: an HTTP 2xx, a JSON body with code 1, a
                    // non-null data object, and a non-blank first entry in data.info.
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is turned into a string a single
                        // time and parsed from that.
                        JSONObject mJson = JSONObject.parseObject(Objects.requireNonNull(response.body()).string());
                        if (mJson != null && mJson.getIntValue("code") == 1) {
                            JSONObject mData = mJson.getJSONObject("data");
                            if (mData != null) {
                                // This completed=true broadcast goes out before the URL is
                                // checked; if the URL turns out blank, a second broadcast with
                                // completed=false follows from the fallback below.
                                Intent intent = new Intent("action.type.update.upload.state");
                                intent.putExtra("progress", 100);
                                intent.putExtra("msgId", msgId);
                                intent.putExtra("successful", true);
                                intent.putExtra("completed", true);
                                mLocalBroadcastManager.sendBroadcast(intent);

                                // Only the first entry of info is used, since one file was sent.
                                JSONArray mArray = mData.getJSONArray("info");
                                String url = "";
                                if (mArray != null && mArray.size() > 0) {
                                    url = mArray.getString(0);
                                }
                                if (StringUtils.isNotBlank(url)) {
                                    // Sends the URL as the content with kind 3 and the size JSON
                                    // as the extra; the return skips the local unsent record.
                                    App.mSocket.sendMsgWithExtra(url, 3, chatType, chatId, sendTime, msgId, JSON.toJSONString(extraBean));
                                    return;
                                }
                            }
                        }
                    }
                    // Fallback for an HTTP error, a code other than 1, missing data or a blank
                    // URL; it stores the same fields as onFailure plus the size extra.
                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent("");
                    mMessage.setFilePath(localPath);
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(3);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(3);
                    mMessage.setExtra(JSON.toJSONString(extraBean));
                    // Writes the record through SugarDBHelper.insertOrUpdateMessage with send
                    // state 2 and the image's local path.
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    Intent intent = new Intent("action.type.update.upload.state");
                    intent.putExtra("progress", 100);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            // Catches setup errors only, such as a null path making new File throw; exceptions
            // inside the callbacks are not caught here.
            Log.e(TAG, "handleActionUploadAndSendImage: 上传失败");
            LogHelper.save(e);
        }
    }

    /**
     * 上传语音消息
     */
    private void handleActionUploadAndSendAudio(final String chatId, final int chatType, final String msgId, final long sendTime, final String localPath, final long audioTime) {
        // Voice flow: same request shape as the image flow with kind 16 and the audio broadcast
        // action. On success the local recording is deleted and an AudioBean with the URL and
        // duration is sent.
        try {
            final File file = new File(localPath);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(300, java.util.concurrent.TimeUnit.SECONDS)
                    .build();

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileUpload", file.getName(), RequestBody.create(MediaType.parse(NetworkHelper.guessMimeType(file.getAbsolutePath())), file));
            MultipartBody multipartBody = multipartBodyBuilder.build();
            ProgressRequestBody body = new ProgressRequestBody(multipartBody, new ProgressRequestBody.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    Log.d(TAG, "onProgress: 上传中" + progress);
                    // Progress goes out on the audio broadcast action, so audio receivers do not
                    // get image or video updates.
                    Intent intent = new Intent("action.type.update.upload.audio.state");
                    intent.putExtra("progress", progress);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", false);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            });
            Request request = new Request.Builder()
                    .url(ApiService.getInstance().getRequestUrl("chat/uploadImage"))
                    .post(body).build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: 上传失败");
                    //保存到本地数据库
                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent("");
                    mMessage.setFilePath(localPath);
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(16);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(16);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    // Unlike the image handler, this failure broadcast carries no progress extra,
                    // so receivers that read it get their own default value.
                    Intent intent = new Intent("action.type.update.upload.audio.state");
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // Body read once as a string; the parsed JSON is also logged in full.
                        JSONObject mJson = JSONObject.parseObject(Objects.requireNonNull(response.body()).string());
                        Log.d(TAG, "onResponse: " + mJson.toJSONString());
                        if (mJson != null && mJson.getIntValue("code") == 1) {
                            JSONObject mData = mJson.getJSONObject("data");
                            if (mData != null) {
                                Intent intent = new Intent("action.type.update.upload.audio.state");
                                JSONArray mArray = mData.getJSONArray("info");

                                String url = "";
                                if (mArray != null && mArray.size() > 0) {
                                    url = mArray.getString(0);
                                }

                                // Here the completed=true broadcast waits until the URL is known
                                // to be non-blank, so it is never followed by a failure broadcast
                                // for the same upload.
                                if (StringUtils.isNotBlank(url)) {
                                    intent.putExtra("msgId", msgId);
                                    intent.putExtra("successful", true);
                                    intent.putExtra("completed", true);
                                    mLocalBroadcastManager.sendBroadcast(intent);
                                    //发送的是语音的相对地址
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    // The bubble skin comes from CurrentUserUtils.msgSkin, so the
                                    // receiving side can draw the sender's chosen style.
                                    AudioBean audioBean = new AudioBean();
                                    audioBean.setMessageBubbleName(CurrentUserUtils.msgSkin());
                                    // The duration becomes text by string concatenation, for
                                    // example 12 turns into "12".
                                    audioBean.setTime(audioTime + "");
                                    audioBean.setUrl(url);
                                    // Sent with kind 16 and the original sendTime and msgId, so
                                    // the socket message matches the item already shown in the
                                    // chat.
                                    App.mSocket.sendMsg(JSON.toJSONString(audioBean), 16,
                                            chatType, chatId, sendTime, msgId);
                                    return;
                                }
                            }
                        }
                    }

                    // Fallback when the upload returned no usable URL: store the voice message as
                    // unsent with its local path, as in onFailure.
                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent("");
                    mMessage.setFilePath(localPath);
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(16);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(16);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    Intent intent = new Intent("action.type.update.upload.audio.state");
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "handleActionUploadAndSendAudio: 上传失败");
            LogHelper.save(e);
        }
    }

    /**
     * Video flow: the cover image and the video go up as two parts of one request. The reply's two
     * URLs are told apart by the ".mp4" suffix, and a VideoBean is sent with kind 30 when a video
     * URL was found.
     */
    private void handleActionUploadAndSendVideo(final String chatId, final int chatType, final String msgId, final long sendTime, final String localPath, final String thumbPath, final long videoTime) {
        try {
            final File file = new File(localPath);
            // A null cover path makes new File throw, which the outer catch logs before any
            // request is made.
            final File thumbFile = new File(thumbPath);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(300, java.util.concurrent.TimeUnit.SECONDS)
                    .build();

            // Both parts share the field name "fileUpload"; the cover is added before the video.
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileUpload", thumbFile.getName(), RequestBody.create(MediaType.parse(NetworkHelper.guessMimeType(thumbFile.getAbsolutePath())), thumbFile))
                    .addFormDataPart("fileUpload", file.getName(), RequestBody.create(MediaType.parse(NetworkHelper.guessMimeType(file.getAbsolutePath())), file));

            MultipartBody multipartBody = multipartBodyBuilder.build();
            // One progress stream covers both parts together, since the wrapper sees the whole
            // multipart body.
            ProgressRequestBody body = new ProgressRequestBody(multipartBody, new ProgressRequestBody.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    Log.d(TAG, "onProgress: 上传中" + progress);
                    Intent intent = new Intent("action.type.update.upload.video.state");
                    intent.putExtra("progress", progress);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", false);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            });
            Request request = new Request.Builder()
                    .url(ApiService.getInstance().getRequestUrl("chat/uploadImage"))
                    .post(body).build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: 上传失败");
                    //保存到本地数据库
                    VideoLocalBean localBean = new VideoLocalBean();
                    localBean.setFileUrl(localPath);

                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent(JSON.toJSONString(localBean));
                    mMessage.setFilePath("");
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    // Kind 30 is used for both messageType and type, the same value sent over the
                    // socket on success.
                    mMessage.setMessageType(30);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(30);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    Intent intent = new Intent("action.type.update.upload.video.state");
                    intent.putExtra("progress", 100);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        JSONObject mJson = JSONObject.parseObject(Objects.requireNonNull(response.body()).string());
                        Log.d(TAG, "onResponse:小视频上传成功 " + mJson.toJSONString());
                        // Unlike the image and voice handlers, this one does not check the parsed
                        // JSON for null before reading code.
                        if (mJson.getIntValue("code") == 1) {
                            JSONObject mData = mJson.getJSONObject("data");
                            if (mData != null) {
                                // Sent before the URLs are examined; when no video URL is found,
                                // the fallback broadcast with completed=false follows.
                                Intent intent = new Intent("action.type.update.upload.video.state");
                                intent.putExtra("progress", 100);
                                intent.putExtra("msgId", msgId);
                                intent.putExtra("successful", true);
                                intent.putExtra("completed", true);
                                mLocalBroadcastManager.sendBroadcast(intent);

                                VideoBean videoBean = new VideoBean();
                                // The duration passed in as videoTime is stored through
                                // setVideoSize.
                                videoBean.setVideoSize(videoTime);
                                JSONArray mArray = mData.getJSONArray("info");

                                // URLs are assigned only when exactly two come back. Example:
                                // ["c/1.jpg", "v/2.mp4"] sets the cover to the first and the video
                                // to the second, in either order; any other count leaves both
                                // unset and leads to the fallback.
                                if (mArray.size() == 2) {
                                    for (int i = 0; i < mArray.size(); i++) {
                                        String url = mArray.getString(i);
                                        // Any entry not ending in ".mp4" counts as the cover, so
                                        // the order of the server's list does not matter.
                                        if (mArray.getString(i).endsWith(".mp4")) {
                                            videoBean.setVideoUrl(url);
                                        } else {
                                            videoBean.setGetVideoBitmapUrl(url);
                                        }
                                    }
                                }
                                // If no .mp4 URL came back, the message is stored as unsent
                                // below, and the failure broadcast follows completed=true.
                                if (StringUtils.isNotBlank(videoBean.getVideoUrl())) {
                                    // Only the cover file is removed after a successful upload;
                                    // the video file at localPath stays on disk.
                                    if (thumbFile.exists()) {
                                        thumbFile.delete();
                                    }

                                    // Sends the VideoBean JSON with kind 30, the original sendTime
                                    // and msgId, then returns so no unsent record is written.
                                    App.mSocket.sendMsg(JSON.toJSONString(videoBean), 30,
                                            chatType, chatId, sendTime, msgId);
                                    return;
                                }
                            }
                        }
                    }
                    //保存到本地数据库
                    VideoLocalBean localBean = new VideoLocalBean();
                    // Fallback record: same VideoLocalBean content as onFailure, so a retry finds
                    // the local video in both cases.
                    localBean.setFileUrl(localPath);

                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent(JSON.toJSONString(localBean));
                    mMessage.setFilePath("");
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(30);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(30);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    // Failure broadcast on the video action with progress 100 and completed false,
                    // matching the onFailure broadcast.
                    Intent intent = new Intent("action.type.update.upload.video.state");
                    intent.putExtra("progress", 100);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                    // On an HTTP success the body was already read above, so it is logged only for
                    // an HTTP error.
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "onResponse: " + Objects.requireNonNull(response.body()).string());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "handleActionUploadAndSendVideo: 小视频上传失败");
            LogHelper.save(e);
        }
    }

    /**
     * 上传文件和向服务器发送消息
     *
     * @param chatId   对话id
     * @param chatType 对话类型
     * @param msgId    消息id
     * @param sendTime 消息发送时间
     * @param canLook  是否支持自带功能查看
     * @param filePath 文件的本地路径
     * @param fileName 文件名
     * @param fileSize 文件大小
     */
    private void handleActionUploadAndSendFile(final String chatId, final int chatType, final String msgId, final long sendTime, final boolean canLook, final String filePath, final String fileName, final String fileSize) {
        // File flow: the message is stored as unsent and a progress-0 broadcast is sent before the
        // request is built. On success a FileBean with the remote URL is sent with kind 4;
        // otherwise the record is rewritten, still unsent.
        try {
            final File file = new File(filePath);
            FileBean fileBean = new FileBean();
            // The initial bean has an empty URL and an empty finish flag, and it keeps the local
            // path so the file stays reachable until upload completes.
            fileBean.setFileUrl("");
            fileBean.setFileName(fileName);
            fileBean.setFinish("");
            fileBean.setCanLook(canLook);
            fileBean.setFileSize(fileSize);
            fileBean.setLocalPath(filePath);

            ImMessage mMessage = new ImMessage();
            mMessage.setContent(JSON.toJSONString(fileBean));
            mMessage.setFilePath(filePath);
            mMessage.setFileUrl("");
            mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
            mMessage.setDevType(1);
            mMessage.setFromname(CurrentUserUtils.userName());
            mMessage.setImageIconUrl(CurrentUserUtils.userHead());
            mMessage.setDestid(Long.parseLong(chatId));
            mMessage.setFromType(chatType);
            mMessage.setIsSelf(1);
            mMessage.setMessageType(4);
            mMessage.setMsgId(msgId);
            mMessage.setSendTime(sendTime);
            mMessage.setSendState(2);
            mMessage.setType(4);
            // Writing the record before uploading means the chat item exists locally from the
            // start; later callbacks update it by the same msgId through insertOrUpdateMessage.
            SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);

            // The file handler uses its own action string for every state broadcast, starting here
            // with progress 0.
            Intent intent = new Intent("ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE");
            intent.putExtra("progress", 0);
            intent.putExtra("msgId", msgId);
            intent.putExtra("successful", false);
            intent.putExtra("completed", false);
            mLocalBroadcastManager.sendBroadcast(intent);

            // The builder is passed through ProgressManager.getInstance().with before the timeouts
            // are set, unlike the other handlers, which build a plain client.
            OkHttpClient httpClient = ProgressManager.getInstance().with(new OkHttpClient.Builder()).
                    connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .build();


            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileUpload", file.getName(), RequestBody.create(MediaType.parse(NetworkHelper.guessMimeType(file.getAbsolutePath())), file));
            MultipartBody multipartBody = multipartBodyBuilder.build();
            // Progress reports reuse the file action with successful=false and completed=false, as
            // the pre-upload broadcast does.
            ProgressRequestBody body = new ProgressRequestBody(multipartBody, new ProgressRequestBody.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    Log.d(TAG, "onProgress: 文件上传中" + progress);
                    Intent intent = new Intent("ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE");
                    intent.putExtra("progress", progress);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", false);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            });
            Request request = new Request.Builder()
                    .url(ApiService.getInstance().getRequestUrl("chat/uploadImage"))
                    .post(body).build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: 文件上传失败");
                    //保存到本地数据库
                    FileBean fileBean = new FileBean();
                    fileBean.setFileUrl("");
                    fileBean.setFileName(fileName);
                    fileBean.setFinish("");
                    fileBean.setCanLook(canLook);
                    fileBean.setFileSize(fileSize);
                    fileBean.setLocalPath(filePath);

                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent(JSON.toJSONString(fileBean));
                    mMessage.setFilePath(filePath);
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(4);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(4);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    Intent intent = new Intent("ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE");
                    intent.putExtra("progress", 100);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        JSONObject mJson = JSONObject.parseObject(Objects.requireNonNull(response.body()).string());
                        Log.d(TAG, "onResponse:文件上传成功 " + mJson.toJSONString());
                        // No null check on the parsed JSON here, unlike the image and voice
                        // handlers.
                        if (mJson.getIntValue("code") == 1) {
                            JSONObject mData = mJson.getJSONObject("data");
                            if (mData != null) {
                                JSONArray mArray = mData.getJSONArray("info");

                                String url = "";
                                if (mArray != null && mArray.size() > 0) {
                                    url = mArray.getString(0);
                                }

                                // The completed=true broadcast is sent only once a non-blank URL
                                // is known, as in the voice flow.
                                if (StringUtils.isNotBlank(url)) {
                                    Intent intent = new Intent("ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE");
                                    intent.putExtra("progress", 100);
                                    intent.putExtra("msgId", msgId);
                                    intent.putExtra("successful", true);
                                    intent.putExtra("completed", true);
                                    mLocalBroadcastManager.sendBroadcast(intent);

                                    //发送的是文件路径,上传到服务器
                                    FileBean fileBean = new FileBean();
                                    // The sent bean carries the remote URL, sets finish to "0",
                                    // and still includes the local path of the sender's copy.
                                    fileBean.setFileUrl(url);
                                    fileBean.setFileName(fileName);
                                    fileBean.setFinish("0");
                                    //是否可以用自带功能查看文件
                                    fileBean.setCanLook(canLook);
                                    fileBean.setFileSize(fileSize);
                                    fileBean.setLocalPath(filePath);
                                    // Sent with kind 4, the type stored in every file record, plus
                                    // the original sendTime and msgId.
                                    App.mSocket.sendMsg(JSON.toJSONString(fileBean), 4,
                                            chatType, chatId, sendTime, msgId);
                                    return;
                                }
                            }
                        }
                    }
                    Log.d(TAG, "onResponse:文件上传失败 ");
                    // The fallback bean differs from the onFailure one only in its finish flag,
                    // "0" here against "" there.
                    FileBean fileBean = new FileBean();
                    fileBean.setFileUrl("");
                    fileBean.setFileName(fileName);
                    fileBean.setFinish("0");
                    //是否可以用自带功能查看文件
                    fileBean.setCanLook(canLook);
                    fileBean.setFileSize(fileSize);
                    fileBean.setLocalPath(filePath);

                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent(JSON.toJSONString(fileBean));
                    mMessage.setFilePath(filePath);
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(4);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(4);
                    // Overwrites the pre-upload record for this msgId with the fallback content,
                    // still with send state 2.
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    Intent intent = new Intent("ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE");
                    intent.putExtra("progress", 100);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                    // On an HTTP success the body was already read above, so it is logged only for
                    // an HTTP error.
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "onResponse: " + Objects.requireNonNull(response.body()).string());
                    }
                }
            });
        } catch (Exception e) {
            // Catches only setup errors thrown before enqueue; by then the pre-upload record and
            // progress-0 broadcast may already be out.
            Log.e(TAG, "handleActionUploadAndSendVideo: 小视频上传失败");
            LogHelper.save(e);
        }
    }

    /**
     * 上传文件
     *
     * @param filePaths
     */
    private void handleActionUploadFiles(ArrayList<String> filePaths) {
        // Batch flow: every path becomes one part of a single request with no progress reports.
        // The outcome is posted as an UploadEvent carrying the original paths and, on success, the
        // returned URLs.
        try {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(300, java.util.concurrent.TimeUnit.SECONDS)
                    .build();

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // A null list throws inside the try and is logged, and no event is posted for it.
            if (filePaths.size() > 0) {
                for (String fileLocalPath : filePaths) {
                    final File file = new File(fileLocalPath);
                    // Parts are added in list order, each under the field name "fileUpload".
                    multipartBodyBuilder.addFormDataPart("fileUpload", file.getName(), RequestBody.create(MediaType.parse(NetworkHelper.guessMimeType(file.getAbsolutePath())), file));
                }
            }
            // OkHttp refuses to build a multipart body with no parts; for an empty list that
            // exception is caught below and no event is posted.
            MultipartBody multipartBody = multipartBodyBuilder.build();
            Request request = new Request.Builder()
                    .url(ApiService.getInstance().getRequestUrl("chat/uploadImage"))
                    .post(multipartBody).build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: 上传失败");
                    // A transport failure posts Fail with the original paths and an empty list of
                    // uploaded URLs.
                    UploadEvent event = new UploadEvent();
                    event.setState(UploadEvent.UploadState.Fail);
                    event.setFilePaths(filePaths);
                    event.setUploadPaths(new ArrayList<>());
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        JSONObject mJson = JSONObject.parseObject(Objects.requireNonNull(response.body()).string());
                        Log.d(TAG, "onResponse:上传成功 " + mJson.toJSONString());
                        if (mJson.getIntValue("code") == 1) {
                            JSONObject mData = mJson.getJSONObject("data");
                            if (mData != null) {
                                JSONArray mArray = mData.getJSONArray("info");
                                ArrayList<String> uploadedPaths = new ArrayList<>();
                                // An empty info array, a code other than 1, or an HTTP error posts
                                // Fail below, as a transport failure does.
                                if (mArray.size() > 0) {
                                    // Copies every returned URL in server order; the count is not
                                    // compared with the number of local paths. Example: two paths
                                    // and two returned URLs give a Success event holding both
                                    // lists.
                                    for (int i = 0; i < mArray.size(); i++) {
                                        uploadedPaths.add(mArray.getString(i));
                                    }
                                    UploadEvent event = new UploadEvent();
                                    event.setState(UploadEvent.UploadState.Success);
                                    event.setFilePaths(filePaths);
                                    event.setUploadPaths(uploadedPaths);
                                    EventBus.getDefault().post(event);
                                    return;
                                }
                            }
                        }
                    }
                    // Fail event for every non-success outcome of a reply, shaped like the
                    // onFailure event.
                    UploadEvent event = new UploadEvent();
                    event.setState(UploadEvent.UploadState.Fail);
                    event.setFilePaths(filePaths);
                    event.setUploadPaths(new ArrayList<>());
                    EventBus.getDefault().post(event);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "handleActionUploadFiles: 上传失败");
            LogHelper.save(e);
        }
    }

    //上传阅后即焚图片 并且发送消息
    private void handleActionUploadAndSendBurn(final String chatId, final int chatType, final String msgId, final long sendTime, final String localPath) {
        // Burn flow: one image uploaded without a progress wrapper. On success the bare URL is
        // sent with kind 31; otherwise an unsent record with messageType 31 and type 3 is stored.
        try {
            final File file = new File(localPath);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(300, java.util.concurrent.TimeUnit.SECONDS)
                    .build();
            // The multipart body is posted directly, so no progress broadcasts are sent for burn
            // images.
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileUpload", file.getName(), RequestBody.create(MediaType.parse(NetworkHelper.guessMimeType(file.getAbsolutePath())), file))
                    .build();
            Request request = new Request.Builder()
                    .url(ApiService.getInstance().getRequestUrl("chat/uploadImage"))
                    .post(multipartBody).build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: 上传失败");
                    //保存到本地数据库
                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent("");
                    mMessage.setFilePath(localPath);
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    // messageType is 31 while type below stays 3, the same type the plain image
                    // records use.
                    mMessage.setMessageType(31);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(3);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    // This is the only broadcast in the burn flow; the success path and the
                    // fallback path send none.
                    Intent intent = new Intent("action.type.update.upload.burn.state");
                    intent.putExtra("progress", 100);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        JSONObject mJson = JSONObject.parseObject(Objects.requireNonNull(response.body()).string());
                        if (mJson != null && mJson.getIntValue("code") == 1) {
                            JSONObject mData = mJson.getJSONObject("data");
                            if (mData != null) {
                                JSONArray mArray = mData.getJSONArray("info");
                                String url = "";
                                if (mArray != null && mArray.size() > 0) {
                                    url = mArray.getString(0);
                                }
                                if (StringUtils.isNotBlank(url)) {
                                    // Unlike the other kinds, the content sent is the URL string
                                    // itself rather than a JSON bean.
                                    App.mSocket.sendMsg(url, 31, chatType, chatId, sendTime, msgId);
                                    return;
                                }
                            }
                        }
                    }
                    //保存到本地数据库
                    ImMessage mMessage = new ImMessage();
                    // Fallback record identical to the onFailure one, but no broadcast follows it.
                    mMessage.setContent("");
                    mMessage.setFilePath(localPath);
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(31);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(3);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "handleActionUploadAndSendBurn: 上传失败");
            LogHelper.save(e);
        }
    }

    /**
     * Location flow: uploads the map snapshot at localPath. On success it deletes the local image
     * and sends a LocationBean with the remote URL, address and both coordinates as kind 29; on
     * failure it stores an unsent kind 29 record.
     */
    private void handleActionUploadAndSendLocation(final String chatId, final int chatType, final String msgId, final long sendTime, final String localPath, final String addr, final String lat, final String lnt) {
        try {
            final File file = new File(localPath);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(300, java.util.concurrent.TimeUnit.SECONDS)
                    .build();
            // Posted without a progress wrapper, so only the failure broadcast below reports
            // state.
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileUpload", file.getName(), RequestBody.create(MediaType.parse(NetworkHelper.guessMimeType(file.getAbsolutePath())), file))
                    .build();
            Request request = new Request.Builder()
                    .url(ApiService.getInstance().getRequestUrl("chat/uploadImage"))
                    .post(multipartBody).build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: 上传失败");
                    //保存到本地数据库
                    ImMessage mMessage = new ImMessage();
                    mMessage.setContent("");
                    mMessage.setFilePath(localPath);
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(29);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(29);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                    // Broadcast only from the transport failure path; the fallback record further
                    // down is written without one.
                    Intent intent = new Intent("action.type.update.upload.location.state");
                    intent.putExtra("progress", 100);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("successful", true);
                    intent.putExtra("completed", false);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        JSONObject mJson = JSONObject.parseObject(Objects.requireNonNull(response.body()).string());
                        if (mJson != null && mJson.getIntValue("code") == 1) {
                            JSONObject mData = mJson.getJSONObject("data");
                            if (mData != null) {
                                JSONArray mArray = mData.getJSONArray("info");

                                String url = "";
                                if (mArray != null && mArray.size() > 0) {
                                    url = mArray.getString(0);
                                }

                                // The URL check gates both the local image deletion and the send,
                                // so the local copy survives any failed attempt.
                                if (StringUtils.isNotBlank(url)) {
                                    //删除本地历史缓存的地图图片
                                    try {
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // The bean is rebuilt from the handler's string arguments with
                                    // the server URL in place of the local path; the lnt argument
                                    // goes into setLut.
                                    LocationBean bean = new LocationBean();
                                    bean.setUrl(url);
                                    bean.setLut(lnt);
                                    bean.setLat(lat);
                                    bean.setAddr(addr);
                                    //待发送的图片地址进行发送
                                    App.mSocket.sendMsg(JSON.toJSONString(bean), 29,
                                            chatType, chatId, sendTime, msgId);
                                    return;
                                }

                            }
                        }
                    }

                    //保存到本地数据库
                    ImMessage mMessage = new ImMessage();
                    // Fallback record matching onFailure, with the local map image path kept for a
                    // retry.
                    mMessage.setContent("");
                    mMessage.setFilePath(localPath);
                    mMessage.setFileUrl("");
                    mMessage.setFromid(Long.parseLong(CurrentUserUtils.userId()));
                    mMessage.setDevType(1);
                    mMessage.setFromname(CurrentUserUtils.userName());
                    mMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    mMessage.setDestid(Long.parseLong(chatId));
                    mMessage.setFromType(chatType);
                    mMessage.setIsSelf(1);
                    mMessage.setMessageType(29);
                    mMessage.setMsgId(msgId);
                    mMessage.setSendTime(sendTime);
                    mMessage.setSendState(2);
                    mMessage.setType(29);
                    SugarDBHelper.getInstance().insertOrUpdateMessage(mMessage);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "handleActionUploadAndSendLocation: 上传失败");
            LogHelper.save(e);
        }
    }

    /**
     * Tries the packets whose command equals the given one, in list order, with at most one status
     * or open request in flight. The worker thread waits on isOpening between packets and stops
     * once hasOpenCommand shows a packet was opened.
     */
    private void handleActionOpenCommandRedPackets(String sessionId, String command, List<SimMsgRedPacket> packets) {
        // Both flags are static and reset at the start of each request.
        hasOpenCommand = false;
        isOpening = false;
        // A null packet list makes size() throw here; nothing in this handler catches it.
        for (int i = 0; i < packets.size(); i++) {
            final RedPacketBean content = packets.get(i).getContent();
            // StringUtils.equals treats two nulls as equal and a single null as different.
            if (StringUtils.equals(content.getCommand(), command)) {
                // Polls every 200 ms until the callbacks of the previous packet clear isOpening.
                // Example: if packet A's status query takes 500 ms, the loop sleeps about three
                // times before checking packet B.
                while (isOpening) {
                    try {
                        Thread.sleep(200L);
                        Log.d(TAG, "handleActionOpenCommandRedPackets: 阻塞中...");
                    } catch (InterruptedException e) {
                        // An interrupt is printed and ignored, and the loop keeps waiting.
                        e.printStackTrace();
                    }
                }

                // Set by a successful open of an earlier packet, so no further packet is tried
                // once one has been opened.
                if (hasOpenCommand) {
                    return;
                }
                // Raised before the asynchronous status query so the next matching packet waits;
                // each exit path of the callbacks lowers it again.
                isOpening = true;
                //先查询口令红包状态,未领取时再自动打开
                ApiService.getInstance().getPacketStatus("" + content.getRedPacketId(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "onFailure: 自动开口令红包信息查询失败");
                        // A failed status query clears the flag so the loop can move on to the
                        // next matching packet.
                        isOpening = false;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body is read once as text and parsed below.
                            String jsonStr = response.body().string();
                            RedPackStatusBean bean = null;
                            try {
                                // Parse errors are swallowed, leaving bean null, which falls
                                // through to clearing isOpening.
                                bean = JSON.parseObject(jsonStr, RedPackStatusBean.class);
                            } catch (Exception e) {
                            }
                            // Only a reply with code 1 and data status 0 leads to an open request;
                            // any other status skips this packet.
                            if (bean != null && bean.getCode() == 1 && bean.getData().getStatus() == 0) {
                                // The open request runs asynchronously as well, and its callback
                                // takes over clearing isOpening.
                                ApiService.getInstance().openRedPacket("" + content.getRedPacketId(), new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.d(TAG, "onFailure: 自动开口令红包失败");
                                        // A failed open clears the flag so the next matching
                                        // packet can be tried.
                                        isOpening = false;
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        if (response.isSuccessful()) {
                                            String jsonRes = response.body().string();
                                            // The reply is parsed by Util.parseRequest; only a
                                            // non-null result with code 1 counts as opened.
                                            ResponseInfoBean infoBean = Util.parseRequest(jsonRes);
                                            if (infoBean != null) {
                                                if (infoBean.getCode() == 1) {
                                                    // The broadcast carries the packet id and the
                                                    // session id so receivers can update the matching
                                                    // chat.
                                                    Intent intent = new Intent("action.type.open.command.red.packet");
                                                    intent.putExtra("redPacketId", content.getRedPacketId());
                                                    intent.putExtra(ACTION_PARAM_OPEN_RED_PACKET_SESSION_ID, sessionId);
                                                    mLocalBroadcastManager.sendBroadcast(intent);
                                                    // hasOpenCommand is set before isOpening is cleared,
                                                    // so a loop that stops waiting on isOpening already
                                                    // sees the success and returns instead of trying the
                                                    // next packet.
                                                    hasOpenCommand = true;
                                                    isOpening = false;
                                                    return;
                                                }
                                            }
                                        }
                                        // Any open reply other than code 1 clears the flag without
                                        // setting hasOpenCommand, and the loop tries the next
                                        // match.
                                        isOpening = false;
                                    }
                                });
                                return;
                            }
                        }
                        // Runs on every path of the status response that does not queue the open
                        // request; an open request clears the flag itself when it finishes.
                        isOpening = false;
                    }
                });
            }
        }
    }


    /**
     * Queues one addFavorite request per entry, in list order, without waiting for replies; the
     * outcome of each is only logged on failure.
     */
    private void handleActionMultiCollect(List<CollectEventBean> collectList) {
        try {
            for (int i = 0; i < collectList.size(); i++) {
                CollectEventBean bean = collectList.get(i);
                // Category, content and sender id, name and avatar URL are taken from each bean as
                // they are.
                ApiService.getInstance().addFavorite(bean.getCategory(), bean.getContent(), bean.getFromId(), bean.getFromName(), bean.getFromHeadUrl(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "onFailure: 批量添加收藏失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A successful reply leads to no action or broadcast.
                        if (response.isSuccessful()) {
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A fixed new exception is saved instead of the caught one, so the stored log shows
            // only this message.
            LogHelper.save(new Exception("multi collect error"));
        }
    }


    /**
     * 上传图片信息
     */
    public class UploadImageBean {
        /**
         * Non-static inner class, so an instance can only be created through an instance of this
         * service; it holds the message id, send time and local path of an image.
         */
        private String msgId;
        private long sendTime;
        private String localPath;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
