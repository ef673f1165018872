package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MyGiftItem implements Serializable {
    @Expose
    private List<ListBean> list;

    @Expose
    private String totalCount;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public static class ListBean implements Serializable {
    }
}
