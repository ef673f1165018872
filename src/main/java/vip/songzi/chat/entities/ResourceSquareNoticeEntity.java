/*
 * Holds a reply whose "data.list" array Gson binds into ListEntity items, each a noticeId and a
 * title string. It uses the same code, data and list layout as the other list replies, and every
 * level is Serializable so the reply can travel as one object.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ResourceSquareNoticeEntity implements Serializable {
    @Expose
    private String code;

    @Expose
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        @Expose
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * Both fields are strings as received, and a missing key leaves null, so guard title
         * before displaying it.
         */
        public static class ListEntity implements Serializable {
            @Expose
            private String noticeId;

            @Expose
            private String title;

            public String getNoticeId() {
                return noticeId;
            }

            public void setNoticeId(String noticeId) {
                this.noticeId = noticeId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
