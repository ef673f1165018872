/*
 * Groups one day's half-hour heart-rate and sport lists with a day step total; allStep is set
 * directly and is never computed from the sport list.
 */
package com.evmero.protocol.model.datas;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的半小时数据：心率与运动，以及全天步数
 */
public class OriginHalfHourData {
    /**
     * Both lists start empty rather than null, and the getters hand out the stored list itself, so
     * a caller may add to it in place; a setter can still replace it with null.
     */
    private List<HalfHourRateData> halfHourRateDatas = new ArrayList<>();
    private List<HalfHourSportData> halfHourSportDatas = new ArrayList<>();
    private int allStep;

    public List<HalfHourRateData> getHalfHourRateDatas() {
        return halfHourRateDatas;
    }

    public void setHalfHourRateDatas(List<HalfHourRateData> halfHourRateDatas) {
        this.halfHourRateDatas = halfHourRateDatas;
    }

    public List<HalfHourSportData> getHalfHourSportDatas() {
        return halfHourSportDatas;
    }

    public void setHalfHourSportDatas(List<HalfHourSportData> halfHourSportDatas) {
        this.halfHourSportDatas = halfHourSportDatas;
    }

    public int getAllStep() {
        return allStep;
    }

    public void setAllStep(int allStep) {
        this.allStep = allStep;
    }

    @Override
    public String toString() {
        return "OriginHalfHourData{rate=" + halfHourRateDatas + ", sport=" + halfHourSportDatas + ", allStep=" + allStep + "}";
    }
}
