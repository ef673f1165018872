/*
 * Turns emoticon tokens of the form [fN] in chat text into inline images. The text is wrapped in a
 * Spannable and a regex finds every [f digits] token. containsKey keeps only N from 1 to 35. For
 * each kept token, the mipmap named fN is looked up by name and attached as a 20dp ImageSpan.
 * Image spans lying wholly inside a token are replaced, so running addSmiles twice still leaves
 * one span per token.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天小表情：文字里的 "[f1]" ~ "[f35]" 显示为同名的 mipmap 图片（f1 ~ f35）。
 * 表情面板按图片名反射读取同名常量得到要插入的文字。
 */
public class SmileUtils {

    /**
     * These constant names must match the mipmap names f1 to f35 exactly, because lookups go by
     * name.
     */
    public static final String f1 = "[f1]";
    public static final String f2 = "[f2]";
    public static final String f3 = "[f3]";
    public static final String f4 = "[f4]";
    public static final String f5 = "[f5]";
    public static final String f6 = "[f6]";
    public static final String f7 = "[f7]";
    public static final String f8 = "[f8]";
    public static final String f9 = "[f9]";
    public static final String f10 = "[f10]";
    public static final String f11 = "[f11]";
    public static final String f12 = "[f12]";
    public static final String f13 = "[f13]";
    public static final String f14 = "[f14]";
    public static final String f15 = "[f15]";
    public static final String f16 = "[f16]";
    public static final String f17 = "[f17]";
    public static final String f18 = "[f18]";
    public static final String f19 = "[f19]";
    public static final String f20 = "[f20]";
    public static final String f21 = "[f21]";
    public static final String f22 = "[f22]";
    public static final String f23 = "[f23]";
    public static final String f24 = "[f24]";
    public static final String f25 = "[f25]";
    public static final String f26 = "[f26]";
    public static final String f27 = "[f27]";
    public static final String f28 = "[f28]";
    public static final String f29 = "[f29]";
    public static final String f30 = "[f30]";
    public static final String f31 = "[f31]";
    public static final String f32 = "[f32]";
    public static final String f33 = "[f33]";
    public static final String f34 = "[f34]";
    public static final String f35 = "[f35]";

    /** 表情的个数 */
    public static final int COUNT = 35;

    /**
     * Captures only the digits. [f0] and [f36] match the regex but fail containsKey. [f007] parses
     * to 7 and passes, yet the resource searched is f007, not f7.
     */
    private static final Pattern SMILE = Pattern.compile("\\[f(\\d+)\\]");
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * 文字里的表情换成图片
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text becomes an empty Spannable instead of failing.
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * 是否是一个表情的文字，如 "[f3]"
     */
    public static boolean containsKey(String key) {
        if (key == null) {
            return false;
        }
        Matcher m = SMILE.matcher(key);
        if (!m.matches()) {
            return false;
        }
        int n;
        try {
            // Digits beyond int range, such as [f99999999999], make parseInt throw, and the token
            // is rejected.
            n = Integer.parseInt(m.group(1));
        } catch (NumberFormatException e) {
            return false;
        }
        return n >= 1 && n <= COUNT;
    }

    /**
     * 在 spannable 里给每个表情文字加上图片；返回是否有改动
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        // The matcher reads the spannable directly. Adding spans doesn't change the text, so the
        // matcher stays valid through the loop.
        Matcher matcher = SMILE.matcher(spannable);
        while (matcher.find()) {
            // group() is the whole token, such as [f12], and is checked against the 1 to 35 range
            // again.
            if (!containsKey(matcher.group())) {
                continue;
            }
            boolean set = true;
            // Image spans lying wholly inside the token are removed before the new one is set. A
            // span that only overlaps the token, starting before it or ending after it, blocks the
            // replacement and is left alone.
            for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                    spannable.removeSpan(span);
                } else {
                    set = false;
                    break;
                }
            }
            if (!set) {
                continue;
            }
            // Resolved by name at runtime. A missing fN gives 0, which skips the token and leaves
            // it as plain text.
            int res = context.getResources().getIdentifier("f" + matcher.group(1), "mipmap", context.getPackageName());
            if (res == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(res);
            // 20dp in pixels; for example, density 3.0 gives a 60x60 image.
            int size = (int) (context.getResources().getDisplayMetrics().density * 20);
            drawable.setBounds(0, 0, size, size);
            // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the token outside the
            // span.
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasChanges = true;
        }
        return hasChanges;
    }
}
