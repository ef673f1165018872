/*
 * Covers the complaint flow with chat evidence. Setup stores two messages from Bob in the app's
 * local database, so ChatHistoryEvidenceActivity can list them without the server. Each test
 * starts ComplaintEvidenceActivity about Bob and follows the started Intents by hand. Robolectric
 * does not return activity results by itself, so the picker's result Intent is handed to the
 * complaint screen explicitly. The submitted report is read from LegacyChatRoutes' recorded
 * reports.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.routes.LegacyChatRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A complaint with chat evidence: after log-in from the launcher, the complaint page about Bob
 * (MyWebViewManageActivity: ComplaintEvidenceActivity.start(activity, uid, 1)) opens the chat with Bob kept on the
 * phone (ChatHistoryEvidenceActivity), where Alice ticks one of Bob's messages; back on the complaint its count
 * shows, and submitting sends the report with that message as evidence. Submitting without evidence is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User alice;
    private Store.User bob;
    private Activity home;

    @Before
    public void logInWithBobsMessagesKept() {
        bob = AppStarter.addUser(server, "13800000042", "secret2", "Bob");
        alice = AppStarter.addUser(server, "13800000041", "secret1", "Alice");
        // The two users are made friends before log-in, and Alice's phone then holds the
        // one-to-one chat.
        server.store().addFriends(alice.id, bob.id);
        home = AppStarter.logIn(server, "13800000041", "secret1");
        // two messages Bob sent earlier, as the message engine keeps them (one-to-one: "me_friend")
        for (String text : new String[]{"借我点钱", "不还了"}) {
            // Each message is built with Bob as sender and Alice as receiver. Its uniqueness key
            // is alice.id + "_" + bob.id, which the second test queries. Both timestamps are set
            // to now.
            ImMessage m = ToolsUtils.getTbub(1, 1, 0, 0, "m-" + text.hashCode(), bob.id, 1, alice.id, text, 2,
                    System.currentTimeMillis(), System.currentTimeMillis(), 0, "", alice.id + "_" + bob.id, 0, "");
            m.setRead(true);
            m.setSendState(1);
            // Marked read with send state 1 and saved straight into the local database, so no
            // message traffic is needed.
            m.save();
        }
    }

    private ComplaintEvidenceActivity openComplaint() {
        // Bob's id is passed as a string with mode 1, and the started Intent is taken back from
        // the home activity.
        ComplaintEvidenceActivity.start(home, String.valueOf(bob.id), 1);
        Intent intent = AppStarter.nextStarted(home);
        return AppStarter.start(intent);
    }

    private static View rowAt(RecyclerView list, int index) {
        // Exact 720×1280 specs, then layout, make the RecyclerView create child views; index
        // counts laid-out rows only.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(index);
    }

    @Test
    public void aTickedMessageIsSentWithTheComplaint() {
        ComplaintEvidenceActivity complaint = openComplaint();

        AppStarter.click(complaint, R.id.relative_session);
        Intent pick = AppStarter.nextStarted(complaint);
        assertEquals(ChatHistoryEvidenceActivity.class.getName(), pick.getComponent().getClassName());
        ChatHistoryEvidenceActivity history = AppStarter.start(pick);
        RecyclerView list = history.findViewById(R.id.content_lv);
        // Both kept messages must be listed.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = rowAt(list, 0);
        assertEquals("借我点钱", ((TextView) first.findViewById(R.id.content)).getText().toString());
        // Only the first message is ticked, so the report must hold it and not the second.
        first.findViewById(R.id.image_select).performClick();
        AppStarter.click(history, R.id.ok);
        assertTrue(history.isFinishing());

        Intent result = shadowOf(history).getResultIntent();
        // The picker's result is delivered by hand with request code 10. The summary then reads
        // "1" followed by the jilu_geshu string.
        shadowOf(complaint).receiveResult(pick, 10, result);
        assertEquals("1" + complaint.getString(R.string.jilu_geshu),
                ((TextView) complaint.findViewById(R.id.txt_right_content)).getText().toString());

        AppStarter.click(complaint, R.id.txt_commit);
        List<Map<String, String>> reports = LegacyChatRoutes.of(server.get()).reports;
        Waits.until("the complaint reaches the server", 10000, () -> !reports.isEmpty());
        Map<String, String> report = reports.get(0);
        assertEquals(String.valueOf(alice.id), report.get("userId"));
        // The report's troadType field must carry Bob's id, and its type field must carry the
        // ticked message's text.
        assertEquals(String.valueOf(bob.id), report.get("troadType"));
        assertTrue(report.toString(), report.get("type").contains("借我点钱"));
        assertFalse(report.get("type").contains("不还了"));
        Waits.until("the complaint closes", 10000, complaint::isFinishing);
    }

    /** A kept message without a send time (0) is listed under the current time. */
    @Test
    public void aKeptMessageWithoutSendTimeIsListed() {
        // The first message with this uniqueness key has its send time zeroed. It must still
        // appear as the first row with its text.
        ImMessage first = ImMessage.find(ImMessage.class, "uniqueness=?", alice.id + "_" + bob.id).get(0);
        first.setSendTime(0L);
        first.save();
        ComplaintEvidenceActivity complaint = openComplaint();

        AppStarter.click(complaint, R.id.relative_session);
        ChatHistoryEvidenceActivity history = AppStarter.start(AppStarter.nextStarted(complaint));
        View row = rowAt(history.findViewById(R.id.content_lv), 0);
        assertEquals("借我点钱", ((TextView) row.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aComplaintWithoutEvidenceIsNotSent() {
        ComplaintEvidenceActivity complaint = openComplaint();

        AppStarter.click(complaint, R.id.txt_commit);

        // The refusal happens on the screen, so the toast and the empty report list are checked at
        // once.
        assertEquals(complaint.getString(R.string.must_commit_jilu), ShadowToast.getTextOfLatestToast());
        assertTrue(LegacyChatRoutes.of(server.get()).reports.isEmpty());
    }
}
