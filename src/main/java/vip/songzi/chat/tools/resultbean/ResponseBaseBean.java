/*
 * Response wrapper whose data field is a String and not a typed object.
 */
package vip.songzi.chat.tools.resultbean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 接口返回 {code, data, msg}，data 保持为原样的 JSON 文字（由调用方再解析）
 */
public class ResponseBaseBean<T> implements Serializable {
    @Expose
    private int code;

    /**
     * Gson fills this only from a JSON string value, so the server has to send data as a string,
     * for example as escaped JSON text.
     */
    @Expose
    private String data;

    @Expose
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
