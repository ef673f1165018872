/*
 * Drives the group notice screens against a stub server that a rule starts for each test.
 * givenAGroup seeds an owner and a member in one group, and openNoticesAs logs either one in
 * through the launcher and opens that group's notice list. The first test has the owner publish
 * from the list and checks that the member sees the row but no publish button. The second test
 * opens the edit screen directly as the member and walks its checks: a missing title, then missing
 * content, then the server's refusal. shows and contains search a list's view tree for an exact
 * text.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Group notices: the owner publishes a notice from the group's notice list and a member sees it there;
 * only the owner and admins may publish, and a notice needs a title and a text.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeJobTest {

    /**
     * Each test gets a fresh server and store, so both tests can reuse the same users and numbers.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * These are set by givenAGroup, which must run before openNoticesAs reads group.
     */
    private Store.User owner;
    private Store.User member;
    private Store.Group group;

    private void givenAGroup() {
        owner = AppStarter.addUser(server, "13800000011", "secret1", "Alice");
        member = AppStarter.addUser(server, "13800000012", "secret2", "Bob");
        group = server.store().addGroup(owner.id, "家人群", member.id);
    }

    /** Logs in from the launcher (logging out first when someone is logged in) and opens the group's notice list. */
    private GroupNoticeListActivity openNoticesAs(String phone, String password) {
        // Clearing the saved log-in state lets the launcher show the log-in form again, so a
        // second call in the same test can sign in as another user.
        ToolsUtils.saveLoginstate(RuntimeEnvironment.getApplication(), false, 1);
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, phone, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupNoticeListActivity.class);
        intent.putExtra("groupId", String.valueOf(group.id));
        return AppStarter.start(intent);
    }

    @Test
    public void theOwnerPublishesANoticeAndAMemberSeesIt() {
        givenAGroup();
        final GroupNoticeListActivity ownerList = openNoticesAs("13800000011", "secret1");
        // The right button starts hidden and is shown only after the screen has loaded the user's
        // role, so the test waits instead of clicking at once.
        Waits.until("the owner may edit", 10000, () -> ownerList.findViewById(R.id.right).getVisibility() == View.VISIBLE);

        AppStarter.click(ownerList, R.id.right);
        // nextStarted gives the intent the list screen started. The test checks that it targets
        // the edit screen, then starts it itself.
        Intent next = AppStarter.nextStarted(ownerList);
        assertEquals(GroupNoticeEditActivity.class.getName(), next.getComponent().getClassName());
        GroupNoticeEditActivity edit = AppStarter.start(next);
        AppStarter.type(edit, R.id.edit_title, "周末聚餐");
        AppStarter.type(edit, R.id.edit_content, "周六晚上六点，老地方见");
        AppStarter.click(edit, R.id.ok);
        // The edit screen finishes only once publishing is done, so finishing marks the server's
        // answer. The toast is read after that.
        Waits.until("the notice is published", 10000, edit::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Logging in as the member in the same test shows the notice to a second account. Its
        // hidden right button shows that members get no publish entry.
        final GroupNoticeListActivity memberList = openNoticesAs("13800000012", "secret2");
        Waits.until("the notice shows", 10000, () -> shows(memberList, "周末聚餐"));
        assertEquals(View.GONE, memberList.findViewById(R.id.right).getVisibility());
    }

    @Test
    public void onlyTheOwnerAndAdminsPublishAndANoticeNeedsATitleAndAText() {
        givenAGroup();
        // The member reaches the edit screen straight from an intent, going around the hidden
        // button, so the refusal checked below comes from the server.
        openNoticesAs("13800000012", "secret2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupNoticeEditActivity.class);
        intent.putExtra("groupId", String.valueOf(group.id));
        final GroupNoticeEditActivity edit = AppStarter.start(intent);

        AppStarter.type(edit, R.id.edit_content, "没有标题");
        AppStarter.click(edit, R.id.ok);
        // A title is required even when there is content. The first press stops at the title
        // check.
        assertEquals(edit.getString(R.string.input_notice_title), ShadowToast.getTextOfLatestToast());

        AppStarter.type(edit, R.id.edit_title, "成员发的公告");
        // Emptying the content while a title is set isolates the content check.
        AppStarter.type(edit, R.id.edit_content, "");
        AppStarter.click(edit, R.id.ok);
        assertEquals(edit.getString(R.string.input_notice_content), ShadowToast.getTextOfLatestToast());

        AppStarter.type(edit, R.id.edit_content, "成员不能发公告");
        AppStarter.click(edit, R.id.ok);
        // With both fields filled the request reaches the server, which refuses a member. The wait
        // polls the toast until caozuo_fail appears, and the screen must still be open.
        Waits.until("the server's answer", 10000, () -> edit.getString(R.string.caozuo_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!edit.isFinishing());
    }

    /** Whether a row of the list shows the text. */
    private static boolean shows(Activity list, String text) {
        // Idling the main looper first runs any posted adapter work, so rows bound after the data
        // arrived are in the tree before it is searched.
        ShadowLooper.idleMainLooper();
        View root = list.findViewById(R.id.pulltorefreshrecyclerview);
        return contains(root, text);
    }

    private static boolean contains(View view, String text) {
        // contentEquals compares the whole CharSequence, so a row that only contains the text as
        // part of a longer one does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The search is depth-first and stops at the first match. A null view, as from a failed
        // findViewById, fails both checks and yields false.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
