/*
 * Checks registration end to end under Robolectric against a JUnit-rule test server. Each test
 * opens RegisterActivity from the log-in screen with openRegister, fills the form with fill, and
 * submits with registerWithCaptcha. It then checks the latest toast, whether the form is
 * finishing, and what the server's store holds for the phone number. The helpers must run in that
 * order: fill asks for the SMS code before typing it, and registerWithCaptcha needs the captcha
 * dialog that the register button raises. The success test also hands the register screen's result
 * back to the log-in activity and logs in with the new password.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stubserver.Store;
import stubserver.StubServer;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register from the log-in screen (SMS code, captcha, agreement), then log in with the new account;
 * a wrong SMS code or a wrong captcha does not register.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /**
     * JUnit creates a new test instance, and so a new TestServer rule, for each test method; tests
     * read what registration stored through server.store().
     */
    @Rule
    public final TestServer server = new TestServer();

    /** From the launcher to the registration screen. */
    private static ShadowActivity.IntentForResult openRegister(Activity login) {
        AppStarter.click(login, R.id.login_register);
        // The for-result record keeps the original request intent, which the success test later
        // passes to receiveResult so the log-in screen treats the register result as the answer to
        // its own request.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Consumes the same start from the plain started-activity queue, so a later look at the
        // log-in screen's next started activity finds the home screen rather than this
        // registration intent.
        shadowOf(login).getNextStartedActivity();
        return forResult;
    }

    /** Fills the form; asks for the SMS code and types `code`. */
    private static void fill(RegisterActivity register, String phone, String code) {
        AppStarter.type(register, R.id.nick, "Bob");
        AppStarter.type(register, R.id.phone_number, phone);
        // The SMS code is requested before it is typed; the tests type either Store.SMS_CODE or a
        // code the server rejects.
        AppStarter.click(register, R.id.get_sign);
        AppStarter.type(register, R.id.auth_code, code);
        AppStarter.type(register, R.id.pwd, "secret2");
        ((CheckBox) register.findViewById(R.id.isAgree)).setChecked(true);
    }

    /** Presses register and answers the captcha (right or wrong). */
    private static void registerWithCaptcha(RegisterActivity register, boolean right) {
        AppStarter.click(register, R.id.register);
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        // The right answer is the captcha's shown text lower-cased, so the check must accept a
        // case difference; the wrong answer is a fixed "0000".
        String shown = ((TextView) captcha.findViewById(R.id.captcha_code)).getText().toString();
        ((EditText) captcha.findViewById(R.id.captcha_input)).setText(right ? shown.toLowerCase() : "0000");
        captcha.findViewById(R.id.captcha_ok).performClick();
        // Runs the work posted by the OK click, so the toast or dialog state is in place before
        // the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registeringFromTheLogInScreenGivesAnAccountThatLogsIn() {
        Activity login = AppStarter.launch();
        ShadowActivity.IntentForResult forResult = openRegister(login);
        RegisterActivity register = AppStarter.start(forResult.intent);

        fill(register, "13800000002", Store.SMS_CODE);
        registerWithCaptcha(register, true);

        // Registration answers asynchronously, so the test polls for up to 10000 ms until the
        // register screen finishes.
        Waits.until("registration", 10000, register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        Store.User bob = server.store().findByMobile("13800000002");
        assertNotNull(bob);
        assertEquals("Bob", bob.name);
        // The success result code is 2; the same code is handed back to the log-in screen below.
        assertEquals(2, shadowOf(register).getResultCode());

        // back on the log-in screen the new phone is filled in; the password logs in
        Intent result = shadowOf(register).getResultIntent();
        // Delivers the register screen's result intent to the log-in activity's result handling,
        // which fills in the new phone number.
        shadowOf(login).receiveResult(forResult.intent, 2, result);
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.login_phone)).getText().toString());
        AppStarter.type(login, R.id.login_password, "secret2");
        AppStarter.click(login, R.id.login_btn);
        // Waits up to 10 s for the log-in screen to start its next activity, which must be
        // MainActivity.
        Intent home = AppStarter.waitForNext(login, 10000);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessageAndRegistersNobody() {
        RegisterActivity register = AppStarter.start(openRegister(AppStarter.launch()).intent);
        fill(register, "13800000002", "000000");
        registerWithCaptcha(register, true);

        // A wrong SMS code gets past the local captcha check and is rejected by the server, whose
        // message is shown as the toast.
        Waits.until("the server's answer", 10000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertNull(server.store().findByMobile("13800000002"));
    }

    @Test
    public void wrongCaptchaKeepsTheFormAndSendsNothing() {
        RegisterActivity register = AppStarter.start(openRegister(AppStarter.launch()).intent);
        fill(register, "13800000002", Store.SMS_CODE);
        registerWithCaptcha(register, false);

        // A wrong captcha is refused on the phone: the toast text differs from the server's
        // message by its trailing "!", the dialog stays open, and nothing reaches the store.
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());
        assertNull(server.store().findByMobile("13800000002"));
    }

    @Test
    public void aRefusedHeadImageUploadShowsTheErrorAndClosesTheForm() throws Exception {
        // Makes the server's uploadImage API fail, so the head-image upload made during
        // registration is refused.
        server.get().api("uploadImage", r -> StubServer.fail("refused"));
        Application app = RuntimeEnvironment.getApplication();
        // Grants camera and storage permission up front, so the head-image click starts the picker
        // for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegisterActivity register = AppStarter.start(openRegister(AppStarter.launch()).intent);
        AppStarter.click(register, R.id.head_img);
        Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "head.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // PictureSelector.putIntentResult packs one LocalMedia for the written file into a result
        // intent, delivered as RESULT_OK as if the picker had returned that photo.
        shadowOf(register).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(
                Collections.singletonList(new LocalMedia(photo.getPath(), 0, 1, "image/jpeg"))));
        fill(register, "13800000002", Store.SMS_CODE);
        registerWithCaptcha(register, true);

        // After the refused upload the form closes with the network-error toast, and no user is
        // stored for the phone.
        Waits.until("the form closed", 10000, register::isFinishing);
        assertEquals(register.getString(R.string.net_visit_exception), ShadowToast.getTextOfLatestToast());
        assertNull(server.store().findByMobile("13800000002"));
    }
}
