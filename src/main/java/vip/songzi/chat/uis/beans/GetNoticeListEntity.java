/*
 * Holds one page of group notices from Gson: the notice list, the page number, the page count and
 * an editable flag. All three scalars are Strings, so paging logic must parse pageNo and
 * totalPage. Integer.parseInt throws NumberFormatException on null or non-numeric text.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GetNoticeListEntity implements Serializable {
    @Expose
    private String editable;

    /**
     * Null when the key is absent, which differs from an empty page.
     */
    @Expose
    private List<NoticeBean> list;

    @Expose
    private String pageNo;

    @Expose
    private String totalPage;

    public String getEditable() {
        return editable;
    }

    public void setEditable(String editable) {
        this.editable = editable;
    }

    public List<NoticeBean> getList() {
        return list;
    }

    public void setList(List<NoticeBean> list) {
        this.list = list;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
