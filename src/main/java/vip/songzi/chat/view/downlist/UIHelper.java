/*
 * Static UI helpers that work without a view. dip2px converts dp to pixels using the application's
 * display density. getTimeCompareSize orders two minute-precision timestamps given as text.
 * getTimeStateNew turns a millisecond time into a relative label whose wording depends on how long
 * ago it was and on whether it falls in today, yesterday or the current year.
 */
package vip.songzi.chat.view.downlist;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import vip.songzi.chat.app.App;

/**
 * 界面用的小工具：dp 转 px、比较两个时间、动态的时间显示
 */
public class UIHelper {

    /**
     * dp 转 px（按应用的屏幕密度）
     */
    public static int dip2px(float dpValue) {
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 比较两个 "yyyy-MM-dd HH:mm" 时间
     *
     * @return 1 结束时间小于开始时间，2 两者相同，3 结束时间大于开始时间；解析失败返回 0
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        // A new formatter is made on every call, so concurrent callers never share a
        // SimpleDateFormat instance.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            if (end.getTime() < start.getTime()) {
                return 1;
            } else if (end.getTime() == start.getTime()) {
                return 2;
            } else {
                return 3;
            }
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 动态的时间显示：刚刚、N分钟前、N小时前、昨天 HH:mm，同一年 MM-dd HH:mm，更早 yyyy-MM-dd
     *
     * @param time 毫秒
     */
    public static String getTimeStateNew(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < 0) {
            // A time in the future is clamped to zero and therefore shows as "刚刚".
            diff = 0;
        }
        // The minute checks come before any calendar check, so 00:30 looking back at 23:50 the day
        // before still reads "40分钟前", not "昨天".
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division truncates: a diff of 125,000 ms gives "2分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        if (sameYear && today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            // This is reached only for the same calendar day with a diff of at least one hour; 3 h
            // 59 min truncates to "3小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Yesterday is detected through DAY_OF_YEAR within the same year, so Dec 31 viewed on Jan
        // 1 is not the same year and falls through to the yyyy-MM-dd form.
        if (sameYear && today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        if (sameYear) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
