package vip.songzi.chat.uis.panel;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;
import stubserver.routes.LegacyChatRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.activities.MoneyTesting;
import vip.songzi.chat.uis.beans.PariseListEntivity;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J20 praise and tip a message of a group chat (RewardPanel, opened on a message of the older group chat): a praise
 * is recorded once (a second one is refused on the screen); a tip asks the amount and the pay password and moves
 * the money from the giver to the message's sender. The panel is opened on the screen the log-in leads to, on a
 * message Bob sent to the group, as the group chat opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User alice;
    private Store.User bob;
    private Store.Group group;
    private ImMessage message;
    private Activity screen;
    private final AtomicInteger updates = new AtomicInteger();

    @Before
    public void logInWithBobsMessage() {
        alice = MoneyTesting.payer(server, "13800000021", "Alice", "50");
        bob = MoneyTesting.payer(server, "13800000022", "Bob", null);
        group = server.store().addGroup(bob.id, "同事", alice.id);
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("fromId", String.valueOf(bob.id));
        sent.put("destId", String.valueOf(group.id));
        sent.put("fromType", 2);
        sent.put("messageType", 34);
        sent.put("msgId", "m-bob-1");
        sent.put("content", "{\"msgString\":\"周末聚餐\"}");
        server.store().receiversOf(bob.id, sent);

        screen = AppStarter.logIn(server, "13800000021", "secret1");
        message = ToolsUtils.getTbub(1, 1, 0, 0, "m-bob-1", bob.id, 2, group.id, "{\"msgString\":\"周末聚餐\"}", 34,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, "", group.id + "__" + bob.id, 0, "");
    }

    private RewardPanel panel() {
        return new RewardPanel(screen, message, String.valueOf(group.id), arg -> updates.incrementAndGet());
    }

    private Dialog waitForDialog(int viewId) {
        Dialog[] dialog = new Dialog[1];
        Waits.until("a dialog with " + screen.getResources().getResourceEntryName(viewId), 10000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(viewId) != null) {
                dialog[0] = d;
                return true;
            }
            return false;
        });
        return dialog[0];
    }

    @Test
    public void aMessageIsPraisedOnce() {
        LegacyChatRoutes.Kept kept = LegacyChatRoutes.of(server.get());
        panel().getPariseStat(1);
        Waits.until("the praise is recorded", 10000, () -> updates.get() == 1);
        assertTrue(kept.praises.contains(alice.id + ":m-bob-1"));
        List<PariseListEntivity> local = PariseListEntivity.find(PariseListEntivity.class, "reward_id=?", "m-bob-1");
        assertEquals(1, local.size());

        panel().getPariseStat(1);
        Waits.until("the second praise is refused", 10000,
                () -> screen.getString(R.string.prise_send).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, kept.praises.size());
        assertEquals(1, updates.get());
    }

    @Test
    public void aTipMovesTheMoneyToTheSender() {
        panel().getPariseStat(2);
        Dialog amount = waitForDialog(R.id.et_input_reward);
        ((EditText) amount.findViewById(R.id.et_input_reward)).setText("5");
        amount.findViewById(R.id.tv_reward_send).performClick();
        ShadowLooper.idleMainLooper();

        Dialog pay = waitForDialog(R.id.pay_commit);
        ((EditText) pay.findViewById(R.id.passwordInputView)).setText(MoneyTesting.PAY_PASSWORD);
        pay.findViewById(R.id.pay_commit).performClick();

        Waits.until("the tip is paid", 10000, () -> updates.get() == 1);
        assertEquals(new BigDecimal("5"), LegacyChatRoutes.of(server.get()).gifts.get(alice.id + ":m-bob-1"));
        assertEquals(0, new BigDecimal("45").compareTo(MoneyTesting.money(server).balance(alice.id)));
        assertEquals(0, new BigDecimal("5").compareTo(MoneyTesting.money(server).balance(bob.id)));
    }

    @Test
    public void aTipWithAWrongPayPasswordPaysNothing() {
        panel().getPariseStat(2);
        Dialog amount = waitForDialog(R.id.et_input_reward);
        ((EditText) amount.findViewById(R.id.et_input_reward)).setText("5");
        amount.findViewById(R.id.tv_reward_send).performClick();
        ShadowLooper.idleMainLooper();

        Dialog pay = waitForDialog(R.id.pay_commit);
        ((EditText) pay.findViewById(R.id.passwordInputView)).setText("654321");
        pay.findViewById(R.id.pay_commit).performClick();

        Waits.until("the pay password is refused", 10000,
                () -> screen.getString(R.string.pay_psd_verify_defeat).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LegacyChatRoutes.of(server.get()).gifts.isEmpty());
        assertEquals(0, new BigDecimal("50").compareTo(MoneyTesting.money(server).balance(alice.id)));
        assertFalse(updates.get() > 0);
    }
}
