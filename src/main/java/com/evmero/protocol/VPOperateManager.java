/*
 * Controls one watch at a time through a lazily created singleton. Connecting opens notifications,
 * and every notified packet goes to dispatch. dispatch switches on the first byte, decodes fixed
 * offsets into model objects and hands them to the listener stored by the latest request of that
 * kind. Request methods store their listener first and then write a command, so a new request
 * replaces the previous listener. mMac is the connected flag: write refuses to send while it is
 * null, and a lost link clears it.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.command.Commands;
import com.evmero.protocol.data.DrinkDataHandler;
import com.evmero.protocol.data.EcgDataReader;
import com.evmero.protocol.data.FunctionSupportHandler;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.store.DeviceDataStore;
import com.evmero.protocol.util.DateCheckUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 手表的操作入口：扫描、连接、断开，以及各项数据的读取与设置。指令经 BluetoothClient 写给手表，
 * 手表回复的每一包按指令头交给对应的解析，结果在主线程回调给调用时传入的监听。
 */
public class VPOperateManager {

    /**
     * Created once by getMangerInstance and never replaced, so all callers share the same
     * connection state and listeners.
     */
    private static VPOperateManager mInstance;

    private final Context mContext;
    private final BluetoothClient mClient;
    /** 已连接（且已打开通知）的手表地址，未连接时为 null */
    private String mMac;
    private String mName;

    /**
     * One handler per data kind, kept for the singleton's lifetime; each gets the context in the
     * constructor and parses its own reply packets.
     */
    private final FunctionSupportHandler functionHandler = new FunctionSupportHandler();
    private final DrinkDataHandler drinkHandler = new DrinkDataHandler();
    private final EcgDataReader ecgReader = new EcgDataReader();

    /**
     * Kept so the three reads chained after a successful password reply report through the same
     * write response as the password write.
     */
    private IBleWriteResponse pwdWriteResponse;
    private IPwdDataListener pwdListener;
    private IDeviceFuctionDataListener functionListener;
    private ISocialMsgDataListener socialListener;
    private ICustomSettingDataListener customListener;
    private IBatteryDataListener batteryListener;
    private ISportDataListener sportListener;
    private IPersonInfoDataListener personListener;
    private IHeartDataListener heartListener;
    private IDrinkDataListener drinkListener;
    private IECGReadDataListener ecgListener;
    private IBleWriteResponse ecgWriteResponse;
    /**
     * Passed to ecgReader, together with ecgWriteResponse, only when the ECG ID list reply
     * arrives.
     */
    private boolean ecgDiseaseAnalysis;

    /**
     * State of the one running five-minute-data read: the listener, the requested day and the
     * collected packets. finishOrigin sets the listener and the list back to null.
     */
    private IOriginData3Listener originListener;
    private int originDay;
    private List<OriginData3> originDatas;

    private VPOperateManager(Context context) {
        mContext = context;
        mClient = new BluetoothClient(context);
        functionHandler.setContext(context);
        drinkHandler.setContext(context);
        ecgReader.setContext(context);
    }

