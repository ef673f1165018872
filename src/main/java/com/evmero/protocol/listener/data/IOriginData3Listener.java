/*
 * Gathers every callback of an origin-data read in one interface: four typed results per day, two
 * progress forms and one completion call. An implementer must provide all seven methods even when
 * it only needs some.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;

import java.util.List;

/**
 * 原始健康数据的监听：读取进度，读完一天后依次回调五分钟、半小时、HRV、血氧数据，最后 onReadOriginComplete
 */
public interface IOriginData3Listener extends IListener {
    void onOriginFiveMinuteListDataChange(List<OriginData3> originDataList);

    void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData);

    void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginDataList);

    void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDataList);

    void onReadOriginProgress(float progress);

    /**
     * The detailed form pairs the day index and date string with the total and current package
     * counts.
     */
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onReadOriginComplete();
}
