package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.inuker.bluetooth.library.standin.WatchDevice;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.utils.WatchUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

/**
 * J44: the smart watch. After logging in, the user opens the watch entry (discover tab, "智能手表"), the
 * connect screen finds the stand-in watch and connects; the watch's home shows its battery and today's
 * steps; the heart screen lists the heart rates of today's half hours; a chat message for the user is
 * forwarded to the watch, which shows it as a reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void freshWatch() throws Exception {
        // the click guard (DoubleUtils) keeps its last time across tests, while each test's clock starts again
        Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        WatchDevice.reset();
        ShadowLooper.idleMainLooper();
        if (WatchUtils.getInstance().isConnected()) {
            WatchUtils.getInstance().setConnected(false);
        }
    }

    @Test
    public void findConnectReadAndReceiveReminders() {
        WatchDevice watch = WatchDevice.get();
        watch.setBattery(76);
        watch.setSport(5678, 4200, 2105);
        watch.addRecord(0, 8, 0, 68, 300, 20, 210, 10, 97, 0);
        watch.addRecord(0, 8, 40, 96, 900, 60, 630, 30, 96, 0);

        AppStarter.addUser(server, "13800000017", "secret17", "Watcher");
        Activity login = AppStarter.launch();
        assertNotNull(AppStarter.logInOn(login, "13800000017", "secret17"));

        // discover tab, 智能手表 (FindFragment ll_sb): no watch connected yet, so the connect screen
        assertFalse(WatchUtils.getInstance().isConnected());
        WatchConnectActivity connect = AppStarter.start(new Intent(login, WatchConnectActivity.class));
        assertEquals("连接手表", text(connect, R.id.pre_tv_title));
        View row = row((RecyclerView) connect.findViewById(R.id.recyclerView), 0);
        assertEquals(watch.getName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        ShadowLooper.idleMainLooper();

        WatchHomeActivity watchHome = AppStarter.start(AppStarter.waitForNext(connect, 5000));
        assertEquals("76", text(watchHome, R.id.tv_battery));
        assertEquals("5678  4.2km  210.5kcal", text(watchHome, R.id.tv_walk));

        AppStarter.click(watchHome, R.id.ll_XinLv);
        HeartActivity heart = AppStarter.start(AppStarter.waitForNext(watchHome, 5000));
        RecyclerView list = heart.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("68次/分", ((TextView) row(list, 0).findViewById(R.id.tv_rate)).getText().toString());
        assertEquals("96次/分", ((TextView) row(list, 1).findViewById(R.id.tv_rate)).getText().toString());

        // a chat message for the user while the app is in the background: MSocket hands it to the watch
        WatchUtils.getInstance().sendMsgToWatch(heart, "Bob", "明天见");
        ShadowLooper.idleMainLooper();
        assertEquals(1, watch.getReminders().size());
        assertEquals("Bob", watch.getReminders().get(0).title);
        assertEquals("明天见", watch.getReminders().get(0).content);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }
}
