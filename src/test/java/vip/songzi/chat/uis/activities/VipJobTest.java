/*
 * Checks buying a month of VIP end to end against the test server. A user with 50.00 opens the
 * member centre and picks the one-month plan. A wrong and then the right pay password go through
 * the same pay dialog. The server balance, the cached user's VIP flag and a fresh centre after a
 * new log-in are then checked in turn. payPassword drives whichever dialog was shown last, so it
 * must run only after the confirm button has opened the pay dialog.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.fragments.VipFragment;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static vip.songzi.chat.uis.activities.MoneyTesting.balance;
import static vip.songzi.chat.uis.activities.MoneyTesting.logIn;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;

/**
 * A, not yet a member, opens a month of VIP (shown at 10.00) from the member centre with the pay password:
 * 10.00 is taken and, after a new log-in, the centre shows the membership; a wrong pay password is refused and
 * nothing moves.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Fills the latest dialog's password field and commits. Idling the main looper afterwards runs
     * the click's posted work before the caller starts waiting.
     */
    private static void payPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordInputView)).setText(password);
        dialog.findViewById(R.id.pay_commit).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMonthOfVipIsPaidWithThePayPassword() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Activity home = logIn(a);

        BuyVipActivity centre = AppStarter.start(new Intent(home, BuyVipActivity.class));
        assertEquals(centre.getString(R.string.diamond_vip_not_vip), ((TextView) centre.findViewById(R.id.tv_valid_time)).getText().toString());
        // the VIP tab (the diamond tab beside it has the same rows)
        View vipTab = null;
        // Scans every attached fragment and keeps the view of the last VipFragment found. If none
        // is attached, vipTab stays null and the next lookup throws.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipFragment) {
                vipTab = f.getView();
            }
        }
        // each plan shows its price before anything is paid
        ViewGroup month = vipTab.findViewById(R.id.ll_month1);
        // Child 1 of the plan row holds the price, prefixed by the currency label.
        assertEquals(centre.getString(R.string.label_yen) + "10.00", ((TextView) month.getChildAt(1)).getText().toString());
        month.performClick();
        ShadowLooper.idleMainLooper();
        View sure = vipTab.findViewById(R.id.tv_sure);
        sure.performClick();
        ShadowLooper.idleMainLooper();
        // Wrong password first: the refusal toast must appear, the centre must stay open and the
        // server balance must still read 50.00.
        payPassword("654321");
        Waits.until("the refusal", 10000, () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(centre.isFinishing());
        assertEquals("50.00", balance(server, a));

        // The refused dialog is still the latest one, so the right password goes into it; 50.00
        // minus the 10.00 plan leaves 40.00.
        payPassword(MoneyTesting.PAY_PASSWORD);
        Waits.until("the membership", 10000, centre::isFinishing);
        assertEquals("40.00", balance(server, a));
        assertEquals("1", ToolsUtils.getUser().getUserSetting().getIsvip());

        // a new log-in brings the membership back from the server
        home = logIn(a);
        BuyVipActivity again = AppStarter.start(new Intent(home, BuyVipActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_vip).getVisibility());
        // The valid-time string formatted with an empty argument and trimmed gives its bare label.
        // Cutting the shown text at its first space drops the expiry that follows, so only the
        // label is compared.
        assertEquals(again.getString(R.string.diamond_vip_valid_time, "").trim(),
                ((TextView) again.findViewById(R.id.tv_valid_time)).getText().toString().replaceAll(" .*", ""));
    }
}
