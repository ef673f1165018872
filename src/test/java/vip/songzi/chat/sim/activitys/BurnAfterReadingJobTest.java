/*
 * Plays a burn-mode exchange between Alice's PersonChatActivity and a socket acting as Bob on the
 * TestServer. Alice taps the burn button and the test checks the invitation that reaches Bob.
 * Bob's acceptance is then pushed back, and the test waits for the chat background to change
 * colour. Alice's next text must carry the burn flag in its extra JSON. Finally a burn text from
 * Bob must appear in Alice's list and then vanish.
 */
package vip.songzi.chat.sim.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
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
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * In the chat with B, A presses the burn button: B gets the invitation (173) and accepts (174); A's chat
 * turns to burn mode; A's next text goes out marked to burn; B's burn text shows in A's chat and is removed
 * when its time is up.
 */
@RunWith(RobolectricTestRunner.class)
public class BurnAfterReadingJobTest {

    /**
     * A fresh server for each test.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Scans every adapter position; only SimMsgText items with this msgId count, so an empty
     * adapter gives false.
     */
    private static boolean contains(PersonChatActivity chat, String msgId) {
        for (int i = 0; i < chat.msgAdapter.getItemCount(); i++) {
            Object item = chat.msgAdapter.getItemByPosition(i);
            if (item instanceof SimMsgText && msgId.equals(((SimMsgText) item).getMsgId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void burnTurnedOnMarksTextsAndABurnTextIsRemovedWhenItsTimeIsUp() throws Exception {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        List<JSONObject> atB = new CopyOnWriteArrayList<>();
        Socket bob = server.client(b, atB);
        // The helper shared with MediaAndForwardJobTest leaves Alice logged in with her chat with
        // b open.
        PersonChatActivity chat = MediaAndForwardJobTest.openChat(server, a, "secret1", b);

        AppStarter.click(chat, R.id.chat_top_secret);
        Waits.until("B gets the invitation", 10000, () -> atB.size() == 1);
        // Bob's only payload so far must be the invitation, type 173.
        assertEquals(173, atB.get(0).optInt("messageType"));
        // Bob answers with type 174, turning burn mode on; nanoTime keeps the msgId unique between
        // runs.
        MediaAndForwardJobTest.send(bob, b, a, 174, "answer-" + System.nanoTime(), "{\"isBurningModeOpen\":\"1\"}");
        // The expected colour is read from resources, so the check follows whatever the colour
        // resource holds.
        int blue = chat.getResources().getColor(R.color.blue_pass);
        // The instanceof test comes first so the cast cannot throw while the background is still
        // some other drawable.
        Waits.until("A's chat turns to burn mode", 10000, () -> chat.findViewById(R.id.sim_chat_private_contaienr).getBackground()
                instanceof ColorDrawable && ((ColorDrawable) chat.findViewById(R.id.sim_chat_private_contaienr).getBackground()).getColor() == blue);

        // A's text goes out marked to burn
        AppStarter.type(chat, R.id.sim_chat_send_content, "看完就烧");
        View send = chat.findViewById(R.id.sim_chat_send_btn);
        long now = SystemClock.uptimeMillis();
        // The send is a touch pair, DOWN and then UP 50 ms later, not a performClick.
        send.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idles the main looper for 300 ms so the handlers queued by the touch run before the wait
        // starts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Waits.until("B gets the text", 10000, () -> atB.size() == 2);
        assertEquals(34, atB.get(1).optInt("messageType"));
        // extra is itself a JSON string, so it is parsed a second time to read isBurn.
        assertEquals("1", new JSONObject(atB.get(1).optString("extra")).optString("isBurn"));

        // B's burn text (1 second) shows, then is removed from A's chat
        String msgId = "burn-" + System.nanoTime();
        JSONObject msg = new JSONObject();
        msg.put("fromId", b.id + "");
        msg.put("destId", a.id + "");
        msg.put("fromType", 1);
        msg.put("fromName", b.name);
        msg.put("messageType", 34);
        msg.put("msgId", msgId);
        msg.put("content", "{\"msgString\":\"一秒后烧毁\"}");
        // A burnTime of "1" is the one-second burn named in the comment above.
        msg.put("extra", "{\"isBurn\":\"1\",\"burnTime\":\"1\"}");
        msg.put("sendTime", System.currentTimeMillis() + "");
        bob.emit("chat", msg);
        // Both waits are needed, in this order: waiting only for the text to be absent would pass
        // before it ever arrived.
        Waits.until("B's burn text shows", 10000, () -> contains(chat, msgId));
        Waits.until("B's burn text is removed", 10000, () -> !contains(chat, msgId));
        assertFalse(contains(chat, msgId));
    }
}
