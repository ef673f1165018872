/*
 * Holds one five-minute record of watch data as plain mutable fields, filled through setters and
 * read back through getters; no method checks a value or derives one from another. The date string
 * and the TimeData are stored independently, so nothing keeps them in step. Each packet's place in
 * its transfer is kept as packageNumber out of allPackage.
 */
package com.evmero.protocol.model.datas;

/**
 * 一条五分钟原始数据：心率、步数、运动量、距离（公里）、卡路里（千卡）、血氧、HRV
 */
public class OriginData3 {
    private String date;
    /**
     * Null until setmTime is called; toString then prints null for the time.
     */
    private TimeData mTime;
    private int allPackage;
    /**
     * Only stored; toString prints it before allPackage as "packageNumber/allPackage", for example
     * 3/12 for the third of twelve packets.
     */
    private int packageNumber;
    private int rateValue;
    private int stepValue;
    private int sportValue;
    /**
     * Distance and calories are doubles and the other readings are ints; unset fields stay 0 or
     * 0.0.
     */
    private double disValue;
    private double calValue;
    private int spo2Value;
    private int hrvValue;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public int getAllPackage() {
        return allPackage;
    }

    public void setAllPackage(int allPackage) {
        this.allPackage = allPackage;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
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

    public int getSpo2Value() {
        return spo2Value;
    }

    public void setSpo2Value(int spo2Value) {
        this.spo2Value = spo2Value;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public void setHrvValue(int hrvValue) {
        this.hrvValue = hrvValue;
    }

    @Override
    public String toString() {
        return "OriginData3{date='" + date + "', time=" + mTime + ", package=" + packageNumber + "/" + allPackage
                + ", rate=" + rateValue + ", step=" + stepValue + ", sport=" + sportValue + ", dis=" + disValue
                + ", cal=" + calValue + ", spo2=" + spo2Value + ", hrv=" + hrvValue + "}";
    }
}
