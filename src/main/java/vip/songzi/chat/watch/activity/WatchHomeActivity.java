/*
 * Shows a connected watch's name, MAC address, firmware version, battery level and step data, and
 * opens feature screens from a set of click targets. initView binds the views and registers with
 * EventBus. It then calls initVp, which checks the connection, confirms the password, pushes a
 * fixed person profile and caches the VPOperateManager singleton. initData then reads battery and
 * steps through that manager. Every watch command shares the no-op writeResponse, and results
 * arrive through listener callbacks that fill fields such as deviceVersion and watchDataDay. A
 * connection-state event, or a failed connection check, shows a toast and finishes the activity
 * after 800 ms.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.tools.DoubleUtils;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSettingData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.utils.WatchUtils;

public class WatchHomeActivity extends SimBaseActivity {
    /**
     * Set only by disConnect, so the disconnect event handler can tell a requested disconnect from
     * a dropped link.
     */
    boolean isActiveDisconnect = false;


    @BindView(R.id.pre_tv_title)
    TextView pre_tv_title;
    @BindView(R.id.tv_deviceName)
    TextView tv_deviceName;
    @BindView(R.id.tv_deviceMac)
    TextView tv_deviceMac;
    @BindView(R.id.tv_deviceVersion)
    TextView tv_deviceVersion;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.tv_walk)
    TextView tv_walk;
    /**
     * Assigned at the end of initVp and dereferenced in initData, so initView must have run before
     * initData.
     */
    VPOperateManager mVpoperateManager;
    /**
     * 手表支持的数据天数
     */
    int watchDataDay = 3;
    /**
     * 手表支持联系人短信长度
     */
    int contactMsgLength = 0;
    /**
     * 手表支持所有短信长度
     */
    int allMsgLenght = 4;
    /**
     * 获取到的设备版本号
     */
    private String deviceVersion;
    /**
     * 获取到的设备测试版本号
     */
    private String deviceTestVersion;
    /**
     * Stays -1 until the password callback stores the device number.
     */
    private int deviceNumber = -1;

    /**
     * 升级：
     * 是否是在oad模式
     */
    boolean isOadModel = false;
    /**
     * 设备是否支持新的运动计算
     */
    boolean isNewSportCalc = false;
    /**
     * 是否是在透传模式
     */
    boolean isInPttModel = false;

    /**
     * 设备是否支持精准睡眠
     */
    boolean isSleepPrecision = false;



    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, WatchHomeActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void initView() {
        // Registration comes before any watch command, so a disconnect event raised during setup
        // is still delivered. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Binding must come before the setText below and before initVp, which posts its delayed
        // finish through pre_tv_title.
        ButterKnife.bind(this);

        pre_tv_title.setText("松子设备");

        initVp();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_watch_home;
    }

    @Override
    public void setListener() {

    }

    private void initVp() {
        // checkConnectStatus does not stop initVp. The commands below are sent in either case, and
        // a disconnected watch leads to finish 800 ms later.
        checkConnectStatus();

        checkPwd();

        settingInfo();

        mVpoperateManager = VPOperateManager.getMangerInstance(getActivity());

    }

    /**
     * One acknowledgement object is shared by every write command. The status code it receives is
     * ignored, so outcomes are seen only through the data listeners.
     */
    IBleWriteResponse writeResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int i) {

        }
    };

    @Override
    public void initData() {
        // These values come from the state cached in WatchUtils, not from a new query to the
        // watch.
        isOadModel = WatchUtils.getInstance().isOadMode();
        tv_deviceName.setText(WatchUtils.getInstance().getDeviceName());
        tv_deviceMac.setText(WatchUtils.getInstance().getDeviceMac());

        mVpoperateManager.readBattery(writeResponse, new IBatteryDataListener() {
            @Override
            public void onDataChange(BatteryData batteryData) {
                // The level is shown as its plain number with no unit added; for example, 4
                // becomes "4".
                tv_battery.setText(batteryData.getBatteryLevel() + "");
            }
        });

        VPOperateManager.getMangerInstance(getActivity())
                .readSportStep(writeResponse, new ISportDataListener() {
                    @Override
                    public void onSportDataChange(final SportData sport) {
                        // Steps, distance and calories share one line separated by two spaces; for
                        // example, 1200 steps, 0.8 and 45.5 give "1200  0.8km  45.5kcal".
                        tv_walk.setText(String.format("%d  %skm  %skcal", sport.getStep(), String.valueOf(sport.getDis()), String.valueOf(sport.getKcal())));
                    }
                });
    }


    private void checkConnectStatus() {
        if (!WatchUtils.getInstance().isConnected()) {
            ToastTool.showShortToast("设备已断开连接，请重新连接");
            // finish runs 800 ms later on the main thread, while the toast is showing.
            pre_tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800);
            return;
        }

    }

    private void checkPwd() {
        // Sends the fixed "0000" string with the password request. Four listeners then receive
        // device identity, function support, social-message support and custom settings, and only
        // the first two store anything.
        VPOperateManager.getMangerInstance(getActivity())
                .confirmDevicePwd(writeResponse, new IPwdDataListener() {
                            @Override
                            public void onPwdDataChange(PwdData pwdData) {

                                // Stored for the firmware-update screen and shown in
                                // tv_deviceVersion. All three values keep their defaults until
                                // this callback runs.
                                deviceNumber = pwdData.getDeviceNumber();
                                deviceVersion = pwdData.getDeviceVersion();
                                deviceTestVersion = pwdData.getDeviceTestVersion();

                                tv_deviceVersion.setText(deviceVersion);

                            }
                        }
                        , new IDeviceFuctionDataListener() {

                            @Override
                            public void onFunctionSupportDataChange(FunctionDeviceSupportData fd) {

                                EFunctionStatus newCalcSport = fd.getNewCalcSport();
                                // A null status is treated the same as unsupported.
                                if (newCalcSport != null && newCalcSport.equals(EFunctionStatus.SUPPORT)) {
                                    isNewSportCalc = true;//判断是否支持新的运动算法
                                } else {
                                    isNewSportCalc = false;
                                }

                                watchDataDay = fd.getWathcDay();
                                contactMsgLength = fd.getContactMsgLength();
                                allMsgLenght = fd.getAllMsgLength();
                                // Compared by identity with the enum constant, so a null status
                                // also yields false.
                                isSleepPrecision = fd.getPrecisionSleep() == EFunctionStatus.SUPPORT;
                                // Only watchDataDay leaves the activity. The other
                                // function-support values stay in fields of this instance.
                                WatchUtils.getInstance().setWatchDataDay(watchDataDay);

                            }

                        }
                        , new ISocialMsgDataListener() {
                            @Override
                            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {

                            }
                        }
                        , new ICustomSettingDataListener() {
                            @Override
                            public void OnSettingDataChange(CustomSettingData customSettingData) {

                            }
                        }
                        , "0000", true);
    }


    private void settingInfo() {
        // Pushes a person profile built from constant values, the same on every launch. The
        // listener's status result is discarded.
        VPOperateManager.getMangerInstance(getActivity())
                .syncPersonInfo(writeResponse, new IPersonInfoDataListener() {
                            @Override
                            public void OnPersoninfoDataChange(EOprateStauts eOprateStauts) {
                                eOprateStauts.toString();
                            }
                        }
                        , new PersonInfoData(ESex.MAN, 178, 60, 20, 8000));
    }


    @OnClick({R.id.pre_v_back, R.id.tv_disConnect, R.id.ll_XinLv
            , R.id.ll_XueYa, R.id.ll_XueYang, R.id.ll_ShuiMian, R.id.ll_JiBu
            , R.id.ll_XinXiTiXing, R.id.ll_JiBenKaiGuan, R.id.ll_GuJianShengJi})
    public void onViewClicked(View view) {
        // This guard adds to the debounced listeners installed by the binding class. A fast
        // repeated tap returns here before any branch runs.
        if (DoubleUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.tv_disConnect:
                disConnect();
                break;
            case R.id.ll_GuJianShengJi:
                // Passes the deviceVersion cached by the password callback, which is still null if
                // that callback has not fired yet.
                FirmwareUpdateActivity.startActivity(getActivity(), deviceVersion);

                break;
            case R.id.ll_XinLv:
                HeartActivity.startActivity(getActivity());
                break;
            case R.id.ll_JiBenKaiGuan:
                BaseSwitchActivity.startActivity(getActivity());
                break;
            case R.id.ll_XinXiTiXing:
                InformationReminderActivity.startActivity(getActivity());
                break;
            case R.id.ll_JiBu:
                StepActivity.startActivity(getActivity());
                break;
            case R.id.ll_ShuiMian:
                SleepActivity.startActivity(getActivity());
                break;
            case R.id.ll_XueYang:
                BloodOxygenActivity.startActivity(getActivity());
                break;
            case R.id.ll_XueYa:
                BloodPressureActivity.startActivity(getActivity());
                break;


        }
    }

    private void disConnect() {
        VPOperateManager.getMangerInstance(getActivity())
                .disconnectWatch(writeResponse);
        // Set right after the command is sent. The event handler reads it when the disconnect
        // event arrives.
        isActiveDisconnect = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MessageEvent event) {
        // 70001: connection state changed
        if (event.getEventType() == 70001) {
            // If isActiveDisconnect is true, the toast reports a requested disconnect; otherwise
            // it reports a lost Bluetooth link. In either case, finish follows after 800 ms.
            if (!isActiveDisconnect) {
                ToastTool.showShortToast("蓝牙已断开,请重新连接");
            } else {
                ToastTool.showShortToast("已断开连接");
            }
            pre_tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so a destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
