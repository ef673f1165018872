/*
 * Tests ChatPublicActivity for the service account, always opened through openFromCard.
 * openFromCard goes from a given activity via the account's details screen and its enter button.
 * follower registers the user as a follower directly in the server's routes. post builds the
 * message maps that the server keeps or sends. Two tests check that waiting and offline posts show
 * exactly once, even after the chat's own request is answered. A third opens the menu, taps a
 * function, checks the call the server recorded, and checks the web page that opens.
 */
package vip.songzi.chat.publicCode;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;
import stubserver.routes.LegacyGroupRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.activities.ChatActivity;
import vip.songzi.chat.uis.activities.LegacyGroupChatJobTest;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A public account's chat (ChatPublicActivity): opened from the account's card (its details, "enter"), the
 * account's posts that wait for the user on the server show (the newest page); its menu shows the account's
 * functions; tapping one sends the function call, and a page function opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicChatJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /** From the account's card (its details) "enter": the account's chat. */
    public static ChatPublicActivity openFromCard(Activity from) {
        PublicDetailsActivity.start(from, LegacyGroupRoutes.SERVICE_ID);
        PublicDetailsActivity card = AppStarter.start(AppStarter.nextStarted(from));
        Waits.until("the card shows the account", 10000,
                () -> card.findViewById(R.id.btn_enter).getVisibility() == View.VISIBLE);
        AppStarter.click(card, R.id.btn_enter);
        Intent open = AppStarter.nextStarted(card);
        assertEquals(ChatPublicActivity.class.getName(), open.getComponent().getClassName());
        return AppStarter.start(open);
    }

    /**
     * Writes the user's id straight into the service account's follower set on the server,
     * skipping the follow screen.
     */
    private Store.User follower(String phone) {
        Store.User user = AppStarter.addUser(server, phone, "secret1", "Alice");
        LegacyGroupRoutes.of(server.get()).publics.get(LegacyGroupRoutes.SERVICE_ID).followers.add(user.id);
        return user;
    }

    /** A post (BQMM text) of the account to the user. */
    private static Map<String, Object> post(Store.User to, int i, String text) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("fromId", LegacyGroupRoutes.SERVICE_ID);
        post.put("destId", String.valueOf(to.id));
        post.put("fromType", "5");
        post.put("messageType", "34");
        post.put("msgId", "post-" + i);
        post.put("sendTime", String.valueOf(System.currentTimeMillis() - 60000 + i));
        post.put("content", "{\"msgString\":\"" + text + "\"}");
        return post;
    }

    @Test
    public void theAccountsPostsWaitingForHerShowWhenSheEnters() {
        Store.User alice = follower("13800000082");
        Store.User bob = AppStarter.addUser(server, "13800000083", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        Activity home = AppStarter.logIn(server, "13800000082", "secret1");
        // the account's card in her older chat with Bob
        ChatActivity older = AppStarter.start(new Intent(home, ChatActivity.class).putExtra("destid", bob.id));
        // The older chat's socket must be connected before posts are kept, so they wait for the
        // chat's request rather than arriving over a live connection.
        Waits.until("the older chats' connection", 10000, () -> App.socket != null && App.socket.connected());
        // 17 posts of the account wait for her on the server, which hands them out when its chat asks (1002)
        for (int i = 1; i <= 17; i++) {
            // keep stores each post on the server for alice until a request hands it out.
            // Seventeen posts exceed what the screen first shows.
            server.store().keep(alice.id, post(alice, i, "第" + i + "条"));
        }
        ChatPublicActivity chat = openFromCard(older);

        // Only the newest page is expected, so the wait checks for the last post rather than for
        // all seventeen.
        Waits.until("the newest posts show", 15000, () -> LegacyGroupChatJobTest.shows(LegacyGroupChatJobTest.shown(chat), "第17条"));
        // After the chat's request, nothing remains kept for alice under that kept list.
        assertTrue(server.store().keptFor(alice.id, true).isEmpty());
        chat.finish();
        older.finish();
    }

    @Test
    public void postsSentWhileSheWasOffLineShowOnceWhenSheEnters() {
        Store.User alice = follower("13800000084");
        Store.User bob = AppStarter.addUser(server, "13800000085", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        // two posts of the account while she is off line; at log-in her newer connection (the session list) takes them
        server.get().sendChat(alice.id, post(alice, 1, "早安"));
        server.get().sendChat(alice.id, post(alice, 2, "晚安"));
        Activity home = AppStarter.logIn(server, "13800000084", "secret1");
        // The session list's connection takes the posts at log-in, which empties the kept store
        // before any chat opens.
        Waits.until("the newer connection takes the posts", 10000, () -> server.store().keptFor(alice.id).isEmpty());
        ChatActivity older = AppStarter.start(new Intent(home, ChatActivity.class).putExtra("destid", bob.id));
        Waits.until("the older chats' connection", 10000, () -> App.socket != null && App.socket.connected());

        ChatPublicActivity chat = openFromCard(older);
        // Each post must appear in exactly one row and as a received row, showing that posts taken
        // by the other connection still reach this chat once.
        Waits.until("both posts show, as the account's", 15000, () -> LegacyGroupChatJobTest.rowsShowing(chat, "早安") == 1 && LegacyGroupChatJobTest.rowsShowing(chat, "晚安") == 1
                && LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(chat), "早安") != null
                && LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(chat), "晚安") != null);
        // the newer chat keeps its rows of them
        assertEquals(2, ImMessage.count(ImMessage.class, "sessionId=?", new String[]{"500000" + LegacyGroupRoutes.SERVICE_ID}));
        // a post while the chat is open shows too
        server.get().sendChat(alice.id, post(alice, 3, "午安"));
        Waits.until("the post sent now shows", 15000, () -> LegacyGroupChatJobTest.rowsShowing(chat, "午安") == 1);
        chat.finish();

        // Reopening must show the stored posts again without a new delivery from the server.
        ChatPublicActivity again = openFromCard(older);
        Waits.until("the posts show again", 15000, () -> LegacyGroupChatJobTest.rowsShowing(again, "晚安") == 1);
        // the screen's own request (1002) is answered meanwhile: nothing comes twice
        long answered = System.currentTimeMillis() + 4000;
        Waits.until("the answer to the screen's request", 10000, () -> System.currentTimeMillis() > answered);
        // Each post still appears in exactly one row, so nothing the answer carried is duplicated.
        assertEquals(1, LegacyGroupChatJobTest.rowsShowing(again, "早安"));
        assertEquals(1, LegacyGroupChatJobTest.rowsShowing(again, "晚安"));
        assertEquals(1, LegacyGroupChatJobTest.rowsShowing(again, "午安"));
        again.finish();
        older.finish();
    }

    @Test
    public void theMenuOfAnAccountCallsItsFunction() {
        Store.User alice = follower("13800000081");
        LegacyGroupRoutes.Kept kept = LegacyGroupRoutes.of(server.get());
        Activity home = AppStarter.logIn(server, "13800000081", "secret1");
        ChatPublicActivity chat = openFromCard(home);

        // the account's details (getInfo) arrive, then the menu opens on a tap
        Waits.until("the menu opens", 10000, () -> {
            chat.findViewById(R.id.menu_public).performClick();
            ShadowLooper.idleMainLooper();
            return chat.findViewById(R.id.linear_menu).getVisibility() == View.VISIBLE;
        });
        RecyclerView menu = chat.findViewById(R.id.recycler_menu);
        // A fixed measure and layout makes the menu's RecyclerView bind its items so they can be
        // searched.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 96);
        assertEquals(2, menu.getAdapter().getItemCount());
        View site = null;
        // The site function is found by its title rather than by position.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("官网".equals(((TextView) menu.getChildAt(i).findViewById(R.id.txt_title)).getText().toString())) {
                site = menu.getChildAt(i);
            }
        }
        assertTrue(site.performClick());

        // The server records each function call as "userId:functionId", so the test checks it, not
        // the UI.
        Waits.until("the function is called", 10000, () -> kept.funcCalls.contains(alice.id + ":3000101"));
        // what the home screen may open on its own (a system settings page) comes without a component
        Intent page = AppStarter.waitForNext(chat, 10000);
        // Intents without a component are skipped until the web view screen's intent comes.
        while (page.getComponent() == null) {
            page = AppStarter.waitForNext(chat, 10000);
        }
        assertEquals(MyWebViewManageActivity.class.getName(), page.getComponent().getClassName());
        // The page address travels in the "showUrl" extra and must be the site function's page.
        assertEquals("http://203.0.113.20/wap/public/home", page.getStringExtra("showUrl"));
    }
}
