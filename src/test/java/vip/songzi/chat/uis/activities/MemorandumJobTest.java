/*
 * Covers the memorandum screens against the stub server. Each test logs in, opens the calendar
 * from the discover tab and reaches sub-screens through the title bar menu, where the list
 * position picks the screen (0 adds a reminder, 1 opens cycle settings, 2 the setting records).
 * Screens started for a result are run by hand and their results fed back with receiveResult,
 * after which the test waits for the calendar's own fields (schemeDays, eventAdapter, mySetting)
 * to change. The time-picker helper relies on the picker's confirm view carrying the tag submit.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.MemorandumSettingHistoryEntity;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Memorandum: from the discover page's "备忘录" (MemorandumActivity) the user adds a reminder for
 * tomorrow ("添加提醒", MemorandumInsertActivity, kept by the server); back on the calendar, tomorrow is
 * marked and lists the reminder; the weekdays head the calendar once. A cycle set in "周期设置" marks the period
 * and ovulation days; a reminder without a time is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MemorandumJobTest {

    /**
     * Fresh per test, so every test adds its own user and starts with no reminders or settings.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** Logs in and opens "备忘录" on the discover tab (it opens once checkResourceLimit allows it). */
    private MemorandumActivity openMemorandum() {
        // Every test logs in with the same mobile; the settings test looks the user up by it
        // again.
        AppStarter.addUser(server, "13800000031", "secret1", "Alice");
        Activity home = AppStarter.logIn(server, "13800000031", "secret1");
        return AppStarter.start(ServicesTesting.fromTab(home, R.id.find_layout, R.id.ll_bwl));
    }

    /** Picks an item of the title bar's menu and returns the screen it opens for a result. */
    private static ShadowActivity.IntentForResult menu(MemorandumActivity memorandum, int item) {
        // The right title button opens the menu as a dialog, taken to be the latest dialog shown.
        AppStarter.click(memorandum, R.id.right);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick is called with a null view; the item index serves as both position and
        // id.
        dialog.getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
        // Returns null when the item starts nothing for a result, as the records item does; that
        // test reads nextStarted instead.
        return shadowOf(memorandum).getNextStartedActivityForResult();
    }

    /** Chooses a date on the time picker the click opened and confirms it. */
    private static void pickTime(com.bigkoo.pickerview.view.TimePickerView picker, java.util.Calendar time) {
        // setDate only moves the wheels; the value is taken when the submit-tagged view is
        // clicked.
        picker.setDate(time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewWithTag("submit").performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Converts java.util.Calendar to the calendar view's Calendar. Java months count from 0 and
     * the view's from 1, so a January date gives MONTH 0 and setMonth(1).
     */
    private static Calendar day(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    @Test
    public void aReminderForTomorrowListsUnderItsDate() {
        MemorandumActivity memorandum = openMemorandum();
        // 星期栏只有一行：屏幕自己的 tv_week_0..6
        assertEquals(1, shown(memorandum.getWindow().getDecorView(), "日"));
        ShadowActivity.IntentForResult add = menu(memorandum, 0);
        assertEquals(MemorandumInsertActivity.class.getName(), add.intent.getComponent().getClassName());
        MemorandumInsertActivity insert = AppStarter.start(add.intent);

        AppStarter.type(insert, R.id.edt_txnr, "早饭后吃叶酸");
        // Adding a day rolls the month and year over as needed, so this also works on the last day
        // of a month.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(java.util.Calendar.HOUR_OF_DAY, 8);
        tomorrow.set(java.util.Calendar.MINUTE, 30);
        AppStarter.click(insert, R.id.ll_txsj);
        pickTime(insert.txsjDatePicker, tomorrow);
        AppStarter.click(insert, R.id.tv_submit);
        Waits.until("the reminder saved", 10000, () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing comes after the success toast, so the main looper is advanced by a second
        // before isFinishing is checked.
        shadowOf(insert.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(insert.isFinishing());
        // The insert screen's result is handed to the calendar by hand, as with the other
        // sub-screens.
        shadowOf(memorandum).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(insert).getResultIntent());

        Calendar tomorrowDay = day(tomorrow);
        // Selecting tomorrow makes eventAdapter list that day's reminders, and the wait expects
        // exactly one.
        memorandum.calendarView.scrollToCalendar(tomorrowDay.getYear(), tomorrowDay.getMonth(), tomorrowDay.getDay());
        Waits.until("tomorrow's reminder listed", 10000, () -> memorandum.eventAdapter.getData().size() == 1);
        RecyclerView list = memorandum.recyclerView;
        // A manual measure and a layout at 1080 by 1920 create the rows, so getChildAt(0) returns
        // a bound row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView desc = list.getChildAt(0).findViewById(R.id.tv_desc);
        assertEquals("提醒内容：早饭后吃叶酸", desc.getText().toString());
        assertEquals("吃药", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // 明天在月历上有一条提醒的标记；今天没有提醒
        assertEquals(1005, schemeType(memorandum, tomorrowDay));
        // schemeDays is keyed by the view Calendar's toString, which is why the key is built with
        // day() from the same date.
        assertEquals("1", memorandum.schemeDays.get(tomorrowDay.toString()).getSchemes().get(0).getOther());
        memorandum.calendarView.scrollToCurrent();
        ShadowLooper.idleMainLooper();
        // Back on today the list must be empty, because the only reminder is tomorrow's.
        assertTrue(memorandum.eventAdapter.getData().isEmpty());
    }

    @Test
    public void aCycleSetInTheSettingsMarksPeriodAndOvulationDays() {
        MemorandumActivity memorandum = openMemorandum();
        ShadowActivity.IntentForResult settings = menu(memorandum, 1);
        assertEquals(MemorandumSettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        MemorandumSettingActivity setting = AppStarter.start(settings.intent);
        Store.User me = server.store().findByMobile("13800000031");
        // The settings screen pre-fills edt_destId with the logged-in user's id as text.
        assertEquals(String.valueOf(me.id), ((TextView) setting.findViewById(R.id.edt_destId)).getText().toString());

        AppStarter.type(setting, R.id.edt_menstrual_cycle, "28");
        AppStarter.type(setting, R.id.edt_menstrual_days, "5");
        java.util.Calendar last = java.util.Calendar.getInstance();
        // Starting two days ago keeps both the period day and the ovulation day within a few weeks
        // of today.
        last.add(java.util.Calendar.DAY_OF_MONTH, -2);
        AppStarter.click(setting, R.id.ll_last_menstrual_time);
        pickTime(setting.lastMenstrualPicker, last);
        AppStarter.click(setting, R.id.tv_submit);
        Waits.until("the settings saved", 10000, setting::isFinishing);
        // No data intent is passed back; the wait on mySetting shows the calendar then loaded the
        // saved setting.
        shadowOf(memorandum).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Waits.until("the setting loaded", 10000, () -> memorandum.mySetting != null);

        // 末次月经那天起 5 天是经期，第 14 天（28 - 14）是排卵日
        java.util.Calendar period = (java.util.Calendar) last.clone();
        java.util.Calendar ovulation = (java.util.Calendar) last.clone();
        // With the 28-day cycle this adds 14 days to the start: a last period on the 3rd puts
        // ovulation on the 17th.
        ovulation.add(java.util.Calendar.DAY_OF_MONTH, 14);
        // scrollToCalendar takes a 1-based month, hence MONTH + 1.
        memorandum.calendarView.scrollToCalendar(period.get(java.util.Calendar.YEAR), period.get(java.util.Calendar.MONTH) + 1,
                period.get(java.util.Calendar.DAY_OF_MONTH));
        // schemeType returns 0 for an unmarked day, so a missing mark fails with 0 rather than
        // throwing.
        assertEquals(1001, schemeType(memorandum, day(period)));
        memorandum.calendarView.scrollToCalendar(ovulation.get(java.util.Calendar.YEAR), ovulation.get(java.util.Calendar.MONTH) + 1,
                ovulation.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(1003, schemeType(memorandum, day(ovulation)));
    }

    @Test
    public void aReminderWithoutATimeIsRefused() {
        MemorandumActivity memorandum = openMemorandum();
        MemorandumInsertActivity insert = AppStarter.start(menu(memorandum, 0).intent);
        AppStarter.type(insert, R.id.edt_txnr, "复查");
        AppStarter.click(insert, R.id.tv_submit);
        assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast());
        // The toast is read without waiting, so the refusal happens synchronously and the screen
        // stays open.
        assertFalse(insert.isFinishing());
    }

    @Test
    public void aSavedSettingIsListedInTheRecordsAndDeletedByLongPress() {
        MemorandumActivity memorandum = openMemorandum();
        MemorandumSettingActivity setting = AppStarter.start(menu(memorandum, 1).intent);
        // Only the name is filled; submit must still save and finish with the other fields left
        // empty.
        AppStarter.type(setting, R.id.edt_femaleName, "王芳");
        AppStarter.click(setting, R.id.tv_submit);
        Waits.until("the settings saved", 10000, setting::isFinishing);

        // 设置记录：列出刚存的那份，长按删除
        menu(memorandum, 2);
        // The records item is started without a result, so the next started intent is read instead
        // of the menu's return value.
        MemorandumSettingHistoryActivity history = AppStarter.start(AppStarter.nextStarted(memorandum));
        Waits.until("the record listed", 10000, () -> history.memorandumSettingHistoryAdapter.getData().size() == 1);
        RecyclerView list = history.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.tv_femaleName)).getText().toString());
        // Long press opens a popup whose list is laid out by hand, and its first row deletes the
        // record.
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        RecyclerView menuList = history.popupWindow.getContentView().findViewById(R.id.popup_menu_list);
        menuList.measure(0, 0);
        menuList.layout(0, 0, 400, 200);
        menuList.getChildAt(0).performClick();
        Waits.until("the record deleted", 10000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast and the list refresh arrive separately, so each is awaited.
        Waits.until("the list emptied", 10000, () -> history.memorandumSettingHistoryAdapter.getData().isEmpty());
    }

    /** How many shown TextViews under `view` read `text`. */
    private static int shown(View view, String text) {
        // An invisible or gone view hides its whole subtree, so nothing beneath it is counted.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int n = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        // The loop condition skips the child walk for views that are not ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += shown(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** The type of the first mark the calendar shows on a day, or 0. */
    private static int schemeType(MemorandumActivity memorandum, Calendar day) {
        Calendar marked = memorandum.schemeDays.get(day.toString());
        // Returns 0 for a day missing from schemeDays or carrying no schemes, so callers compare
        // against a type directly.
        return marked == null || marked.getSchemes() == null || marked.getSchemes().isEmpty() ? 0 : marked.getSchemes().get(0).getType();
    }
}
