/*
 * Drives the group dynamics screen against the test server. It seeds three users, a group that
 * Alice owns with Bob as its only other member, and three circle posts, one of them from Carol,
 * who is outside the group. It then logs Alice in and starts DynamicListActivity directly with the
 * group id. The main looper is pumped until the list holds exactly two rows, and the test checks
 * their order and their width.
 */
package vip.songzi.chat.dynamic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.routes.CircleRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Group dynamics: in a group, the owner opens "群动态" (group info -> dynamics) and sees what the members
 * posted that she may see, newest first, each across its row; a post of someone outside the group is not among
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDynamicJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theMembersPostsShowAsTheGroupsDynamics() {
        Store.User alice = AppStarter.addUser(server, "13800000091", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000092", "secret2", "Bob");
        Store.User carol = AppStarter.addUser(server, "13800000093", "secret3", "Carol");
        server.store().addFriends(alice.id, bob.id);
        server.store().addFriends(alice.id, carol.id);
        // Carol is Alice's friend but not a group member, so her post is the one the dynamics list
        // must leave out even though Alice could see it in her own feed.
        Store.Group group = server.store().addGroup(alice.id, "登山群", bob.id);
        CircleRoutes.Circle circle = CircleRoutes.of(server.store());
        // Posts are created in the order Bob, Carol, Alice, so newest first puts Alice's post at
        // row 0 and Bob's at row 1.
        circle.post(bob.id, "周末去爬山", "", "");
        circle.post(carol.id, "不在群里的人发的", "", "");
        circle.post(alice.id, "带上水", "", "");
        AppStarter.logInOn(AppStarter.launch(), "13800000091", "secret1");

        // 群资料 -> 群动态 (ChatGroupMgrActivity: DynamicListActivity.start(this, groupid + ""))
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class);
        // The group id goes in as a String extra under "groupId", the same form the
        // group-management screen passes.
        intent.putExtra("groupId", String.valueOf(group.id));
        DynamicListActivity dynamics = AppStarter.start(intent);
        RecyclerView list = dynamics.findViewById(R.id.recycler_view);
        // Idling the main looper inside the predicate runs the callbacks the network answer
        // posted. Waiting for exactly two rows fails if Carol's post slips in.
        Waits.until("the members' posts", 10000, () -> {
            ShadowLooper.idleMainLooper();
            return list.getChildCount() == 2;
        });
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.nameTv)).getText().toString());
        // More than half the list's width means the post's frame fills its row rather than being
        // squeezed to one side.
        assertTrue("the post spans its row", list.getChildAt(1).findViewById(R.id.fragme_layout).getWidth() > list.getWidth() / 2);
    }
}
