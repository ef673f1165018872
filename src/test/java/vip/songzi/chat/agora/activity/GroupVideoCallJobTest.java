/*
 * Runs a group video call end to end under Robolectric against a local test server. Setup creates
 * two users and a group, logs one of them in through the launcher, and opens socket connections
 * for both; the second user's socket records every message it receives. Each test has the second
 * user send an invite, starts the ringing screen by hand, and runs the member-sync service the
 * screen requested. It waits until the members are stored before tapping accept. Other callers are
 * separate RtcEngine instances joining the channel named by the group id, and the tests count the
 * children of the screen's grid to see whose pictures are shown.
 */
package vip.songzi.chat.agora.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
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

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.socket.client.Ack;
import io.socket.client.Socket;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.uis.beans.AVStatusEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group voice/video calls: after log-in from the launcher with the IM connection up, Bob invites the app's
 * user to a group video call (164); the invitation rings (group name, accept and hang-up); accepting tells the
 * group (171) and puts her in the call with Bob's picture beside hers; the group's call status (agoraUser, as the
 * group chat asks it) counts both; hanging up tells the group she left (168).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupVideoCallJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Holds every engine a test creates, so close() can make each leave its channel even when the
     * test fails midway.
     */
    private final List<RtcEngine> engines = new CopyOnWriteArrayList<>();
    /**
     * Messages received by the second user's socket client, searched by bobGets.
     */
    private final List<JSONObject> atBob = new CopyOnWriteArrayList<>();
    /**
     * Call screens started by the tests; close() unregisters each one from EventBus.
     */
    private final List<Activity> screens = new CopyOnWriteArrayList<>();
    private Store.User alice;
    private Store.User bob;
    private Store.Group group;
    private Socket bobSocket;
    private Activity login;

    @Before
    public void logInAndConnect() throws Exception {
        // Every media source reports a 1000 ms duration with no preparation delay, so MediaPlayer
        // sources the screens play can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so checks for these permissions succeed without asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        group = server.store().addGroup(bob.id, "周末爬山", alice.id);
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
        // Resetting the app's static call state keeps the next test from starting with a call
        // marked as in progress.
        App.mSocket.disconnect();
        App.isAVCall = false;
        App.avCallObj = "";
    }

    /** Bob's client sends a group call message to the group. */
    private void bobSendsToGroup(int messageType, String content) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("fromId", String.valueOf(bob.id));
        msg.put("destId", String.valueOf(group.id));
        msg.put("fromType", "2");
        msg.put("fromName", "Bob");
        msg.put("imageIconUrl", "");
        msg.put("content", content);
        msg.put("messageType", String.valueOf(messageType));
        msg.put("devType", "1");
        msg.put("sendTime", System.currentTimeMillis());
        msg.put("version", "0");
        msg.put("msgId", MessageHandle.getMsgId());
        // The ack is ignored; delivery is judged by what the app does next.
        bobSocket.emit("chat", msg, (Ack) args -> { });
    }

    private JSONObject bobGets(int messageType) {
        // A one-element array lets the lambda hand the match back. The first stored message of the
        // requested type wins, so an earlier message of that type would be returned instead of a
        // newer one.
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

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Only an up event at (0,0) is dispatched. The main looper is then idled for 300 ms so
        // that work the view posted runs before the test continues.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The call screen's member sync (GroupSynService) saves the members on an OkHttp thread; a caller whose
     * onUserJoined comes before that is not in the local copy and gets no picture, so accept only after it.
     */
    private void waitForMembers(long... uids) {
        Waits.until("the group's members in the local copy", 10000, () -> {
            for (long uid : uids) {
                if (SugarDBHelper.getInstance().findGroupMember(String.valueOf(group.id), String.valueOf(uid)) == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The group chat's question: is a call going on in the group, and how many are in it. */
    private AVStatusEntity.DataBean groupCallStatus() {
        AVStatusEntity[] answer = new AVStatusEntity[1];
        // The response is parsed on the OkHttp callback thread and handed over through the array.
        // A failed request leaves the array empty, so the wait below runs out.
        ApiService.getInstance().agoraUser(String.valueOf(group.id), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answer[0] = JSON.parseObject(response.body().string(), AVStatusEntity.class);
            }
        });
        Waits.until("the group's call status", 10000, () -> answer[0] != null);
        assertTrue(answer[0].isSuccess());
        return answer[0].getData();
    }

    @Test
    public void invitedToTheGroupVideoCallSheAcceptsTalksAndHangsUp() throws Exception {
        // The content of message 164 is a JSON string whose invite field is itself a JSON-encoded
        // array of invited ids; here it holds only the logged-in user.
        bobSendsToGroup(164, "{\"content\":\"" + bob.id + "\",\"invite\":\"[\\\"" + alice.id + "\\\"]\"}");
        Intent ringing = AppStarter.waitForNext(login, 10000);
        assertEquals(VideoCallGroupActivity.class.getName(), ringing.getComponent().getClassName());
        VideoCallGroupActivity call = AppStarter.start(ringing);
        screens.add(call);
        // the members of the group are fetched by the service the screen starts
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GroupSynService.class, sync).create().handleIntent();
        waitForMembers(bob.id);
        assertEquals(View.VISIBLE, call.findViewById(R.id.sim_group_av_request).getVisibility());
        assertEquals("周末爬山", ((TextView) call.findViewById(R.id.sim_group_av_chat_title)).getText().toString());

        tap(call.findViewById(R.id.sim_group_av_btn_accept));
        assertEquals(String.valueOf(group.id), bobGets(171).optString("destId"));
        ViewGroup grid = call.findViewById(R.id.sim_group_av_container);
        assertEquals(View.VISIBLE, call.findViewById(R.id.sim_group_av_member).getVisibility());
        assertEquals("her own picture", 1, grid.getChildCount());

        RtcEngine bobs = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", new IRtcEngineEventHandler() {
        });
        engines.add(bobs);
        Set<Integer> offline = new CopyOnWriteArraySet<>();
        // This engine joins only to observe onUserOffline, which reports the logged-in user
        // leaving the channel after she hangs up.
        RtcEngine watcher = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                offline.add(uid);
            }
        });
        engines.add(watcher);
        // joinChannel returns 0 on success. The channel name is the group id and the uid is the
        // user's id, which the screen looks up among the stored members.
        assertEquals(0, bobs.joinChannel("", String.valueOf(group.id), "", (int) bob.id));
        Waits.until("Bob's picture beside hers", 10000, () -> grid.getChildCount() == 2);
        AVStatusEntity.DataBean status = groupCallStatus();
        assertTrue(status.isChannel_exist());
        assertEquals(2, status.getTotal());

        // The watcher joins only after the status check, so the total of 2 above covers just the
        // two callers.
        assertEquals(0, watcher.joinChannel("", String.valueOf(group.id), "", 999));
        tap(call.findViewById(R.id.sim_group_av_btn_end_call));
        assertEquals(String.valueOf(group.id), bobGets(168).optString("destId"));
        Waits.until("the call screen closes", 5000, call::isFinishing);
        Waits.until("she left the channel", 5000, () -> offline.contains((int) alice.id));
    }

    /** The grid shows up to 25 pictures; one more caller is left out, and the call goes on when another leaves. */
    @Test
    public void aCallerPastTheFullGridIsLeftOutAndTheGridStaysWhenOneLeaves() throws Exception {
        // The second user plus 24 new members make 25 callers. Together with her own picture, that
        // is 26 candidates for a grid of 25.
        long[] others = new long[25];
        others[0] = bob.id;
        for (int i = 1; i < others.length; i++) {
            // Each new user gets a distinct number from 13800000111 to 13800000134 and is added to
            // the group, so the sync stores every one of them.
            others[i] = AppStarter.addUser(server, "138000001" + (10 + i), "secret", "M" + i).id;
            group.members.add(others[i]);
        }
        bobSendsToGroup(164, "{\"content\":\"" + bob.id + "\",\"invite\":\"[\\\"" + alice.id + "\\\"]\"}");
        VideoCallGroupActivity call = AppStarter.start(AppStarter.waitForNext(login, 10000));
        screens.add(call);
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GroupSynService.class, sync).create().handleIntent();
        // Waiting for all 25 means every caller can get a picture, so the grid can fill to its
        // limit.
        waitForMembers(others);
        tap(call.findViewById(R.id.sim_group_av_btn_accept));
        ViewGroup grid = call.findViewById(R.id.sim_group_av_container);

        for (long uid : others) {
            RtcEngine e = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", new IRtcEngineEventHandler() {
            });
            engines.add(e);
            assertEquals(0, e.joinChannel("", String.valueOf(group.id), "", (int) uid));
        }
        Waits.until("a full grid", 10000, () -> grid.getChildCount() == 25);
        // Index 0 is the second user's engine, the first one created in this test.
        engines.get(0).leaveChannel();
        // The count drops to 24 rather than staying at 25, because the caller who was left out is
        // not brought in when a slot frees up.
        Waits.until("the grid without Bob", 10000, () -> grid.getChildCount() == 24);
        tap(call.findViewById(R.id.sim_group_av_btn_end_call));
        Waits.until("the call screen closes", 5000, call::isFinishing);
    }
}
