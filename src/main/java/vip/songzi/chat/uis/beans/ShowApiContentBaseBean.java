/*
 * The element type of contentlist is chosen by the type parameter, which Gson can honour only when
 * it is given the full generic type, for example through a TypeToken.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * showapi 分页内容：contentlist 为本页的条目
 */
public class ShowApiContentBaseBean<T> implements Serializable {
    @Expose
    private List<T> contentlist;

    public List<T> getContentlist() {
        return contentlist;
    }

    public void setContentlist(List<T> contentlist) {
        this.contentlist = contentlist;
    }
}
