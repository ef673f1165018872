/*
 * Holds an int code and a static nested DataBean; getData() returns null when the JSON has no data
 * object, so check it before calling getInfo().
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 接口出错时的返回 {code, data: {info}}，info 为给用户看的错误提示
 */
public class ErrorEnvity implements Serializable {
    /**
     * A primitive int, so a missing code parses as 0 and cannot be told apart from a real 0; data,
     * by contrast, is null when absent.
     */
    @Expose
    private int code;

    @Expose
    private DataBean data;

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
