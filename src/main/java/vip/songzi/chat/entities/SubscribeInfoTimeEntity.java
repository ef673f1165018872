/*
 * Holds a "data.timeSection" array that Gson binds into TimeSectionEntity items, each with a key,
 * a display name and an integer number. The outer and DataEntity levels only wrap that list.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SubscribeInfoTimeEntity implements Serializable {
    @Expose
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Declared with the fully qualified nested name, which is the same type as plain
         * TimeSectionEntity.
         */
        @Expose
        private List<SubscribeInfoTimeEntity.DataEntity.TimeSectionEntity> timeSection;

        public List<SubscribeInfoTimeEntity.DataEntity.TimeSectionEntity> getTimeSection() {
            return timeSection;
        }

        public void setTimeSection(List<SubscribeInfoTimeEntity.DataEntity.TimeSectionEntity> timeSection) {
            this.timeSection = timeSection;
        }

        public static class TimeSectionEntity implements Serializable {
            @Expose
            private String key;

            @Expose
            private String name;

            /**
             * The only int among these fields. A missing key leaves 0, which can't be told apart
             * from a sent 0, and a value that is not an integer makes Gson's parse throw.
             */
            @Expose
            private int number;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }
}
