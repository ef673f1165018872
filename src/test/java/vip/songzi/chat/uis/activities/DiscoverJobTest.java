/*
 * Opens two discover screens straight from the logged-in home activity and waits for their
 * RecyclerViews to fill from the test server. The joke screen must load a first page of 20 items
 * and show the first one. The history screen must list three events, and a tap on the second must
 * start ShowApiLiShiDetailActivity, whose title and time come from that event.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ShowAPI pages of the discover screens: the joke list loads its first page of 20 (ShowAPI 341-1 on the
 * stand-in server); "today in history" lists the day's events and a tap opens one with its date and title.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theJokeListShowsItsFirstPage() {
        // PlacesTesting.logIn takes only a mobile number and returns the home activity used as the
        // caller.
        Activity home = PlacesTesting.logIn(server, "13800000001");
        final ShowApiXiaoHuaActivity jokes = AppStarter.start(new Intent(home, ShowApiXiaoHuaActivity.class));
        final RecyclerView list = jokes.findViewById(R.id.recycler_view);
        // The adapter count and the shown text are awaited separately, since items can be counted
        // before rows are drawn.
        Waits.until("the first page of jokes", 10000, () -> list.getAdapter().getItemCount() == 20);
        Waits.until("the first joke shown", 5000, () -> PlacesTesting.shows(jokes, "笑话1"));
    }

    @Test
    public void todayInHistoryOpensAnEvent() {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        final ShowApiLishiActivity history = AppStarter.start(new Intent(home, ShowApiLishiActivity.class));
        final RecyclerView list = history.findViewById(R.id.recycler_view);
        // Both the adapter count and at least one laid-out child are required before a child is
        // clicked.
        Waits.until("today's events", 10000, () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);

        // Child 1 is the second listed event; its detail must show that event's title and a time
        // beginning with "1969年".
        assertTrue(list.getChildAt(1).performClick());
        Intent open = AppStarter.nextStarted(history);
        assertEquals(ShowApiLiShiDetailActivity.class.getName(), open.getComponent().getClassName());
        ShowApiLiShiDetailActivity detail = AppStarter.start(open);
        assertEquals("人类第一次登上月球", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.txt_time)).getText().toString().startsWith("1969年"));
    }
}
