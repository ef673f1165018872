/*
 * Drives the live home against the stub server: it logs in, opens the live screen from the
 * discover tab and waits for the first fragment's list to hold the three rooms the server serves.
 * It then opens the locked room and answers its password dialog twice, once wrongly and once
 * rightly. The dialog and the toast are read through Robolectric shadows, so the main looper is
 * idled after each click before anything is asserted.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.fragments.MainOneFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Live: the live home (LiveMainActivity) lists the rooms of the live server with the first live room on
 * top; a room with a password asks for it: a wrong one is refused, the right one lets the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {

    /**
     * A fresh stub server per test; the wait below expects it to serve exactly three rooms.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aRoomWithAPasswordLetsInOnlyWithIt() {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        LiveMainActivity live = AppStarter.start(PlacesTesting.fromDiscoverTab(home, R.id.layout_live));
        // Index 0 relies on the fragment manager listing the room-list fragment first, which the
        // instanceof check confirms.
        Fragment first = live.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof MainOneFragment);
        final View page = first.getView();
        final RecyclerView rooms = page.findViewById(R.id.recycler_view);
        // The adapter count shows the server answered; the child count shows rows were laid out,
        // since the loop below only searches attached children.
        Waits.until("the rooms", 10000, () -> rooms.getAdapter().getItemCount() == 3 && rooms.getChildCount() >= 2);
        assertEquals("松子直播间", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());

        // Only laid-out rows are scanned, and if several show the room name the last one wins.
        View locked = null;
        for (int i = 0; i < rooms.getChildCount(); i++) {
            if (PlacesTesting.texts(rooms.getChildAt(i)).contains("夜聊电台")) {
                locked = rooms.getChildAt(i);
            }
        }
        // performClick returns true only when a click listener ran, so this also proves the row is
        // clickable.
        assertTrue(locked.performClick());
        Waits.until("the password asked", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();

        ((EditText) ask.findViewById(R.id.et_please_pass)).setText("1234");
        ask.findViewById(R.id.ok_btn_draw).performClick();
        // The refusal toast is posted through the main looper, so it must be idled before the
        // latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(live.getString(R.string.pass_no), ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the same dialog open for a retry, and the next attempt reuses
        // it.
        assertTrue(ask.isShowing());

        ((EditText) ask.findViewById(R.id.et_please_pass)).setText("8888");
        ask.findViewById(R.id.ok_btn_draw).performClick();
        ShadowLooper.idleMainLooper();
        // The room's password dismisses the dialog; the screen that follows is not asserted.
        assertFalse(ask.isShowing());
    }
}
