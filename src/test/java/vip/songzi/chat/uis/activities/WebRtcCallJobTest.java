package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.callmain.Maincallactivity;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older video call over WebRTC, the called side: after log-in from the launcher, Bob's call (message 44 on
 * the older chats' connection, which ChatMsgAnalyse turns into the incoming-call screen) rings with his name; refusing tells Bob "0"
 * (message 45); answering opens the call screen, which sets up the peer connection with the local camera stream.
 * The calling side: a call nobody answers gives up after 30 s.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRtcCallJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User bob;
    private Store.User alice;
    private Activity login;
    private Socket bobsPhone;
    private final List<JSONObject> atBob = new CopyOnWriteArrayList<>();

    @Before
    public void logInAndConnect() throws Exception {
        // the ring tones play as one-second sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(alice.id, bob.id);
        login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000001", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        String[] saved = ToolsUtils.savesocketstr(app, "", "", 2).split("___");
        App.initSocket(saved[0], saved[1]);
        Waits.until("the app connected", 10000, () -> App.socket.connected() && server.get().isOnline(alice.id));

        bobsPhone = server.client(bob, atBob);
    }

    @After
    public void close() {
        App.pc = null;
        App.pcFactory = null;
    }

    /** Bob's video call (message 44 "1" on the older chats' connection) rings on the incoming-call screen. */
    private AScallActivity ringing() throws Exception {
        JSONObject call = new JSONObject();
        call.put("fromId", String.valueOf(bob.id));
        call.put("destId", String.valueOf(alice.id));
        call.put("fromType", "1");
        call.put("fromName", "Bob");
        call.put("messageType", "44");
        call.put("msgId", "call-" + System.nanoTime());
        call.put("content", "1");
        bobsPhone.emit("chat", call);
        Intent ring = AppStarter.waitForNext(login, 10000);
        assertEquals(AScallActivity.class.getName(), ring.getComponent().getClassName());
        AScallActivity screen = AppStarter.start(ring);
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(App.iscallvideoing);
        return screen;
    }

    @Test
    public void answeringOpensTheCallScreenWithThePeerConnectionAndTheCamera() throws Exception {
        AScallActivity screen = ringing();

        AppStarter.click(screen, R.id.img_as);
        assertTrue(screen.isFinishing());
        Intent next = AppStarter.nextStarted(screen);
        assertEquals(Maincallactivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("type"));
        assertEquals("" + bob.id, next.getStringExtra("destid"));

        Maincallactivity callScreen = Robolectric.buildActivity(Maincallactivity.class, next).create().start().get();
        assertNotNull("the peer connection", App.pc);
        assertNotNull(callScreen.pcParams);
        assertTrue(callScreen.pcParams.videoCallEnabled);
        // answering: no cancel button, no ringing
        assertEquals(android.view.View.GONE, callScreen.findViewById(R.id.bt_cancle).getVisibility());
    }

    /** Alice's own video call to Bob (as the chat's video button opens it) that Bob never answers ends after 30 s. */
    @Test
    public void anUnansweredCallEndsWithNoAnswer() {
        Maincallactivity calling = AppStarter.start(new Intent(login, Maincallactivity.class).putExtra("type", "0")
                .putExtra("headurl", "").putExtra("userid", "" + alice.id).putExtra("destid", "" + bob.id));
        assertFalse(calling.isFinishing());
        Waits.until("the call given up", 40000, calling::isFinishing);
        assertEquals(calling.getString(R.string.call_other_no), ShadowToast.getTextOfLatestToast());
        assertEquals(Maincallactivity.CALL_VIDEO_CANCLE, shadowOf(calling).getResultCode());
    }

    @Test
    public void refusingTellsTheCallerNo() throws Exception {
        AScallActivity screen = ringing();

        AppStarter.click(screen, R.id.img_cancle);
        assertTrue(screen.isFinishing());
        Waits.until("Bob gets the refusal", 10000, () -> !atBob.isEmpty());
        JSONObject refusal = atBob.get(0);
        assertEquals("45", refusal.optString("messageType"));
        assertEquals("0", refusal.optString("content"));
        assertEquals("" + alice.id, refusal.optString("fromId"));
        assertNull("no call screen", shadowOf(screen).getNextStartedActivity());
    }
}
