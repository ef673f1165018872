/*
 * Fetches the current user's memorandum setting and reminders over OkHttp, keeps them in mySetting
 * and events, and uses them for both the calendar marks and the list under the calendar. loadData
 * is the single refresh point. It runs on creation, on return from insert or cycle setting with
 * RESULT_OK, and on every restart. After swapping in new data on the UI thread, it redraws the
 * shown month and selectedDay's list. Month changes and day taps reuse the stored data without
 * refetching. All day boundaries are local midnights from java.util.Calendar, compared in
 * milliseconds.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MemorandumSettingEntity;
import vip.songzi.chat.entities.MemorandumSettingHistoryEntity;
import vip.songzi.chat.entities.MemorandumSettingParamEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.uis.adapters.MemorandumEventAdapter;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.memorandum.MeiZuMonthView;

/**
 * 备忘录：月历上标出经期（1001）、易孕期（1002）、排卵日（1003）和有提醒的日子（1005，右下角是当天的条数），
 * 点一天，下面列出那天的提醒。右上角：添加提醒（MemorandumInsertActivity，直接提交到服务器）、周期设置、设置记录。
 * 数据来自 ApiService.memorandumGetList：对象是自己的那条设置（经期与提醒）。
 */
public class MemorandumActivity extends SimBaseActivity {

    /**
     * Request codes for the insert and cycle-setting screens; a return to either reloads only when
     * it comes back with RESULT_OK.
     */
    private static final int REQUEST_INSERT = 101;
    private static final int REQUEST_SETTING = 102;

    TextView pre_tv_title;
    ImageView right;
    TextView tv_year;
    TextView tv_month;
    CalendarView calendarView;
    TextView tv_week_0;
    TextView tv_week_1;
    TextView tv_week_2;
    TextView tv_week_3;
    TextView tv_week_4;
    TextView tv_week_5;
    TextView tv_week_6;
    RecyclerView recyclerView;

