/*
 * Wraps a list of message records parsed by Gson from a JSON object of the form {"list":[...]}.
 * Each element becomes a ListBean whose field names must match the JSON keys exactly, since no
 * field sets a different serialized name. The wrapper and the element both implement Serializable,
 * which Java serialization requires of every non-null nested object.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CloudImMessageData implements Serializable {
    @Expose
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一条云端消息：服务器转发时的各个字段（界面把整条转成 JSON 再读成 ImMessage）
     */
    public static class ListBean implements Serializable {
        /**
         * Only extra, isFired and msgId have accessors. The other fields are still filled and
         * written by Gson, which reads and sets fields directly rather than through getters.
         */
        @Expose
        private String fromId;

        @Expose
        private String destId;

        @Expose
        private String fromType;

        @Expose
        private String fromName;

        @Expose
        private String imageIconUrl;

        @Expose
        private String content;

        @Expose
        private String messageType;

        @Expose
        private String sendTime;

        @Expose
        private String extra;

        @Expose
        private String isFired;

        @Expose
        private String msgId;

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getIsFired() {
            return isFired;
        }

        public void setIsFired(String isFired) {
            this.isFired = isFired;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
