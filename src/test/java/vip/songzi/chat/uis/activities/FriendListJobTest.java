/*
 * Runs the friends flow against the test server. Two users are made friends and Bob gets a moment
 * with two picture links; then Alice logs in, and the friends tab fragment is found by walking the
 * fragment tree. Rows are located by their name text through row, which idles the main looper
 * first so pending adapter updates are laid out before children are read. The card opened from
 * Bob's row is checked for name, button text, album preview and sex. Then the delete dialog's
 * positive button is pressed, and both the server store and the phone-side friend lookup are
 * polled until the friendship is gone.
 */
package vip.songzi.chat.uis.activities;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.routes.CircleRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.fragments.FriendFragment;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friend list and a friend's card: after log-in the friends tab lists Bob under his letter; a tap
 * opens his card (name, "send a message", his album's pictures); deleting him there, once confirmed, ends the
 * friendship on the server and on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aFriendIsListedOpenedAndDeleted() {
        Store.User alice = AppStarter.addUser(server, "13800000081", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000082", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        // Two links joined by a comma, both under the test server's /files path, so the album
        // preview has two pictures to load and a third slot stays empty.
        String pictures = server.get().url() + "/files/a.jpg," + server.get().url() + "/files/b.jpg";
        CircleRoutes.of(server.store()).post(bob.id, "山顶", pictures, "");
        FragmentActivity home = AppStarter.logIn(server, "13800000081", "secret1");

        // 好友 tab: its first page is the friend list
        FriendFragment friends = find(home, FriendFragment.class);
        assertNotNull(friends);
        RecyclerView list = friends.getView().findViewById(R.id.list_friend);
        // Polled because the list fills only after log-in; row idles the looper on each try.
        Waits.until("Bob is listed", 10000, () -> row(list, "Bob") != null);
        // text_pinyin holds the section letter shown with the row, so "Bob" is expected under "B".
        assertEquals("B", ((TextView) row(list, "Bob").findViewById(R.id.text_pinyin)).getText().toString());
        row(list, "Bob").performClick();
        // Idling lets the click's activity start be recorded before the shadow is asked for it.
        ShadowLooper.idleMainLooper();

        // The card is started for a result, so its intent sits in the for-result queue.
        FriendDetailActivity card = AppStarter.start(shadowOf(home).getNextStartedActivityForResult().intent);
        Waits.until("Bob's card", 10000, () -> "Bob".contentEquals(((TextView) card.findViewById(R.id.name)).getText()));
        assertEquals(card.getString(R.string.send_message), ((TextView) card.findViewById(R.id.sure)).getText().toString());
        // his album's preview: the two pictures of his moments
        Waits.until("his pictures", 10000, () -> ((ImageView) card.findViewById(R.id.img2)).getDrawable() != null);
        assertNotNull(((ImageView) card.findViewById(R.id.img1)).getDrawable());
        // Only two pictures were posted, so the third preview slot must have no drawable.
        assertNull(((ImageView) card.findViewById(R.id.img3)).getDrawable());
        // addUser is given no sex, yet the card is expected to show 男.
        assertEquals("男", ((TextView) card.findViewById(R.id.sex)).getText().toString());

        AppStarter.click(card, R.id.delete);
        // The delete button only opens a confirmation; the positive button is what goes on with
        // the deletion.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Both directions are covered: the store is polled with Alice first and then asserted with
        // Bob first, so a one-way removal fails.
        Waits.until("the friendship ends", 10000, () -> !server.store().areFriends(alice.id, bob.id));
        // ToolsUtils.isMyFriendForId reads the phone's own friend data, which is updated
        // separately from the server.
        Waits.until("Bob leaves the phone's friends", 10000, () -> !ToolsUtils.isMyFriendForId(bob.id));
        assertFalse(server.store().areFriends(bob.id, alice.id));
    }

    /** A fragment of the class among the activity's fragments and their children, or null. */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        // Each top-level fragment is searched with the overload below; the first match in
        // fragment-manager order wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            T found = find(f, cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches depth first: the fragment itself, then its child fragments in order. The unchecked
     * cast is guarded by the isInstance test just before it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(Fragment f, Class<T> cls) {
        if (cls.isInstance(f)) {
            return (T) f;
        }
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            T found = find(child, cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows the name, or null. */
    private static View row(RecyclerView list, String name) {
        // Idling first lets pending adapter changes bind and lay out, so each poll from
        // Waits.until sees the latest rows. Only rows currently attached as children are searched,
        // so a row off screen reads as null.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
