/*
 * Holds a session id string and an ordered list of type-name entries. Gson fills both through
 * their exposed fields.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class LiangSortItem implements Serializable {
    @Expose
    private String sessid;

    @Expose
    private List<ListBean> types;

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public List<ListBean> getTypes() {
        return types;
    }

    public void setTypes(List<ListBean> types) {
        this.types = types;
    }

    /**
     * One entry in types. Its only datum is typeName, which stays null when the JSON item lacks
     * that key.
     */
    public static class ListBean implements Serializable {
        @Expose
        private String typeName;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
