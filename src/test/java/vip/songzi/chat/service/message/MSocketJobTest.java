/*
 * Runs the app's IM engine, App.mSocket, against a TestServer. A second socket client plays Bob,
 * and every "chat" payload it receives lands in a list. The test subscribes itself to EventBus so
 * the MessageEvents the engine posts can be checked. Each test logs Alice in through the launcher
 * and then calls App.mSocket the way the screens do. Socket traffic and the engine's work happen
 * away from the test thread, so every check polls with Waits.until. close() runs after each test
 * so no live connection or subscriber reaches the next one.
 */
package vip.songzi.chat.service.message;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Ack;
import io.socket.client.Socket;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.service.message.entity.ChatSession;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.uis.activities.PrivacyActivity;
import vip.songzi.chat.utils.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM engine (App.mSocket = MSocket): after log-in from the launcher the home screen connects with the
 * saved IM server and token; a friend's text is stored, posted (10006), put in the session list and notified
 * while the app is in the background; a text written while off line is sent on connecting, the user's text
 * reaches the friend and is marked sent on the ack (10012); the friend's withdraw (type 32) removes the text.
 */
@RunWith(RobolectricTestRunner.class)
public class MSocketJobTest {
    /**
     * The rule gives each test its own server, so users, friendships and sockets made in one test
     * never meet those of another.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * on() runs on whichever thread posts the event, which is EventBus's default delivery mode,
     * while posted() iterates on the polling thread; a copy-on-write list lets both happen without
     * a ConcurrentModificationException.
     */
    private final List<MessageEvent> events = new CopyOnWriteArrayList<>();

    /**
     * Receives events only between the register call in the first test and the unregister in
     * close().
     */
    @Subscribe
    public void on(MessageEvent event) {
        events.add(event);
    }

    @After
    public void close() {
        // App.mSocket is a static shared by every test, so its connection must be dropped here or
        // the next test would start already connected.
        App.mSocket.disconnect();
        EventBus.getDefault().unregister(this);
    }

