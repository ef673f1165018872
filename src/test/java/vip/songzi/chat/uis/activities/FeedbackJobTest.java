/*
 * Tests FeedBackActivity. The form is opened through its start method with a form id, and the
 * typed text and phone are submitted with txt_commit. The submission is then checked in
 * LegacyChatRoutes' recorded feedbacks. The form id comes back as the "type" field. Text shorter
 * than ten characters must be refused on the screen, with no request and no closing.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;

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
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Feedback: after log-in from the launcher, the help page's "feedback form" link opens FeedBackActivity with the
 * form's id (MyWebViewManageActivity: FeedBackActivity.start(activity, id)); the text and phone typed in are sent
 * with feedback_submit and the screen closes. Text under ten characters is refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Starts the form from the given activity, takes back the started Intent, checks its target
     * and starts it by hand.
     */
    private FeedBackActivity openForm(Activity from, String formId) {
        FeedBackActivity.start(from, formId);
        Intent intent = AppStarter.nextStarted(from);
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        return AppStarter.start(intent);
    }

    @Test
    public void feedbackTypedInIsSentAndTheFormCloses() {
        Activity home = AppStarter.logIn(server, "13800000011", "secret1");
        // The user is looked up by mobile number so the sent userId can be compared with the
        // stored id.
        Store.User me = server.store().findByMobile("13800000011");
        FeedBackActivity form = openForm(home, "2");

        AppStarter.type(form, R.id.edit_feed, "聊天记录加载太慢了，请改进一下");
        AppStarter.type(form, R.id.edit_phone, "13912345678");
        AppStarter.click(form, R.id.txt_commit);

        List<Map<String, String>> feedbacks = LegacyChatRoutes.of(server.get()).feedbacks;
        // The submission is asynchronous, so the recorded list is awaited before its first entry
        // is read.
        Waits.until("the feedback reaches the server", 10000, () -> !feedbacks.isEmpty());
        Map<String, String> sent = feedbacks.get(0);
        assertEquals(String.valueOf(me.id), sent.get("userId"));
        // The form id "2" passed to openForm must arrive as "type"; the 15-character text and the
        // phone arrive unchanged.
        assertEquals("2", sent.get("type"));
        assertEquals("聊天记录加载太慢了，请改进一下", sent.get("content"));
        assertEquals("13912345678", sent.get("mobile"));
        Waits.until("the form closes", 10000, form::isFinishing);
    }

    @Test
    public void feedbackShorterThanTenCharactersIsNotSent() {
        Activity home = AppStarter.logIn(server, "13800000012", "secret1");
        FeedBackActivity form = openForm(home, "2");

        // Three characters are under the ten-character minimum, so the screen shows
        // input_num_wtyj, sends nothing and stays open.
        AppStarter.type(form, R.id.edit_feed, "太慢了");
        AppStarter.click(form, R.id.txt_commit);

        assertEquals(form.getString(R.string.input_num_wtyj), ShadowToast.getTextOfLatestToast());
        assertTrue(LegacyChatRoutes.of(server.get()).feedbacks.isEmpty());
        assertTrue(!form.isFinishing());
    }
}
