/*
 * Sets or clears the launcher icon badge through ShortcutBadger.
 */
package vip.songzi.chat.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 桌面图标未读角标
 */
public class BadgeTool {

    /**
     * @param count 未读数，0 清除角标
     * @param type  保留参数
     */
    public static void showCount(Context context, int count, int type) {
        try {
            // A count of zero or less clears the badge. Any exception is printed and swallowed, so
            // callers never see a failure.
            if (count <= 0) {
                ShortcutBadger.removeCount(context);
            } else {
                ShortcutBadger.applyCount(context, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
