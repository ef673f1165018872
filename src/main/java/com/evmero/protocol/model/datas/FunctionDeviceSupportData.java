/*
 * Carries what the watch reported it can do: seven integer settings such as day counts, message
 * lengths and style numbers, plus one EFunctionStatus per feature. It has no logic; a reader fills
 * it through the setters and consumers query the getters. The integers start at fixed defaults,
 * while every feature status starts as null until a setter runs, so a missing report reads as null
 * rather than as an enum constant.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * 手表支持的功能，由功能支持的各页数据填写；没有报告的功能为 null（视为不支持）
 */
public class FunctionDeviceSupportData {
    /** 原始数据协议版本 */
    private int originProtcolVersion = 0;
    /** 联系人短信长度 */
    private int contactMsgLength = 0;
    /** 手表保存数据的天数 */
    private int wathcDay = 3;
    /** 屏幕样式 */
    private int screenstyle = 0;
    /** 天气样式 */
    private int weatherStyle = 0;
    /** 运动模式保存的天数 */
    private int sportmodelday = 0;
    /** 所有短信长度 */
    private int allMsgLength = 4;
    /** 倒计时 */
    private EFunctionStatus countDown;
    /** 拍照/HID */
    private EFunctionStatus hidFuction;
    /** 屏幕样式 */
    private EFunctionStatus screenStyleFunction;
    /** 呼吸训练 */
    private EFunctionStatus beathFunction;
    /** 天气 */
    private EFunctionStatus weatherFunction;
    /** HRV */
    private EFunctionStatus hrvFunction;
    /** 运动模式 */
    private EFunctionStatus sportModel;
    /** 亮屏时长 */
    private EFunctionStatus screenLightTime;
    /** 心电 */
    private EFunctionStatus ecg;
    /** 精准睡眠 */
    private EFunctionStatus precisionSleep;
    /** 多运动模式 */
    private EFunctionStatus multSportModel;
    /** 低功耗 */
    private EFunctionStatus lowPower;
    /** 心率检测 */
    private EFunctionStatus heartDetect;
    /** 血压 */
    private EFunctionStatus bp;
    /** 饮酒 */
    private EFunctionStatus drink;
    /** 久坐提醒 */
    private EFunctionStatus longseat;
    /** 心率报警 */
    private EFunctionStatus heartWaring;
    /** 微信运动 */
    private EFunctionStatus weChatSport;
    /** 拍照 */
    private EFunctionStatus camera;
    /** 疲劳度 */
    private EFunctionStatus fatigue;
    /** 血氧 */
    private EFunctionStatus spo2H;
    /** 血氧调整 */
    private EFunctionStatus spo2HAdjuster;
    /** 呼吸暂停 */
    private EFunctionStatus spo2HBreathBreak;
    /** 夜间转腕 */
    private EFunctionStatus nightTurnSetting;
    /** 女性功能 */
    private EFunctionStatus women;
    /** 血管调整 */
    private EFunctionStatus angioAdjuster;
    /** 新闹钟 */
    private EFunctionStatus alarm2;
    /** 亮度调节 */
    private EFunctionStatus screenLight;
    /** 新的运动计算 */
    private EFunctionStatus newCalcSport;

    /**
     * Starts at 0, so a 0 here can mean either a reported version 0 or that no value was ever set.
     */
    public int getOriginProtcolVersion() {
        return originProtcolVersion;
    }

    /**
     * No validation: negative or out-of-range values are stored as given, as in every setter of
     * this class.
     */
    public void setOriginProtcolVersion(int originProtcolVersion) {
        this.originProtcolVersion = originProtcolVersion;
    }

    /**
     * Defaults to 0; like the other integer fields it is a plain value with no range check.
     */
    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    /**
     * Defaults to 3 rather than 0, so a caller reading it before any value is set gets 3 days, not
     * 0.
     */
    public int getWathcDay() {
        return wathcDay;
    }

    public void setWathcDay(int wathcDay) {
        this.wathcDay = wathcDay;
    }

    /**
     * Numeric screen style, kept separately from screenStyleFunction; setting one never changes
     * the other.
     */
    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    /**
     * Numeric weather style, independent of the weatherFunction status field.
     */
    public int getWeatherStyle() {
        return weatherStyle;
    }

    public void setWeatherStyle(int weatherStyle) {
        this.weatherStyle = weatherStyle;
    }

