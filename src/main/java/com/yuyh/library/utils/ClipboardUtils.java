/*
 * Puts plain text on the system clipboard under the label "text", and does nothing if the
 * clipboard service is unavailable.
 */
package com.yuyh.library.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardUtils {

    /**
     * 复制文字到剪贴板
     */
    public static void copyToClipboardSupport(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
