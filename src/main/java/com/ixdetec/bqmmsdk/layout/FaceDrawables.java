/*
 * Builds the keyboard's drawables in code: state lists for page dots and tab backgrounds, a
 * bordered shape for download buttons, and pictures from the app's assets. Several methods are
 * aliases that return the same kind of drawable. Each indicator or background call builds a new
 * drawable, so callers can change one without affecting the others.
 */
package com.ixdetec.bqmmsdk.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.valnezo.sdk.widget.search.AssetDrawable;

/**
 * The keyboard's drawables built in code: page dots, tab and button backgrounds, and pictures from
 * the app's assets.
 */
public class FaceDrawables {

    private static final int DOT_ON = 0xFF8A8A8A;
    private static final int DOT_OFF = 0xFFD8D8D8;

    /**
     * A page dot: dark when checked, light when not.
     */
    public static Drawable createIndicator() {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_checked}, dot(DOT_ON));
        // The empty state set matches every state, so it must be added last or it would shadow the
        // checked state.
        d.addState(new int[]{}, dot(DOT_OFF));
        return d;
    }

    public static Drawable indicatorDrawable() {
        return createIndicator();
    }

    public static Drawable getRadioDrawable() {
        return createIndicator();
    }

    private static Drawable dot(int color) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.OVAL);
        g.setColor(color);
        // 6dp from the system display metrics, truncated: at density 2.75, 6 * 2.75 = 16.5 gives
        // 16px.
        int size = (int) (6 * Resources.getSystem().getDisplayMetrics().density);
        g.setSize(size, size);
        return g;
    }

    /**
     * A tab's background: grey while selected or pressed.
     */
    public static Drawable tabItemBackground(Context context) {
        StateListDrawable d = new StateListDrawable();
        // Selected is listed before pressed, so a selected tab keeps its selected color while
        // pressed.
        d.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFFE4E4E4));
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFEDEDED));
        d.addState(new int[]{}, new ColorDrawable(0x00000000));
        return d;
    }

    /**
     * A download button's background: white, rounded, with a thin border.
     */
    public static Drawable downloadButtonBackground(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable g = new GradientDrawable();
        g.setColor(0xFFFFFFFF);
        g.setCornerRadius(4 * density);
        // The border is at least 1px: density 0.75 truncates to 0 and is raised to 1, while
        // density 3 gives 3px.
        g.setStroke(Math.max(1, (int) density), 0xFF1AC6DF);
        return g;
    }

    /**
     * @return the asset's picture, or null when there is none
     */
    public static Drawable fromAssets(String name, Context context) {
        return AssetDrawable.create(context, name);
    }

    public static Drawable fromAsset(String name, Context context) {
        return fromAssets(name, context);
    }

    public static Drawable getDrawable(String name, Context context) {
        return fromAssets(name, context);
    }
}
