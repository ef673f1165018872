/*
 * Draws a rounded, bordered box by installing one GradientDrawable as the background. The setters
 * change its radius, fill and stroke, taking sizes in dp.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

import com.valnezo.sdk.compat.BackgroundCompat;
import com.valnezo.sdk.util.DensityUtils;

/**
 * A layout drawn as a rounded, bordered box (the search box, a hot keyword).
 */
public class BorderedTextLayout extends RelativeLayout {

    private final GradientDrawable background = new GradientDrawable();

    public BorderedTextLayout(Context context) {
        super(context);
        BackgroundCompat.setBackground(this, background);
    }

    public void setBorderRadius(float radiusDp) {
        background.setCornerRadius(DensityUtils.dpToPx(getContext(), radiusDp));
    }

    /**
     * Both stroke parts are stored because GradientDrawable sets width and colour together, so
     * each setter passes on the other's stored value. Until a colour is set, the stroke colour is
     * 0, which is fully transparent.
     */
    private int borderWidth = 0;
    private int borderColor = 0;

    public void setBorderWidth(float widthDp) {
        borderWidth = DensityUtils.dpToPx(getContext(), widthDp);
        background.setStroke(borderWidth, borderColor);
    }

    /**
     * @param apply whether to redraw now
     */
    public void setBackgroundColor(int color, boolean apply) {
        background.setColor(color);
        if (apply) {
            // With apply false, the change shows only at the next redraw.
            invalidate();
        }
    }

    public void setBorderColor(int color, boolean apply) {
        borderColor = color;
        background.setStroke(borderWidth, borderColor);
        if (apply) {
            invalidate();
        }
    }
}
