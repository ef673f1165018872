package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for BluetoothKit's BluetoothStateListener: told when the phone's Bluetooth is
 * switched on (true) or off (false).
 */
public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
