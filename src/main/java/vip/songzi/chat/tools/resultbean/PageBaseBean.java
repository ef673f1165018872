/*
 * Paging numbers from a response, held as Gson-mapped fields with getters and setters.
 */
package vip.songzi.chat.tools.resultbean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 分页数据的公共部分：总条数、总页数、当前页；列表由子类声明
 */
public class PageBaseBean implements Serializable {
    @Expose
    private int page;

    /**
     * totalCount and totalPage are long while page is an int; all three read as 0 when the key is
     * missing.
     */
    @Expose
    private long totalCount;

    @Expose
    private long totalPage;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(long totalPage) {
        this.totalPage = totalPage;
    }
}
