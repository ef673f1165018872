package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.resultbean.ResponseBaseBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static vip.songzi.chat.uis.activities.MoneyTesting.balance;
import static vip.songzi.chat.uis.activities.MoneyTesting.logIn;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;

/**
 * J32: B shows a receive code of 12.50; A scans it and pays with the pay password: the money moves from A to B.
 * A wrong pay password is refused and nothing moves.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPayJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private static Dialog pay(Activity screen, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordInputView)).setText(password);
        dialog.findViewById(R.id.pay_commit).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void aScansBsReceiveCodeAndPaysIt() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);

        // B's receive code, as the receive screen asks for it: "c_" + the server's data
        logIn(b);
        MoneyTesting.Answer code = new MoneyTesting.Answer();
        ApiService.getInstance().createReceive("12.50", code);
        String qr = "c_" + code.await(ResponseBaseBean.class).getData();

        // A scans it: the scan result opens the pay screen with what follows "c_"
        Activity home = logIn(a);
        Intent scanned = new Intent(home, PayActivity.class).putExtra("money", qr.substring(2));
        PayActivity payScreen = AppStarter.start(scanned);
        TextView amount = payScreen.findViewById(R.id.tv_amount);
        assertEquals(" " + payScreen.getString(R.string.label_yen) + "12.50", amount.getText().toString());
        assertEquals("Bob", ((TextView) payScreen.findViewById(R.id.tv_discrible)).getText().toString());
        TextView balanceText = payScreen.findViewById(R.id.tv_balance);
        Waits.until("A's balance", 10000, () -> balanceText.getText().toString().contains("50.00"));

        AppStarter.click(payScreen, R.id.bt_sure);
        pay(payScreen, "654321");
        Waits.until("the refusal", 10000, () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payScreen.isFinishing());
        assertEquals("50.00", balance(server, a));
        assertEquals("0.00", balance(server, b));

        AppStarter.click(payScreen, R.id.bt_sure);
        pay(payScreen, MoneyTesting.PAY_PASSWORD);
        Waits.until("the payment", 10000, payScreen::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("37.50", balance(server, a));
        assertEquals("12.50", balance(server, b));
    }
}
