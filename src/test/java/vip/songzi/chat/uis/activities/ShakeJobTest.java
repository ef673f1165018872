/*
 * Tests the shake feature with user A in the app and user B acting only through form POSTs made by
 * post. setUp adds B on the server and gives Robolectric's MediaPlayer a media info for any
 * source, so sounds the shake screen plays can be prepared. clear resets the location through
 * PlacesTesting after each test. shakeScreen registers an accelerometer, starts the screen and
 * waits until a latitude is saved; shake then sends one accelerometer event. The tests cover two
 * simultaneous shakes meeting once each, shaking alone, sending a hello, and leaving the screen
 * before the position or before the answer arrives.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shake: A and B shake at the same time (within the server's window) and each gets the other, with the
 * distance in kilometres, once (one record each, shown in A's 设置 -> 摇一摇记录); shaking alone finds nobody, and
 * that shake waits no more; a hello sent to the person met reaches that person's greetings (the default greeting
 * when nothing is typed).
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User bob;

    @Before
    public void setUp() {
        bob = AppStarter.addUser(server, "13800000002", "secret1", "Bob");
        // MediaInfo(200, 0) gives every data source a 200 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void clear() {
        // Runs after each test, so a location set by one test does not carry into the next.
        PlacesTesting.nowhere();
    }

    /** What B's phone sends (B's app is not running here): a form POST to the stand-in server. */
    private String post(String method, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come in name/value pairs, so an odd count throws on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.get().url() + "/wmsMobile/" + method).post(form.build()).build();
        // execute blocks until the server answers; try-with-resources closes the response after
        // its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Opens the shake screen located at the setting, with an accelerometer; waits for the position. */
    private Activity shakeScreen(Intent screen) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the screen is started, so it is already present when
        // the screen's start-up runs.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        final Activity shake = AppStarter.start(screen);
        // A non-empty saved "lat" value means the screen has received its position.
        Waits.until("the position", 10000, () -> !ToolsUtils.getSf(shake, "lat").isEmpty());
        return shake;
    }

    private static void shake() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Delivers one accelerometer event with these values to every listener registered with the
        // sensor manager.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{14f, 3f, 9.8f}).build());
    }

    @Test
    public void twoPeopleShakingAtTheSameTimeGetEachOther() throws Exception {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");
        Activity screen = shakeScreen(PlacesTesting.fromDiscoverTab(home, R.id.yaoyiyao_layout));

        // B, 1.6 km north, shakes while A does: each gets the other
        CompletableFuture<String> bobShakes = CompletableFuture.supplyAsync(() -> {
            try {
                return post("yaoyiyao", "userId", String.valueOf(bob.id), "longitude", "116.3975", "latitude", "39.9235");
            } catch (IOException e) {
                // Supplier cannot throw a checked IOException, so it is wrapped and surfaces from
                // get below.
                throw new UncheckedIOException(e);
            }
        });
        shake();
        Waits.until("the person shaken with", 10000, () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(PlacesTesting.texts(popup.getContentView()).contains("Bob"));
        // B is 39.9235 − 39.9087 = 0.0148° of latitude north, about 1.6 km, which the popup shows
        // as a whole 1 km.
        assertTrue(PlacesTesting.texts(popup.getContentView()).contains(screen.getString(R.string.juli_you) + 1 + screen.getString(R.string.gongli)));
        String bobGets = bobShakes.get(10, TimeUnit.SECONDS);
        // B's answer names A's account.
        assertTrue(bobGets, bobGets.contains("User0001"));

        // the shakes met are no longer waiting: B's next shake finds nobody, and each side holds one record
        assertTrue(post("yaoyiyao", "userId", String.valueOf(bob.id), "longitude", "116.3975", "latitude", "39.9235").contains("\"code\":-1"));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of times A appears; for example "xUser0001y" gives 2 pieces, so 1 record.
        String bobsRecords = post("getRockRecord", "userId", String.valueOf(bob.id), "page", "1");
        assertEquals(bobsRecords, 1, bobsRecords.split("User0001", -1).length - 1);

        // A's records: 设置 -> 摇一摇记录
        popup.dismiss();
        // The screen's ok button opens settings, where the shake history is listed.
        AppStarter.click(screen, R.id.ok);
        Activity settings = AppStarter.start(AppStarter.waitForNext(screen, 5000));
        AppStarter.click(settings, R.id.ll_shake_history);
        final Activity history = AppStarter.start(AppStarter.waitForNext(settings, 5000));
        final RecyclerView records = history.findViewById(R.id.list_phone_user);
        Waits.until("A's shake record", 10000, () -> records.getAdapter().getItemCount() == 1 && PlacesTesting.shows(history, "Bob"));
    }

    @Test
    public void shakingAloneFindsNobody() throws Exception {
        Intent shakeIntent = new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class);
        Activity home = PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");
        final Activity screen = shakeScreen(shakeIntent);
        shake();
        // Allows more time than the other waits for the answer that nobody shook.
        Waits.until("the answer", 15000, () -> screen.getString(R.string.no_now_yaoyao).equals(ShadowToast.getTextOfLatestToast()));
        // a shake that found nobody waits no more: B shaking now does not meet A
        assertTrue(post("yaoyiyao", "userId", String.valueOf(bob.id), "longitude", "116.3990", "latitude", "39.9095").contains("\"code\":-1"));
    }

    @Test
    public void aHelloReachesThePersonMet() throws Exception {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        final ShakeSayHelloActivity hello = AppStarter.start(new Intent(home, ShakeSayHelloActivity.class).putExtra("destId", String.valueOf(bob.id)));
        AppStarter.type(hello, R.id.tv_say_hello, "你好，一起去爬山吗");
        AppStarter.click(hello, R.id.ok);
        Waits.until("the hello sent", 10000, hello::isFinishing);
        assertEquals(hello.getString(R.string.say_send_success), ShadowToast.getTextOfLatestToast());

        final ShakeSayHelloActivity empty = AppStarter.start(new Intent(home, ShakeSayHelloActivity.class).putExtra("destId", String.valueOf(bob.id)));
        AppStarter.click(empty, R.id.ok);
        Waits.until("the default hello sent", 10000, empty::isFinishing);

        String greetings = post("greetList", "userId", String.valueOf(bob.id), "hook", "1");
        assertTrue(greetings, greetings.contains("你好，一起去爬山吗") && greetings.contains("User0001"));
        assertTrue(greetings, greetings.contains(hello.getString(R.string.please_say_hello)));
    }

    @Test
    public void aScreenLeftBeforeItsPositionLocatesNoMore() throws Exception {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");
        // Started without setup, so nothing has yet run on the main looper when the screen is
        // left.
        ActivityController<ShakeActivity> shake = Robolectric.buildActivity(ShakeActivity.class, new Intent(home, ShakeActivity.class)).create().start().resume();
        // A leaves at once, before the first position comes (nothing ran on the main thread yet)
        shake.get().finish();
        shake.pause().stop().destroy();
        // Runs up to 5 s of pending main-thread work; a position arriving then must not be saved,
        // so "lat" stays empty.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ToolsUtils.getSf(home, "lat").isEmpty());
    }

    @Test
    public void aShakeAnsweredAfterTheScreenIsLeftShowsNothingThere() throws Exception {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // setup runs the whole start-up, so the screen registers for the accelerometer added just
        // before.
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class, new Intent(home, ShakeActivity.class)).setup();
        final ShakeActivity screen = controller.get();
        Waits.until("the position", 10000, () -> !ToolsUtils.getSf(screen, "lat").isEmpty());

        // A shakes and, while the shake waits for someone, leaves the screen; then B shakes and gets A
        shake();
        final View panel = screen.findViewById(R.id.shake_top_layout);
        // The panel's opening animation appears after the shake; a later, different animation
        // marks the closing, after which the shake has been sent.
        Waits.until("the panels open", 5000, () -> panel.getAnimation() != null);
        final Animation opening = panel.getAnimation();
        Waits.until("the panels close and the shake is sent", 5000, () -> panel.getAnimation() != opening);
        screen.finish();
        controller.pause().stop().destroy();
        // A's shake is still waiting at the server, so B's shake meets A even though A's screen is
        // gone.
        String bobGets = post("yaoyiyao", "userId", String.valueOf(bob.id), "longitude", "116.3975", "latitude", "39.9235");
        assertTrue(bobGets, bobGets.contains("User0001"));

        // A's answer (B) comes to a screen that is gone: no popup there, and not told as "nobody shook"
        final long end = System.currentTimeMillis() + 3000;
        // Waits a fixed 3 s of wall-clock time to give A's answer time to come back to the
        // finished screen.
        Waits.until("A's answer", 10000, () -> System.currentTimeMillis() > end);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No popup is shown for the left screen, and the answer is not reported as nobody having
        // shaken.
        assertTrue(popup == null || !popup.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), !screen.getString(R.string.no_now_yaoyao).equals(ShadowToast.getTextOfLatestToast()));
    }
}
