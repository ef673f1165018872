/*
 * Drives the chat-password screens under Robolectric against the stub server held by the rule.
 * Each test adds user B, logs A in and builds the chat key, then walks from home to the set,
 * detail, phone or code screen. The open helper makes each step check which screen was started
 * before starting it. Results are read from OpenChatPasswordPanel's stored state and from the
 * latest toast, not from screen internals.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.panel.OpenChatPasswordPanel;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * After log-in, A sets a password on the chat with B (the chat's lock button opens the set screen for
 * "1-" + B), which then guards the chat; the password screen of that chat turns it off and clears it.
 * Mismatched or empty passwords are not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLockJobTest {

    /**
     * Stub server that addUser and logIn talk to; its Store also supplies the SMS code the code
     * screen accepts.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Pops the next intent that from started and fails unless it names screen, so the cast to T on
     * start holds.
     */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = AppStarter.nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return AppStarter.start(intent);
    }

    @Test
    public void aPasswordSetOnAChatGuardsItUntilTurnedOffAndCleared() {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        String key = "1-" + b.id;

        ChatOpenPasswordSetActivity.start(home, key);
        // The set screen receives the same key the panel lookups below use, so those lookups see
        // exactly what this screen stored.
        ChatOpenPasswordSetActivity set = open(home, ChatOpenPasswordSetActivity.class);
        AppStarter.type(set, R.id.et_password, "8888");
        AppStarter.type(set, R.id.et_password_again, "8888");
        AppStarter.click(set, R.id.rl_finish);

        // A matching pair closes the screen and stores the typed text as the chat's password.
        assertTrue(set.isFinishing());
        assertEquals(set.getString(R.string.chat_password_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(OpenChatPasswordPanel.isOpenPassword(key));
        assertEquals("8888", OpenChatPasswordPanel.getOpenPassword(key));

        ChatOpenPasswordDetailActivity.start(home, key);
        ChatOpenPasswordDetailActivity detail = open(home, ChatOpenPasswordDetailActivity.class);
        Switch open = detail.findViewById(R.id.switch_open);
        assertTrue(open.isChecked());
        // Turning the switch off may post work, so the main looper is idled before the panel is
        // read.
        open.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(OpenChatPasswordPanel.isOpenPassword(key));
        // Switching off keeps the password stored; only the delete row below removes it.
        assertTrue(OpenChatPasswordPanel.isHavePassword(key));

        // Deleting clears the stored password and closes the detail screen in the same click.
        AppStarter.click(detail, R.id.ll_delete_password);
        assertFalse(OpenChatPasswordPanel.isHavePassword(key));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void mismatchedOrEmptyPasswordsAreNotSaved() {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        String key = "1-" + b.id;
        ChatOpenPasswordSetActivity.start(home, key);
        ChatOpenPasswordSetActivity set = open(home, ChatOpenPasswordSetActivity.class);

        AppStarter.type(set, R.id.et_password, "8888");
        AppStarter.type(set, R.id.et_password_again, "8889");
        AppStarter.click(set, R.id.rl_finish);
        assertEquals(set.getString(R.string.chat_password_not_same), ShadowToast.getTextOfLatestToast());

        // The same screen is reused: both fields are emptied, so this time the empty check
        // produces the toast.
        AppStarter.type(set, R.id.et_password, "");
        AppStarter.type(set, R.id.et_password_again, "");
        AppStarter.click(set, R.id.rl_finish);
        assertEquals(set.getString(R.string.chat_password_hint), ShadowToast.getTextOfLatestToast());

        // Neither attempt closes the screen or stores anything under the key.
        assertFalse(set.isFinishing());
        assertFalse(OpenChatPasswordPanel.isHavePassword(key));
    }

    @Test
    public void theCodeScreenClosedBeforeItsCountdownEndsDoesNotCrash() {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        ChatOpenPasswordPhoneActivity.start(home, "1-" + b.id);
        ChatOpenPasswordPhoneActivity phone = open(home, ChatOpenPasswordPhoneActivity.class);
        AppStarter.type(phone, R.id.et_phone, "13800000001");
        // Submitting the number asks the stub for a code; the code screen is started later, hence
        // the wait below.
        AppStarter.click(phone, R.id.rl_finish);

        // a screen that something else opens meanwhile is passed over
        Intent[] next = new Intent[1];
        // Each poll pops one started intent; the assignment inside the condition keeps the
        // matching one in next[0] after the wait returns.
        Waits.until("the code screen", 10000, () -> (next[0] = AppStarter.nextStarted(phone)) != null
                && new ComponentName(phone, ChatOpenPasswordyzmActivity.class).equals(next[0].getComponent()));
        // Built through a controller so its lifecycle can be ended explicitly below.
        ActivityController<ChatOpenPasswordyzmActivity> code = Robolectric.buildActivity(
                ChatOpenPasswordyzmActivity.class, next[0]).setup();
        // The code goes into the field with id et_phone on this screen.
        AppStarter.type(code.get(), R.id.et_phone, Store.SMS_CODE);
        AppStarter.click(code.get(), R.id.rl_finish);
        assertTrue(code.get().isFinishing());
        assertEquals(ChatOpenPasswordSetActivity.class.getName(), AppStarter.nextStarted(code.get()).getComponent().getClassName());
        // After destroy, two seconds of main-looper time let any pending countdown ticks run; the
        // test passes if none of them throws.
        code.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
