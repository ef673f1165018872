/*
 * With no @SerializedName, Gson's default mapping ties the JSON keys to the field names, so
 * trans_result and dst must keep those exact spellings; the list holds fanyiContent items, each
 * with one dst String, and is null when the key is missing.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class FanYiBean implements Serializable {
    @Expose
    private List<fanyiContent> trans_result;

    public List<fanyiContent> getTrans_result() {
        return trans_result;
    }

    public void setTrans_result(List<fanyiContent> trans_result) {
        this.trans_result = trans_result;
    }

    public static class fanyiContent implements Serializable {
        @Expose
        private String dst;

        public String getDst() {
            return dst;
        }

        public void setDst(String dst) {
            this.dst = dst;
        }
    }
}
