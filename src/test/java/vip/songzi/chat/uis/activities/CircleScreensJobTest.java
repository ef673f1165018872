/*
 * Drives the moments screens end to end against a TestServer whose store holds users, friendships
 * and feeds. Each test seeds the store directly and logs in through AppStarter. It then moves from
 * the home tab to CircleActivity and onward, either by taking the next started Intent and starting
 * it itself or by building one. Checks cover both the views and the store's Feed objects. Server
 * replies arrive asynchronously, so every check on server state, or on views filled from it, goes
 * through Waits.until with a timeout; the screen's own refusal of an empty post is asserted at
 * once.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.routes.CircleRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Moments through the screens: the friend's feed (CircleActivity, from the discover tab) shows a post, its
 * detail (CirclealldetailActivity) takes a like and a comment; the author posts from SendCircleActivity (an empty
 * post is refused), sees the like in the detail and deletes the post.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleScreensJobTest {

    /**
     * JUnit creates a new test-class instance per test method, so each test gets its own
     * TestServer and both can add users with the same mobile numbers.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theFriendSeesThePostInHisFeedAndLikesAndCommentsIt() {
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret1", "Bob");
        // The friendship is stored before any post so that the author's post belongs to Bob's
        // feed.
        server.store().addFriends(a.id, b.id);
        // The post is created in the store, not through the app, with two image URLs joined by a
        // comma. The waits below poll this same object's praises and comments, so the test relies
        // on the app's like and comment requests changing it.
        CircleRoutes.Feed post = CircleRoutes.of(server.store()).post(a.id, "周末去爬山", "http://img/1.jpg,http://img/2.jpg", "");

        // Logged in as Bob, the friend who reads the feed.
        Activity home = AppStarter.logIn(server, "13800000002", "secret1");
        // the discover tab, then "moments"
        CircleActivity feed = AppStarter.start(ServicesTesting.fromTab(home, R.id.find_layout, R.id.ll_circle));
        RecyclerView list = ((SuperRecyclerView) feed.findViewById(R.id.recyclerView)).getRecyclerView();
        // At least two children are awaited and the post is read from index 1, so the child at
        // index 0 is not the post's row.
        Waits.until("the post in the feed", 10000, () -> list.getChildCount() >= 2);
        View row = list.getChildAt(1);
        // The row's text sits in a nested view that fills in after the row exists, hence the wait
        // and the recursive shows search.
        Waits.until("the post's text", 5000, () -> shows(row.findViewById(R.id.contentTv), "周末去爬山"));
        assertEquals("Alice", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());

        // performClick returns true only when the row has a click listener. The started Intent
        // must name the seeded post in its "feedid" extra.
        assertTrue(row.performClick());
        Intent open = AppStarter.nextStarted(feed);
        assertEquals(post.id, open.getStringExtra("feedid"));
        CirclealldetailActivity detail = AppStarter.start(open);
        // The detail fills its views from a server reply; the author's name showing marks that the
        // load has finished.
        Waits.until("the detail", 10000, () -> "Alice".equals(text(detail, R.id.nameTv)));

        // like: the "..." button, then the first item of its popup
        AppStarter.click(detail, R.id.snsBtn);
        ((ViewGroup) detail.snsPopupWindow.getContentView()).getChildAt(0).performClick();
        // Two separate waits: first the store records Bob's id, then the praise list is redrawn
        // with his name.
        Waits.until("the like on the server", 10000, () -> post.praises.contains(b.id));
        Waits.until("the like shown", 10000, () -> text(detail, R.id.praiseListView).contains("Bob"));

        AppStarter.type(detail, R.id.messEt, "真好看");
        AppStarter.click(detail, R.id.sendBtn);
        // Exactly one comment is expected, so a repeated send would fail this wait.
        Waits.until("the comment on the server", 10000, () -> post.comments.size() == 1);
        assertEquals("真好看", post.comments.get(0).text);
        ViewGroup comments = detail.findViewById(R.id.commentList);
        Waits.until("the comment shown", 10000, () -> comments.getChildCount() == 1);
    }

    @Test
    public void theAuthorPostsSeesTheLikeAndDeletesThePost() {
        // Both accounts exist, but only Alice logs in; Bob's id is used only as a like added in
        // the store.
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret1", "Bob");
        server.store().addFriends(a.id, b.id);
        // The Circle handle is how this test reads Alice's feeds, since her post does not exist
        // yet.
        CircleRoutes.Circle circle = CircleRoutes.of(server.store());

        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        // the discover tab, then "moments"
        CircleActivity feed = AppStarter.start(ServicesTesting.fromTab(home, R.id.find_layout, R.id.ll_circle));
        // SendCircleActivity.start launches from the feed; the Intent is taken back from the feed
        // and started by hand.
        SendCircleActivity.start(feed, 1);
        SendCircleActivity send = AppStarter.start(AppStarter.nextStarted(feed));

        // an empty post is refused by the screen
        AppStarter.click(send, R.id.ok);
        // The refusal happens on the screen before any request, so the toast and the empty store
        // are checked without waiting.
        assertEquals(send.getString(R.string.send_content_nonull), ShadowToast.getTextOfLatestToast());
        assertTrue(circle.feedsOf(a.id).isEmpty());

        AppStarter.type(send, R.id.content_et, "周末去爬山");
        AppStarter.click(send, R.id.ok);
        Waits.until("the post on the server", 10000, () -> circle.feedsOf(a.id).size() == 1);
        // Both the stored post and the send screen finishing are awaited, since the screen closes
        // only after the reply.
        Waits.until("the send screen closed", 10000, send::isFinishing);
        CircleRoutes.Feed post = circle.feedsOf(a.id).get(0);
        assertEquals("周末去爬山", post.text);
        // The like is added in the store, not through the app, so the detail must show it on its
        // first load.
        post.praises.add(b.id);

        // The detail is opened with a hand-built Intent carrying the same "feedid" extra the feed
        // row sends.
        Intent open = new Intent(feed, CirclealldetailActivity.class).putExtra("feedid", post.id);
        CirclealldetailActivity detail = AppStarter.start(open);
        Waits.until("the like shown", 10000, () -> text(detail, R.id.praiseListView).contains("Bob"));
        // On the author's own post the delete button must be visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.deleteBtn).getVisibility());

        AppStarter.click(detail, R.id.deleteBtn);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button of the latest dialog triggers the delete; idling the main
        // looper then runs any work the click posted.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // feed returns null once the store no longer holds the post id.
        Waits.until("the post deleted", 10000, () -> circle.feed(post.id) == null);
        Waits.until("the detail closed", 10000, detail::isFinishing);
    }

    /** Whether a TextView in the view's tree shows the text. */
    private static boolean shows(View view, String text) {
        // A depth-first search with exact text equality. A TextView is tested before the ViewGroup
        // case, and a null view fails both instanceof checks and returns false.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Assumes the id exists and is a TextView: a missing view gives a NullPointerException, and
     * another view type gives a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
