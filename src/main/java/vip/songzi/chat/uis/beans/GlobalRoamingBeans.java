/*
 * Holds one page of users from Gson: the user list plus pageSize as text. Comparing pageSize with
 * list.size() needs Integer.parseInt first.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GlobalRoamingBeans implements Serializable {
    @Expose
    private List<GlobalRoamingUserBean> list;

    @Expose
    private String pageSize;

    public List<GlobalRoamingUserBean> getList() {
        return list;
    }

    public void setList(List<GlobalRoamingUserBean> list) {
        this.list = list;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
