/*
 * Follows one user path across the whole app, using the Bluetooth library's WatchDevice and
 * TestServer. The test gives the watch a battery level, sport totals and two records, logs in, and
 * clicks through the home screen, the connect screen, the watch home and the heart screen,
 * checking what each shows. AppStarter starts each next screen by hand from the intent the
 * previous one fired. Finally the test empties the shadow ActivityManager's process list, so the
 * app is no longer in the foreground, and pushes a chat from the server, expecting the IM engine
 * to forward it to the watch.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.inuker.bluetooth.library.standin.WatchDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.activities.MainActivity;
import vip.songzi.chat.utils.WatchUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart watch. After logging in, the user opens the discover tab of the home screen and its row
 * "智能手表" (FindFragment ll_sb); the connect screen finds the stand-in watch and connects; the watch's home
 * shows its battery and today's steps; the heart screen lists the heart rates of today's half hours; a
 * friend's chat message, arriving while the app is in the background, is forwarded to the watch as a reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void freshWatch() throws Exception {
        // the watch and the app's link to it live as long as the process: a new test is a new watch, not connected
        WatchDevice.reset();
        // WatchUtils is a singleton that outlives the test, so its connected flag has to be
        // cleared by hand.
        WatchUtils.getInstance().setConnected(false);
        // Runs whatever the reset posted before the test starts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void findConnectReadAndReceiveReminders() {
        WatchDevice watch = WatchDevice.get();
        // The home shows these sport values as "5678  4.2km  210.5kcal": the distance divided by
        // 1000 and the calories by 10.
        watch.setBattery(76);
        watch.setSport(5678, 4200, 2105);
        // The first argument is days back and the fourth is the heart rate. 8:00 and 8:40 fall
        // into different half hours, so the heart screen gets two rows, 68 and 96.
        watch.addRecord(0, 8, 0, 68, 300, 20, 210, 10, 97, 0);
        watch.addRecord(0, 8, 40, 96, 900, 60, 630, 30, 96, 0);
        Store.User bob = AppStarter.addUser(server, "13800000018", "secret18", "Bob");
        Store.User me = AppStarter.addUser(server, "13800000017", "secret17", "Watcher");
        server.store().addFriends(me.id, bob.id);

        Activity home = AppStarter.logIn(server, "13800000017", "secret17");
        assertTrue(home instanceof MainActivity);
        AppStarter.click(home, R.id.find_layout);
        // Drains the intents the home screen fired while starting, so that waitForNext below sees
        // the one fired by the row click.
        while (AppStarter.nextStarted(home) != null) {
            // what the home screen opened before
        }
        AppStarter.click(home, R.id.ll_sb);
        WatchConnectActivity connect = AppStarter.start(AppStarter.waitForNext(home, 5000));
        assertEquals("连接手表", text(connect, R.id.pre_tv_title));
        View row = row((RecyclerView) connect.findViewById(R.id.recyclerView), 0);
        assertEquals(watch.getName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the found watch connects to it. Idling lets the connect callbacks run before the
        // next screen is read.
        row.performClick();
        ShadowLooper.idleMainLooper();

        WatchHomeActivity watchHome = AppStarter.start(AppStarter.waitForNext(connect, 5000));
        assertEquals("76", text(watchHome, R.id.tv_battery));
        assertEquals("5678  4.2km  210.5kcal", text(watchHome, R.id.tv_walk));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the rows ignore a tap within 800 ms of the last
        AppStarter.click(watchHome, R.id.ll_XinLv);
        HeartActivity heart = AppStarter.start(AppStarter.waitForNext(watchHome, 5000));
        RecyclerView list = heart.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("68次/分", ((TextView) row(list, 0).findViewById(R.id.tv_rate)).getText().toString());
        assertEquals("96次/分", ((TextView) row(list, 1).findViewById(R.id.tv_rate)).getText().toString());

        // Bob writes while the app is in the background: the IM engine (MSocket) hands the text to the watch
        Waits.until("the IM connection", 10000, () -> server.get().isOnline(me.id));
        // With no running processes listed, the app does not count as in the foreground, which is
        // the case the reminder path covers.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("destId", String.valueOf(me.id));
        text.put("fromId", String.valueOf(bob.id));
        text.put("fromType", "1");
        text.put("fromName", "Bob");
        text.put("messageType", "34");
        text.put("content", "{\"msgString\":\"明天见\"}");
        text.put("sendTime", String.valueOf(System.currentTimeMillis()));
        text.put("msgId", "bob-watch-1");
        // The server pushes the frame over the user's IM connection.
        server.get().sendChat(me.id, text);
        // Forwarding happens asynchronously. The reminder's title is the sender's name, and its
        // content is the msgString text.
        Waits.until("the reminder on the watch", 10000, () -> !watch.getReminders().isEmpty());
        assertEquals("Bob", watch.getReminders().get(0).title);
        assertEquals("明天见", watch.getReminders().get(0).content);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out at a fixed 1080x1920 so that RecyclerView binds its rows; before a layout
     * pass, findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }
}
