/*
 * Drives a transfer between two accounts through TransferAccountsActivity and
 * AffirmReceiveTransferActivity, reading the server balances after each step. payPassword fills
 * the pay-password dialog that the commit button raises and presses its positive button. editIn
 * finds the dialog's text field by walking the view tree instead of using an id. A wrong password
 * must leave A at 50.00. The right one takes 20.00 from A at once, and B's balance rises only
 * after B confirms.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import vip.songzi.chat.entities.TransfreCreateEntivity;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vip.songzi.chat.uis.activities.MoneyTesting.balance;
import static vip.songzi.chat.uis.activities.MoneyTesting.logIn;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;

/**
 * A transfers 20.00 to B from their chat's transfer screen; a wrong pay password is refused and nothing
 * moves; B opens the transfer and confirms it, and the money arrives once.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private static void payPassword(String password) {
        // Takes the latest dialog shown anywhere, so it must be called right after the click that
        // raises the pay dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        editIn(dialog.getWindow().getDecorView()).setText(password);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the click, so the password check starts before the
        // test begins waiting.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first and returns the first EditText in child order. It returns null when the
     * tree holds none, and setText in payPassword would then throw a NullPointerException.
     */
    private static EditText editIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = editIn(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    @Test
    public void aTransfersTwentyToBWhoConfirmsIt() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        server.store().addFriends(a.id, b.id);

        Activity chat = logIn(a);
        // "destid" carries B's numeric id, the account that receives the transfer.
        TransferAccountsActivity screen = AppStarter.start(new Intent(chat, TransferAccountsActivity.class).putExtra("destid", b.id));
        TextView balanceText = screen.findViewById(R.id.tv_balance);
        // The balance is loaded from the server after the screen starts, so the test waits for A's
        // 50.00 to show before entering the amount.
        Waits.until("A's balance", 10000, () -> balanceText.getText().toString().contains("50.00"));
        AppStarter.type(screen, R.id.money, "20");
        AppStarter.type(screen, R.id.message, "午饭");

        AppStarter.click(screen, R.id.commit);
        payPassword("654321");
        Waits.until("the refusal", 10000, () -> screen.getString(R.string.pay_psd_approve_defeat).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Reads the server's record, not the screen, to show that nothing left A's account.
        assertEquals("50.00", balance(server, a));

        // The refusal left this screen open, so the same screen is reused and commit raises a
        // fresh pay dialog.
        AppStarter.click(screen, R.id.commit);
        payPassword(MoneyTesting.PAY_PASSWORD);
        Waits.until("the transfer", 10000, screen::isFinishing);
        // The screen finishes with result code 10. The TransfreCreateEntivity under
        // "transfreCreate" carries the transfer id that B's screen needs.
        assertEquals(10, shadowOf(screen).getResultCode());
        TransfreCreateEntivity sent = (TransfreCreateEntivity) shadowOf(screen).getResultIntent().getSerializableExtra("transfreCreate");
        assertEquals("30.00", balance(server, a));
        // 50.00 - 20.00 leaves 30.00 with A, while B still holds 0.00 until the confirmation.
        assertEquals("0.00", balance(server, b));

        Activity bChat = logIn(b);
        AffirmReceiveTransferActivity detail = AppStarter.start(new Intent(bChat, AffirmReceiveTransferActivity.class)
                .putExtra("transferId", sent.getId()).putExtra("type", 1));
        View affirm = detail.findViewById(R.id.affirm_receive);
        TextView amount = detail.findViewById(R.id.money);
        // The amount is filled in from the server as "￥ 20.00". The confirm button's visibility is
        // checked only after that, once the details have arrived.
        Waits.until("the transfer", 10000, () -> "￥ 20.00".equals(amount.getText().toString()));
        assertEquals(View.VISIBLE, affirm.getVisibility());
        AppStarter.click(detail, R.id.affirm_receive);
        Waits.until("the confirmation", 10000, () -> detail.getString(R.string.receive_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, shadowOf(detail).getResultCode());
        assertEquals("20.00", balance(server, b));
        // B gains exactly 20.00 and A stays at 30.00, so confirming moved the money once and did
        // not charge A again.
        assertEquals("30.00", balance(server, a));
    }
}
