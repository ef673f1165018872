/*
 * Holds a reply of records under "data.list", each with book_ fields, a status, a treatment and
 * created_at, all as strings. Gson binds the reply in three levels: the outer code and data,
 * DataEntity with its list, and one ListEntity per element. The whole graph is Serializable, so it
 * can be passed as one object.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SubscribeRecordEntity implements Serializable {
    /**
     * Text, not a number, so compare it with equals(); a JSON 1 arrives as "1".
     */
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
        /**
         * Null when "list" is absent and empty for []; callers that show the records must handle
         * both cases.
         */
        @Expose
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity implements Serializable {
            @Expose
            private String book_date;

            /**
             * Stays text even if the server sends a number, so parse it before any arithmetic.
             */
            @Expose
            private String book_num;

            @Expose
            private String book_time_section;

            @Expose
            private String book_type;

            /**
             * Time values here and in book_date are unparsed strings. Sorting them as text orders
             * them correctly only when every value uses the same fixed-width format.
             */
            @Expose
            private String created_at;

            @Expose
            private String id;

            @Expose
            private String name;

            /**
             * The raw string as sent. No mapping to states happens here, so any comparison must
             * match the exact text.
             */
            @Expose
            private String status;

            @Expose
            private String treatment;

            public String getBook_date() {
                return book_date;
            }

            public void setBook_date(String book_date) {
                this.book_date = book_date;
            }

            public String getBook_num() {
                return book_num;
            }

            public void setBook_num(String book_num) {
                this.book_num = book_num;
            }

            public String getBook_time_section() {
                return book_time_section;
            }

            public void setBook_time_section(String book_time_section) {
                this.book_time_section = book_time_section;
            }

            public String getBook_type() {
                return book_type;
            }

            public void setBook_type(String book_type) {
                this.book_type = book_type;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTreatment() {
                return treatment;
            }

            public void setTreatment(String treatment) {
                this.treatment = treatment;
            }
        }
    }
}
