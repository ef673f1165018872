/*
 * Limits typed text to a money amount of at most 999999 with up to two decimal places, as an
 * InputFilter for an editable text field. Each edit is checked against the current text. Returning
 * "" rejects an insert. Returning the replaced slice of dest keeps the old text. Returning the
 * source accepts the edit.
 */
package vip.songzi.chat.sim.plugins;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyCashierInputFilter implements InputFilter {
    private static final int MAX_VALUE = 999999;
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    private static final String ZERO = "0";

    /**
     * Accepts only strings made of digits and dots, including pasted text such as "1.2.3"; the
     * parse below rejects malformed ones.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    public MoneyCashierInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // An empty source is a deletion, and returning "" lets it go through.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {  //只能输入一个小数点
                    return "";
                }
            }
            //验证小数点精度，保证小数点后只能输入两位
            int index = destText.indexOf(POINTER);
            // Distance from the dot to the edit position. For dest "12.34" with the dot at 2,
            // typing at the end gives dend 5, so 5 - 2 = 3 > 2 and the digit is dropped.
            int length = dend - index;
            if (length > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {  //首位不能输入小数点
                    return "";
                }

                // With "0" as the whole text, only a dot may follow, so "05" is refused but "0."
                // is allowed.
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {  //首位为0时只能输入小数点
                    return "";
                }
            }
        }
        //验证输入金额的大小
        double sumText;
        try {
            // Builds the text as it would look after the edit. Unparsable results, such as a
            // pasted "1.2.3", and values over MAX_VALUE keep the old text.
            sumText = Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend));
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        // Returns the new text, which replaces the span dstart..dend; for a plain insert
        // dstart == dend, so nothing is replaced.
        return sourceText;
    }
}
