/*
 * Drives two account flows end to end on Robolectric against the in-process TestServer. Setting
 * "pcLogin" in the stored user's extras makes the PC banner appear. The test then checks that the
 * key is gone once the PC screen's button is pressed. For WeChat, a canned profile is installed in
 * UMShareAPI, and the server's "third_wexin" entry and the local user's has_wexin flag are checked
 * after each switch press.
 */
package vip.songzi.chat.uis.activities;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.newuis.fragment.SessionFragment;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;

/**
 * Account security, PC log-in: with a PC client logged in, the session tab shows the PC banner, which opens
 * PcLoginActivity, whose button logs the PC out on the server; the "me" tab's 账号与安全 shows the phone and binds
 * then unbinds WeChat on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void noWeChat() {
        // Clears the canned WeChat profile so no later test gets a WeChat auth result it did not
        // set up.
        UMShareAPI.setAuthResult(SHARE_MEDIA.WEIXIN, null);
    }

    @Test
    public void thePcIsLoggedOutFromTheBannerAndWeChatIsBoundThenUnbound() {
        Store.User alice = AppStarter.addUser(server, "13800000093", "secret1", "Alice");
        // The stub server reads this extra as a logged-in PC client, which makes the session tab
        // show the banner.
        alice.extra.put("pcLogin", "pc-1");
        MainActivity home = AppStarter.logIn(server, "13800000093", "secret1");

        // Scans the home screen's fragments for the session tab. If there is none, sessions stays
        // null and the next line throws.
        SessionFragment sessions = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SessionFragment) {
                sessions = (SessionFragment) f;
            }
        }
        TextView banner = sessions.getView().findViewById(R.id.tv_pc);
        // The banner's visibility is set only after an asynchronous answer, so the test waits
        // instead of asserting.
        Waits.until("the PC banner", 10000, () -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        // Idling lets the click's startActivity be recorded before nextStarted reads it.
        ShadowLooper.idleMainLooper();
        PcLoginActivity pc = AppStarter.start(AppStarter.nextStarted(home));
        AppStarter.click(pc, R.id.txt_login);
        // The server drops the "pcLogin" extra when the PC is logged out. The screen then
        // finishes, which is checked separately.
        Waits.until("the PC logged out", 10000, () -> !alice.extra.containsKey("pcLogin"));
        Waits.until("the PC screen closed", 10000, pc::isFinishing);

        AcountSecurityActivity security = AppStarter.start(ServicesTesting.fromTab(home, R.id.set_layout, R.id.me_account_security));
        assertEquals("13800000093", ((TextView) security.findViewById(R.id.txt_phone)).getText().toString());
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-open-9");
        profile.put("name", "Alice WX");
        profile.put("gender", "女");
        // The profile has an empty icon URL, so the bind does not depend on fetching an image.
        profile.put("iconurl", "");
        // The stubbed share API answers the WeChat auth request with this profile.
        UMShareAPI.setAuthResult(SHARE_MEDIA.WEIXIN, profile);
        Switch weChat = security.findViewById(R.id.is_bind_wx);
        press(weChat);
        Waits.until("WeChat bound", 10000, () -> "wx-open-9".equals(alice.extra.get("third_wexin")));
        // Besides the server, the locally stored user must flip to has_wexin "1". The second press
        // depends on that state to unbind.
        Waits.until("the phone's user bound", 10000, () -> "1".equals(ToolsUtils.getUser().getHas_wexin()));
        press(weChat);
        Waits.until("WeChat unbound", 10000, () -> !alice.extra.containsKey("third_wexin"));
        Waits.until("the switch off", 10000, () -> !weChat.isChecked());
    }

    /** A finger's tap on the switch (the listener answers only pressed taps). */
    private static void press(Switch s) {
        // The switch is pressed only for the duration of the click, so a listener that checks
        // isPressed treats it as a user tap. Idling afterwards runs the work the click posted.
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
        ShadowLooper.idleMainLooper();
    }
}
