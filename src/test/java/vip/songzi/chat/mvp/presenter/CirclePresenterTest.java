/*
 * Tests CirclePresenter against the test server through a recording View that notes every update
 * the presenter sends. The paging test seeds twelve alternating posts between two friends and
 * calls loadData with page size "10". It loads the newest page, the next page, a reload, and a
 * request for an unknown user, waiting each time for one more recorded page. The comment test
 * calls addComment directly and counts update2AddComment calls, including one made after recycle.
 */
package vip.songzi.chat.mvp.presenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.routes.CircleRoutes;
import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.mvp.contract.CircleContract;
import vip.songzi.chat.mvp.modle.CommentConfig;
import vip.songzi.chat.mvp.modle.CommentItem;
import vip.songzi.chat.mvp.modle.FavortItem;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The feed's paging (CirclePresenter.loadData against the stand-in server): type 1 loads the newest page,
 * every other type the next one, with the caller's type passed back; a failed load answers type 2 with nothing;
 * a comment with no config is not sent, a public comment is the user's own with no one replied to.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePresenterTest {

    @Rule
    public final TestServer server = new TestServer();

    /** What the presenter told the view. */
    static class View implements CircleContract.View {
        /**
         * Parallel lists with one entry per update2loadData call: index n pairs the n-th answer's
         * type with its page, which the waits count by size.
         */
        final List<Integer> types = new ArrayList<>();
        final List<List<MyCircleItem.ListBean>> pages = new ArrayList<>();
        CommentItem comment;
        /**
         * Counts update2AddComment calls. The field comment holds only the most recent item added.
         */
        int comments;

        @Override
        public void update2loadData(int loadpage, List<MyCircleItem.ListBean> datas, int type) {
            types.add(type);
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
            comment = addItem;
            comments++;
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

    /**
     * Maps a page to its feed texts, so a whole page can be compared as one list string such as
     * "[动态2, 动态1]".
     */
    private static List<String> texts(List<MyCircleItem.ListBean> page) {
        List<String> out = new ArrayList<>();
        for (MyCircleItem.ListBean item : page) {
            out.add(item.getFeedText());
        }
        return out;
    }

    @Test
    public void theFeedPagesNewestFirstAndAFailedLoadAnswersTypeTwo() {
        Store.User a = server.store().addUser("+8613800000001", "secret1", "Alice");
        Store.User b = server.store().addUser("+8613800000002", "secret1", "Bob");
        server.store().addFriends(a.id, b.id);
        CircleRoutes.Circle circle = CircleRoutes.of(server.store());
        // Even i is posted by Alice and odd i by Bob, so post 12, the newest, is Alice's. Post 1,
        // the oldest, is Bob's.
        for (int i = 1; i <= 12; i++) {
            circle.post(i % 2 == 0 ? a.id : b.id, "动态" + i, "", "");
        }
        View view = new View();
        CirclePresenter presenter = new CirclePresenter(view);

        // With page size 10, type 1 returns posts 12 down to 3. The type sent is echoed back to
        // the view.
        presenter.loadData(0, b.id + "", 1, "", "", "10");
        // loadData answers asynchronously, so each step waits for one more recorded page before
        // asserting.
        Waits.until("the first page", 10000, () -> view.pages.size() == 1);
        assertEquals(1, (int) view.types.get(0));
        assertEquals(10, view.pages.get(0).size());
        assertEquals("动态12", view.pages.get(0).get(0).getFeedText());
        assertEquals("Alice", view.pages.get(0).get(0).getUserName());

        // Any type other than 1 fetches the next page: of 12 posts only 2 and 1 remain after the
        // first 10. The view gets type 3 back.
        presenter.loadData(0, b.id + "", 3, "", "", "10");
        Waits.until("the next page", 10000, () -> view.pages.size() == 2);
        assertEquals(3, (int) view.types.get(1));
        assertEquals("[动态2, 动态1]", texts(view.pages.get(1)).toString());

        // a reload starts again at the newest page
        presenter.loadData(0, b.id + "", 1, "", "", "10");
        Waits.until("the reload", 10000, () -> view.pages.size() == 3);
        assertEquals("动态12", view.pages.get(2).get(0).getFeedText());

        // no such user: the server refuses, the view gets type 2 and nothing
        presenter.loadData(0, "999", 1, "", "", "10");
        Waits.until("the failure", 10000, () -> view.pages.size() == 4);
        assertEquals(2, (int) view.types.get(3));
        assertTrue(view.pages.get(3).isEmpty());
    }

    @Test
    public void aCommentNeedsAConfigAndAPublicOneRepliesToNobody() {
        View view = new View();
        CirclePresenter presenter = new CirclePresenter(view);
        // A null config makes addComment return without touching the view, so the count stays 0.
        presenter.addComment("好看", null, 1);
        assertEquals(0, view.comments);

        CommentConfig config = new CommentConfig();
        config.circlePosition = 3;
        // A PUBLIC comment is the user's own, so the added item must carry no reply target.
        config.commentType = CommentConfig.Type.PUBLIC;
        presenter.addComment("好看", config, 1);
        assertEquals(1, view.comments);
        assertEquals("好看", view.comment.getContent());
        assertNull(view.comment.getToReplyUser());

        // After recycle, addComment no longer reaches the view: the count stays at 1.
        presenter.recycle();
        presenter.addComment("还在吗", config, 1);
        assertEquals(1, view.comments);
    }
}
