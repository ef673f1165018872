/*
 * Minimal Gson-mapped response header: a numeric code and a message text, each with a getter and
 * setter.
 */
package vip.songzi.chat.tools.resultbean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 接口返回的外层 {code, msg, data}：code 为 1 时成功；data 由子类按各自的内容声明
 */
public class ResponseBean implements Serializable {
    /**
     * A missing code reads as 0.
     */
    @Expose
    private int code;

    @Expose
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
