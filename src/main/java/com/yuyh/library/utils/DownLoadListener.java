package com.yuyh.library.utils;

/**
 * 下载结果的回调（在下载线程上调用）
 */
public interface DownLoadListener {

    /**
     * 下载成功
     *
     * @param path 本地文件路径
     */
    void OnSuccess(String path);

    /**
     * 下载失败
     */
    void OnError();
}
