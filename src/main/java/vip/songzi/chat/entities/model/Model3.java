/*
 * Nested JSON mapping: a top level with an array list and a key list, where each array entry holds
 * a dict list of Model1 values.
 */
package vip.songzi.chat.entities.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Model3 implements Serializable {
    @Expose
    private List<ArrayBean> array;

    @Expose
    private List<String> key;

    public List<ArrayBean> getArray() {
        return array;
    }

    public void setArray(List<ArrayBean> array) {
        this.array = array;
    }

    public List<String> getKey() {
        return key;
    }

    public void setKey(List<String> key) {
        this.key = key;
    }

    /**
     * Static and Serializable like its parent and Model1, so the whole tree can be serialized
     * together.
     */
    public static class ArrayBean implements Serializable {
        @Expose
        private List<Model1> dict;

        public List<Model1> getDict() {
            return dict;
        }

        public void setDict(List<Model1> dict) {
            this.dict = dict;
        }
    }
}
