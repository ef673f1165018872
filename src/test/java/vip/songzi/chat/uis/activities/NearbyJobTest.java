package vip.songzi.chat.uis.activities;

import android.app.Activity;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Store;
import vip.songzi.chat.entities.NearbyEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J36 nearby people, as far as it is in the build: once located, the logged-in user asks for the people near
 * its position (PGService getnearby, the call NearbyActivity makes); those who reported a position near it
 * come back, people far away do not, and the asker's position is kept. The screen itself (NearbyActivity,
 * whose adapter opens FriendDetailActivity of the chat cycle) is tested by NearbyJobTest.java.pending, which
 * replaces this file when that cycle is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private void at(String phone, String name, double lat, double lng) {
        Store.User u = AppStarter.addUser(server, phone, "secret1", name);
        u.extra.put("latitude", String.valueOf(lat));
        u.extra.put("longitude", String.valueOf(lng));
    }

    @Test
    public void peopleNearTheReportedPositionAreFound() {
        at("13800000002", "Bob", 39.9114, 116.3975);      // ~300 m north
        at("13800000003", "Carol", 39.9087, 116.4100);    // ~1.07 km east
        at("13800000004", "Dave", 31.2304, 121.4737);     // Shanghai: not nearby
        Activity home = PlacesTesting.logIn(server, "13800000001");

        final AtomicReference<Object> answer = new AtomicReference<>();
        PGService.getInstance().getnearby(ToolsUtils.getMyUserId(), "116.3975", "39.9087", "1")
                .subscribe(new AbsAPICallback<NearbyEntivity>() {
                    @Override
                    public void onNext(NearbyEntivity nearbyEntivity) {
                        answer.set(nearbyEntivity);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        answer.set(ex);
                    }
                });
        Waits.until("the people nearby", 10000, () -> answer.get() != null);
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof NearbyEntivity);

        List<String> names = new ArrayList<>();
        double toBob = -1;
        for (NearbyEntivity.ListBean person : ((NearbyEntivity) answer.get()).getList()) {
            names.add(person.getName());
            if ("Bob".equals(person.getName())) {
                toBob = ToolsUtils.getDistance(116.3975, 39.9087, Double.valueOf(person.getLongitude()), Double.valueOf(person.getLatitude()));
            }
        }
        assertTrue(names.toString(), names.contains("Bob") && names.contains("Carol") && !names.contains("Dave"));
        assertTrue(String.valueOf(toBob), toBob > 250 && toBob < 350);
        assertEquals("39.9087", server.store().findByMobile("13800000001").extra.get("latitude"));
    }
}