    /**
     * Day count for sport mode, independent of the sportModel status; defaults to 0.
     */
    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    /**
     * Defaults to 4, the only integer besides wathcDay with a non-zero start value.
     */
    public int getAllMsgLength() {
        return allMsgLength;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    /**
     * Returns null until setCountDown runs; a switch on a null enum throws NullPointerException,
     * so check for null or compare with == first.
     */
    public EFunctionStatus getCountDown() {
        return countDown;
    }

    /**
     * Passing null is accepted and returns the status to its unset state.
     */
    public void setCountDown(EFunctionStatus countDown) {
        this.countDown = countDown;
    }

    /**
     * hidFuction and camera are separate fields; updating one leaves the other as it was.
     */
    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    public EFunctionStatus getWeatherFunction() {
        return weatherFunction;
    }

    public void setWeatherFunction(EFunctionStatus weatherFunction) {
        this.weatherFunction = weatherFunction;
    }

    /**
     * Null, not an enum constant, when never set, so calling a method such as equals on the result
     * can throw; Objects.equals or == avoids that.
     */
    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    public EFunctionStatus getSportModel() {
        return sportModel;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        this.sportModel = sportModel;
    }

    public EFunctionStatus getScreenLightTime() {
        return screenLightTime;
    }

    public void setScreenLightTime(EFunctionStatus screenLightTime) {
        this.screenLightTime = screenLightTime;
    }

    /**
     * Like all status getters this returns the stored reference as is, so a null here means either
     * no setter call or an explicit null.
     */
    public EFunctionStatus getEcg() {
        return ecg;
    }

    public void setEcg(EFunctionStatus ecg) {
        this.ecg = ecg;
    }

    /**
     * precisionSleep and multSportModel, like every EFunctionStatus field here, have no
     * initializer and therefore start as null by Java's field defaults.
     */
    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    public EFunctionStatus getMultSportModel() {
        return multSportModel;
    }

    public void setMultSportModel(EFunctionStatus multSportModel) {
        this.multSportModel = multSportModel;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public void setLowPower(EFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    /**
     * heartDetect and heartWaring are separate statuses; a set heartDetect implies nothing about
     * heartWaring in this class.
     */
    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    public EFunctionStatus getBp() {
        return bp;
    }

    public void setBp(EFunctionStatus bp) {
        this.bp = bp;
    }

    public EFunctionStatus getDrink() {
        return drink;
    }

    /**
     * This class only records the status and never checks it itself; any gating on it happens in
     * the caller.
     */
    public void setDrink(EFunctionStatus drink) {
        this.drink = drink;
    }

    public EFunctionStatus getLongseat() {
        return longseat;
    }

    public void setLongseat(EFunctionStatus longseat) {
        this.longseat = longseat;
    }

    public EFunctionStatus getHeartWaring() {
        return heartWaring;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        this.heartWaring = heartWaring;
    }

    public EFunctionStatus getWeChatSport() {
        return weChatSport;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        this.weChatSport = weChatSport;
    }

    public EFunctionStatus getCamera() {
        return camera;
    }

    public void setCamera(EFunctionStatus camera) {
        this.camera = camera;
    }

    public EFunctionStatus getFatigue() {
        return fatigue;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        this.fatigue = fatigue;
    }

    /**
     * spo2H, spo2HAdjuster and spo2HBreathBreak are three independent statuses; none is derived
     * from another.
     */
    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        this.spo2H = spo2H;
    }

    public EFunctionStatus getSpo2HAdjuster() {
        return spo2HAdjuster;
    }

    public void setSpo2HAdjuster(EFunctionStatus spo2HAdjuster) {
        this.spo2HAdjuster = spo2HAdjuster;
    }

    public EFunctionStatus getSpo2HBreathBreak() {
        return spo2HBreathBreak;
    }

    public void setSpo2HBreathBreak(EFunctionStatus spo2HBreathBreak) {
        this.spo2HBreathBreak = spo2HBreathBreak;
    }

    public EFunctionStatus getNightTurnSetting() {
        return nightTurnSetting;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        this.nightTurnSetting = nightTurnSetting;
    }

    public EFunctionStatus getWomen() {
        return women;
    }

    public void setWomen(EFunctionStatus women) {
        this.women = women;
    }

    /**
     * angioAdjuster is read and written like the rest and has no default, so it stays null when
     * unset.
     */
    public EFunctionStatus getAngioAdjuster() {
        return angioAdjuster;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    /**
     * alarm2 is a status only; no alarm data is stored in this class.
     */
    public EFunctionStatus getAlarm2() {
        return alarm2;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        this.alarm2 = alarm2;
    }

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        this.screenLight = screenLight;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    /**
     * Builds one line with every field in declaration order; unset statuses print as null, which
     * shows at a glance which features had no value.
     */
    @Override
    public String toString() {
        return "FunctionDeviceSupportData{" + "originProtcolVersion=" + originProtcolVersion + ", " + "contactMsgLength=" + contactMsgLength + ", " + "wathcDay=" + wathcDay + ", " + "screenstyle=" + screenstyle + ", " + "weatherStyle=" + weatherStyle + ", " + "sportmodelday=" + sportmodelday + ", " + "allMsgLength=" + allMsgLength + ", " + "countDown=" + countDown + ", " + "hidFuction=" + hidFuction + ", " + "screenStyleFunction=" + screenStyleFunction + ", " + "beathFunction=" + beathFunction + ", " + "weatherFunction=" + weatherFunction + ", " + "hrvFunction=" + hrvFunction + ", " + "sportModel=" + sportModel + ", " + "screenLightTime=" + screenLightTime + ", " + "ecg=" + ecg + ", " + "precisionSleep=" + precisionSleep + ", " + "multSportModel=" + multSportModel + ", " + "lowPower=" + lowPower + ", " + "heartDetect=" + heartDetect + ", " + "bp=" + bp + ", " + "drink=" + drink + ", " + "longseat=" + longseat + ", " + "heartWaring=" + heartWaring + ", " + "weChatSport=" + weChatSport + ", " + "camera=" + camera + ", " + "fatigue=" + fatigue + ", " + "spo2H=" + spo2H + ", " + "spo2HAdjuster=" + spo2HAdjuster + ", " + "spo2HBreathBreak=" + spo2HBreathBreak + ", " + "nightTurnSetting=" + nightTurnSetting + ", " + "women=" + women + ", " + "angioAdjuster=" + angioAdjuster + ", " + "alarm2=" + alarm2 + ", " + "screenLight=" + screenLight + ", " + "newCalcSport=" + newCalcSport + "}";
    }
}
