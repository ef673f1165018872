/*
 * Stores totals for one half-hour slot: steps and sport as ints, distance and calories as doubles,
 * with date and TimeData marking the slot.
 */
package com.evmero.protocol.model.datas;

/**
 * 半小时运动：时段开始时间与时段内步数、运动量、距离（公里）、卡路里（千卡）的合计
 */
public class HalfHourSportData {
    /**
     * Only the default constructor exists, so every field starts as null or zero until a setter
     * runs.
     */
    private String date;
    private TimeData time;
    private int stepValue;
    private int sportValue;
    /**
     * disValue and calValue are doubles, so fractions such as 0.35 are kept.
     */
    private double disValue;
    private double calValue;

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

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public double getDisValue() {
        return disValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public double getCalValue() {
        return calValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

    @Override
    public String toString() {
        // Leaves out date, like the other half-hour classes.
        return "HalfHourSportData{time=" + time + ", step=" + stepValue + ", sport=" + sportValue + ", dis=" + disValue
                + ", cal=" + calValue + "}";
    }
}
