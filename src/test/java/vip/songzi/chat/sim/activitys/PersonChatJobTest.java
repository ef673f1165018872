package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: A, logged in, opens the chat with B (as the session list does), types a text and sends it; B's client
 * gets it and A's list shows it sent; an empty text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonChatJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private final List<Socket> sockets = new CopyOnWriteArrayList<>();

    @After
    public void closeSockets() {
        for (Socket s : sockets) {
            s.disconnect();
            s.close();
        }
        if (App.mSocket != null) {
            App.mSocket.disconnect();
        }
    }

    private Socket connect(Store.User user, List<JSONObject> received) {
        try {
            IO.Options opts = new IO.Options();
            opts.forceNew = true;
            opts.reconnection = false;
            opts.query = "token=" + server.store().tokenFor(user.id) + "&device=1";
            Socket socket = IO.socket(server.get().url(), opts);
            socket.on("chat", args -> {
                try {
                    JSONObject data = new JSONObject(args[0].toString());
                    received.add(data);
                    ((Ack) args[args.length - 1]).call("{\"msgId\":\"" + data.optString("msgId") + "\"}");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            sockets.add(socket);
            socket.connect();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Waits.until(user.name + "'s client connected", 10000, () -> server.get().isOnline(user.id));
        return sockets.get(sockets.size() - 1);
    }

    /** What the system does when the chat binds its AudioService: creates the service and hands over its binder. */
    private static void bindAudioService() {
        Intent service = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        AudioService audio = Robolectric.setupService(AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), audio.onBind(service));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Logs A in, connects as the home screen does and opens the chat with B as the session list does. */
    private PersonChatActivity openChat(Store.User a, String password, Store.User b) {
        Activity home = AppStarter.logIn(server, a.mobile.substring(3), password);
        String address = (String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.IMSERVER, "");
        String token = (String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.IMTOKEN, "");
        App.mSocket.initServer(address, token);
        Waits.until("the app connected", 10000, () -> App.mSocket.isConnected() && server.get().isOnline(a.id));
        bindAudioService();
        Intent intent = new Intent(home, PersonChatActivity.class);
        intent.putExtra("chatId", b.id + "");
        return AppStarter.start(intent);
    }

    private static Object last(PersonChatActivity chat) {
        int count = chat.msgAdapter.getItemCount();
        return count == 0 ? null : chat.msgAdapter.getItemByPosition(count - 1);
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
        connect(b, atB);
        PersonChatActivity chat = openChat(a, "secret1", b);
        int before = chat.msgAdapter.getItemCount();

        AppStarter.type(chat, R.id.sim_chat_send_content, "你好 Bob");
        tap(chat.findViewById(R.id.sim_chat_send_btn));

        Waits.until("B gets the text", 10000, () -> atB.size() == 1);
        assertEquals(34, atB.get(0).optInt("messageType"));
        assertEquals("你好 Bob", JSON.parseObject(atB.get(0).optString("content")).getString("msgString"));
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
        SimMsgText sent = (SimMsgText) last(chat);
        assertEquals("你好 Bob", sent.getContent().getMsgString());
        Waits.until("A's copy shown sent", 10000, () -> ((SimMsgText) last(chat)).isSendState());

        // A withdraws it: B gets the withdraw notice (32) naming it, A's list shows "you withdrew"
        menu(chat, chat.msgAdapter.getItemCount() - 1, chat.getString(R.string.popup_menu_withdraw_text));
        Waits.until("B gets the withdraw", 10000, () -> atB.size() == 2);
        assertEquals(32, atB.get(1).optInt("messageType"));
        assertTrue(atB.get(1).optString("content").contains(sent.getMsgId()));
        Waits.until("A's list shows the withdraw notice", 10000, () -> last(chat) instanceof SimMsgWithdraw);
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
        Socket bob = connect(b, atB);
        PersonChatActivity chat = openChat(a, "secret1", b);
        int before = chat.msgAdapter.getItemCount();

        JSONObject msg = new JSONObject();
        msg.put("fromId", b.id + "");
        msg.put("destId", a.id + "");
        msg.put("fromType", 1);
        msg.put("fromName", "Bob");
        msg.put("messageType", 34);
        msg.put("msgId", "bob-1");
        msg.put("content", "{\"msgString\":\"在吗\"}");
        msg.put("sendTime", System.currentTimeMillis() + "");
        bob.emit("chat", msg);

        Waits.until("A's chat shows B's text", 10000, () -> last(chat) instanceof SimMsgText);
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
        SimMsgText got = (SimMsgText) last(chat);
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
        Waits.until("A's chat shows the withdraw notice", 10000, () -> last(chat) instanceof SimMsgWithdraw);
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
    }
}
