/*
 * Returns the screen width in pixels from the system-wide display metrics, which need no Context.
 */
package com.yuyh.library.utils;

import android.content.res.Resources;

/**
 * 尺寸
 */
public class DimenUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
