/*
 * Checks the nearby-people screen against the stub server. at seeds users with a sex and a
 * reported position in their extra map, and PlacesTesting.at fixes the device's own position. rows
 * flattens each attached list row's visible texts into one pipe-joined string for the assertions.
 * The @After method clears the position property so it never carries into the next test.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Nearby people: A's phone locates itself, reports the position and lists the people who reported one
 * near it, nearest first, with the distance; people far away are not
 * listed, and with nobody near the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void clear() {
        PlacesTesting.nowhere();
    }

    /**
     * Positions are kept as strings under "latitude" and "longitude" in the user's extra map, the
     * same keys the first test reads back for the logged-in user.
     */
    private Store.User at(String phone, String name, String sex, double lat, double lng) {
        Store.User u = AppStarter.addUser(server, phone, "secret1", name);
        u.sex = sex;
        u.extra.put("latitude", String.valueOf(lat));
        u.extra.put("longitude", String.valueOf(lng));
        return u;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> texts = new java.util.ArrayList<>();
        // Only attached children are read, so these are the rows laid out on screen, not every
        // adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(String.join("|", PlacesTesting.texts(list.getChildAt(i))));
        }
        return texts;
    }

    @Test
    public void peopleNearbyAreListedNearestFirstWithTheDistance() {
        at("13800000002", "Bob", "1", 39.9114, 116.3975);      // ~300 m north
        at("13800000003", "Carol", "2", 39.9087, 116.4100);    // ~1.07 km east
        at("13800000004", "Dave", "1", 31.2304, 121.4737);     // Shanghai: not nearby
        Activity home = PlacesTesting.logIn(server, "13800000001");
        // The device's position must be set before the nearby screen opens and locates itself.
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");

        final Activity nearby = AppStarter.start(PlacesTesting.fromDiscoverTab(home, R.id.nearby_layout));
        final RecyclerView list = nearby.findViewById(R.id.recyclerview);
        // Exactly two rows also proves the filter: three users were seeded, and the one far away
        // must be left out.
        Waits.until("the people nearby", 10000, () -> list.getChildCount() == 2);
        List<String> rows = rows(list);
        // At about 300 m the distance shows in metres ("距离你30…米"); past 1 km it shows in
        // kilometres with one decimal ("距离你1.0…公里"). Each row starts with the name because the
        // name is its first visible text.
        assertTrue(rows.get(0), rows.get(0).startsWith("Bob|") && rows.get(0).contains("距离你30") && rows.get(0).contains("米"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Carol|") && rows.get(1).contains("距离你1.0") && rows.get(1).contains("公里"));
        Store.User me = server.store().findByMobile("13800000001");
        // Opening the screen reported A's own position to the server, which stored the latitude as
        // the string "39.9087".
        assertEquals("39.9087", me.extra.get("latitude"));
    }

    @Test
    public void withNobodyNearTheScreenSaysSo() {
        // This test opens NearbyActivity directly, not through the discover tab.
        Intent screen = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class);
        at("13800000004", "Dave", "1", 31.2304, 121.4737);
        Activity home = PlacesTesting.logIn(server, "13800000001");
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");

        final Activity nearby = AppStarter.start(screen);
        final View none = nearby.findViewById(R.id.nonearby);
        // With only a far-away user, the empty-state view turns visible and the list stays hidden.
        Waits.until("the empty state", 10000, () -> none.getVisibility() == View.VISIBLE);
        assertFalse(nearby.findViewById(R.id.recyclerview).getVisibility() == View.VISIBLE);
    }
}
