/*
 * Tests the older one-to-one ChatActivity end to end. Setup makes Alice and Bob friends, puts both
 * in a group, logs Alice in, and keeps Bob's client socket (bobsPhone) for sending while atBob
 * collects what he receives. The chat is reached either directly through openChatWithBob or by
 * forwarding Bob's group text with forwardToBob. Rows are found with LegacyGroupChatJobTest's
 * static helpers: shown lays the list out, and receivedRow, rowsShowing and shows search it by
 * exact text. The reopening test runs the first test as its setup and relies on the order in which
 * screens were recorded.
 */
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

import io.socket.client.Socket;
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
 * The older one-to-one chat (ChatActivity on the legacy connection App.socket): after log-in from the launcher,
 * Alice long-presses Bob's text in their group chat and forwards it to Bob, which opens her older chat with him;
 * two texts she types go to Bob through the server, the server's ack marks them sent, and Bob's two replies show
 * as his. Blank input sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyChatJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Every message the server routes to Bob; copy-on-write so the polling in bobGets can read it
     * while the socket appends.
     */
    private final List<JSONObject> atBob = new CopyOnWriteArrayList<>();
    private final List<Activity> screens = new CopyOnWriteArrayList<>();
    private Store.User alice;
    private Store.User bob;
    private Store.Group group;
    /**
     * Bob's client socket, passed to LegacyGroupChatJobTest.say so that he can send texts.
     */
    private Socket bobsPhone;
    private Activity home;

    @Before
    public void logInWithBobOnline() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        bob = AppStarter.addUser(server, "13800000032", "secret2", "Bob");
        alice = AppStarter.addUser(server, "13800000031", "secret1", "Alice");
        server.store().addFriends(alice.id, bob.id);
        group = server.store().addGroup(alice.id, "周末爬山", bob.id);
        home = AppStarter.logIn(server, "13800000031", "secret1");

        bobsPhone = server.client(bob, atBob);
    }

    @After
    public void close() {
        // Unregistered so that screens of this test do not receive EventBus events posted by the
        // next one.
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
        // Opening the chat is what connects App.socket here, so a caller may send as soon as this
        // returns.
        return chat;
    }

    private static View lastRow(ChatActivity chat) {
        // ViewGroup.getChildAt returns null for index -1, so an empty list yields null, which
        // blankInputSendsNothing accepts.
        RecyclerView list = LegacyGroupChatJobTest.shown(chat);
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** Bob's phone got this text from Alice. */
    private JSONObject bobGets(String text) {
        // Matches on a substring of "content", because the text arrives wrapped in JSON; the first
        // message that contains it wins, including one that arrived earlier.
        JSONObject[] got = new JSONObject[1];
        Waits.until("Bob gets " + text, 10000, () -> {
            for (JSONObject m : atBob) {
                if (m.optString("content").contains(text)) {
                    got[0] = m;
                    return true;
                }
            }
            return false;
        });
        return got[0];
    }

    /** 长按群聊里的一条 -> 转发 -> 选 Bob: the (older) chat with Bob that opens. */
    private ChatActivity forwardToBob(ChatGroupActivity groupChat, View row) throws Exception {
        // The long-press opens the screen's popup menu, which pick then reads.
        assertTrue(row.performLongClick());
        LegacyGroupChatJobTest.pick(groupChat, R.id.add_contacts);
        SelecteLocalFriendActivity friends = AppStarter.start(AppStarter.nextStarted(groupChat));
        Thread.sleep(1000); // a tap within a second of the last one is dropped (App.isFastClick)
        RecyclerView list = friends.findViewById(R.id.list_friend);
        // There is no break, so every row named Bob is clicked; the test data has only one.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            if (name != null && "Bob".equals(name.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        // Tapping a friend makes the picker start the chat, which is opened from the recorded
        // intent.
        ChatActivity chat = AppStarter.start(AppStarter.nextStarted(friends));
        screens.add(chat);
        return chat;
    }

    @Test
    public void twoTextsEachWayWithBobReachedByForwardingHisGroupText() throws Exception {
        // 群聊里长按 Bob 的一条 -> 转发 -> 选 Bob：打开和 Bob 的（旧版）聊天
        ChatGroupActivity groupChat = AppStarter.start(new Intent(home, ChatGroupActivity.class).putExtra("groupid", group.id));
        screens.add(groupChat);
        // The legacy connection must be up before Bob speaks, so that his text arrives live
        // instead of being kept for Alice.
        Waits.until("the group chat is connected", 10000, () -> App.socket != null && App.socket.connected());
        // Addressed to the group id with fromType 2, the form this file uses for group texts;
        // texts to Alice below use her id and 1.
        LegacyGroupChatJobTest.say(bobsPhone, bob, group.id, 2, "周日去爬山吗");
        View[] bobsText = new View[1];
        Waits.until("Bob's group text", 15000, () ->
                (bobsText[0] = LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(groupChat), "周日去爬山吗")) != null);
        ChatActivity chat = forwardToBob(groupChat, bobsText[0]);
        // The forward goes to Bob himself, so he receives his own text with his id as destId.
        assertEquals(String.valueOf(bob.id), bobGets("周日去爬山吗").optString("destId"));

        // For each text: type it, send it, check that Bob gets it from Alice with the same
        // msgString, then wait until the local row with that msgId reaches send state 1, which the
        // server's ack sets.
        for (String text : new String[]{"你好，Bob", "去的"}) {
            AppStarter.type(chat, R.id.mess_et, text);
            AppStarter.click(chat, R.id.send_btn);
            JSONObject got = bobGets(text);
            assertEquals(String.valueOf(alice.id), got.optString("fromId"));
            assertEquals(text, new JSONObject(got.optString("content")).optString("msgString"));
            String msgId = got.optString("msgId");
            Waits.until("the ack marks " + text + " sent", 10000, () -> {
                List<ImMessage> kept = ImMessage.find(ImMessage.class, "msg_id=?", msgId);
                return !kept.isEmpty() && kept.get(0).getSendState() == 1;
            });
        }
        // R.id.mycontent marks Alice's own rows; a hidden failure icon means the last one is not
        // shown as failed.
        Waits.until("the last text shows sent", 10000, () -> {
            View row = lastRow(chat);
            DTStoreMessageView text = row == null ? null : row.findViewById(R.id.mycontent);
            return text != null && ((TextView) textOf(text)).getText().toString().contains("去的")
                    && row.findViewById(R.id.mysend_fail_img).getVisibility() == View.GONE;
        });
        // Sending clears the input box.
        assertEquals("", ((TextView) chat.findViewById(R.id.mess_et)).getText().toString());

        LegacyGroupChatJobTest.say(bobsPhone, bob, alice.id, 1, "几点出发");
        LegacyGroupChatJobTest.say(bobsPhone, bob, alice.id, 1, "我带水");
        Waits.until("Bob's texts show as his", 15000, () -> LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(chat), "几点出发") != null
                && LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(chat), "我带水") != null);
    }

    /** Closed and opened again by forwarding once more, the chat shows all of that again and none of Alice's read receipts. */
    @Test
    public void reopenedByForwardingAgainShowsBothSidesAndNoReadReceipt() throws Exception {
        // Runs the whole first test as setup, so screens holds the group chat at index 0 and the
        // chat with Bob at index 1, in the order they were added.
        twoTextsEachWayWithBobReachedByForwardingHisGroupText();
        ChatGroupActivity groupChat = (ChatGroupActivity) screens.get(0);
        // The back button closes the first chat before it is reached again.
        AppStarter.click(screens.get(1), R.id.pre_v_back);

        // 关掉后再 长按 Bob 的那条 -> 转发 -> 选 Bob
        ChatActivity again = forwardToBob(groupChat, LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(groupChat), "周日去爬山吗"));
        // Alice's own rows must show the forwarded text twice, once for each forward, next to both
        // sides' texts.
        Waits.until("both sides and both forwards after reopening", 15000, () -> {
            RecyclerView list = LegacyGroupChatJobTest.shown(again);
            int forwards = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                View mine = list.getChildAt(i).findViewById(R.id.mycontent);
                forwards += mine != null && LegacyGroupChatJobTest.shows(mine, "周日去爬山吗") ? 1 : 0;
            }
            return forwards == 2 && LegacyGroupChatJobTest.shows(list, "你好，Bob") && LegacyGroupChatJobTest.shows(list, "去的")
                    && LegacyGroupChatJobTest.receivedRow(list, "几点出发") != null && LegacyGroupChatJobTest.receivedRow(list, "我带水") != null;
        });
        RecyclerView list = LegacyGroupChatJobTest.shown(again);
        for (int i = 0; i < list.getChildCount(); i++) {
            View theirs = list.getChildAt(i).findViewById(R.id.content);
            // A received row's content is either a DTStoreMessageView wrapping the TextView or the
            // view itself.
            View text = theirs instanceof DTStoreMessageView ? textOf((DTStoreMessageView) theirs) : theirs;
            assertTrue("a read receipt shows as a message", !(text instanceof TextView)
                    || !((TextView) text).getText().toString().startsWith("[{\"id\""));
        }
    }

    /** Bob's texts while her older chats' connection is off: opened again once it is on, the older chat shows each once as his, and the newer chat keeps them. */
    @Test
    public void textsKeptWhileOffLineShowOnceAsHisAndStayInTheNewerChat() throws Exception {
        // Both texts are sent before any older chat has opened, so only the newer connection is
        // there to take them.
        LegacyGroupChatJobTest.say(bobsPhone, bob, alice.id, 1, "Are you there?");
        LegacyGroupChatJobTest.say(bobsPhone, bob, alice.id, 1, "Call me back");
        // An empty store for Alice means that the newer connection has taken both texts.
        Waits.until("the newer connection takes them", 10000, () -> server.store().keptFor(alice.id).isEmpty());
        // The first opening connects the older chat's connection and is closed at once.
        openChatWithBob().finish();

        ChatActivity again = openChatWithBob();
        // keptFor with true is the store's second view of what is kept for Alice; it must drain
        // once the reopened chat's request is answered.
        Waits.until("the older chat's request is answered", 15000, () -> server.store().keptFor(alice.id, true).isEmpty());
        for (String text : new String[]{"Are you there?", "Call me back"}) {
            // Each text must show exactly once, and as Bob's, so the older chat neither drops it
            // nor shows it twice.
            Waits.until(text + " once as his", 10000, () -> LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(again), text) != null
                    && LegacyGroupChatJobTest.rowsShowing(again, text) == 1);
        }
        // Exactly two rows under the session id built from "100000" and Bob's id, so the older
        // chat did not add copies of the newer chat's rows.
        assertEquals(2, ImMessage.count(ImMessage.class, "sessionId=?", new String[]{"100000" + bob.id}));
    }

    @Test
    public void blankInputSendsNothing() {
        ChatActivity chat = openChatWithBob();

        // An empty input, which must not produce a message.
        AppStarter.type(chat, R.id.mess_et, "");
        AppStarter.click(chat, R.id.send_btn);

        View row = lastRow(chat);
        // Either the list is empty or its last row is not one of Alice's own.
        assertTrue("no message row", row == null || row.findViewById(R.id.mycontent) == null);
        // Type 34 is what say() gives texts; no such text from Alice may be stored.
        assertTrue(ImMessage.find(ImMessage.class, "message_type=? and fromid=?", "34", String.valueOf(alice.id)).isEmpty());
    }

    /** The text view inside the sticker/text message view. */
    private static View textOf(DTStoreMessageView view) {
        // Returns the first direct TextView child; nested views are not searched.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError("no text in the message view");
    }

    @Test
    public void aLinkInBobsTextOpensItsPage() throws Exception {
        ChatActivity chat = openChatWithBob();
        // A text with a link inside, so the link must be found in the text and not be the whole
        // message.
        String text = "路线 https://map.example/route/42";
        LegacyGroupChatJobTest.say(bobsPhone, bob, alice.id, 1, text);
        View[] row = new View[1];
        Waits.until("Bob's link", 15000, () ->
                (row[0] = LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(chat), text)) != null);
        LegacyGroupChatJobTest.tapOpensPage(row[0], "https://map.example/route/42");
    }
}
