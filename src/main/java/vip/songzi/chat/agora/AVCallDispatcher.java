/*
 * Holds one EventBus subscriber bound to the application context, and register replaces it when
 * called with a different application. onAvCallEvent filters call events and hands them to
 * personCall or groupCall. These either answer busy or open the call screen, from the foreground
 * activity when there is one and from the application context otherwise, and then post a notice
 * through NotifyUtil. Both paths read the shared App.isAVCall and App.avCallObj call state.
 */
package vip.songzi.chat.agora;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.manager.AppManager;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import vip.songzi.chat.agora.activity.VideoCallActivity;
import vip.songzi.chat.agora.activity.VideoCallGroupActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.sim.contentbeans.GroupAvBean;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.NotifyUtil;

/**
 * 来电分发：IM 连接收到的音视频信令（MSocket 以事件 10005 发出，类型 150–171）中，
 * 别人发来的一对一呼叫（150 语音、151 视频）打开被叫界面 VideoCallActivity（chatMode 3 语音、4 视频），
 * 邀请了我的群组通话（163 语音、164 视频，内容为 GroupAvBean）打开 VideoCallGroupActivity；
 * 应用在后台时另发来电通知（NotifyUtil）。正在通话时，一对一呼叫回复对方忙线（170）。
 * 呼叫被取消或未接的记录（事件 10026）清除来电通知。
 * 由 MSocket.register 为应用注册，此后一直接收。
 */
public class AVCallDispatcher {
    private static final String TAG = "AVCallDispatcher";
    /**
     * The single registered subscriber; register replaces it and never adds a second one.
     */
    private static AVCallDispatcher instance;
    private final Context context;

    private AVCallDispatcher(Context context) {
        this.context = context;
    }

    public static synchronized void register(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept so the subscriber does not hold an activity; the given
        // context is the fallback when it has none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The same application is already registered, so repeated calls keep exactly one
        // subscriber.
        if (instance != null && instance.context == app) {
            return;
        }
        if (instance != null) {
            // The old subscriber is removed first, so events are not handled twice.
            EventBus.getDefault().unregister(instance);
        }
        instance = new AVCallDispatcher(app);
        EventBus.getDefault().register(instance);
    }

    /**
     * Delivered on the main thread, where the handlers start activities and read the shared call
     * flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvCallEvent(MessageEvent event) {
        try {
            if (event.getEventType() == ChatConstant.EVENT_AV_CALL && event.getMessage() instanceof ChatMessage) {
                ChatMessage msg = (ChatMessage) event.getMessage();
                String fromId = String.valueOf(msg.getFromtId());
                // The user's own messages echoed back are ignored, so a user never receives their
                // own call.
                if (StringUtils.equals(fromId, CurrentUserUtils.userId())) {
                    return;
                }
                int type = msg.getMessageType();
                // A fromtType of 2 marks a group message: one-to-one call types count only when it
                // is not 2, and group types only when it is.
                if ((type == 150 || type == 151) && msg.getFromtType() != 2) {
                    personCall(msg, fromId, type == 151);
                } else if ((type == 163 || type == 164) && msg.getFromtType() == 2) {
                    groupCall(msg, fromId, type == 164);
                }
            } else if (event.getEventType() == ChatConstant.EVENT_AV_CALL_CANCEL) {
                NotifyUtil.getInstance().removeAvCallNotice(context);
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    /**
     * 一对一来电：内容是声网频道名
     */
    private void personCall(ChatMessage msg, String fromId, boolean video) {
        // While a call is active the only reply is busy. A repeat from the caller already in the
        // call is ignored, because avCallObj holds chatId_chatType and one-to-one chats use type
        // 1; for example, caller 42 matches "42_1".
        if (App.isAVCall) {
            // 同一个人的呼叫已在接听界面里
            if (!StringUtils.equals(App.avCallObj, fromId + "_1")) {
                Log.d(TAG, "personCall: 忙线 " + fromId);
                App.mSocket.sendMsg("忙线中", AVCallConstant.AVCallTypeMediaBusy, 1, fromId);
            }
            return;
        }
        String chatMode = String.valueOf(video ? 4 : 3);
        String title = TextUtils.isEmpty(msg.getFromName()) ? fromId : msg.getFromName();
        Activity current = AppManager.getAppManager().currentActivity();
        // Starting from an activity keeps the call screen in that activity's task; with no
        // activity, the application context needs FLAG_ACTIVITY_NEW_TASK.
        Context from = current != null ? current : context;
        Intent intent = new Intent(from, VideoCallActivity.class);
        intent.putExtra("chatId", fromId);
        intent.putExtra("chatType", "1");
        intent.putExtra("chatMode", chatMode);
        intent.putExtra("chatRoomId", msg.getContent());
        intent.putExtra("chatRoomTitle", title);
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        NotifyUtil.getInstance().sendAvCallPersonNotice(context, fromId, chatMode, msg.getContent(), title, video);
    }

    /**
     * 群组通话邀请：内容是 GroupAvBean（content 邀请人 id，invite 被邀请成员 id 的 JSON 数组）
     */
    private void groupCall(ChatMessage msg, String fromId, boolean video) {
        GroupAvBean bean = JSON.parseObject(msg.getContent(), GroupAvBean.class);
        if (bean == null) {
            return;
        }
        List<String> invite = JSON.parseArray(bean.getInvite(), String.class);
        // Invites that do not list the current user, or that arrive during a call, are dropped
        // with no busy reply.
        if (invite == null || !invite.contains(CurrentUserUtils.userId()) || App.isAVCall) {
            return;
        }
        if (StringUtils.isBlank(bean.getContent())) {
            // A blank inviter id defaults to the sender.
            bean.setContent(fromId);
        }
        String groupId = String.valueOf(msg.getDestId());
        Activity current = AppManager.getAppManager().currentActivity();
        if (current != null) {
            VideoCallGroupActivity.start(current, groupId, bean);
        } else {
            // This path sets the extras directly, with the member role and join flags both false.
            Intent intent = new Intent(context, VideoCallGroupActivity.class);
            intent.putExtra(VideoCallGroupActivity.VideoCallGroupActivity_PARAM_GROUP_ID, groupId);
            intent.putExtra(VideoCallGroupActivity.VideoCallGroupActivity_PARAM_REQUEST_BEAN, bean);
            intent.putExtra(VideoCallGroupActivity.VideoCallGroupActivity_PARAM_MEMBER_ROLE, false);
            intent.putExtra(VideoCallGroupActivity.VideoCallGroupActivity_PARAM_MEMBER_JOIN, false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // The group name comes from the local Sugar table by destination id, and the id itself is
        // shown when the group is not stored.
        ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, msg.getDestId());
        NotifyUtil.getInstance().sendAvCallGroupNotice(context, groupId, msg.getFromName(), bean,
                group == null ? groupId : group.getName(), video);
    }
}
