/*
 * Models a memorandum history reply in three levels: a string code plus a DataEntity, whose list
 * holds ListEntity records, each carrying its own event_list of EventListEntity items. Gson maps
 * JSON keys to field names exactly, which is why several fields keep snake_case names such as
 * last_menstrual_time. No level derives or checks anything, and a missing object or array simply
 * leaves its field null. Callers therefore walk data, list and event_list with null checks.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MemorandumSettingHistoryEntity implements Serializable {
    /**
     * Returned as a string, so any success test is a string comparison made by the caller.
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

    /**
     * Wraps only the list. A reply whose data has no list key yields a DataEntity whose list is
     * null rather than empty.
     */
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
         * One record in the history list, combining user and name fields with the menstrual_* and
         * ovulation_warn settings and the events attached to that record.
         */
        public static class ListEntity implements Serializable {
            /**
             * Declared with the fully qualified nested name, which refers to the same
             * EventListEntity type defined at the bottom of this class.
             */
            @Expose
            private List<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity> event_list;

            @Expose
            private String femaleName;

            @Expose
            private String id;

            /**
             * last_menstrual_time and last_menstrual_timestamp are two separate strings. Nothing
             * here keeps them consistent, so setting one leaves the other unchanged.
             */
            @Expose
            private String last_menstrual_time;

            @Expose
            private String last_menstrual_timestamp;

            @Expose
            private String maleName;

            /**
             * Cycle length and day count arrive as strings, so arithmetic needs Integer.parseInt,
             * which throws NumberFormatException on null or non-numeric text.
             */
            @Expose
            private String menstrual_cycle;

            @Expose
            private String menstrual_days;

            /**
             * menstrual_warn and ovulation_warn are primitives, so an absent key reads as 0.
             */
            @Expose
            private int menstrual_warn;

            @Expose
            private String nickName;

            @Expose
            private int ovulation_warn;

            /**
             * userId is kept alongside femaleName, maleName and nickName as an independent string;
             * no lookup ties them together.
             */
            @Expose
            private String userId;

            public List<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity> getEvent_list() {
                return event_list;
            }

            public void setEvent_list(List<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity> event_list) {
                this.event_list = event_list;
            }

            public String getFemaleName() {
                return femaleName;
            }

            public void setFemaleName(String femaleName) {
                this.femaleName = femaleName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLast_menstrual_time() {
                return last_menstrual_time;
            }

            public void setLast_menstrual_time(String last_menstrual_time) {
                this.last_menstrual_time = last_menstrual_time;
            }

            public String getLast_menstrual_timestamp() {
                return last_menstrual_timestamp;
            }

            public void setLast_menstrual_timestamp(String last_menstrual_timestamp) {
                this.last_menstrual_timestamp = last_menstrual_timestamp;
            }

            public String getMaleName() {
                return maleName;
            }

            public void setMaleName(String maleName) {
                this.maleName = maleName;
            }

            public String getMenstrual_cycle() {
                return menstrual_cycle;
            }

            public void setMenstrual_cycle(String menstrual_cycle) {
                this.menstrual_cycle = menstrual_cycle;
            }

            public String getMenstrual_days() {
                return menstrual_days;
            }

            public void setMenstrual_days(String menstrual_days) {
                this.menstrual_days = menstrual_days;
            }

            public int getMenstrual_warn() {
                return menstrual_warn;
            }

            public void setMenstrual_warn(int menstrual_warn) {
                this.menstrual_warn = menstrual_warn;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getOvulation_warn() {
                return ovulation_warn;
            }

            public void setOvulation_warn(int ovulation_warn) {
                this.ovulation_warn = ovulation_warn;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * Same shape as MemorandumSettingEntity, except that the repeat count is named
             * repetition here. The JSON key therefore differs, and values must be copied field by
             * field between the two types.
             */
            public static class EventListEntity implements Serializable {
                @Expose
                private String content;

                @Expose
                private String id;

                /**
                 * Both read flags are strings, not booleans, so their values are compared as text.
                 */
                @Expose
                private String isFirstRead;

                @Expose
                private String isSecondRead;

                /**
                 * Primitive int; an absent repetition key leaves it 0, as with type below.
                 */
                @Expose
                private int repetition;

                /**
                 * time is returned exactly as set; no format is enforced.
                 */
                @Expose
                private String time;

                @Expose
                private int type;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIsFirstRead() {
                    return isFirstRead;
                }

                public void setIsFirstRead(String isFirstRead) {
                    this.isFirstRead = isFirstRead;
                }

                public String getIsSecondRead() {
                    return isSecondRead;
                }

                public void setIsSecondRead(String isSecondRead) {
                    this.isSecondRead = isSecondRead;
                }

                public int getRepetition() {
                    return repetition;
                }

                public void setRepetition(int repetition) {
                    this.repetition = repetition;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
