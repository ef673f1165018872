/*
 * Covers two chat menu features, run through real screens and the TestServer. For auto-reply, the
 * time and reply picked in the settings screens are saved in SharedPreferences under the user's
 * id. Texts that Bob's socket client sends with an old timestamp must then draw that reply back to
 * the socket. For scheduled sending, a message added through the dialog must appear in the
 * screen's list and in the server's getAlertSender answer. The bob field is set during setup and
 * read later by each test.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auto-reply and scheduled sending, as the legacy chat's menu reaches them: in "超时设定" (the older chat's more
 * grid) Alice picks the waiting time in TimeoutRecoveryActivity and taps a reply; Bob's texts that waited longer get
 * that reply from her app. "定时发送" schedules a message for the chat with the server and lists it under "待发送".
 */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Set by whichever setup the test uses. The scheduling test reads it to address the intent and
     * to check the server's "toid".
     */
    private Store.User bob;

    /**
     * Creates Alice and Bob as friends and logs Alice in through the launch screen. It returns the
     * launch activity as the context for starting screens.
     */
    private Activity logIn() {
        AppStarter.addUser(server, "13800000051", "secret1", "Alice");
        bob = AppStarter.addUser(server, "13800000052", "secret2", "Bob");
        server.store().addFriends(server.store().findByMobile("13800000051").id, bob.id);
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000051", "secret1");
        return login;
    }

    private static View row(RecyclerView list, int position) {
        // With the paused looper nothing is laid out on its own. Measuring at an exact 1080x1920
        // and laying out makes the RecyclerView create its visible rows. Without this,
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void bobsTextsGetTheReplyChosenInTheTimeoutSettings() throws Exception {
        // This test does its own setup instead of calling logIn, because it needs Alice's
        // Store.User for ids and AppStarter.logIn's home activity.
        Store.User alice = AppStarter.addUser(server, "13800000051", "secret1", "Alice");
        bob = AppStarter.addUser(server, "13800000052", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        Activity home = AppStarter.logIn(server, "13800000051", "secret1");
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        // A socket logged in as Bob. Every JSON message it receives is appended to atBob.
        Socket bobsPhone = server.client(bob, atBob);
        ChatActivity chat = AppStarter.start(new Intent(home, ChatActivity.class).putExtra("destid", bob.id));

        // 聊天的更多 -> 超时设定
        assertTrue(chat.tbbv.msg_chaoshi.performClick());
        // The menu button only records a startActivity. The test builds each next screen from that
        // recorded intent.
        TimeoutSettingsActivity settings = AppStarter.start(AppStarter.nextStarted(chat));
        AppStarter.click(settings, R.id.ll_timeout_time);
        // The settings screen asks for the time with startActivityForResult, so the request is
        // read from the shadow and the result is delivered back by hand at the receiveResult call.
        ShadowActivity.IntentForResult forTime = shadowOf(settings).getNextStartedActivityForResult();
        TimeoutRecoveryActivity times = AppStarter.start(forTime.intent);
        RecyclerView timeList = times.recyclerView.getRecyclerView();
        // Picks the third row of the time list. The assertion below shows that this row means
        // "180秒".
        row(timeList, 2).findViewById(R.id.rl_choice).performClick();
        AppStarter.click(times, R.id.ok);
        assertEquals(Activity.RESULT_OK, shadowOf(times).getResultCode());
        shadowOf(settings).receiveResult(forTime.intent, Activity.RESULT_OK, shadowOf(times).getResultIntent());
        assertEquals("180秒", ((TextView) settings.findViewById(R.id.tv_timeout_time)).getText().toString());

        RecyclerView replies = settings.findViewById(R.id.rv_reply);
        row(replies, 1).findViewById(R.id.rl_choice).performClick();
        // Idling runs what the reply row's click posted. The second row() call then lays the list
        // out again, and its returned row is not used.
        ShadowLooper.idleMainLooper();
        row(replies, 1);
        String me = ToolsUtils.getMyUserId();
        // Both settings are keyed by the logged-in user's id plus "time" or "ReplyContent", so
        // each account keeps its own.
        assertEquals("180秒", SharedPreferencesUtils.getParam(settings, me + "time", ""));
        assertEquals("我正在开会，稍后回复您。", SharedPreferencesUtils.getParam(settings, me + "ReplyContent", ""));

        // Bob 的两条三分钟多以前发出、现在才到：下一次检查时回复他一次
        long sent = System.currentTimeMillis() - 200 * 1000L;
        LegacyGroupChatJobTest.say(bobsPhone, bob, alice.id, 1, "在吗", sent);
        LegacyGroupChatJobTest.say(bobsPhone, bob, alice.id, 1, "明天开会吗", sent + 1);
        Waits.until("Bob gets the auto-reply", 15000, () -> atBob.toString().contains("我正在开会，稍后回复您。"));
        // The first message Bob's socket receives must come from Alice, which shows her app sent
        // the reply.
        assertEquals(String.valueOf(alice.id), atBob.get(0).optString("fromId"));
        // Posts the integer event on the default EventBus and idles, so its subscribers run before
        // the chat is finished.
        EventBus.getDefault().post(9042);
        ShadowLooper.idleMainLooper();
        chat.finish();
    }

    @Test
    public void aScheduledMessageIsKeptByTheServerAndListedAsWaiting() throws IOException {
        Activity login = logIn();
        Intent intent = new Intent(login, TimingTransmissionListActivity.class);
        // Both extras are strings: destId is Bob's id as text, and destType "1" is passed as
        // shown.
        intent.putExtra("destId", bob.id + "");
        intent.putExtra("destType", "1");
        TimingTransmissionListActivity timing = AppStarter.start(intent);
        // With nothing scheduled yet, the empty-list prompt is showing.
        assertEquals(View.VISIBLE, timing.tv_prompt.getVisibility());

        AppStarter.click(timing, R.id.tv_add);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.timing_edt_content)).setText("生日快乐！");
        // The time row opens a picker dialog. Idling lets it show so sendTimePicker can be set.
        add.findViewById(R.id.timing_tv_time).performClick();
        ShadowLooper.idleMainLooper();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        // Two hours ahead keeps the message in the future, so it stays in "待发送" instead of being
        // sent.
        timing.sendTimePicker.setDate(later);
        // The picker's confirm button is found by its "submit" tag on the latest dialog, which is
        // the picker, not the add dialog.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list fills only after the server answers, so the test waits for exactly one item.
        Waits.until("the message scheduled", 10000, () -> timing.tt_list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, timing.tv_prompt.getVisibility());

        // 服务器记下了这条定时消息：发给 Bob、两小时以后
        FormBody form = new FormBody.Builder().add("userId", ToolsUtils.getMyUserId()).add("page", "1").add("search", "").build();
        Request request = new Request.Builder().url(server.get().url() + "/wmsMobile/getAlertSender").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            // "toid" is matched as a quoted string holding Bob's id.
            assertTrue(body, body.contains("生日快乐") && body.contains("\"toid\":\"" + bob.id + "\""));
        }
        // 还没到时间：已发送一栏是空的
        AppStarter.click(timing, R.id.timing_tv_yes);
        assertEquals(0, timing.tt_list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, timing.tv_prompt.getVisibility());
    }
}
