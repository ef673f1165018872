/*
 * Covers the group robot and sign-in screens for a group's owner. ownerLoggedIn seeds the owner,
 * one member and the group on the test server, logs in, and waits until the group is stored on the
 * phone. The group field it sets is then read by open, which starts any screen with the group's id
 * as a text extra. The first test switches the robot on and picks the second welcome text, then
 * walks from the group info screen to the sign-in form and fills both times. The second test
 * presses the form's button before each time is chosen. pickTime and its two view searches act on
 * whatever dialog showed last.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Group robot and sign-in: the owner turns the group robot on and picks its welcome text, and starts a
 * sign-in for today from 聊天信息 -> 群签到 -> 发布; a sign-in needs a start and an end time.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupEngagementJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Set by ownerLoggedIn and read by open, so ownerLoggedIn must run first.
     */
    private Store.Group group;

    /** Alice owns a group with Bob and logs in (the group comes with the log-in). */
    private void ownerLoggedIn() {
        Store.User alice = AppStarter.addUser(server, "13800000031", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000032", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        group = server.store().addGroup(alice.id, "读书会", bob.id);
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000031", "secret1");
        // Waits for the group's local row, which the robot test later reads back for its flags.
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The key here is groupId with a text value; ChatGroupMgrActivity below is given groupid
        // with a number instead.
        intent.putExtra("groupId", String.valueOf(group.id));
        return AppStarter.start(intent);
    }

    @Test
    public void theOwnerTurnsTheRobotOnWithAWelcomeAndStartsASignIn() {
        ownerLoggedIn();
        GroupRobotActivity robot = open(GroupRobotActivity.class);
        // The welcome row stays hidden while the robot is off.
        assertEquals(View.GONE, robot.findViewById(R.id.linear_welcome).getVisibility());
        ((Switch) robot.findViewById(R.id.is_show_robot)).setChecked(true);
        Waits.until("the robot is on", 10000, () -> robot.findViewById(R.id.linear_welcome).getVisibility() == View.VISIBLE);
        // Once switched on, the stored robot flag is the text "1".
        assertEquals("1", ImGroupEntivity.findById(ImGroupEntivity.class, group.id).getRobot());

        AppStarter.click(robot, R.id.linear_welcome);
        GroupRobotWelcomeActivity welcome = AppStarter.start(AppStarter.nextStarted(robot));
        RecyclerView list = welcome.findViewById(R.id.recycler_view);
        // Three welcome texts are expected; child 1, the second, is picked, and its text is
        // checked after ok.
        Waits.until("the welcome texts", 10000, () -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        AppStarter.click(welcome, R.id.ok);
        // The welcome screen finishes once the choice is saved, so the stored text can be checked
        // right after.
        Waits.until("the welcome is set", 10000, welcome::isFinishing);
        assertEquals("欢迎入群，请先阅读群公告。", ImGroupEntivity.findById(ImGroupEntivity.class, group.id).getWelcom());

        // 聊天信息 (its first open: no members kept on the phone yet) -> 群签到 -> 发布 (the owner's)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupMgrActivity.class);
        intent.putExtra("groupid", group.id);
        ChatGroupMgrActivity info = AppStarter.start(intent);
        RecyclerView grid = info.findViewById(R.id.group_member);
        // Three cells: the owner, Bob and the 邀请 cell.
        Waits.until("the members and 邀请", 10000, () -> grid.getAdapter().getItemCount() == 3);
        AppStarter.click(info, R.id.ll_sign_in);
        MyWebViewManageActivity page = AppStarter.start(AppStarter.nextStarted(info));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ok).getVisibility());
        AppStarter.click(page, R.id.ok);
        InitiateSignInActivity sign = AppStarter.start(AppStarter.nextStarted(page));
        AppStarter.click(sign, R.id.rl_sign_hours);
        // 00:00 to 23:59 keeps the sign-in within today.
        pickTime(0, 0);
        AppStarter.click(sign, R.id.rl_sign_end);
        pickTime(23, 59);
        // The end-time label fills in once the end time is picked.
        assertFalse(((TextView) sign.findViewById(R.id.tv_end_time)).getText().toString().isEmpty());
        AppStarter.click(sign, R.id.ok);
        Waits.until("the sign-in is started", 10000, sign::isFinishing);
        assertEquals("签到发起成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignInNeedsAStartAndAnEndTime() {
        ownerLoggedIn();
        InitiateSignInActivity sign = open(InitiateSignInActivity.class);
        // Pressed with no time chosen: the start time is checked first, and the form stays open.
        AppStarter.click(sign, R.id.ok);
        assertEquals("请先选择开始时间！", ShadowToast.getTextOfLatestToast());
        AppStarter.click(sign, R.id.rl_sign_hours);
        pickTime(0, 0);
        AppStarter.click(sign, R.id.ok);
        assertEquals("请先选择结束时间！", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
    }

    /** In the date-time picker that shows: sets the time and presses its button. */
    private static void pickTime(int hour, int minute) {
        // Relies on the time picker being the most recent dialog, so the click that opens it must
        // already have run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The search starts from the dialog's content view, which holds its whole layout.
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        TimePicker time = find(root, TimePicker.class);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        // The confirm button is found by its 确定 text, since no id is used for it.
        findButton(root, "确定").performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth first and returns the first Button whose text equals the given text, or null.
     */
    private static View findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first, the view itself included, for the first view of the type; type.cast
     * avoids an unchecked cast.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
