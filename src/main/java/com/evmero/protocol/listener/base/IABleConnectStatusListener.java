/*
 * Makes the library's connection-status callback abstract again, so every subclass must handle the
 * MAC and status code.
 */
package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;

/**
 * 手表连接状态的监听，status 为 16（已连接）或 32（已断开）
 */
public abstract class IABleConnectStatusListener extends BleConnectStatusListener {
    @Override
    public abstract void onConnectStatusChanged(String mac, int status);
}
