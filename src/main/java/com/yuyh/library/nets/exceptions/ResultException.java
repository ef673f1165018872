/*
 * Unchecked, so it can be thrown from code that declares no exceptions; errCode defaults to 0, but
 * the only constructor always sets it.
 */
package com.yuyh.library.nets.exceptions;

/**
 * 服务器返回的 code 不是成功值时抛出（由 GsonResponseBodyConverter 抛出）
 * errCode 为服务器的 code，message 为服务器返回的原始内容
 */
public class ResultException extends RuntimeException {

    private int errCode = 0;

    public ResultException(int errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
