/*
 * Tests IMMessageToJson against the app's local database. received builds the JSON of an incoming
 * message, jsonToImMessage parses it, and ImMessageToMessageEntivity creates or updates the
 * session row and returns it. Two pieces of state are shared. One is the logged-in id, written to
 * preferences before each test. The other is App.destid, the open chat, reset afterwards so that
 * an open chat left by one test cannot hold down another test's unread count.
 */
package vip.songzi.chat.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.uis.beans.SessionBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The rules the legacy engine's session list rests on (IMMessageToJson): which row a message updates, when it
 * counts as unread, and how a received "chat" text becomes a message.
 */
@RunWith(RobolectricTestRunner.class)
public class IMMessageToJsonTest {
    /**
     * Messages whose destId is ME are received ones, and those whose fromId is ME are the user's
     * own.
     */
    private static final long ME = 10001;

    @Before
    public void logIn() {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(),
                CurrentUserUtils.UserConstants.USER_ID_KEY.getValue(), String.valueOf(ME));
    }

    @After
    public void closeChat() {
        // -1 stands for no chat screen being open.
        App.destid = -1;
    }

    /**
     * System.nanoTime makes every call a distinct msgId. All values are quoted strings, and
     * messageType 2 is the type the chat tests send texts with.
     */
    private static ImMessage received(long from, long dest, int fromType, String content) {
        return IMMessageToJson.jsonToImMessage("{\"fromId\":\"" + from + "\",\"destId\":\"" + dest + "\",\"fromType\":\""
                + fromType + "\",\"fromName\":\"Bob\",\"messageType\":\"2\",\"msgId\":\"m-" + System.nanoTime()
                + "\",\"content\":\"" + content + "\",\"sendTime\":\"1700000000000\"}");
    }

    @Test
    public void receivedTextsCountAsUnreadUnlessTheirChatIsOpenAndOwnTextsNever() {
        // The second argument is 2 for received messages and 1 for the user's own.
        MessageEntivity row = IMMessageToJson.ImMessageToMessageEntivity(received(10002, ME, 1, "一"), 2);
        // A second text from the same friend updates the same row. The count goes from 1 to 2, and
        // the content and nick come from the newest text.
        row = IMMessageToJson.ImMessageToMessageEntivity(received(10002, ME, 1, "二"), 2);
        assertEquals(2, row.getMessageNum());
        assertEquals("二", row.getContent());
        assertEquals("Bob", row.getNick());
        assertEquals(10002, row.getDestid());
        // One-to-one rows carry "_" as uniqueness; group rows carry "__".
        assertEquals("_", row.getUniqueness());

        // With the chat of 10002 open, the new text counts as read, so the count stays at 2.
        App.destid = 10002;
        row = IMMessageToJson.ImMessageToMessageEntivity(received(10002, ME, 1, "三"), 2);
        assertEquals(2, row.getMessageNum());

        App.destid = -1;
        ImMessage mine = received(ME, 10002, 1, "四");
        // The user's own text to 10002 lands in the same row, because the row is keyed by the
        // friend. It replaces the content but leaves the count, and exactly one row exists for the
        // pair.
        row = IMMessageToJson.ImMessageToMessageEntivity(mine, 1);
        assertEquals(2, row.getMessageNum());
        assertEquals("四", row.getContent());
        assertEquals(1, MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?", ME + "", "10002").size());
    }

    @Test
    public void groupTextsGoToTheGroupsRowAndAnOfflineSessionSetsTheCount() {
        // fromType 2 makes this a group text. The row is keyed by the group id 50001, not by the
        // sender, and a first text gives a count of 1.
        MessageEntivity row = IMMessageToJson.ImMessageToMessageEntivity(received(10002, 50001, 2, "大家好"), 2);
        assertEquals(50001, row.getDestid());
        assertEquals("__", row.getUniqueness());
        assertEquals(1, row.getMessageNum());

        SessionBean offline = new SessionBean();
        offline.setMsgCount("5");
        // The three-argument form takes the offline session's msgCount of 5 as the unread count,
        // for both counters, instead of counting up.
        row = IMMessageToJson.ImMessageToMessageEntivity(received(10003, ME, 1, "离线"), 2, offline);
        assertEquals(5, row.getMessageNum());
        assertEquals(5, row.getMessageNumNotLine());
        // A null message returns null, not a row.
        assertEquals(null, IMMessageToJson.ImMessageToMessageEntivity(null, 2));
    }

    @Test
    public void receivedTextsReadEitherKeySpellingAndAnAckIsNoMessage() {
        // Lower-case keys and unquoted numbers parse the same as the camel-case, quoted form. The
        // msgId does not fill uniqueMsgId, which stays null without its own key.
        ImMessage lower = IMMessageToJson.jsonToImMessage("{\"fromid\":10002,\"destid\":10001,\"fromType\":1,"
                + "\"fromname\":\"Bob\",\"messageType\":34,\"msgId\":\"m-9\",\"content\":\"x\"}");
        assertEquals(10002L, (long) lower.getFromid());
        assertEquals(ME, (long) lower.getDestid());
        assertEquals("Bob", lower.getFromname());
        assertEquals(34, (int) lower.getMessageType());
        assertEquals(null, lower.getUniqueMsgId());

        // A reply carrying only a code still parses to an object, with messageType 0 rather than
        // null. Text that is not JSON also yields a non-null object.
        ImMessage ack = IMMessageToJson.jsonToImMessage("{\"code\":1}");
        assertNotNull(ack);
        assertEquals(0, (int) ack.getMessageType());
        ImMessage notJson = IMMessageToJson.jsonToImMessage("ok");
        assertNotNull(notJson);
    }
}
