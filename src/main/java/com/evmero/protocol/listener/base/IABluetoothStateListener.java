/*
 * Forces subclasses of the library's Bluetooth state listener to implement the on/off callback
 * themselves.
 */
package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;

/**
 * 手机蓝牙开关的监听
 */
public abstract class IABluetoothStateListener extends BluetoothStateListener {
    @Override
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
