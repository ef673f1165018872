/*
 * Tests three friend-request paths against the test server. The first drives the interface from
 * log-in through the contacts screen and search to Bob's card, and checks that the store records
 * Alice's id under Bob's extra data. The second logs Bob in and connects him, sends Alice's
 * request as a raw form POST, and waits for the stored request row. It then agrees from the new
 * friends list and checks both the phone and the store. The third searches a phone nobody has and
 * expects the empty note and no rows; after each test the shared socket is disconnected.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Add a friend, new friends: Alice finds Bob by his phone (phone contacts -> search), opens his card and
 * asks to be friends. On Bob's app a request (socket.io "chat" type 11) shows under new friends; he agrees and
 * each is the other's friend. A phone nobody has finds no one.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * App.mSocket is a static field, so it is disconnected here to keep a connection from one test
     * out of the next.
     */
    @After
    public void disconnect() {
        App.mSocket.disconnect();
    }

    /** Logs in from the launcher and opens "add a friend" as the phone-contacts screen does. */
    private SeachFriendsActivity openSearch(String phone, String password) {
        // openSearch logs in through the launcher screen, then starts the contacts screen directly
        // with an application-context intent rather than navigating to it.
        AppStarter.logInOn(AppStarter.launch(), phone, password);
        PhoneConstantActivity contacts = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), PhoneConstantActivity.class));
        AppStarter.click(contacts, R.id.linear_search);
        // The search screen is whatever the contacts screen started after the click on
        // linear_search.
        return AppStarter.start(AppStarter.nextStarted(contacts));
    }

    @Test
    public void aUserFoundByPhoneIsAskedToBeFriends() {
        Store.User alice = AppStarter.addUser(server, "13800000061", "secret1", "Alice");
        AppStarter.addUser(server, "13800000062", "secret2", "Bob");

        // 手机联系人 -> 搜索添加 -> Bob 的资料 -> 添加好友
        SeachFriendsActivity search = openSearch("13800000061", "secret1");
        AppStarter.type(search, R.id.search_content, "13800000062");
        AppStarter.click(search, R.id.search_go);
        RecyclerView found = search.findViewById(R.id.search_list);
        // Exactly one row is awaited, because a full phone number should match only Bob.
        Waits.until("Bob is found", 10000, () -> found.getChildCount() == 1);
        assertEquals("Bob", ((TextView) found.getChildAt(0).findViewById(R.id.nick)).getText().toString());
        found.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        FriendDetailActivity card = AppStarter.start(AppStarter.nextStarted(search));
        // The sure button may not be visible at first, so its visibility is polled before its text
        // is read.
        Waits.until("the add button", 10000, () -> card.findViewById(R.id.sure).getVisibility() == View.VISIBLE);
        assertEquals(card.getString(R.string.add_friend), ((TextView) card.findViewById(R.id.sure)).getText().toString());
        AppStarter.click(card, R.id.sure);
        // The card finishes once the request has gone through, so the toast checked next is
        // already set.
        Waits.until("the request is sent", 10000, card::isFinishing);
        assertEquals(card.getString(R.string.friend_apply_already_commit), ShadowToast.getTextOfLatestToast());
        // The store keeps requests under the target's contacts.requests extra. Copying it into an
        // ArrayList lets any collection type compare equal to the one-element list, since
        // List.equals needs a list on both sides.
        assertEquals(Collections.singletonList(alice.id),
                new ArrayList<Object>((Collection<?>) server.store().findByMobile("13800000062").extra.get("contacts.requests")));
    }

    @Test
    public void aRequestShowsUnderNewFriendsAndIsAgreed() throws Exception {
        Store.User alice = AppStarter.addUser(server, "13800000064", "secret4", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000065", "secret5", "Bob");
        // Bob is on line, as the home screen connects the engine
        AppStarter.logIn(server, "13800000065", "secret5");
        Context app = RuntimeEnvironment.getApplication();
        // Bob is connected before the POST so that the request can be delivered while he is on
        // line.
        server.connectApp(bob);

        // Alice's app asks (FriendDetailActivity.requestFriend: "1", Bob's id, her id)
        post("requestFriend", "userId", "1", "targetId", String.valueOf(bob.id), "msg", String.valueOf(alice.id));
        // Polls the phone's stored rows rather than the screen, so the new friends list is opened
        // only after the pushed request has been kept.
        Waits.until("the request reaches Bob", 10000, () -> !requests(bob).isEmpty());

        // 会话列表的好友通知 -> 新的朋友
        NewFriendsActivity newFriends = AppStarter.start(new Intent(app, NewFriendsActivity.class));
        RecyclerView list = newFriends.findViewById(R.id.new_friends_list);
        // One row, since only Alice has asked.
        Waits.until("Alice's request shows", 10000, () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.nick)).getText().toString());
        assertEquals(newFriends.getString(R.string.agree), ((TextView) row.findViewById(R.id.agree)).getText().toString());
        // Clicking agree sends the acceptance; idling runs what it posted to the main looper.
        row.findViewById(R.id.agree).performClick();
        ShadowLooper.idleMainLooper();

        // getMyFriendForId reads the phone's friend list, so this waits for the local side; the
        // server side is asserted next.
        Waits.until("Alice is Bob's friend", 10000, () -> ToolsUtils.getMyFriendForId(alice.id) != null);
        assertTrue(server.store().areFriends(alice.id, bob.id));
        // Child 0 is looked up again on every poll, because the row's view may be rebound when the
        // list refreshes.
        Waits.until("the row shows agreed", 10000, () -> newFriends.getString(R.string.already_agree)
                .contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.agree)).getText()));
        // The same stored request row now carries add state 1, and it is still the first row.
        assertEquals(1, requests(bob).get(0).getAddState());
    }

    @Test
    public void aPhoneNobodyHasFindsNoOne() {
        AppStarter.addUser(server, "13800000063", "secret3", "Carol");
        SeachFriendsActivity search = openSearch("13800000063", "secret3");
        AppStarter.type(search, R.id.search_content, "13900000000");
        AppStarter.click(search, R.id.search_go);
        TextView empty = search.findViewById(R.id.search_empty);
        Waits.until("the empty note", 10000, () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("没有找到该用户", empty.getText().toString());
        // The list must be empty as well, so no earlier result stays under the note.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_list)).getChildCount());
    }

    /** A form POST to the stand-in server's PGApi route, as another user's app sends it. */
    private void post(String method, String... fields) throws Exception {
        // Builds name=value pairs joined with "&", encoding only the values as UTF-8. Fields must
        // come in pairs; an odd count throws on fields[i + 1].
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // Each method name becomes a path under /wmsMobile/ on the test server.
        HttpURLConnection c = (HttpURLConnection) new URL(server.get().url() + "/wmsMobile/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before getResponseCode, which completes the
        // exchange.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Only a 200 passes; the response body is never read.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Bob's stored friend requests (the rows new friends lists). */
    private static List<MessageEntivity> requests(Store.User bob) {
        // Filters by Bob's id in fromid and type 11, with both values passed as text.
        return MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ?", String.valueOf(bob.id), "11");
    }
}
