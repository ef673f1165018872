/*
 * Wraps one page of public account entries under the list key. A missing key leaves the list null
 * rather than empty.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class PublicPageBean implements Serializable {
    /**
     * 搜索到的公众号（publicSearch 的一页）
     */
    @Expose
    private List<PublicCodeBean> list;

    public List<PublicCodeBean> getList() {
        return list;
    }

    public void setList(List<PublicCodeBean> list) {
        this.list = list;
    }
}
