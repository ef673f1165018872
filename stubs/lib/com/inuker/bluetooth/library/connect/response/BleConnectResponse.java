package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for BluetoothKit's BleConnectResponse: the result of a connect request
 * (Constants.REQUEST_SUCCESS or REQUEST_FAILED).
 */
public interface BleConnectResponse {
    void onResponse(int code);
}
