/*
 * Holds a day's step count, distance and calories as mutable fields; all start at 0, and no setter
 * checks its value or links one field to another.
 */
package com.evmero.protocol.model.datas;

/**
 * 当天的运动数据：步数、距离（公里）、卡路里（千卡）
 */
public class SportData {
    private int step;
    private double dis;
    private double kcal;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public double getKcal() {
        return kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    @Override
    public String toString() {
        return "SportData{step=" + step + ", dis=" + dis + ", kcal=" + kcal + "}";
    }
}
