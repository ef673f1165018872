/*
 * Stores one HRV value with its date and time; there are no setters, so values come only from the
 * three-argument constructor.
 */
package com.evmero.protocol.model.datas;

/**
 * 一条 HRV 原始数据
 */
public class HRVOriginData {
    private String date;
    private TimeData time;
    private int hrvValue;

    public HRVOriginData() {
    }

    public HRVOriginData(String date, TimeData time, int hrvValue) {
        this.date = date;
        this.time = time;
        this.hrvValue = hrvValue;
    }

    public String getDate() {
        return date;
    }

    public TimeData getTime() {
        return time;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    @Override
    public String toString() {
        // date is left out, so two points from different days with the same time print alike.
        return "HRVOriginData{time=" + time + ", hrv=" + hrvValue + "}";
    }
}
