/*
 * Sets the profile that UMShareAPI returns for WEIXIN before the log-in screen's WeChat button is
 * pressed, then follows the screen the app opens. An unknown openid leads to
 * ThirdBindPhoneActivity. Its phone, SMS code and password form must reach the home screen and
 * create the user on the server. After a logout, the same openid goes straight home as that user.
 * A phone that is already registered is refused with a toast and stays unbound. noWeChat clears
 * the profile after each test so it cannot carry over.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Log in with a WeChat account: the first time it binds a phone (SMS code, password) and logs in;
 * afterwards WeChat logs in directly. A phone that is already registered is refused for binding.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginJobTest {
    /**
     * The class name that the component of each opened intent is compared against when the app
     * reaches home.
     */
    private static final String HOME = MainActivity.class.getName();

    @Rule
    public final TestServer server = new TestServer();

    private static void weChatAnswers(String openid, String name) {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", openid);
        profile.put("name", name);
        profile.put("gender", "男");
        profile.put("iconurl", "");
        // The openid is what separates the two tests' accounts: an openid seen for the first time
        // goes to binding, and one already bound logs in directly.
        UMShareAPI.setAuthResult(SHARE_MEDIA.WEIXIN, profile);
    }

    @After
    public void noWeChat() {
        // Runs after every test, so a profile set in one test never answers a WeChat press in
        // another.
        UMShareAPI.setAuthResult(SHARE_MEDIA.WEIXIN, null);
    }

    /** Presses WeChat on the log-in screen; returns the screen the app opens next. */
    private static Intent weChatLogIn(Activity login) {
        AppStarter.click(login, R.id.login_wx);
        // The next screen depends on the server's answer about the openid, so the wait allows up
        // to ten seconds.
        return AppStarter.waitForNext(login, 10000);
    }

    @Test
    public void aNewWeChatAccountBindsAPhoneThenLogsInDirectly() {
        weChatAnswers("wx-open-1", "Carol");
        Activity login = AppStarter.launch();
        Intent bind = weChatLogIn(login);
        assertEquals(ThirdBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        ThirdBindPhoneActivity binding = AppStarter.start(bind);
        assertEquals("Carol", ((android.widget.TextView) binding.findViewById(R.id.nick)).getText().toString());

        AppStarter.type(binding, R.id.phone_number, "13800000003");
        AppStarter.click(binding, R.id.get_sign);
        // get_sign is tapped first so a code is requested for the number, and Store.SMS_CODE is
        // the code the test server accepts.
        AppStarter.type(binding, R.id.auth_code, Store.SMS_CODE);
        AppStarter.type(binding, R.id.pwd, "secret3");
        AppStarter.click(binding, R.id.register);

        Intent home = AppStarter.waitForNext(binding, 10000);
        assertEquals(HOME, home.getComponent().getClassName());
        Store.User carol = server.store().findByMobile("13800000003");
        assertNotNull(carol);
        // The saved user in the app must carry the new number too, so the app itself is logged in
        // and not only the server record created.
        assertEquals("13800000003", ToolsUtils.getUser().getMobile());

        // logged out, WeChat now logs in without binding
        ToolsUtils.saveLoginstate(RuntimeEnvironment.getApplication(), false, 1);
        Activity again = AppStarter.launch();
        assertEquals(HOME, weChatLogIn(again).getComponent().getClassName());
        // The saved user id must now be the account created by the binding above, which shows the
        // openid was stored with it.
        assertEquals(String.valueOf(carol.id), ToolsUtils.getMyUserId());
    }

    @Test
    public void aPhoneAlreadyRegisteredIsNotBound() {
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        weChatAnswers("wx-open-2", "Dave");
        ThirdBindPhoneActivity binding = AppStarter.start(weChatLogIn(AppStarter.launch()));
        AppStarter.type(binding, R.id.phone_number, "13800000001");
        AppStarter.click(binding, R.id.get_sign);
        AppStarter.type(binding, R.id.auth_code, Store.SMS_CODE);
        AppStarter.type(binding, R.id.pwd, "secret3");
        AppStarter.click(binding, R.id.register);

        Waits.until("the server's answer", 10000, () -> "手机号已注册，请换一个手机号！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(binding.isFinishing());
        // The existing user's extra data is still empty, so the refused bind stored nothing on
        // that account.
        assertTrue(server.store().findByMobile("13800000001").extra.isEmpty());
    }
}
