/*
 * A dialog that picks a date, and optionally a time, within a range, and returns the result as
 * "yyyy-MM-dd HH:mm". The constructor parses the range bounds once. show builds a DatePicker and
 * TimePicker limited to that range and preselects a start value. The confirm button reads the
 * pickers, clamps the value into the range, formats it, and passes it to the handler. Each call to
 * show builds a new dialog and pickers, which replace the fields getSelectedTime reads.
 */
package vip.songzi.chat.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择对话框：在 startDate 到 endDate（"yyyy-MM-dd HH:mm"）之间选一个时间，
 * 点“确定”后把 "yyyy-MM-dd HH:mm" 交给 ResultHandler。
 */
public class CustomDatePicker {

    /**
     * 选好时间后的回调
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    /**
     * Both bounds default to the current time and are overwritten in the constructor.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private final boolean showTime;
    private boolean showYear = true;
    private boolean isLoop = true;
    private Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * @param showTime 是否选择时、分
     * @param mode     保留的显示模式（0 年月日时分）
     */
    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate, boolean showTime, int mode) {
        this.context = context;
        this.handler = handler;
        this.showTime = showTime;
        // An unparsable or null start falls back to the epoch, leaving the range effectively open
        // at the lower end.
        startCalendar.setTime(parse(startDate, new Date(0)));
        // An unparsable or null end falls back to a far-future instant, leaving the range
        // effectively open at the upper end.
        endCalendar.setTime(parse(endDate, new Date(Long.MAX_VALUE / 2)));
    }

    /**
     * Tries the full "yyyy-MM-dd HH:mm" format first, then date only, which gives midnight.
     * Anything else returns fallback, so callers never see a null or an exception. For example,
     * "2020-05-01" parses to 00:00 on that day.
     */
    private static Date parse(String text, Date fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
            } catch (ParseException e2) {
                return fallback;
            }
        }
    }

    /**
     * 是否显示年份
     */
    public void showYear(boolean show) {
        this.showYear = show;
    }

    /**
     * 是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 显示对话框，初始选中 time（"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"），超出范围时选中开始时间
     */
    public void show(String time) {
        // With no usable time, the range start is used, and anything outside [start, end] also
        // snaps to the start rather than to the nearest bound.
        Calendar selected = Calendar.getInstance();
        selected.setTime(parse(time, startCalendar.getTime()));
        if (selected.before(startCalendar) || selected.after(endCalendar)) {
            selected.setTime(startCalendar.getTime());
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        // The DatePicker is limited to the range, but the TimePicker is not, so the final value is
        // clamped again when confirmed.
        datePicker.setMinDate(startCalendar.getTimeInMillis());
        datePicker.setMaxDate(endCalendar.getTimeInMillis());
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (!showYear) {
            // The year field is looked up by its platform resource id. If this picker style has no
            // such view, the year simply stays visible.
            View year = datePicker.findViewById(context.getResources().getIdentifier("year", "id", "android"));
            if (year != null) {
                year.setVisibility(View.GONE);
            }
        }
        root.addView(datePicker);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
        // When hidden, the time picker is ignored by getSelectedTime, which uses 00:00 instead.
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        root.addView(timePicker);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the handler runs, so the handler may safely open
                // another dialog.
                dialog.dismiss();
                if (handler != null) {
                    handler.handle(getSelectedTime());
                }
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /**
     * 当前选中的时间（"yyyy-MM-dd HH:mm"），限制在范围内
     */
    private String getSelectedTime() {
        // Seconds are set to zero, but milliseconds keep the current time's value, and the output
        // format drops both anyway.
        Calendar c = Calendar.getInstance();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                showTime ? timePicker.getCurrentHour() : 0, showTime ? timePicker.getCurrentMinute() : 0, 0);
        // This clamps to the range, because the time picker can move past the end on the last
        // allowed day. For example, with end 2020-05-01 12:00, choosing that day at 18:30 returns
        // "2020-05-01 12:00".
        if (c.before(startCalendar)) {
            c.setTime(startCalendar.getTime());
        } else if (c.after(endCalendar)) {
            c.setTime(endCalendar.getTime());
        }
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
    }
}
