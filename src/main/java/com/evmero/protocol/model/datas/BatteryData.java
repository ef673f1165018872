/*
 * Wraps the watch battery level as a plain int; nothing limits it to 0 to 100, so values are
 * stored as given.
 */
package com.evmero.protocol.model.datas;

/**
 * 手表电量，百分比
 */
public class BatteryData {
    private int batteryLevel;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public String toString() {
        return "BatteryData{batteryLevel=" + batteryLevel + "}";
    }
}
