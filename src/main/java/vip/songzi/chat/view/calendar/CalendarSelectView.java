/*
 * Shows a weekday header above a vertical list with one block per month, and setCalendarRange must
 * be called before anything appears. That call normalises the range, builds the month list, and
 * scrolls to the last month. Each bind rebuilds a month's grid of day cells. Clickability comes
 * from isClickable and highlighting from selectStart/selectEnd. A tap replaces the selection with
 * that single day, redraws every month and calls only selectSingleDate. selectMultDate is never
 * called.
 */
package vip.songzi.chat.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 按月列出 [起始日, 结束日] 之间的日期（一月一块，7 列，周日开头），可点的日子点一下即回调 selectSingleDate。
 * 可点的日子：范围内、且在 canClickDay（"年-月-日"，月从 1 开始，如 "2019-3-8"）里；canClickDay 为 null 时范围内都可点。
 * 打开时滚到最后（最近）一个月。
 */
public class CalendarSelectView extends LinearLayout {

    private final RecyclerView recyclerView;
    /**
     * One entry per calendar month from the start's month to the end's month inclusive; an adapter
     * position is an index into this list.
     */
    private final List<MonthTimeEntity> months = new ArrayList<>();
    private final MonthAdapter adapter = new MonthAdapter();
    /**
     * Both bounds are kept at 00:00 of their day by dayStart, so comparisons in isClickable work
     * on whole days.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * The highlighted days. A tap sets selectStart and clears selectEnd, so after any tap at most
     * one day is highlighted.
     */
    private DayTimeEntity selectStart;
    private DayTimeEntity selectEnd;
    /**
     * Null makes every day in range clickable; an empty set makes none clickable.
     */
    private Set<String> canClickDay;
    private ConfirmSelectDateCallback confirmCallback;

    public CalendarSelectView(Context context) {
        this(context, null);
    }

    public CalendarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        week.setOrientation(HORIZONTAL);
        // Sunday comes first, which matches the Sunday-based offset in onBindViewHolder. Changing
        // one without the other would shift dates under the wrong weekday.
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        for (String name : names) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#FF666666"));
            tv.setPadding(0, dp(8), 0, dp(8));
            week.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill the space below the header row.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * @param start       第一天
     * @param end         最后一天
     * @param selectStart 已选的起始日（可为 null）
     * @param selectEnd   已选的结束日（可为 null）
     * @param canClickDay 可点的日子，"年-月-日"（月从 1 开始）；null 表示范围内都可点
     */
    public void setCalendarRange(Calendar start, Calendar end, DayTimeEntity selectStart, DayTimeEntity selectEnd, Set<String> canClickDay) {
        // Normalising both ends to midnight keeps the end day itself in range: a cell built at
        // 00:00 of the end day is not after an end of 00:00. A null start or end becomes today.
        this.startCalendar = dayStart(start);
        this.endCalendar = dayStart(end);
        // An end earlier than the start shrinks the range to the start day alone.
        if (this.endCalendar.before(this.startCalendar)) {
            this.endCalendar = (Calendar) this.startCalendar.clone();
        }
        this.selectStart = selectStart;
        this.selectEnd = selectEnd;
        this.canClickDay = canClickDay;
        months.clear();
        Calendar c = (Calendar) startCalendar.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The loop runs while the cursor's (year, month) is not past the end's. For example, a
        // start of 2019-11-20 and an end of 2020-02-03 give four entries: Nov, Dec, Jan and Feb.
        while (c.get(Calendar.YEAR) < endCalendar.get(Calendar.YEAR)
                || (c.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR) && c.get(Calendar.MONTH) <= endCalendar.get(Calendar.MONTH))) {
            months.add(new MonthTimeEntity(c.get(Calendar.YEAR), c.get(Calendar.MONTH)));
            c.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        if (!months.isEmpty()) {
            // Opens on the latest month.
            recyclerView.scrollToPosition(months.size() - 1);
        }
    }

