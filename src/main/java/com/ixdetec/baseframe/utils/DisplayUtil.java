/*
 * Converts dp to pixels with the system display density, rounding half up.
 */
package com.ixdetec.baseframe.utils;

import android.content.res.Resources;

/**
 * dp/px 换算（按系统的屏幕密度）
 */
public class DisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
