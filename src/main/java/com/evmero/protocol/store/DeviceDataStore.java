/*
 * Keeps the latest function-support data in one process-wide instance, created on the first
 * getInstance call; saving replaces the data and clear drops it.
 */
package com.evmero.protocol.store;

import android.content.Context;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

/**
 * 已连接手表的数据：最近一次的功能支持数据
 */
public class DeviceDataStore {
    private static DeviceDataStore mInstance;
    private FunctionDeviceSupportData functionSupportData;

    private DeviceDataStore() {
    }

    /**
     * Synchronized so that two first calls cannot create two instances.
     */
    public static synchronized DeviceDataStore getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DeviceDataStore();
        }
        return mInstance;
    }

    public void saveFunctionSupportData(FunctionDeviceSupportData data) {
        this.functionSupportData = data;
    }

    /**
     * Null before the first save and after clear.
     */
    public FunctionDeviceSupportData getFunctionSupportData() {
        return functionSupportData;
    }

    public void clear() {
        functionSupportData = null;
    }
}
