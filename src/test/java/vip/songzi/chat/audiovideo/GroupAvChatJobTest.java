/*
 * Runs the legacy group call screens against the TestServer rule. Each test adds its own users and
 * group and opens a socket for the inviting member that collects into atBob. acceptInvitation logs
 * the app in, connects its socket, hands a type-163 invitation to AudioVideoCallActivity, accepts
 * it, and returns the MyAVchatActivity it opens. The test then plays other members by joining the
 * group's channel on their own RtcEngine through joinAs, and watches the tile count of the
 * screen's RecyclerView. Engines made by joinAs are kept in engines and leave their channels in
 * close().
 */
package vip.songzi.chat.audiovideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.utils.EventObjectStr;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.audiovideo.my.MyAVchatActivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older group voice/video chat (AudioVideoCallActivity, MyAVchatActivity): after log-in from the launcher,
 * a member invited by Bob (message 163, as the legacy engine hands it to the home screen) sees the invitation,
 * accepts it (171 to the group, which Bob's client gets) and is in the group's call: Bob joining shows his tile,
 * hanging up leaves the channel. The tile rules the screen rests on: a member leaving removes the tile.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAvChatJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Engines made by joinAs; close() leaves each channel so no member stays behind after a test.
     */
    private final List<RtcEngine> engines = new CopyOnWriteArrayList<>();

    @After
    public void close() {
        for (RtcEngine e : engines) {
            e.leaveChannel();
        }
    }

    /** Bob in the call's channel (the group id), on his own engine; remembers who went offline. */
    private RtcEngine joinAs(Store.User user, String channel, Set<Integer> offline) throws Exception {
        // Each engine reports uids that go offline into the set the caller passes in.
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                offline.add(uid);
            }
        });
        engines.add(engine);
        engine.enableVideo();
        // The uid is the user's id cast to int, and joinChannel must return 0. The engine is
        // returned so a test can make that member leave.
        assertEquals(0, engine.joinChannel("", channel, "", (int) user.id));
        return engine;
    }

    /** The group invitation as the legacy engine delivers it: from the group, naming the invited members. */
    private static ImMessage invitation(long groupId, Store.User inviter, long invited) {
        long now = System.currentTimeMillis();
        // The message id joins "2-", the group, the inviter and the time with dashes. The content
        // is an AudioVideoContentBean in Gson JSON holding the group id and the invited list as
        // JSON array text; with member 1 that text is ["1"]. The message type is 163.
        ImMessage msg = ToolsUtils.getTbub(1, 1, 0, 39, "2-" + groupId + "-" + inviter.id + "-" + now, groupId, 2,
                invited, new Gson().toJson(new AudioVideoContentBean("" + groupId, "[\"" + invited + "\"]")),
                163, now, now, 0, "", inviter.id + "__" + groupId, 0, "");
        // The inviter's name is what the invitation screen shows, as checked below.
        msg.setFromname(inviter.name);
        return msg;
    }

    private static RecyclerView tiles(Activity call) {
        return call.findViewById(R.id.recycler_view_av);
    }

    private MyAVchatActivity acceptInvitation(Store.User alice, Store.User bob, Store.Group group,
                                              List<JSONObject> atBob) {
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000001", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        // The saved socket string is split on "___" and its two parts are passed to
        // App.initSocket, which connects the app's own socket. The wait lasts until that socket is
        // connected and the server lists her as online.
        String[] saved = ToolsUtils.savesocketstr(app, "", "", 2).split("___");
        App.initSocket(saved[0], saved[1]);
        Waits.until("the app connected", 10000, () -> App.socket.connected() && server.get().isOnline(alice.id));

        // The invitation is handed over the way the legacy engine hands it, and the invitation
        // screen is the next activity started from the login screen.
        AudioVideoCallActivity.start(login, invitation(group.id, bob, alice.id));
        Activity invite = AppStarter.start(AppStarter.waitForNext(login, 5000));
        assertEquals("Bob", ((TextView) invite.findViewById(R.id.txt_user_name)).getText().toString());

        // Accepting must be the first message the inviter's socket gets: 171 from her id to the
        // group. It also closes the invitation screen.
        AppStarter.click(invite, R.id.img_btn_ok);
        Waits.until("Bob's client gets the acceptance", 10000, () -> !atBob.isEmpty());
        JSONObject accepted = atBob.get(0);
        assertEquals("171", accepted.optString("messageType"));
        assertEquals(String.valueOf(group.id), accepted.optString("destId"));
        assertEquals(String.valueOf(alice.id), accepted.optString("fromId"));
        assertTrue(invite.isFinishing());

        // The screen started next carries the group id and is the group call itself.
        Intent next = AppStarter.waitForNext(invite, 5000);
        assertEquals(String.valueOf(group.id), next.getStringExtra("groupId"));
        return AppStarter.start(next);
    }

    @Test
    public void invitedMemberAcceptsAndTalksWithTheGroupUntilHangingUp() throws Exception {
        Store.User bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.Group group = server.store().addGroup(bob.id, "周末爬山", alice.id);
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        server.client(bob, atBob);

        MyAVchatActivity call = acceptInvitation(alice, bob, group, atBob);
        // Only one tile before anyone joins: her own.
        assertEquals("only her own tile before anyone joins", 1, tiles(call).getAdapter().getItemCount());

        Set<Integer> offline = new CopyOnWriteArraySet<>();
        joinAs(bob, String.valueOf(group.id), offline);
        Waits.until("Bob's tile", 5000, () -> tiles(call).getAdapter().getItemCount() == 2);

        // The handler is called directly with the end-call view. The screen finishes, and the
        // inviter's engine sees her uid go offline.
        call.onEndCallClicked(call.findViewById(R.id.btn_end_call_my));
        assertTrue(call.isFinishing());
        Waits.until("Bob sees Alice leave the channel", 5000, () -> offline.contains((int) alice.id));
    }

    /** What the call tells the group chat on hanging up: 9029 ends the group's call, type 0 counts who stays. */
    public static class GroupChatSide {
        final List<String> told = new CopyOnWriteArrayList<>();

        @Subscribe
        public void ended(Integer code) {
            told.add("" + code);
        }

        @Subscribe
        public void left(EventObjectStr str) {
            told.add(str.getType() + ":" + str.getInfo());
        }
    }

    @Test
    public void hangingUpWithBobFullScreenLeavesTheCallGoingForBob() throws Exception {
        Store.User bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.Group group = server.store().addGroup(bob.id, "周末爬山", alice.id);
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        server.client(bob, atBob);
        MyAVchatActivity call = acceptInvitation(alice, bob, group, atBob);
        joinAs(bob, String.valueOf(group.id), new CopyOnWriteArraySet<>());
        // The wait also needs the second tile's view holder to be bound and its image_audio
        // hidden, which is when his picture is on show.
        Waits.until("Bob's picture", 5000, () -> tiles(call).getAdapter().getItemCount() == 2
                && tiles(call).findViewHolderForAdapterPosition(1) != null
                && tiles(call).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_audio).getVisibility() == View.GONE);

        // Clicking his tile moves him to full screen, leaving her tile as the only item in the
        // grid.
        tiles(call).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Bob full screen, her tile in the grid", 1, tiles(call).getAdapter().getItemCount());
        GroupChatSide chat = new GroupChatSide();
        // Registered only around the hang-up, and removed in finally so a failing hang-up cannot
        // leave it on the process-wide bus.
        EventBus.getDefault().register(chat);
        try {
            call.onEndCallClicked(call.findViewById(R.id.btn_end_call_my));
        } finally {
            EventBus.getDefault().unregister(chat);
        }
        // Exactly one event, type 0 with info 1, and no Integer code such as 9029: the group's
        // call is not ended because one member stays.
        assertEquals(Collections.singletonList("0:1"), chat.told);
    }

    @Test
    public void aMemberLeavingTheChannelRemovesTheirTile() throws Exception {
        Store.User bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User carol = AppStarter.addUser(server, "13800000003", "secret3", "Carol");
        Store.Group group = server.store().addGroup(bob.id, "周末爬山", alice.id, carol.id);
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        server.client(bob, atBob);
        MyAVchatActivity call = acceptInvitation(alice, bob, group, atBob);

        Set<Integer> offline = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
        RtcEngine bobs = joinAs(bob, String.valueOf(group.id), offline);
        joinAs(carol, String.valueOf(group.id), offline);
        // With two members joined, the grid holds three tiles, hers included.
        Waits.until("Bob's and Carol's tiles", 5000, () -> tiles(call).getAdapter().getItemCount() == 3);

        // When one member leaves the channel, only that member's tile is removed.
        bobs.leaveChannel();
        Waits.until("Bob's tile gone", 5000, () -> tiles(call).getAdapter().getItemCount() == 2);
        // Hangs up the app's side as well; close() only leaves the engines this test created.
        call.onEndCallClicked(call.findViewById(R.id.btn_end_call_my));
    }
}
