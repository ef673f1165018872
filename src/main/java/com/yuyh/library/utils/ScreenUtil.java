/*
 * Converts dp to pixels and reads screen, status bar and bottom bar sizes from display metrics and
 * system resources. Each method is independent and computes its value fresh on every call.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸和 dp/px 换算
 */
public class ScreenUtil {

    /**
     * dp 转 px（按系统的屏幕密度）
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // and adding 0.5 gives 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dp) {
        // Same rounding, but the density comes from the given context's resources rather than the
        // system's.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform dimension by name; an id of 0 means it is not defined, which gives
        // 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 状态栏高度（像素），同 getStatusBarHeight
     */
    public static int getStatusHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * 底部虚拟按键栏的高度：屏幕实际高度减去可用高度
     */
    public static int getBottomStatusHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        // getRealMetrics covers the whole display, while getMetrics covers the area the app can
        // use. The difference is the height outside that area, for example 2340 - 2210 = 130.
        // Math.max keeps the result from going negative.
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
