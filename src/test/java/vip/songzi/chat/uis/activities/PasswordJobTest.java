package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J4: find the log-in password from the log-in screen (SMS code, new password twice), then log in with it;
 * mismatched passwords are refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private static NewPasswordActivity openFindPassword(Activity login) {
        AppStarter.click(login, R.id.login_forget);
        Intent intent = AppStarter.nextStarted(login);
        assertEquals(NewPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return AppStarter.start(intent);
    }

    @Test
    public void findingThePasswordLetsTheNewOneLogIn() {
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Activity login = AppStarter.launch();
        NewPasswordActivity find = openFindPassword(login);

        AppStarter.type(find, R.id.phone_number, "13800000001");
        AppStarter.click(find, R.id.get_sign);
        AppStarter.type(find, R.id.auth_code, Store.SMS_CODE);
        AppStarter.type(find, R.id.password, "newpass1");
        AppStarter.type(find, R.id.again_password, "newpass1");
        AppStarter.click(find, R.id.sure);

        Waits.until("the new password", 10000, find::isFinishing);
        assertEquals(find.getString(R.string.psw_getold_success), ShadowToast.getTextOfLatestToast());

        AppStarter.type(login, R.id.login_phone, "13800000001");
        AppStarter.type(login, R.id.login_password, "secret1");
        AppStarter.click(login, R.id.login_btn);
        Waits.until("the old password refused", 10000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        AppStarter.type(login, R.id.login_password, "newpass1");
        AppStarter.click(login, R.id.login_btn);
        assertEquals("vip.songzi.chat.uis.activities.MainActivity", AppStarter.waitForNext(login, 10000).getComponent().getClassName());
    }

    @Test
    public void differentPasswordsOrAWrongCodeChangeNothing() {
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        NewPasswordActivity find = openFindPassword(AppStarter.launch());
        AppStarter.type(find, R.id.phone_number, "13800000001");
        AppStarter.type(find, R.id.auth_code, Store.SMS_CODE);
        AppStarter.type(find, R.id.password, "newpass1");
        AppStarter.type(find, R.id.again_password, "newpass2");
        AppStarter.click(find, R.id.sure);
        assertEquals(find.getString(R.string.password_unify), ShadowToast.getTextOfLatestToast());

        AppStarter.type(find, R.id.again_password, "newpass1");
        AppStarter.click(find, R.id.get_sign);
        AppStarter.type(find, R.id.auth_code, "000000");
        AppStarter.click(find, R.id.sure);
        Waits.until("the server's answer", 10000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
        assertTrue(Store.samePassword(server.store().findByMobile("13800000001").password, "secret1"));
    }
}
