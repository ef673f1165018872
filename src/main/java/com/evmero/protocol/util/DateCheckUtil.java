/*
 * Checks whether a string is an exact, real date-time in yyyy-MM-dd HH:mm:ss form.
 */
package com.evmero.protocol.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期校验
 */
public class DateCheckUtil {

    /**
     * 是否为有效的 yyyy-MM-dd HH:mm:ss 时间（不宽松：2月30日、13月、25点都无效）
     */
    public static boolean isValidDateTime(String dateTime) {
        if (dateTime == null) {
            return false;
        }
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        // The index check rejects trailing text, such as a valid date-time followed by "x"; an
        // empty string fails to parse.
        return format.parse(dateTime, pos) != null && pos.getIndex() == dateTime.length();
    }
}
