/*
 * Stores one blood-oxygen sample together with the heart rate at the same moment; the fields are
 * set once through the constructor and only read after that.
 */
package com.evmero.protocol.model.datas;

/**
 * 一条血氧原始数据，带同一时刻的心率
 */
public class Spo2hOriginData {
    private String date;
    private TimeData time;
    private int oxygenValue;
    private int heartValue;

    /**
     * Leaves time null; Spo2hOriginUtil skips samples that have no time.
     */
    public Spo2hOriginData() {
    }

    public Spo2hOriginData(String date, TimeData time, int oxygenValue, int heartValue) {
        this.date = date;
        this.time = time;
        this.oxygenValue = oxygenValue;
        this.heartValue = heartValue;
    }

    public String getDate() {
        return date;
    }

    public TimeData getTime() {
        return time;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public int getHeartValue() {
        return heartValue;
    }

    @Override
    public String toString() {
        // The date is left out of this text.
        return "Spo2hOriginData{time=" + time + ", oxygen=" + oxygenValue + ", heart=" + heartValue + "}";
    }
}
