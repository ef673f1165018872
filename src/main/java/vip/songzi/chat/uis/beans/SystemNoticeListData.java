/*
 * Wraps SystemNoticeListBean items under the key list; the list is null until set or deserialized.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SystemNoticeListData implements Serializable {
    @Expose
    private List<SystemNoticeListBean> list;

    public List<SystemNoticeListBean> getList() {
        return list;
    }

    public void setList(List<SystemNoticeListBean> list) {
        this.list = list;
    }
}
