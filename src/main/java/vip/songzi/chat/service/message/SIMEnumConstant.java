/*
 * Defines the session kinds a chat can have as enum constants, each carrying an int code that is
 * separate from its declaration position.
 */
package vip.songzi.chat.service.message;

public class SIMEnumConstant {
    public enum SessionType {
        SIMSessionTypePrivateChat(1),//私聊，单聊
        SIMSessionTypeGroupChat(2),//群聊
        SIMSessionTypeSystemChat(3),//系统消息
        SIMSessionTypeChatRoom(4),//聊天室
        SIMSessionTypePublic(5),
        SIMSessionTypeOnlineServiceChat(6), //在线客服

        SIMSessionTypeNewFriendChat(101),//新的好友
        SIMSessionTypeFileAssistant(102),//文件助手

        SIMSessionTypeGroupNotice(201),//群通知
        SIMSessionTypeWalletNotice(301),//钱包通知
        SIMSessionTypeMessageAlert(355),//消息提醒
        SIMSessionTypeNews(399),//消息

        ;
        /**
         * Code passed by each constant, not its ordinal: SIMSessionTypeGroupNotice sits at ordinal
         * 8 but carries 201.
         */
        private int value;
        SessionType(int value) {
            this.value = value;
        }


    }
}
