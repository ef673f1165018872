/*
 * Drives the date picker end to end under Robolectric. A logged-in home screen starts the picker
 * for a result, with a range from the first of this month to today and a set holding only today's
 * key. The test then builds the started activity itself and forces a layout of the month list so
 * that day cells exist. It checks that only today's cell is enabled, clicks it, and reads the
 * result the picker set on finishing back through its shadow. The days helper finds cells by their
 * text alone, never by ids.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.view.calendar.CalendarSelectView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find by date: the chat history's date picker offers only the days that have messages (between the first
 * message and today); picking one returns that day's start as "time".
 */
@RunWith(RobolectricTestRunner.class)
public class FindSessionByDateTest {

    /**
     * The rule's server backs AppStarter's users and log-in; each test adds its own users to it.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Collects every TextView whose whole text is one or two digits, searching depth first; this
     * is how day cells are told apart from titles and headers. For example "7" and "31" match,
     * while "100" or "Mon" do not. A TextView that doesn't match is not searched further, since it
     * has no children.
     */
    private static List<TextView> days(View view, List<TextView> out) {
        if (view instanceof TextView && ((TextView) view).getText().toString().matches("\\d{1,2}")) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void onlyDaysWithMessagesArePickableAndThePickedDayComesBack() {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        Calendar today = Calendar.getInstance();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Set<String> withMessages = new HashSet<>();
        // The key is year-month-day with a one-based month and no zero padding, since
        // Calendar.MONTH counts from 0. For example, the 5th of the third month gives "Y-3-5"; the
        // test relies on the picker reading keys in this form.
        withMessages.add(String.format(Locale.ROOT, "%d-%d-%d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));

        // The picker is started for a result with request code 1001, so its intent is taken from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        FindSessionByDateActivity.startActivity(home, b.id + "", 1, first.getTimeInMillis(), withMessages, 1001);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        FindSessionByDateActivity picker = AppStarter.start(intent);
        // Child 1 of the calendar view is taken as the month list. A RecyclerView creates no rows
        // until it is measured and laid out, hence the explicit 1080×1920 pass below.
        RecyclerView months = (RecyclerView) ((CalendarSelectView) picker.findViewById(R.id.calendar_select)).getChildAt(1);
        months.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 1080, 1920);

        TextView pick = null;
        for (TextView day : days(months, new ArrayList<TextView>())) {
            // A cell counts as today by its number alone, and the assertion demands that it, and
            // no other cell, is enabled; if several cells matched, pick would end as the last of
            // them.
            boolean isToday = day.getText().toString().equals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
            if (isToday) {
                pick = day;
            }
            assertEquals(day.getText() + " pickable", isToday, day.isEnabled());
        }
        assertTrue(pick != null);
        pick.performClick();

        // The check runs right after the click with no looper idling, so the picker must finish
        // synchronously on a pickable day.
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Calendar back = Calendar.getInstance();
        // With a default of 0, a missing extra yields the epoch and fails the year check below.
        back.setTimeInMillis(shadow.getResultIntent().getLongExtra("time", 0));
        assertEquals(today.get(Calendar.YEAR), back.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), back.get(Calendar.DAY_OF_YEAR));
        // Hour 0 shows the returned time is the start of the day, not the moment of the click.
        assertEquals(0, back.get(Calendar.HOUR_OF_DAY));
    }
}
