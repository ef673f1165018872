/*
 * Re-declares the library write callback under this package's name, adding no behaviour.
 */
package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * 指令写入手表的结果（0 成功，-1 失败，例如没有连接）
 */
public interface IBleWriteResponse extends BleWriteResponse {
    @Override
    void onResponse(int code);
}
