/*
 * Content of a text chat message as fastjson maps it: the message text and type, the ids of
 * mentioned users, bubble and font styling, a msgCodes string, and an optional nested MsgDataBean
 * with sticker data. MsgTypeBean lists the values that msgType is compared with. Its TextType
 * value is the empty string, which is also what InitStringFieldAsEmpty gives msgType when the key
 * is absent, so a message without a type matches TextType.
 */
package vip.songzi.chat.sim.contentbeans;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.Feature;

import java.util.List;

public class TextBean {
    /**
     * Stored as a plain String holding a MsgTypeBean value; nothing here checks it against the
     * enum, so unknown type text is kept as is.
     */
    @JSONField(parseFeatures = Feature.InitStringFieldAsEmpty)
    private String msgType;
    /**
     * @網友 時 的userid集合
     */
    private List<String> aiteId;
    /**
     * 消息内容。
     */
    @JSONField(parseFeatures = Feature.InitStringFieldAsEmpty)
    private String msgString;
    /**
     * 消息气泡名称。
     */
    @JSONField(name = "MessageBubbleName",parseFeatures = Feature.InitStringFieldAsEmpty)
    private String MessageBubbleName;

    /**
     * 消息颜色。
     */
    @JSONField(parseFeatures = Feature.InitStringFieldAsEmpty)
    private String msgColor;

    /**
     * 消息字体大小。
     */
    @JSONField(parseFeatures = Feature.InitStringFieldAsEmpty)
    private String msgFontSize;

    /**
     * Parsed like the other strings, giving an empty string rather than null when the key is
     * missing.
     */
    @JSONField(parseFeatures = Feature.InitStringFieldAsEmpty)
    private String msgCodes;

    /**
     * Has no parse default, so it stays null for messages that carry no nested data. The accessors
     * getMsg_data and setMsg_data give the property the name msg_data.
     */
    private MsgDataBean msg_data;
    /**
     * Maps each known message type to the string stored in msgType. Compare using getValue(), not
     * name(), since the two differ (FaceType against facetype).
     */
    public enum MsgTypeBean {
        FaceType("facetype"),
        WebType("webtype"),
        TextType("");
        private String value;

        public String getValue() {
            return value;
        }

        /**
         * Enum constants are shared single instances, so setValue changes the value that every
         * user of that constant sees afterwards.
         */
        public void setValue(String value) {
            this.value = value;
        }

        MsgTypeBean(String value) {
            this.value = value;
        }

    }
    /**
     * aiteId has no InitStringFieldAsEmpty default and is a list, so it is null when the key is
     * absent; check it before iterating.
     */
    public List<String> getAiteId() {
        return aiteId;
    }

    public void setAiteId(List<String> aiteId) {
        this.aiteId = aiteId;
    }

    public String getMessageBubbleName() {
        return MessageBubbleName;
    }

    public void setMessageBubbleName(String messageBubbleName) {
        MessageBubbleName = messageBubbleName;
    }

    public String getMsgColor() {
        return msgColor;
    }

    public void setMsgColor(String msgColor) {
        this.msgColor = msgColor;
    }

    public String getMsgFontSize() {
        return msgFontSize;
    }

    public void setMsgFontSize(String msgFontSize) {
        this.msgFontSize = msgFontSize;
    }

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public MsgDataBean getMsg_data() {
        return msg_data;
    }

    public void setMsg_data(MsgDataBean msg_data) {
        this.msg_data = msg_data;
    }

    public String getMsgCodes() {
        return msgCodes;
    }

    public void setMsgCodes(String msgCodes) {
        this.msgCodes = msgCodes;
    }

    /**
     * Nested sticker data: the sticker URL, a gif flag kept as text, a data id, and the width w
     * and height h. Because w and h are ints, they read as 0 when the JSON omits them.
     */
    public static class MsgDataBean {

        private String sticker_url;

        private String is_gif;

        private String data_id;

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        private int w;

        private int h;

        public String getSticker_url() {
            return sticker_url;
        }

        public void setSticker_url(String sticker_url) {
            this.sticker_url = sticker_url;
        }

        public String getIs_gif() {
            return is_gif;
        }

        public void setIs_gif(String is_gif) {
            this.is_gif = is_gif;
        }

        public String getData_id() {
            return data_id;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }
    }
}
