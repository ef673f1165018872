/*
 * Builds a horizontal, vertically centred row of two 11dp text views, a caption and an action.
 * setCaption and setAction each set a text and its colour; the action disappears when it has no
 * text, so the row then shows only the caption.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A line under a sticker message: a caption and an action, each in its own colour.
 */
public class CaptionView extends LinearLayout {

    private final TextView captionView;
    private final TextView actionView;

    public CaptionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        captionView = new TextView(context);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        addView(captionView);
        actionView = new TextView(context);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 6dp gap is converted to pixels by screen density and truncated, e.g. 6 × 2.0 gives
        // 12px and 6 × 1.5 gives 9px.
        lp.leftMargin = (int) (6 * context.getResources().getDisplayMetrics().density);
        addView(actionView, lp);
    }

    public void setCaption(String caption, int color) {
        captionView.setText(caption);
        captionView.setTextColor(color);
    }

    public void setAction(String action, int color) {
        actionView.setText(action);
        actionView.setTextColor(color);
        // GONE rather than INVISIBLE, so an empty or null action also drops its left margin from
        // the layout.
        actionView.setVisibility(action == null || action.length() == 0 ? GONE : VISIBLE);
    }

    public CharSequence getCaption() {
        return captionView.getText();
    }
}
