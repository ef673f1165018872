/*
 * Drives A's transfer to B from start to end: A's transfer screen, the pay-password dialog, the
 * same createTransPerson call the chat makes with the screen's result, and B's detail screen. Each
 * test seeds two friends on the StubServer through payer, logs A in and always reads balances from
 * the server, never from a screen. The first test tries a wrong password before the right one and
 * then has B confirm. The second moves the server's money clock forward by EXPIRY_MILLIS before B
 * opens the detail, so the detail shows the returned-transfer hint instead of the confirm button.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.routes.MoneyRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.resultbean.beans.TransSendBean;
import vip.songzi.chat.uis.activities.MoneyTesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vip.songzi.chat.uis.activities.MoneyTesting.balance;
import static vip.songzi.chat.uis.activities.MoneyTesting.logIn;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;
import static vip.songzi.chat.uis.activities.MoneyTesting.tap;

/**
 * A transfers 20.00 to B from their chat (the transfer screen, then the chat sends what it returns); B
 * opens the transfer and confirms it: the money moves once. A wrong pay password is refused and nothing moves;
 * a transfer nobody confirms goes back to A after 24 hours.
 */
@RunWith(RobolectricTestRunner.class)
public class SimTransferJobTest {

    /**
     * A new StubServer for each test, stopped afterwards, so users, friendships and balances never
     * carry over from one test to the next.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** A's transfer screen, as the chat with B opens it; A types the amount and a note and taps "transfer". */
    private SimTransferPersonActivity transferScreen(Activity chat, Store.User b, String amount) {
        // The friend id travels as a string extra; b.id + "" turns the numeric id into that
        // string.
        Intent intent = new Intent(chat, SimTransferPersonActivity.class)
                .putExtra(SimTransferPersonActivity.PARAM_TRANS_FRIEND_ID, b.id + "");
        SimTransferPersonActivity screen = AppStarter.start(intent);
        TextView balanceText = screen.findViewById(R.id.tv_balance);
        // Typing only after the balance has loaded from the server avoids racing that load; "50"
        // matches the 50.00 both tests seed for A.
        Waits.until("A's balance", 10000, () -> balanceText.getText().toString().contains("50"));
        AppStarter.type(screen, R.id.money, amount);
        AppStarter.type(screen, R.id.message, "午饭");
        // The commit opens the pay-password dialog that payPassword then fills in.
        tap(screen, R.id.commit);
        return screen;
    }

    /**
     * Works on the most recently shown dialog, so it must follow the commit tap that opened the
     * pay-password dialog.
     */
    private static void payPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordInputView)).setText(password);
        tap(dialog.findViewById(R.id.pay_commit));
    }

    /** What the chat does with the screen's result: createTransPerson with the returned extras. */
    private static TransSendBean send(Intent result) {
        // Answer receives the asynchronous callback; await blocks until it arrives and parses it
        // as a TransSendBean.
        MoneyTesting.Answer sent = new MoneyTesting.Answer();
        // The four extras are passed on exactly as the screen put them into its result.
        ApiService.getInstance().createTransPerson(result.getStringExtra(SimTransferPersonActivity.PARAM_TRANS_FRIEND_ID),
                result.getStringExtra(SimTransferPersonActivity.PARAM_TRANS_AMOUNT),
                result.getStringExtra(SimTransferPersonActivity.PARAM_TRANS_MESSAGE),
                result.getStringExtra(SimTransferPersonActivity.PARAM_TRANS_PAY_PASSWORD), sent);
        return sent.await(TransSendBean.class);
    }

    @Test
    public void aTransfersTwentyToBWhoConfirmsIt() {
        // A starts with 50.00; B gets null as its balance argument and is checked at 0.00 below.
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        server.store().addFriends(a.id, b.id);

        Activity chat = logIn(a);
        SimTransferPersonActivity screen = transferScreen(chat, b, "20");
        // A wrong password first: the screen must stay open and show the refusal toast, and A must
        // still hold 50.00.
        payPassword("654321");
        Waits.until("the refusal", 10000, () -> screen.getString(R.string.pay_psd_verify_defeat).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("50.00", balance(server, a));

        // The same screen is committed again, so the refusal must have left it usable.
        tap(screen, R.id.commit);
        payPassword(MoneyTesting.PAY_PASSWORD);
        // The screen finishes only once the password is accepted; its result intent is then read
        // from its shadow.
        Waits.until("the transfer screen's result", 10000, screen::isFinishing);
        TransSendBean sent = send(shadowOf(screen).getResultIntent());
        // Code 1 means the transfer was made: A drops from 50.00 to 30.00, but B still holds 0.00
        // until the transfer is confirmed.
        assertEquals(1, sent.getCode());
        assertEquals("30.00", balance(server, a));
        assertEquals("0.00", balance(server, b));

        // Logging in as B makes B the app's user for the detail screen.
        Activity bChat = logIn(b);
        SimTransferDetailActivity.start(bChat, a.id + "", 1, sent.getData().getTransId());
        // start only records the intent on bChat; nextStarted picks it up and AppStarter.start
        // creates the activity.
        SimTransferDetailActivity detail = AppStarter.start(AppStarter.nextStarted(bChat));
        View affirm = detail.findViewById(R.id.affirm_receive);
        TextView amount = detail.findViewById(R.id.money);
        // Waiting for the loaded amount ensures the detail has its data before the button's
        // visibility is checked.
        Waits.until("the transfer", 10000, () -> "20.00".equals(amount.getText().toString()));
        assertEquals(View.VISIBLE, affirm.getVisibility());
        tap(affirm);
        Waits.until("the confirmation", 10000, () -> detail.getString(R.string.tips_trans_confirm_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(detail.getString(R.string.label_trans_success), ((TextView) detail.findViewById(R.id.state_title)).getText().toString());
        // After the confirmation B holds 20.00 and A still holds 30.00, so the money moved exactly
        // once.
        assertEquals("20.00", balance(server, b));
        assertEquals("30.00", balance(server, a));
    }

    @Test
    public void aTransferNobodyConfirmsGoesBackAfterADay() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        server.store().addFriends(a.id, b.id);
        Activity chat = logIn(a);
        SimTransferPersonActivity screen = transferScreen(chat, b, "20");
        payPassword(MoneyTesting.PAY_PASSWORD);
        Waits.until("the transfer screen's result", 10000, screen::isFinishing);
        TransSendBean sent = send(shadowOf(screen).getResultIntent());
        assertEquals("30.00", balance(server, a));

        // Moves the server's money clock by exactly the expiry, with no real waiting.
        MoneyTesting.money(server).passTime(MoneyRoutes.EXPIRY_MILLIS);
        Activity bChat = logIn(b);
        SimTransferDetailActivity.start(bChat, a.id + "", 1, sent.getData().getTransId());
        SimTransferDetailActivity detail = AppStarter.start(AppStarter.nextStarted(bChat));
        TextView hint = detail.findViewById(R.id.state_hint_receive_no);
        Waits.until("the refund", 10000, () -> detail.getString(R.string.tips_trans_back).equals(hint.getText().toString()));
        // Once the transfer has gone back, there is no confirm button, A holds 50.00 again and B
        // holds 0.00.
        assertEquals(View.GONE, detail.findViewById(R.id.affirm_receive).getVisibility());
        assertEquals("50.00", balance(server, a));
        assertEquals("0.00", balance(server, b));
    }
}
