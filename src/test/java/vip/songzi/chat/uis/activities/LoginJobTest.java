package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J1: log in from the launcher, stay logged in, log out; a wrong password or empty fields are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String HOME = MainActivity.class.getName();

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void logInFromTheLauncherOpensTheHomeScreenAndStaysLoggedInUntilLogOut() {
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Activity login = AppStarter.launch();
        assertTrue(login instanceof LoginActivity);

        Intent home = AppStarter.logInOn(login, "13800000001", "secret1");

        assertEquals(HOME, home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        UserEntivity me = ToolsUtils.getUser();
        assertEquals("Alice", me.getName());
        assertEquals("13800000001", me.getMobile());
        assertEquals(String.valueOf(server.store().findByMobile("13800000001").id), ToolsUtils.getMyUserId());
        // the IM server and token the home screen connects with
        assertEquals("http://203.0.113.10:9092", SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), ChatConstant.IMSERVER, ""));
        assertFalse(((String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), ChatConstant.IMTOKEN, "")).isEmpty());

        // started again, the app goes straight to the home screen
        Activity again = AppStarter.launch();
        assertTrue(again.isFinishing());
        assertEquals(HOME, AppStarter.nextStarted(again).getComponent().getClassName());

        // logged out, it shows the log-in screen again
        ToolsUtils.saveLoginstate(RuntimeEnvironment.getApplication(), false, 1);
        Activity afterLogout = AppStarter.launch();
        assertFalse(afterLogout.isFinishing());
        assertNull(ToolsUtils.getUser());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnTheLogInScreen() {
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Activity login = AppStarter.launch();
        AppStarter.type(login, R.id.login_phone, "13800000001");
        AppStarter.type(login, R.id.login_password, "wrong-one");
        AppStarter.click(login, R.id.login_btn);

        Waits.until("the server's answer", 10000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(AppStarter.nextStarted(login));
        assertNull(ToolsUtils.getUser());
    }

    @Test
    public void unknownAccountAndEmptyFieldsAreRefused() {
        Activity login = AppStarter.launch();
        AppStarter.type(login, R.id.login_phone, "");
        AppStarter.click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.nonull_phone), ShadowToast.getTextOfLatestToast());

        AppStarter.type(login, R.id.login_phone, "13800000009");
        AppStarter.click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.please_import_right_phone_and_psd), ShadowToast.getTextOfLatestToast());

        AppStarter.type(login, R.id.login_password, "secret1");
        AppStarter.click(login, R.id.login_btn);
        Waits.until("the server's answer", 10000, () -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