    /**
     * Only the first call's context is used and later ones are ignored. The application context is
     * stored, so a passed activity is not kept alive by the singleton.
     */
    public static synchronized VPOperateManager getMangerInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VPOperateManager(context == null ? null : context.getApplicationContext());
        }
        return mInstance;
    }

    // ------------------------------------------------------------------ 蓝牙与连接

    public void registerBluetoothStateListener(IABluetoothStateListener listener) {
        mClient.registerBluetoothStateListener(listener);
    }

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        // A null or empty address is ignored without any callback.
        if (mac == null || mac.length() == 0) {
            return;
        }
        mClient.registerConnectStatusListener(mac, listener);
    }

    public boolean isBluetoothOpened() {
        return mClient.isBluetoothOpened();
    }

    /**
     * 扫描附近的手表，6 秒后自动停止
     */
    public void startScanDevice(SearchResponse searchResponse) {
        // The search runs for 6000 ms unless stopScanDevice ends it earlier.
        mClient.search(6000, searchResponse);
    }

    public void stopScanDevice() {
        mClient.stopSearch();
    }

    /**
     * 连接手表并打开通知，完成后 connectState 的 code 为 0
     */
    public void connectDevice(final String mac, final String name, final IConnectResponse connectResponse) {
        // Two stages, each reporting through connectState: a failed connect reports its code at
        // once; otherwise notifications are opened and their result code is reported. The second
        // argument is always false here.
        mClient.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code) {
                if (code != Constants.REQUEST_SUCCESS) {
                    connectResponse.connectState(code, false);
                    return;
                }
                // Registered before notifications are on, but linkListener ignores this address
                // until mMac is set below.
                mClient.registerConnectStatusListener(mac, linkListener);
                mClient.notify(mac, Commands.SERVICE_UUID, Commands.NOTIFY_UUID, new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // Receives every packet from the notify characteristic, whatever request
                        // caused it.
                        dispatch(value);
                    }

                    @Override
                    public void onResponse(int code) {
                        if (code == Constants.REQUEST_SUCCESS) {
                            // mMac is set only after notifications succeed, so write cannot send a
                            // command whose reply would be missed.
                            mMac = mac;
                            mName = name;
                        }
                        connectResponse.connectState(code, false);
                    }
                });
            }
        });
    }

    /**
     * 手表断开时清除连接
     */
    private final BleConnectStatusListener linkListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String address, int status) {
            // mMac is null before setup completes and after onLinkLost, so equals is false then;
            // disconnects of other addresses are ignored too.
            if (status == Constants.STATUS_DISCONNECTED && address.equals(mMac)) {
                onLinkLost();
            }
        }
    };

    public void disconnectWatch(IBleWriteResponse writeResponse) {
        if (mMac == null) {
            writeResponse.onResponse(Constants.REQUEST_FAILED);
            return;
        }
        // Success is reported right after the disconnect is requested; mMac is cleared later, when
        // linkListener sees the link drop.
        mClient.disconnect(mMac);
        writeResponse.onResponse(Constants.REQUEST_SUCCESS);
    }

    public boolean isDeviceConnected() {
        return mMac != null;
    }

    public String getConnectedMac() {
        return mMac;
    }

    public String getConnectedName() {
        return mName;
    }

    /**
     * Only the heart and origin listeners are dropped, since their streams end with the link; the
     * other listeners stay set.
     */
    private void onLinkLost() {
        mMac = null;
        mName = null;
        heartListener = null;
        originListener = null;
        DeviceDataStore.getInstance(mContext).clear();
    }

    // ------------------------------------------------------------------ 指令

    /**
     * 核对密码（四位数字）；核对成功后再读取功能支持、信息提醒开关和个性化设置，分别回调给各自的监听
     */
    public void confirmDevicePwd(IBleWriteResponse writeResponse, IPwdDataListener pwdDataListener,
                                 IDeviceFuctionDataListener deviceFuctionDataListener,
                                 ISocialMsgDataListener socialMsgDataListener,
                                 ICustomSettingDataListener customSettingDataListener,
                                 String pwd, boolean is24Hourmodel) {
        // Listeners are stored before validation. On bad input the password listener is called
        // directly, so it must not be null then.
        this.pwdWriteResponse = writeResponse;
        this.pwdListener = pwdDataListener;
        this.functionListener = deviceFuctionDataListener;
        this.socialListener = socialMsgDataListener;
        this.customListener = customSettingDataListener;
        // Requires exactly four ASCII digits: "0123" passes, while "123" or "12a4" fails with no
        // write.
        if (pwd == null || !pwd.matches("\\d{4}")) {
            PwdData pwdData = new PwdData();
            pwdData.setStatus(EOprateStauts.OPRATE_FAIL);
            pwdDataListener.onPwdDataChange(pwdData);
            return;
        }
        // Packet layout: head, the four digits as values 0-9 ("0123" becomes 0,1,2,3), then 1 for
        // 24-hour display or 0.
        byte[] cmd = new byte[6];
        cmd[0] = Commands.HEAD_PWD;
        for (int i = 0; i < 4; i++) {
            cmd[1 + i] = (byte) (pwd.charAt(i) - '0');
        }
        cmd[5] = (byte) (is24Hourmodel ? 1 : 0);
        write(cmd, writeResponse);
    }

    public void syncPersonInfo(IBleWriteResponse writeResponse, IPersonInfoDataListener personInfoDataListener,
                               PersonInfoData personInfoData) {
        this.personListener = personInfoDataListener;
        int aim = personInfoData.getStepAim();
        // Each field is cast to one byte, so values above 255 wrap. The step aim is two bytes
        // little-endian: 10000 = 0x2710 is sent as 0x10, 0x27.
        byte[] cmd = {Commands.HEAD_PERSON, (byte) personInfoData.getSex().getValue(), (byte) personInfoData.getHeight(),
                (byte) personInfoData.getWeight(), (byte) personInfoData.getAge(), (byte) (aim & 0xFF), (byte) ((aim >> 8) & 0xFF)};
        write(cmd, writeResponse);
    }

    public void readBattery(IBleWriteResponse writeResponse, IBatteryDataListener batteryDataListener) {
        this.batteryListener = batteryDataListener;
        write(Commands.READ_BATTERY, writeResponse);
    }

    /**
     * 读取当天的步数、距离和卡路里
     */
    public void readSportStep(IBleWriteResponse writeResponse, ISportDataListener sportDataListener) {
        this.sportListener = sportDataListener;
        write(Commands.READ_SPORT_STEP, writeResponse);
    }

    /**
     * 开始实时测量心率，手表每秒回复一次心率，直到 stopDetectHeart
     */
    public void startDetectHeart(IBleWriteResponse writeResponse, IHeartDataListener heartDataListener) {
        // Replaces any earlier heart listener; HEAD_HEART packets reach only the current one.
        this.heartListener = heartDataListener;
        write(Commands.START_DETECT_HEART, writeResponse);
    }

    public void stopDetectHeart(IBleWriteResponse writeResponse) {
        // Cleared before the stop command, so heart packets still in flight are dropped.
        this.heartListener = null;
        write(Commands.STOP_DETECT_HEART, writeResponse);
    }

    /**
     * 读取一天的五分钟原始数据
     *
     * @param day      第几天（0 为今天，1 为昨天）
     * @param position 从第几包开始读（从 1 开始）
     * @param watchday 手表保存数据的天数，超出的天没有数据（0 按 3 天算）
     */
    public void readOriginDataSingleDay(IBleWriteResponse writeResponse, IOriginData3Listener originDataListener,
                                        int day, int position, int watchday) {
        // The range check runs before the connection check, so day 3 with watchday 0 (treated as
        // 3) completes at once even when disconnected, without calling writeResponse.
        if (watchday <= 0) {
            watchday = 3;
        }
        if (day < 0 || day >= watchday) {
            originDataListener.onReadOriginComplete();
            return;
        }
        if (mMac == null) {
            writeResponse.onResponse(Constants.REQUEST_FAILED);
            return;
        }
        // A new read discards any unfinished list, and later packets for the new day go to the new
        // listener.
        this.originListener = originDataListener;
        this.originDay = day;
        this.originDatas = new ArrayList<>();
        // A position below 1 is raised to 1; day and position are each cast to one byte.
        write(new byte[]{Commands.HEAD_ORIGIN, (byte) day, (byte) Math.max(position, 1)}, writeResponse);
    }

    public void readSocialMsg(IBleWriteResponse writeResponse, ISocialMsgDataListener socialMsgDataListener) {
        this.socialListener = socialMsgDataListener;
        write(Commands.READ_SOCIAL_MSG, writeResponse);
    }

    /**
     * 设置信息提醒开关，手表回复设置后的全部开关
     */
    public void settingSocialMsg(IBleWriteResponse writeResponse, ISocialMsgDataListener socialMsgDataListener,
                                 FunctionSocailMsgData socailMsgData) {
        this.socialListener = socialMsgDataListener;
        // Uses the same 1/2 coding that dispatch decodes from HEAD_SOCIAL replies: SUPPORT_OPEN
        // and SUPPORT become 1, SUPPORT_CLOSE becomes 2 and anything else 0.
        EFunctionStatus[] status = socailMsgData.toArray();
        byte[] cmd = new byte[2 + status.length];
        cmd[0] = Commands.HEAD_SOCIAL;
        cmd[1] = 1;
        for (int i = 0; i < status.length; i++) {
            cmd[2 + i] = (byte) (status[i] == EFunctionStatus.SUPPORT_OPEN || status[i] == EFunctionStatus.SUPPORT ? 1
                    : status[i] == EFunctionStatus.SUPPORT_CLOSE ? 2 : 0);
        }
        write(cmd, writeResponse);
    }

    /**
     * 发一条消息给手表显示：标题和内容以 0 分隔，按 16 字节分包
     */
    public void sendSocialMsgContent(IBleWriteResponse writeResponse, ContentSocailSetting contentSocailSetting) {
        if (mMac == null) {
            writeResponse.onResponse(Constants.REQUEST_FAILED);
            return;
        }
        Charset utf8 = Charset.forName("UTF-8");
        byte[] title = String.valueOf(contentSocailSetting.getTitle() == null ? "" : contentSocailSetting.getTitle()).getBytes(utf8);
        byte[] content = String.valueOf(contentSocailSetting.getContent() == null ? "" : contentSocailSetting.getContent()).getBytes(utf8);
        // The zero byte between title and content is the untouched array slot at title.length.
        byte[] payload = new byte[title.length + 1 + content.length];
        System.arraycopy(title, 0, payload, 0, title.length);
        System.arraycopy(content, 0, payload, title.length + 1, content.length);
        // Ceiling of length/16, capped at 255 so the count fits in one byte: a 5-byte title and
        // 30-byte content give 36 bytes and 3 packets. Anything past 4080 bytes is not sent.
        int total = Math.min((payload.length + 15) / 16, 255);
        for (int i = 0; i < total; i++) {
            // Every packet is 20 bytes: head, message type ordinal, packet count, 1-based index,
            // then up to 16 payload bytes, with the last packet zero-padded.
            byte[] cmd = new byte[20];
            cmd[0] = Commands.HEAD_SOCIAL_CONTENT;
            cmd[1] = (byte) contentSocailSetting.getMsgType().ordinal();
            cmd[2] = (byte) total;
            cmd[3] = (byte) (i + 1);
            System.arraycopy(payload, i * 16, cmd, 4, Math.min(16, payload.length - i * 16));
            // writeResponse is reused, so it is called once per packet.
            write(cmd, writeResponse);
        }
    }

    public void readCustomSetting(IBleWriteResponse writeResponse, ICustomSettingDataListener customSettingDataListener) {
        this.customListener = customSettingDataListener;
        write(Commands.READ_CUSTOM_SETTING, writeResponse);
    }

    /**
     * 设置24小时制、公制单位和自动心率检测，手表回复设置后的结果
     */
    public void settingCustomSetting(IBleWriteResponse writeResponse, ICustomSettingDataListener customSettingDataListener,
                                     CustomSettingData customSettingData) {
        this.customListener = customSettingDataListener;
        // Only SUPPORT_OPEN turns automatic heart detection on; dispatch decodes the reply at the
        // same offsets.
        byte[] cmd = {Commands.HEAD_CUSTOM, 1, (byte) (customSettingData.isIs24Hour() ? 1 : 0),
                (byte) (customSettingData.isMetricSystem() ? 1 : 0),
                (byte) (customSettingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN ? 1 : 0)};
        write(cmd, writeResponse);
    }

    public void readDrinkData(IBleWriteResponse writeResponse, IDrinkDataListener drinkDataListener) {
        if (mMac == null) {
            writeResponse.onResponse(Constants.REQUEST_FAILED);
            return;
        }
        this.drinkListener = drinkDataListener;
        // drinkHandler sends its own commands with the current client and address; its replies
        // come back through the HEAD_DRINK case.
        drinkHandler.readData(mClient, mMac, writeResponse);
    }

    /**
     * 读取手表保存的心电记录：先读ID列表，再逐条读取，全部读完后回调 readDataFinish
     */
    public void readECGData(IBleWriteResponse writeResponse, boolean diseaseAnalysis, IECGReadDataListener ecgReadDataListener) {
        this.ecgListener = ecgReadDataListener;
        this.ecgWriteResponse = writeResponse;
        this.ecgDiseaseAnalysis = diseaseAnalysis;
        // Only the ID list is requested here; dispatch starts ecgReader once the list reply
        // arrives.
        write(Commands.READ_ECG_ID_LIST, writeResponse);
    }

    private void write(byte[] cmd, IBleWriteResponse writeResponse) {
        if (mMac == null) {
            // writeResponse may be null only in this branch; otherwise it goes to
            // BluetoothClient.write as given.
            if (writeResponse != null) {
                writeResponse.onResponse(Constants.REQUEST_FAILED);
            }
            return;
        }
        VPLogger.i("write -> " + VpBleByteUtil.byte2HexForShow(cmd));
        mClient.write(mMac, Commands.SERVICE_UUID, Commands.WRITE_UUID, cmd, writeResponse);
    }

    // ------------------------------------------------------------------ 手表的回复

    private void dispatch(byte[] value) {
        // Null or empty packets are dropped before the header switch.
        if (value == null || value.length == 0) {
            return;
        }
        VPLogger.i("notify <- " + VpBleByteUtil.byte2HexForShow(value));
        // A zero-padded copy of at least 20 bytes, so fixed offsets up to v[19] stay inside the
        // array and short packets read 0 for missing fields.
        int[] v = VpBleByteUtil.byte2HexToIntArr(Arrays.copyOf(value, Math.max(value.length, 20)));
        switch (value[0]) {
            case Commands.HEAD_PWD: {
                PwdData pwdData = new PwdData();
                // Reply layout: v[1] is 1 on success and v[2..3] is the device number
                // little-endian (0x34, 0x12 gives 0x1234). A three-part version and a four-part
                // test version follow.
                boolean ok = v[1] == 1;
                pwdData.setStatus(ok ? EOprateStauts.OPRATE_SUCCESS : EOprateStauts.OPRATE_FAIL);
                pwdData.setDeviceNumber(v[2] | (v[3] << 8));
                pwdData.setDeviceVersion(v[4] + "." + v[5] + "." + v[6]);
                pwdData.setDeviceTestVersion(v[7] + "." + v[8] + "." + v[9] + "." + v[10]);
                if (pwdListener != null) {
                    pwdListener.onPwdDataChange(pwdData);
                }
                // Follow-up reads are sent only on success and report through the password call's
                // write response.
                if (ok) {
                    write(Commands.READ_FUNCTION_SUPPORT, pwdWriteResponse);
                    write(Commands.READ_SOCIAL_MSG, pwdWriteResponse);
                    write(Commands.READ_CUSTOM_SETTING, pwdWriteResponse);
                }
                break;
            }
            case Commands.HEAD_FUNCTION:
                // Checks the real packet length, not the padded copy, so a short function packet
                // is ignored.
                if (functionListener != null && value.length >= 20) {
                    functionHandler.handleData(value, functionListener);
                }
                break;
            case Commands.HEAD_SOCIAL: {
                FunctionSocailMsgData data = new FunctionSocailMsgData();
                // Sixteen reminder slots come from v[2..17]: 1 means open, 2 closed, anything else
                // unsupported.
                EFunctionStatus[] status = new EFunctionStatus[16];
                for (int i = 0; i < 16; i++) {
                    status[i] = v[2 + i] == 1 ? EFunctionStatus.SUPPORT_OPEN
                            : v[2 + i] == 2 ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.UNSUPPORT;
                }
                data.fromArray(status);
                if (socialListener != null) {
                    socialListener.onSocialMsgSupportDataChange(data);
                }
                break;
            }
            case Commands.HEAD_CUSTOM: {
                CustomSettingData data = new CustomSettingData();
                data.setIs24Hour(v[2] == 1);
                data.setMetricSystem(v[3] == 1);
                data.setAutoHeartDetect(v[4] == 1 ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
                if (customListener != null) {
                    customListener.OnSettingDataChange(data);
                }
                break;
            }
            case Commands.HEAD_BATTERY: {
                BatteryData data = new BatteryData();
                data.setBatteryLevel(v[1]);
                if (batteryListener != null) {
                    batteryListener.onDataChange(data);
                }
                break;
            }
            case Commands.HEAD_SPORT: {
                SportData data = new SportData();
                // The step count is three bytes little-endian. Distance and calories are two-byte
                // little-endian values divided by 1000 and 10: 0xE8, 0x03 gives 1000, a distance
                // of 1.0.
                data.setStep(v[1] | (v[2] << 8) | (v[3] << 16));
                data.setDis((v[4] | (v[5] << 8)) / 1000.0);
                data.setKcal((v[6] | (v[7] << 8)) / 10.0);
                if (sportListener != null) {
                    sportListener.onSportDataChange(data);
                }
                break;
            }
            case Commands.HEAD_PERSON:
                if (personListener != null) {
                    personListener.OnPersoninfoDataChange(v[1] == 1 ? EOprateStauts.OPRATE_SUCCESS : EOprateStauts.OPRATE_FAIL);
                }
                break;
            case Commands.HEAD_HEART:
                // Only packets with v[1] equal to 1 carry a reading, and they are dropped once
                // stopDetectHeart has cleared the listener.
                if (v[1] == 1 && heartListener != null) {
                    heartListener.onDataChange(new HeartData(v[2]));
                }
                break;
            case Commands.HEAD_SOCIAL_CONTENT:
                VPLogger.i("message reminder " + (v[1] == 1 ? "shown" : "not shown"));
                break;
            case Commands.HEAD_DRINK:
                if (drinkListener != null) {
                    drinkHandler.handleData(value, drinkListener);
                }
                break;
            case Commands.HEAD_ECG:
                if (v[1] == 1) {
                    // At most 8 IDs, each two bytes little-endian from v[3+2i]; the eighth ends at
                    // v[18], inside the padded copy.
                    int count = Math.min(v[2], 8);
                    int[] ids = new int[count];
                    for (int i = 0; i < count; i++) {
                        ids[i] = v[3 + i * 2] | (v[4 + i * 2] << 8);
                    }
                    if (ecgListener != null) {
                        ecgReader.startReading(mClient, mMac, ecgWriteResponse, ids, ecgDiseaseAnalysis, ecgListener);
                    }
                } else if (v[1] == 3 && ecgListener != null) {
                    ecgReader.handler(value);
                }
                break;
            case Commands.HEAD_ORIGIN:
                onOriginPacket(v);
                break;
            default:
                break;
        }
    }

    /**
     * 一包五分钟数据：B1, 天, 总包数(2), 第几包(2), 年-2000, 月, 日, 时, 分, 心率, 步数(2), 运动量, 距离米(2), 卡路里, 血氧, HRV
     */
    private void onOriginPacket(int[] v) {
        // Packets for another day, or arriving after finishOrigin, are dropped.
        if (originListener == null || v[1] != originDay) {
            return;
        }
        int total = v[2] | (v[3] << 8);
        int index = v[4] | (v[5] << 8);
        // A zero packet count or index ends the read with whatever has been collected, possibly an
        // empty list.
        if (total == 0 || index == 0) {
            finishOrigin();
            return;
        }
        // The year is stored as an offset from 2000, and seconds are always 0.
        TimeData time = new TimeData(2000 + v[6], v[7], v[8], v[9], v[10], 0);
        // Packets with an invalid date are skipped but still advance the progress below.
        if (DateCheckUtil.isValidDateTime(time.getDateAndClockForDb())) {
            OriginData3 data = new OriginData3();
            data.setDate(time.getDateForDb());
            data.setmTime(time);
            data.setAllPackage(total);
            data.setPackageNumber(index);
            data.setRateValue(v[11]);
            data.setStepValue(v[12] | (v[13] << 8));
            data.setSportValue(v[14]);
            data.setDisValue((v[15] | (v[16] << 8)) / 1000.0);
            data.setCalValue(v[17]);
            data.setSpo2Value(v[18]);
            data.setHrvValue(v[19]);
            originDatas.add(data);
        }
        // Progress is a fraction: packet 12 of 48 gives 0.25.
        originListener.onReadOriginProgress(index / (float) total);
        originListener.onReadOriginProgressDetail(originDay, time.getDateForDb(), total, index);
        // The last packet, with index equal to total, completes the read.
        if (index >= total) {
            finishOrigin();
        }
    }

    private void finishOrigin() {
        // Fields are cleared before any callback, so a listener that starts another read from a
        // callback is not reset afterwards, and a second finish call returns early.
        IOriginData3Listener listener = originListener;
        List<OriginData3> datas = originDatas;
        originListener = null;
        originDatas = null;
        if (listener == null) {
            return;
        }
        // Callback order: five-minute list, half-hour summary, HRV list, blood-oxygen list, then
        // completion.
        listener.onOriginFiveMinuteListDataChange(datas);
        listener.onOriginHalfHourDataChange(toHalfHour(datas));
        List<HRVOriginData> hrv = new ArrayList<>();
        List<Spo2hOriginData> spo2 = new ArrayList<>();
        for (OriginData3 d : datas) {
            // A zero HRV or blood-oxygen value counts as no measurement and is left out of that
            // list.
            if (d.getHrvValue() > 0) {
                hrv.add(new HRVOriginData(d.getDate(), d.getmTime(), d.getHrvValue()));
            }
            if (d.getSpo2Value() > 0) {
                spo2.add(new Spo2hOriginData(d.getDate(), d.getmTime(), d.getSpo2Value(), d.getRateValue()));
            }
        }
        listener.onOriginHRVOriginListDataChange(hrv);
        listener.onOriginSpo2OriginListDataChange(spo2);
        listener.onReadOriginComplete();
    }

    /**
     * 五分钟数据合成半小时数据：心率取时段内非 0 心率的平均值，运动取合计；没有心率或没有运动的时段不列出
     */
    static OriginHalfHourData toHalfHour(List<OriginData3> datas) {
        // Keyed by the minute of day at which the half hour starts, so the TreeMap returns slots
        // in time order: 13:47 maps to 810, shown as 13:30. The key ignores the date, and each
        // slot takes its date from its first entry.
        TreeMap<Integer, List<OriginData3>> slots = new TreeMap<>();
        for (OriginData3 d : datas) {
            int slot = d.getmTime().getHour() * 60 + (d.getmTime().getMinute() < 30 ? 0 : 30);
            List<OriginData3> list = slots.get(slot);
            if (list == null) {
                list = new ArrayList<>();
                slots.put(slot, list);
            }
            list.add(d);
        }
        OriginHalfHourData result = new OriginHalfHourData();
        List<HalfHourRateData> rates = new ArrayList<>();
        List<HalfHourSportData> sports = new ArrayList<>();
        int allStep = 0;
        for (Map.Entry<Integer, List<OriginData3>> e : slots.entrySet()) {
            TimeData first = e.getValue().get(0).getmTime();
            TimeData time = new TimeData(first.getYear(), first.getMonth(), first.getDay(), e.getKey() / 60, e.getKey() % 60, 0);
            int rateSum = 0;
            int rateCount = 0;
            int step = 0;
            int sport = 0;
            double dis = 0;
            double cal = 0;
            for (OriginData3 d : e.getValue()) {
                // Zero heart rates are left out of the average: 70, 0 and 80 average to 75.
                if (d.getRateValue() > 0) {
                    rateSum += d.getRateValue();
                    rateCount++;
                }
                step += d.getStepValue();
                sport += d.getSportValue();
                dis += d.getDisValue();
                cal += d.getCalValue();
            }
            if (rateCount > 0) {
                // Rounded to the nearest value: 71 and 72 give 71.5, which rounds to 72.
                rates.add(new HalfHourRateData(time.getDateForDb(), time, Math.round(rateSum / (float) rateCount)));
            }
            // A slot with only distance is not listed.
            if (step > 0 || sport > 0 || cal > 0) {
                HalfHourSportData s = new HalfHourSportData();
                s.setDate(time.getDateForDb());
                s.setTime(time);
                s.setStepValue(step);
                s.setSportValue(sport);
                s.setDisValue(dis);
                s.setCalValue(cal);
                sports.add(s);
            }
            // The total includes every slot, listed or not.
            allStep += step;
        }
        result.setHalfHourRateDatas(rates);
        result.setHalfHourSportDatas(sports);
        result.setAllStep(allStep);
        return result;
    }
}
