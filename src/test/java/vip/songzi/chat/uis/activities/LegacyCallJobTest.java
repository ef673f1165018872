/*
 * Drives the oldest call screens end to end under Robolectric against the test server. Setup
 * registers Bob and Alice as friends, logs Alice in from the launcher, opens the legacy socket
 * from the saved socket string, and connects a client for Bob whose received messages collect in
 * atBob. Each test opens screens through open(), which records them so close() can unregister them
 * from EventBus and reset the static flags that would otherwise carry into the next test. bobGets
 * polls Bob's messages for a messageType, and ringing() builds the payload that the incoming-call
 * screen reads from its "data" extra.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sound.ChatCallActivity;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest one-to-one call screens on the legacy IM connection (CallFriendActivity calling,
 * CallFriendAgreeActivity called, ChatCallActivity in the call; ConversationUtils sends): after log-in from the
 * launcher, calling Bob by video sends him 151 and cancelling sends 156 and the "cancelled" record (21), which stays
 * in the chat; Bob's video call rings with his name, answering tells him 153 and opens the call screen, whose
 * hang-up sends 156 and the duration record; refusing tells him 155, and refusing Carol during his call tells her 155
 * and keeps his call.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCallJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Filled by Bob's server client with every message he receives; it is copy-on-write so that
     * bobGets can iterate it while messages are still being appended.
     */
    private final List<JSONObject> atBob = new CopyOnWriteArrayList<>();
    /**
     * Every screen opened through open(), so that close() can unregister each one from EventBus.
     */
    private final List<Activity> screens = new CopyOnWriteArrayList<>();
    private Store.User alice;
    private Store.User bob;
    private Activity login;

    @Before
    public void logInAndConnect() throws Exception {
        // Gives every data source a 1000 ms media info, so that MediaPlayer can be prepared for
        // whatever source the call screens set; Robolectric's shadow rejects sources it has no
        // info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Granted up front, so the call screens never stop at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(alice.id, bob.id);
        login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000001", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        // Called with two empty strings and 2, this returns the saved socket settings joined by
        // "___"; the first two fields are passed to App.initSocket to open the legacy connection.
        String[] saved = ToolsUtils.savesocketstr(app, "", "", 2).split("___");
        App.initSocket(saved[0], saved[1]);
        // Both ends must agree that Alice is online before any screen sends, or the server would
        // have no live route from Alice to Bob.
        Waits.until("the app connected", 10000, () -> App.socket.connected() && server.get().isOnline(alice.id));

        // Bob's own phone, so that whatever the server routes to him lands in atBob.
        server.client(bob, atBob);
    }

    @After
    public void close() {
        // A finished screen that is still registered would receive events posted during the next
        // test.
        for (Activity screen : screens) {
            EventBus.getDefault().unregister(screen);
        }
        // Both flags are static, so a call left active here would change how the next test's
        // screens behave.
        ToolsUtils.isConversation = false;
        ChatCallActivity.isActive = false;
    }

    /**
     * Any screen opened through here is unregistered in close().
     */
    private <T extends Activity> T open(Intent intent) {
        T screen = AppStarter.start(intent);
        screens.add(screen);
        return screen;
    }

    /**
     * Returns the first message in atBob whose messageType equals the given number, compared as
     * strings so that numeric and string fields both match; fails once 10 s pass. An earlier
     * message of the same type also matches, so only one such message should be expected per test.
     */
    private JSONObject bobGets(int messageType) {
        // A one-element array, because the lambda cannot assign a local variable.
        JSONObject[] found = new JSONObject[1];
        Waits.until("Bob gets " + messageType, 10000, () -> {
            for (JSONObject m : atBob) {
                if (m.optString("messageType").equals(String.valueOf(messageType))) {
                    found[0] = m;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Bob's video call as the legacy engine hands it to the incoming-call screen. */
    private CallFriendAgreeActivity ringing() throws Exception {
        // fromId is put as an int, and "content" carries the room name that the answer and refusal
        // must echo back to Bob.
        JSONObject call = new JSONObject();
        call.put("fromId", (int) bob.id);
        call.put("fromName", "Bob");
        call.put("messageType", 151);
        call.put("content", "room-" + bob.id);
        Intent intent = new Intent(login, CallFriendAgreeActivity.class);
        intent.putExtra("data", call.toString());
        CallFriendAgreeActivity screen = open(intent);
        // The name line joins fromName with the video-call prompt, which proves that the screen
        // parsed the payload.
        assertEquals("Bob请求发起视频通话", ((TextView) screen.findViewById(R.id.tv_ca_name)).getText().toString());
        return screen;
    }

    @Test
    public void callingBobByVideoAndCancellingLeavesTheRecordInTheChat() throws Exception {
        Intent intent = new Intent(login, CallFriendActivity.class);
        intent.putExtra("destid", bob.id);
        intent.putExtra("type", "video");
        CallFriendActivity calling = open(intent);
        // The offer reaches Bob carrying Alice's id as its sender.
        assertEquals(String.valueOf(alice.id), bobGets(151).optString("fromId"));

        AppStarter.click(calling, R.id.btn_canale_video);
        // Cancelling must close the calling screen at once, before the server has relayed
        // anything.
        assertTrue(calling.isFinishing());
        bobGets(156);
        JSONObject record = bobGets(21);
        assertEquals("通话已取消", new JSONObject(record.optString("content")).optString("msgString"));
        // The record is also kept locally, under Bob's id as destid, and exactly once.
        List<ImMessage> kept = ImMessage.find(ImMessage.class, "message_type=? and destid=?", "21", "" + bob.id);
        assertEquals("the record stays in the chat", 1, kept.size());
    }

    @Test
    public void answeringBobsCallOpensTheCallUntilHangingUp() throws Exception {
        CallFriendAgreeActivity screen = ringing();

        AppStarter.click(screen, R.id.btn_agree_vido);
        assertEquals("room-" + bob.id, bobGets(153).optString("content"));
        // Robolectric only records the intent that the screen started; the test checks its target
        // and then opens it itself.
        Intent next = AppStarter.nextStarted(screen);
        assertEquals(ChatCallActivity.class.getName(), next.getComponent().getClassName());
        ChatCallActivity call = open(next);
        assertTrue(ChatCallActivity.isActive);

        AppStarter.click(call, R.id.btn_canale_video);
        bobGets(156);
        String duration = new JSONObject(bobGets(21).optString("content")).optString("msgString");
        // Example of a value that matches: the prefix, a space and two-digit minutes and seconds
        // such as 00:03; the string is also the failure message.
        assertTrue(duration, duration.matches("通话时长 \\d\\d:\\d\\d"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void refusingBobsCallTellsHimNo() throws Exception {
        CallFriendAgreeActivity screen = ringing();

        AppStarter.click(screen, R.id.btn_no_vido);
        assertEquals("room-" + bob.id, bobGets(155).optString("content"));
        assertTrue(screen.isFinishing());
        // Refusing must never open the call screen, which is what sets this flag.
        assertFalse(ChatCallActivity.isActive);
    }

    @Test
    public void refusingCarolDuringBobsCallTellsHerNoAndKeepsTheCall() throws Exception {
        // An answered call with Bob is set up first, so that Carol's call arrives during it.
        CallFriendAgreeActivity screen = ringing();
        AppStarter.click(screen, R.id.btn_agree_vido);
        bobGets(153);
        ChatCallActivity call = open(AppStarter.nextStarted(screen));
        Store.User carol = AppStarter.addUser(server, "13800000003", "secret3", "Carol");
        List<JSONObject> atCarol = new CopyOnWriteArrayList<>();
        // Carol's own client collects what the server routes to her; she is not Alice's friend.
        server.client(carol, atCarol);

        JSONObject second = new JSONObject();
        second.put("fromId", (int) carol.id);
        second.put("fromName", "Carol");
        second.put("messageType", 151);
        second.put("content", "room-" + carol.id);
        // A second incoming screen, opened while ChatCallActivity is active.
        CallFriendAgreeActivity ringingAgain = open(new Intent(login, CallFriendAgreeActivity.class).putExtra("data", second.toString()));
        AppStarter.click(ringingAgain, R.id.btn_no_vido);
        // Only Carol's list is checked, so that Bob's earlier messages cannot satisfy the wait.
        Waits.until("Carol gets 155", 10000, () -> atCarol.stream().anyMatch(m -> "155".equals(m.optString("messageType"))));
        // Refusing the second caller must leave the first call's screen open and the flag still
        // set.
        assertFalse(call.isFinishing());
        assertTrue(ChatCallActivity.isActive);
    }
}
