/*
 * Maps a showapi response envelope: an integer result code next to a body that holds paging fields
 * and a list of SAxiaohuaBean items. Gson fills the nested Showapi_res_bodyBean from the
 * showapi_res_body object because the field names match the JSON keys directly, underscores
 * included.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ShowApiBaseBean<T> implements Serializable {
    @Expose
    private Showapi_res_bodyBean showapi_res_body;

    /**
     * Primitive, so a response without the code reads as 0.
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

    public static class Showapi_res_bodyBean implements Serializable {
        /**
         * Page numbers and ret_code arrive as strings and are kept that way; callers must parse
         * them before doing arithmetic.
         */
        @Expose
        private String allPages;

        /**
         * The list's element type is fixed to SAxiaohuaBean.
         */
        @Expose
        private List<SAxiaohuaBean> contentlist;

        @Expose
        private String currentPage;

        @Expose
        private String ret_code;

        public String getAllPages() {
            return allPages;
        }

        public void setAllPages(String allPages) {
            this.allPages = allPages;
        }

        public List<SAxiaohuaBean> getContentlist() {
            return contentlist;
        }

        public void setContentlist(List<SAxiaohuaBean> contentlist) {
            this.contentlist = contentlist;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public String getRet_code() {
            return ret_code;
        }

        public void setRet_code(String ret_code) {
            this.ret_code = ret_code;
        }
    }
}
