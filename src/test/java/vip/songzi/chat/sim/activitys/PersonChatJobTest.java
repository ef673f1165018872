/*
 * Robolectric tests of A's one-to-one chat with B against the stub server. @Before adds both
 * users, makes them friends, connects B's client recording into atB, and opens the chat through
 * MediaAndForwardJobTest.openChat; @After disconnects the app's shared socket. The tests act on
 * the screen with tap, menu and sendFile, then poll atB and the adapter's last item through
 * Waits.until. They cover sending and withdrawing text, receiving a text and its withdraw, a
 * file's sent and read states, a refused upload, and a chat with a non-friend.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.socket.client.Socket;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.routes.LibsRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A, logged in, opens the chat with B (as the session list does), types a text and sends it; B's client
 * gets it and A's list shows it sent; an empty text is not sent. A file picked from the menu reaches B; its row
 * says sent with no upload ring left, and its read box says unread until B's read receipt comes.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonChatJobTest {

    /**
     * JUnit creates a new test instance, and so a new server, for each test method.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** A (Alice) and B (Bob) are friends; B's client keeps what it gets in atB; A has their chat open. */
    private Store.User a;
    private Store.User b;
    /**
     * A copy-on-write list, so the test thread can read it while messages are added without a
     * ConcurrentModificationException.
     */
    private final List<JSONObject> atB = new CopyOnWriteArrayList<>();
    private Socket bob;
    private PersonChatActivity chat;

    @Before
    public void aliceOpensTheChatWithBob() {
        b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        bob = server.client(b, atB);
        chat = MediaAndForwardJobTest.openChat(server, a, "secret1", b);
    }

    @After
    public void closeSockets() {
        // App.mSocket is static and outlives the activity, so it is disconnected after each test.
        if (App.mSocket != null) {
            App.mSocket.disconnect();
        }
    }

    private static void tap(View view) {
        // The tap is a real down and up pair sent through dispatchTouchEvent, with the up 50 ms
        // after the down at point (1,1), so touch listeners see it as well as click listeners.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling 300 ms of looper time runs the click the view posts on ACTION_UP and any short
        // delayed work it starts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The adapter's message menu window. */
    private static PopupWindow popupOf(PersonChatActivity chat) {
        try {
            java.lang.reflect.Field field = chat.msgAdapter.getClass().getDeclaredField("popupWindow");
            field.setAccessible(true);
            return (PopupWindow) field.get(chat.msgAdapter);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    /** Long-presses a message's bubble and picks an entry of the menu that pops up. */
    private static void menu(PersonChatActivity chat, int position, String entry) {
        RecyclerView list = chat.findViewById(R.id.sim_chat_content);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The long press goes to the bubble view of the row, which opens the adapter's menu.
        assertTrue(holder.itemView.findViewById(R.id.sim_chat_msg_skin).performLongClick());
        ShadowLooper.idleMainLooper();
        PopupWindow popup = popupOf(chat);
        assertTrue(popup.isShowing());
        RecyclerView items = popup.getContentView().findViewById(R.id.popup_menu_list);
        // The popup's list is measured and laid out by hand so its item views exist before they
        // are searched.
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
        // A baseline count, since the adapter may already hold rows when the chat opens.
        int before = chat.msgAdapter.getItemCount();

        AppStarter.type(chat, R.id.sim_chat_send_content, "你好 Bob");
        tap(chat.findViewById(R.id.sim_chat_send_btn));

        Waits.until("B gets the text", 10000, () -> atB.size() == 1);
        assertEquals(34, atB.get(0).optInt("messageType"));
        assertEquals("你好 Bob", JSON.parseObject(atB.get(0).optString("content")).getString("msgString"));
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
        SimMsgText sent = (SimMsgText) MediaAndForwardJobTest.last(chat);
        assertEquals("你好 Bob", sent.getContent().getMsgString());
        // The wait ends once A's own copy reports isSendState() true.
        Waits.until("A's copy shown sent", 10000, () -> ((SimMsgText) MediaAndForwardJobTest.last(chat)).isSendState());

        // A withdraws it: B gets the withdraw notice (32) naming it, A's list shows "you withdrew"
        menu(chat, chat.msgAdapter.getItemCount() - 1, chat.getString(R.string.popup_menu_withdraw_text));
        Waits.until("B gets the withdraw", 10000, () -> atB.size() == 2);
        assertEquals(32, atB.get(1).optInt("messageType"));
        // The withdraw notice's content names the withdrawn message by its msgId.
        assertTrue(atB.get(1).optString("content").contains(sent.getMsgId()));
        Waits.until("A's list shows the withdraw notice", 10000, () -> MediaAndForwardJobTest.last(chat) instanceof SimMsgWithdraw);
        // The count is unchanged after the withdraw, so the notice takes the place of the text
        // instead of adding a row.
        assertEquals(before + 1, chat.msgAdapter.getItemCount());

        // an empty text is not sent
        AppStarter.type(chat, R.id.sim_chat_send_content, "");
        tap(chat.findViewById(R.id.sim_chat_send_btn));
        // One second of looper time passes; B's count stays at two and A's list stays the same, so
        // nothing was sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, atB.size());
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
    }

    @Test
    public void aTextFromBShowsInTheOpenChatAndItsWithdrawReplacesIt() throws Exception {
        int before = chat.msgAdapter.getItemCount();

        // The fixed id "bob-1" lets the withdraw below name this message.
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
        // Again the count is unchanged: the notice replaces B's text in place.
        assertEquals(before + 1, chat.msgAdapter.getItemCount());
    }

    @Test
    public void aFileSentShowsSentWithoutAnUploadRingAndItsReadBoxFollowsBsReceipt() throws Exception {

        // 更多 -> 翻到第二页 -> 文件：选一个文件；上传和发送交给 ChatAsynIntentService，像系统那样运行它
        sendFile();

        Waits.until("B gets the file", 20000, () -> atB.size() == 1);
        assertEquals(4, atB.get(0).optInt("messageType"));
        Waits.until("A's copy shown sent", 10000, () -> MediaAndForwardJobTest.last(chat) instanceof SimMsgFile
                && ((SimMsgFile) MediaAndForwardJobTest.last(chat)).isSendState());
        int row = chat.msgAdapter.getItemCount() - 1;
        // The sent label, the hidden upload ring and the unchecked "未读" read box describe the row
        // before any receipt arrives.
        assertEquals(chat.getString(R.string.label_sent), ((TextView) MediaAndForwardJobTest.row(chat, row, R.id.sim_msg_4_file_state)).getText().toString());
        assertEquals(View.GONE, MediaAndForwardJobTest.row(chat, row, R.id.sim_msg_3_progress_send).getVisibility());
        CheckBox read = (CheckBox) MediaAndForwardJobTest.row(chat, row, R.id.sim_chat_msg_read_state_l);
        assertEquals(View.VISIBLE, read.getVisibility());
        assertFalse(read.isChecked());
        assertEquals("未读", read.getText().toString());

        // B 读了：已读回执（33）点名这条，框勾上、写“已读”
        String msgId = ((SimMsgFile) MediaAndForwardJobTest.last(chat)).getMsgId();
        // The receipt's content is a JSON array of objects whose id names the file message.
        MediaAndForwardJobTest.send(bob, b, a, 33, "read-" + System.nanoTime(), "[{\"id\":\"" + msgId + "\"}]");
        Waits.until("A's copy shown read", 10000, () -> ((SimMsgFile) MediaAndForwardJobTest.last(chat)).isReadState());
        // The row is looked up again, since rebinding after the receipt can give it a different
        // view.
        read = (CheckBox) MediaAndForwardJobTest.row(chat, row, R.id.sim_chat_msg_read_state_l);
        assertTrue(read.isChecked());
        assertEquals("已读", read.getText().toString());
        assertEquals(View.GONE, MediaAndForwardJobTest.row(chat, row, R.id.sim_msg_3_progress_send).getVisibility());
    }

    @Test
    public void aFileTheServerRefusesStaysUnsentWithoutACrash() throws Exception {
        // the server answers the upload over HTTP 200 with a refusal (code -1)
        server.get().api("uploadImage", r -> StubServer.fail("文件太大"));
        sendFile();

        Waits.until("A's copy shown failed", 20000, () -> MediaAndForwardJobTest.last(chat) instanceof SimMsgFile
                && ((SimMsgFile) MediaAndForwardJobTest.last(chat)).isSuccessful());
        // The wait serves as a one-second pause, giving the refusal's handling time to settle
        // before the state is checked.
        long settled = System.currentTimeMillis() + 1000;
        Waits.until("the answer handled", 5000, () -> System.currentTimeMillis() > settled);
        assertFalse(((SimMsgFile) MediaAndForwardJobTest.last(chat)).isCompleted());
        assertTrue(atB.isEmpty());
        assertTrue("no crash: " + LibsRoutes.reports(server.get()), LibsRoutes.reports(server.get()).stream().noneMatch(r -> "crash".equals(r.get("type"))));
    }

    /** More -> second page -> file: picks a small PDF and runs ChatAsynIntentService as the system would. */
    private void sendFile() throws Exception {
        // A three-byte file in the app's files directory is enough to be picked and uploaded.
        File file = new File(chat.getFilesDir(), "合同.pdf");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        AppStarter.click(chat, R.id.sim_chat_menu_tab_more);
        // The file button sits on the second page of the "more" menu pager.
        chat.menuViewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(chat.findViewById(R.id.sim_chat_menu_file_btn).performClick());
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The picker's result is answered with the file's Uri as its data, as a file chooser
        // returns it.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
        // Runs the queued start whose action ends with SEND_FILE_MSG, which uploads the file and
        // sends the message.
        MediaAndForwardJobTest.runChatService(".SEND_FILE_MSG");
    }

    @Test
    public void aChatWithSomeoneNotAFriendOpensOffLineAndItsTextReachesHim() {
        Store.User c = AppStarter.addUser(server, "13800000003", "secret3", "Carol");
        List<JSONObject> atC = new CopyOnWriteArrayList<>();
        server.client(c, atC);
        // C is not a friend of A, yet a chat with him opens from a plain chatId extra.
        Intent intent = new Intent(chat, PersonChatActivity.class);
        intent.putExtra("chatId", c.id + "");
        PersonChatActivity withC = AppStarter.start(intent);
        // The status line shows "[离线]" for C.
        assertEquals("[离线]", ((TextView) withC.findViewById(R.id.tv_status)).getText().toString());

        AppStarter.type(withC, R.id.sim_chat_send_content, "你好 Carol");
        tap(withC.findViewById(R.id.sim_chat_send_btn));
        Waits.until("C gets the text", 10000, () -> atC.size() == 1);
        assertEquals("你好 Carol", JSON.parseObject(atC.get(0).optString("content")).getString("msgString"));
    }
}
