/*
 * Covers red packets, with the money held by the stub server's money routes and reached through
 * MoneyTesting. payer seeds a user with a starting balance, null for none. logIn signs the user
 * in, balance reads the server's figure, and Answer waits for an ApiService callback. Screens are
 * driven to the pay-password dialog. The screens that make a packet return an EnvelopeEvent or a
 * packet id in their result. Some tests then send or open it through ApiService, as a chat would,
 * and check both balances. Two tests replace a server route with a delayed or held answer.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.routes.MoneyRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.GroupChatActivity;
import vip.songzi.chat.sim.activitys.SimRedEnvelopeActivity;
import vip.songzi.chat.sim.broadcast.eventbus.EnvelopeEvent;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.sim.fragments.RedEnvelopeCommandFragment;
import vip.songzi.chat.sim.fragments.RedEnvelopeNormalFragment;
import vip.songzi.chat.sim.fragments.RedEnvelopeRandomFragment;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.tools.resultbean.beans.RedSendBean;
import vip.songzi.chat.uis.fragments.SendRedGroupPTFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotEquals;
import static vip.songzi.chat.uis.activities.MoneyTesting.balance;
import static vip.songzi.chat.uis.activities.MoneyTesting.logIn;
import static vip.songzi.chat.uis.activities.MoneyTesting.money;
import static vip.songzi.chat.uis.activities.MoneyTesting.payer;

/**
 * A (verified) makes a lucky packet of 10.00 in two shares from the group chat's lucky-packet button (the group
 * chat sends what the red-packet screen returns); B opens it once (as the chat's open dialog does) and its details screen shows B's amount. On the
 * one-to-one red packet screen a wrong pay password is refused and nothing moves.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest {

    /**
     * Each test gets a fresh server, and all balances live in it.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void aPacketOfTenInTwoSharesIsOpenedOnceByBWhoSeesTheAmount() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        Store.Group group = server.store().addGroup(a.id, "家人", b.id);

        // A (verified) taps the group chat's direct lucky-packet button: the lucky tab opens; the balance may be
        // answered before the tabs are put up. A types the amount, the shares and a blessing
        a.extra.put("isAuth", "1");
        // isAuth is set on the server before log-in, so the app signs A in as verified.
        logIn(a);
        // The group chat screen gets the same AudioService binder registration as the chat screen
        // in the home tests.
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(audio,
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(audio));
        GroupChatActivity aChat = AppStarter.start(new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class)
                .putExtra("chatId", group.id + ""));
        AppStarter.click(aChat, R.id.sim_chat_menu_tab_red);
        MoneyTesting.tap(aChat, R.id.sim_chat_menu_red_packet_random_btn_2);
        // The lucky-packet intent the chat started is taken, and the activity is built by hand so
        // its lifecycle steps can be split.
        Intent open = AppStarter.waitForNext(aChat, 10000);
        // Only create runs at first. The test waits until the main looper has queued work, then
        // start and resume put up the tabs, and the queued answer is run after them.
        ActivityController<SimRedEnvelopeActivity> opening = Robolectric.buildActivity(SimRedEnvelopeActivity.class, open).create();
        Waits.untilPlain("the balance answered", 10000, () -> !shadowOf(Looper.getMainLooper()).isIdle());
        SimRedEnvelopeActivity screen = opening.start().resume().visible().get();
        ShadowLooper.idleMainLooper();
        // The lucky tab is the RedEnvelopeRandomFragment. The loop keeps the last one found and
        // reads its view.
        View lucky = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof RedEnvelopeRandomFragment) {
                lucky = f.getView();
            }
        }
        TextView luckyBalance = lucky.findViewById(R.id.tv_balance);
        // The balance must read exactly 50.00 and be visible before anything is typed.
        Waits.until("A's balance", 10000, () -> "50.00".equals(luckyBalance.getText().toString())
                && luckyBalance.getVisibility() == View.VISIBLE);
        ((EditText) lucky.findViewById(R.id.edit_sendMoney)).setText("10");
        ((EditText) lucky.findViewById(R.id.red_packet_count)).setText("2");
        ((EditText) lucky.findViewById(R.id.edit_message)).setText("恭喜发财");
        // The amount is 10 in 2 shares with a blessing. send must raise the dialog that holds the
        // password field.
        MoneyTesting.tap(lucky.findViewById(R.id.send));
        Waits.until("the pay dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.passwordInputView)).setText(MoneyTesting.PAY_PASSWORD);
        MoneyTesting.tap(pay.findViewById(R.id.pay_commit));
        // Success shows as the screen finishing. The packet comes back in the result intent as an
        // EnvelopeEvent under the key envelope.
        Waits.until("the packet made", 10000, screen::isFinishing);
        EnvelopeEvent envelope = (EnvelopeEvent) shadowOf(screen).getResultIntent().getSerializableExtra("envelope");
        // Making the packet moves no money yet. A still holds 50.00 until the chat sends it.
        assertEquals("50.00", balance(server, a));

        // the group chat sends what the screen returned
        MoneyTesting.Answer sent = new MoneyTesting.Answer();
        // This is the call the group chat makes with the returned event. The server deducts here:
        // 50.00 − 10.00 = 40.00.
        ApiService.getInstance().sendRedPacket(envelope, sent);
        RedSendBean packet = sent.await(RedSendBean.class);
        assertEquals(1, packet.getCode());
        assertEquals("40.00", balance(server, a));

        // From here the API calls are made after B's log-in, so the open is credited to B.
        Activity chat = logIn(b);
        MoneyTesting.Answer opened = new MoneyTesting.Answer();
        ApiService.getInstance().openRedPacket(packet.getData().getRedPacketId(), opened);
        // The share is random, so it is read from the answer. B's balance must equal it as
        // BigDecimal.toPlainString prints it, for example 3.21 as "3.21".
        String share = opened.await(ResponseInfoBean.class).getData().getInfo();
        assertEquals(new BigDecimal(share).toPlainString(), balance(server, b));

        // The details screen is started for this packet in the group, with count 2. nextStarted
        // picks up the intent, and AppStarter runs it.
        RedPackageDetailsActivity.start(chat, packet.getData().getRedPacketId(), group.id + "", 2);
        Intent intent = AppStarter.nextStarted(chat);
        RedPackageDetailsActivity details = AppStarter.start(intent);
        TextView myMoney = details.findViewById(R.id.my_money);
        Waits.until("B's amount", 10000, () -> myMoney.getVisibility() == View.VISIBLE && myMoney.getText().length() > 0);
        // The amount line is the share followed by the yuan string. The receive line is formatted
        // with "1" taken of "2".
        assertEquals(share + details.getString(R.string.yuan), myMoney.getText().toString());
        assertEquals("Alice" + details.getString(R.string.de_red_package),
                ((TextView) details.findViewById(R.id.send_name)).getText().toString());
        assertEquals(details.getString(R.string.red_package_receive_info, "1", "2"),
                ((TextView) details.findViewById(R.id.receive_info)).getText().toString());

        // opened once: a second try is refused and nothing moves
        MoneyTesting.Answer again = new MoneyTesting.Answer();
        // The same packet id is opened again while still signed in as B.
        ApiService.getInstance().openRedPacket(packet.getData().getRedPacketId(), again);
        ResponseInfoBean refused = again.await(ResponseInfoBean.class);
        assertNotEquals(1, refused.getCode());
        assertEquals("你已领过这个红包", refused.getData().getInfo());
        assertEquals(new BigDecimal(share).toPlainString(), balance(server, b));
    }

    @Test
    public void theOneToOneScreenRefusesAWrongPayPasswordAndSendsWithTheRightOne() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        Activity chat = logIn(a);
        SendOrdinaryRedPacket screen = AppStarter.start(new Intent(chat, SendOrdinaryRedPacket.class).putExtra("destid", b.id));
        TextView balanceText = screen.findViewById(R.id.tv_balance);
        Waits.until("A's balance", 10000, () -> balanceText.getText().toString().contains("50.00"));
        AppStarter.type(screen, R.id.edit_sendMoney, "8.88");
        AppStarter.click(screen, R.id.send);

        // A password other than MoneyTesting.PAY_PASSWORD is entered. The screen must stay open,
        // and A's balance must stay 50.00.
        payPassword(screen, "654321");
        Waits.until("the refusal", 10000, () -> screen.getString(R.string.pay_psd_verify_defeat).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("50.00", balance(server, a));

        // payPassword waits again for a showing dialog before retrying with the right password.
        payPassword(screen, MoneyTesting.PAY_PASSWORD);
        Waits.until("the packet sent", 10000, screen::isFinishing);
        // On the correct password the screen finishes with result code 10 and the packet id. A
        // pays 50.00 − 8.88 = 41.12.
        assertEquals(10, shadowOf(screen).getResultCode());
        String packetId = shadowOf(screen).getResultIntent().getStringExtra("redPacketId");
        assertEquals("41.12", balance(server, a));

        logIn(b);
        MoneyTesting.Answer opened = new MoneyTesting.Answer();
        ApiService.getInstance().openRedPacket(packetId, opened);
        assertEquals("8.88", opened.await(ResponseInfoBean.class).getData().getInfo());
        assertEquals("8.88", balance(server, b));
    }

    /**
     * With 5.00 held and 8.88 typed, send leads to SelectRechargeTypeActivity. A's balance stays
     * as seeded, and B's null seed reads 0.00.
     */
    @Test
    public void aPacketOverTheBalanceSendsTheUserToRechargeAndNothingMoves() {
        Store.User a = payer(server, "13800000001", "Alice", "5.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        Activity chat = logIn(a);
        SendOrdinaryRedPacket screen = AppStarter.start(new Intent(chat, SendOrdinaryRedPacket.class).putExtra("destid", b.id));
        TextView balanceText = screen.findViewById(R.id.tv_balance);
        Waits.until("A's balance", 10000, () -> balanceText.getText().toString().contains("5.00"));
        AppStarter.type(screen, R.id.edit_sendMoney, "8.88");
        AppStarter.click(screen, R.id.send);

        Intent next = AppStarter.waitForNext(screen, 10000);
        assertEquals(SelectRechargeTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5.00", balance(server, a));
        assertEquals("0.00", balance(server, b));
    }

    /**
     * The normal tab, opened for a one-to-one destination of type 1, must return an envelope of
     * exactly 0.29. That value has no exact double form, so an amount that went through a double
     * would not print as 0.29.
     */
    @Test
    public void theOneToOneLuckyScreenMakesThePacketOfTheAmountTyped() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        Activity chat = logIn(a);
        SimRedEnvelopeActivity screen = AppStarter.start(new Intent(chat, SimRedEnvelopeActivity.class)
                .putExtra(SimRedEnvelopeActivity.START_SimRedEnvelope_PARAM_DEST_ID, b.id)
                .putExtra(SimRedEnvelopeActivity.START_SimRedEnvelope_PARAM_DEST_TYPE, 1));
        // The loop keeps the last RedEnvelopeNormalFragment and reads its view.
        View normal = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof RedEnvelopeNormalFragment) {
                normal = f.getView();
            }
        }
        TextView balanceText = normal.findViewById(R.id.tv_balance);
        Waits.until("A's balance", 10000, () -> "50.00".equals(balanceText.getText().toString()));
        ((EditText) normal.findViewById(R.id.edit_sendMoney)).setText("0.29");
        MoneyTesting.tap(normal.findViewById(R.id.send));
        Waits.until("the pay dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.passwordInputView)).setText(MoneyTesting.PAY_PASSWORD);
        MoneyTesting.tap(pay.findViewById(R.id.pay_commit));
        Waits.until("the packet made", 10000, screen::isFinishing);
        EnvelopeEvent envelope = (EnvelopeEvent) shadowOf(screen).getResultIntent().getSerializableExtra("envelope");
        assertEquals("0.29", envelope.getAmount().toPlainString());
    }

    @Test
    public void theGroupNormalScreenSendsTheCountTypedAfterGoingBackToAllMembers() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        Store.User c = payer(server, "13800000003", "Carol", null);
        Store.Group group = server.store().addGroup(a.id, "家人", b.id, c.id);
        Activity chat = logIn(a);
        SendRedPacketSelectActivity screen = AppStarter.start(new Intent(chat, SendRedPacketSelectActivity.class)
                .putExtra("destid", group.id).putExtra("type", 1).putExtra("pos", 1));
        View normal = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SendRedGroupPTFragment) {
                normal = f.getView();
            }
        }
        TextView balanceText = normal.findViewById(R.id.tv_balance);
        Waits.until("A's balance", 10000, () -> balanceText.getText().toString().contains("50"));

        // 指定 Bob 领取，再换回所有人领取，填 3 个、每个 1 元
        MoneyTesting.tap(normal.findViewById(R.id.txt_title_right));
        MoneyTesting.tap(normal.findViewById(R.id.linear_per));
        // The member picker is answered with Bob's id in both uids and uheads. The next title tap
        // switches back to all members, and the typed count of 3 must then be used.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("uids", b.id + "").putExtra("uheads", b.id + ""));
        MoneyTesting.tap(normal.findViewById(R.id.txt_title_right));
        ((EditText) normal.findViewById(R.id.edit_sendMoney)).setText("1");
        ((EditText) normal.findViewById(R.id.red_packet_count)).setText("3");
        MoneyTesting.tap(normal.findViewById(R.id.send));
        payPassword(screen, MoneyTesting.PAY_PASSWORD);
        Waits.until("the packet sent", 10000, screen::isFinishing);
        assertEquals("3", shadowOf(screen).getResultIntent().getStringExtra("num"));
        // Three packets of 1 each are paid: 50.00 − 3.00 = 47.00.
        assertEquals("47.00", balance(server, a));
    }

    /**
     * Two command packets of 1.00 each with the same command are made for B through the API,
     * leaving 48.00. After B's command is handled with slow opens, B must hold 1.00, so only one
     * packet was opened.
     */
    @Test
    public void typingTheCommandOpensOnlyOneOfTwoCommandPackets() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        logIn(a);
        List<SimMsgRedPacket> packets = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MoneyTesting.Answer sent = new MoneyTesting.Answer();
            // The packet is type 3 with one share and the command. Its returned id is parsed as a
            // long into the bean the service receives.
            ApiService.getInstance().sendRedPacket(new EnvelopeEvent.Builder(b.id + "", 1, new BigDecimal("1.00"))
                    .setRedPacketNum(1).setCommand("芝麻开门").setRedPacketType(3).build(), sent);
            RedPacketBean content = new RedPacketBean();
            content.setRedPacketId(Long.parseLong(sent.await(RedSendBean.class).getData().getRedPacketId()));
            content.setCommand("芝麻开门");
            SimMsgRedPacket packet = new SimMsgRedPacket();
            packet.setContent(content);
            packets.add(packet);
        }
        assertEquals("48.00", balance(server, a));

        // the server answers an open after half a second, as a slow network would
        server.get().api("openRedPacket", r -> CompletableFuture.supplyAsync(() -> {
            try {
                Thread.sleep(500);
                BigDecimal share = money(server).open(r.longParam("redPacketId", -1), server.store().userOfToken(r.param("token")));
                return StubServer.ok(StubServer.info(share.toPlainString()));
            } catch (MoneyRoutes.Refused | InterruptedException e) {
                return StubServer.fail(e.getMessage());
            }
        }));

        // B types the command in the chat: the chat hands both packets to its IntentService, run as the system would
        Activity chat = logIn(b);
        // Other services may have been started already, so the loop skips recorded intents until
        // it finds one whose action ends in OPEN_COMMAND_RED_PACKET.
        ChatAsynIntentService.startActionOpenCommandRedPacket(chat, "s1", "芝麻开门", packets);
        Intent open;
        do {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!String.valueOf(open.getAction()).endsWith(".OPEN_COMMAND_RED_PACKET"));
        Robolectric.buildIntentService(ChatAsynIntentService.class, open).create().handleIntent();
        // A fixed 1.5 s of wall time, three times the 500 ms delay, gives both opens time to be
        // answered before B's balance is read.
        long settled = System.currentTimeMillis() + 1500;
        Waits.until("the opens answered", 5000, () -> System.currentTimeMillis() > settled);
        assertEquals("1.00", balance(server, b));
    }

    /**
     * A screen destroyed while its pay-password check is still pending must not crash when the
     * answer arrives later. Uncaught exceptions from any thread in that window are collected.
     */
    @Test
    public void leavingTheCommandTabWhileThePayPasswordIsCheckedDoesNotCrash() {
        Store.User a = payer(server, "13800000001", "Alice", "50.00");
        Store.User b = payer(server, "13800000002", "Bob", null);
        Activity chat = logIn(a);
        ActivityController<SimRedEnvelopeActivity> opened = Robolectric.buildActivity(SimRedEnvelopeActivity.class,
                new Intent(chat, SimRedEnvelopeActivity.class)
                        .putExtra(SimRedEnvelopeActivity.START_SimRedEnvelope_PARAM_DEST_ID, b.id)
                        .putExtra(SimRedEnvelopeActivity.START_SimRedEnvelope_PARAM_DEST_TYPE, 1)
                        .putExtra(SimRedEnvelopeActivity.START_SimRedEnvelope_PARAM_DEST_PAGE_POS, 1)).setup();
        View command = null;
        for (Fragment f : opened.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof RedEnvelopeCommandFragment) {
                command = f.getView();
            }
        }
        TextView balanceText = command.findViewById(R.id.tv_balance);
        Waits.until("A's balance", 10000, () -> "50.00".equals(balanceText.getText().toString())
                && balanceText.getVisibility() == View.VISIBLE);
        ((EditText) command.findViewById(R.id.edit_sendMoney)).setText("1");
        ((EditText) command.findViewById(R.id.edit_message)).setText("芝麻开门");
        MoneyTesting.tap(command.findViewById(R.id.send));
        Waits.until("the pay dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView) != null);
        // the server holds its answer to the check until A has left the screen
        CompletableFuture<Object> answer = new CompletableFuture<>();
        AtomicBoolean asked = new AtomicBoolean();
        // The route returns a future that is not yet complete, so the server holds its reply.
        // asked records that the request arrived.
        server.get().api("validPayPwd", r -> {
            asked.set(true);
            return answer;
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is swapped for one that records. The finally block restores the
        // previous handler even when a wait fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Dialog pay = ShadowDialog.getLatestDialog();
            ((EditText) pay.findViewById(R.id.passwordInputView)).setText(MoneyTesting.PAY_PASSWORD);
            MoneyTesting.tap(pay.findViewById(R.id.pay_commit));
            Waits.until("the check asked", 10000, asked::get);
            // The screen is destroyed only after the server has the request, so the answer arrives
            // for a screen that is gone.
            opened.pause().stop().destroy();
            answer.complete(StubServer.ok(StubServer.info("验证成功")));
            // A fixed 1.5 s window lets the late answer be handled before the crashes are read.
            long settled = System.currentTimeMillis() + 1500;
            Waits.until("the answer handled", 5000, () -> System.currentTimeMillis() > settled);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An empty list prints as "[]". A crash makes this assertion show the recorded exceptions.
        assertEquals("[]", crashes.toString());
    }

    /**
     * Waits for a showing dialog that has the password field, types the password and clicks
     * commit. It then runs the main looper, so the work the click posts is done before the method
     * returns.
     */
    private static void payPassword(Activity screen, String password) {
        Waits.until("the pay dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordInputView)).setText(password);
        dialog.findViewById(R.id.pay_commit).performClick();
        ShadowLooper.idleMainLooper();
    }
}
