package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for BluetoothKit's BleWriteResponse: the result of one characteristic write
 * (Constants.REQUEST_SUCCESS or REQUEST_FAILED).
 */
public interface BleWriteResponse {
    void onResponse(int code);
}
