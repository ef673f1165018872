/*
 * Rounds dp times the system density to the nearest pixel: 10dp at density 2.0 gives 20.
 */
package com.ixdetec.baseframe.utils;

import android.content.res.Resources;

/**
 * dp/px 换算（按系统的屏幕密度）
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
