/*
 * Runs the scanner's album path twice on one open screen. First a plain white picture must raise
 * the scan-failure toast and leave the screen running. Then a PNG of a code drawn by
 * EncodingHandler for "a_" plus B's id must finish the screen with RESULT_SCAN_OK and that same
 * text under "destid". png writes each bitmap into the rule's temporary folder, and pickFromAlbum
 * answers the scanner's ACTION_PICK request with that file's Uri. The blank picture goes first, so
 * the refusal is checked on a screen that has not yet finished.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.zxing.encode.EncodingHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vip.songzi.chat.uis.activities.MoneyTesting.logIn;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;

/**
 * Scan: the home screen's "scan" opens the scanner (ScanMode 512); a picture from the album holding B's
 * card code (as the QR screen draws it) is read and handed back with result 256 and the code's text; a picture
 * without a code is refused and the scanner stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * PNG is lossless, so the code's modules are written exactly and the quality argument of 100
     * has no effect. The file sits in the TemporaryFolder, which the rule removes after the test.
     */
    private File png(String name, Bitmap bitmap) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Checks that the album button started an ACTION_PICK for a result. It then returns RESULT_OK
     * with the picture's file Uri as the data, as a gallery would, so the scanner's result
     * handling runs from receiveResult.
     */
    private static void pickFromAlbum(CommonScanActivity scanner, File picture) {
        AppStarter.click(scanner, R.id.scan_album);
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void theCardCodeInAnAlbumPictureIsReadAndHandedBack() throws Exception {
        Store.User me = payer(server, "13800000001", "Alice", null);
        Store.User b = payer(server, "13800000002", "Bob", null);
        Activity home = logIn(me);
        CommonScanActivity scanner = AppStarter.start(new Intent(home, CommonScanActivity.class).putExtra("ScanMode", 512));

        // A 300x300 picture that is all white. It is a readable image but holds no code, so the
        // scanner has to refuse it.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        pickFromAlbum(scanner, png("blank.png", blank));
        Waits.until("the refusal", 10000, () -> scanner.getString(R.string.scan_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must not end the screen, or the second pick below would be delivered to a
        // finished activity.
        assertFalse(scanner.isFinishing());

        // 400 is the size passed to create2Code. The encoded text "a_" plus B's id is exactly what
        // the returned "destid" must equal.
        pickFromAlbum(scanner, png("card.png", EncodingHandler.create2Code("a_" + b.id, 400)));
        Waits.until("the code read", 10000, scanner::isFinishing);
        assertEquals(CommonScanActivity.RESULT_SCAN_OK, shadowOf(scanner).getResultCode());
        assertEquals("a_" + b.id, shadowOf(scanner).getResultIntent().getStringExtra("destid"));
    }
}
