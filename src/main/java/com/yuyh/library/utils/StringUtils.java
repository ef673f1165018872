/*
 * Null-tolerant checks for empty, whitespace-only and all-digit strings.
 */
package com.yuyh.library.utils;

/**
 * 字符串判断
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、长度为 0 或只有空白字符
     */
    public static boolean isBlank(String str) {
        // trim drops characters up to U+0020, so tabs and newlines also count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 非空且全是数字
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, while signs, points and spaces
            // fail, so "-1" and "1.5" return false.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
