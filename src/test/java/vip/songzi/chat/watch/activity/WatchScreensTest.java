/*
 * Tests each watch screen on its own under Robolectric, with no server. Activities are built with
 * ActivityController, and each screen opened by a click is started by hand from the intent the
 * previous screen fired. Time moves only when the main looper is idled, so scan timeouts, tap
 * guards and delayed finishes happen when a test asks for them. WatchDevice records the commands
 * and reminders the app sends, so tests check both the screen and the watch. freshWatch resets all
 * state that lives as long as the process: Bluetooth on, a new watch, WatchUtils disconnected and
 * DoubleUtils' last click time.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.standin.WatchDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import vip.songzi.chat.R;
import vip.songzi.chat.utils.WatchUtils;
import vip.songzi.chat.watch.oad.service.DfuService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch screens against the stand-in watch: finding and connecting, the home screen and
 * disconnecting, the heart screen's days, cache and live measurement, and the reminder switches.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchScreensTest {

    /**
     * Taken after the reset, so this is the current test's watch.
     */
    private WatchDevice watch;

    @Before
    public void freshWatch() throws Exception {
        // A previous test may have switched phone Bluetooth off.
        BluetoothClient.setBluetoothOpened(true);
        WatchDevice.reset();
        ShadowLooper.idleMainLooper();
        if (WatchUtils.getInstance().isConnected()) {
            WatchUtils.getInstance().setConnected(false);
        }
        watch = WatchDevice.get();
        // the click guard keeps its last time across tests, where the clock starts again
        Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        // setAccessible is needed to write the field. A value of 0 lets the first tap of the test
        // count.
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void phoneBluetoothOn() {
        // Turns Bluetooth back on after tests that switch it off, so the next setup starts from
        // Bluetooth on.
        BluetoothClient.setBluetoothOpened(true);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectScreenListsTheWatchAndOpensItsHome() {
        ActivityController<WatchConnectActivity> connect = start(WatchConnectActivity.class, null);
        WatchConnectActivity activity = connect.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The watch advertises by default, so there is one row and the empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rll_emptyView).getVisibility());
        View row = row(list, 0);
        assertEquals(watch.getName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(watch.getMac(), ((TextView) row.findViewById(R.id.tv_mac)).getText().toString());

        // The tap connects, finishes the connect screen and starts WatchHomeActivity.
        row.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(WatchUtils.getInstance().isConnected());
        assertEquals(watch.getMac(), WatchUtils.getInstance().getDeviceMac());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectScreenShowsTheEmptyViewWhenNoWatchAnswers() {
        watch.setAdvertising(false);
        WatchConnectActivity activity = start(WatchConnectActivity.class, null).get();
        TextView scan = activity.findViewById(R.id.tv_scan);
        assertEquals("正在扫描", scan.getText().toString());
        // After 7 seconds with no answer the scan has ended: the empty view shows and the button
        // is back to "扫描".
        idle(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rll_emptyView).getVisibility());
        assertEquals("扫描", scan.getText().toString());

        // the watch comes in range: scanning again finds it
        watch.setAdvertising(true);
        scan.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.rll_emptyView).getVisibility());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void homeShowsTheWatchAndClosesWhenDisconnected() {
        // 3100 / 1000 = 3.1 km and 1234 / 10 = 123.4 kcal on the home screen.
        watch.setBattery(64);
        watch.setSport(4321, 3100, 1234);
        watch.setVersion(3, 1, 4);
        WatchHomeActivity home = connectAndOpenHome();

        assertEquals(watch.getName(), text(home, R.id.tv_deviceName));
        assertEquals(watch.getMac(), text(home, R.id.tv_deviceMac));
        assertEquals("3.1.4", text(home, R.id.tv_deviceVersion));
        assertEquals("64", text(home, R.id.tv_battery));
        assertEquals("4321  3.1km  123.4kcal", text(home, R.id.tv_walk));
        assertEquals(3, WatchUtils.getInstance().getWatchDataDay());
        // Connecting also writes the person settings to the watch, checked here by one of their
        // values.
        assertEquals(178, watch.getPerson()[1]);

        // Disconnecting clears both the app's flag and the watch's link. The home closes only
        // after a delay, hence the one-second idle.
        home.findViewById(R.id.tv_disConnect).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(WatchUtils.getInstance().isConnected());
        assertFalse(watch.isLinked());
        idle(Duration.ofSeconds(1));
        assertTrue(home.isFinishing());
    }

    @Test
    public void screensCloseWithoutAWatchAndWhenPhoneBluetoothGoesOff() {
        // Opened with no watch connected, the home finishes itself within a second.
        WatchHomeActivity alone = start(WatchHomeActivity.class, null).get();
        idle(Duration.ofSeconds(1));
        assertTrue(alone.isFinishing());

        WatchHomeActivity home = connectAndOpenHome();
        home.findViewById(R.id.ll_XinLv).performClick();
        ShadowLooper.idleMainLooper();
        HeartActivity heart = next(home, HeartActivity.class);
        // Switching phone Bluetooth off disconnects the watch and closes both open watch screens.
        BluetoothClient.setBluetoothOpened(false);
        ShadowLooper.idleMainLooper();
        assertFalse(WatchUtils.getInstance().isConnected());
        idle(Duration.ofSeconds(1));
        assertTrue(home.isFinishing());
        assertTrue(heart.isFinishing());
    }

    @Test
    public void heartScreenListsHalfHoursPerDayAndKeepsReadDays() {
        // The records are added out of order. Today's 9:30 and 9:35 merge into one 09:30 row, with
        // a rate of (70 + 90) / 2 = 80 and 100 + 200 = 300 steps. 07:00 sorts first, and the
        // record one day back, at 22:10, becomes yesterday's 22:00 row.
        watch.addRecord(0, 9, 35, 90, 200, 30, 150, 8, 98, 0);
        watch.addRecord(0, 9, 30, 70, 100, 20, 80, 4, 97, 0);
        watch.addRecord(0, 7, 0, 60, 0, 0, 0, 0, 96, 0);
        watch.addRecord(1, 22, 10, 55, 0, 0, 0, 0, 95, 0);
        WatchHomeActivity home = connectAndOpenHome();
        home.findViewById(R.id.ll_XinLv).performClick();
        ShadowLooper.idleMainLooper();
        HeartActivity heart = next(home, HeartActivity.class);

        RecyclerView list = heart.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("07:00", rowText(list, 0, R.id.tv_time));
        assertEquals("09:30", rowText(list, 1, R.id.tv_time));
        assertEquals("80次/分", rowText(list, 1, R.id.tv_rate));
        assertEquals("300步", rowText(list, 1, R.id.tv_step));
        // No loading dialog is left showing once the day has been read.
        assertFalse(progressShowing());

        // today is the newest day: "next day" reads nothing
        int commands = watch.getCommands().size();
        // An unchanged command count proves no read was sent to the watch.
        click(heart, R.id.next_preDay);
        assertEquals(commands, watch.getCommands().size());

        click(heart, R.id.tv_preDay);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The date label uses the %tF form, year-month-day.
        assertEquals(String.format("%tF", yesterday), text(heart, R.id.tv_date));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("22:00", rowText(list, 0, R.id.tv_time));

        // back to today: shown from the cache, the watch is not asked again
        commands = watch.getCommands().size();
        click(heart, R.id.next_preDay);
        assertEquals(commands, watch.getCommands().size());
        assertEquals(2, list.getAdapter().getItemCount());

        // three days back is beyond what the watch keeps: an empty list
        click(heart, R.id.tv_preDay);
        click(heart, R.id.tv_preDay);
        click(heart, R.id.tv_preDay);
        // Even an empty day leaves no loading dialog behind.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(progressShowing());
    }

    @Test
    public void heartScreenMeasuresLiveUntilStopped() {
        watch.setHeartRate(77);
        WatchHomeActivity home = connectAndOpenHome();
        home.findViewById(R.id.ll_XinLv).performClick();
        ShadowLooper.idleMainLooper();
        ActivityController<HeartActivity> controller = nextController(home, HeartActivity.class);
        HeartActivity heart = controller.get();

        // Start switches the button text. After about a second the first live value from the watch
        // is shown.
        click(heart, R.id.tv_start);
        assertEquals("结束测试", text(heart, R.id.tv_start));
        idle(Duration.ofMillis(1100));
        assertEquals("77", text(heart, R.id.tv_heartValue));
        assertTrue(watch.isMeasuring());

        // Stop resets the shown value to 0 and ends the measurement on the watch.
        click(heart, R.id.tv_start);
        assertEquals("开始测试", text(heart, R.id.tv_start));
        assertEquals("0", text(heart, R.id.tv_heartValue));
        assertFalse(watch.isMeasuring());

        // leaving while measuring stops the watch too
        click(heart, R.id.tv_start);
        assertTrue(watch.isMeasuring());
        // Tearing down the screen mid-measurement must send the stop as well.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(watch.isMeasuring());
    }

    @Test
    public void reminderSwitchesFollowTheWatch() {
        // 2 means closed and 1 means open, as the later asserts show. Index 2 backs the 微信 switch
        // and index 15 the "other apps" switch.
        watch.setSocial(2, 2); // 微信 closed
        WatchHomeActivity home = connectAndOpenHome();
        home.findViewById(R.id.ll_XinXiTiXing).performClick();
        ShadowLooper.idleMainLooper();
        InformationReminderActivity reminder = next(home, InformationReminderActivity.class);
        assertFalse(progressShowing());
        Switch weiXin = reminder.findViewById(R.id.switch_weiXin);
        Switch other = reminder.findViewById(R.id.switch_qiTaYingYong);
        assertFalse(weiXin.isChecked());
        assertTrue(other.isChecked());

        // a touch asks the watch; the switch shows what the watch answers
        touchUp(weiXin);
        assertEquals(1, watch.getSocial(2));
        assertTrue(weiXin.isChecked());

        // Close-all writes 2 to every reminder, including index 15, and both switches follow.
        click(reminder, R.id.tv_closeAll);
        assertFalse(other.isChecked());
        assertFalse(weiXin.isChecked());
        assertEquals(2, watch.getSocial(15));

        // with "other apps" closed a forwarded chat message is not shown on the watch
        WatchUtils.getInstance().sendMsgToWatch(reminder, "张三", "你好");
        ShadowLooper.idleMainLooper();
        assertTrue(watch.getReminders().isEmpty());

        click(reminder, R.id.tv_openAll);
        assertTrue(other.isChecked());
        WatchUtils.getInstance().sendMsgToWatch(reminder, "张三", "你好");
        ShadowLooper.idleMainLooper();
        // The title carries the sender and the content carries the text.
        assertEquals("张三:你好", watch.getReminders().get(0).title + ":" + watch.getReminders().get(0).content);
    }

    @Test
    public void firmwareUpdateSendsTheNewestNewerPackageToTheWatch() throws Exception {
        watch.setVersion(1, 2, 3);
        WatchHomeActivity home = connectAndOpenHome();
        click(home, R.id.ll_GuJianShengJi);
        FirmwareUpdateActivity none = next(home, FirmwareUpdateActivity.class);
        assertEquals("1.2.3", text(none, R.id.tv_currentVersion));
        // The oad folder holds no packages yet, so the update button is disabled.
        assertEquals("已是最新版本", text(none, R.id.tv_newVersion));
        assertFalse(none.findViewById(R.id.tv_update).isEnabled());

        // Packages are read from the oad directory of the app's external files, with the version
        // after "watch_" in the name.
        File dir = none.getExternalFilesDir("oad");
        write(new File(dir, "watch_1.1.0.zip"));
        write(new File(dir, "watch_1.3.0.zip"));
        write(new File(dir, "watch_1.2.9.zip"));
        click(home, R.id.ll_GuJianShengJi);
        FirmwareUpdateActivity update = next(home, FirmwareUpdateActivity.class);
        // 1.1.0 is older than 1.2.3, and of the newer ones 1.3.0 beats 1.2.9, so it is offered.
        assertEquals("1.3.0", text(update, R.id.tv_newVersion));
        click(update, R.id.tv_update);

        // Robolectric records the service start but does not run it, so the test builds DfuService
        // from the same intent and starts it.
        Intent dfu = shadowOf(update).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
        idle(Duration.ofMillis(100));
        assertEquals("0%", text(update, R.id.tv_progress));
        idle(Duration.ofSeconds(2));
        // After two seconds the watch reports the new version, the screen has closed and the app
        // is disconnected.
        assertEquals("1.3.0", watch.getVersion());
        assertTrue(update.isFinishing());
        assertFalse(WatchUtils.getInstance().isConnected());
    }

    @Test
    public void dataScreensShowTheWatchDaysAndSwitches() {
        // 1800 / 1000 gives "1.80 km" and 905 / 10 gives "90.5 kcal". 10:00 and 10:05 merge into
        // one half hour: 600 + 400 = 1000 steps, and oxygen (97 + 95) / 2 = 96. The zero-step
        // 03:00 record is left out of the steps but kept for oxygen and sleep.
        watch.setSport(2500, 1800, 905);
        watch.addRecord(0, 10, 0, 75, 600, 40, 420, 20, 97, 0);
        watch.addRecord(0, 10, 5, 78, 400, 30, 280, 15, 95, 0);
        watch.addRecord(0, 3, 0, 58, 0, 0, 0, 0, 94, 0);
        WatchHomeActivity home = connectAndOpenHome();

        click(home, R.id.ll_JiBu);
        StepActivity step = next(home, StepActivity.class);
        assertEquals("今日步数 2500 步\n距离 1.80 km\n卡路里 90.5 kcal", text(step, R.id.tv_summary));
        assertEquals("10:00    1000 步", text(step, R.id.tv_content));

        click(home, R.id.ll_XueYang);
        BloodOxygenActivity oxygen = next(home, BloodOxygenActivity.class);
        assertEquals("今日平均血氧 95%", text(oxygen, R.id.tv_summary));
        assertEquals("03:00    94%\n10:00    96%", text(oxygen, R.id.tv_content));

        click(home, R.id.ll_ShuiMian);
        SleepActivity sleep = next(home, SleepActivity.class);
        assertEquals("03:00    94%", text(sleep, R.id.tv_content));

        click(home, R.id.ll_XueYa);
        assertEquals("手表支持血压测量", text(next(home, BloodPressureActivity.class), R.id.tv_summary));

        click(home, R.id.ll_JiBenKaiGuan);
        BaseSwitchActivity switches = next(home, BaseSwitchActivity.class);
        Switch hour24 = switches.findViewById(R.id.switch_24Hour);
        // 24-hour time starts on. Turning it off sends a command whose third value is 0.
        assertTrue(hour24.isChecked());
        click(switches, R.id.switch_24Hour);
        assertFalse(hour24.isChecked());
        assertEquals(0, watch.getCommands().get(watch.getCommands().size() - 1)[2]);
    }

    // ------------------------------------------------------------------ helpers

    private WatchHomeActivity connectAndOpenHome() {
        // Connects through the connect screen and opens the home from the intent it fires, the
        // route most tests need first.
        WatchConnectActivity connect = start(WatchConnectActivity.class, null).get();
        row((RecyclerView) connect.findViewById(R.id.recyclerView), 0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(WatchUtils.getInstance().isConnected());
        return next(connect, WatchHomeActivity.class);
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume, and idling then runs what those posted.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
        // Takes the next started intent off the shadow, which consumes it, and checks its target
        // before building that screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return nextController(from, cls).get();
    }

    private static void idle(Duration duration) {
        // Advances the looper clock, running every delayed task due within the duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void click(Activity activity, int id) {
        // The one-second wait first lets the screens' tap guard accept this tap.
        idle(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        out.close();
    }

    private static void touchUp(View view) {
        idle(Duration.ofSeconds(1));
        // A single ACTION_UP inside the view is dispatched, with no click, to drive the switch's
        // touch handling.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Null here means the list did not bind that position, for example when the list is
        // shorter.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static boolean progressShowing() {
        // Looks at the latest dialog created; none, or a dismissed one, counts as not showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }
}
