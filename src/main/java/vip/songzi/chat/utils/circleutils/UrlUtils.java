/*
 * Turns the URLs found in plain text into URLSpan links while leaving the text itself unchanged.
 */
package vip.songzi.chat.utils.circleutils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * 评论、动态文字中的网址变成可点的链接
 */
public class UrlUtils {

    /**
     * 文字原样保留，其中的网址（http://、https://、www. 开头等）加上 URLSpan，点击用浏览器打开；null 当作 ""
     */
    public static SpannableStringBuilder formatUrlString(String contentStr) {
        SpannableStringBuilder sp = new SpannableStringBuilder();
        if (TextUtils.isEmpty(contentStr)) {
            return sp;
        }
        sp.append(contentStr);
        Matcher matcher = Patterns.WEB_URL.matcher(contentStr);
        while (matcher.find()) {
            String url = matcher.group();
            String link = url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://") ? url : "http://" + url;
            // Match offsets can be applied directly to sp because sp holds exactly contentStr.
            sp.setSpan(new URLSpan(link), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
