/*
 * Holds one app_id string; the snake_case field name is itself the JSON key Gson matches.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class weixinAPPIDInfo implements Serializable {
    @Expose
    private String app_id;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
