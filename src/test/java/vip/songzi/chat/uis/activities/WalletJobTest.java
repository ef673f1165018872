/*
 * Exercises the wallet reached from the "me" tab. The first test has the server move 12.50 out of
 * a 50.00 account before log-in. It then reads the balance screen and the details list and starts
 * a recharge of 20, checking that the server keeps one unpaid order and an unchanged balance. The
 * second marks the user as verified on the server and binds a card on the add screen after one
 * refused number. It then reloads the card list by pausing and resuming its controller. Each
 * screen is started from the intent the previous one requested, so the clicks must come in this
 * order.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import stubserver.Store;
import stubserver.routes.MoneyRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vip.songzi.chat.uis.activities.MoneyTesting.balance;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;

/**
 * The "me" tab's wallet shows the balance and its details (newest first); a WeChat recharge of 20 makes an
 * order that the WeChat stand-in never pays, so the balance stays. A verified user binds a bank card (a wrong number
 * is refused with the server's reason) and the card list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The wallet the "me" tab's wallet row opens. */
    static MyWalletWXActivity walletOf(Activity home) {
        // Taps the wallet row under the tab whose id is set_layout and starts the activity that
        // tap requested.
        return AppStarter.start(ServicesTesting.fromTab(home, R.id.set_layout, R.id.me_wallet));
    }

    /** The balance (零钱) the wallet's 零钱 row opens. */
    private static MyWalletActivity changeOf(Activity home) {
        // Opens the wallet, taps its balance row and starts the screen that tap requested; both
        // tests begin from here.
        MyWalletWXActivity wallet = walletOf(home);
        AppStarter.click(wallet, R.id.linear_money);
        return AppStarter.start(AppStarter.nextStarted(wallet));
    }

    @Test
    public void theDetailsShowEachMovementAndARechargeStaysUnpaid() throws Exception {
        Store.User me = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        // The payment is made before log-in, so the screens read 50.00 - 12.50 = 37.50 straight
        // from the server.
        MoneyTesting.money(server).pay(me.id, b.id, new BigDecimal("12.50"));
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");

        MyWalletActivity wallet = changeOf(home);
        TextView balanceText = wallet.findViewById(R.id.txt_balance);
        Waits.until("the balance", 10000, () -> "37.50".equals(balanceText.getText().toString()));

        AppStarter.click(wallet, R.id.ok);
        MyWalletDetailsActivity details = AppStarter.start(AppStarter.nextStarted(wallet));
        ListView list = details.findViewById(R.id.list_view);
        // Exactly two rows are expected, newest first: the outgoing 12.50 at position 0 and the
        // opening 50.00 below it.
        Waits.until("the details", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("-12.50", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.money)).getText().toString());
        assertEquals("+50.00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.money)).getText().toString());

        // The balance screen is still alive under the details screen, so the recharge button is
        // clicked on it.
        AppStarter.click(wallet, R.id.btn_recharge);
        SelectRechargeTypeActivity type = AppStarter.start(AppStarter.nextStarted(wallet));
        AppStarter.click(type, R.id.next);
        RechargeActivity recharge = AppStarter.start(AppStarter.nextStarted(type));
        AppStarter.type(recharge, R.id.money, "20");
        AppStarter.click(recharge, R.id.next);

        MoneyRoutes.Money money = MoneyTesting.money(server);
        // The recharge flow only creates an order, and nothing in the test pays it, so it stays
        // unpaid and the balance remains 37.50. It is the only order, so the first value is the
        // one just made.
        Waits.until("the order", 10000, () -> !money.orders.isEmpty());
        MoneyRoutes.Order order = money.orders.values().iterator().next();
        assertEquals("wxpay", order.channel);
        assertEquals("20.00", order.amount.toPlainString());
        assertFalse(order.paid);
        assertEquals("37.50", balance(server, me));
    }

    @Test
    public void aVerifiedUserBindsACardAndTheListShowsIt() {
        Store.User me = payer(server, "13800000001", "Alice", null);
        // 实名认证 passed, as the server keeps it
        me.extra.put("isAuth", "1");
        me.extra.put("realName", "张三");
        MyWalletActivity wallet = changeOf(AppStarter.logIn(server, "13800000001", "secret1"));
        AppStarter.click(wallet, R.id.linear_bank_card);
        // Built through a controller instead of started directly, so the test can pause and resume
        // it later.
        ActivityController<BankCardListActivity> cards = Robolectric.buildActivity(BankCardListActivity.class,
                AppStarter.nextStarted(wallet)).setup();
        AppStarter.click(cards.get(), R.id.ok);
        BankCardAddActivity add = AppStarter.start(AppStarter.nextStarted(cards.get()));
        assertEquals("张三", ((TextView) add.findViewById(R.id.txt_name)).getText().toString());

        // A four-digit number is refused by the server; its reason shows as a toast and the add
        // screen stays open.
        AppStarter.type(add, R.id.edit_cardNum, "1234");
        AppStarter.click(add, R.id.butn_next);
        Waits.until("the refusal", 10000, () -> "银行卡号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        AppStarter.type(add, R.id.edit_cardNum, "6222020200112233445");
        AppStarter.click(add, R.id.butn_next);
        Waits.until("the card bound", 10000, add::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // back on the list
        cards.pause().resume();
        RecyclerView list = cards.get().findViewById(R.id.recycler_view);
        Waits.until("the card listed", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Idles the main looper 100 ms more so the RecyclerView has laid out its first row before
        // getChildAt(0) reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("6222020200112233445", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }
}
