/*
 * String counterpart of ByteArrayCallback; ResultHandler casts message objects to feed it.
 */
package com.cc.bird.http;

/**
 * 请求结果回调，由 ResultDispatcher 在主线程上调用：成功时得到响应文本，失败时得到异常。
 */
public interface ResultCallback {

    void onSuccess(String result);

    void onError(Exception e);
}
