/*
 * Shows a calendar where the user picks one day of a chat's history, then returns the start of
 * that day as a timestamp. startActivity packs the chat id, chat type, earliest time and
 * clickable-day set into the intent. initData reads them back, finishes when the id is empty or
 * the type is not positive, and sets up the calendar. Picking a single date sets RESULT_OK with a
 * "time" extra and finishes.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.view.calendar.CalendarSelectView;
import vip.songzi.chat.view.calendar.ConfirmSelectDateCallback;
import vip.songzi.chat.view.calendar.DayTimeEntity;

public class FindSessionByDateActivity extends SimBaseActivity {

    private Set<String> canClickDay = new HashSet<>();
    private String chatId;
    private int chatType;

    @Override
    public void setListener() {
    }

    private long startTime;

    /**
     * The set is cast to Serializable to travel in the intent, so it must be a serializable
     * implementation such as HashSet or the cast throws ClassCastException. The result reaches the
     * caller's onActivityResult under requestCode.
     */
    public static void startActivity(Activity context, String chatId, int chatType, long startTime, Set<String> canClickDay, int requestCode) {
        Intent intent = new Intent(context, FindSessionByDateActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("startTime", startTime);
        intent.putExtra("canClickDay", (Serializable) canClickDay);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        pre_tv_title.setText("按日期查找");
    }

    /**
     * The view binding wires this to the back view; any other id is ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.pre_v_back) {
            onBackPressed();
        }
    }

    TextView pre_tv_title;

    CalendarSelectView calendar_select;

    private void initDayPickerView() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar endCalendar = Calendar.getInstance();
        // The end of the range is the current moment, so no day after today falls in the range
        // given to the view; canClickDay is passed through as it stands.
        calendar_select.setCalendarRange(startCalendar, endCalendar, null, null, canClickDay);
        calendar_select.setConfirmCallback(new ConfirmSelectDateCallback() {

            @Override
            public void selectSingleDate(final DayTimeEntity dayTime) {

                int year = dayTime.year;
                int month = dayTime.month;
                int day = dayTime.day;
                final Calendar calendar = Calendar.getInstance();
                // dayTime.month goes to Calendar.set unchanged, and Calendar counts months from 0.
                // Hour and minute become 0, while seconds and milliseconds keep the values from
                // getInstance.
                calendar.set(year,month,day,0,0);
                Intent intent = new Intent();
                intent.putExtra("time",calendar.getTimeInMillis());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void selectMultDate(DayTimeEntity startDayTime, DayTimeEntity endDayTime) {

            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_find_session_by_date;
    }

    @Override
    public void initData() {
        chatId = getIntent().getStringExtra("chatId");
        chatType = getIntent().getIntExtra("chatType", 0);
        // A missing startTime defaults to now, which makes the range only today. A missing
        // chatType reads as 0 and triggers the finish below.
        startTime = getIntent().getLongExtra("startTime", Calendar.getInstance().getTimeInMillis());
        canClickDay = (Set<String>) getIntent().getSerializableExtra("canClickDay");
        if (TextUtils.isEmpty(chatId) || chatType <= 0) {
            finish();
        }
        initDayPickerView();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
