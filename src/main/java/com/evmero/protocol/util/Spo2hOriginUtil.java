/*
 * Averages blood-oxygen samples into ten-minute slots of the day for charts. The constructor keeps
 * the given list without copying it, and each getTenMinuteData call walks the list afresh,
 * choosing the reading and the time window from the type.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.enums.ESpo2hDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 血氧原始数据的统计
 */
public class Spo2hOriginUtil {
    private final List<Spo2hOriginData> originDatas;

    public Spo2hOriginUtil(List<Spo2hOriginData> originDatas) {
        this.originDatas = originDatas == null ? new ArrayList<Spo2hOriginData>() : originDatas;
    }

    /**
     * 按十分钟分段求平均：每段一个 Map，"time" 为该段开始的分钟数（当天），"value" 为平均值。
     * TYPE_SPO2H 取血氧，TYPE_HEART 取心率，TYPE_SLEEP 取 0 点至 8 点的血氧；值为 0 的数据不计入。
     */
    public List<Map<String, Float>> getTenMinuteData(ESpo2hDataType type) {
        // Keyed by slot start minute, so results come out in ascending time; each float[] holds a
        // running sum and a count.
        TreeMap<Integer, float[]> slots = new TreeMap<>();
        for (Spo2hOriginData data : originDatas) {
            if (data.getTime() == null) {
                continue;
            }
            int minute = data.getTime().getHMValue();
            // Sleep keeps only minutes below 480, so 8:00 itself is excluded.
            if (type == ESpo2hDataType.TYPE_SLEEP && minute >= 8 * 60) {
                continue;
            }
            int value = type == ESpo2hDataType.TYPE_HEART ? data.getHeartValue() : data.getOxygenValue();
            if (value <= 0) {
                continue;
            }
            // E.g. 7:35 is minute 455 and falls in slot 450; samples from different dates share a
            // slot when their time of day matches.
            int slot = minute / 10 * 10;
            float[] sum = slots.get(slot);
            if (sum == null) {
                sum = new float[2];
                slots.put(slot, sum);
            }
            sum[0] += value;
            sum[1]++;
        }
        List<Map<String, Float>> result = new ArrayList<>();
        for (Map.Entry<Integer, float[]> e : slots.entrySet()) {
            Map<String, Float> item = new HashMap<>();
            item.put("time", (float) e.getKey());
            // Every stored slot has a count of at least 1, so there is no division by zero.
            item.put("value", e.getValue()[0] / e.getValue()[1]);
            result.add(item);
        }
        return result;
    }
}
