/*
 * Runs real-name verification against the stub server. Each test logs in and opens
 * AutoCheckActvity through the me tab with ServicesTesting.fromTab. fillInAndSend types the
 * fields, asks for the SMS code, answers three photo-picker requests with files from a temporary
 * folder, and presses verify. The upload then sits in a started ChatAsynIntentService, which the
 * tests build and run by hand. Its outcome is read from the user's stored extras on the server and
 * from toasts. One test replaces the uploadImage answer with a refusal, and another clears the
 * stored phone first.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stubserver.Store;
import stubserver.StubServer;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name verification: from the "me" tab an unverified user reaches AutoCheckActvity; name, ID number, own
 * phone, the SMS code and three ID photos sent, the server holds the request for review, and the "me" tab then
 * says it is under review.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest {

    /**
     * Each test gets a fresh server. The TemporaryFolder below holds the photo files and is
     * removed after each test.
     */
    @Rule
    public final TestServer server = new TestServer();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aVerificationIsSentWithThreePhotosAndAwaitsReview() throws Exception {
        Store.User alice = AppStarter.addUser(server, "13800000094", "secret1", "Alice");
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage are granted before log-in, so no permission request stands between a
        // slot tap and the picker request fillInAndSend reads.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppStarter.logIn(server, "13800000094", "secret1");
        AutoCheckActvity check = AppStarter.start(ServicesTesting.fromTab(home, R.id.set_layout, R.id.me_real_name));

        fillInAndSend(check);

        // the photos go up in ChatAsynIntentService
        Intent upload = shadowOf(app).getNextStartedService();
        // Robolectric only records started services. The recorded intent must name
        // ChatAsynIntentService, and the test builds it and calls handleIntent on this thread.
        assertEquals(ChatAsynIntentService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildIntentService(ChatAsynIntentService.class, upload).create().handleIntent();
        // The screen finishing marks the send as done. The server's extras for Alice then hold
        // exactly the name and ID number typed in fillInAndSend.
        Waits.until("the verification sent", 10000, check::isFinishing);
        assertEquals("1", alice.extra.get("isAuth"));
        assertEquals("张三", alice.extra.get("realName"));
        assertEquals("110101199003074514", alice.extra.get("idNo"));

        // Pending main-thread work is run so the me tab has the new state before its row is tapped
        // again.
        ShadowLooper.idleMainLooper();
        AppStarter.click(home, R.id.me_real_name);
        // The second tap on the me row now shows the shenghe_ing toast, and the test polls for it.
        Waits.until("under review", 10000, () -> home.getString(R.string.shenghe_ing).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void photosTheServerRefusesSayTheUploadFailed() throws Exception {
        Store.User alice = AppStarter.addUser(server, "13800000094", "secret1", "Alice");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppStarter.logIn(server, "13800000094", "secret1");
        AutoCheckActvity check = AppStarter.start(ServicesTesting.fromTab(home, R.id.set_layout, R.id.me_real_name));
        // the server answers the upload over HTTP 200 with a refusal (code -1)
        server.get().api("uploadImage", r -> StubServer.fail("图片太大"));

        fillInAndSend(check);

        // The same manual run of the intent service as above, here without checking the class
        // first.
        Robolectric.buildIntentService(ChatAsynIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // The failure shows only as this toast. The screen stays open, and no isAuth is stored for
        // Alice.
        Waits.until("the failure told", 10000, () -> "图片上传失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        assertEquals(null, alice.extra.get("isAuth"));
    }

    /** Fills in Alice's name, id number, phone and code, picks the three photos and presses "verify". */
    private void fillInAndSend(AutoCheckActvity check) throws Exception {
        AppStarter.type(check, R.id.username_ed, "张三");
        AppStarter.type(check, R.id.idcard, "110101199003074514");
        AppStarter.type(check, R.id.phone_number, "13800000094");
        // The code is requested before it is typed. Store.SMS_CODE is the value the stub server
        // hands out.
        AppStarter.click(check, R.id.get_sign);
        AppStarter.type(check, R.id.auth_code, Store.SMS_CODE);
        // Each slot starts the picker for a result. The result is answered with a one-item list in
        // PictureSelector's format.
        int[] slots = {R.id.ll_image_1, R.id.ll_image_2, R.id.ll_image_3};
        for (int i = 0; i < slots.length; i++) {
            AppStarter.click(check, slots[i]);
            ShadowActivity.IntentForResult picker = shadowOf(check).getNextStartedActivityForResult();
            // The names are id0.jpg to id2.jpg. TemporaryFolder.newFile throws if the name already
            // exists, so each slot needs its own name.
            File photo = dir.newFile("id" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A small file with content is written so that the path handed back points at a
                // real, non-empty file.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            LocalMedia media = new LocalMedia(photo.getPath(), 0, 1, "image/jpeg");
            // The compressed path is set to the same file, so whichever path the screen uploads
            // resolves.
            media.setCompressPath(photo.getPath());
            shadowOf(check).receiveResult(picker.intent, Activity.RESULT_OK,
                    PictureSelector.putIntentResult(Collections.singletonList(media)));
        }
        // Verify is pressed only after all three slots hold a photo.
        AppStarter.click(check, R.id.docheck);
    }

    /**
     * A user whose stored mobile is null must still be able to ask for the code by typing the
     * phone number.
     */
    @Test
    public void aUserWithNoStoredPhoneGetsTheCode() {
        AppStarter.addUser(server, "13800000095", "secret1", "Bob");
        Activity home = AppStarter.logIn(server, "13800000095", "secret1");
        // The locally saved user is changed and saved again before the screen opens, so the screen
        // starts with no stored phone.
        UserEntivity me = ToolsUtils.getUser();
        me.setMobile(null);
        me.save();
        AutoCheckActvity check = AppStarter.start(ServicesTesting.fromTab(home, R.id.set_layout, R.id.me_real_name));
        AppStarter.type(check, R.id.phone_number, "13800000095");
        AppStarter.click(check, R.id.get_sign);
        // A disabled get_sign button after the tap is the sign that the request was taken.
        assertFalse(check.findViewById(R.id.get_sign).isEnabled());
    }
}
