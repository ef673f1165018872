/*
 * Checks a Chinese resident ID number in order: length, digits, birth date, region and check
 * digit. It returns the first error message, or "" when every check passes. A birth date that
 * cannot be parsed is thrown to the caller as ParseException rather than returned as a message.
 */
package vip.songzi.chat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 居民身份证号校验：合法返回 ""，否则返回错误说明。
 */
public class JudgeIDCard {
    private static final String[] VERIFY_CODES = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static String IDCardValidate(String idStr) throws ParseException {
        if (idStr == null) {
            return "身份证号码长度应该为15位或18位。";
        }
        idStr = idStr.trim();
        // 号码的长度 15位或18位
        if (idStr.length() != 15 && idStr.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        String ai;
        if (idStr.length() == 18) {
            ai = idStr.substring(0, 17);
        } else {
            // A 15-digit number is widened to the 17-digit body by inserting "19" before its
            // six-digit birth part. For example, 110105491231002 becomes 11010519491231002.
            ai = idStr.substring(0, 6) + "19" + idStr.substring(6, 15);
        }
        // 数字 除最后一位都为数字
        if (!ai.matches("[0-9]+")) {
            return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
        }
        // 出生年月是否有效
        String strYear = ai.substring(6, 10);
        String strMonth = ai.substring(10, 12);
        String strDay = ai.substring(12, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Non-lenient parsing makes dates such as 1990-02-30 throw instead of rolling over into
        // the next month.
        format.setLenient(false);
        Date birthday = format.parse(strYear + "-" + strMonth + "-" + strDay);
        GregorianCalendar gc = new GregorianCalendar();
        // Rejects birth years more than 150 years back and birthdays later than now.
        if ((gc.get(Calendar.YEAR) - Integer.parseInt(strYear)) > 150 || gc.getTime().getTime() < birthday.getTime()) {
            return "身份证生日不在有效范围。";
        }
        int month = Integer.parseInt(strMonth);
        if (month > 12 || month == 0) {
            return "身份证月份无效";
        }
        int day = Integer.parseInt(strDay);
        if (day > 31 || day == 0) {
            return "身份证日期无效";
        }
        // 地区码
        int area = Integer.parseInt(ai.substring(0, 2));
        if (area < 11 || area > 91) {
            return "身份证地区编码错误。";
        }
        // 判断最后一位的值
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weighted digit sum modulo 11 picks the check code; for example, a remainder of 2
            // gives "X".
            sum += (ai.charAt(i) - '0') * WEIGHTS[i];
        }
        String code = VERIFY_CODES[sum % 11];
        ai = ai + code;
        // A 15-digit number has no check digit, so only 18-digit numbers are compared. The
        // comparison ignores case, so a trailing lower-case x is accepted.
        if (idStr.length() == 18 && !ai.equalsIgnoreCase(idStr)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
