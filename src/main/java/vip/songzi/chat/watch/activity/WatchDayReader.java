/*
 * Base listener for reading one day of raw watch data: every data and progress callback is
 * implemented as an empty method, so each page overrides only the callbacks it uses. Every
 * subclass in these pages supplies onReadOriginComplete itself and uses it to close its progress
 * dialog.
 */
package vip.songzi.chat.watch.activity;

import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;

import java.util.List;

/**
 * 读取一天原始数据的监听，各页只覆盖用到的回调
 */
abstract class WatchDayReader implements IOriginData3Listener {
    @Override
    public void onOriginFiveMinuteListDataChange(List<OriginData3> originDataList) {
    }

    @Override
    public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
    }

    @Override
    public void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginDataList) {
    }

    @Override
    public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDataList) {
    }

    @Override
    public void onReadOriginProgress(float progress) {
    }

    @Override
    public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
    }
}
