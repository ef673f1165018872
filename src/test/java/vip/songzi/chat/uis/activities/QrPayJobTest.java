/*
 * Pays money between two stub-server users through the app's screens. The first test has B build a
 * receive code for 12.50 and decodes the code's bitmap with ZXing, as a scanner would. It then
 * gives PayActivity, as A, the text after the code's two-character prefix. The second test starts
 * PayActivity from a pay-request message, and A types the amount. In both, pay fills the latest
 * dialog's password field and commits; balances come from the store's ledger, so a refused
 * password must leave both as they were.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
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
 * B shows a receive code of 12.50 from the wallet the "me" tab opens; A scans it and pays with the pay
 * password: the money moves from A to B.
 * A wrong pay password is refused and nothing moves.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPayJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private static Dialog pay(Activity screen, String password) {
        // After bt_sure, the pay dialog is the latest dialog shown; the password is set straight
        // into its input view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordInputView)).setText(password);
        dialog.findViewById(R.id.pay_commit).performClick();
        // Runs the work that the commit click posted to the main looper.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** What a scanner reads in the code an image shows. */
    private static String read(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Pixels come row by row, w ints per row; a 300 x 300 code, for example, needs 90 000
        // ints.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries its
        // supported formats and throws when it finds no code.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void aScansBsReceiveCodeAndPaysIt() throws Exception {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        // B gets no deposit, so B starts at "0.00".
        Store.User b = payer(server, "13800000002", "Bob", null);

        // B's wallet (the "me" tab's wallet row): 收付款 opens the pay code; B turns to the receive code of 12.50
        MyWalletWXActivity wallet = WalletJobTest.walletOf(AppStarter.logIn(server, "13800000002", "secret1"));
        AppStarter.click(wallet, R.id.linear_getpay);
        QRcodeGetPayMoney codes = AppStarter.start(AppStarter.nextStarted(wallet));
        // The screen first shows the pay code; linear_getmoney switches it to the receive code,
        // and txt_set_money asks for an amount.
        AppStarter.click(codes, R.id.linear_getmoney);
        AppStarter.click(codes, R.id.txt_set_money);
        Intent asked = AppStarter.nextStarted(codes);
        SetAmoutActivity setAmount = AppStarter.start(asked);
        AppStarter.type(setAmount, R.id.ed_amout, "12.50");
        AppStarter.click(setAmount, R.id.bt_sure);
        // The amount screen's result goes back to the codes screen by hand, which redraws the code
        // with the amount.
        shadowOf(codes).receiveResult(asked, Activity.RESULT_OK, shadowOf(setAmount).getResultIntent());
        ImageView shown = codes.findViewById(R.id.qr_code);
        // The code is redrawn after the result, so the wait runs until the decoded text carries
        // the amount.
        Waits.until("the receive code of 12.50", 10000, () -> shown.getDrawable() != null && read(shown).contains("12.50"));
        assertEquals("收款码", ((TextView) codes.findViewById(R.id.pre_tv_title)).getText().toString());
        String qr = read(shown);

        // A scans it: the scan result opens the pay screen with what follows "c_"
        Activity home = logIn(a);
        // No scanner runs here; the intent carries what the scan result would, the decoded text
        // minus its first two characters.
        Intent scanned = new Intent(home, PayActivity.class).putExtra("money", qr.substring(2));
        PayActivity payScreen = AppStarter.start(scanned);
        TextView amount = payScreen.findViewById(R.id.tv_amount);
        // The amount shows as a leading space, the yen label, then the amount.
        assertEquals(" " + payScreen.getString(R.string.label_yen) + "12.50", amount.getText().toString());
        assertEquals("Bob", ((TextView) payScreen.findViewById(R.id.tv_discrible)).getText().toString());
        TextView balanceText = payScreen.findViewById(R.id.tv_balance);
        // The balance arrives from the server after the screen opens, so it gets a wait.
        Waits.until("A's balance", 10000, () -> balanceText.getText().toString().contains("50.00"));

        AppStarter.click(payScreen, R.id.bt_sure);
        // "654321" is not the pay password, so the server refuses it.
        pay(payScreen, "654321");
        Waits.until("the refusal", 10000, () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payScreen.isFinishing());
        // After the refusal, both ledgers are unchanged.
        assertEquals("50.00", balance(server, a));
        assertEquals("0.00", balance(server, b));

        AppStarter.click(payScreen, R.id.bt_sure);
        pay(payScreen, MoneyTesting.PAY_PASSWORD);
        Waits.until("the payment", 10000, payScreen::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        // 50.00 − 12.50 = 37.50 for A, and B goes from 0.00 to 12.50.
        assertEquals("37.50", balance(server, a));
        assertEquals("12.50", balance(server, b));
    }

    @Test
    public void aPayRequestWithoutAmountIsPaidToTheOneWhoAsked() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        logIn(a);
        // B asks A to pay (message 41) and leaves the amount to A
        ImMessage ask = new ImMessage();
        ask.setFromid(b.id);
        ask.setFromname("Bob");
        ask.setDestid(a.id);
        // Content "0" carries no amount, so PayActivity asks for one by starting
        // PayInPutMoneyActivity for a result.
        ask.setContent("0");
        PayActivity payScreen = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("topay", ask));
        // The request intent is kept so the typed amount can be handed back to it.
        Intent asked = shadowOf(payScreen).getNextStartedActivityForResult().intent;
        PayInPutMoneyActivity setAmount = AppStarter.start(asked);
        AppStarter.type(setAmount, R.id.ed_amout, "8");
        AppStarter.click(setAmount, R.id.bt_sure);
        shadowOf(payScreen).receiveResult(asked, shadowOf(setAmount).getResultCode(), shadowOf(setAmount).getResultIntent());

        AppStarter.click(payScreen, R.id.bt_sure);
        pay(payScreen, MoneyTesting.PAY_PASSWORD);
        Waits.until("the payment", 10000, payScreen::isFinishing);
        // 50.00 − 8 = 42.00 for A and 8.00 for B; the ledger shows two decimals even though "8"
        // was typed.
        assertEquals("42.00", balance(server, a));
        assertEquals("8.00", balance(server, b));
    }
}
