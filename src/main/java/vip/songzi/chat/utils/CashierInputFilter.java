/*
 * Judges each edit by rebuilding the text it would produce and accepting it only if that text is a
 * valid amount. Returning "" rejects the edit, so the field keeps its previous content.
 */
package vip.songzi.chat.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 金额输入过滤器：只能输入数字和一个小数点，小数点后最多两位，首位不能是小数点，
 * 首位是 0 时后面只能跟小数点，金额不超过 MAX_VALUE。
 */
public class CashierInputFilter implements InputFilter {
    //输入的最大金额
    private static final int MAX_VALUE = 999999;
    //小数点后的位数
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    private static final String ZERO = "0";

    private final Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    public CashierInputFilter() {
    }

    /**
     * @param source 新输入的字符串
     * @param dest   原有的内容
     * @return 输入的内容（返回 "" 表示不接受这次输入）
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.subSequence(start, end).toString();
        String destText = dest.toString();
        //删除等特殊字符，直接返回；删去小数点前的数字时补0，小数点不在首位
        if (TextUtils.isEmpty(sourceText)) {
            // For example, with dest "5.2", deleting the "5" (dstart 0, dend 1) leaves text
            // starting with ".". A "0" is then inserted, giving "0.2" instead of ".2".
            return dstart == 0 && destText.startsWith(POINTER, dend) ? ZERO : "";
        }
        if (!mPattern.matcher(sourceText).matches()) {
            return "";
        }
        // The text after the edit: dest "12.3" with "45" typed at the end gives "12.345".
        String newText = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        int pointIndex = newText.indexOf(POINTER);
        if (pointIndex >= 0) {
            //只能有一个小数点，且不能在首位
            if (pointIndex == 0 || newText.indexOf(POINTER, pointIndex + 1) >= 0) {
                return "";
            }
            //小数点后只能输入两位
            if (newText.length() - pointIndex - 1 > POINTER_LENGTH) {
                return "";
            }
        }
        //首位为0时只能输入小数点
        if (newText.startsWith(ZERO) && newText.length() > 1 && newText.charAt(1) != POINTER.charAt(0)) {
            return "";
        }
        //验证输入金额的大小
        try {
            // "999999.99" passes and "1000000" is rejected. A trailing point, as in "12.", still
            // parses.
            if (Double.parseDouble(newText) > MAX_VALUE) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return sourceText;
    }
}
