/*
 * Same two-outcome shape as ResultCallback, with the success payload left as raw bytes.
 */
package com.cc.bird.http;

/**
 * 字节数组结果回调，由 ResultDispatcher 在主线程上调用：成功时得到响应字节，失败时得到异常。
 */
public interface ByteArrayCallback {

    void onSuccess(byte[] result);

    void onError(Exception e);
}
