/*
 * Tests group chat mentions. Alice is logged in and her engine connected, and sockets for the
 * other members record what the server delivers to them. openGroupChat opens the group's chat as
 * the home screen does, binding AudioService first. The first test types a trailing "@", answers
 * the member picker with Bob, sends the text, and checks that every other member receives Bob's id
 * in aiteId. The second test long-presses Bob's avatar and expects "@Bob" appended to the typed
 * text.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.activities.SelecteATFriendActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A opens the group chat (as the session list does), types a text ending in "@", which opens the member
 * picker; the picked member (as the picker returns it) is mentioned, and the text sent reaches every other
 * member with the mentioned id in its aiteId.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {

    /**
     * A fresh server for each test.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * The null check lets teardown run even when no engine was set up.
     */
    @After
    public void closeSockets() {
        if (App.mSocket != null) {
            App.mSocket.disconnect();
        }
    }

    /** Opens the group's chat as the home screen does, with the chat's AudioService bound. */
    private static GroupChatActivity openGroupChat(Activity home, Store.Group group) {
        Intent service = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        // Robolectric hands the binder of a service it sets up itself to any bindService call for
        // this intent, so the chat's bind succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(service));
        Intent open = new Intent(home, GroupChatActivity.class);
        // The group id is passed as text under "chatId".
        open.putExtra("chatId", group.id + "");
        return AppStarter.start(open);
    }

    /**
     * The same touch pair as in the other tests: DOWN, then UP 50 ms later, then the main looper
     * idled for 300 ms.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aTextMentioningBReachesEveryMemberWithBInItsMentions() throws Exception {
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User c = AppStarter.addUser(server, "13800000003", "secret3", "Carol");
        // Alice owns the group "周末", and Bob and Carol are its members.
        Store.Group group = server.store().addGroup(a.id, "周末", b.id, c.id);
        List<JSONObject> atB = new CopyOnWriteArrayList<>();
        List<JSONObject> atC = new CopyOnWriteArrayList<>();
        server.client(b, atB);
        server.client(c, atC);

        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        // Connects Alice's engine to the server so her sends reach the members.
        server.connectApp(a);
        GroupChatActivity chat = openGroupChat(home, group);
        assertTrue(!chat.isFinishing());

        // A text ending in "@" makes the chat start the picker for a result, which is read back
        // next.
        AppStarter.type(chat, R.id.sim_chat_send_content, "明天开会 @");
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SelecteATFriendActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(group.id + "", picker.getStringExtra("groupId"));
        // Builds the picker's answer: Bob's id under "uids", his name, and all set to false.
        Intent picked = new Intent();
        picked.putExtra("uids", b.id + "");
        picked.putExtra("friendname", "Bob");
        picked.putExtra("all", false);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);
        // The picked name is appended after the "@" already typed.
        assertEquals("明天开会 @Bob", ((android.widget.EditText) chat.findViewById(R.id.sim_chat_send_content)).getText().toString());

        tap(chat.findViewById(R.id.sim_chat_send_btn));

        // Each member gets exactly one payload.
        Waits.until("B and C get the text", 10000, () -> atB.size() == 1 && atC.size() == 1);
        for (JSONObject got : new JSONObject[]{atB.get(0), atC.get(0)}) {
            // fromType 2 and the group id as destId mark a group text.
            assertEquals(2, got.optInt("fromType"));
            assertEquals(group.id + "", got.optString("destId"));
            com.alibaba.fastjson.JSONObject content = JSON.parseObject(got.optString("content"));
            assertEquals("明天开会 @Bob", content.getString("msgString"));
            // aiteId holds only Bob's id, as text.
            JSONArray mentioned = content.getJSONArray("aiteId");
            assertEquals(1, mentioned.size());
            assertEquals(b.id + "", mentioned.getString(0));
        }
        // Alice's own list ends with the text she sent.
        Object last = chat.msgAdapter.getItemByPosition(chat.msgAdapter.getItemCount() - 1);
        assertEquals("明天开会 @Bob", ((SimMsgText) last).getContent().getMsgString());
    }

    @Test
    public void longPressingAMembersHeadMentionsHimAfterTheTextTyped() throws Exception {
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.Group group = server.store().addGroup(a.id, "周末", b.id);
        io.socket.client.Socket bob = server.client(b, new CopyOnWriteArrayList<>());
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        server.connectApp(a);
        GroupChatActivity chat = openGroupChat(home, group);

        JSONObject hi = new JSONObject();
        hi.put("fromId", b.id + "");
        hi.put("destId", group.id + "");
        hi.put("fromType", 2);
        hi.put("fromName", "Bob");
        hi.put("messageType", 34);
        hi.put("msgId", "group-hi-" + System.nanoTime());
        hi.put("content", "{\"msgString\":\"开会吗\"}");
        hi.put("sendTime", System.currentTimeMillis() + "");
        bob.emit("chat", hi);
        // Waits until the last row is Bob's text, so the long-press below hits his row.
        Waits.until("Bob's text shows", 10000, () -> chat.msgAdapter.getItemCount() > 0
                && chat.msgAdapter.getItemByPosition(chat.msgAdapter.getItemCount() - 1) instanceof SimMsgText);

        AppStarter.type(chat, R.id.sim_chat_send_content, "明天开会");
        // Long-presses the left icon of Bob's row.
        assertTrue(MediaAndForwardJobTest.row(chat, chat.msgAdapter.getItemCount() - 1, R.id.sim_chat_msg_icon_l).performLongClick());
        // Unlike the picker path, "@Bob" is appended directly after "明天开会" with no space.
        assertEquals("明天开会@Bob", ((android.widget.EditText) chat.findViewById(R.id.sim_chat_send_content)).getText().toString());
    }
}
