package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * J35 location: a chat opens the place picker (LocationActivity.start), which locates the device, lists the
 * places around it; the user taps one and "send" hands it back (lat, lut, poi) to the chat; the receiver's
 * bubble opens the location screen (ToLocationActivity) with it, which shows the address.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void clear() {
        PlacesTesting.nowhere();
    }

    @Test
    public void aPlacePickedNearbyIsSentAndShownOnTheLocationScreen() {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");

        LocationActivity.start(home, 7);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        final LocationActivity picker = AppStarter.start(pick);
        Waits.until("the places around the device", 10000, () -> PlacesTesting.shows(picker, "天安门广场"));

        View row = rowShowing(picker.findViewById(R.id.nearby), "天安门广场");
        assertTrue(row.performClick());
        AppStarter.click(picker, R.id.ok);
        Waits.until("the place handed back", 10000, picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent sent = shadowOf(picker).getResultIntent();
        assertEquals(39.9087, sent.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.3975, sent.getDoubleExtra("lut", 0), 1e-6);
        String poi = sent.getStringExtra("poi");
        assertTrue(poi, poi.contains("天安门广场"));

        ToLocationActivity viewer = AppStarter.start(new Intent(home, ToLocationActivity.class)
                .putExtra("addr", poi).putExtra("lat", sent.getDoubleExtra("lat", 0)).putExtra("lut", sent.getDoubleExtra("lut", 0)));
        assertEquals(poi, ((TextView) viewer.findViewById(R.id.tv_addr)).getText().toString());
        assertEquals(viewer.getString(R.string.location_info), ((TextView) viewer.findViewById(R.id.pre_tv_title)).getText().toString());
    }

    /** The list row (a direct child of the list) that shows the text. */
    private static View rowShowing(View list, String text) {
        android.support.v7.widget.RecyclerView recycler = (android.support.v7.widget.RecyclerView) list;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            for (String t : PlacesTesting.texts(child)) {
                if (t.contains(text) && child.hasOnClickListeners()) {
                    return child;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
