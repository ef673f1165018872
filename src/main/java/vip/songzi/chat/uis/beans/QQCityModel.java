/*
 * Maps the nested JSON shape {"array":{"dict":[{"string":[...]}]}} through Gson. Each level is its
 * own class, and the field names match the keys array, dict and string. Each DictBean holds only a
 * list of plain Strings, so what each position in that list means is decided by the reader, not
 * here.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class QQCityModel implements Serializable {
    @Expose
    private ArrayBean array;

    public ArrayBean getArray() {
        return array;
    }

    public void setArray(ArrayBean array) {
        this.array = array;
    }

    public static class ArrayBean implements Serializable {
        @Expose
        private List<DictBean> dict;

        public List<DictBean> getDict() {
            return dict;
        }

        public void setDict(List<DictBean> dict) {
            this.dict = dict;
        }

        public static class DictBean implements Serializable {
            @Expose
            private List<String> string;

            public List<String> getString() {
                return string;
            }

            public void setString(List<String> string) {
                this.string = string;
            }
        }
    }
}
