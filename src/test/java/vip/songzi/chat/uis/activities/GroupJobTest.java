/*
 * Runs the group flows under Robolectric against the stub server. The flows are creating a group
 * from the friend picker with a name dialog, finding and joining a group by its number, and the
 * group info screen's member grid, invites and full member list. Server state is checked through
 * server.store(), and phone-side state through the entity classes' static find methods. The row
 * and shows helpers idle the main looper and scan only the RecyclerView children currently bound
 * for a name. openGroupInfo fills the group and dan fields, so it must run before reopenGroupInfo
 * or inviteDan, which read them.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.group.activity.GroupMemberViewActivity;
import vip.songzi.chat.group.entitys.GroupMemberBean;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Groups: Alice makes a group with two friends from "+ 创建群聊" (friends ticked, a name typed); the server
 * has the three of them in it, it is kept on the phone and the group chat opens. Dave finds a group by its
 * number and joins it (open to all).
 * Members: on the first open of a group's 聊天信息 (no members kept on the phone yet), "+" and 邀请 offer
 * only the friends outside the group, and 查看全部群成员 lists every member; the owner invites Dan through 邀请, and he
 * shows in the grid and 查看全部群成员 at once and after the screen is opened again; his place in another group kept on
 * the phone stays.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

    /**
     * Stub server whose store the tests fill with users, friendships and groups, and later read
     * back.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aGroupMadeWithTwoFriendsHasThemAll() {
        Store.User alice = AppStarter.addUser(server, "13800000071", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000072", "secret2", "Bob");
        Store.User carol = AppStarter.addUser(server, "13800000073", "secret3", "Carol");
        // Friendships exist on the server so the picker can list Bob and Carol.
        server.store().addFriends(alice.id, bob.id);
        server.store().addFriends(alice.id, carol.id);
        AppStarter.logInOn(AppStarter.launch(), "13800000071", "secret1");
        Context app = RuntimeEnvironment.getApplication();

        // 首页 "+" -> 创建群聊
        Intent intent = new Intent(app, SelecteGroupFriendActivity.class);
        // The extra the creation path passes to the picker. inviteDan instead opens the picker
        // from the info screen's add button.
        intent.putExtra("goGroup", 1);
        SelecteGroupFriendActivity pick = AppStarter.start(intent);
        RecyclerView list = pick.findViewById(R.id.list_friend);
        // Friends load asynchronously, so the rows are waited for before they are ticked.
        Waits.until("both friends listed", 10000, () -> row(list, "Bob") != null && row(list, "Carol") != null);
        row(list, "Bob").performClick();
        row(list, "Carol").performClick();
        // Idling lets the tick handling run before ok is pressed.
        ShadowLooper.idleMainLooper();
        AppStarter.click(pick, R.id.ok);

        // The name prompt that ok opened is the latest dialog.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_creat_name)).setText("周末");
        name.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();

        // The screen started after creation is the group chat, carrying the group id as a string
        // in chatId.
        Intent chat = AppStarter.waitForNext(pick, 10000);
        // Looked up from Bob's side, which confirms the server placed him in the group and not
        // only the creator.
        List<Store.Group> groups = server.store().groupsOf(bob.id);
        assertEquals(1, groups.size());
        Store.Group group = groups.get(0);
        assertEquals("周末", group.name);
        assertEquals(new HashSet<>(Arrays.asList(alice.id, bob.id, carol.id)), group.members);
        assertEquals(String.valueOf(group.id), chat.getStringExtra("chatId"));
        // The new group was also saved on the phone under the server's id.
        assertNotNull(ImGroupEntivity.findById(ImGroupEntivity.class, group.id));
        assertEquals(pick.getString(R.string.create_group_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFriendTickedBeforeASearchStaysInTheGroup() {
        Store.User alice = AppStarter.addUser(server, "13800000071", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000072", "secret2", "Bob");
        Store.User carol = AppStarter.addUser(server, "13800000073", "secret3", "Carol");
        server.store().addFriends(alice.id, bob.id);
        server.store().addFriends(alice.id, carol.id);
        AppStarter.logInOn(AppStarter.launch(), "13800000071", "secret1");

        // 勾 Bob，再搜 Carol 的号码并勾她，确定
        SelecteGroupFriendActivity pick = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(),
                SelecteGroupFriendActivity.class).putExtra("goGroup", 1));
        RecyclerView list = pick.findViewById(R.id.list_friend);
        Waits.until("both friends listed", 10000, () -> row(list, "Bob") != null && row(list, "Carol") != null);
        row(list, "Bob").performClick();
        // Searching Carol's number filters the list, so Bob's ticked row is no longer shown. The
        // assertion below checks his tick survives.
        AppStarter.type(pick, R.id.search_edit, "13800000073");
        Waits.until("only Carol listed", 10000, () -> row(list, "Bob") == null && row(list, "Carol") != null);
        row(list, "Carol").performClick();
        ShadowLooper.idleMainLooper();
        AppStarter.click(pick, R.id.ok);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_creat_name)).setText("周末");
        name.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();

        AppStarter.waitForNext(pick, 10000);
        List<Store.Group> groups = server.store().groupsOf(alice.id);
        assertEquals(1, groups.size());
        assertEquals(new HashSet<>(Arrays.asList(alice.id, bob.id, carol.id)), groups.get(0).members);
    }

    @Test
    public void aGroupFoundByItsNumberIsJoined() {
        Store.User olivia = AppStarter.addUser(server, "13800000074", "secret4", "Olivia");
        Store.User dave = AppStarter.addUser(server, "13800000075", "secret5", "Dave");
        Store.Group club = server.store().addGroup(olivia.id, "读书会");
        AppStarter.logInOn(AppStarter.launch(), "13800000075", "secret5");

        // 群组页 "+" -> 查找群
        SeachGroupActivity search = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), SeachGroupActivity.class));
        AppStarter.type(search, R.id.search_content, String.valueOf(club.id));
        AppStarter.click(search, R.id.search_go);
        RecyclerView found = search.findViewById(R.id.search_list);
        // Search results arrive asynchronously; exactly one row means only the group with that
        // number matched.
        Waits.until("the group is found", 10000, () -> found.getChildCount() == 1);
        assertEquals("读书会", ((TextView) found.getChildAt(0).findViewById(R.id.name)).getText().toString());
        found.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        // Tapping the result started the group details screen, which is started here from that
        // intent.
        GroupDetailsActivity details = AppStarter.start(AppStarter.nextStarted(search));
        // The join button appears only after the details have loaded.
        Waits.until("the join button", 10000, () -> details.findViewById(R.id.apply_add).getVisibility() == View.VISIBLE);
        AppStarter.click(details, R.id.apply_add);
        // The join first shows on the server, then as the success toast on the screen.
        Waits.until("Dave is in the group", 10000, () -> server.store().group(club.id).members.contains(dave.id));
        Waits.until("the joined note", 10000, () -> details.getString(R.string.injoin_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lily's group 周末 with Bob and Carol; Dan is her friend outside it. */
    private Store.Group group;
    private Store.User dan;

    /** Lily logs in and opens the group's 聊天信息 (群聊标题 -> 聊天信息). */
    private ChatGroupMgrActivity openGroupInfo() {
        // Lily owns the group. Dan is befriended too but not placed in it, so he is the only
        // friend outside.
        Store.User lily = AppStarter.addUser(server, "13800000076", "secret6", "Lily");
        Store.User bob = AppStarter.addUser(server, "13800000077", "secret7", "Bob");
        Store.User carol = AppStarter.addUser(server, "13800000078", "secret8", "Carol");
        dan = AppStarter.addUser(server, "13800000079", "secret9", "Dan");
        for (Store.User friend : Arrays.asList(bob, carol, dan)) {
            server.store().addFriends(lily.id, friend.id);
        }
        group = server.store().addGroup(lily.id, "周末", bob.id, carol.id);
        AppStarter.logInOn(AppStarter.launch(), "13800000076", "secret6");
        // The info screen reads the group stored on the phone, so it waits until the log-in sync
        // has saved it.
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);
        return reopenGroupInfo();
    }

    /**
     * Starts a new info screen each call, for the group held in the field.
     */
    private ChatGroupMgrActivity reopenGroupInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupMgrActivity.class);
        intent.putExtra("groupid", group.id);
        return AppStarter.start(intent);
    }

    @Test
    public void aGroupsInfoInvitesOnlyFriendsOutsideItAndListsAllItsMembers() {
        ChatGroupMgrActivity info = openGroupInfo();
        RecyclerView grid = info.findViewById(R.id.group_member);
        // Four cells means the three members plus the 邀请 cell.
        Waits.until("the members and 邀请", 10000, () -> grid.getAdapter().getItemCount() == 4);
        // Both the add button and grid cell 3, the 邀请 cell, open the picker; each must offer only
        // Dan.
        AppStarter.click(info, R.id.add);
        assertOffersOnlyDan(AppStarter.nextStarted(info));
        grid.getChildAt(3).performClick();
        assertOffersOnlyDan(AppStarter.nextStarted(info));

        AppStarter.click(info, R.id.txt_look_users);
        GroupMemberViewActivity all = AppStarter.start(AppStarter.nextStarted(info));
        RecyclerView members = all.findViewById(R.id.container);
        // The full list holds all three members, owner included.
        Waits.until("all three members", 10000, () -> members.getAdapter().getItemCount() == 3);

        // the member sync the screen started (run as the system would) refreshes the grid; 邀请 the same
        Intent sync;
        // Started services are popped in order until the member sync; any others are dropped.
        do {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!GroupSynService.class.getName().equals(sync.getComponent().getClassName()));
        SyncSeen seen = new SyncSeen();
        EventBus.getDefault().register(seen);
        // handleIntent runs the sync on the test thread. The subscriber's done flag shows when the
        // notice has been handled on the main thread.
        Robolectric.buildIntentService(GroupSynService.class, sync).create().handleIntent();
        Waits.until("the synced members shown", 10000, () -> seen.done);
        // Unregistered so the subscriber does not stay on the shared bus for later tests.
        EventBus.getDefault().unregister(seen);
        // After the refresh, cell 3 must still be 邀请 and still offer only Dan.
        grid.getChildAt(3).performClick();
        assertOffersOnlyDan(AppStarter.nextStarted(info));
    }

    @Test
    public void theOwnerInvitesDanWhoThenShowsAmongTheMembers() {
        ChatGroupMgrActivity info = openGroupInfo();
        RecyclerView grid = info.findViewById(R.id.group_member);
        Waits.until("the members and 邀请", 10000, () -> grid.getAdapter().getItemCount() == 4);

        inviteDan(info);
        assertTrue(server.store().group(group.id).members.contains(dan.id));
        // Dan shows in the open grid right after the invite, without reopening.
        assertTrue(shows(grid, "Dan"));

        AppStarter.click(info, R.id.txt_look_users);
        GroupMemberViewActivity all = AppStarter.start(AppStarter.nextStarted(info));
        RecyclerView members = all.findViewById(R.id.container);
        Waits.until("all four members", 10000, () -> members.getAdapter().getItemCount() == 4);
        assertTrue(shows(members, "Dan"));

        RecyclerView again = reopenGroupInfo().findViewById(R.id.group_member);
        // Five cells on reopening: four members plus 邀请.
        Waits.until("the members and 邀请 again", 10000, () -> again.getAdapter().getItemCount() == 5);
        assertTrue(shows(again, "Dan"));
    }

    @Test
    public void invitingDanKeepsHisPlaceInAnotherGroupOnThePhone() {
        ChatGroupMgrActivity info = openGroupInfo();
        RecyclerView grid = info.findViewById(R.id.group_member);
        Waits.until("the members and 邀请", 10000, () -> grid.getAdapter().getItemCount() == 4);
        // Puts a phone-side row for Dan in another group, 999999, before the invite.
        GroupFriendEntivity elsewhere = new GroupFriendEntivity(ImFriendEntivity.findById(ImFriendEntivity.class, dan.id));
        elsewhere.setBelongGroupId(999999L);
        elsewhere.save();

        inviteDan(info);
        // Exactly one row for Dan in group 999999 remains, so the invite neither removed nor
        // duplicated it.
        assertEquals(1, GroupFriendEntivity.find(GroupFriendEntivity.class, "uid=? and belong_group_id=?", "" + dan.id, "999999").size());
    }

    @Test
    public void anOuterViewersMemberListIsFilledOnTheMainThread() throws Exception {
        openGroupInfo();
        // Opens the member list as an outer viewer of the group, by its id as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberViewActivity.class)
                .putExtra(GroupMemberViewActivity.MemberViewParamGroupId, String.valueOf(group.id))
                .putExtra(GroupMemberViewActivity.MemberViewParamViewerType, GroupMemberViewActivity.ViewerType.outer);
        ActivityController<GroupMemberViewActivity> screen = Robolectric.buildActivity(GroupMemberViewActivity.class, intent);
        // the list the grid's adapter reads, noting the threads that fill it
        List<Thread> fillers = new CopyOnWriteArrayList<>();
        // The private members list is swapped before setup runs the lifecycle. Every addAll the
        // screen then makes on it records the calling thread.
        Field members = GroupMemberViewActivity.class.getDeclaredField("members");
        members.setAccessible(true);
        members.set(screen.get(), new ArrayList<GroupMemberBean>() {
            @Override
            public boolean addAll(Collection<? extends GroupMemberBean> more) {
                fillers.add(Thread.currentThread());
                return super.addAll(more);
            }
        });
        // setup runs the lifecycle, so the fills start only now.
        RecyclerView grid = screen.setup().get().findViewById(R.id.container);
        Waits.until("all three members", 10000, () -> grid.getAdapter().getItemCount() == 3);
        // The recorded threads must be exactly the main thread; no recorded fill also fails.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), new HashSet<>(fillers));
    }

    /** 邀请 -> Dan ticked -> 确定, until the invite note shows. */
    private static void inviteDan(ChatGroupMgrActivity info) {
        AppStarter.click(info, R.id.add);
        // The picker was started for a result; the recorded intent is needed to route that result
        // back.
        ShadowActivity.IntentForResult forResult = shadowOf(info).getNextStartedActivityForResult();
        SelecteGroupFriendActivity pick = AppStarter.start(forResult.intent);
        RecyclerView list = pick.findViewById(R.id.list_friend);
        Waits.until("Dan is offered", 10000, () -> row(list, "Dan") != null);
        row(list, "Dan").performClick();
        ShadowLooper.idleMainLooper();
        AppStarter.click(pick, R.id.ok);
        // The picker's result is handed to the info screen by hand, marked RESULT_OK.
        shadowOf(info).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        Waits.until("the invite note", 10000, () -> info.getString(R.string.invite_send_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether a member cell of the grid shows the name. */
    private static boolean shows(RecyclerView grid, String name) {
        // Idling first lets pending rebinds reach the grid before its cells are read.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.txt_name);
            // Cells without a txt_name view, such as 邀请, are skipped.
            if (text != null && name.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    /** Sees the members' sync notice (20016) after the screens that got it before. */
    public static class SyncSeen {
        /**
         * Written by the subscriber on the main thread and read by the wait's condition.
         */
        volatile boolean done;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(MessageEvent event) {
            // The OR keeps the flag true once the notice has been seen, whatever events follow.
            done |= event.getEventType() == 20016;
        }
    }

    /** The friend picker the intent opens lists Dan and none of the members. */
    private static void assertOffersOnlyDan(Intent next) {
        // Checks the intent targets the picker before starting it.
        assertEquals(SelecteGroupFriendActivity.class.getName(), next.getComponent().getClassName());
        SelecteGroupFriendActivity pick = AppStarter.start(next);
        RecyclerView list = pick.findViewById(R.id.list_friend);
        Waits.until("Dan is offered", 10000, () -> row(list, "Dan") != null);
        // No row for Bob or Carol means no current member is offered.
        assertNull(row(list, "Bob"));
        assertNull(row(list, "Carol"));
    }

    /** The row of the friend picker that shows the name, or null. */
    private static View row(RecyclerView list, String name) {
        // Idles first so the rows from the latest load or filter are bound.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only visible children are checked, so a row scrolled out of view counts as absent.
            TextView text = list.getChildAt(i).findViewById(R.id.item_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
