/*
 * Wraps a single live heart rate value as an int; the no-argument constructor leaves it 0 until
 * setData runs.
 */
package com.evmero.protocol.model.datas;

/**
 * 实时测量的心率值
 */
public class HeartData {
    private int data;

    public HeartData() {
    }

    public HeartData(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HeartData{data=" + data + "}";
    }
}
