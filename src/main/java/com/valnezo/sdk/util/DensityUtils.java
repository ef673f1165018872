/*
 * Converts dp to pixels, rounding to nearest. For example, 4dp at density 2.75 gives 11.0 + 0.5 =
 * 11.5, which the cast makes 11.
 */
package com.valnezo.sdk.util;

import android.content.Context;

/**
 * dp to pixels with the context's display density.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
