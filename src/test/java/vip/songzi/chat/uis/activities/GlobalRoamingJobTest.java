/*
 * Exercises the global roaming screen under Robolectric, with a stub server and a device position
 * faked through PlacesTesting. After each test the position is reset so a fix cannot leak into the
 * next test. Tests press go, advance the main looper in small steps, and read the activities the
 * screen starts. toTheList drains started intents until one opens the people list; opened reports
 * whether any did. Further cases cover a failing nearby search, a lost fix, and leaving mid-spin
 * or mid-search. Those cases use reflection, latches and a swapped uncaught-exception handler to
 * show nothing happens late.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.beans.QQCityModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Global roaming: "go" spins the globe, picks cities at random and flies to the last one; the list that
 * opens holds the people who reported a position in that city (one person waits in each city here).
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalRoamingJobTest {

    /**
     * Stub server; some tests replace its findNearby answer through server.get().pg.
     */
    @Rule
    public final TestServer server = new TestServer();

    @After
    public void clear() {
        // Clears the faked position so no fix carries over into the next test.
        PlacesTesting.nowhere();
    }

    @Test
    public void goingRoamingListsThePeopleOfTheCityReached() {
        Intent screen = new Intent(RuntimeEnvironment.getApplication(), GlobalRoamingActivity.class);
        Activity home = PlacesTesting.logIn(server, "13800000001");
        // Parses the city list bundled as a string resource. Each entry's string list is read as
        // latitude, longitude and name at indices 0, 1 and 2.
        QQCityModel cities = new Gson().fromJson(home.getString(R.string.qqmy_json), QQCityModel.class);
        // n starts at 2 so the first added number is 13800000002, distinct from the logged-in
        // 13800000001. %04d pads each n, e.g. 15 gives 13800000015.
        int n = 2;
        for (QQCityModel.ArrayBean.DictBean city : cities.getArray().getDict()) {
            List<String> c = city.getString();
            // Each person's name is "在" plus the city name, so the list row can be matched against
            // the city the screen shows.
            Store.User u = AppStarter.addUser(server, "1380000" + String.format("%04d", n++), "secret1", "在" + c.get(2));
            u.extra.put("latitude", c.get(0));
            u.extra.put("longitude", c.get(1));
        }
        // Gives the device a fix before the screen opens.
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");

        Activity roaming = AppStarter.start(screen);
        AppStarter.click(roaming, R.id.img_go);
        Intent list = toTheList(roaming);
        // Read after the list intent appears, so the name is that of the city the flight ended on.
        String city = ((TextView) roaming.findViewById(R.id.txt_city)).getText().toString();

        Activity people = AppStarter.start(list);
        RecyclerView rows = people.findViewById(R.id.lv_content);
        // Exactly one row, since each city holds one person.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("在" + city, PlacesTesting.texts(rows.getChildAt(0)).get(0));
    }

    @Test
    public void aFailedSearchStopsTheSpinAndLetsGoBeTappedAgain() {
        // Every nearby search now fails with the given message.
        server.get().pg("findNearby", r -> StubServer.fail("网络繁忙"));
        PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");

        Activity roaming = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), GlobalRoamingActivity.class));
        AppStarter.click(roaming, R.id.img_go);
        // Each poll advances the main looper 100 ms so the spin and the request callbacks
        // progress, within a 20-second budget.
        Waits.until("the failure shown", 20000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return roaming.getString(R.string.get_data_fail).equals(ShadowToast.getTextOfLatestToast());
        });
        // After the failure, go is enabled again and the globe view has no animation left.
        assertTrue(roaming.findViewById(R.id.img_go).isEnabled());
        assertNull(roaming.findViewById(R.id.img_diqiu).getAnimation());
    }

    @Test
    public void theListGetsTheLastGoodFixWhenALaterFixFails() {
        PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");

        Activity roaming = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), GlobalRoamingActivity.class));
        // The fix is removed after the screen took the first one. Three idle seconds let the
        // screen see the loss before go is pressed.
        PlacesTesting.nowhere();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppStarter.click(roaming, R.id.img_go);
        Intent list = toTheList(roaming);
        // The list still receives the earlier coordinates in its mylatitude and mylongitude
        // extras.
        assertEquals(39.9087, list.getDoubleExtra("mylatitude", 0.0), 1e-6);
        assertEquals(116.3975, list.getDoubleExtra("mylongitude", 0.0), 1e-6);
    }

    @Test
    public void aScreenLeftStopsFollowingTheDevice() throws Exception {
        PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");

        ActivityController<GlobalRoamingActivity> screen = Robolectric.buildActivity(GlobalRoamingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlobalRoamingActivity.class)).setup();
        // Idling delivers the first fix to the screen.
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // The new position arrives after destroy. Five idle seconds would deliver it if the screen
        // were still subscribed.
        PlacesTesting.at(31.2304, 121.4737, "上海市黄浦区");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Reads the private field mylatitude by reflection; a value still matching the first fix
        // means no update reached the destroyed screen.
        Field latitude = GlobalRoamingActivity.class.getDeclaredField("mylatitude");
        latitude.setAccessible(true);
        assertEquals(39.9087, latitude.getDouble(screen.get()), 1e-6);
    }

    @Test
    public void leavingWhileTheCitiesTurnOpensNoListAfterwards() {
        PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");

        ActivityController<GlobalRoamingActivity> screen = Robolectric.buildActivity(GlobalRoamingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlobalRoamingActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks go directly on the view and leaves at once, so the spin is still in progress when
        // the screen is destroyed.
        screen.get().findViewById(R.id.img_go).performClick();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // Fifty rounds of 100 ms give five seconds of main-looper time for any delayed spin step
        // to run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(opened(screen.get()));
    }

    @Test
    public void leavingWhileTheSearchRunsNeitherCrashesNorOpensTheList() throws Exception {
        // asked signals that the stub received the search. answer holds the reply back, for up to
        // 10 seconds, until the screen is gone.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server.get().pg("findNearby", r -> {
            asked.countDown();
            answer.await(10, TimeUnit.SECONDS);
            // The reply is an empty map.
            return StubServer.ok(new LinkedHashMap<String, Object>());
        });
        PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");

        ActivityController<GlobalRoamingActivity> screen = Robolectric.buildActivity(GlobalRoamingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlobalRoamingActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppStarter.click(screen.get(), R.id.img_go);
        // Idles the main looper until the request has reached the stub.
        Waits.until("the search asked", 20000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return asked.getCount() == 0;
        });
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // what the answer throws on the main thread goes to its handler (the app's crash handler on a device)
        final Throwable[] crash = new Throwable[1];
        // The previous handler is kept so it can be restored. The replacement records any
        // throwable instead of ending the run.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // Releasing the latch lets the stub thread reply. Each 20 ms sleep gives it time
            // before the looper is idled to deliver the callback.
            answer.countDown();
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } finally {
            // Restored in finally so a failure here does not leave the recording handler
            // installed.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
        assertFalse(opened(screen.get()));
    }

    /** Waits until the screen opens the list of people, passing over what else is opened meanwhile. */
    private static Intent toTheList(Activity roaming) {
        // One-element array so the lambda can hand the found intent out of the wait.
        final Intent[] list = new Intent[1];
        Waits.until("the list of the city reached", 20000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // getNextStartedActivity pops intents, so every queued one is consumed; a later match
            // overwrites an earlier one.
            while ((next = shadowOf(roaming).getNextStartedActivity()) != null) {
                if (new ComponentName(roaming, GlobalRoamingUserListActivity.class).equals(next.getComponent())) {
                    list[0] = next;
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /**
     * Drains started intents and returns true at the first list intent. Intents queued after it
     * are left in place.
     */
    private static boolean opened(Activity roaming) {
        Intent next;
        while ((next = shadowOf(roaming).getNextStartedActivity()) != null) {
            if (new ComponentName(roaming, GlobalRoamingUserListActivity.class).equals(next.getComponent())) {
                return true;
            }
        }
        return false;
    }
}
