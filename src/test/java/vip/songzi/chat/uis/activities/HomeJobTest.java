/*
 * Drives the logged-in home screen under Robolectric against the stub server held by the
 * TestServer rule. Each test seeds users, friendships or service-account followers in the server's
 * store and logs in through AppStarter to get the MainActivity. It then acts on views and polls
 * with Waits until the screen shows what the server pushed. Texts reach the app as maps handed to
 * the server's sendChat for a user. Every test that pushes one first waits until the server lists
 * that user online. The tests share no field but the server rule.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.routes.LegacyGroupRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.publicCode.PublicChatJobTest;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.PersonChatActivity;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.uis.fragments.SetTwoFragment;
import vip.songzi.chat.uis.newuis.adapter.SessionAdapter;
import vip.songzi.chat.uis.newuis.fragment.SessionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen: after log-in MainActivity shows its five tabs, a tap on a tab switches to it, and a text
 * a friend sends through the server's socket shows in the session list of the first tab, and the tab's badge counts
 * the unread texts of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule and
     * store to seed before log-in.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theTabsSwitchAndAFriendsTextShowsInTheSessionList() {
        // Both friendships are stored before Alice logs in, unlike the locked-chat test below,
        // which adds Bob only after log-in.
        Store.User alice = AppStarter.addUser(server, "13800000091", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000092", "secret2", "Bob");
        Store.User carol = AppStarter.addUser(server, "13800000093", "secret3", "Carol");
        server.store().addFriends(alice.id, bob.id);
        server.store().addFriends(alice.id, carol.id);
        MainActivity home = AppStarter.logIn(server, "13800000091", "secret1");

        ViewPager pager = home.findViewById(R.id.id_viewpager);
        // The pager has five pages. The tab rows clicked below map to pages 4, 1 and 0, and each
        // switch also rewrites the one shared title view.
        assertEquals(5, pager.getAdapter().getCount());
        TextView title = home.findViewById(R.id.title);
        assertEquals(home.getString(R.string.message), title.getText().toString());
        AppStarter.click(home, R.id.set_layout);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(home.getString(R.string.set), title.getText().toString());
        AppStarter.click(home, R.id.friend_layout);
        assertEquals(1, pager.getCurrentItem());
        // Only the prefix of the friends title is checked; whatever follows the friend_num string
        // is left unpinned.
        assertTrue(title.getText().toString().startsWith(home.getString(R.string.friend_num)));
        AppStarter.click(home, R.id.message_layout);
        // The test returns to page 0 so the session list is the page on screen before any text
        // arrives.
        assertEquals(0, pager.getCurrentItem());

        // The session list lives inside a pager fragment. The loop keeps the last SessionFragment
        // the support manager holds and reads its RecyclerView from the fragment's own view.
        SessionFragment sessions = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SessionFragment) {
                sessions = (SessionFragment) f;
            }
        }
        RecyclerView list = sessions.getView().findViewById(R.id.chat_session_list);
        // The text goes out over the server's socket, so the test waits up to 10 seconds until the
        // server sees Alice online before pushing.
        Waits.until("the socket is connected", 10000, () -> server.get().isOnline(alice.id));

        // The map holds the fields of one chat frame, in insertion order. It is reused for Carol's
        // text further down, with only the sender, name and msgId changed.
        Map<String, Object> hi = new LinkedHashMap<>();
        hi.put("fromId", String.valueOf(bob.id));
        hi.put("destId", String.valueOf(alice.id));
        hi.put("fromType", "1");
        hi.put("fromName", "Bob");
        hi.put("messageType", "34");
        // content is itself a JSON string. Its msgString is the text that the session row's
        // session_item_content view must come to contain.
        hi.put("content", "{\"msgString\":\"你好 Alice\"}");
        hi.put("sendTime", System.currentTimeMillis());
        hi.put("msgId", "home-bob-1");
        server.get().sendChat(alice.id, hi);

        // Only the rows the RecyclerView has laid out are scanned. With a single session at this
        // point, that is all of them.
        Waits.until("Bob's text in the session list", 10000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.session_item_content);
                if (content != null && content.getText().toString().contains("你好 Alice")) {
                    return true;
                }
            }
            return false;
        });
        // the 消息 tab's badge counts the unread texts of the session list: Bob's 1, then Carol's 1 more
        TextView badge = home.findViewById(R.id.tv_unread_msg_number);
        // Visibility is checked only for the first count. The later wait for 2 relies on the badge
        // already being shown.
        Waits.until("the badge shows 1", 10000, () -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
        // destId, type, content and the first sendTime are kept. The new fromId makes this a
        // second session, so the badge sums across rows.
        hi.put("fromId", String.valueOf(carol.id));
        hi.put("fromName", "Carol");
        hi.put("msgId", "home-carol-1");
        server.get().sendChat(alice.id, hi);
        Waits.until("the badge shows 2", 10000, () -> "2".contentEquals(badge.getText()));
    }

    /**
     * Alice texts Bob, who became her friend after she logged in (the app has no record of him yet), and puts a
     * password on their chat: his row in the session list asks for the password.
     */
    @Test
    public void aLockedChatWithANewFriendAsksForItsPasswordFromTheSessionList() {
        Store.User alice = AppStarter.addUser(server, "13800000096", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000097", "secret2", "Bob");
        MainActivity home = AppStarter.logIn(server, "13800000096", "secret1");
        // The friendship is added only once the home screen is up. The chat screen below is opened
        // for a contact the app did not have at log-in.
        server.store().addFriends(alice.id, bob.id);
        // Both ends must agree: the app's socket reports connected and the server lists Alice
        // online.
        Waits.until("the app connected", 10000, () -> App.mSocket.isConnected() && server.get().isOnline(alice.id));
        // A binder is registered for AudioService so that a bindService for this intent from the
        // chat screen gets the service built by setupService.
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(audio,
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), Robolectric.setupService(AudioService.class).onBind(audio));
        // chatId is passed as Bob's id turned into a string.
        PersonChatActivity chat = AppStarter.start(new Intent(home, PersonChatActivity.class).putExtra("chatId", bob.id + ""));
        AppStarter.type(chat, R.id.sim_chat_send_content, "你好 Bob");
        View send = chat.findViewById(R.id.sim_chat_send_btn); // a tap, taken as one 250 ms after it ends
        // Down and up are dispatched by hand, 50 ms apart, because the button reacts to touch
        // events. Idling 300 ms of looper time then covers the delay after the touch ends, so the
        // text is sent before the screen closes.
        long now = SystemClock.uptimeMillis();
        send.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        chat.finish();
        // The password screen is started for session key "1-" plus Bob's id. nextStarted picks up
        // the intent home recorded, and AppStarter runs it.
        ChatOpenPasswordSetActivity.start(home, "1-" + bob.id);
        ChatOpenPasswordSetActivity set = AppStarter.start(AppStarter.nextStarted(home));
        AppStarter.type(set, R.id.et_password, "8888");
        AppStarter.type(set, R.id.et_password_again, "8888");
        // Both fields hold the same four digits before the finish row is tapped.
        AppStarter.click(set, R.id.rl_finish);

        RecyclerView list = home.findViewById(R.id.chat_session_list);
        // Alice has no other chat, so exactly one row is expected, and it is Bob's.
        Waits.until("Bob's row in the session list", 10000, () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Waits.until("the chat's password asked for", 10000, () -> {
            Dialog asked = ShadowDialog.getLatestDialog();
            // The latest dialog can be null before the row's click is handled, hence the guard
            // before reading its field.
            EditText password = asked == null ? null : asked.findViewById(R.id.edit_creat_name);
            return password != null && asked.isShowing() && "请输入聊天密码".contentEquals(password.getHint());
        });
    }

    /**
     * Bob's text, then Carol's: Carol's row comes first. Bob's chat pinned in the database (as its settings keep it),
     * then refreshed in the list by the event his chat screen posts when it closes: his row moves to the top.
     */
    @Test
    public void aSessionRefreshedAsPinnedMovesToTheTop() {
        Store.User alice = AppStarter.addUser(server, "13800000081", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000082", "secret2", "Bob");
        Store.User carol = AppStarter.addUser(server, "13800000083", "secret3", "Carol");
        server.store().addFriends(alice.id, bob.id);
        server.store().addFriends(alice.id, carol.id);
        MainActivity home = AppStarter.logIn(server, "13800000081", "secret1");
        Waits.until("the app connected", 10000, () -> App.mSocket.isConnected() && server.get().isOnline(alice.id));
        // Order is read from the adapter itself, not from the laid-out views.
        SessionAdapter sessions = (SessionAdapter) ((RecyclerView) home.findViewById(R.id.chat_session_list)).getAdapter();
        // Session ids are computed with the app's own Util.getChatSessionId, so rows can be looked
        // up by id.
        String bobs = Util.getChatSessionId(alice.id, bob.id, 1);
        String carols = Util.getChatSessionId(alice.id, carol.id, 1);

        Map<String, Object> hi = new LinkedHashMap<>();
        hi.put("fromId", String.valueOf(bob.id));
        hi.put("destId", String.valueOf(alice.id));
        hi.put("fromType", "1");
        hi.put("messageType", "34");
        hi.put("content", "{\"msgString\":\"你好\"}");
        // Bob's text carries the current time. Carol's, below, is stamped a second later, so hers
        // is the newer text.
        hi.put("sendTime", System.currentTimeMillis());
        hi.put("msgId", "pin-bob-1");
        server.get().sendChat(alice.id, hi);
        // Waiting for Bob's row before sending Carol's fixes the arrival order the first-row check
        // relies on.
        Waits.until("Bob's row", 10000, () -> sessions.getSessionItemById(bobs) != null);
        hi.put("fromId", String.valueOf(carol.id));
        hi.put("sendTime", System.currentTimeMillis() + 1000);
        hi.put("msgId", "pin-carol-1");
        server.get().sendChat(alice.id, hi);
        // Carol's row must be at index 0 with both rows present before the pin. The later move to
        // the top is then due to the pin alone.
        Waits.until("Carol's row first", 10000, () -> sessions.getItemCount() == 2 && carols.equals(sessions.getSessionItem(0).getSessionId()));

        // The pin is written straight to the database. The list learns of it only through the
        // event posted next.
        assertTrue(SugarDBHelper.getInstance().modifySessionTop(bobs, true));
        EventBus.getDefault().post(new MessageEvent<>(bobs, 10020));
        // EventBus delivery to the list may go through the main thread, so the looper is run
        // before index 0 is read.
        ShadowLooper.idleMainLooper();
        assertEquals(bobs, sessions.getSessionItem(0).getSessionId());
    }

    /**
     * At log-in MainActivity asks for WRITE_EXTERNAL_STORAGE first. Granting it must not show the
     * disable_record_sao_unusable toast.
     */
    @Test
    public void grantingTheStorageAskedForAtTheStartOpensNoScan() {
        AppStarter.addUser(server, "13800000095", "secret1", "Alice");
        MainActivity home = AppStarter.logIn(server, "13800000095", "secret1");
        // The request code and names are fed back unchanged so that the activity matches the
        // answer to its own request.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // A single grant result is passed, for the one permission checked at index 0.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(ShadowToast.showedToast(home.getString(R.string.disable_record_sao_unusable)));
    }

    /**
     * Alice follows the legacy service account. Opening its chat starts a second socket, and once
     * that connects, the home title must return to the message string and the mejiazai view must
     * be gone.
     */
    @Test
    public void theTitleShowsMessagesAgainOnceTheOlderChatsConnectionConnects() {
        Store.User alice = AppStarter.addUser(server, "13800000094", "secret1", "Alice");
        // The follow is stored in the legacy group routes before log-in, so the account's card is
        // there to open.
        LegacyGroupRoutes.of(server.get()).publics.get(LegacyGroupRoutes.SERVICE_ID).followers.add(alice.id);
        MainActivity home = AppStarter.logIn(server, "13800000094", "secret1");
        TextView title = home.findViewById(R.id.title);
        assertEquals(home.getString(R.string.message), title.getText().toString());

        // the account's chat (its card, 进入) starts the older chats' connection: the home title says 连接中… meanwhile
        PublicChatJobTest.openFromCard(home).finish();
        // App.socket is a different field from App.mSocket used in the other tests, and it is
        // checked for null before connected() is asked.
        Waits.until("the older chats' connection", 10000, () -> App.socket != null && App.socket.connected());
        // This wait is shorter because the connection is already up by the time it starts.
        Waits.until("the title 消息 again", 5000, () -> home.getString(R.string.message).contentEquals(title.getText()));
        assertEquals(View.GONE, home.findViewById(R.id.mejiazai).getVisibility());
    }
}