    public void setConfirmCallback(ConfirmSelectDateCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Always returns a new Calendar and never changes source; only the time-of-day fields are
     * zeroed.
     */
    private static Calendar dayStart(Calendar source) {
        Calendar c = Calendar.getInstance();
        if (source != null) {
            c.setTimeInMillis(source.getTimeInMillis());
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Builds a midnight Calendar for the cell's date with clear() then set(), so it compares on
     * equal terms with the midnight bounds.
     */
    private boolean isClickable(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        if (c.before(startCalendar) || c.after(endCalendar)) {
            return false;
        }
        // The key uses month + 1 with no zero padding. Year 2019, month index 2, day 8 becomes
        // "2019-3-8"; a set holding "2019-03-08" would never match.
        return canClickDay == null || canClickDay.contains(String.format(Locale.ROOT, "%d-%d-%d", year, month + 1, day));
    }

    /**
     * A null entity never matches. Month is compared 0-based, the same as Calendar.MONTH.
     */
    private static boolean same(DayTimeEntity d, int year, int month, int day) {
        return d != null && d.year == year && d.month == month && d.day == day;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Keeps the month title and the container for week rows; the rows themselves are rebuilt on
     * every bind.
     */
    private class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout rows;

        MonthHolder(LinearLayout itemView, TextView title, LinearLayout rows) {
            super(itemView);
            this.title = title;
            this.rows = rows;
        }
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthHolder> {

        @Override
        public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor("#FF333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(dp(12), dp(10), dp(12), dp(6));
            item.addView(title);
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(VERTICAL);
            item.addView(rows);
            return new MonthHolder(item, title, rows);
        }

        @Override
        public void onBindViewHolder(MonthHolder holder, int position) {
            final MonthTimeEntity month = months.get(position);
            Context context = holder.itemView.getContext();
            holder.title.setText(String.format(Locale.ROOT, "%d年%d月", month.year, month.month + 1));
            // Holders are recycled, so the old month's rows must be removed; otherwise the new
            // grid would be appended under them.
            holder.rows.removeAllViews();
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(month.year, month.month, 1);
            // The number of blank cells before day 1, since SUNDAY is 1: a Sunday gives 0, a
            // Saturday gives 6. March 2019 starts on a Friday, so the offset is 5.
            int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            LinearLayout row = null;
            // A new row starts every 7 cells. March 2019 has 5 + 31 = 36 cells, so 6 rows, the
            // last holding one day.
            for (int cell = 0; cell < offset + days; cell++) {
                if (cell % 7 == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(HORIZONTAL);
                    holder.rows.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, dp(10), 0, dp(10));
                // Cells before the offset stay as blank TextViews so they still take up a column.
                if (cell >= offset) {
                    final int day = cell - offset + 1;
                    tv.setText(String.valueOf(day));
                    boolean clickable = isClickable(month.year, month.month, day);
                    // The selected style wins over the clickable/grey color, so a selected day is
                    // highlighted even if it is out of range.
                    boolean selected = same(selectStart, month.year, month.month, day) || same(selectEnd, month.year, month.month, day);
                    if (selected) {
                        tv.setBackgroundColor(Color.parseColor("#FF3F88F6"));
                        tv.setTextColor(Color.WHITE);
                    } else {
                        tv.setTextColor(Color.parseColor(clickable ? "#FF333333" : "#FFCCCCCC"));
                    }
                    // Non-clickable days are both disabled and given no listener.
                    tv.setEnabled(clickable);
                    if (clickable) {
                        tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap always replaces the selection. notifyDataSetChanged
                                // rebuilds every month, so the old highlight also disappears from
                                // the other months.
                                selectStart = new DayTimeEntity(month.year, month.month, day);
                                selectEnd = null;
                                notifyDataSetChanged();
                                if (confirmCallback != null) {
                                    confirmCallback.selectSingleDate(selectStart);
                                }
                            }
                        });
                    }
                }
                row.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (row != null) {
                // Pads the last row with empty weighted views so its cells keep a 1/7 width. 36
                // cells give a remainder of 1, so 6 spacers; a multiple of 7 gives 0, so none.
                for (int rest = (offset + days) % 7; rest != 0 && rest < 7; rest++) {
                    row.addView(new View(context), new LayoutParams(0, 1, 1));
                }
            }
        }

        @Override
        public int getItemCount() {
            return months.size();
        }
    }
}
