/*
 * Saves an incoming ChatMessage off the caller's thread and announces it on EventBus. saveMessage
 * queues doSave on the IO executor. doSave matches the type against ChatConstant lists in order,
 * and any exception it throws is caught and logged.
 */
package vip.songzi.chat.service.message;

import com.yuyh.library.utils.ThreadManager;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.tools.LogHelper;

public class MessageHelper {
    private static final String TAG = "MessageHelper";

    /**
     * Builds a new instance on every call; instances hold no state.
     */
    public static MessageHelper getInstance() {
        return new MessageHelper();
    }

    public void saveMessage(final ChatMessage message) {

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doSave(message);
                } catch (Exception e) {
                    try {
                        LogHelper.save(e);
                    } catch (Exception e1) {
                        LogHelper.save(e1);
                    }
                }
            }
        });
    }

    /**
     * 处理各类型消息
     * 无法处理的消息类型抛出异常
     */
    private boolean doSave(ChatMessage message) throws Exception {
        int messageType = message.getMessageType();

        // The first matching list wins, so 36-38, which are also in SystemNoticeMsgType, take the
        // feed branch.
        if (ChatConstant.ChatSaveMsgType.contains(messageType)) {//单聊/群聊消息（包括好友信息）
            message.save();
            EventBus.getDefault().post(new MessageEvent<ChatMessage>(message, ChatConstant.EVENT_NEW_MSG));
        } else if (ChatConstant.FriendNoticeMsgType.contains(messageType)) {//好友通知消息，不做处理
        } else if (ChatConstant.GroupNoticeMsgType.contains(messageType)) {//群组通知消息，不做处理
        } else if (ChatConstant.WalletNoticeMsgType.contains(messageType)) {//钱包通知消息，不做处理
        } else if (ChatConstant.FeedNoticeMsgType.contains(messageType)) {//朋友圈通知消息
            EventBus.getDefault().post(new MessageEvent<ChatMessage>(message, ChatConstant.EVENT_NEW_FEED_NOTICE));
        } else if (ChatConstant.SystemNoticeMsgType.contains(messageType)) {//系统通知消息，不做处理
        } else {
            //其他的肯定有消息要处理,抛异常
            throw new Exception("理消息类型：" + messageType + "处理异常");

        }
        // Reached only when no exception was thrown; saveMessage ignores the result.
        return true;
    }
}
