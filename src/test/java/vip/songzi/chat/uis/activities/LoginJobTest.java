/*
 * Exercises login against the stub server. AppStarter launches the launcher, types credentials and
 * returns the intent the login screen started. The tests then check what was stored locally (the
 * user, the IM server and the token) and the server's view of who is online. The logout test
 * chains screens by starting each recorded intent by hand, and checks that a message the server
 * held while the second account was offline reaches that account's local sessions. The refusal
 * tests read the latest toast, waiting where the text comes from the server.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Log in from the launcher, stay logged in, log out (and another account logs in); a wrong password or empty
 * fields are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Compared by class name because the started intent is only inspected, never launched.
     */
    private static final String HOME = MainActivity.class.getName();

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void logInFromTheLauncherOpensTheHomeScreenAndStaysLoggedIn() {
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Activity login = AppStarter.launch();
        assertTrue(login instanceof LoginActivity);

        // logInOn returns the started intent rather than an activity.
        Intent home = AppStarter.logInOn(login, "13800000001", "secret1");

        assertEquals(HOME, home.getComponent().getClassName());
        // The login screen finishes once home is started, so going back does not return to it.
        assertTrue(login.isFinishing());
        UserEntivity me = ToolsUtils.getUser();
        assertEquals("Alice", me.getName());
        assertEquals("13800000001", me.getMobile());
        // The stored user id is a string, so the store's numeric id is converted before comparing.
        assertEquals(String.valueOf(server.store().findByMobile("13800000001").id), ToolsUtils.getMyUserId());
        // the IM server and token the home screen connects with
        assertEquals("http://203.0.113.10:9092", SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), ChatConstant.IMSERVER, ""));
        // Only non-emptiness is checked, since the token value is issued by the server.
        assertFalse(((String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), ChatConstant.IMTOKEN, "")).isEmpty());

        // started again, the app goes straight to the home screen
        Activity again = AppStarter.launch();
        // With a stored login the launcher finishes at once and starts home, and no credentials
        // are typed.
        assertTrue(again.isFinishing());
        assertEquals(HOME, AppStarter.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void afterLogOutAnotherAccountLogsInAndGetsItsMessages() {
        Store.User lily = AppStarter.addUser(server, "13800000011", "secret1", "Lily");
        Store.User tom = AppStarter.addUser(server, "13800000012", "secret2", "Tom");
        server.store().addFriends(lily.id, tom.id);
        Activity home = AppStarter.logIn(server, "13800000011", "secret1");
        // The IM connection is made after login completes, so the server is polled until it
        // reports the user online.
        Waits.until("Lily on line", 10000, () -> server.get().isOnline(lily.id));

        // 我 -> 隐私与设置 -> 退出登录: the log-in screen, and Lily's IM connection ended
        PrivacyActivity privacy = AppStarter.start(ServicesTesting.fromTab(home, R.id.set_layout, R.id.me_privacy));
        // Exit clears the stored user and records a start of the login screen, which the next line
        // starts by hand.
        AppStarter.click(privacy, R.id.exit);
        Activity login = AppStarter.start(AppStarter.nextStarted(privacy));
        assertTrue(login instanceof LoginActivity);
        assertFalse(login.isFinishing());
        assertNull(ToolsUtils.getUser());
        // The disconnect reaches the server asynchronously, so it is polled as well.
        Waits.until("Lily off line", 10000, () -> !server.get().isOnline(lily.id));

        // Tom logs in on the same phone: on line with his own token, he gets the text kept for him
        Map<String, Object> hi = new LinkedHashMap<>();
        hi.put("fromId", String.valueOf(lily.id));
        hi.put("destId", String.valueOf(tom.id));
        hi.put("fromType", "1");
        hi.put("messageType", "34");
        hi.put("content", "{\"msgString\":\"你好 Tom\"}");
        hi.put("sendTime", System.currentTimeMillis());
        hi.put("msgId", "logout-lily-1");
        // Sent while the second account is offline, so it reaches that phone only if the server
        // keeps it until login.
        server.get().sendChat(tom.id, hi);
        AppStarter.start(AppStarter.logInOn(login, "13800000012", "secret2"));
        Waits.until("Tom on line", 10000, () -> server.get().isOnline(tom.id));
        // Reads the sessions from the local database; String.valueOf keeps a null last message
        // from failing the match.
        Waits.until("Lily's text on Tom's phone", 10000, () -> SugarDBHelper.getInstance().loadSession().stream()
                .anyMatch(s -> String.valueOf(s.getLastMsg()).contains("你好 Tom")));
        // The first account must stay offline after the second logs in on the same device.
        assertFalse(server.get().isOnline(lily.id));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnTheLogInScreen() {
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Activity login = AppStarter.launch();
        AppStarter.type(login, R.id.login_phone, "13800000001");
        AppStarter.type(login, R.id.login_password, "wrong-one");
        AppStarter.click(login, R.id.login_btn);

        // The toast text is the server's reply, so the test waits for the stub server's literal
        // instead of reading it at once.
        Waits.until("the server's answer", 10000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No activity was started, so the failed login leaves nothing behind.
        assertNull(AppStarter.nextStarted(login));
        assertNull(ToolsUtils.getUser());
    }

    @Test
    public void unknownAccountAndEmptyFieldsAreRefused() {
        Activity login = AppStarter.launch();
        AppStarter.type(login, R.id.login_phone, "");
        AppStarter.click(login, R.id.login_btn);
        // An empty phone is refused before any request, so the toast is read without waiting.
        assertEquals(login.getString(R.string.nonull_phone), ShadowToast.getTextOfLatestToast());

        AppStarter.type(login, R.id.login_phone, "13800000009");
        AppStarter.click(login, R.id.login_btn);
        // A phone without a password gets a different local refusal.
        assertEquals(login.getString(R.string.please_import_right_phone_and_psd), ShadowToast.getTextOfLatestToast());

        AppStarter.type(login, R.id.login_password, "secret1");
        AppStarter.click(login, R.id.login_btn);
        // Only with both fields filled does the request reach the server, which has no such
        // account.
        Waits.until("the server's answer", 10000, () -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
