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
 * J13: what was said in a chat before (kept by the server) shows when the chat is opened on a phone that has
 * none of it (getCloudMessage), newest last; the chat's history screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryJobTest {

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

    private void said(Store.User from, Store.User to, String msgId, String words, long sendTime) {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("fromId", from.id + "");
        m.put("destId", to.id + "");
        m.put("fromType", 1);
        m.put("fromName", from.name);
        m.put("messageType", 34);
        m.put("msgId", msgId);
        m.put("content", "{\"msgString\":\"" + words + "\"}");
        m.put("sendTime", sendTime + "");
        server.store().receiversOf(from.id, m);
    }

    @Test
    public void earlierMessagesComeFromTheServerAndTheHistoryScreenListsThem() {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        long t = System.currentTimeMillis() - 3600_000L;
        said(b, a, "m1", "周六去爬山吗", t);
        said(a, b, "m2", "好啊几点", t + 60_000L);
        said(b, a, "m3", "八点山脚见", t + 120_000L);

        PersonChatActivity chat = openChat(a, "secret1", b);
        Waits.until("the earlier messages shown", 10000, () -> chat.msgAdapter.getItemCount() == 3);
        assertEquals("周六去爬山吗", ((SimMsgText) chat.msgAdapter.getItemByPosition(0)).getContent().getMsgString());
        SimMsgText mine = (SimMsgText) chat.msgAdapter.getItemByPosition(1);
        assertEquals("好啊几点", mine.getContent().getMsgString());
        assertTrue(mine.isMine());
        assertEquals("八点山脚见", ((SimMsgText) last(chat)).getContent().getMsgString());

        SimChatHistoryActivity.start(chat, b.id + "", 1);
        SimChatHistoryActivity history = AppStarter.start(AppStarter.nextStarted(chat));
        RecyclerView list = history.findViewById(R.id.content_lv);
        Waits.until("the history listed", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }
}
