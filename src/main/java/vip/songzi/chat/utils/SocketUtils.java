/*
 * Sends a chat ImMessage over the shared App.socket and tracks whether it was delivered.
 * sendMessage first calls App.initSocket when no connected socket exists. The work then moves to a
 * pooled thread, where the message may be tagged for burning, is saved and is posted to EventBus
 * as a MessageEntivity. The timer step emits it on the "chat" event and queues a 3-second check on
 * socketSendHandler. An ack sets send state 1 and cancels the check; otherwise the check sets
 * state 2 and shows a toast. retryCount and runnable are shared by every send made through the
 * same instance.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.uis.beans.ExtraBean;

/**
 * 发送socket消息到服务器
 */

public class SocketUtils {

    private Socket mSocket;
    private Context mContext;
    /**
     * Built on the thread that constructs this object, which needs a Looper; the timeout check and
     * the connection-failure toast both run on that thread.
     */
    Handler socketSendHandler = new Handler();
    /**
     * Pending timeout check for the latest send, replaced on every send; removeCallbacks cancels
     * it on ack or on failure.
     */
    Runnable runnable;
    /**
     * 0 before the emit and 1 after it; finding 1 when the check fires means the send failed.
     */
    int retryCount = 0;


    /**
     * * 发送socket消息到服务器
     *
     * @param context
     * @param imMessage
     * @param isSaveDb  是否保存到数据库
     */
    public void sendMessage(Context context, ImMessage imMessage, boolean isSaveDb) {
        this.mContext = context;
        setSocket();
        socketSend(imMessage, isSaveDb);
    }


    /**
     * Passing isEntivity false skips reading the row back and posting it to EventBus; the
     * three-argument form always takes that step.
     */
    public void sendMessage(Context context, ImMessage imMessage, boolean isSaveDb, boolean isEntivity) {
        this.mContext = context;
        setSocket();
        socketSend(imMessage, isSaveDb, isEntivity);
    }

    /**
     * When no connected socket exists, this posts "1108" and reconnects with the first two
     * "___"-separated parts of the stored string, which must have at least two parts. The send
     * goes ahead at once, so it may still reach the not-connected branch.
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String[] userData = ToolsUtils.savesocketstr(mContext, "", "", 2).split("___");
            App.initSocket(userData[0], userData[1]);
        }
    }


    public void socketSend(ImMessage imMessage, boolean isSaveDb) {
        socketSend(imMessage, isSaveDb, true);
    }

    public void socketSend(ImMessage msg, boolean isSaveDb, boolean isEntivity) {

        if (msg == null) {
            return;
        }
        // Reset before the background work so each send gets one emit and one timeout check.
        retryCount = 0;

        ThreadManager.getCache().execute(new Runnable() {
            @Override
            public void run() {

                // Type 33 skips burn tagging, saving and the EventBus post, and goes straight to
                // emitting.
                if (msg.getMessageType() != 33) {

                    if (msg.getFromType() == 1) {
                        try {
                            //给从我端发送的消息定义是否为燃烧消息
                            ImFriendEntivity friendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, msg.getDestid());
                            // Tagging applies only when the friend found by destid has chatBurn
                            // "1" or "2". Type 106 then gets isBurn "0" and every other type gets
                            // "1"; any earlier extra is replaced and sendTime is set to now.
                            if (null != friendEntivity && (TextUtils.equals("1", friendEntivity.getChatBurn()) || TextUtils.equals("2", friendEntivity.getChatBurn()))) {

                                ExtraBean ExtraBean = new ExtraBean();
                                if (msg.getMessageType() == 106) {
                                    ExtraBean.setIsBurn("0");
                                } else {
                                    ExtraBean.setIsBurn("1");
                                    Log.i("0430", "getCloudMessage: =============00201=============----" + msg.getMsgId());
                                }
                                Gson gson = new Gson();
                                String json = gson.toJson(ExtraBean);
                                msg.setExtra(json);
                                msg.setSendTime(System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            // A failed lookup or serialization is only logged, and the message is
                            // still sent without the tag.
                            e.printStackTrace();
                        }
                    }

                    // Saved after tagging so the stored row keeps the burn extra and the new send
                    // time.
                    if (isSaveDb) {
                        msg.save();
                    }

                    if (isEntivity) {
                        // 发送消息或者接收消息后通知消息列表进行响应
                        ImMessage imMessage = ImMessage.findById(ImMessage.class, msg.getId());
                        // The row read back by msg.getId() is what gets posted and timed, so msg
                        // needs an id from this save or an earlier one.
                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                        EventBus.getDefault().post(messageEntivity);
                        socketSendTimer(imMessage);
                    } else {
                        socketSendTimer(msg);
                    }
                } else {
                    socketSendTimer(msg);
                }
            }
        });
    }


    private void socketSendTimer(final ImMessage imMessage) {

        // When this runs, retryCount is already 1, so socketSend takes the failure branch.
        runnable = new Runnable() {
            @Override
            public void run() {
                socketSend(imMessage);
            }
        };

        socketSend(imMessage);


    }

    private void socketSend(final ImMessage imMessage) {

        // For example, on the first call retryCount goes from 0 to 1 and the check is queued. If
        // no ack arrives within 3000 ms, the check calls this again, sees 1, sets state 2 and
        // toasts. A send therefore gets one emit and no resend.
        if (retryCount == 1) {
            imMessage.setSendState(2);
            if (imMessage.getMessageType() != 33) {
                imMessage.save();
            }
            ToolsUtils.showToast(mContext, "发送失败，请到聊天页面，重新发送！");
            socketSendHandler.removeCallbacks(runnable);
        } else {

            mSocket = App.socket;//重新去取一次连接好的socket
            retryCount++;
            // Queued before the emit so that a down socket or a lost ack still ends in the failure
            // branch after 3 s.
            socketSendHandler.postDelayed(runnable, 3000);
            if (mSocket == null || !mSocket.connected()) {
                // The first try runs on a pool thread, where a toast cannot be made; show it on the
                // handler's (main) thread.
                socketSendHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToolsUtils.showToast(mContext, "socket连接失败！");
                    }
                });

            } else {
                Log.i("wgd0130", "=====imMessage.getType()==========imMessage.getType()====" + imMessage.getType());
                // The ack callback runs on the socket client's thread. An ack that arrives after
                // the check has fired still sets state 1 and saves.
                mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                    @Override
                    public void call(Object... args) {
                        // 发送成功
                        imMessage.setSendState(1);
                        if (imMessage.getMessageType() != 33 && imMessage.getMessageType() != 169) {
                            imMessage.save();
                        }
                        socketSendHandler.removeCallbacks(runnable);
                    }
                });
            }
        }

    }
}
