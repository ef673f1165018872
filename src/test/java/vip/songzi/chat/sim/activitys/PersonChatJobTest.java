package vip.songzi.chat.sim.activitys;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.socket.client.Socket;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J9: A, logged in, opens the chat with B (as the session list does), types a text and sends it; B's client
 * gets it and A's list shows it sent; an empty text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonChatJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @After
    public void closeSockets() {
        if (App.mSocket != null) {
            App.mSocket.disconnect();
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The adapter's message menu window. */
    private static PopupWindow popupOf(PersonChatActivity chat) {
        try {
            java.lang.reflect.Field field = chat.msgAdapter.getClass().getDeclaredField("popupWindow");
            field.setAccessible(true);
            return (PopupWindow) field.get(chat.msgAdapter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Long-presses a message's bubble and picks an entry of the menu that pops up. */
    private static void menu(PersonChatActivity chat, int position, String entry) {
        RecyclerView list = chat.findViewById(R.id.sim_chat_content);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue(holder.itemView.findViewById(R.id.sim_chat_msg_skin).performLongClick());
        ShadowLooper.idleMainLooper();
        PopupWindow popup = popupOf(chat);
        assertTrue(popup.isShowing());
        RecyclerView items = popup.getContentView().findViewById(R.id.popup_menu_list);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, 800);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (entry.equals(((TextView) item.findViewById(R.id.popup_menu_item_name)).getText().toString())) {
                item.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    @Test
    public void aTextTypedAndSentReachesBShowsSentAndIsWithdrawnOnBothSides() {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        List<JSONObject> atB = new CopyOnWriteArrayList<>();
        server.client(b, atB);
        PersonChatActivity chat = MediaAndForwardJobTest.openChat(server, a, "secret1", b);
        int before = chat.msgAdapter.getItemCount();

        AppStarter.type(chat, R.id.sim_chat_send_content, "你好 Bob");
        tap(chat.findViewById(R.id.sim_chat_send_btn));

        Waits.until("B gets the text", 10000, () -> atB.size() == 1);
        assertEquals(34, atB.get(0).optInt("messageType"));
        assertEquals("你好 Bob", JSON.parseObject(atB.get(0).optString("content")).getString("msgString"));
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
        SimMsgText sent = (SimMsgText) MediaAndForwardJobTest.last(chat);
        assertEquals("你好 Bob", sent.getContent().getMsgString());
        Waits.until("A's copy shown sent", 10000, () -> ((SimMsgText) MediaAndForwardJobTest.last(chat)).isSendState());

        // A withdraws it: B gets the withdraw notice (32) naming it, A's list shows "you withdrew"
        menu(chat, chat.msgAdapter.getItemCount() - 1, chat.getString(R.string.popup_menu_withdraw_text));
        Waits.until("B gets the withdraw", 10000, () -> atB.size() == 2);
        assertEquals(32, atB.get(1).optInt("messageType"));
        assertTrue(atB.get(1).optString("content").contains(sent.getMsgId()));
        Waits.until("A's list shows the withdraw notice", 10000, () -> MediaAndForwardJobTest.last(chat) instanceof SimMsgWithdraw);
        assertEquals(before + 1, chat.msgAdapter.getItemCount());

        // an empty text is not sent
        AppStarter.type(chat, R.id.sim_chat_send_content, "");
        tap(chat.findViewById(R.id.sim_chat_send_btn));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, atB.size());
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
    }

    @Test
    public void aTextFromBShowsInTheOpenChatAndItsWithdrawReplacesIt() throws Exception {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        List<JSONObject> atB = new CopyOnWriteArrayList<>();
        Socket bob = server.client(b, atB);
        PersonChatActivity chat = MediaAndForwardJobTest.openChat(server, a, "secret1", b);
        int before = chat.msgAdapter.getItemCount();

        MediaAndForwardJobTest.send(bob, b, a, 34, "bob-1", "{\"msgString\":\"在吗\"}");

        Waits.until("A's chat shows B's text", 10000, () -> MediaAndForwardJobTest.last(chat) instanceof SimMsgText);
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
        SimMsgText got = (SimMsgText) MediaAndForwardJobTest.last(chat);
        assertEquals("在吗", got.getContent().getMsgString());
        assertFalse(got.isMine());

        JSONObject withdraw = new JSONObject();
        withdraw.put("fromId", b.id + "");
        withdraw.put("destId", a.id + "");
        withdraw.put("fromType", 1);
        withdraw.put("messageType", 32);
        withdraw.put("msgId", "bob-2");
        // what the app sends: the withdrawn message's id and, as text, its type and content
        withdraw.put("content", "{\"msgid\":\"bob-1\",\"withdrawMessage\":\"{\\\"content\\\":\\\"在吗\\\",\\\"messageType\\\":\\\"34\\\"}\"}");
        withdraw.put("sendTime", System.currentTimeMillis() + "");
        bob.emit("chat", withdraw);
        Waits.until("A's chat shows the withdraw notice", 10000, () -> MediaAndForwardJobTest.last(chat) instanceof SimMsgWithdraw);
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
    }
}
