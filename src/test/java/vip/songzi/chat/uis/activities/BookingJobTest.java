/*
 * Books an appointment through the discover tab's department list and the booking form, with the
 * TestServer behind them. openForm logs in and opens the first department's form. fillIn fills
 * every field through text input and picker dialogs, with the phone number left to the caller. The
 * success test then waits for the section list, submits, and follows the 204 notice from
 * SugarDBHelper's local store to the message tab and the notice list. The home field connects
 * openForm to the later steps.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.SugarDBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Appointment booking: in a department of "预约挂号" (discover tab) the user fills in the form (patient type, name, age,
 * phone, last period, source, first visit, today's date and its first section) and books; the server keeps the
 * booking and sends the booking notice (204), which lists under the "预约通知" row of the message tab. A phone number shorter than 11 digits is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Set by openForm. The success test comes back to it to open the message tab.
     */
    private Activity home;

    /** Logs in, opens "预约挂号" on the discover tab and taps the first department ("妇科"): its form. */
    private SubscribeInfoActivity openForm() {
        AppStarter.addUser(server, "13800000041", "secret1", "Alice");
        home = AppStarter.logIn(server, "13800000041", "secret1");
        SubscribeHospitalActivity departments = AppStarter.start(ServicesTesting.fromTab(home, R.id.find_layout, R.id.ll_yygh));
        RecyclerView list = departments.findViewById(R.id.recyclerView);
        // The list must be laid out before getChildAt(0) returns a row.
        layOut(list);
        View first = list.getChildAt(0);
        assertEquals("妇科", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        ShadowLooper.idleMainLooper();
        // The department click only records an intent, which is started here as the form.
        return AppStarter.start(AppStarter.nextStarted(departments));
    }

    /** Clicks a picker row and confirms the picker's first (or current) choice. */
    private static void pick(Activity form, int id) {
        AppStarter.click(form, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each picker's confirm button carries the "submit" tag, and is found on the newest dialog
        // because that is the picker just opened.
        dialog.getWindow().getDecorView().findViewWithTag("submit").performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fills in the form in this order, with the date last. The section picker that follows depends
     * on the date chosen. The phone is a parameter so the refusal test can pass a short number.
     */
    private void fillIn(SubscribeInfoActivity form, String phone) {
        pick(form, R.id.tv_jzrlx);
        AppStarter.type(form, R.id.edt_xm, "王芳");
        AppStarter.type(form, R.id.edt_nl, "30");
        AppStarter.type(form, R.id.edt_lxdh, phone);
        pick(form, R.id.tv_mcyj);
        AppStarter.type(form, R.id.edt_ly, "朋友介绍");
        pick(form, R.id.tv_xzjzlx);
        pick(form, R.id.tv_xzyyrq);
    }

    @Test
    public void aBookingForTodaysFirstSectionIsKeptAndNoticed() {
        SubscribeInfoActivity form = openForm();
        fillIn(form, "13912345678");
        // 选了日期后取当天的时段，再选第一个时段
        Dialog before = ShadowDialog.getLatestDialog();
        Waits.until("the sections of today", 10000, () -> {
            AppStarter.click(form, R.id.tv_xzyysd);
            return ShadowDialog.getLatestDialog() != before;
        });
        // Confirms the first section, which is 1号 at 08:30 according to the notice checked at the
        // end.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        ShadowLooper.idleMainLooper();

        AppStarter.click(form, R.id.tv_submit);
        Waits.until("the booking", 10000, () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the looper clock by one second. The form finishes only after a delay that this
        // covers, not right at the toast.
        shadowOf(form.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(form.isFinishing());

        // 预约通知（204）到了手机上：消息页多了“预约通知”一行，点开列出它
        Waits.until("the booking notice on the phone", 10000,
                () -> !SugarDBHelper.getInstance().getSubscribeNoticeList().isEmpty());
        AppStarter.click(home, R.id.message_layout);
        RecyclerView sessions = home.findViewById(R.id.chat_session_list);
        // A one-element array lets the polling lambda pass the found row out.
        View[] row = new View[1];
        Waits.until("the booking notice row", 10000, () -> {
            // The list is laid out again on each poll, because the notice row is added after the
            // tab is first shown.
            layOut(sessions);
            for (int i = 0; i < sessions.getChildCount(); i++) {
                TextView name = sessions.getChildAt(i).findViewById(R.id.session_item_name);
                if (name != null && "预约通知".equals(name.getText().toString())) {
                    row[0] = sessions.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        row[0].performClick();
        ShadowLooper.idleMainLooper();
        SubscribeNoticeActivity notices = AppStarter.start(AppStarter.nextStarted(home));
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        layOut(list);
        View first = list.getChildAt(0);
        assertEquals("预约成功", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        String content = ((TextView) first.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.contains("妇科") && content.contains("1号") && content.contains("08:30"));
    }

    /**
     * Measures the list at exactly 1080x1920 and lays it out, so its children exist for
     * getChildAt.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aShortPhoneNumberIsRefused() {
        SubscribeInfoActivity form = openForm();
        // A 5-digit phone is rejected on submit. The toast is checked with no wait, and the form
        // stays open.
        fillIn(form, "13912");
        AppStarter.click(form, R.id.tv_submit);
        assertEquals("请填写正确的联系电话", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
