/*
 * Gson-mapped response with a code, a message and a nested data object that carries one info text.
 */
package vip.songzi.chat.tools.resultbean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 接口返回 {code, data: {info}}：code 为 1 时成功，info 为提示或结果
 */
public class ResponseInfoBean implements Serializable {
    @Expose
    private int code;

    /**
     * Null when the JSON has no data object, so check it before calling getInfo.
     */
    @Expose
    private DataBean data;

    @Expose
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so Gson can build it without an outer instance. It is Serializable like the
     * outer bean, so the whole response can be serialized.
     */
    public static class DataBean implements Serializable {
        @Expose
        private String info;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
