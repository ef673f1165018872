/*
 * Builds the device's feature-support record from 20-byte packets. handler starts a new
 * FunctionDeviceSupportData when byte 19 is 0x01 and otherwise keeps adding to the current one.
 * parseSupportFlags decodes each packet by its byte 19. After every packet the accumulated object
 * goes to the listener and is saved through DeviceDataStore. Because the object persists between
 * calls, flags from several packets merge, and any flag a packet leaves untouched keeps its
 * earlier value.
 */
package com.evmero.protocol.data;

import com.evmero.protocol.BaseDataHandler;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Locale;

public class FunctionSupportHandler extends BaseDataHandler {
    FunctionDeviceSupportData functionSupportData;
    IDeviceFuctionDataListener functionDataListener;

    private void parseSupportFlags(byte[] data) {
        if (data.length < 20) {
            return;
        }

        // hex holds the bytes as converted by byte2HexToIntArr, while data[i] reads signed Java
        // bytes, so a byte 0xFF reads as -1 through data.
        int[] hex = VpBleByteUtil.byte2HexToIntArr(data);

        if (data[19] == (byte) 0x03) {
            int enablemabpfatfatigue = hex[1];
            int manualecg = data[2];
            int autoecg = data[2];
            int manualBpUpdate = hex[4];
            int glucuse = hex[6];
            return;
        } else if (data[19] == (byte) 0x02) {
            int countDown = data[1];
            int wathcDay = data[2];
            int contactMsgLength = hex[3];
            int hidFuction = data[4];
            int sportmodel = data[5];
            int sportmodelday = hex[5];
            int beathFunction = data[7];
            int hrvMeasureFunction = data[8];
            int weatherFunction = data[9];
            int originProtcolVersion = hex[10];
            int screenStyleSupport = hex[6];
            int screenLightTime = data[12];
            int precisionSleep = data[13];
            int ecg = data[15];
            int multSportModel = data[16];
            int lowPower = data[17];

            VPLogger.i("originProtcolVersion:"+originProtcolVersion);
            functionSupportData.setOriginProtcolVersion(originProtcolVersion);
            //联系人信息长度
            functionSupportData.setContactMsgLength(contactMsgLength);
            // Count-down is supported only for the value 1, while most flags below treat any
            // nonzero byte as supported.
            functionSupportData.setCountDown(
                    countDown == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            if (wathcDay != 0) {
                functionSupportData.setWathcDay(hex[2]);
            }
            functionSupportData.setHidFuction(
                    hidFuction == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            //回写屏幕样式
            functionSupportData.setScreenstyle(screenStyleSupport);
            // Byte 6 is both stored as the screen style and read as a support flag: values below 2
            // mean unsupported, 2 and above supported.
            functionSupportData.setScreenStyleFunction(screenStyleSupport < 2 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            functionSupportData.setBeathFunction(beathFunction == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            functionSupportData.setWeatherStyle(hex[9]);
            // Weather is supported for the value 1, or for any nonzero value when the HRV byte is
            // 2 or 3. Other combinations leave the previous weather status unchanged.
            if (weatherFunction == 0) {
                functionSupportData.setWeatherFunction(EFunctionStatus.UNSUPPORT);
            } else if (weatherFunction == 1 || hrvMeasureFunction == 3 || hrvMeasureFunction == 2) {
                functionSupportData.setWeatherFunction(EFunctionStatus.SUPPORT);
            }
            // Only 0 and 1 change the HRV status; other values, such as the 2 or 3 checked above,
            // leave it as it was.
            if (hrvMeasureFunction == 0) {
                functionSupportData.setHrvFunction(EFunctionStatus.UNSUPPORT);
            } else if (hrvMeasureFunction == 1) {
                functionSupportData.setHrvFunction(EFunctionStatus.SUPPORT);
            }
            // Byte 5 is both the sport-mode flag and its day count. A value of 7 marks sport mode
            // supported with sportmodelday 7, while 0 leaves the day count unchanged.
            if (sportmodel == 0) {
                functionSupportData.setSportModel(EFunctionStatus.UNSUPPORT);
            } else {
                functionSupportData.setSportModel(EFunctionStatus.SUPPORT);
                functionSupportData.setSportmodelday(sportmodelday);
            }

            functionSupportData.setScreenLightTime(
                    screenLightTime == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            functionSupportData.setEcg(ecg == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            functionSupportData.setPrecisionSleep(
                    precisionSleep == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            functionSupportData.setMultSportModel(
                    multSportModel == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

            functionSupportData.setLowPower(lowPower == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

        } else {
            int anginfreedomLock = data[1];
            int drinkGuide = data[2];
            int longSeatRemirder = data[3];
            int wechat = data[5];
            int camera = data[6];
            int fatigue = data[7];
            int spo2H = data[8];
            int allMsgLength = hex[9];
            int heartWaring = data[10];
            int nightTurn = data[11];
            int woman = data[12];
            int screenLight = data[13];
            int sportDataMore = data[15];
            int angioAdjuster = data[16];

            int isAlarmFlag = data[17];

            // This flag is inverted: byte 18 = 0 means heart detection is supported.
            functionSupportData.setHeartDetect(data[18] == 0 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            if (data[9] != 0) {
                functionSupportData.setAllMsgLength(allMsgLength);
            }
            functionSupportData.setBp(anginfreedomLock == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            functionSupportData.setDrink(drinkGuide == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            functionSupportData.setLongseat(longSeatRemirder == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            functionSupportData.setHeartWaring(heartWaring == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            functionSupportData.setWeChatSport(wechat == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            functionSupportData.setCamera(camera == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            functionSupportData.setFatigue(fatigue == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            // As signed bytes, 1, 2, 3, 4, 0xFE (-2) and 0xFD (-3) mean SpO2 support. 2, -2 and -3
            // add the adjuster, and 4 adds the breath-break option. Any other value clears SpO2
            // and the adjuster but leaves the breath-break status as it was.
            if (spo2H == 2 || spo2H == 1 || spo2H == 3 || spo2H == -2 || spo2H == -3 || spo2H == 4) {
                functionSupportData.setSpo2H(EFunctionStatus.SUPPORT);
                if (spo2H == 2 || spo2H == -2 || spo2H == -3) {//血氧调整项
                    functionSupportData.setSpo2HAdjuster(EFunctionStatus.SUPPORT);
                }
                if (spo2H == 4) {
                    functionSupportData.setSpo2HBreathBreak(EFunctionStatus.SUPPORT);
                }
            } else {
                functionSupportData.setSpo2H(EFunctionStatus.UNSUPPORT);
                functionSupportData.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);
            }
            functionSupportData.setNightTurnSetting(nightTurn == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            String language = Locale.getDefault().getLanguage();
            // Value 0 is unsupported, and 1 and 3 are supported. 2 is supported only when the
            // default locale's language is zh or en, and anything else is unsupported.
            functionSupportData.setWomen(
                    woman == 0 ? EFunctionStatus.UNSUPPORT : woman == 1 ? EFunctionStatus.SUPPORT
                            : woman == 3 ? EFunctionStatus.SUPPORT : woman == 2
                            ? language.equals("zh") ? EFunctionStatus.SUPPORT
                            : language.equals("en") ? EFunctionStatus.SUPPORT
                            : EFunctionStatus.UNSUPPORT : EFunctionStatus.UNSUPPORT);
            functionSupportData.setAngioAdjuster(angioAdjuster == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            // Unlike the neighbouring flags, alarm2 treats any nonzero byte as supported; the
            // others here require exactly 1.
            functionSupportData.setAlarm2(isAlarmFlag != 0 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            functionSupportData.setScreenLight(screenLight == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            functionSupportData.setNewCalcSport(sportDataMore == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        }
    }

    @Override
    public void handleData(byte[] value, IListener listener) {
        functionDataListener = (IDeviceFuctionDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        // value needs at least 20 bytes. Byte 19 = 0x01 discards the previous record, so a new
        // report starts from an empty object.
        if (value[19] == (byte) 0x01) {
            functionSupportData = null;
        }
        if (functionSupportData == null) {
            functionSupportData = new FunctionDeviceSupportData();
        }
        parseSupportFlags(value);
        // The listener gets the same object after every packet, so it sees the record as
        // accumulated so far.
        functionDataListener.onFunctionSupportDataChange(functionSupportData);

        // The record is saved after every packet, not only at the end of a report.
        com.evmero.protocol.store.DeviceDataStore.getInstance(mContext).saveFunctionSupportData(functionSupportData);
    }

}
