package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J47 "me" settings reached from "隐私与设置": the ways to add me (turning off search by phone is kept by the
 * server and on the phone's user) and the burn time of secret chats (kept for new burn chats).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User me;

    private Activity logIn() {
        me = AppStarter.addUser(server, "13800000061", "secret1", "Alice");
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000061", "secret1");
        return login;
    }

    @Test
    public void searchByPhoneTurnedOffIsKeptByTheServer() {
        Activity login = logIn();
        assertEquals("1", me.searchMobile);
        AddMeWaySwitchActivity.start(login);
        AddMeWaySwitchActivity ways = AppStarter.start(AppStarter.nextStarted(login));
        Switch phone = ways.findViewById(R.id.sh_phone);
        assertTrue(phone.isChecked());

        phone.performClick();
        Waits.until("the setting kept", 10000, () -> "0".equals(me.searchMobile));
        assertFalse(phone.isChecked());
        Waits.until("the setting saved on the phone", 10000, () -> "0".equals(ToolsUtils.getUser().getSearchMobile()));
        // 其它两项照旧
        assertEquals("1", me.newNotification);
    }

    @Test
    public void theChosenBurnTimeIsKept() {
        Activity login = logIn();
        BurnSettingActivity.startActivity(login);
        BurnSettingActivity burn = AppStarter.start(AppStarter.nextStarted(login));
        assertTrue(((android.widget.RadioButton) burn.findViewById(R.id.rb_30s)).isChecked());

        burn.findViewById(R.id.rb_90s).performClick();
        AppStarter.click(burn, R.id.ok);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(90, SharedPreferencesUtils.getBurnDefaultTime(burn));
        shadowOf(burn.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(burn.isFinishing());
    }
}
