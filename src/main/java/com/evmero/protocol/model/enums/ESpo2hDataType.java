/*
 * Picks which reading Spo2hOriginUtil.getTenMinuteData averages, and whether it keeps only the
 * hours before 8:00.
 */
package com.evmero.protocol.model.enums;

/**
 * 血氧原始数据按十分钟统计时取的值：血氧、心率，或睡眠时段（0点至8点）的血氧
 */
public enum ESpo2hDataType {
    TYPE_SPO2H,
    TYPE_HEART,
    TYPE_SLEEP
}
