/*
 * Exercises AA collections end to end using MoneyTesting's helpers: users with optional starting
 * balances, logins, taps, and Answer objects that block until an ApiService callback returns. A
 * creates the collection by passing what SendAAActivity returns on to createTransAA, as the group
 * chat would. B then opens SimTransferAADetailActivity with a TransferAABean built from the
 * created data and pays through the password dialog. Balances are read back from the server after
 * each payment.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.sim.contentbeans.TransferAABean;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.resultbean.beans.TransSendAABean;
import vip.songzi.chat.uis.activities.MoneyTesting;
import vip.songzi.chat.uis.activities.SendAAActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vip.songzi.chat.uis.activities.MoneyTesting.balance;
import static vip.songzi.chat.uis.activities.MoneyTesting.logIn;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;
import static vip.songzi.chat.uis.activities.MoneyTesting.tap;

/**
 * AA: A asks a group of three for 30.00 (the AA screen, then the group chat sends what it returns); B opens
 * the collection and pays 10.00 with the pay password, once.
 */
@RunWith(RobolectricTestRunner.class)
public class SimTransferAAJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void bPaysItsShareOfAsCollectionOnce() {
        Store.User a = payer(server, "13800000001", "Alice", null);
        // Only B is given a starting balance, 50.00, which covers a 10.00 share.
        Store.User b = payer(server, "13800000002", "Bob", "50.00");
        Store.User c = payer(server, "13800000003", "Carol", null);
        // A owns the group, and B and C are its two other members, which makes three people to
        // split between.
        Store.Group group = server.store().addGroup(a.id, "午饭", b.id, c.id);

        Activity chat = logIn(a);
        SendAAActivity aa = AppStarter.start(new Intent(chat, SendAAActivity.class));
        AppStarter.type(aa, R.id.ed_nums, "3");
        AppStarter.type(aa, R.id.ed_money, "30");
        // 30 split 3 ways is 10.0 per person, shown with the yuan suffix.
        assertEquals("10.0" + aa.getString(R.string.yuan), ((TextView) aa.findViewById(R.id.tv_amtmoney)).getText().toString());
        AppStarter.click(aa, R.id.sure_bt);
        // sure_bt ends the screen with a result intent; its discrible, money and nums extras go to
        // createTransAA unchanged, with the group's id and 2.
        Intent result = shadowOf(aa).getResultIntent();
        MoneyTesting.Answer created = new MoneyTesting.Answer();
        ApiService.getInstance().createTransAA(group.id + "", 2, result.getStringExtra("discrible"),
                result.getStringExtra("money"), result.getStringExtra("nums"), created);
        // await blocks until the callback answers, then parses the answer as a TransSendAABean.
        TransSendAABean.TransAABean sent = created.await(TransSendAABean.class).getData();
        TransferAABean bean = new TransferAABean();
        bean.setTransId(sent.getTransId());
        bean.setAmt(sent.getAmt());
        bean.setCounts(sent.getCounts());
        bean.setTotalAmt(sent.getTotalAmt());

        Activity bChat = logIn(b);
        SimTransferAADetailActivity.start(bChat, sent.getTransId() + "", "", "Alice", bean);
        SimTransferAADetailActivity detail = AppStarter.start(AppStarter.nextStarted(bChat));
        Button pay = detail.findViewById(R.id.sure_bt);
        View time = detail.findViewById(R.id.trans_aa_time);
        // The time row becoming visible is taken as the detail having loaded the collection from
        // the server.
        Waits.until("the collection", 10000, () -> time.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.pay_aa), pay.getText().toString());
        tap(pay);
        Waits.until("the pay dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordInputView)).setText(MoneyTesting.PAY_PASSWORD);
        tap(dialog.findViewById(R.id.pay_commit));
        Waits.until("the payment", 10000, () -> detail.getString(R.string.tips_trans_aa_pay_success).equals(ShadowToast.getTextOfLatestToast()));
        // B's 50.00 less the 10.00 share leaves 40.00, and A's balance rises to 10.00.
        assertEquals("40.00", balance(server, b));
        assertEquals("10.00", balance(server, a));

        MoneyTesting.Answer again = new MoneyTesting.Answer();
        // A second payment goes straight through ApiService with the same transId and B's payInfo,
        // bypassing the detail screen.
        ApiService.getInstance().transAAPay(sent.getTransId() + "", a.id + "", b.payInfo, "10", again);
        // The answer must not contain "code":1, and B's balance must stay at 40.00, so a share is
        // taken only once.
        assertFalse(again.await().contains("\"code\":1,"));
        assertEquals("40.00", balance(server, b));
    }

    @Test
    public void bShortOfMoneyRechargesAndThenPays() {
        Store.User a = payer(server, "13800000001", "Alice", null);
        // B's 5.00 is less than the 10.00 share, so paying must stop at a prompt first.
        Store.User b = payer(server, "13800000002", "Bob", "5.00");
        Store.User c = payer(server, "13800000003", "Carol", null);
        Store.Group group = server.store().addGroup(a.id, "午饭", b.id, c.id);
        // Only A's login matters here; the activity it returns is not used.
        logIn(a);
        MoneyTesting.Answer created = new MoneyTesting.Answer();
        // The same collection the first test builds through the AA screen: 30 over 3 people with
        // an empty description.
        ApiService.getInstance().createTransAA(group.id + "", 2, "", "30", "3", created);
        TransSendAABean.TransAABean sent = created.await(TransSendAABean.class).getData();
        // Only transId and amt are set on the bean here, unlike the first test.
        TransferAABean bean = new TransferAABean();
        bean.setTransId(sent.getTransId());
        bean.setAmt(sent.getAmt());

        Activity bChat = logIn(b);
        SimTransferAADetailActivity.start(bChat, sent.getTransId() + "", "", "Alice", bean);
        SimTransferAADetailActivity detail = AppStarter.start(AppStarter.nextStarted(bChat));
        View time = detail.findViewById(R.id.trans_aa_time);
        Waits.until("the collection", 10000, () -> time.getVisibility() == View.VISIBLE);
        tap(detail, R.id.sure_bt);
        Waits.until("the recharge prompt", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The prompt is dismissed so the next dialog check cannot see it as still showing.
        ShadowDialog.getLatestDialog().dismiss();

        // B recharges (the stand-in's deposit) and comes back to pay
        MoneyTesting.money(server).deposit(b.id, "45.00");
        tap(detail, R.id.sure_bt);
        // Requiring passwordInputView tells the pay dialog apart from another recharge prompt,
        // which would also be showing but has no password field.
        Waits.until("the pay dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView) != null);
    }
}
