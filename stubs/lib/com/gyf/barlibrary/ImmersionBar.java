/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.ImmersionBar), which Maven Central does not
 * serve (3.x has another package and is androidx). Written from the callers: a fluent builder that,
 * on init(), colours the activity's status and navigation bars, asks for dark status-bar icons and
 * lets the content fit the system windows. The Flyme font colour has no effect off Flyme.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private Integer statusBarColor;
    private Integer navigationBarColor;
    private boolean darkFont;
    private Boolean fits;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        // Each call makes a new builder here, so no earlier setting carries over and there is
        // nothing to release; the library's 2.x keeps one instance per activity and has destroy()
        // to release it.
        return new ImmersionBar(activity);
    }

    /** Forgets what was set before (colours, dark font, fitting). */
    public ImmersionBar reset() {
        statusBarColor = null;
        navigationBarColor = null;
        darkFont = false;
        fits = null;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColor);
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        this.navigationBarColor = ContextCompat.getColor(activity, navigationBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        this.darkFont = isDarkFont;
        return this;
    }

    /** Flyme's own status-bar text colour: nothing to do on other systems. */
    public ImmersionBar flymeOSStatusBarFontColor(@ColorRes int flymeOSStatusBarFontColor) {
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColor != null) {
            window.setStatusBarColor(statusBarColor == Color.TRANSPARENT ? Color.TRANSPARENT : statusBarColor);
        }
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        if (fits != null) {
            ViewGroup contentRoot = window.findViewById(android.R.id.content);
            if (contentRoot != null && contentRoot.getChildCount() > 0) {
                contentRoot.getChildAt(0).setFitsSystemWindows(fits);
            }
        }
    }
}
