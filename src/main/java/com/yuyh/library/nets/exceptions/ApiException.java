/*
 * Checked exception carrying a numeric code, either a server code or one of the local constants
 * 1000 to 1003, plus a separate text meant for display.
 */
package com.yuyh.library.nets.exceptions;

/**
 * 统一的接口错误：code 为服务器返回的 code 或下面的本地错误码，displayMessage 为可显示的错误内容
 */
public class ApiException extends Exception {

    /** 未知错误 */
    public static final int UNKNOWN = 1000;
    /** 解析错误 */
    public static final int PARSE_ERROR = 1001;
    /** 网络错误 */
    public static final int NETWORK_ERROR = 1002;
    /** 协议出错（HTTP 状态码不是 2xx） */
    public static final int HTTP_ERROR = 1003;

    private final int code;
    /**
     * Null until setDisplayMessage is called; unlike code, it can change after construction.
     */
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String msg) {
        this.displayMessage = msg;
    }
}
