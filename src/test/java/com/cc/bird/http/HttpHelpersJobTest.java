/*
 * Checks end to end that HttpClient.postJson, used from a logged-in activity, reaches the test
 * server's login route and delivers its JSON answer on the main thread.
 */
package com.cc.bird.http;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * In the running app, a JsonPostTask posts JSON to the server and its callback gets the answer on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelpersJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void jsonPostGetsTheServersAnswerOnTheMainThread() throws Exception {
        // Registers the account on TestServer and logs in through the app first, so the client
        // runs inside a started app.
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Activity login = AppStarter.launch();
        assertNotNull(AppStarter.logInOn(login, "13800000001", "secret1"));
        HttpClient client = new HttpClient(login);
        RecordingCallback callback = new RecordingCallback();

        client.postJson("http://203.0.113.10:8080/wmsMobile/doLogin",
                "{\"account\":\"+8613800000001\",\"pass\":\"secret1\"}", callback);
        // Polls for up to 10 seconds until the callback reports done.
        Waits.until("the answer", 10000, callback::done);

        assertNull(callback.error);
        assertTrue(callback.onMainThread);
        // The answer arrives as raw JSON text; code 1 and a non-empty data.token mark a successful
        // login.
        JSONObject answer = new JSONObject(callback.result);
        assertEquals(1, answer.getInt("code"));
        assertFalse(answer.getJSONObject("data").getString("token").isEmpty());
    }
}
