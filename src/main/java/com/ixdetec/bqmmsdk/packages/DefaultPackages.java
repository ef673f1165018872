/*
 * Builds the built-in emoji package from a fixed list of code points, in two forms that differ
 * only in guid and name. Each call to getDefaultPackage or getEnglishPackage builds a fresh
 * package and emoji list. isDefault tells the two built-in guids apart from downloaded ones, and
 * EmojiCache uses getEmojis to answer for them without storage.
 */
package com.ixdetec.bqmmsdk.packages;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in package of small unicode emojis, always on the keyboard (unless excluded), with a
 * Chinese and an English name.
 */
public class DefaultPackages {

    public static final String DEFAULT_GUID = "bqmm_default_emoji";
    public static final String ENGLISH_GUID = "bqmm_default_emoji_en";

    /**
     * The unicode code points of the built-in emojis, in keyboard order.
     */
    static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60E, 0x1F60D, 0x1F618, 0x1F617, 0x1F619, 0x1F61A, 0x1F642, 0x1F917, 0x1F914, 0x1F610,
            0x1F611, 0x1F636, 0x1F644, 0x1F60F, 0x1F623, 0x1F625, 0x1F62E, 0x1F910, 0x1F62F, 0x1F62A,
            0x1F62B, 0x1F634, 0x1F60C, 0x1F61B, 0x1F61C, 0x1F61D, 0x1F612, 0x1F613, 0x1F614, 0x1F615,
            0x1F643, 0x1F632, 0x1F641, 0x1F616, 0x1F61E, 0x1F61F, 0x1F624, 0x1F622, 0x1F62D, 0x1F626,
            0x1F627, 0x1F628, 0x1F629, 0x1F62C, 0x1F630, 0x1F631, 0x1F633, 0x1F635, 0x1F621, 0x1F620,
            0x1F637, 0x1F912, 0x1F915, 0x1F607, 0x1F44D, 0x1F44E, 0x1F44C, 0x1F44F, 0x1F64F, 0x1F4AA,
            0x2764, 0x1F494, 0x1F339, 0x1F381, 0x1F382, 0x1F389, 0x2600, 0x1F319, 0x2B50, 0x1F4A9
    };

    public static EmojiPackage getDefaultPackage() {
        return build(DEFAULT_GUID, "默认表情");
    }

    public static EmojiPackage getEnglishPackage() {
        return build(ENGLISH_GUID, "Emoji");
    }

    public static boolean isDefault(String guid) {
        return DEFAULT_GUID.equals(guid) || ENGLISH_GUID.equals(guid);
    }

    /**
     * @return the built-in package's emojis (a new list), or null when guid is no built-in package
     */
    public static List<Emoji> getEmojis(String guid) {
        if (!isDefault(guid)) {
            return null;
        }
        List<Emoji> emojis = new ArrayList<>(CODE_POINTS.length);
        for (int codePoint : CODE_POINTS) {
            // Character.toChars gives a surrogate pair for code points above 0xFFFF and a single
            // char below, so the text is one or two chars long.
            String text = new String(Character.toChars(codePoint));
            Emoji emoji = new Emoji();
            // The guid is the package guid, an underscore and the lowercase hex code point:
            // 0x1F600 in the default package gives bqmm_default_emoji_1f600.
            emoji.setGuid(guid + "_" + Integer.toHexString(codePoint));
            emoji.setPackageId(guid);
            // Code and text are both the emoji character itself.
            emoji.setEmoCode(text);
            emoji.setEmoText(text);
            emoji.setEmoji(true);
            emojis.add(emoji);
        }
        return emojis;
    }

    private static EmojiPackage build(String guid, String name) {
        EmojiPackage p = new EmojiPackage();
        p.setGuid(guid);
        p.setName(name);
        p.setType("emoji");
        // Tab type "2" falls through to the generic emoji icon in
        // PagerSlidingTabStrip.defaultIcon.
        p.setTab_type("2");
        // "0" marks the built-in package (TabClickListener reports its tab as the default tab)
        p.setIsDefaultPackage("0");
        p.setDownstate("1");
        p.setEmojis(getEmojis(guid));
        return p;
    }
}
