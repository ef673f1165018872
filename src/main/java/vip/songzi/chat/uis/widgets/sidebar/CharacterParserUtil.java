/*
 * Turns each character into a lowercase initial. ASCII is lowercased. A character whose two-byte
 * GB2312 code falls inside the table range gets its pinyin initial from a range search. Everything
 * else passes through unchanged, and getSelling applies this to each char in turn.
 */
package vip.songzi.chat.uis.widgets.sidebar;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母（按 GB2312 一级汉字的拼音顺序）
 * 如 getSelling("张三abc") = "zsabc"
 */
public class CharacterParserUtil {

    /** 各声母第一个汉字的区位码 */
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Paired by index with SEC_POS_VALUE: letter i covers codes from SEC_POS_VALUE[i] up to, but
     * not including, SEC_POS_VALUE[i+1]. The boundary table is one entry longer than this one, so
     * i+1 never runs past its end.
     */
    private static final char[] FIRST_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * 一个字符的拼音首字母（小写）：英文字母转小写，GB2312 一级汉字取拼音首字母，其它原样返回
     */
    public char convert(char ch) {
        // Digits and punctuation also land here, and toLowerCase leaves them as they are.
        if (ch < 128) {
            return Character.toLowerCase(ch);
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return ch;
        }
        if (bytes.length < 2) {
            return ch;
        }
        // Each byte minus 160 gives a row and a column, combined as row*100+column.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // Codes before the first boundary or at or after the last one have no letter and are
        // returned unchanged.
        if (code < SEC_POS_VALUE[0] || code >= SEC_POS_VALUE[SEC_POS_VALUE.length - 1]) {
            return ch;
        }
        for (int i = 0; i < FIRST_LETTER.length; i++) {
            // For example, code 1700 lies in [1637, 1833), so i is 1 and the result is 'b'.
            if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                return FIRST_LETTER[i];
            }
        }
        return ch;
    }

    /**
     * 字符串的拼音首字母串（小写），null 为 ""
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            sb.append(convert(chs.charAt(i)));
        }
        return sb.toString();
    }
}
