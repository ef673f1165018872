package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.routes.CircleRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;

/**
 * J28 moments: posting, the friends' feed, likes and comments, a post's detail, deleting, who may see a post,
 * the album and gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void myGiftsListTheGiftsFriendsSentOnMyPostsWithTheirTotal() {
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret1", "Bob");
        Store.User c = AppStarter.addUser(server, "13800000003", "secret1", "Carol");
        server.store().addFriends(a.id, b.id);
        server.store().addFriends(a.id, c.id);
        CircleRoutes.Circle circle = CircleRoutes.of(server.store());
        CircleRoutes.Feed post = circle.post(a.id, "周末去爬山", "", "");
        circle.give(b.id, post, 5);
        circle.give(c.id, post, 1);

        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        GiftListActivity gifts = AppStarter.start(new Intent(home, GiftListActivity.class));
        RecyclerView list = gifts.findViewById(R.id.recycler_view);
        Waits.until("the two gifts", 10000, () -> list.getChildCount() == 2);
        TextView total = gifts.findViewById(R.id.txt_gift);
        assertEquals(gifts.getString(R.string.now_gift_num) + "6" + gifts.getString(R.string.num), total.getText().toString());
        assertEquals("Carol", ((TextView) list.getChildAt(0).findViewById(R.id.txt_gift_name)).getText().toString());
        assertEquals("x1", ((TextView) list.getChildAt(0).findViewById(R.id.txt_gift_num)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.txt_gift_name)).getText().toString());
        assertEquals("x5", ((TextView) list.getChildAt(1).findViewById(R.id.txt_gift_num)).getText().toString());
    }
}