    /**
     * True as soon as any recorded event has this type; order and repeats don't matter, and an
     * empty list gives false.
     */
    private boolean posted(int eventType) {
        for (MessageEvent e : events) {
            if (e.getEventType() == eventType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queries the ImMessage table for rows whose msg_id matches; an empty list means the text is
     * not stored, which serves both to wait for a store and to confirm a removal.
     */
    private static List<ImMessage> stored(String msgId) {
        return ImMessage.find(ImMessage.class, "msg_id=?", msgId);
    }

    @Test
    public void textsGoBothWaysAreStoredNotifiedAckedAndWithdrawn() throws Exception {
        // Registered before anything connects so no early event is missed.
        EventBus.getDefault().register(this);
        Store.User bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(alice.id, bob.id);
        // Logging in saves the IM server and token to SharedPreferences, which initServer reads
        // below.
        AppStarter.logInOn(AppStarter.launch(), "13800000001", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        // b is Bob's own connection; each "chat" payload the server delivers to Bob is appended to
        // atBob.
        Socket b = server.client(bob, atBob);

        // written before the engine is connected: kept and sent on connecting
        SimMsgText early = ChatMsgFactory.buildMsgText("离线时写的");
        // Sent before initServer, so the engine has no connection yet and must keep the text. The
        // arguments are type 34, from-type 1, Bob's id as text, the send time parsed from its
        // string, and the msgId.
        App.mSocket.sendMsg(JSON.toJSONString(early.getContent()), 34, 1, bob.id + "", Long.parseLong(early.getSendTime()), early.getMsgId());
        // what the home screen does (MainActivity.startChat)
        App.mSocket.initServer((String) SharedPreferencesUtils.getParam(app, ChatConstant.IMSERVER, ""),
                (String) SharedPreferencesUtils.getParam(app, ChatConstant.IMTOKEN, ""));
        // Waiting for exactly one payload shows the queued text went out once on connecting.
        Waits.until("the queued text reaches Bob", 10000, () -> atBob.size() == 1);
        assertEquals(early.getMsgId(), atBob.get(0).getString("msgId"));

        // Bob -> Alice, the app in the background
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With an empty running-process list the engine finds no foreground process for the app,
        // and that is the case in which the notification checked below is expected.
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        JSONObject hi = new JSONObject();
        hi.put("destId", String.valueOf(alice.id));
        hi.put("fromType", "1");
        hi.put("fromName", "Bob");
        hi.put("messageType", "34");
        hi.put("content", "{\"msgString\":\"你好 Alice\"}");
        hi.put("sendTime", System.currentTimeMillis());
        hi.put("msgId", "bob-1");
        // The empty Ack is only there so the emit carries an ack callback; nothing is checked on
        // it.
        b.emit("chat", hi, (Ack) args -> { });
        // Waits for both the stored row and event 10006, so the content check below cannot run
        // before either exists.
        Waits.until("Alice stores Bob's text", 10000, () -> !stored("bob-1").isEmpty() && posted(10006));
        assertEquals("{\"msgString\":\"你好 Alice\"}", stored("bob-1").get(0).getContent());
        // The session id is a plain concatenation: if bob.id were 2 the key would be "1000002".
        // get(0) throws if no session was made.
        ChatSession session = ChatSession.find(ChatSession.class, "sessionId=?", "1" + "00000" + bob.id).get(0);
        assertEquals("你好 Alice", session.getLastMsg());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Waits.until("the notification", 10000, () -> shadowOf(nm).size() > 0);
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        // String.valueOf turns a missing text into "null", so a missing text fails the assertion
        // instead of throwing.
        assertTrue(String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("你好 Alice"));

        // Alice -> Bob, as the chat screen sends it
        SimMsgText text = ChatMsgFactory.buildMsgText("你好 Bob");
        // Unlike sendMsg, sendLocalMsg is also handed the SimMsgText itself.
        App.mSocket.sendLocalMsg(text, JSON.toJSONString(text.getContent()), 34, 1, bob.id + "",
                Long.parseLong(text.getSendTime()), text.getMsgId());
        Waits.until("Bob gets Alice's text", 10000, () -> atBob.size() == 2);
        // An exact string compare, so the added empty MessageBubbleName key, and its place before
        // msgString, are both part of what is checked.
        assertEquals("{\"MessageBubbleName\":\"\",\"msgString\":\"你好 Bob\"}", atBob.get(1).getString("content"));
        Waits.until("the ack marks it sent", 10000, () -> posted(10012));

        // Bob withdraws his text
        JSONObject withdraw = new JSONObject(hi.toString());
        withdraw.put("messageType", "32");
        withdraw.put("msgId", "bob-2");
        // bob-2 is the withdraw message's own id; the text to remove, bob-1, is named inside the
        // content under the lowercase key msgid.
        withdraw.put("content", "{\"msgid\":\"bob-1\",\"withdrawMessage\":\"{}\"}");
        b.emit("chat", withdraw, (Ack) args -> { });
        Waits.until("the withdraw", 10000, () -> posted(10016));
        // Passes only if bob-1's row has been deleted by the time event 10016 was posted.
        assertTrue(stored("bob-1").isEmpty());
    }

    @Test
    public void aTextQueuedBeforeLogOutIsNotSentByTheNextAccount() throws Exception {
        Store.User bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User carol = AppStarter.addUser(server, "13800000003", "secret3", "Carol");
        server.store().addFriends(alice.id, bob.id);
        server.store().addFriends(carol.id, bob.id);
        Context app = RuntimeEnvironment.getApplication();
        AppStarter.logInOn(AppStarter.launch(), "13800000001", "secret1");
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        server.client(bob, atBob);

        // Alice writes while off line, then logs out (我 -> 隐私与设置 -> 退出登录)
        SimMsgText early = ChatMsgFactory.buildMsgText("Alice 离线时写的");
        // Queued exactly as in the first test, while the engine is not yet connected.
        App.mSocket.sendMsg(JSON.toJSONString(early.getContent()), 34, 1, bob.id + "", Long.parseLong(early.getSendTime()), early.getMsgId());
        PrivacyActivity privacy = AppStarter.start(new Intent(app, PrivacyActivity.class));
        AppStarter.click(privacy, R.id.exit);

        // Carol logs in on the same phone and writes to Bob: Bob gets Carol's text only
        AppStarter.logInOn(AppStarter.start(AppStarter.nextStarted(privacy)), "13800000003", "secret3");
        App.mSocket.initServer((String) SharedPreferencesUtils.getParam(app, ChatConstant.IMSERVER, ""),
                (String) SharedPreferencesUtils.getParam(app, ChatConstant.IMTOKEN, ""));
        // Waits for a live connection so Carol's own text is sent directly rather than queued.
        Waits.until("Carol on line", 10000, () -> App.mSocket.isConnected());
        SimMsgText text = ChatMsgFactory.buildMsgText("Carol 写的");
        App.mSocket.sendMsg(JSON.toJSONString(text.getContent()), 34, 1, bob.id + "", Long.parseLong(text.getSendTime()), text.getMsgId());
        // Matches Bob's payloads by msgId, since other texts may also be in the list.
        Waits.until("Carol's text reaches Bob", 10000, () -> atBob.stream().anyMatch(m -> text.getMsgId().equals(m.optString("msgId"))));
        // Exactly one payload means Alice's queued text was not delivered along with Carol's.
        assertEquals(1, atBob.size());
    }
}
