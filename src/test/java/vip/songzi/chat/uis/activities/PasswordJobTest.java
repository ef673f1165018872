/*
 * Drives NewPasswordActivity in its two roles against the stub server. Reached from the log-in
 * screen's forget link, it resets the log-in password after an SMS code. Opened with the
 * set-pay-password type, it sets the pay password for the logged-in user's own phone. Each test
 * types and clicks through AppStarter, then checks the toast, whether the screen finished, and
 * what the store holds. Checks made on the phone show their toast before any request, so those
 * assertions need no wait: matching passwords, six-character pay passwords, and the own number.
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

import com.yuyh.library.utils.data.safe.MD5;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Find the log-in password from the log-in screen (SMS code, new password twice), then log in with it;
 * set the pay password once logged in (the screen account security opens); mismatched passwords are refused
 * before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Asserts that the forget link opens NewPasswordActivity, then builds that screen from the
     * recorded intent.
     */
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
        // The code must be requested before it is typed; the stub server's valid code is
        // Store.SMS_CODE.
        AppStarter.click(find, R.id.get_sign);
        AppStarter.type(find, R.id.auth_code, Store.SMS_CODE);
        AppStarter.type(find, R.id.password, "newpass1");
        AppStarter.type(find, R.id.again_password, "newpass1");
        AppStarter.click(find, R.id.sure);

        // Finishing is the success signal, and the psw_getold_success toast confirms which outcome
        // finished the screen.
        Waits.until("the new password", 10000, find::isFinishing);
        assertEquals(find.getString(R.string.psw_getold_success), ShadowToast.getTextOfLatestToast());

        // Back on the log-in screen that stayed under the reset screen, the old password is tried
        // first.
        AppStarter.type(login, R.id.login_phone, "13800000001");
        AppStarter.type(login, R.id.login_password, "secret1");
        AppStarter.click(login, R.id.login_btn);
        // The server refuses the old password, which shows as the "密码错误" toast.
        Waits.until("the old password refused", 10000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        AppStarter.type(login, R.id.login_password, "newpass1");
        AppStarter.click(login, R.id.login_btn);
        // A MainActivity intent within 10 s means the new password logged in.
        assertEquals(MainActivity.class.getName(), AppStarter.waitForNext(login, 10000).getComponent().getClassName());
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
        // Asserted with no wait, so the mismatch is caught on the phone before any request.
        assertEquals(find.getString(R.string.password_unify), ShadowToast.getTextOfLatestToast());

        AppStarter.type(find, R.id.again_password, "newpass1");
        AppStarter.click(find, R.id.get_sign);
        // "000000" differs from Store.SMS_CODE, so the server answers "验证码错误".
        AppStarter.type(find, R.id.auth_code, "000000");
        AppStarter.click(find, R.id.sure);
        Waits.until("the server's answer", 10000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
        // The stored password still matches the old one, so the refused attempt changed nothing on
        // the server.
        assertTrue(Store.samePassword(server.store().findByMobile("13800000001").password, "secret1"));
    }

    @Test
    public void thePayPasswordIsSetWithTheSmsCodeOfTheOwnPhone() {
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        AppStarter.logInOn(AppStarter.launch(), "13800000001", "secret1");
        // account security -> pay password opens this screen with this type
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPasswordActivity.class);
        // The type extra is the set_pay_psd string itself, and it switches the screen to the
        // pay-password role.
        intent.putExtra("type", RuntimeEnvironment.getApplication().getString(R.string.set_pay_psd));
        NewPasswordActivity pay = AppStarter.start(intent);

        // only the own phone gets a code
        AppStarter.type(pay, R.id.phone_number, "13800000002");
        AppStarter.click(pay, R.id.get_sign);
        // No wait here either: another phone's number is refused on the phone before any code is
        // requested.
        assertEquals(pay.getString(R.string.pleaseinputthismobile), ShadowToast.getTextOfLatestToast());

        AppStarter.type(pay, R.id.phone_number, "13800000001");
        AppStarter.click(pay, R.id.get_sign);
        AppStarter.type(pay, R.id.auth_code, Store.SMS_CODE);
        AppStarter.type(pay, R.id.password, "12345");
        AppStarter.type(pay, R.id.again_password, "12345");
        AppStarter.click(pay, R.id.sure);
        // "12345" has five characters; the screen requires six and refuses before sending.
        assertEquals(pay.getString(R.string.pay_psw_must6), ShadowToast.getTextOfLatestToast());

        AppStarter.type(pay, R.id.password, "123456");
        AppStarter.type(pay, R.id.again_password, "123456");
        AppStarter.click(pay, R.id.sure);
        Waits.until("the pay password", 10000, pay::isFinishing);
        // Both the server's record and the phone's saved user hold MD5.MD532 of the new pay
        // password.
        assertEquals(MD5.MD532("123456"), server.store().findByMobile("13800000001").payInfo);
        assertEquals(MD5.MD532("123456"), ToolsUtils.getUser().getPayInfo());
    }
}
