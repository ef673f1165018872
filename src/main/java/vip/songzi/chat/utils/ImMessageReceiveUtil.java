/*
 * Turns an incoming ImMessage into the row type the chat list uses to draw it. The one static
 * method sets the send state and then looks at the message type code. For most codes it picks one
 * of a pair of display types, depending on whether the sender id matches the current user's id.
 * File, voice and nested messages also read their JSON content: a file message is written back
 * with its finished flag cleared, and a voice message fills in its URL and duration. The same
 * object is changed in place and then returned.
 */
package vip.songzi.chat.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.VoiceEntivity;

public class ImMessageReceiveUtil {

    /**
     * 根据消息类型以及是否为自己发送的消息，设置聊天列表条目的显示类型
     */
    public static ImMessage changeMessageType(ImMessage messageType) {
        // The original content is read once, before the switch; the voice branch uses this text
        // both to parse and, if parsing fails, to show as plain text.
        String message = messageType.getContent();
        // Send state becomes 1 for every message, including codes that no case handles.
        messageType.setSendState(1);
        int type = messageType.getMessageType();
        // Fromid is made into a string by concatenation so it can be compared as text with
        // ToolsUtils.getMyUserId(). For example, fromid 1005 becomes "1005" and counts as the
        // user's own message only if the user id is exactly that text.
        String from_id = messageType.getFromid() + "";
        // Each case sets a display type, usually as a pair chosen by sender. A message type with
        // no case keeps whatever display type it already had.
        switch (type) {
            case 2:
                // Type 2 is shown as 1 when sent by the current user and as 0 when received.
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(1);
                } else {
                    messageType.setType(0);
                }
                break;
            case 3:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(3);
                } else {
                    messageType.setType(2);
                }
                break;
            //---------这里是聊天界面消息---文件type------------//
            case 4:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(25);
                } else {
                    messageType.setType(26);
                }
                String chatContent = messageType.getContent();
                // If the content is not valid JSON or parses to null, the content is kept as it is.
                FileMsgEntivity fileMsgEntivity = null;
                try {
                    // Gson fills only the fields that FileMsgEntivity declares; malformed JSON
                    // throws and leaves the content untouched.
                    fileMsgEntivity = new Gson().fromJson(chatContent, FileMsgEntivity.class);
                } catch (Exception e) {
                    fileMsgEntivity = null;
                }
                if (fileMsgEntivity != null) {
                    // Clearing the flag makes the file show as not finished. Because the content
                    // is serialised again from the entity, any incoming JSON fields the entity
                    // does not declare are dropped.
                    fileMsgEntivity.setFilished(false);
                    chatContent = new Gson().toJson(fileMsgEntivity);
                    messageType.setContent(chatContent);
                }
                break;
            //---------这里是聊天界面消息---语音type------------//
            case 16:
                try {
                    if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                        messageType.setType(5); //自己发送了语音消息
                    } else {
                        messageType.setType(4); //接收到语音消息
                    }
                    // Empty content makes Gson return null, so the getUrl call throws and goes to
                    // the fallback below, as malformed JSON does.
                    VoiceEntivity voiceEntivity = new Gson().fromJson(message, VoiceEntivity.class);
                    messageType.setUserVoiceUrl(voiceEntivity.getUrl());
                    messageType.setUserVoiceTime(voiceEntivity.getTime());
                } catch (Exception e) {
                    // 语音内容解析失败时按普通消息显示
                    if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                        messageType.setType(1);
                    } else {
                        messageType.setType(0);
                    }
                    messageType.setContent(message);
                }
                break;
            case 17:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(7);
                } else {
                    messageType.setType(6);
                }
                break;
            case 18:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(9);
                } else {
                    messageType.setType(10);
                }
                break;
            case 19:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(7);
                } else {
                    messageType.setType(6);
                }
                messageType.setType(8);
                break;
            case 20:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(12);
                } else {
                    messageType.setType(11);
                }
                break;
            case 21:
                // Types 21, 22, 24 and 70 each map to a single display type, whoever sent them.
                messageType.setType(13);
                break;
            case 22:
                messageType.setType(14);
                break;
            case 24:
                messageType.setType(32);
                break;
            case 28:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(37);
                } else {
                    messageType.setType(38);
                }
                break;
            case 29:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(15);
                } else {
                    messageType.setType(16);
                }
                break;
            case 30:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(27);
                } else {
                    messageType.setType(28);
                }
                break;
            case 31:
            // Types 31 and 39 share the same pair, 35 for own messages and 36 for received ones.
            case 39:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(35);
                } else {
                    messageType.setType(36);
                }
                break;
            case 32:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(17);
                } else {
                    messageType.setType(18);
                }
                break;
            //---------这里是聊天界面消息---消息嵌套type------------//
            case 34:
                MsgEntity msgEntity = null;
                try {
                    // If parsing fails or gives null, a type 34 message keeps its previous display
                    // type.
                    msgEntity = new Gson().fromJson(message, MsgEntity.class);
                } catch (Exception e) {
                    msgEntity = null;
                }
                if (msgEntity != null) {
                    // A nested message counts as carrying data if msgCodes is non-null and
                    // non-empty, or else if msg_data is present; both give 19/20, anything else
                    // gives 21/22. For example, {"msgCodes":""} with no msg_data, sent by the
                    // current user, gives 21.
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                            messageType.setType(19);
                        } else {
                            messageType.setType(20);
                        }
                    } else if (msgEntity.getMsg_data() != null) {
                        if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                            messageType.setType(19);
                        } else {
                            messageType.setType(20);
                        }
                    } else {
                        if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                            messageType.setType(21);
                        } else {
                            messageType.setType(22);
                        }
                    }
                }
                break;
            case 40:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(33);
                } else {
                    messageType.setType(34);
                }
                break;
            case 70:
                messageType.setType(40);
                break;
            case 190:
                if (TextUtils.equals(from_id, ToolsUtils.getMyUserId())) {
                    messageType.setType(50);
                } else {
                    messageType.setType(49);
                }
                break;
        }
        // This is the same instance that was passed in, so any caller holding it already sees the
        // changes.
        return messageType;
    }


}
