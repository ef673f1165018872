package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for BluetoothKit's BleConnectStatusListener: told when the link to one device goes
 * up (Constants.STATUS_CONNECTED) or down (Constants.STATUS_DISCONNECTED).
 */
public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
