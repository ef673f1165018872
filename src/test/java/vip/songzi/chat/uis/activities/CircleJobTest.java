/*
 * Covers moments features that the screen-driven tests leave out, using CircleRoutes to seed and
 * inspect the stub server's posts and gifts. The album test walks from the feed header to the
 * album and then its gift list. The visibility and deletion tests call CirclePresenter and
 * PGService directly. A Feed view records every page the presenter delivers, and call, fails and
 * answer turn an Rx request into one awaited value or ApiException.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import stubserver.Store;
import stubserver.routes.CircleRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.mvp.contract.CircleContract;
import vip.songzi.chat.mvp.modle.CommentConfig;
import vip.songzi.chat.mvp.modle.CommentItem;
import vip.songzi.chat.mvp.modle.FavortItem;
import vip.songzi.chat.mvp.presenter.CirclePresenter;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moments: one's own album and the gifts on one's posts; who may see a post; who may delete a post and what a
 * deleted post leaves (posting, the feed, likes and comments through the screens: CircleScreensJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void myAlbumShowsMyPostsAndItsGiftBoxListsTheGiftsWithTheirTotal() {
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret1", "Bob");
        Store.User c = AppStarter.addUser(server, "13800000003", "secret1", "Carol");
        server.store().addFriends(a.id, b.id);
        server.store().addFriends(a.id, c.id);
        // A handle on the stub server's moments data, built over the same Store the server uses.
        CircleRoutes.Circle circle = CircleRoutes.of(server.store());
        CircleRoutes.Feed post = circle.post(a.id, "周末去爬山", "", "");
        circle.post(b.id, "Bob 的动态", "", "");
        // Bob gives 5 and Carol gives 1, so the gift box total checked below is 6.
        circle.give(b.id, post, 5);
        circle.give(c.id, post, 1);

        // the discover tab, "moments", then my avatar in its header: my album, with my post only and the gift box
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        CircleActivity feed = AppStarter.start(ServicesTesting.fromTab(home, R.id.find_layout, R.id.ll_circle));
        RecyclerView feedRows = ((SuperRecyclerView) feed.findViewById(R.id.recyclerView)).getRecyclerView();
        // The header row appears only after the feed loads. Its avatar opens my album.
        Waits.until("the feed's header", 10000, () -> feedRows.getChildCount() > 0);
        assertTrue(feedRows.getChildAt(0).findViewById(R.id.imicon).performClick());
        MycircleActivty album = AppStarter.start(AppStarter.nextStarted(feed));
        RecyclerView rows = ((SuperRecyclerView) album.findViewById(R.id.recyclerView)).getRecyclerView();
        // the header, the "post something today" row, then my post
        Waits.until("my post in the album", 10000, () -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() == 3);
        assertEquals("周末去爬山", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_txt)).getText().toString());
        View giftBox = rows.getChildAt(0).findViewById(R.id.image_gift);
        assertEquals(View.VISIBLE, giftBox.getVisibility());

        assertTrue(giftBox.performClick());
        GiftListActivity gifts = AppStarter.start(AppStarter.nextStarted(album));
        RecyclerView list = gifts.findViewById(R.id.recycler_view);
        Waits.until("the two gifts", 10000, () -> list.getChildCount() == 2);
        TextView total = gifts.findViewById(R.id.txt_gift);
        // The total is framed by the two string resources, giving the prefix, then 5 + 1 = 6, then
        // the suffix.
        assertEquals(gifts.getString(R.string.now_gift_num) + "6" + gifts.getString(R.string.num), total.getText().toString());
        // Carol's gift, given after Bob's, is listed first, each with an "x" count.
        assertEquals("Carol", ((TextView) list.getChildAt(0).findViewById(R.id.txt_gift_name)).getText().toString());
        assertEquals("x1", ((TextView) list.getChildAt(0).findViewById(R.id.txt_gift_num)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.txt_gift_name)).getText().toString());
        assertEquals("x5", ((TextView) list.getChildAt(1).findViewById(R.id.txt_gift_num)).getText().toString());
    }

    /**
     * Who may see a post: the author picks "private" in CircleLookWhoActivity from SendCircleActivity; the post is
     * in the author's feed and not in the friend's.
     */
    @Test
    public void aPrivatePostStaysOutOfTheFriendsFeed() {
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret1", "Bob");
        server.store().addFriends(a.id, b.id);
        CircleRoutes.Circle circle = CircleRoutes.of(server.store());

        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        // Records the intent for SendCircleActivity on home, which is started on the next line.
        SendCircleActivity.start(home, 1);
        SendCircleActivity send = AppStarter.start(AppStarter.nextStarted(home));
        AppStarter.click(send, R.id.relative_all);
        Intent lookWho = AppStarter.nextStarted(send);
        CircleLookWhoActivity who = AppStarter.start(lookWho);
        AppStarter.click(who, R.id.relative_2);
        AppStarter.click(who, R.id.ok);
        assertTrue(who.isFinishing());
        // The result from the look-who screen is routed back to SendCircleActivity by hand.
        // Robolectric does not deliver it on its own.
        shadowOf(send).receiveResult(lookWho, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
        assertEquals(send.getString(R.string.circle_private), ((TextView) send.findViewById(R.id.txt_all_right)).getText().toString());

        AppStarter.type(send, R.id.content_et, "只有我能看");
        AppStarter.click(send, R.id.ok);
        // The post is saved on the server asynchronously, so the test waits for it before checking
        // its visibility.
        Waits.until("the post on the server", 10000, () -> circle.feedsOf(a.id).size() == 1);
        assertEquals(CircleRoutes.PRIVATE, circle.feedsOf(a.id).get(0).visibility);

        Feed feedOfA = new Feed();
        // Loads page 1 as Alice and as Bob. Each load adds one page to its Feed.
        new CirclePresenter(feedOfA).loadData(0, a.id + "", 1, "", "", "10");
        Feed feedOfB = new Feed();
        new CirclePresenter(feedOfB).loadData(0, b.id + "", 1, "", "", "10");
        Waits.until("the two feeds", 10000, () -> feedOfA.pages.size() == 1 && feedOfB.pages.size() == 1);
        assertEquals(1, feedOfA.pages.get(0).size());
        assertEquals("只有我能看", feedOfA.pages.get(0).get(0).getFeedText());
        // Bob's page arrives but is empty, so the private post was filtered out for him.
        assertTrue(feedOfB.pages.get(0).isEmpty());
    }

    /**
     * Deleting, as CirclealldetailActivity and the feed call it: only the author may delete a post (the server
     * refuses a friend); once the author has, the post leaves the friend's feed (CirclePresenter) and its detail
     * answers that it was deleted.
     */
    @Test
    public void onlyTheAuthorDeletesAPostAndThenItLeavesTheFriendsFeed() {
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret1", "Bob");
        server.store().addFriends(a.id, b.id);
        // A post with two comma-separated image URLs, created on the server before anyone logs in.
        String feedId = CircleRoutes.of(server.store()).post(a.id, "周末去爬山", "http://img/1.jpg,http://img/2.jpg", "").id;
        AppStarter.logIn(server, "13800000001", "secret1");
        String me = ToolsUtils.getMyUserId();
        PGService pg = PGService.getInstance();

        Feed feedOfB = new Feed();
        CirclePresenter presenter = new CirclePresenter(feedOfB);
        presenter.loadData(0, b.id + "", 1, "", "", "10");
        Waits.until("B's feed", 10000, () -> feedOfB.pages.size() == 1);
        assertEquals(1, feedOfB.pages.get(0).size());
        assertEquals(feedId, feedOfB.pages.get(0).get(0).getFeedId());

        // Bob's delete answers with an ApiException whose message carries the server's refusal.
        // The post must survive it, which the reload below depends on.
        assertTrue(fails(pg.deletecircle(feedId, b.id + "")).contains("只能删除自己的动态"));
        // The author's delete must succeed. call fails the test on an error answer.
        call(pg.deletecircle(feedId, me));

        presenter.loadData(0, b.id + "", 1, "", "", "10");
        // The second load adds a second page, so the check reads index 1, not a replaced first
        // page.
        Waits.until("B's feed again", 10000, () -> feedOfB.pages.size() == 2);
        assertTrue(feedOfB.pages.get(1).isEmpty());
        assertTrue(fails(pg.getonecircle(feedId, b.id + "")).contains("该动态已被删除"));
    }

    /** Subscribes as the screens do and waits for the answer; fails on an error answer. */
    private static <T> T call(Observable<T> request) {
        // Fails if the answer is an ApiException. Otherwise it returns the onNext value, cast to T
        // without a check.
        AtomicReference<Object> answer = answer(request);
        assertTrue("error: " + answer.get(), !(answer.get() instanceof ApiException));
        @SuppressWarnings("unchecked") T result = (T) answer.get();
        return result;
    }

    /** Subscribes and waits for an error answer; returns what the error shows (it holds the server's message). */
    private static String fails(Observable<?> request) {
        AtomicReference<Object> answer = answer(request);
        assertTrue("answered: " + answer.get(), answer.get() instanceof ApiException);
        // getDisplayMessage is the text a screen would show, which includes the server's message.
        return ((ApiException) answer.get()).getDisplayMessage();
    }

    private static AtomicReference<Object> answer(Observable<?> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Subscribes through AbsAPICallback, as the screens do. Errors arrive as ApiException in
        // onResultError, and results arrive in onNext. Both are stored in the same reference.
        request.subscribe(new AbsAPICallback<Object>() {
            @Override
            protected void onResultError(ApiException ex) {
                answer.set(ex);
            }

            @Override
            public void onNext(Object o) {
                answer.set(o);
            }
        });
        // Waits until either kind of answer is stored. A request that answers with null would look
        // unanswered here and time out.
        Waits.until("the server's answer", 10000, () -> answer.get() != null);
        return answer;
    }

    /** The feed as CirclePresenter hands it to its view. */
    static class Feed implements CircleContract.View {
        /**
         * One list per update2loadData call, in arrival order, so a test can tell a reload from
         * the first load by the page index.
         */
        final List<List<MyCircleItem.ListBean>> pages = new ArrayList<>();

        @Override
        public void update2loadData(int loadpage, List<MyCircleItem.ListBean> datas, int type) {
            pages.add(datas);
        }

        @Override
        public void update2DeleteCircle(String cha_id) {
        }

        @Override
        public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        }

        @Override
        public void update2DeleteFavort(int circlePosition) {
        }

        @Override
        public void update2AddComment(int circlePosition, CommentItem addItem, CommentConfig commentConfig, int type) {
        }

        @Override
        public void update2DeleteComment(int circlePosition, String commentId) {
        }

        @Override
        public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        }

        @Override
        public void showGiftSelecter(int visibility, CommentConfig commentConfig) {
        }

        @Override
        public void showError(String msg) {
        }

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }
    }
}
