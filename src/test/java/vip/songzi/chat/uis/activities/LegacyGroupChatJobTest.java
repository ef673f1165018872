/*
 * Tests the older group chat ChatGroupActivity and holds the static helpers that LegacyChatJobTest
 * also uses. say emits a "chat" event from a client socket, shown idles the main looper and lays
 * the list out at a fixed size so that its rows exist as children, and receivedRow, shows and
 * rowsShowing search those rows by exact text. pick drives the long-press menu through reflection,
 * and tapOpensPage checks the dialog that a link opens. Each test creates its own users and group,
 * with phone numbers that differ from test to test.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.yuyh.library.nets.BaseNet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.socket.client.Socket;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older group chat (ChatGroupActivity): Alice finds her group with Bob and Carol (查找群), its details offer
 * her, a member, the chat; it opens without the red-packet rain, with the group's history from the server; two texts
 * she types reach Bob and Carol and show, and Bob's two replies show as his, also after she opens the chat again.
 * While the group is silenced, a member's text goes nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyGroupChatJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * A plain list is enough, because only the test thread adds to it.
     */
    private final List<Activity> screens = new ArrayList<>();

    /** The chat screens end with the test (TestServer destroys them), so they hear no event of the next one. */
    @After
    public void close() {
        // Finishing every screen lets TestServer destroy them.
        for (Activity screen : screens) {
            screen.finish();
        }
    }

    /**
     * True when anything that the server keeps for the user has the text in its content; it stands
     * in for a phone for users with no client connected, such as Carol in the first test.
     */
    private static boolean holds(Store store, long userId, String text) {
        for (Map<String, Object> m : store.keptFor(userId)) {
            if (String.valueOf(m.get("content")).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A text of Bob's phone to the chat (the older screens' "chat" message). */
    public static void say(Socket phone, Store.User from, long destId, int fromType, String text) throws JSONException {
        // Stamped with the current time, so a later call sorts after an earlier one.
        say(phone, from, destId, fromType, text, System.currentTimeMillis());
    }

    /** The same, sent at sendTime. */
    public static void say(Socket phone, Store.User from, long destId, int fromType, String text, long sendTime)
            throws JSONException {
        JSONObject m = new JSONObject();
        // Ids and fromType go out as strings, while sendTime stays a number.
        m.put("fromId", String.valueOf(from.id));
        m.put("destId", String.valueOf(destId));
        m.put("fromType", String.valueOf(fromType));
        m.put("fromName", from.name);
        m.put("imageIconUrl", "");
        m.put("messageType", "34");
        // A random msgId, so two texts with the same words are still distinct messages.
        m.put("msgId", UUID.randomUUID().toString());
        m.put("sendTime", sendTime);
        // The text is nested as a JSON string under msgString, the shape the screens and the tests
        // unwrap.
        m.put("content", new JSONObject().put("msgString", text).toString());
        phone.emit("chat", m);
    }

    /** The list laid out, as the screen shows it a moment later (it refreshes the list 100 ms after a change). */
    public static RecyclerView shown(Activity chat) {
        // Idling 200 ms covers the screen's 100 ms delayed refresh.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        RecyclerView list = chat.findViewById(R.id.pulltorefreshrecyclerview);
        // A fixed 480 by 4000 layout makes the RecyclerView create row views; rows that do not fit
        // in 4000 px are not children and are never searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The row that shows this text as someone else's message (R.id.content), or null. */
    public static View receivedRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only received rows have R.id.content; Alice's own rows use R.id.mycontent, so this
            // never matches her texts.
            View content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null && shows(content, text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** How many rows of the chat show the text. */
    public static int rowsShowing(Activity chat, String text) {
        // Counts whole rows that show the text anywhere, on either side of the chat.
        RecyclerView list = shown(chat);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += shows(list.getChildAt(i), text) ? 1 : 0;
        }
        return rows;
    }

    /** Taps a visible item of the message menu that a long-press opened (the screen's popup menu). */
    public static void pick(ChatGroupActivity chat, int itemId) throws ReflectiveOperationException {
        // Reads the private popupMenu field, so renaming the field makes every caller fail with
        // NoSuchFieldException.
        Field shown = ChatGroupActivity.class.getDeclaredField("popupMenu");
        shown.setAccessible(true);
        Menu menu = ((PopupMenu) shown.get(chat)).getMenu();
        // A hidden item fails the test instead of being triggered.
        assertTrue(menu.findItem(itemId).isVisible());
        menu.performIdentifierAction(itemId, 0);
        // Runs the work the menu posted, such as starting the next screen.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void twoTextsEachWayInTheGroupReachedFromItsDetails() throws Exception {
        Store.User alice = AppStarter.addUser(server, "13800000071", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000072", "secret2", "Bob");
        Store.User carol = AppStarter.addUser(server, "13800000073", "secret3", "Carol");
        server.store().addFriends(alice.id, bob.id);
        server.store().addFriends(alice.id, carol.id);
        Store.Group group = server.store().addGroup(alice.id, "周末爬山", bob.id, carol.id);
        // 群里早先的一条（Alice 在别的手机上已收到）：只在服务器的聊天记录里
        Map<String, Object> earlier = new LinkedHashMap<>();
        earlier.put("fromId", String.valueOf(carol.id));
        earlier.put("destId", String.valueOf(group.id));
        earlier.put("fromType", "2");
        earlier.put("fromName", "Carol");
        earlier.put("messageType", "34");
        earlier.put("msgId", "m-carol-1");
        // One minute earlier, stored as a string like the rest of the map.
        earlier.put("sendTime", String.valueOf(System.currentTimeMillis() - 60000));
        earlier.put("content", "{\"msgString\":\"上周的照片在群相册\"}");
        server.store().receiversOf(carol.id, earlier);
        AppStarter.logIn(server, "13800000071", "secret1");
        // The group must be stored locally before the screens read it.
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        // Only Bob gets a client; Carol's copies stay on the server, where holds finds them.
        Socket bobsPhone = server.client(bob, atBob);

        // 群组页 "+" -> 查找群 -> 群详情：Alice 是群成员，按钮是 发消息
        SeachGroupActivity search = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), SeachGroupActivity.class));
        AppStarter.type(search, R.id.search_content, String.valueOf(group.id));
        AppStarter.click(search, R.id.search_go);
        RecyclerView found = search.findViewById(R.id.search_list);
        // Searching by the group's id must return exactly one group.
        Waits.until("the group is found", 10000, () -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        GroupDetailsActivity details = AppStarter.start(AppStarter.nextStarted(search));
        // The button reads send_message only once the details show Alice as a member.
        Waits.until("the chat button", 10000, () -> details.getString(R.string.send_message)
                .equals(((TextView) details.findViewById(R.id.apply_add)).getText().toString()));
        AppStarter.click(details, R.id.apply_add);
        Intent open = AppStarter.nextStarted(details);
        // The same intent opens the chat again later in the test.
        ChatGroupActivity chat = AppStarter.start(open);
        screens.add(chat);
        // The title is the group name plus the member count: Alice, Bob and Carol make 3.
        assertEquals("周末爬山(3)", ((TextView) chat.findViewById(R.id.pre_tv_title)).getText().toString());
        assertEquals("no red packet rain", View.GONE, chat.findViewById(R.id.red_0).getVisibility());
        // Carol's earlier text exists only in the server's history, so seeing it as received
        // proves that the history was loaded.
        Waits.until("the group's history", 10000, () -> receivedRow(shown(chat), "上周的照片在群相册") != null);
        Waits.until("the chat is connected", 10000, () -> App.socket != null && App.socket.connected());

        for (String text : new String[]{"明早七点集合", "带好水"}) {
            AppStarter.type(chat, R.id.mess_et, text);
            AppStarter.click(chat, R.id.send_btn);
            Waits.until("Bob and Carol get " + text, 15000,
                    () -> atBob.toString().contains(text) && holds(server.store(), carol.id, text));
            Waits.until("Alice's " + text + " shows", 10000, () -> shows(shown(chat), text));
        }
        say(bobsPhone, bob, group.id, 2, "好的");
        say(bobsPhone, bob, group.id, 2, "我开车");
        Waits.until("Bob's texts show as his", 15000,
                () -> receivedRow(shown(chat), "好的") != null && receivedRow(shown(chat), "我开车") != null);

        // 再次打开群聊：Bob 的两条还在
        ChatGroupActivity again = AppStarter.start(open);
        screens.add(again);
        Waits.until("Bob's texts after reopening", 10000,
                () -> receivedRow(shown(again), "好的") != null && receivedRow(shown(again), "我开车") != null);
        // 新版界面（消息服务存的行）各有一行，没被旧版界面的那一行顶掉
        assertEquals(2, ImMessage.count(ImMessage.class, "sessionId=?", new String[]{"200000" + group.id}));
    }

    /** Whether a row of the list shows exactly this text. */
    public static boolean shows(View view, String text) {
        // Exact match on a TextView, otherwise a depth-first search of the children; other views
        // never match.
        if (view instanceof android.widget.TextView) {
            return text.equals(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aSilencedMemberSendsNothing() {
        Store.User alice = AppStarter.addUser(server, "13800000074", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000075", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        Store.Group group = server.store().addGroup(alice.id, "周末爬山", bob.id);
        // Bob, a member, logs in; Alice, who made the group, has no client, so what reaches her is
        // kept on the server.
        AppStarter.logIn(server, "13800000075", "secret2");
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);
        // the group's admins silenced it for the next hour (as the silence notice stores it)
        ImGroupEntivity stored = ImGroupEntivity.findById(ImGroupEntivity.class, group.id);
        // The silence ends one hour from now, in milliseconds.
        stored.setSilence(String.valueOf(System.currentTimeMillis() + 3600 * 1000L));
        stored.save();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class);
        open.putExtra("groupid", group.id);
        ChatGroupActivity chat = AppStarter.start(open);
        screens.add(chat);
        // The silence notice shows while the group is silenced.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.txt_nospick).getVisibility());

        AppStarter.type(chat, R.id.mess_et, "有人吗");
        // Sent while silenced; the checks at the end prove it went nowhere.
        AppStarter.click(chat, R.id.send_btn);

        // the silence is lifted (the notice of it makes the screen read the group again)
        stored.setSilence("");
        stored.save();
        EventBus.getDefault().post(9016);
        // Lets the screen's subscriber read the group again on the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, chat.findViewById(R.id.txt_nospick).getVisibility());
        AppStarter.type(chat, R.id.mess_et, "解禁了");
        AppStarter.click(chat, R.id.send_btn);
        // Waiting for the later text proves that the server had time to deliver anything; only
        // then does the missing earlier text mean anything.
        Waits.until("Alice gets the text sent after the silence", 15000, () -> holds(server.store(), alice.id, "解禁了"));
        assertFalse(holds(server.store(), alice.id, "有人吗"));
        // The silenced text was not even stored locally.
        assertTrue(ImMessage.find(ImMessage.class, "content like ?", "%有人吗%").isEmpty());
    }

    @Test
    public void aLinkInAFriendsTextOpensItsPage() throws Exception {
        Store.User alice = AppStarter.addUser(server, "13800000076", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000077", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        Store.Group group = server.store().addGroup(alice.id, "周末爬山", bob.id);
        AppStarter.logIn(server, "13800000076", "secret1");
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);
        ChatGroupActivity chat = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class)
                .putExtra("groupid", group.id));
        screens.add(chat);
        Waits.until("the chat is connected", 10000, () -> App.socket != null && App.socket.connected());
        String text = "路线 https://map.example/route/42";
        // A throwaway client for Bob, only used to send.
        say(server.client(bob, new CopyOnWriteArrayList<>()), bob, group.id, 2, text);
        View[] row = new View[1];
        Waits.until("Bob's link", 15000, () -> (row[0] = receivedRow(shown(chat), text)) != null);
        tapOpensPage(row[0], "https://map.example/route/42");
    }

    /** Bob's text to the group while she is off line: opened again once the older chats' connection is on, the group chat shows it once as his, and the newer chat keeps it. */
    @Test
    public void aTextKeptWhileSheWasOffLineShowsOnceAsHis() throws Exception {
        Store.User alice = AppStarter.addUser(server, "13800000078", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000079", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        Store.Group group = server.store().addGroup(alice.id, "周末爬山", bob.id);
        say(server.client(bob, new CopyOnWriteArrayList<>()), bob, group.id, 2, "Meet at nine");
        // Alice has no connection yet, so the server keeps the text for her.
        Waits.until("the server keeps it for her", 10000, () -> holds(server.store(), alice.id, "Meet at nine"));
        AppStarter.logIn(server, "13800000078", "secret1");
        // After log-in the newer connection takes it off the server.
        Waits.until("the newer connection takes it", 10000, () -> !holds(server.store(), alice.id, "Meet at nine"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("groupid", group.id);
        ChatGroupActivity first = AppStarter.start(open);
        screens.add(first);
        Waits.until("the chat is connected", 10000, () -> App.socket != null && App.socket.connected());
        // The first opening connects the older connection and is closed at once.
        first.finish();

        ChatGroupActivity again = AppStarter.start(open);
        screens.add(again);
        Waits.until("the request is answered", 15000, () -> server.store().keptFor(alice.id, true).isEmpty());
        Waits.until("Bob's text once as his", 10000,
                () -> receivedRow(shown(again), "Meet at nine") != null && rowsShowing(again, "Meet at nine") == 1);
        // Exactly one row under the group's session id, so the reopened chat did not duplicate the
        // newer chat's row.
        assertEquals(1, ImMessage.count(ImMessage.class, "sessionId=?", new String[]{"200000" + group.id}));
    }

    /** A group notice kept without its text: its dialog shows as she opens the chat, and 更多 opens the group's notices. */
    @Test
    public void aNoticeWithoutTextStillLeadsToTheGroupsNotices() {
        Store.User alice = AppStarter.addUser(server, "13800000080", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000081", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        Store.Group group = server.store().addGroup(alice.id, "周末爬山", bob.id);
        AppStarter.logIn(server, "13800000080", "secret1");
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);
        ImMessage notice = new ImMessage();
        notice.setFromid(group.id);
        notice.setDestid(group.id);
        notice.setFromType(2);
        notice.setMessageType(48);
        notice.setMsgId("notice-empty-1");
        notice.setSendTime(System.currentTimeMillis());
        // An empty content is the case the notice dialog must survive.
        notice.setContent("");
        notice.save();

        ChatGroupActivity chat = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class)
                .putExtra("groupid", group.id));
        screens.add(chat);
        Dialog[] shown = new Dialog[1];
        // The dialog must be showing and must have the "more" view that leads to the notices.
        Waits.until("the notice dialog", 10000, () -> (shown[0] = ShadowDialog.getLatestDialog()) != null
                && shown[0].isShowing() && shown[0].findViewById(R.id.linear_more) != null);
        shown[0].findViewById(R.id.linear_more).performClick();
        Intent next = AppStarter.nextStarted(chat);
        assertEquals(GroupNoticeListActivity.class.getName(), next.getComponent().getClassName());
        // The group id is passed as a string extra named groupId.
        assertEquals(String.valueOf(group.id), next.getStringExtra("groupId"));
    }

    /** A tap on a received text row's content opens WebAlertDialog ("关闭" above the page), loading the link through the setting. */
    static void tapOpensPage(View row, String url) {
        // The previous dialog is remembered, so that a newly shown one can be told apart.
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.content).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue("the web dialog opens", page != before && page.isShowing());
        // The page is the second child of the first view under the dialog's content, below the
        // close bar; a change to that layout breaks the casts.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The WebView must load the link passed through BaseNet.redirect, not the raw URL.
        assertEquals(BaseNet.redirect(url), shadowOf(web).getLastLoadedUrl());
    }
}
