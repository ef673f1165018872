/*
 * Walks the public-account flow through the UI against the test server. showList hosts a fresh
 * PublicFragment, and rows forces a RecyclerView to lay out so its children can be counted.
 * followNews runs the shared path: empty list, add, search, open details, follow. After following,
 * it confirms the follower on the server side. The tests build on that path to open the account's
 * chat or to unfollow, and a third checks an empty search and an unknown account id.
 */
package vip.songzi.chat.publicCode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.routes.LegacyGroupRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.activities.SelectePublicActivity;
import vip.songzi.chat.uis.fragments.PublicFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Public (official) accounts: the list of followed accounts (PublicFragment) offers "add an account"; there the
 * user searches an account by name, opens its details (its menu functions shown), follows it, and the account then
 * stands in the list, from where "enter" opens the account's chat. Unfollowing takes it out of the list again.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Each call builds a new host activity and fragment, so the list reloads from the server
     * instead of reusing an earlier view. commitNow attaches the fragment synchronously before the
     * looper is idled.
     */
    private PublicFragment showList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PublicFragment list = new PublicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Robolectric does not lay views out by itself, so a fixed 480x1600 measure and layout makes
     * the RecyclerView bind its rows. Callers re-run it on each poll because the adapter changes
     * after network answers.
     */
    private static RecyclerView rows(View page, int id) {
        RecyclerView rows = page.findViewById(id);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        return rows;
    }

    /** The row of a list whose name is `name`, or null. */
    private static View rowNamed(RecyclerView rows, String name) {
        // Only rows currently laid out are scanned. The first row whose txt_name matches exactly
        // is returned.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.txt_name);
            if (text != null && name.equals(text.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Precondition: a user is logged in and does not yet follow the news account. It returns the
     * details screen already in the followed state.
     */
    private PublicDetailsActivity followNews(Store.User alice) {
        PublicFragment list = showList();
        View page = list.getView();
        // While empty, the list still holds one row alongside the visible ll_null view. The
        // unfollow test checks the same single adapter item.
        Waits.until("the empty list", 10000, () -> rows(page, R.id.list_friend).getChildCount() == 1
                && page.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE);

        assertTrue(page.findViewById(R.id.new_Public).performClick());
        // nextStarted yields the intent the fragment fired. AppStarter.start then launches it as a
        // real activity.
        Intent add = AppStarter.nextStarted(list.getActivity());
        assertEquals(SelectePublicActivity.class.getName(), add.getComponent().getClassName());
        SelectePublicActivity search = AppStarter.start(add);
        AppStarter.type(search, R.id.et_search, "资讯");
        AppStarter.click(search, R.id.tv_search);
        // Exactly one search result is required, and it must be the news account.
        Waits.until("the account found", 10000, () -> rows(search.getWindow().getDecorView(), R.id.list_public).getChildCount() == 1
                && rowNamed(rows(search.getWindow().getDecorView(), R.id.list_public), "松子资讯") != null);

        assertTrue(rowNamed(rows(search.getWindow().getDecorView(), R.id.list_public), "松子资讯").performClick());
        PublicDetailsActivity details = AppStarter.start(AppStarter.nextStarted(search));
        Waits.until("the account's menu", 10000, () -> "今日资讯".equals(text(details, R.id.txt_function)));
        assertEquals("松子资讯", text(details, R.id.txt_name));
        assertEquals("关注", text(details, R.id.btn_follow));
        // Before following, the follow button reads "关注" and the enter button is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.btn_enter).getVisibility());

        AppStarter.click(details, R.id.btn_follow);
        Waits.until("the account followed", 10000, () -> "不再关注".equals(text(details, R.id.btn_follow)));
        // Following is confirmed on the server's follower set as well, not only by the button
        // text.
        assertTrue(LegacyGroupRoutes.of(server.get()).publics.get(LegacyGroupRoutes.NEWS_ID).followers.contains(alice.id));
        return details;
    }

    @Test
    public void aFollowedAccountStandsInTheListAndOpensItsChat() {
        Store.User alice = AppStarter.addUser(server, "13800000061", "secret1", "Alice");
        AppStarter.logIn(server, "13800000061", "secret1");
        PublicDetailsActivity details = followNews(alice);
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_enter).getVisibility());

        // A fresh list instance reloads, so the followed account must now come from the server.
        PublicFragment list = showList();
        View page = list.getView();
        Waits.until("the followed account in the list", 10000, () -> rowNamed(rows(page, R.id.list_friend), "松子资讯") != null);
        assertEquals(View.GONE, page.findViewById(R.id.ll_null).getVisibility());

        assertTrue(rowNamed(rows(page, R.id.list_friend), "松子资讯").performClick());
        PublicDetailsActivity again = AppStarter.start(AppStarter.nextStarted(list.getActivity()));
        Waits.until("the account shown as followed", 10000, () -> "不再关注".equals(text(again, R.id.btn_follow)));
        AppStarter.click(again, R.id.btn_enter);
        Intent chat = AppStarter.nextStarted(again);
        assertEquals(ChatPublicActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the account id as a long under "destid". The default of 0 makes
        // a missing extra fail.
        assertEquals(Long.parseLong(LegacyGroupRoutes.NEWS_ID), chat.getLongExtra("destid", 0));
    }

    @Test
    public void unfollowingTakesTheAccountOutOfTheList() {
        Store.User alice = AppStarter.addUser(server, "13800000062", "secret1", "Alice");
        AppStarter.logIn(server, "13800000062", "secret1");
        PublicDetailsActivity details = followNews(alice);

        // The same button toggles, so a second click on a followed account unfollows it.
        AppStarter.click(details, R.id.btn_follow);
        Waits.until("the account unfollowed", 10000, () -> "关注".equals(text(details, R.id.btn_follow)));
        assertFalse(LegacyGroupRoutes.of(server.get()).publics.get(LegacyGroupRoutes.NEWS_ID).followers.contains(alice.id));
        assertEquals(View.GONE, details.findViewById(R.id.btn_enter).getVisibility());

        View page = showList().getView();
        Waits.until("the empty list again", 10000, () -> page.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE);
        // After unfollowing, the list is back to its empty form: one adapter item with ll_null
        // shown.
        assertEquals(1, rows(page, R.id.list_friend).getAdapter().getItemCount());
    }

    @Test
    public void aSearchWithoutWordsIsRefusedAndAnUnknownAccountIsReported() {
        AppStarter.logIn(server, "13800000063", "secret1");
        SelectePublicActivity search = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), SelectePublicActivity.class));
        // With the search field left empty, the click only shows a toast.
        AppStarter.click(search, R.id.tv_search);
        assertEquals(search.getString(R.string.search_content_null), ShadowToast.getTextOfLatestToast());

        // No account has this id, so the server's refusal arrives as a toast, and the follow
        // button keeps its unfollowed text.
        Intent card = new Intent(RuntimeEnvironment.getApplication(), PublicDetailsActivity.class).putExtra("publicId", "39999");
        PublicDetailsActivity details = AppStarter.start(card);
        Waits.until("the server's answer", 10000, () -> "公众号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(details, R.id.btn_follow));
    }
}
