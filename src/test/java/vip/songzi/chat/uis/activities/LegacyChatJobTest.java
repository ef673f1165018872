package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valnezo.store.widget.DTStoreMessageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11 the older one-to-one chat (ChatActivity on the legacy connection App.socket): after log-in from the launcher,
 * Alice opens the older chat with Bob (extra destid, as its callers pass it), types a text and sends it; it goes to
 * Bob through the server, the server's ack marks it sent, and the row shows the text with no failure mark. Blank
 * input sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyChatJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private final List<JSONObject> atBob = new CopyOnWriteArrayList<>();
    private final List<Activity> screens = new CopyOnWriteArrayList<>();
    private Store.User alice;
    private Store.User bob;
    private Activity home;

    @Before
    public void logInWithBobOnline() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        bob = AppStarter.addUser(server, "13800000032", "secret2", "Bob");
        alice = AppStarter.addUser(server, "13800000031", "secret1", "Alice");
        server.store().addFriends(alice.id, bob.id);
        home = AppStarter.logIn(server, "13800000031", "secret1");

        server.client(bob, atBob);
    }

    @After
    public void close() {
        for (Activity screen : screens) {
            EventBus.getDefault().unregister(screen);
        }
    }

    private ChatActivity openChatWithBob() {
        Intent intent = new Intent(home, ChatActivity.class);
        intent.putExtra("destid", bob.id);
        ChatActivity chat = AppStarter.start(intent);
        screens.add(chat);
        // the screen connects the legacy IM connection as it opens (it asks for the offline messages)
        Waits.until("the chat is connected", 10000, () -> App.socket != null && App.socket.connected());
        return chat;
    }

    private static View lastRow(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.pulltorefreshrecyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void aTextTypedInReachesBobAndShowsSent() throws Exception {
        ChatActivity chat = openChatWithBob();

        AppStarter.type(chat, R.id.mess_et, "你好，Bob");
        AppStarter.click(chat, R.id.send_btn);

        JSONObject[] got = new JSONObject[1];
        Waits.until("Bob gets the text", 10000, () -> {
            for (JSONObject m : atBob) {
                if (m.optString("content").contains("你好，Bob")) {
                    got[0] = m;
                    return true;
                }
            }
            return false;
        });
        assertEquals(String.valueOf(alice.id), got[0].optString("fromId"));
        assertEquals(String.valueOf(bob.id), got[0].optString("destId"));
        assertEquals("你好，Bob", new JSONObject(got[0].optString("content")).optString("msgString"));

        String msgId = got[0].optString("msgId");
        Waits.until("the ack marks the text sent", 10000, () -> {
            List<ImMessage> kept = ImMessage.find(ImMessage.class, "msg_id=?", msgId);
            return !kept.isEmpty() && kept.get(0).getSendState() == 1;
        });
        View row = lastRow(chat);
        DTStoreMessageView text = row.findViewById(R.id.mycontent);
        assertTrue(((TextView) textOf(text)).getText().toString().contains("你好，Bob"));
        assertEquals(View.GONE, row.findViewById(R.id.mysend_fail_img).getVisibility());
        assertEquals("", ((TextView) chat.findViewById(R.id.mess_et)).getText().toString());
    }

    @Test
    public void blankInputSendsNothing() {
        ChatActivity chat = openChatWithBob();

        AppStarter.type(chat, R.id.mess_et, "");
        AppStarter.click(chat, R.id.send_btn);

        View row = lastRow(chat);
        assertTrue("no message row", row == null || row.findViewById(R.id.mycontent) == null);
        assertTrue(ImMessage.find(ImMessage.class, "message_type=? and fromid=?", "34", String.valueOf(alice.id)).isEmpty());
    }

    /** The text view inside the sticker/text message view. */
    private static View textOf(DTStoreMessageView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError("no text in the message view");
    }
}
