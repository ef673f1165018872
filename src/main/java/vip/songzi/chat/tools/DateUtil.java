/*
 * Formats epoch-millisecond timestamps into display strings with SimpleDateFormat, in the device's
 * default time zone and locale. getTodayStart gives local midnight. getMsgTime and getShowTime
 * compare against it to decide whether a message is from today, yesterday or earlier. The patterns
 * come from the DateUtilFormat enum.
 */
package vip.songzi.chat.tools;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;

public class DateUtil {
    public static String getCurrentTime(String format){
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss"; formatTime does the same.
        if(TextUtils.isEmpty(format)){
            format = DateUtilFormat.yyyyMMddHHmmss.getValue();
        }
        // A new formatter is built for each call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        String date = sdf.format(c.getTime());
        return date;
    }
    /**
     * Zeroes every field below the day: at 15:30:12.345 it returns today's 00:00:00.000, in
     * milliseconds.
     */
    private static long getTodayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
    public static String formatTime(long date,String format){
        if(TextUtils.isEmpty(format)){
            format = DateUtilFormat.yyyyMMddHHmmss.getValue();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(date));
        return sdf.format(ca.getTime());
    }

    public enum DateUtilFormat {
        MMdd("MM-dd"),
        yyMMdd("yy-MM-dd"),
        yyyyMMdd("yyyy-MM-dd"),
        yyyyMMddHHmmss("yyyy-MM-dd HH:mm:ss"),
        HHmm("HH:mm");

        public String getValue() {
            return value;
        }

        /**
         * Each enum constant is a single shared instance, so changing a pattern here changes it
         * for every later caller of that constant.
         */
        public void setValue(String value) {
            this.value = value;
        }

        private String value;

        DateUtilFormat(String value) {
            this.value = value;
        }

    }
    /**
     * 消息时间：今天显示时段与时分，昨天加“昨天”前缀，更早显示日期、时段与时分
     */
    public static String getMsgTime(long time) {
        Date date = new Date(time);
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateUtilFormat.HHmm.getValue());
        // Midnight of today in the device's local time zone.
        long d = getTodayStart();
        // Subtracts 86,400,000 ms to get the start of yesterday; times from dd up to d are treated
        // as yesterday.
        long dd=d-1000 * 60 * 60 * 24;
        String header = "";
        // The same Calendar first reads the current hour, then is reset to the message time to
        // read the message's hour.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(now);
        int nowHour = calendarNow.get(Calendar.HOUR_OF_DAY);
        calendarNow.setTime(date);
        int hour = calendarNow.get(Calendar.HOUR_OF_DAY);
        // Hours 0–5, 6–11, 12–17 and 18–23 map to the four section strings p0 to p3.
        if (hour < 6) {
            header =App.getInstance().getString(R.string.time_section_p0);
        } else if (hour < 12) {
            header =App.getInstance().getString(R.string.time_section_p1);
        } else if (hour < 18) {
            header =App.getInstance().getString(R.string.time_section_p2);
        } else {
            header = App.getInstance().getString(R.string.time_section_p3);
        }
        if (time >= d) {
            // Within today, the section label is dropped when the message falls in the current
            // clock hour. At 14:40, a 14:05 message shows "14:05", while a 09:10 message shows the
            // p1 label followed by "09:10". Timestamps later than now also land in this branch.
            if (hour != nowHour) {
                header = header + "";
            } else {
                header ="";
            }
            header = header + simpleDateFormat.format(date);
        } else if (time >= dd) {
            header =App.getInstance().getString(R.string.time_section_yesterday)
                    + " " + header + simpleDateFormat.format(date);
        } else {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");
            String s1 = simpleDateFormat2.format(now);
            String s2 = simpleDateFormat2.format(date);
            // Older messages compare four-digit years: the same year gives "MM-dd <section>HH:mm",
            // otherwise "yy-MM-dd <section>HH:mm".
            if (StringUtils.equals(s1, s2)) {
                simpleDateFormat2 = new SimpleDateFormat(DateUtilFormat.MMdd.getValue());
                header = simpleDateFormat2.format(date) + " " + header;
            } else {
                simpleDateFormat2 = new SimpleDateFormat(DateUtilFormat.yyMMdd.getValue());
                header = simpleDateFormat2.format(date) + " " + header;
            }
            header = header + simpleDateFormat.format(date);
        }
        return header;
    }
    /**
     * 今天显示时分，否则显示日期
     */
    public static String getShowTime(long time) {
        Date date = new Date(time);
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateUtilFormat.HHmm.getValue());
        long d = getTodayStart();
        String header = "";
        // Today gives only "HH:mm"; earlier times give only the date with a trailing space and no
        // time of day.
        if (time >= d) {
            header = header + simpleDateFormat.format(date);
        } else {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");
            String s1 = simpleDateFormat2.format(now);
            String s2 = simpleDateFormat2.format(date);
            if (StringUtils.equals(s1, s2)) {
                simpleDateFormat2 = new SimpleDateFormat(DateUtilFormat.MMdd.getValue());
                header = simpleDateFormat2.format(date) + " ";
            } else {
                simpleDateFormat2 = new SimpleDateFormat(DateUtilFormat.yyMMdd.getValue());
                header = simpleDateFormat2.format(date) + " ";
            }
        }
        return header;
    }
    
}
