/*
 * Holds the answer to a password check as mutable fields that stay null or 0 until they are set.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EOprateStauts;

/**
 * 密码核对的结果：核对状态、设备号、版本号、测试版本号
 */
public class PwdData {
    /**
     * Null until setStatus is called; besides success and fail, EOprateStauts also offers UNKNOW.
     */
    private EOprateStauts status;
    private int deviceNumber;
    /**
     * Versions are kept as strings exactly as set; toString wraps them in quotes, so a null one
     * prints as 'null'.
     */
    private String deviceVersion;
    private String deviceTestVersion;

    public EOprateStauts getStatus() {
        return status;
    }

    public void setStatus(EOprateStauts status) {
        this.status = status;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    @Override
    public String toString() {
        return "PwdData{status=" + status + ", deviceNumber=" + deviceNumber + ", deviceVersion='" + deviceVersion
                + "', deviceTestVersion='" + deviceTestVersion + "'}";
    }
}
