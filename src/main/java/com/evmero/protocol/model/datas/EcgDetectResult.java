/*
 * Holds one parsed ECG record: its type, time, duration, the raw wave and code arrays, and several
 * averaged values. It is a plain holder with getters and setters and no checks; toString gives a
 * compact summary that reports the wave by length only.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EECGResultType;

import java.util.Arrays;

/**
 * 一条心电记录的解析结果
 */
public class EcgDetectResult {
    private EECGResultType type;
    private TimeData timeBean;
    /** 测量时长（秒） */
    private int duration;
    /** 原始波形 */
    private int[] originSign;
    /** 八个结果码 */
    private int[] result8;
    /** 疾病ID（开启疾病分析时才有） */
    private int[] diseaseResult;
    private int aveHeart;
    private int aveResRate;
    private int aveHrv;
    private int aveQT;
    /**
     * frequency and drawfrequency are separate ints with no link enforced here.
     */
    private int frequency;
    private int drawfrequency;

    public EECGResultType getType() {
        return type;
    }

    public void setType(EECGResultType type) {
        this.type = type;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int[] getOriginSign() {
        return originSign;
    }

    /**
     * Keeps the caller's array itself, not a copy, and getOriginSign hands back that same array,
     * so changes on either side show up in this record.
     */
    public void setOriginSign(int[] originSign) {
        this.originSign = originSign;
    }

    public int[] getResult8() {
        return result8;
    }

    public void setResult8(int[] result8) {
        this.result8 = result8;
    }

    public int[] getDiseaseResult() {
        return diseaseResult;
    }

    /**
     * Stays null unless set; Arrays.toString in toString prints null for it rather than throwing.
     */
    public void setDiseaseResult(int[] diseaseResult) {
        this.diseaseResult = diseaseResult;
    }

    public int getAveHeart() {
        return aveHeart;
    }

    public void setAveHeart(int aveHeart) {
        this.aveHeart = aveHeart;
    }

    public int getAveResRate() {
        return aveResRate;
    }

    public void setAveResRate(int aveResRate) {
        this.aveResRate = aveResRate;
    }

    public int getAveHrv() {
        return aveHrv;
    }

    public void setAveHrv(int aveHrv) {
        this.aveHrv = aveHrv;
    }

    public int getAveQT() {
        return aveQT;
    }

    public void setAveQT(int aveQT) {
        this.aveQT = aveQT;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getDrawfrequency() {
        return drawfrequency;
    }

    public void setDrawfrequency(int drawfrequency) {
        this.drawfrequency = drawfrequency;
    }

    @Override
    public String toString() {
        // The wave is summarized as its length, with 0 for a null array, so a record with 2500
        // samples prints wave=2500 instead of every value; result8 and disease are printed in
        // full.
        return "EcgDetectResult{type=" + type + ", time=" + timeBean + ", duration=" + duration
                + ", wave=" + (originSign == null ? 0 : originSign.length)
                + ", result8=" + Arrays.toString(result8) + ", disease=" + Arrays.toString(diseaseResult)
                + ", aveHeart=" + aveHeart + ", aveResRate=" + aveResRate + ", aveHrv=" + aveHrv
                + ", aveQT=" + aveQT + ", frequency=" + frequency + ", drawfrequency=" + drawfrequency + "}";
    }
}
