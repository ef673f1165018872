/*
 * Drives a friend's remark-and-labels screen and its label screens against a stub server that a
 * rule starts for each test. openRemarkOfBob makes Alice and Bob friends, logs Alice in, and
 * builds AlterRemarkActivity through a controller kept in a field, so a test can pause and resume
 * it. One test makes a label through SetLabelActivity and AddLabelActivity, sets a remark, and
 * checks the local friend row and the server's store. Another test checks the remark's empty and
 * length limits. The last test puts Bob in a label directly through PGService, unticks it on the
 * screen, and asks the server for Bob's labels. labelView finds a label by its text among the
 * direct children of a LabelsView.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.beans.LabelBean;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Labels and remarks: on a friend's "remark and labels" screen the user makes a new label, puts
 * the friend in it and gives the friend a remark; the label shows on the screen and both are kept by the
 * server. A remark may not be empty or longer than ten characters.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelJobTest {

    /**
     * Each test gets its own server and store, so the same numbers can be seeded in every test.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Set by openRemarkOfBob. Later steps use its id to reach the local friend row and the
     * server's remarks.
     */
    private Store.User bob;

    /**
     * The controller is kept so a test can pause and resume the screen after changing labels.
     */
    private ActivityController<AlterRemarkActivity> remarkScreen;

    /** Alice and Bob are friends; Alice logs in and opens Bob's "remark and labels" screen. */
    private AlterRemarkActivity openRemarkOfBob() {
        Store.User alice = AppStarter.addUser(server, "13800000021", "secret1", "Alice");
        bob = AppStarter.addUser(server, "13800000022", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000021", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlterRemarkActivity.class);
        intent.putExtra("destid", String.valueOf(bob.id));
        // The remark and label extras are the screen's starting values, passed as given.
        intent.putExtra("remark", "Bob");
        intent.putExtra("label", "label");
        // setup takes the activity through create, start and resume. Idling the looper then runs
        // any work those posted before the screen is returned.
        remarkScreen = Robolectric.buildActivity(AlterRemarkActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return remarkScreen.get();
    }

    @Test
    public void aNewLabelAndARemarkForAFriendAreKept() {
        AlterRemarkActivity remark = openRemarkOfBob();
        assertEquals(View.VISIBLE, remark.findViewById(R.id.linear_label).getVisibility());

        // 备注和标签 -> 设置标签 -> 新建标签
        AppStarter.click(remark, R.id.linear_label);
        SetLabelActivity setLabel = AppStarter.start(AppStarter.nextStarted(remark));
        AppStarter.click(setLabel, R.id.txt_add);
        // AddLabelActivity is recorded as started for a result, not run, so the test starts it and
        // later passes its result back with receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(setLabel).getNextStartedActivityForResult();
        assertNotNull(forResult);
        AddLabelActivity addLabel = AppStarter.start(forResult.intent);
        AppStarter.type(addLabel, R.id.edit_label, "同事");
        AppStarter.click(addLabel, R.id.ok);
        assertEquals(Activity.RESULT_OK, shadowOf(addLabel).getResultCode());
        shadowOf(setLabel).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(addLabel).getResultIntent());

        // 新标签出现在全部标签里，点选后确认
        Waits.until("the new label", 10000, () -> labelView(setLabel.findViewById(R.id.labels_have), "同事") != null);
        // A click toggles the label's selection. Idling lets the posted work finish before ok
        // reads the selection.
        labelView(setLabel.findViewById(R.id.labels_have), "同事").performClick();
        ShadowLooper.idleMainLooper();
        AppStarter.click(setLabel, R.id.ok);
        Waits.until("the label is set", 10000, setLabel::isFinishing);

        // 回到备注页：显示标签；改备注
        remarkScreen.pause().resume();
        Waits.until("the label shows", 10000, () -> "同事".contentEquals(((TextView) remark.findViewById(R.id.txt_label)).getText()));
        AppStarter.type(remark, R.id.alter_edit, "老同事鲍勃");
        AppStarter.click(remark, R.id.right_commit);
        Waits.until("the remark is saved", 10000, remark::isFinishing);

        // The new remark is checked twice: in the local friend row and in the server's store.
        ImFriendEntivity local = ToolsUtils.getMyFriendForId(bob.id);
        assertEquals("老同事鲍勃", local.getRemark());
        // The server keeps Alice's remarks in her extra map under contacts.remarks, keyed by the
        // friend's id.
        Map<?, ?> remarks = (Map<?, ?>) server.store().findByMobile("13800000021").extra.get("contacts.remarks");
        assertEquals("老同事鲍勃", remarks.get(bob.id));
    }

    @Test
    public void anEmptyOrTooLongRemarkIsRefused() {
        AlterRemarkActivity remark = openRemarkOfBob();
        // Three spaces count as empty, so the blank-remark toast appears.
        AppStarter.type(remark, R.id.alter_edit, "   ");
        AppStarter.click(remark, R.id.right_commit);
        assertEquals(remark.getString(R.string.bzm_nonull), ShadowToast.getTextOfLatestToast());

        // This remark is 12 characters (一 to 十 is ten, then 十一 adds two), over the limit of 10.
        AppStarter.type(remark, R.id.alter_edit, "一二三四五六七八九十十一");
        AppStarter.click(remark, R.id.right_commit);
        assertEquals("备注名不能超过10个字！", ShadowToast.getTextOfLatestToast());
        assertFalse(remark.isFinishing());
    }

    @Test
    public void aLabelTakenOffAFriendIsKept() {
        AlterRemarkActivity remark = openRemarkOfBob();
        String me = ToolsUtils.getMyUserId();
        // Each one-element array lets the anonymous callback hand back its value. made[0] holds
        // the result or the ApiException, and the wait passes only on a ValidateEntivity, so an
        // error ends in a time-out.
        Object[] made = new Object[1];
        PGService.getInstance().addMark(me, "同事", String.valueOf(bob.id)).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity data) {
                made[0] = data;
            }

            @Override
            protected void onResultError(ApiException ex) {
                made[0] = ex;
            }
        });
        Waits.until("Bob put in the label 同事", 10000, () -> made[0] instanceof ValidateEntivity);

        // 设置标签：点掉“同事”，确认
        AppStarter.click(remark, R.id.linear_label);
        SetLabelActivity setLabel = AppStarter.start(AppStarter.nextStarted(remark));
        // Bob is already in 同事, so the wait also requires the label to show as selected. The click
        // that follows unticks it.
        Waits.until("the label ticked", 10000, () -> labelView(setLabel.findViewById(R.id.labels_have), "同事") != null
                && labelView(setLabel.findViewById(R.id.labels_have), "同事").isSelected());
        labelView(setLabel.findViewById(R.id.labels_have), "同事").performClick();
        ShadowLooper.idleMainLooper();
        AppStarter.click(setLabel, R.id.ok);
        Waits.until("the change is saved", 10000, setLabel::isFinishing);

        List<?>[] left = new List<?>[1];
        // The server is asked for the labels Bob has from Alice. onResultError does nothing, so a
        // failure leaves left[0] null and the wait times out.
        PGService.getInstance().userFriendMark(String.valueOf(bob.id), me).subscribe(new AbsAPICallback<List<LabelBean>>() {
            @Override
            public void onNext(List<LabelBean> labels) {
                left[0] = labels;
            }

            @Override
            protected void onResultError(ApiException ex) {
            }
        });
        Waits.until("Bob's labels", 10000, () -> left[0] != null);
        // An empty list shows that the untick was saved on the server.
        assertTrue(left[0].isEmpty());
    }

    /** The label of a LabelsView that shows the text, or null. */
    private static View labelView(View labels, String text) {
        // The looper is idled first so the labels are laid out. Only direct children are searched,
        // not nested views.
        ShadowLooper.idleMainLooper();
        ViewGroup group = (ViewGroup) labels;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }
}
