package com.inuker.bluetooth.library.search;

/**
 * Stand-in for BluetoothKit's SearchResult: one device found by a scan.
 */
public class SearchResult {
    private final String name;
    private final String address;
    public int rssi;

    public SearchResult(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
