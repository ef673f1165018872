/*
 * Models a response with a top-level showapi_res_code and a showapi_res_body that holds ret_code
 * and a list of SAlishiContentBean. The field names keep their underscores because Gson matches
 * them to the JSON keys as written.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SAlishiBaseBean implements Serializable {
    @Expose
    private Showapi_res_bodyBean showapi_res_body;

    /**
     * Primitive int, so a missing code reads as 0 and cannot be told apart from a real 0.
     */
    @Expose
    private int showapi_res_code;

    public Showapi_res_bodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public void setShowapi_res_body(Showapi_res_bodyBean showapi_res_body) {
        this.showapi_res_body = showapi_res_body;
    }

    public int getShowapi_res_code() {
        return showapi_res_code;
    }

    public void setShowapi_res_code(int showapi_res_code) {
        this.showapi_res_code = showapi_res_code;
    }

    /**
     * ret_code is a second code inside the body, separate from showapi_res_code. Both are ints
     * that default to 0 when absent.
     */
    public static class Showapi_res_bodyBean implements Serializable {
        @Expose
        private List<SAlishiContentBean> list;

        @Expose
        private int ret_code;

        public List<SAlishiContentBean> getList() {
            return list;
        }

        public void setList(List<SAlishiContentBean> list) {
            this.list = list;
        }

        public int getRet_code() {
            return ret_code;
        }

        public void setRet_code(int ret_code) {
            this.ret_code = ret_code;
        }
    }
}
