/*
 * Opens Alice's chat settings from her chat with Bob. Each switch change is checked against the
 * server's record on Alice's user, a.extra. press() stands in for a finger on a switch, and
 * settings() taps the title's "more" to reach ChatMgrActivity. The skin test goes from a message's
 * long-press menu to the bubble grid, picks the second skin, and expects that label on the next
 * text Bob receives. The other tests cover starring, clearing history, and muting someone who is
 * not yet a friend.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.socket.client.Socket;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.activities.ChatMgrActivity;
import vip.songzi.chat.uis.activities.SkinSelectBubbleActivity;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the chat with B, A opens the chat settings (title "more"), pins the chat and mutes it: both reach
 * the server; from a message's menu A picks another bubble skin: the server keeps it and A's next text carries it.
 * A stars B (the server keeps the star) and clears the chat's history (the server's record of it is gone).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsJobTest {

    /**
     * A fresh server for each test.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** A finger tap on a switch: pressed, then clicked (the screen reacts to pressed switches only). */
    private static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the chat's "more" (title bar) and opens the chat settings it starts. */
    private static ChatMgrActivity settings(PersonChatActivity chat) {
        View more = chat.findViewById(R.id.sim_chat_head_more);
        long now = SystemClock.uptimeMillis();
        more.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        more.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Waits up to 5 seconds for the chat to start the next screen, then makes sure it is
        // ChatMgrActivity before starting it.
        Intent settings = AppStarter.waitForNext(chat, 5000);
        assertEquals(ChatMgrActivity.class.getName(), settings.getComponent().getClassName());
        return AppStarter.start(settings);
    }

    @Test
    public void topAndMuteReachTheServerAndAChosenSkinDressesTheNextText() throws Exception {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        List<JSONObject> atB = new CopyOnWriteArrayList<>();
        Socket bob = server.client(b, atB);
        PersonChatActivity chat = MediaAndForwardJobTest.openChat(server, a, "secret1", b);

        ChatMgrActivity mgr = settings(chat);

        press(mgr.findViewById(R.id.is_top_chat));
        // Pins are kept as a set of strings; with b.id 2 the entry is "1:2".
        Waits.until("the server keeps the chat pinned", 10000, () -> a.extra.get("chat.tops") instanceof Set
                && ((Set<?>) a.extra.get("chat.tops")).contains("1:" + b.id));
        press(mgr.findViewById(R.id.is_not_disturb));
        // The switch is checked at once, before the server has answered.
        assertTrue(((Switch) mgr.findViewById(R.id.is_not_disturb)).isChecked());
        // Mutes are kept as a map from the friend's id as text to "0".
        Waits.until("the server keeps the chat muted", 10000, () -> a.extra.get("chat.ignores") instanceof Map
                && "0".equals(((Map<?, ?>) a.extra.get("chat.ignores")).get(b.id + "")));

        // a bubble skin, chosen from a message's menu
        MediaAndForwardJobTest.send(bob, b, a, 34, "skin-" + System.nanoTime(), "{\"msgString\":\"hi\"}");
        Waits.until("B's text shows", 10000, () -> MediaAndForwardJobTest.last(chat) instanceof SimMsgText);
        // Long-presses the skin view of the last row, which is Bob's text.
        assertTrue(MediaAndForwardJobTest.row(chat, chat.msgAdapter.getItemCount() - 1, R.id.sim_chat_msg_skin).performLongClick());
        ShadowLooper.idleMainLooper();
        // Chooses the menu entry by its shown text.
        MediaAndForwardJobTest.pick(chat, chat.getString(R.string.popup_menu_msg_skin_text));
        Intent skins = AppStarter.waitForNext(chat, 5000);
        assertEquals(SkinSelectBubbleActivity.class.getName(), skins.getComponent().getClassName());
        SkinSelectBubbleActivity select = AppStarter.start(skins);
        RecyclerView grid = select.findViewById(R.id.recycler_view);
        // Taps the second cell; the label read next uses the same index 1, so the two must match.
        grid.getChildAt(1).performClick();
        String label = ToolsUtils.bubbleDatas.get(1).getLabel();
        // The server keeps the chosen label under "chat.msgSkin".
        Waits.until("the server keeps the skin", 10000, () -> label.equals(a.extra.get("chat.msgSkin")));

        AppStarter.type(chat, R.id.sim_chat_send_content, "新皮肤");
        View send = chat.findViewById(R.id.sim_chat_send_btn);
        long now = SystemClock.uptimeMillis();
        send.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Waits.until("B gets the text", 10000, () -> atB.size() == 1);
        // The label must arrive as MessageBubbleName inside the text's content JSON.
        assertEquals(label, JSON.parseObject(atB.get(0).optString("content")).getString("MessageBubbleName"));
    }

    @Test
    public void aStarAndAClearedHistoryAreKeptByTheServer() throws Exception {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        Socket bob = server.client(b, new CopyOnWriteArrayList<>());
        PersonChatActivity chat = MediaAndForwardJobTest.openChat(server, a, "secret1", b);
        MediaAndForwardJobTest.send(bob, b, a, 34, "clean-" + System.nanoTime(), "{\"msgString\":\"hi\"}");
        Waits.until("B's text shows", 10000, () -> MediaAndForwardJobTest.last(chat) instanceof SimMsgText);
        // One stored record before clearing, so the emptiness checked later shows a deletion and
        // not an absence.
        assertEquals(1, server.store().chatHistory(a.id, b.id, 1).size());
        ChatMgrActivity mgr = settings(chat);

        press(mgr.findViewById(R.id.is_star));
        // Stars are kept as a set of ids, not the text keys used for mutes.
        Waits.until("the server keeps the star", 10000, () -> a.extra.get("chat.stars") instanceof Set
                && ((Set<?>) a.extra.get("chat.stars")).contains(b.id));

        // 清空聊天记录：确认后，服务器上这段聊天的记录也删了
        AppStarter.click(mgr, R.id.clear_chat_message);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Runs after the first item of the confirm dialog is clicked.
        Waits.until("the server's record of the chat cleared", 10000, () -> server.store().chatHistory(a.id, b.id, 1).isEmpty());
    }

    @Test
    public void mutingAChatWithSomeoneNotYetAFriendReachesTheServerForHim() {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        // No friendship is added; the settings screen gets only b's id, through the "destid"
        // extra.
        ChatMgrActivity mgr = AppStarter.start(new Intent(home, ChatMgrActivity.class).putExtra("destid", b.id));

        press(mgr.findViewById(R.id.is_not_disturb));
        Waits.until("the server keeps the chat with B muted", 10000, () -> a.extra.get("chat.ignores") instanceof Map
                && "0".equals(((Map<?, ?>) a.extra.get("chat.ignores")).get(b.id + "")));
    }
}
