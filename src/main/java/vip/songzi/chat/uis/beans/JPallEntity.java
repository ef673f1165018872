/*
 * Generic list wrapper. Gson builds T elements only when given the full type through a TypeToken;
 * otherwise they become maps.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class JPallEntity<T> implements Serializable {
    @Expose
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
