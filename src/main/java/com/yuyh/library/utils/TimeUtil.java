/*
 * Formats millisecond timestamps in the default time zone, choosing a shorter or longer pattern
 * depending on how recent the time is.
 */
package com.yuyh.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（毫秒）格式化
 */
public class TimeUtil {

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is built for each call, so no formatter instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 列表中的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"
     */
    public static String getRecentlyTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Different calendar years always give the full date, so a time on the last day of the
        // previous year shows as "yyyy-MM-dd" rather than "昨天".
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Subtracts day-of-year numbers: now on day 100 and then on day 99 gives 1, shown as
            // "昨天 HH:mm". A future time in the same year gives a negative value and falls through
            // to "MM-dd HH:mm".
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return format("HH:mm", time);
            } else if (days == 1) {
                return "昨天 " + format("HH:mm", time);
            }
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * 完整时间 "yyyy-MM-dd HH:mm:ss"（日期和时间以空格分开）
     */
    public static String getAllTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * 日期 "yyyy-MM-dd"
     */
    public static String getYMdTime(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * 月日时间 "MM-dd HH:mm"
     */
    public static String getMDTime(long time) {
        return format("MM-dd HH:mm", time);
    }
}
