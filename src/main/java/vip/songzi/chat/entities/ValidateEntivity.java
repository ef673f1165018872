/*
 * A one-field reply holder; its @Expose mark only matters when the Gson instance is set to skip
 * fields without it.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 只带一条提示的返回：data 为 {info}
 */
public class ValidateEntivity implements Serializable {
    @Expose
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
