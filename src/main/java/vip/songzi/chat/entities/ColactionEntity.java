/*
 * The outer class declares no fields, so parsing JSON into it keeps nothing; each item's values
 * live in the nested ListBean, which must be the target type when parsing one item or a list of
 * them.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ColactionEntity implements Serializable {
    /**
     * Holds six exposed Strings per item; createTime stays as text, so any date parsing or
     * ordering by time is left to the caller, and a missing key leaves its field null.
     */
    public static class ListBean implements Serializable {
        @Expose
        private String category;

        @Expose
        private String content;

        @Expose
        private String createTime;

        @Expose
        private String fromHeadUrl;

        @Expose
        private String fromName;

        @Expose
        private String id;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFromHeadUrl() {
            return fromHeadUrl;
        }

        public void setFromHeadUrl(String fromHeadUrl) {
            this.fromHeadUrl = fromHeadUrl;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
