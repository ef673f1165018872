/*
 * Runs the app end to end against TestServer. AppStarter creates both users and logs one in
 * through the launcher, and the test then opens App.socket itself with what the log-in saved and
 * sends through SocketUtils. The first test reads the delivered JSON from the friend's own server
 * client. It then polls the local database until the server's ack sets sendState to 1, and idles
 * the main looper to prove no retry follows. The second test stops the server before sending and
 * idles past the retries until sendState is 2. Waits.until polls with a deadline because the
 * socket answers asynchronously.
 */
package vip.songzi.chat.utils;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The IM engine on its legacy connection (App.socket from App.initSocket, SocketUtils, IMMessageToJson):
 * after log-in from the launcher, a chat screen opens the connection with the saved IM server and token and
 * sends a text; the friend's client gets it, the sender's copy is stored and marked sent on the server's ack,
 * and the session row shows it. With the connection down the message ends marked failed.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageEngineJobTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own server and store.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** A text message to a friend, built the way the legacy chat screens build it. */
    private static ImMessage text(long friendId, String words) {
        // The own id comes from the logged-in session, so this helper only works after log-in.
        long me = Long.parseLong(ToolsUtils.getMyUserId());
        long now = System.currentTimeMillis();
        // A random UUID as the message id lets stored() find exactly this message. The text is
        // wrapped as the msgString of a JSON object, which is also how the friend receives it.
        return ToolsUtils.getTbub(1, 1, 0, 1, UUID.randomUUID().toString(), me, 1, friendId,
                "{\"msgString\":\"" + words + "\"}", 2, now, now, 0, "", me + "_" + friendId, 0,
                ToolsUtils.getUser().getHeadUrl());
    }

    private static ImMessage stored(String msgId) {
        // Looked up by the msg_id column; the result is null until the engine has saved the
        // sender's copy.
        List<ImMessage> list = ImMessage.find(ImMessage.class, "msg_id=?", msgId);
        return list.isEmpty() ? null : list.get(0);
    }

    @Test
    public void textSentOnTheLegacyConnectionReachesTheFriendAndIsMarkedSentOnTheAck() throws Exception {
        Store.User bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(alice.id, bob.id);
        AppStarter.logInOn(AppStarter.launch(), "13800000001", "secret1");
        Context app = RuntimeEnvironment.getApplication();

        // the chat screen opens the connection with what the log-in saved
        String[] saved = ToolsUtils.savesocketstr(app, "", "", 2).split("___");
        App.initSocket(saved[0], saved[1]);
        // The test waits until both the client socket and the server report the user online;
        // otherwise the send could race the connection.
        Waits.until("the app connected", 10000, () -> App.socket.connected() && server.get().isOnline(alice.id));
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        // The friend's own connection collects every frame the server pushes to him.
        server.client(bob, atBob);

        ImMessage hello = text(bob.id, "你好 Bob");
        new SocketUtils().sendMessage(app, hello, true);

        Waits.until("Bob gets the text", 10000, () -> atBob.size() == 1);
        JSONObject got = atBob.get(0);
        assertEquals(hello.getMsgId(), got.getString("msgId"));
        assertEquals("{\"msgString\":\"你好 Bob\"}", got.getString("content"));
        assertEquals(String.valueOf(alice.id), got.getString("fromId"));
        assertEquals(String.valueOf(bob.id), got.getString("destId"));
        // The received frame carries ids as strings but messageType as a number.
        assertEquals(2, got.getInt("messageType"));

        // sendState becomes 1 only once the server's ack has been handled, so the test polls for
        // it.
        Waits.until("the sender's copy marked sent", 10000, () -> stored(hello.getMsgId()) != null
                && stored(hello.getMsgId()).getSendState() == 1);
        List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?",
                alice.id + "", bob.id + "", "_");
        assertEquals(1, rows.size());
        assertEquals("{\"msgString\":\"你好 Bob\"}", rows.get(0).getContent());
        // The user's own messages never raise the unread count of their session row.
        assertEquals(0, rows.get(0).getMessageNum());
        // no retry after the ack: nothing more reaches Bob
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, atBob.size());
    }

    @Test
    public void withTheConnectionDownTheTextEndsMarkedFailed() {
        Store.User bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(alice.id, bob.id);
        AppStarter.logInOn(AppStarter.launch(), "13800000001", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        // With the server stopped before the send, every attempt fails.
        server.get().stop();

        ImMessage hello = text(bob.id, "在吗");
        new SocketUtils().sendMessage(app, hello, true);
        // The first attempt has both saved the copy and toasted the connection failure.
        Waits.until("the first try", 10000, () -> stored(hello.getMsgId()) != null
                && "socket连接失败！".equals(ShadowToast.getTextOfLatestToast()));

        // Three more seconds run the remaining attempts. After them the copy ends with sendState 2
        // and a toast asking the user to resend from the chat screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        ImMessage failed = stored(hello.getMsgId());
        assertNotNull(failed);
        assertEquals(2, failed.getSendState());
        assertEquals("发送失败，请到聊天页面，重新发送！", ShadowToast.getTextOfLatestToast());
    }
}
