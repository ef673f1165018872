/*
 * Exercises the "me" tab's screens against the stub server. logIn adds the user and keeps the
 * store's record in me, so tests can watch fields such as nickName, headUrl and searchMobile
 * change as the app's requests land. fromMeTab and fromPrivacy walk from the home screen to a
 * row's screen through ServicesTesting.fromTab and the privacy screen. Each activity is built on
 * its own, so a child screen's result is handed back by hand with receiveResult. Each test checks
 * both the store and ToolsUtils.getUser(), the user saved on the phone.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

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
 * Profile and "me" settings, reached from the "me" tab: a nickname changed in "个人信息" (PersonalInformationActivity, editor AlterNickSign)
 * is kept by the server and on the phone's user and shown on the "me" tab, and so is a new head image picked there; in "隐私与设置" the ways to add me (turning off search by phone is
 * kept by the server and on the phone's user) and the burn time of secret chats (kept for new burn chats).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User me;

    /** Logs in from the launcher; the home screen. */
    private Activity logIn() {
        // me is the store's own object, so the waits below see the fields that server requests
        // change.
        me = AppStarter.addUser(server, "13800000061", "secret1", "Alice");
        return AppStarter.logIn(server, "13800000061", "secret1");
    }

    /** On the home screen: opens the "me" tab and taps one of its rows; the screen the row opens. */
    private static <T extends Activity> T fromMeTab(Activity home, int row) {
        // set_layout is the "me" tab; row picks one of its entries.
        return AppStarter.start(ServicesTesting.fromTab(home, R.id.set_layout, row));
    }

    /** "隐私与设置" on the "me" tab, then one of its rows; the screen the row opens. */
    private static <T extends Activity> T fromPrivacy(Activity home, int row) {
        PrivacyActivity privacy = fromMeTab(home, R.id.me_privacy);
        AppStarter.click(privacy, row);
        // The privacy row's click is recorded on the privacy screen, and its intent is built into
        // the target screen.
        return AppStarter.start(AppStarter.nextStarted(privacy));
    }

    @Test
    public void aNewNicknameIsKeptByTheServerAndShown() {
        Activity home = logIn();
        PersonalInformationActivity profile = fromMeTab(home, R.id.me_info);
        assertEquals("Alice", ((TextView) profile.findViewById(R.id.nick)).getText().toString());

        AppStarter.click(profile, R.id.linear_nick);
        // The editor's intent is kept so receiveResult can match the result to the request.
        Intent edit = shadowOf(profile).getNextStartedActivity();
        AlterNickSign editor = AppStarter.start(edit);
        AppStarter.type(editor, R.id.alter_edit, "Alice2");
        AppStarter.click(editor, R.id.right_commit);
        assertTrue(editor.isFinishing());
        // Handing the editor's result back updates the nickname shown on the profile, though
        // nothing is saved yet.
        shadowOf(profile).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Alice2", ((TextView) profile.findViewById(R.id.nick)).getText().toString());

        // Only this commit sends the changes to the server; the nickname is kept once the request
        // lands.
        AppStarter.click(profile, R.id.right_commit);
        Waits.until("the nickname kept", 10000, () -> "Alice2".equals(me.nickName));
        Waits.until("the profile closed", 10000, profile::isFinishing);
        assertEquals("Alice2", ToolsUtils.getUser().getName());

        // back on the home screen: the "me" tab shows the new nickname
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ShadowLooper.idleMainLooper();
        assertEquals("Alice2", ((TextView) home.findViewById(R.id.me_nick)).getText().toString());
    }

    @Test
    public void savingWithoutASignatureKeepsNone() {
        PersonalInformationActivity profile = fromMeTab(logIn(), R.id.me_info);
        AppStarter.click(profile, R.id.right_commit);
        Waits.until("the profile closed", 10000, profile::isFinishing);
        // A profile saved without a signature keeps an empty string, not null, both on the server
        // and on the phone.
        assertEquals("", me.sign);
        assertEquals("", ToolsUtils.getUser().getSign());
    }

    @Test
    public void aNewHeadImageIsUploadedAndKeptByTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInformationActivity profile = fromMeTab(logIn(), R.id.me_info);
        AppStarter.click(profile, R.id.linear_head);
        // The picker is started for a result, so its intent is read from the for-result queue and
        // routed back below.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "head.jpg");
        // Writes a small file at the path that the picked media entry points to.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // putIntentResult packs the media list into an intent the way the picker returns it.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(
                Collections.singletonList(new LocalMedia(photo.getPath(), 0, 1, "image/jpeg"))));

        AppStarter.click(profile, R.id.right_commit);
        // headUrl turns non-empty only after the upload and the save both land; the phone's user
        // then holds the same URL.
        Waits.until("the head image kept", 10000, () -> !me.headUrl.isEmpty());
        Waits.until("the profile closed", 10000, profile::isFinishing);
        assertEquals(me.headUrl, ToolsUtils.getUser().getHeadUrl());
    }

    @Test
    public void searchByPhoneTurnedOffIsKeptByTheServer() {
        Activity home = logIn();
        // A new user can be found by phone ("1") before the switch is touched.
        assertEquals("1", me.searchMobile);
        AddMeWaySwitchActivity ways = fromPrivacy(home, R.id.ll_add_me_way);
        Switch phone = ways.findViewById(R.id.sh_phone);
        assertTrue(phone.isChecked());

        // One click toggles the switch and sends the setting at once; there is no separate save.
        phone.performClick();
        Waits.until("the setting kept", 10000, () -> "0".equals(me.searchMobile));
        assertFalse(phone.isChecked());
        // The phone's saved user is updated on its own, so it gets its own wait.
        Waits.until("the setting saved on the phone", 10000, () -> "0".equals(ToolsUtils.getUser().getSearchMobile()));
        // 其它两项照旧
        assertEquals("1", me.newNotification);
    }

    @Test
    public void theChosenBurnTimeIsKept() {
        BurnSettingActivity burn = fromPrivacy(logIn(), R.id.ll_szslfhsj);
        // 30 s is the burn time chosen when nothing has been set.
        assertTrue(((android.widget.RadioButton) burn.findViewById(R.id.rb_30s)).isChecked());

        burn.findViewById(R.id.rb_90s).performClick();
        AppStarter.click(burn, R.id.ok);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The burn time is kept on the phone in seconds, read through SharedPreferencesUtils.
        assertEquals(90, SharedPreferencesUtils.getBurnDefaultTime(burn));
        // The screen finishes after a delay, so two seconds of looper time pass first.
        shadowOf(burn.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(burn.isFinishing());
    }
}
