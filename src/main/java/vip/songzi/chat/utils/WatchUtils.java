/*
 * Holds app-wide state about a connected watch and sends text notifications to it through
 * VPOperateManager. The lazily created instance registers a phone-Bluetooth listener when it is
 * built; turning Bluetooth off only clears isConnected. setDeviceMac registers a connection
 * listener for that device, and a disconnect there goes through setConnected(false). That call
 * also clears the MAC, the name and the upgrade flag, and posts a MessageEvent with code 70001.
 * Write results of sent messages are only logged.
 */
package vip.songzi.chat.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentSocailSetting;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.app.App;
import vip.songzi.chat.service.message.MessageEvent;

public class WatchUtils {

    private static final String TAG = "WatchUtils";

    private static WatchUtils mInstance;
    private boolean isConnected = false;//手表是否连接
    private int watchDataDay = 0;//当前手表显示数据是哪一天的
    private String deviceName;//当前连接上的设备名称
    private String deviceMac;//mac地址
    private boolean isOadMode = false;//是否为升级模式


    WriteResponse writeResponse = new WriteResponse();

    VPOperateManager mVpoperateManager;


    /**
     * Gets the manager with the application context and registers the Bluetooth-state listener
     * once for each instance built.
     */
    public WatchUtils() {
        mVpoperateManager = VPOperateManager.getMangerInstance(App.getInstance());
        initBlu();
    }

    public static WatchUtils getInstance() {
        if (mInstance == null) {
            mInstance = new WatchUtils();
        }
        return mInstance;
    }

    //注册手机蓝牙的监听，如果手机断开蓝牙，则会将手表的连接状态设置为false
    private void initBlu() {
        mVpoperateManager.registerBluetoothStateListener(new IABluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                if (!openOrClosed) {
                    // 关闭手机蓝牙的时候就进行目前连接状态为掉线的状态。
                    isConnected = false;
                }
            }
        });
    }


    /**
     * 发送消息到手表
     */
    public void sendMsgToWatch(Context context, String title, String detail) {
        // Sent as ESocailMsg.OTHER. The manager is fetched with the caller's context, not the
        // field, and the status comes back to WriteResponse.
        ContentSocailSetting contentSocailSetting = new ContentSocailSetting(ESocailMsg.OTHER, title, detail);
        VPOperateManager vpOperateManager = VPOperateManager.getMangerInstance(context);
        vpOperateManager.sendSocialMsgContent(writeResponse, contentSocailSetting);
    }


    public boolean isConnected() {
        return isConnected;
    }


    public void setConnected(boolean connected) {
        isConnected = connected;
        // Only a disconnect clears state; passing true leaves any stored MAC, name and upgrade
        // flag as they are.
        if (!connected) {
            //清除保存的手表地址及是否为升级模式
            deviceMac = "";
            deviceName = "";
            isOadMode = false;
            EventBus.getDefault().post(new MessageEvent<>("", 70001));
        }
    }

    public String getDeviceMac() {
        return deviceMac;
    }


    public void setDeviceMac(String deviceMac) {
        // Each call registers a listener for the given MAC. Only status 32 marks the watch as
        // disconnected; all other statuses are ignored.
        this.deviceMac = deviceMac;
        //注册蓝牙连接状态监听，手表掉线后设置为未连接
        mVpoperateManager.registerConnectStatusListener(deviceMac, new IABleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                if (status != 16 && status == 32) {
                    setConnected(false);
                }
            }
        });
    }


    public String getDeviceName() {
        return deviceName;
    }


    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }


    public boolean isOadMode() {
        return isOadMode;
    }


    public void setOadMode(boolean oadMode) {
        this.isOadMode = oadMode;
    }


    public int getWatchDataDay() {
        return watchDataDay;
    }


    public void setWatchDataDay(int watchDataDay) {
        this.watchDataDay = watchDataDay;
    }


    /**
     * Only logs the write status code; callers of sendMsgToWatch get no result.
     */
    class WriteResponse implements IBleWriteResponse {
        @Override
        public void onResponse(int code) {
            Logger.t(TAG).i("write cmd status:" + code);
        }
    }
}
