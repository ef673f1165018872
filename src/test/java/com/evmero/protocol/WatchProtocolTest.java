/*
 * Drives VPOperateManager against the watch that WatchDevice.get() returns, under Robolectric.
 * Each test seeds records or settings on the watch, calls one manager read or write method, and
 * then idles the main looper so every queued reply and listener callback has run before asserting.
 * The connection made in connect() is the starting state for every test, and WatchDevice.reset()
 * before it keeps one test's records out of the next. Listeners collect into local lists or
 * one-slot arrays that the anonymous classes can fill. Every write response lands in the shared
 * writes list.
 */
package com.evmero.protocol;

import android.app.Application;

import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.inuker.bluetooth.library.standin.WatchDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The watch protocol against the stand-in watch: the ECG, drink and function-support readers, the
 * day of five-minute records merged into half hours, and the message reminders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchProtocolTest {

    /**
     * Fetched again in connect() before every test, after the watch has been reset.
     */
    private VPOperateManager manager;
    /**
     * Holds the records each test adds, and it exposes the commands and reminders the manager sent
     * to it.
     */
    private WatchDevice watch;
    /**
     * Every code passed to the shared write response, in arrival order. The disconnected test
     * expects -1 for each refused command.
     */
    private final List<Integer> writes = new ArrayList<>();
    /**
     * One response object is passed to every command, so the codes from all calls in a test
     * collect in writes.
     */
    private final IBleWriteResponse write = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {
            writes.add(code);
        }
    };

    /**
     * Resets the watch and drains the looper, fetches the watch, then connects. The state starts
     * at 99, so the closing assert fails unless connectState actually ran and reported 0.
     */
    @Before
    public void connect() {
        WatchDevice.reset();
        // Runs whatever is still queued on the main looper before the watch is fetched and
        // connected.
        ShadowLooper.idleMainLooper();
        watch = WatchDevice.get();
        manager = VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication());
        final int[] state = {99};
        manager.connectDevice(watch.getMac(), watch.getName(), new IConnectResponse() {
            @Override
            public void connectState(int code, boolean isOadModel) {
                state[0] = code;
            }
        });
        // The connect reply is checked only after the looper idles, the same pattern every test
        // below follows.
        ShadowLooper.idleMainLooper();
        assertEquals(0, state[0]);
    }

    /**
     * Two records are read in one pass with analysis requested. They arrive in a single
     * readDataFinish call, in the order they were added.
     */
    @Test
    public void ecgRecordsAreReadOneByOneWithDiseaseIds() {
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MARCH, 9, 7, 45, 30);
        // i % 256 keeps each sample in byte range. For 200 samples it equals i, so sample 199
        // reads back as 199 and shows the whole wave came across in order.
        int[] wave = new int[200];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = i % 256;
        }
        // The nonzero first value of this eight-value array is expected back as disease ids 11 and
        // 13. The second record's zeroed array gives an empty array rather than null, because
        // analysis was requested.
        watch.addEcg(5, time, 30, new int[]{0x48, 0, 0, 0, 0, 0, 0, 0}, 66, 16, 41, 390, 500, 250, wave);
        watch.addEcg(9, time, 60, new int[8], 80, 18, 30, 400, 250, 125, new int[]{1, 2, 3});
        final List<EcgDetectResult> got = new ArrayList<>();
        manager.readECGData(write, true, new IECGReadDataListener() {
            @Override
            public void readDataFinish(List<EcgDetectResult> results) {
                got.addAll(results);
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals(2, got.size());
        EcgDetectResult first = got.get(0);
        // The calendar's fields come back formatted as date and clock, to the second.
        assertEquals("2024-03-09 07:45:30", first.getTimeBean().getDateAndClockForDb());
        assertEquals(30, first.getDuration());
        assertEquals(200, first.getOriginSign().length);
        assertEquals(199, first.getOriginSign()[199]);
        assertEquals(66, first.getAveHeart());
        assertEquals(16, first.getAveResRate());
        assertEquals(41, first.getAveHrv());
        assertEquals(390, first.getAveQT());
        assertEquals(500, first.getFrequency());
        assertEquals(250, first.getDrawfrequency());
        assertArrayEquals(new int[]{11, 13}, first.getDiseaseResult());
        assertEquals(60, got.get(1).getDuration());
        assertEquals(3, got.get(1).getOriginSign().length);
        assertEquals(0, got.get(1).getDiseaseResult().length);
    }

    /**
     * With analysis off, an empty watch still gets exactly one readDataFinish with an empty list.
     * A record with a nonzero disease value then gets a null disease result rather than an array.
     */
    @Test
    public void ecgWithoutRecordsFinishesEmptyAndWithoutAnalysisHasNoDiseases() {
        final List<List<EcgDetectResult>> calls = new ArrayList<>();
        IECGReadDataListener listener = new IECGReadDataListener() {
            @Override
            public void readDataFinish(List<EcgDetectResult> results) {
                // A copy keeps each call's contents as they were delivered, whatever the manager
                // does with its list afterwards.
                calls.add(new ArrayList<>(results));
            }
        };
        manager.readECGData(write, false, listener);
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).isEmpty());

        watch.addEcg(1, Calendar.getInstance(), 30, new int[]{0x48, 0, 0, 0, 0, 0, 0, 0}, 70, 15, 40, 380, 500, 250, new int[4]);
        manager.readECGData(write, false, listener);
        ShadowLooper.idleMainLooper();
        assertEquals(2, calls.size());
        assertNull(calls.get(1).get(0).getDiseaseResult());
    }

    /**
     * Of three drink records, the middle one has month 13. The listener gets the other two in
     * order, and onReadDrinkComplete fires exactly once even though a record was skipped.
     */
    @Test
    public void drinkRecordsWithInvalidTimesAreSkippedAndTheReadEndsOnce() {
        // This record is expected back with start 21:30, wake-up 06:15, level 2 and allergy true.
        watch.addDrink(3, 1, 21, 30, 3, 2, 6, 15, 2, true);
        watch.addDrink(13, 1, 21, 30, 3, 2, 6, 15, 1, false); // month 13: skipped
        watch.addDrink(2, 28, 22, 0, 3, 1, 7, 0, 1, false);
        final List<DrinkData> got = new ArrayList<>();
        // A one-slot array lets the anonymous listener count. A value of 1 afterwards means the
        // completion fired exactly once.
        final int[] complete = {0};
        manager.readDrinkData(write, new IDrinkDataListener() {
            @Override
            public void onDrinkDataChange(int packageIndex, DrinkData drinkData) {
                got.add(drinkData);
            }

            @Override
            public void onReadDrinkComplete() {
                complete[0]++;
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals(2, got.size());
        assertEquals("21:30", got.get(0).getDrinkStartTime().getColck());
        assertEquals("06:15", got.get(0).getDrinkWakeupTime().getColck());
        assertEquals(2, got.get(0).getDrinkLevel());
        assertTrue(got.get(0).isDrinkAllergy());
        assertEquals(2, got.get(1).getDrinkStartTime().getMonth());
        assertFalse(got.get(1).isDrinkAllergy());
        assertEquals(1, complete[0]);
    }

    /**
     * A wrong password reports OPRATE_FAIL and fires neither the function nor the social listener.
     * With 0000 the check succeeds, reports the version set on the watch, and feeds the function
     * pages, social switches and settings.
     */
    @Test
    public void passwordCheckReadsFunctionSupportSwitchesAndSettings() {
        // Read back below as the dotted string 2.0.7.
        watch.setVersion(2, 0, 7);
        // Returned below through getWathcDay on the function data.
        watch.setWatchDay(7);
        final List<PwdData> pwd = new ArrayList<>();
        final List<FunctionDeviceSupportData> functions = new ArrayList<>();
        final List<FunctionSocailMsgData> social = new ArrayList<>();
        final List<CustomSettingData> settings = new ArrayList<>();
        IPwdDataListener pwdListener = new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                pwd.add(pwdData);
            }
        };
        IDeviceFuctionDataListener functionListener = new IDeviceFuctionDataListener() {
            @Override
            public void onFunctionSupportDataChange(FunctionDeviceSupportData functionSupport) {
                functions.add(functionSupport);
            }
        };
        ISocialMsgDataListener socialListener = new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
                social.add(socailMsgData);
            }
        };
        ICustomSettingDataListener settingListener = new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                settings.add(customSettingData);
            }
        };

        manager.confirmDevicePwd(write, pwdListener, functionListener, socialListener, settingListener, "1234", true);
        ShadowLooper.idleMainLooper();
        assertEquals(EOprateStauts.OPRATE_FAIL, pwd.get(0).getStatus());
        assertTrue(functions.isEmpty());
        assertTrue(social.isEmpty());

        manager.confirmDevicePwd(write, pwdListener, functionListener, socialListener, settingListener, "0000", false);
        ShadowLooper.idleMainLooper();
        PwdData ok = pwd.get(1);
        assertEquals(EOprateStauts.OPRATE_SUCCESS, ok.getStatus());
        assertEquals("2.0.7", ok.getDeviceVersion());
        assertEquals(117, ok.getDeviceNumber());
        // three pages, the same object filled page by page
        assertEquals(3, functions.size());
        // Index 2 is the last page delivered, so every field has been filled by then.
        FunctionDeviceSupportData fd = functions.get(2);
        assertEquals(7, fd.getWathcDay());
        assertEquals(4, fd.getAllMsgLength());
        assertEquals(EFunctionStatus.SUPPORT, fd.getNewCalcSport());
        assertEquals(EFunctionStatus.SUPPORT, fd.getHeartDetect());
        assertEquals(EFunctionStatus.SUPPORT, fd.getSpo2H());
        assertEquals(EFunctionStatus.SUPPORT, fd.getPrecisionSleep());
        assertEquals(EFunctionStatus.UNSUPPORT, fd.getHidFuction());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, social.get(0).getOther());
        assertFalse(settings.get(0).isIs24Hour());
    }

    /**
     * Three five-minute records of day 1 are added out of time order, at 08:35, 08:00 and 08:05.
     * They come back sorted, and the half hours 08:00 and 08:30 gather them.
     */
    @Test
    public void aDayOfRecordsIsMergedIntoHalfHours() {
        watch.addRecord(1, 8, 35, 0, 30, 5, 20, 1, 0, 0);
        watch.addRecord(1, 8, 0, 70, 100, 20, 80, 4, 97, 40);
        watch.addRecord(1, 8, 5, 80, 50, 10, 40, 2, 95, 0);
        final List<OriginData3> five = new ArrayList<>();
        final List<OriginHalfHourData> half = new ArrayList<>();
        final List<HRVOriginData> hrv = new ArrayList<>();
        final List<Spo2hOriginData> spo2 = new ArrayList<>();
        final List<Float> progress = new ArrayList<>();
        final int[] complete = {0};
        IOriginData3Listener listener = new IOriginData3Listener() {
            @Override
            public void onOriginFiveMinuteListDataChange(List<OriginData3> originDataList) {
                five.addAll(originDataList);
            }

            @Override
            public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                half.add(originHalfHourData);
            }

            @Override
            public void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginDataList) {
                hrv.addAll(hrvOriginDataList);
            }

            @Override
            public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDataList) {
                spo2.addAll(spo2hOriginDataList);
            }

            @Override
            public void onReadOriginProgress(float p) {
                progress.add(p);
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
            }

            @Override
            public void onReadOriginComplete() {
                complete[0]++;
            }
        };
        manager.readOriginDataSingleDay(write, listener, 1, 1, 3);
        ShadowLooper.idleMainLooper();

        assertEquals(3, five.size());
        assertEquals("08:00", five.get(0).getmTime().getColck());
        // The third progress value is 1: the read has reached its end.
        assertEquals(1f, progress.get(2), 0.001f);
        OriginHalfHourData day = half.get(0);
        assertEquals(1, day.getHalfHourRateDatas().size());
        assertEquals("08:00", day.getHalfHourRateDatas().get(0).getTime().getColck());
        // 75 is the mean of the rates 70 and 80 from the 08:00 and 08:05 records. The 08:35 record
        // carries rate 0, so there is no 08:30 rate half hour and the list holds one entry.
        assertEquals(75, day.getHalfHourRateDatas().get(0).getRateValue());
        assertEquals(2, day.getHalfHourSportDatas().size());
        // 150 = 100 + 50 steps from the two records inside 08:00–08:30. The 08:35 record alone
        // gives 30 at 08:30, and 180 = 150 + 30 is the day's total.
        assertEquals(150, day.getHalfHourSportDatas().get(0).getStepValue());
        assertEquals(0.12, day.getHalfHourSportDatas().get(0).getDisValue(), 0.0001);
        assertEquals("08:30", day.getHalfHourSportDatas().get(1).getTime().getColck());
        assertEquals(30, day.getHalfHourSportDatas().get(1).getStepValue());
        assertEquals(180, day.getAllStep());
        // Only the 08:00 record has a nonzero last argument, giving one HRV entry. Only the two
        // records with spo2 values 97 and 95 give spo2 entries.
        assertEquals(1, hrv.size());
        assertEquals(2, spo2.size());
        assertEquals(1, complete[0]);

        // a day the watch does not keep ends at once, without asking the watch
        int commands = watch.getCommands().size();
        manager.readOriginDataSingleDay(write, listener, 3, 1, 3);
        ShadowLooper.idleMainLooper();
        // Completion still fires for the day the watch does not keep, and no five-minute data is
        // added.
        assertEquals(2, complete[0]);
        assertEquals(3, five.size());
        assertEquals(commands, watch.getCommands().size());
    }

    /**
     * A reminder under OTHER reaches the watch while its switch is open. After settingSocialMsg
     * closes only OTHER, a second OTHER reminder is not added to the watch.
     */
    @Test
    public void remindersShowOnlyWhileTheirSwitchIsOpen() {
        // The watch's stored content must equal this whole string, character for character.
        String content = "今晚七点在老地方见面，记得带上资料和合同的复印件";
        manager.sendSocialMsgContent(write, new ContentSocailSetting(ESocailMsg.OTHER, "张三", content));
        ShadowLooper.idleMainLooper();
        assertEquals(1, watch.getReminders().size());
        assertEquals("张三", watch.getReminders().get(0).title);
        assertEquals(content, watch.getReminders().get(0).content);

        // All sixteen switches are open except OTHER, so the reply can show that only that one
        // changed.
        FunctionSocailMsgData switches = new FunctionSocailMsgData();
        switches.fromArray(fill(EFunctionStatus.SUPPORT_OPEN));
        switches.setOther(EFunctionStatus.SUPPORT_CLOSE);
        final List<FunctionSocailMsgData> replies = new ArrayList<>();
        manager.settingSocialMsg(write, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
                replies.add(socailMsgData);
            }
        }, switches);
        ShadowLooper.idleMainLooper();
        // The reply carries the new switches: OTHER closed, WeChat still open.
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, replies.get(0).getOther());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, replies.get(0).getWechat());

        manager.sendSocialMsgContent(write, new ContentSocailSetting(ESocailMsg.OTHER, "李四", "你好"));
        ShadowLooper.idleMainLooper();
        // Still one reminder: the second one, sent with OTHER closed, was not added.
        assertEquals(1, watch.getReminders().size());
    }

    /**
     * Once the link drops, each command is refused. The write response gets -1 and no reminder
     * reaches the watch.
     */
    @Test
    public void commandsFailWhileNoWatchIsConnected() {
        watch.dropLink();
        ShadowLooper.idleMainLooper();
        assertFalse(manager.isDeviceConnected());
        // Clears any earlier codes, so only the two refused commands below are counted.
        writes.clear();
        manager.sendSocialMsgContent(write, new ContentSocailSetting(ESocailMsg.OTHER, "a", "b"));
        // A null listener is passed here, and the refusal still arrives through the write
        // response.
        manager.readBattery(write, null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, writes.size());
        assertEquals(-1, (int) writes.get(0));
        assertEquals(-1, (int) writes.get(1));
        assertTrue(watch.getReminders().isEmpty());
    }

    /**
     * Sixteen entries of one status. fromArray uses this array to set every social switch before
     * one of them is changed.
     */
    private static EFunctionStatus[] fill(EFunctionStatus status) {
        EFunctionStatus[] all = new EFunctionStatus[16];
        java.util.Arrays.fill(all, status);
        return all;
    }
}
