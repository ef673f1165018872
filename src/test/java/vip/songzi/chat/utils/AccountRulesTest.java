/*
 * Calls the account helpers directly under Robolectric, with no server:
 * JudgeIDCard.IDCardValidate, the ToolsUtils phone and version helpers, GetDeviceid.id, and
 * PersimmionsUtils. The permission test builds a real activity so its shadow can grant permissions
 * and record system requests. It writes every listener callback into a list as a string, so both
 * the order and the codes can be asserted.
 */
package vip.songzi.chat.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the account screens rest on: the ID card check of real-name verification, the phone rule of
 * the SMS code buttons, the version comparison behind the update prompt, the device id the PC log-in
 * check uses, and the runtime-permission round trip of PersimmionsUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void idCardsAreCheckedForLengthDigitsDateAreaAndCheckDigit() throws Exception {
        // An empty result means the number is valid. The final check character X is accepted in
        // either case, and the 15-digit form passes too.
        assertEquals("", JudgeIDCard.IDCardValidate("11010519491231002X"));
        assertEquals("", JudgeIDCard.IDCardValidate("11010519491231002x"));
        assertEquals("", JudgeIDCard.IDCardValidate("110105491231002"));
        // This is the valid number with its last character changed from X to 1. Only the check
        // digit differs, so the check digit is what rejects it.
        assertEquals("身份证无效，不是合法的身份证号码", JudgeIDCard.IDCardValidate("110105194912310021"));
        // Sixteen characters fail the length rule before any other rule is tried.
        assertEquals("身份证号码长度应该为15位或18位。", JudgeIDCard.IDCardValidate("1101051949123100"));
        assertEquals("身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。", JudgeIDCard.IDCardValidate("11010519491231A02X"));
        // Only the leading area code differs from the valid number, so the area rule is what
        // fails.
        assertEquals("身份证地区编码错误。", JudgeIDCard.IDCardValidate("99010519491231002X"));
        // A month of 13 does not produce a message; the validator throws ParseException instead.
        // If the call returns normally, the AssertionError on the next line fails the test.
        try {
            JudgeIDCard.IDCardValidate("110105194913310028");
            throw new AssertionError("month 13 passed");
        } catch (java.text.ParseException expected) {
            // the date is not a date: the caller's catch keeps the form open
        }
    }

    @Test
    public void phonesAreElevenDigitsStartingWithOneThenThreeToNine() {
        // Both entry points follow the same rule.
        assertTrue(ToolsUtils.isMobile("13800000001"));
        assertTrue(ToolsUtils.isMobileNO("19912345678"));
        // A second digit of 2 is refused, as are ten digits, a country prefix and null. Null gives
        // false rather than an exception.
        assertFalse(ToolsUtils.isMobile("12800000001"));
        assertFalse(ToolsUtils.isMobile("1380000000"));
        assertFalse(ToolsUtils.isMobile("+8613800000001"));
        assertFalse(ToolsUtils.isMobile(null));
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // Parts are compared as numbers, not as text. 18 beats 17, and 1.1 beats 1.0.17 already at
        // the second part.
        assertEquals(1, ToolsUtils.compareVersion("1.0.18", "1.0.17"));
        assertEquals(1, ToolsUtils.compareVersion("1.1", "1.0.17"));
        assertEquals(0, ToolsUtils.compareVersion("1.0.17", "1.0.17"));
        // A missing trailing part counts as zero, so 1.0 equals 1.0.0.
        assertEquals(0, ToolsUtils.compareVersion("1.0", "1.0.0"));
        // 9 is less than 17 as a number, even though "9" sorts after "17" as text.
        assertEquals(-1, ToolsUtils.compareVersion("1.0.9", "1.0.17"));
        // The test application reports version 1.0.17, the same value the comparisons above use.
        assertEquals("1.0.17", ToolsUtils.getVersion(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theDeviceIdIsMadeOnceAndKept() {
        String first = GetDeviceid.id(RuntimeEnvironment.getApplication());
        // The id is 32 characters long. The second call returns the same value, so the id is kept
        // after it is first made rather than made again.
        assertEquals(32, first.length());
        assertEquals(first, GetDeviceid.id(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void permissionsAreAskedForOnlyWhenMissingAndTheAnswerComesBackWithTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        PersimmionsUtils utils = new PersimmionsUtils(activity, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int code) {
                calls.add("ok " + code);
            }

            @Override
            public void OnPersimmionsFail(int code, int requestCode, String permission) {
                calls.add("no " + code + " " + permission);
            }
        });
        // Camera is already granted, so code 4 succeeds at once, without any system request.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        utils.getPersimmions(4, Manifest.permission.CAMERA);
        assertEquals("ok 4", calls.get(0));

        // Record-audio is missing, so no callback fires yet. The request goes to the system under
        // SDK_PERMISSION_REQUEST_UTIL, and the caller's code 5 waits for the answer.
        utils.getPersimmions(5, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals(1, calls.size());
        assertEquals(PersimmionsUtils.SDK_PERMISSION_REQUEST_UTIL, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The answer is fed back by hand, as an activity would forward it. A denial reports
        // failure with code 5 and the denied permission.
        utils.onRequestPermissionsResult(PersimmionsUtils.SDK_PERMISSION_REQUEST_UTIL,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("no 5 " + Manifest.permission.RECORD_AUDIO, calls.get(1));
        // A later grant under the same request code reports success for 5, so the waiting code is
        // still held after a denial.
        utils.onRequestPermissionsResult(PersimmionsUtils.SDK_PERMISSION_REQUEST_UTIL,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("ok 5", calls.get(2));
    }
}
