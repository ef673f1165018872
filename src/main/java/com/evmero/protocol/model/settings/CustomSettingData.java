/*
 * Holds three watch display and detection settings as mutable fields, read and written through
 * getters and setters.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * 手表的个性化设置：24小时制、公制单位、自动心率检测
 */
public class CustomSettingData {
    /**
     * Both booleans start false, meaning not 24-hour and not metric until they are set.
     */
    private boolean is24Hour;
    private boolean isMetricSystem;
    /**
     * Defaults to UNSUPPORT rather than null, so a reader always gets a value even if the setter
     * is never called.
     */
    private EFunctionStatus autoHeartDetect = EFunctionStatus.UNSUPPORT;

    public boolean isIs24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public boolean isMetricSystem() {
        return isMetricSystem;
    }

    public void setMetricSystem(boolean metricSystem) {
        isMetricSystem = metricSystem;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    @Override
    public String toString() {
        return "CustomSettingData{is24Hour=" + is24Hour + ", isMetricSystem=" + isMetricSystem
                + ", autoHeartDetect=" + autoHeartDetect + "}";
    }
}
