/*
 * Walks the vanity-number purchase through the kinds list, the numbers of the chosen kind, and the
 * pay-type screen. Each next intent is taken with nextStarted and started explicitly. row waits
 * until the adapter covers the position and a view holder is bound for it before returning that
 * holder. After WeChat is chosen, the test reads the order held by the money routes and checks its
 * channel, subject and unpaid state. It also checks that the user's number is unchanged, both on
 * the server and in the app's saved user.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.routes.MoneyRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vip.songzi.chat.uis.activities.MoneyTesting.logIn;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;

/**
 * From account security, pick a kind of vanity number, pick a number of that kind and pay for it with
 * WeChat: the order is made for that number and price, and, the WeChat stand-in never paying, the number stays
 * the user's old one.
 */
@RunWith(RobolectricTestRunner.class)
public class VanityNumberJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Both conditions are needed. The item count shows the data has arrived, and a non-null holder
     * shows the row is laid out, which performClick and findViewById rely on.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        Waits.until("the list", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aNumberOfTheChosenKindIsOrderedButNotPaid() {
        Store.User me = payer(server, "13800000001", "Alice", null);
        // Read before any step, so the final checks compare against the number the user had at
        // login.
        String oldNumber = me.IMNo;
        android.app.Activity home = logIn(me);

        // account security opens the kinds with type 1 (a number for the logged-in user)
        LiangSelecterSortActivity kinds = AppStarter.start(new Intent(home, LiangSelecterSortActivity.class).putExtra("type", 1));
        RecyclerView kindList = kinds.findViewById(R.id.recycler_view);
        // Selects the second row, position 1, whose label the next line requires to be ABAB.
        row(kindList, 1).itemView.performClick();
        assertEquals("ABAB", ((TextView) row(kindList, 1).itemView.findViewById(R.id.txt_name)).getText().toString());
        AppStarter.click(kinds, R.id.ok);

        LiangSelecterIMActivity numbers = AppStarter.start(AppStarter.nextStarted(kinds));
        RecyclerView numberList = numbers.findViewById(R.id.recycler_view);
        String shown = ((TextView) row(numberList, 0).itemView.findViewById(R.id.txt_name)).getText().toString();
        // The pattern requires an 8 followed by two digits that then repeat, plus the price. For
        // "81212（￥：88）", substring(0, 5) below gives "81212".
        assertTrue(shown, shown.matches("8(\\d)(\\d)\\1\\2（￥：\\d+）"));
        String number = shown.substring(0, 5);
        row(numberList, 0).itemView.findViewById(R.id.txt_buy).performClick();

        LiangSelecterPayTypeActivity pay = AppStarter.start(AppStarter.nextStarted(numbers));
        // Only the price prefix is checked, because the digits depend on which number the server
        // listed first.
        assertTrue(((TextView) pay.findViewById(R.id.txt_price)).getText().toString().startsWith("￥："));
        AppStarter.click(pay, R.id.register);

        MoneyRoutes.Money money = MoneyTesting.money(server);
        // Polls until the pay tap has reached the server and an order is recorded.
        Waits.until("the order", 10000, () -> !money.orders.isEmpty());
        // Exactly one order is expected, so the first value taken from the map is that order.
        MoneyRoutes.Order order = money.orders.values().iterator().next();
        assertEquals("wxpay", order.channel);
        assertEquals("靓号 " + number, order.subject);
        assertFalse(order.paid);
        // The order is unpaid, so the server record and the app's cached user both keep the number
        // read at the start.
        assertEquals(oldNumber, server.store().user(me.id).IMNo);
        assertEquals(oldNumber, ToolsUtils.getUser().getIMNo());
    }
}
