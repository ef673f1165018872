/*
 * Seeds the TestServer with three texts between Alice and Bob, sent an hour ago and a minute
 * apart. It then opens Alice's chat on a phone holding none of them, so all three must come from
 * the server. The test checks their order and that the middle text, sent by Alice, is marked as
 * hers. Last, it opens the history screen and waits for it to list the same three.
 */
package vip.songzi.chat.sim.activitys;

import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What was said in a chat before (kept by the server) shows when the chat is opened on a phone that has
 * none of it (getCloudMessage), newest last; the chat's history screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryJobTest {

    /**
     * A fresh server for each test.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Builds one chat message and hands it to the store as sent by from. LinkedHashMap keeps the
     * fields in the order they are put.
     */
    private void said(Store.User from, Store.User to, String msgId, String words, long sendTime) {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("fromId", from.id + "");
        m.put("destId", to.id + "");
        m.put("fromType", 1);
        m.put("fromName", from.name);
        m.put("messageType", 34);
        m.put("msgId", msgId);
        // words are spliced into the JSON text as they stand, so they must contain no quote or
        // backslash.
        m.put("content", "{\"msgString\":\"" + words + "\"}");
        m.put("sendTime", sendTime + "");
        server.store().receiversOf(from.id, m);
    }

    @Test
    public void earlierMessagesComeFromTheServerAndTheHistoryScreenListsThem() {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        // With t an hour back and steps of 60 and 120 seconds, the send times order the texts m1,
        // m2, m3.
        long t = System.currentTimeMillis() - 3600_000L;
        said(b, a, "m1", "周六去爬山吗", t);
        said(a, b, "m2", "好啊几点", t + 60_000L);
        said(b, a, "m3", "八点山脚见", t + 120_000L);

        PersonChatActivity chat = MediaAndForwardJobTest.openChat(server, a, "secret1", b);
        // Exactly three, so no text was shown twice.
        Waits.until("the earlier messages shown", 10000, () -> chat.msgAdapter.getItemCount() == 3);
        assertEquals("周六去爬山吗", ((SimMsgText) chat.msgAdapter.getItemByPosition(0)).getContent().getMsgString());
        SimMsgText mine = (SimMsgText) chat.msgAdapter.getItemByPosition(1);
        assertEquals("好啊几点", mine.getContent().getMsgString());
        // m2 went from a to b, so in Alice's chat it must be hers.
        assertTrue(mine.isMine());
        assertEquals("八点山脚见", ((SimMsgText) MediaAndForwardJobTest.last(chat)).getContent().getMsgString());

        SimChatHistoryActivity.start(chat, b.id + "", 1);
        SimChatHistoryActivity history = AppStarter.start(AppStarter.nextStarted(chat));
        RecyclerView list = history.findViewById(R.id.content_lv);
        // The adapter stays null until the history loads, so it is checked first.
        Waits.until("the history listed", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }
}
