/*
 * Drives the group join-rule screen under Robolectric against a stub server that a rule starts for
 * each test. openJoinSettings seeds an owner and a member in one group, logs the owner in, and
 * waits until the group is stored locally. It then starts AddGroupSetActivity for that group. Each
 * test picks a rule option, presses ok, and checks the local group row, the latest toast, or that
 * the screen stays open. The group field is set only by that helper, so every test must call it
 * before reading group.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Join rules: the owner makes joining need the right answer to a question; the rule, the question and
 * the answer are kept on the server and in the local group. A question rule cannot be saved without its
 * question.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinSettingJobTest {

    /**
     * Each test gets its own server and store, so the phone numbers used here can repeat across
     * tests without clashing.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Null until openJoinSettings runs; the tests read its id afterwards to find the local row.
     */
    private Store.Group group;

    private AddGroupSetActivity openJoinSettings() {
        Store.User alice = AppStarter.addUser(server, "13800000041", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000042", "secret2", "Bob");
        group = server.store().addGroup(alice.id, "登山群", bob.id);
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000041", "secret1");
        // The first test reads this local row after saving, so the screen is started only once
        // log-in has stored the group, and not while that is still pending.
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGroupSetActivity.class);
        // The empty question and answer extras give the screen no earlier values to show; the type
        // value is passed as given.
        intent.putExtra("type", 0);
        intent.putExtra("groupId", String.valueOf(group.id));
        intent.putExtra("quest", "");
        intent.putExtra("result", "");
        return AppStarter.start(intent);
    }

    @Test
    public void joiningCanBeMadeToNeedTheRightAnswer() {
        AddGroupSetActivity settings = openJoinSettings();
        AppStarter.click(settings, R.id.relative_4);
        // Robolectric records an activity started for a result instead of running it, so the test
        // takes the recorded intent and starts the question screen itself.
        ShadowActivity.IntentForResult forResult = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull(forResult);
        AddGroupSetQuestActivity quest = AppStarter.start(forResult.intent);
        AppStarter.type(quest, R.id.edit_quest, "最高的山？");
        AppStarter.type(quest, R.id.edit_result, "珠峰");
        AppStarter.click(quest, R.id.ok);
        assertEquals(Activity.RESULT_OK, shadowOf(quest).getResultCode());
        // The question screen's result intent is handed back to the settings screen by hand, as
        // the system would do; without this, linear_4 and txt_resul_4 would not change.
        shadowOf(settings).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(quest).getResultIntent());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linear_4).getVisibility());
        assertEquals("珠峰", ((TextView) settings.findViewById(R.id.txt_resul_4)).getText().toString());

        AppStarter.click(settings, R.id.ok);
        Waits.until("the rule is saved", 10000, settings::isFinishing);
        ImGroupEntivity local = ImGroupEntivity.findById(ImGroupEntivity.class, group.id);
        // The saved rule is kept as the string "3", with the question and answer stored beside it.
        assertEquals("3", local.getJoinStatus());
        assertEquals("最高的山？", local.getQuestion());
        assertEquals("珠峰", local.getAnswer());
    }

    @Test
    public void aRuleIsSavedForAGroupWithNoLocalRow() {
        // This first opening only seeds the server and logs in. Deleting the local row next makes
        // the screen save a rule when it has no local group to update.
        openJoinSettings().finish();
        ImGroupEntivity.findById(ImGroupEntivity.class, group.id).delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGroupSetActivity.class);
        // Unlike openJoinSettings, this intent carries type 6 and no question or answer extras.
        intent.putExtra("type", 6);
        intent.putExtra("groupId", String.valueOf(group.id));
        AddGroupSetActivity settings = AppStarter.start(intent);
        AppStarter.click(settings, R.id.relative_2);
        AppStarter.click(settings, R.id.ok);
        Waits.until("the rule is saved", 10000, settings::isFinishing);
        // Success is judged only by the toast, because there is no local row left to check.
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuestionRuleNeedsItsQuestion() {
        AddGroupSetActivity settings = openJoinSettings();
        // relative_3 picks the question rule with no question given. The ok press must then show
        // the prompt and leave the screen open.
        AppStarter.click(settings, R.id.relative_3);
        AppStarter.click(settings, R.id.ok);
        assertEquals("请输入问题！", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }
}
