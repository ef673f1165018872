/*
 * Runs one-to-one calls end to end between the app's user and a friend played by the test. Setup
 * logs in from the launcher, connects the app's IM socket, and opens a second socket whose
 * incoming messages collect in atBob. Outgoing calls are opened the way the chat screen opens
 * them: set App's static call flags, then start VideoCallActivity with chatId, chatMode,
 * chatRoomId and chatRoomTitle extras. Incoming calls begin with a signalling message and the
 * ringing intent the launcher screen then starts. The friend answers with bobSends and bobJoins,
 * the test reads the app's signalling with bobGets and the screen's state with text and shown, and
 * close() resets everything so the next test starts with no call.
 */
package vip.songzi.chat.agora.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.socket.client.Ack;
import io.socket.client.Socket;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-to-one voice and video calls over the IM connection (signalling 150–172) and Agora (the stand-in
 * engine): after log-in from the launcher and with the IM connection up, the app calls Bob by video, Bob
 * accepts (153) and is in the channel, the app hangs up: Bob gets the end (156) and the call record (172) with
 * the duration. Bob calling the app by video rings the incoming-call screen; accepting tells Bob 153 and shows the
 * call; Bob hanging up (156) ends it. Bob refusing (155) ends the app's call with the refusal shown.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Engines created by bobJoins; close() leaves each one's channel.
     */
    private final List<RtcEngine> engines = new CopyOnWriteArrayList<>();
    /**
     * Messages the friend's socket receives, in arrival order; bobGets returns the first one of a
     * given type.
     */
    private final List<JSONObject> atBob = new CopyOnWriteArrayList<>();
    private Store.User alice;
    private Store.User bob;
    private Socket bobSocket;
    private Activity login;
    /**
     * Every call screen opened through opened(). close() unregisters them from the process-wide
     * EventBus, since a finished screen could otherwise still receive the next test's events.
     */
    private final List<Activity> screens = new CopyOnWriteArrayList<>();

    @Before
    public void logInAndConnect() throws Exception {
        // Every sound reports 1000 ms, so ringing tones can play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(alice.id, bob.id);
        login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000001", "secret1");
        server.connectApp(alice);

        bobSocket = server.client(bob, atBob);
    }

    @After
    public void close() {
        for (RtcEngine e : engines) {
            e.leaveChannel();
        }
        for (Activity screen : screens) {
            EventBus.getDefault().unregister(screen);
        }
        App.mSocket.disconnect();
        App.isAVCall = false;
        App.avCallObj = "";
    }

    /** Bob's client sends a signalling message to the app. */
    private void bobSends(int messageType, String content) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("fromId", String.valueOf(bob.id));
        msg.put("destId", String.valueOf(alice.id));
        // fromType "1" with the app user's id as destId addresses the message to her alone.
        msg.put("fromType", "1");
        msg.put("fromName", "Bob");
        msg.put("imageIconUrl", "");
        msg.put("content", content);
        msg.put("messageType", String.valueOf(messageType));
        msg.put("devType", "1");
        msg.put("sendTime", System.currentTimeMillis());
        msg.put("version", "0");
        msg.put("msgId", MessageHandle.getMsgId());
        // The acknowledgement is ignored; the tests check the app's reaction instead.
        bobSocket.emit("chat", msg, (Ack) args -> { });
    }

    /** What Bob's client got of a message type, waiting for it. */
    private JSONObject bobGets(int messageType) {
        // Polls up to 10 s. found[0] is set only once a matching message has been seen.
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

    /** Bob in the call's channel on his own engine. */
    private void bobJoins(String channel, Set<Integer> offline) throws Exception {
        // The handler records every uid that goes offline into the caller's set, which is how a
        // test sees the app's side leave.
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                offline.add(uid);
            }
        });
        engines.add(engine);
        // Video is enabled before joining, so the friend is in the channel with video on.
        engine.enableVideo();
        // The channel is the room string the app sent. A non-zero return from joinChannel fails
        // the test.
        assertEquals(0, engine.joinChannel("", channel, "", (int) bob.id));
    }

    /** A finger lifted on a call button (they answer touches, one tap after 250 ms). */
    private static void tap(View view) {
        // Only ACTION_UP is sent because the buttons react to the touch itself. The 300 ms idle
        // lets the 250 ms tap delay pass.
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The call screen as the chat screen opens it for a video call (PersonChatActivity.avCall("2")). */
    private VideoCallActivity callBobByVideo(String room) {
        // Before starting the screen, the chat screen marks a call as running and stores the call
        // object; the call screen starts from these statics.
        App.isAVCall = true;
        App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(bob.id), "1");
        Intent intent = new Intent(login, VideoCallActivity.class);
        intent.putExtra("chatId", String.valueOf(bob.id));
        // chatMode "2" matches the chat screen's avCall("2") for video; the voice tests use "1".
        intent.putExtra("chatMode", "2");
        intent.putExtra("chatRoomId", room);
        intent.putExtra("chatRoomTitle", "Bob");
        return opened(AppStarter.start(intent));
    }

    private <T extends Activity> T opened(T screen) {
        screens.add(screen);
        return screen;
    }

    @Test
    public void callingBobByVideoUntilHangingUpLeavesTheRecordInTheChat() throws Exception {
        // The room is the current time in milliseconds and the caller's id joined by a comma. With
        // her id 1, it ends in ",1".
        String room = System.currentTimeMillis() + "," + alice.id;
        VideoCallActivity call = callBobByVideo(room);
        // The outgoing video invitation reaches the friend as 151 with the room as content. Until
        // it is answered, the status text starts with the calling prompt.
        assertEquals(room, bobGets(151).optString("content"));
        assertTrue(text(call, R.id.text_call_process).startsWith("正在呼叫"));

        // Acceptance is not enough on its own here: the friend also joins the room's channel
        // before the connected panel is expected.
        bobSends(153, "接受通话");
        Set<Integer> offline = new CopyOnWriteArraySet<>();
        bobJoins(room, offline);
        Waits.until("the call shows connected", 10000, () -> shown(call, R.id.call_show_panel));
        assertEquals("Bob", text(call, R.id.tv_call_name));
        assertTrue(shown(call, R.id.tv_call_time));

        tap(call.findViewById(R.id.btn_end_call));
        // Hanging up sends 156 and then the call record as 172. The record's content is itself
        // JSON, so it is parsed again.
        assertEquals("156", bobGets(156).optString("messageType"));
        JSONObject record = new JSONObject(bobGets(172).optString("content"));
        assertEquals(0, record.getInt("callState"));
        assertEquals(1, record.getInt("chatMode"));
        // The duration is written as two-digit minutes and seconds, such as 00:03.
        assertTrue(record.getString("msgString").matches("\\d\\d:\\d\\d"));
        Waits.until("the call screen closes", 5000, call::isFinishing);
        // The friend's engine sees her uid go offline, and App.isAVCall is cleared once the call
        // is over.
        Waits.until("Bob sees the app leave the channel", 5000, () -> offline.contains((int) alice.id));
        assertFalse(App.isAVCall);
    }

    @Test
    public void minimisingAVoiceCallKeepsItRunningInAFloatingWindowUntilDoubleTappedBack() throws Exception {
        // Overlay permission is granted so the minimised call can add its floating window.
        ShadowSettings.setCanDrawOverlays(true);
        String room = System.currentTimeMillis() + "," + alice.id;
        App.isAVCall = true;
        App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(bob.id), "1");
        Intent intent = new Intent(login, VideoCallActivity.class);
        intent.putExtra("chatId", String.valueOf(bob.id));
        // With chatMode "1", the app's invitation arrives as 150 and the friend accepts with 152.
        // No engine joins here; accepting alone brings up the connected panel.
        intent.putExtra("chatMode", "1");
        intent.putExtra("chatRoomId", room);
        intent.putExtra("chatRoomTitle", "Bob");
        VideoCallActivity call = opened(AppStarter.start(intent));
        assertEquals(room, bobGets(150).optString("content"));
        bobSends(152, "接受通话");
        Waits.until("the call shows connected", 10000, () -> shown(call, R.id.call_show_panel));

        tap(call.findViewById(R.id.imgV_minimize));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's window manager shadow lists every view added as a window. The floating one
        // is the window containing tv_time; if several match, the last one is kept.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View floating = null;
        for (View v : windows) {
            if (v.findViewById(R.id.tv_time) != null) {
                floating = v;
            }
        }
        assertTrue("a floating window", floating != null);
        TextView time = floating.findViewById(R.id.tv_time);
        // The floating window shows the running time as mm:ss once the call is being counted.
        Waits.until("the running time in the floating window", 5000,
                () -> time.getVisibility() == View.VISIBLE && time.getText().toString().matches("\\d\\d:\\d\\d"));

        long now = SystemClock.uptimeMillis();
        // Two UP events with the same time make a double tap on the floating window.
        for (int i = 0; i < 2; i++) {
            MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
            floating.dispatchTouchEvent(up);
            up.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The double tap starts VideoCallActivity again, and the call is still marked as running.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), back.getComponent().getClassName());
        assertTrue("still in the call", App.isAVCall);
    }

    @Test
    public void aVideoCallAfterAVoiceCallEndedMinimisedConnects() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        App.isAVCall = true;
        App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(bob.id), "1");
        Intent intent = new Intent(login, VideoCallActivity.class);
        intent.putExtra("chatId", String.valueOf(bob.id));
        intent.putExtra("chatMode", "1");
        intent.putExtra("chatRoomId", System.currentTimeMillis() + "," + alice.id);
        intent.putExtra("chatRoomTitle", "Bob");
        VideoCallActivity voice = opened(AppStarter.start(intent));
        bobGets(150);
        bobSends(152, "接受通话");
        Waits.until("the voice call connected", 10000, () -> shown(voice, R.id.call_show_panel));
        // The voice call is minimised first. The friend then ends it with 156, and the minimised
        // screen must still close.
        tap(voice.findViewById(R.id.imgV_minimize));
        bobSends(156, "结束通话");
        Waits.until("the voice call screen closes", 10000, voice::isFinishing);
        // The finished voice screen is unregistered at once so it cannot handle the video call's
        // events. atBob is cleared so bobGets sees only the new call's messages.
        EventBus.getDefault().unregister(voice);
        atBob.clear();

        String room = System.currentTimeMillis() + "," + alice.id;
        // The video call opens in a new room and must reach the connected panel just like a first
        // call.
        VideoCallActivity video = callBobByVideo(room);
        bobGets(151);
        bobSends(153, "接受通话");
        bobJoins(room, new CopyOnWriteArraySet<>());
        Waits.until("the video call shows connected", 10000, () -> shown(video, R.id.call_show_panel));
    }

    @Test
    public void bobCallingByVideoRingsAndAcceptingShowsTheCallUntilBobHangsUp() throws Exception {
        // For an incoming call, the room carries the friend's id after the comma.
        String room = System.currentTimeMillis() + "," + bob.id;
        bobSends(151, room);
        Intent ringing = AppStarter.waitForNext(login, 10000);
        assertEquals(VideoCallActivity.class.getName(), ringing.getComponent().getClassName());
        // The ringing intent carries chatMode "4" and the friend's room. The screen shows the
        // caller's name followed by the video-request string, together with an accept button.
        assertEquals("4", ringing.getStringExtra("chatMode"));
        assertEquals(room, ringing.getStringExtra("chatRoomId"));
        VideoCallActivity call = opened(AppStarter.start(ringing));
        assertEquals("Bob" + call.getString(R.string.av_call_request_video), text(call, R.id.text_call_process));
        assertTrue(shown(call, R.id.btn_call_accept));

        // Accepting sends 153 back to the friend, after which the connected panel appears.
        tap(call.findViewById(R.id.btn_call_accept));
        bobGets(153);
        Waits.until("the call shows connected", 10000, () -> shown(call, R.id.call_show_panel));

        bobSends(156, "结束通话");
        // The friend hanging up with 156 turns the status into the call-ended text before the
        // screen finishes.
        Waits.until("the call ended", 10000, () -> text(call, R.id.text_call_process).startsWith("通话结束"));
        Waits.until("the call screen closes", 5000, call::isFinishing);
    }

    @Test
    public void bobRefusingEndsTheCallWithTheRefusalShown() throws Exception {
        VideoCallActivity call = callBobByVideo(System.currentTimeMillis() + "," + alice.id);
        bobGets(151);

        // A refusal (155) shows the refused text and then closes the screen.
        bobSends(155, "拒绝通话");
        Waits.until("the refusal", 10000, () -> "对方已拒绝".equals(text(call, R.id.text_call_process)));
        Waits.until("the call screen closes", 5000, call::isFinishing);
    }
}
