package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubserver.Store;
import stubserver.routes.MoneyRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static vip.songzi.chat.uis.activities.MoneyTesting.balance;
import static vip.songzi.chat.uis.activities.MoneyTesting.logIn;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;

/**
 * J29: the wallet shows the balance and its details (newest first); a WeChat recharge of 20 makes an order that
 * the WeChat stand-in never pays, so the balance stays.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theDetailsShowEachMovementAndARechargeStaysUnpaid() throws Exception {
        Store.User me = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        MoneyTesting.money(server).pay(me.id, b.id, new BigDecimal("12.50"));
        Activity home = logIn(me);

        // the "me" tab's wallet row
        MyWalletActivity wallet = AppStarter.start(new Intent(home, MyWalletActivity.class));
        TextView balanceText = wallet.findViewById(R.id.txt_balance);
        Waits.until("the balance", 10000, () -> "37.50".equals(balanceText.getText().toString()));

        AppStarter.click(wallet, R.id.ok);
        MyWalletDetailsActivity details = AppStarter.start(AppStarter.nextStarted(wallet));
        ListView list = details.findViewById(R.id.list_view);
        Waits.until("the details", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("-12.50", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.money)).getText().toString());
        assertEquals("+50.00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.money)).getText().toString());

        AppStarter.click(wallet, R.id.btn_recharge);
        SelectRechargeTypeActivity type = AppStarter.start(AppStarter.nextStarted(wallet));
        AppStarter.click(type, R.id.next);
        RechargeActivity recharge = AppStarter.start(AppStarter.nextStarted(type));
        AppStarter.type(recharge, R.id.money, "20");
        AppStarter.click(recharge, R.id.next);

        MoneyRoutes.Money money = MoneyTesting.money(server);
        Waits.until("the order", 10000, () -> !money.orders.isEmpty());
        MoneyRoutes.Order order = money.orders.values().iterator().next();
        assertEquals("wxpay", order.channel);
        assertEquals("20.00", order.amount.toPlainString());
        assertFalse(order.paid);
        assertEquals("37.50", balance(server, me));
    }
}
