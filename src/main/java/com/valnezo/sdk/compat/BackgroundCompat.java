/*
 * Chooses the setter by the runtime API level: setBackground from API 16 on, and the deprecated
 * setBackgroundDrawable before that.
 */
package com.valnezo.sdk.compat;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * setBackground before and after API 16.
 */
public class BackgroundCompat {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
