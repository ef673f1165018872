package com.evmero.protocol.listener.base;

/**
 * 所有数据监听的标记接口
 */
public interface IListener {
}
