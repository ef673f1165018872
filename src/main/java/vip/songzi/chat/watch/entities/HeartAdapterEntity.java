/*
 * Mutable row model for one half-hour slot on the heart-rate page, holding a display time, a
 * sortable start time in milliseconds, and the slot's measurements. The nested comparator orders
 * rows by timeInMillis, not by the HH:mm text.
 */
package vip.songzi.chat.watch.entities;

import java.util.Comparator;

/**
 * 心率页列表的一行：一个半小时时段的心率与运动数据
 */
public class HeartAdapterEntity {
    /** 时段开始时间（毫秒），用于排序 */
    private long timeInMillis;
    /** 时段开始时间，HH:mm */
    private String time;
    /**
     * HeartAdapter treats values of zero or less as "not measured".
     */
    private int rateValue;
    private int stepValue;
    private int sportValue;
    private double disValue;
    private double calValue;

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    /**
     * 按时间先后排序
     */
    public static class HeartEntityComparator implements Comparator<HeartAdapterEntity> {
        @Override
        public int compare(HeartAdapterEntity o1, HeartAdapterEntity o2) {
            // Long.compare avoids the overflow that subtracting two millisecond values cast to int
            // could cause.
            return Long.compare(o1.getTimeInMillis(), o2.getTimeInMillis());
        }
    }
}