    /**
     * Bound to the list once in initView; showDayEvents replaces its data on every change.
     */
    MemorandumEventAdapter eventAdapter;
    /**
     * 自己的备忘录设置（经期、提醒），还没有时为 null
     */
    MemorandumSettingHistoryEntity.DataEntity.ListEntity mySetting;
    /**
     * 所有提醒
     */
    final List<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity> events = new ArrayList<>();
    /**
     * 选中的那天
     */
    Calendar selectedDay;
    /**
     * 当前月份打了标记的日子（键为 yyyyMMdd）
     */
    Map<String, Calendar> schemeDays = new HashMap<>();

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MemorandumActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_memorandum;
    }

    @Override
    public void initView() {
        // Must run before any of the view fields above are used.
        ButterKnife.bind(this);
        pre_tv_title.setText("备忘录");
        right.setVisibility(View.VISIBLE);
        calendarView.setMonthView(MeiZuMonthView.class);
        // tv_year and tv_month also serve as the record of the shown month, because loadData reads
        // them back to redraw the marks. They must therefore always hold plain integers.
        tv_year.setText(String.valueOf(calendarView.getCurYear()));
        tv_month.setText(String.valueOf(calendarView.getCurMonth()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        eventAdapter = new MemorandumEventAdapter();
        eventAdapter.bindToRecyclerView(recyclerView);
        // Starts on today, so the first load can list today's reminders before any tap.
        selectedDay = new Calendar();
        selectedDay.setYear(calendarView.getCurYear());
        selectedDay.setMonth(calendarView.getCurMonth());
        selectedDay.setDay(calendarView.getCurDay());
    }

    @Override
    public void setListener() {
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tv_year.setText(String.valueOf(year));
                tv_month.setText(String.valueOf(month));
                // Marks are computed only for the shown window, so each month change recomputes
                // them from the stored data.
                showSchemes(year, month);
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // A tap only refilters the stored events; it makes no network call.
                selectedDay = calendar;
                showDayEvents();
            }
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * 取自己的备忘录设置：按自己的 ID 搜索设置记录
     */
    private void loadData() {
        final String myId = ToolsUtils.getMyUserId();
        // The first argument is passed as 1, together with the user's own ID. The callback runs
        // off the main thread, so every field and view change is posted to the UI thread below.
        ApiService.getInstance().memorandumGetList(1, myId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastTool.showShortToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    ToastTool.showShortToast(getResources().getString(R.string.net_error));
                    return;
                }
                // body().string() reads the whole body once. An empty body gives a null entity,
                // and everything is cleared.
                String resStr = response.body().string();
                final MemorandumSettingHistoryEntity entity = TextUtils.isEmpty(resStr) ? null : JSON.parseObject(resStr, MemorandumSettingHistoryEntity.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update if the activity began closing while the request was in
                        // flight.
                        if (isFinishing()) {
                            return;
                        }
                        // State is reset before filling, so a failed or empty response leaves no
                        // stale marks or reminders.
                        mySetting = null;
                        events.clear();
                        if (entity != null && "1".equals(entity.getCode()) && entity.getData() != null && entity.getData().getList() != null) {
                            for (MemorandumSettingHistoryEntity.DataEntity.ListEntity listEntity : entity.getData().getList()) {
                                // Only entries whose userId equals the user's own ID count. The
                                // first one becomes mySetting, but reminders from every matching
                                // entry are merged.
                                if (!TextUtils.equals(myId, listEntity.getUserId())) {
                                    continue;
                                }
                                if (mySetting == null) {
                                    mySetting = listEntity;
                                }
                                if (listEntity.getEvent_list() != null) {
                                    events.addAll(listEntity.getEvent_list());
                                }
                            }
                        }
                        // Sorted by time in ascending order; reminders with an unparseable time
                        // count as 0 and come first.
                        Collections.sort(events, new Comparator<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity>() {
                            @Override
                            public int compare(MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity o1, MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity o2) {
                                return Long.compare(timeOf(o1), timeOf(o2));
                            }
                        });
                        // Redraws the month currently shown, read back from the header texts.
                        showSchemes(Integer.parseInt(tv_year.getText().toString()), Integer.parseInt(tv_month.getText().toString()));
                        showDayEvents();
                    }
                });
            }
        });
    }

    private static long timeOf(MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity event) {
        try {
            // Reminder times are millisecond strings; null or non-numeric values become 0 instead
            // of throwing.
            return Long.parseLong(event.getTime());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 一天 0 点的毫秒数
     */
    private static long dayStart(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() zeroes the time fields, so the result is local midnight. The month here is
        // 1-based and is shifted to Calendar's 0-based field.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /**
     * Cuts a moment down to its day's local midnight by splitting it into date fields and
     * rebuilding it.
     */
    private static long dayStart(long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        return dayStart(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /**
     * 提醒是否落在这一天：当天的，或每天重复且从那天以前开始的
     */
    private static boolean isOnDay(MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity event, long dayStart) {
        long start = dayStart(timeOf(event));
        // Repetition 1 means a daily reminder: it appears on its start day and on every day after,
        // but never before.
        return start == dayStart || (event.getRepetition() == 1 && start <= dayStart);
    }

    /**
     * 末次月经那天 0 点，没有设置时为 -1
     */
    private long lastMenstrualDay() {
        if (mySetting == null) {
            return -1;
        }
        try {
            // The yyyy-MM-dd text takes priority, and the timestamp is tried only when the text is
            // empty. A bad value in whichever one is used gives -1, which turns off the period
            // marks.
            if (!TextUtils.isEmpty(mySetting.getLast_menstrual_time())) {
                return dayStart(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mySetting.getLast_menstrual_time()).getTime());
            }
            if (!TextUtils.isEmpty(mySetting.getLast_menstrual_timestamp())) {
                return dayStart(Long.parseLong(mySetting.getLast_menstrual_timestamp()));
            }
        } catch (ParseException | NumberFormatException e) {
            return -1;
        }
        return -1;
    }

    private static int toInt(String value, int defaultValue) {
        try {
            // A null value throws inside trim() and is caught as well, so a missing setting falls
            // back to the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 给这个月（连同前后各一周）的日子打上标记
     */
    private void showSchemes(int year, int month) {
        Map<String, Calendar> schemes = new HashMap<>();
        long lastDay = lastMenstrualDay();
        int cycle = mySetting == null ? 0 : toInt(mySetting.getMenstrual_cycle(), 0);
        int days = mySetting == null ? 0 : toInt(mySetting.getMenstrual_days(), 0);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Starts seven days before the 1st and walks 45 days (7 + 31 + 7 = 45). This covers the
        // week before, a month of up to 31 days and the week after, so the neighbouring days also
        // get marks.
        c.add(java.util.Calendar.DAY_OF_MONTH, -7);
        for (int i = 0; i < 45; i++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            long start = c.getTimeInMillis();
            // Cycle marks need a known last period and a positive cycle. They are placed only from
            // that day on, so earlier days get none.
            if (lastDay >= 0 && cycle > 0 && start >= lastDay) {
                // Whole days since the last period, modulo the cycle; rounding absorbs 23- or
                // 25-hour days at daylight-saving changes. Example: with cycle 28 and 5 period
                // days, pos 0–4 is the period, the ovulation day is pos 14, the fertile window is
                // pos 9–18 except 14, and day 28 wraps back to pos 0.
                int pos = (int) (Math.round((start - lastDay) / 86400000d) % cycle);
                int ovulation = cycle - 14;
                // The checks run in this order, so if the period length reaches into the fertile
                // range, the period mark wins.
                if (pos < days) {
                    day.addScheme(1001, 0, "经期", null);
                } else if (pos == ovulation) {
                    day.addScheme(1003, 0, "排卵日", null);
                } else if (pos >= ovulation - 5 && pos <= ovulation + 4) {
                    day.addScheme(1002, 0, "易孕期", null);
                }
            }
            int count = 0;
            // Counts reminders on this day with the same rule the list uses, so the badge number
            // matches what a tap on the day shows.
            for (MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity event : events) {
                if (isOnDay(event, start)) {
                    count++;
                }
            }
            if (count > 0) {
                day.addScheme(1005, 0, "提醒", String.valueOf(count));
            }
            // Days with no mark are left out of the map.
            if (day.hasScheme()) {
                schemes.put(day.toString(), day);
            }
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        // The whole map is replaced rather than merged, so marks from the previous month
        // disappear.
        schemeDays = schemes;
        calendarView.setSchemeDate(schemes);
    }

    /**
     * 列出选中那天的提醒
     */
    private void showDayEvents() {
        List<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity> list = new ArrayList<>();
        if (selectedDay != null) {
            // Uses the selected day's local midnight, the same base that showSchemes compares
            // against.
            long start = dayStart(selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay());
            for (MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity event : events) {
                if (isOnDay(event, start)) {
                    list.add(event);
                }
            }
        }
        eventAdapter.setNewData(list);
    }

    /**
     * 周期设置的参数：有自己的设置时带上它（含提醒），否则只有对象（自己）
     */
    private MemorandumSettingParamEntity settingParam() {
        MemorandumSettingParamEntity paramEntity = new MemorandumSettingParamEntity();
        // The target is always the user. The other fields and the JSON list of events are filled
        // only when a setting already exists.
        paramEntity.setDestId(ToolsUtils.getMyUserId());
        if (mySetting != null) {
            paramEntity.setConfigId(mySetting.getId());
            paramEntity.setUserNickName(mySetting.getNickName());
            paramEntity.setMenstrual_cycle(mySetting.getMenstrual_cycle());
            paramEntity.setMenstrual_days(mySetting.getMenstrual_days());
            paramEntity.setLast_menstrual_time(mySetting.getLast_menstrual_time());
            paramEntity.setMenstrual_warn(mySetting.getMenstrual_warn());
            paramEntity.setOvulation_warn(mySetting.getOvulation_warn());
            paramEntity.setMaleName(mySetting.getMaleName());
            paramEntity.setFemaleName(mySetting.getFemaleName());
            List<MemorandumSettingEntity> list = new ArrayList<>();
            for (MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity event : events) {
                MemorandumSettingEntity settingEntity = new MemorandumSettingEntity();
                // Reminder times are sent back out as yyyy-MM-dd HH:mm text, and repetition is
                // carried as repeat.
                settingEntity.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(timeOf(event)));
                settingEntity.setContent(event.getContent());
                settingEntity.setId(event.getId());
                settingEntity.setType(event.getType());
                settingEntity.setIsFirstRead(event.getIsFirstRead());
                settingEntity.setIsSecondRead(event.getIsSecondRead());
                settingEntity.setRepeat(event.getRepetition());
                list.add(settingEntity);
            }
            paramEntity.setEvents(JSON.toJSONString(list));
        }
        return paramEntity;
    }

    private void showMenu() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"添加提醒", "周期设置", "设置记录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Menu items map by position: 0 is add reminder, 1 is cycle setting, and
                        // anything else is setting history.
                        if (which == 0) {
                            // 类型 2：保存时直接提交到服务器
                            MemorandumInsertActivity.startActivity(MemorandumActivity.this, ToolsUtils.getMyUserId(), 2, REQUEST_INSERT);
                        } else if (which == 1) {
                            MemorandumSettingActivity.startActivity(MemorandumActivity.this, settingParam(), REQUEST_SETTING);
                        } else {
                            MemorandumSettingHistoryActivity.startActivity(MemorandumActivity.this);
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled screen, keeps the current data.
        if ((requestCode == REQUEST_INSERT || requestCode == REQUEST_SETTING) && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从设置记录回来时设置可能变了
        loadData();
    }

    /**
     * Handles the back button and the top-right menu button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.right:
                showMenu();
                break;
        }
    }
}
