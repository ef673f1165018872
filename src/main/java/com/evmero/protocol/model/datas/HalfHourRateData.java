/*
 * Stores one half-hour heart rate with its date string and TimeData, settable through the
 * constructor or setters.
 */
package com.evmero.protocol.model.datas;

/**
 * 半小时心率：时段开始时间与时段内心率的平均值
 */
public class HalfHourRateData {
    private String date;
    private TimeData time;
    private int rateValue;

    /**
     * Leaves date and time null and rateValue 0 until set.
     */
    public HalfHourRateData() {
    }

    public HalfHourRateData(String date, TimeData time, int rateValue) {
        this.date = date;
        this.time = time;
        this.rateValue = rateValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeData getTime() {
        return time;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    @Override
    public String toString() {
        // Omits date, so the printed form alone cannot tell which day the slot belongs to.
        return "HalfHourRateData{time=" + time + ", rateValue=" + rateValue + "}";
    }
}
