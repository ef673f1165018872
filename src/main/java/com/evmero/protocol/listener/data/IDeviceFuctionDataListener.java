/*
 * Single-method IListener that delivers a FunctionDeviceSupportData; implementers must expect more
 * than one call per request.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

/**
 * 功能支持数据的监听，每收到一页回调一次
 */
public interface IDeviceFuctionDataListener extends IListener {
    void onFunctionSupportDataChange(FunctionDeviceSupportData functionSupport);
}
