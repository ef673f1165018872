package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J37 shake: a hello sent to the person met reaches that person's greetings (the default greeting when nothing
 * is typed). The shake screen itself (ShakeActivity, with FriendDetailActivity in the chat cycle) is tested by
 * ShakeJobTest.java.pending, which replaces this file when that cycle is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User bob;

    @Before
    public void setUp() {
        bob = AppStarter.addUser(server, "13800000002", "secret1", "Bob");
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** What B's phone sends (B's app is not running here): a form POST to the stand-in server. */
    private String post(String method, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.get().url() + "/wmsMobile/" + method).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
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
}
