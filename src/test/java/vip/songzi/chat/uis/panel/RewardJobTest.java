/*
 * Tests praising and tipping a group message through its long-press menu. Setup gives one user 50
 * and another nothing and puts both in a group owned by the second. It logs the first in and waits
 * for the group to reach the local database. It then opens the group chat, has the second user's
 * client send a text and reads its msgId from the local message table. Each test long-presses that
 * row, picks 赞 or 赏, and compares the server's kept praises, gifts and balances with the local
 * praise rows and toasts.
 */
package vip.songzi.chat.uis.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import stubserver.Store;
import stubserver.routes.LegacyChatRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.activities.ChatGroupActivity;
import vip.songzi.chat.uis.activities.LegacyGroupChatJobTest;
import vip.songzi.chat.uis.activities.MoneyTesting;
import vip.songzi.chat.uis.beans.PariseListEntivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Praise and tip a message of a group chat (RewardPanel, opened from the menu of Bob's message in the older group
 * chat, reached after log-in from the launcher): 赞 records a praise once (a second one is refused on the screen);
 * 赏 asks the amount and the pay password and moves the money from the giver to the message's sender.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User alice;
    private Store.User bob;
    private ChatGroupActivity chat;
    private String msgId;

    @Before
    public void logInWithBobsMessage() throws Exception {
        alice = MoneyTesting.payer(server, "13800000021", "Alice", "50");
        bob = MoneyTesting.payer(server, "13800000022", "Bob", null);
        Store.Group group = server.store().addGroup(bob.id, "同事", alice.id);
        Activity home = AppStarter.logIn(server, "13800000021", "secret1");
        // The chat screen is opened by group id, so setup waits for the group to be stored locally
        // after log-in.
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);
        Socket bobsPhone = server.client(bob, new CopyOnWriteArrayList<>());
        chat = AppStarter.start(new Intent(home, ChatGroupActivity.class).putExtra("groupid", group.id));
        // The text is sent only after the app's socket is connected, so it can be delivered to the
        // open chat.
        Waits.until("the chat is connected", 10000, () -> App.socket != null && App.socket.connected());
        LegacyGroupChatJobTest.say(bobsPhone, bob, group.id, 2, "周末聚餐");
        Waits.until("Bob's text shows", 15000, () -> LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(chat), "周末聚餐") != null);
        // The first stored message containing the text supplies msgId, the key used by the server
        // records and the local praise rows alike.
        msgId = ImMessage.find(ImMessage.class, "content like ?", "%周末聚餐%").get(0).getMsgId();
    }

    /** The chat ends with the test (TestServer destroys it), so it hears no event of the next one. */
    @After
    public void close() {
        chat.finish();
    }

    /** Long-presses Bob's message and taps 赞 or 赏 in its menu. */
    private void onBobsMessage(int item) throws ReflectiveOperationException {
        // The row must accept the long press; pick then taps the given menu item.
        assertTrue(LegacyGroupChatJobTest.receivedRow(LegacyGroupChatJobTest.shown(chat), "周末聚餐").performLongClick());
        LegacyGroupChatJobTest.pick(chat, item);
    }

    private Dialog waitForDialog(int viewId) {
        // A one-slot array carries the matched dialog out of the lambda, which can only capture
        // effectively final locals.
        Dialog[] dialog = new Dialog[1];
        Waits.until("a dialog with " + chat.getResources().getResourceEntryName(viewId), 10000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Requiring the given view inside the dialog keeps an earlier dialog that is still
            // showing, such as the amount dialog, from being taken for the pay dialog.
            if (d != null && d.isShowing() && d.findViewById(viewId) != null) {
                dialog[0] = d;
                return true;
            }
            return false;
        });
        return dialog[0];
    }

    @Test
    public void aMessageIsPraisedOnce() throws Exception {
        LegacyChatRoutes.Kept kept = LegacyChatRoutes.of(server.get());
        onBobsMessage(R.id.text_zan);
        Waits.until("the praise is recorded", 10000,
                () -> !PariseListEntivity.find(PariseListEntivity.class, "reward_id=?", msgId).isEmpty());
        // Server praises are kept as "giverId:msgId" strings.
        assertTrue(kept.praises.contains(alice.id + ":" + msgId));

        // A second praise must be refused on the screen with the prise_send toast; the server set
        // and the local rows must both still hold exactly one.
        onBobsMessage(R.id.text_zan);
        Waits.until("the second praise is refused", 10000,
                () -> chat.getString(R.string.prise_send).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, kept.praises.size());
        assertEquals(1, PariseListEntivity.find(PariseListEntivity.class, "reward_id=?", msgId).size());
    }

    /** 赏 on Bob's message: the amount, then the pay password. */
    private void tip(String amount, String payPassword) throws Exception {
        onBobsMessage(R.id.text_shang);
        Dialog amountDialog = waitForDialog(R.id.et_input_reward);
        ((EditText) amountDialog.findViewById(R.id.et_input_reward)).setText(amount);
        amountDialog.findViewById(R.id.tv_reward_send).performClick();
        // Runs the send click's posted work so the pay dialog can appear.
        ShadowLooper.idleMainLooper();

        // The pay dialog follows the amount dialog; its commit sends the password for the amount
        // entered before.
        Dialog pay = waitForDialog(R.id.pay_commit);
        ((EditText) pay.findViewById(R.id.passwordInputView)).setText(payPassword);
        pay.findViewById(R.id.pay_commit).performClick();
    }

    @Test
    public void aTipMovesTheMoneyToTheSender() throws Exception {
        tip("5", MoneyTesting.PAY_PASSWORD);

        Waits.until("the tip is paid", 10000,
                () -> LegacyChatRoutes.of(server.get()).gifts.containsKey(alice.id + ":" + msgId));
        // 5 is recorded under "giverId:msgId"; 50 - 5 leaves 45 for the giver, and the sender goes
        // from nothing to 5.
        assertEquals(new BigDecimal("5"), LegacyChatRoutes.of(server.get()).gifts.get(alice.id + ":" + msgId));
        // compareTo is used because BigDecimal.equals also compares scale, so 45 and 45.00 would
        // differ.
        assertEquals(0, new BigDecimal("45").compareTo(MoneyTesting.money(server).balance(alice.id)));
        assertEquals(0, new BigDecimal("5").compareTo(MoneyTesting.money(server).balance(bob.id)));
    }

    @Test
    public void aTipWithAWrongPayPasswordPaysNothing() throws Exception {
        // 654321 is treated as wrong here: the refusal toast appears, no gift is recorded and the
        // giver keeps 50.
        tip("5", "654321");

        Waits.until("the pay password is refused", 10000,
                () -> chat.getString(R.string.pay_psd_verify_defeat).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LegacyChatRoutes.of(server.get()).gifts.isEmpty());
        assertEquals(0, new BigDecimal("50").compareTo(MoneyTesting.money(server).balance(alice.id)));
    }
}
