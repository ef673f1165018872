/*
 * The outer class declares no fields; the data lives in the nested TTsLBs, which pairs a content
 * string with an unparsed sendTime string.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TimingTransmissionListBean implements Serializable {
    public static class TTsLBs implements Serializable {
        @Expose
        private String content;

        @Expose
        private String sendTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }
    }
}
