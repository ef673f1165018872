/*
 * Plain bean for the server's common response envelope; data stays an untyped JsonElement so the
 * payload can later be read into whatever type a caller needs.
 */
package com.yuyh.library.nets.entities;

import com.google.gson.JsonElement;

/**
 * 接口返回的统一外层：{"code":0,"msg":"...","data":...}
 */
public class ResultEntity {

    private int code;
    private String msg;
    private JsonElement data;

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

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
