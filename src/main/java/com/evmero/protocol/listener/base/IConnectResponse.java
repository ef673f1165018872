/*
 * Reports the outcome of a connect attempt through a single callback.
 */
package com.evmero.protocol.listener.base;

/**
 * 连接手表的结果：code 为 0 表示连接成功且已可收发数据，isOadModel 表示手表处于升级模式
 */
public interface IConnectResponse {
    void connectState(int code, boolean isOadModel);
}
