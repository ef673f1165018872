/*
 * Receives the whole list in one call, so implementers get no per-record updates and handle all
 * records together.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.EcgDetectResult;

import java.util.List;

/**
 * 心电数据的监听：全部记录读完后回调一次
 */
public interface IECGReadDataListener extends IListener {
    void readDataFinish(List<EcgDetectResult> ecgDetectResults);
}
