/*
 * Stacks three children in one cell: a full-size image view, a full-size centred 24dp text view
 * over it, and a small mark pinned to the bottom-right corner that stays hidden until
 * markAdClicked. Callers fill the picture or the text through the getters and choose what to show;
 * this class never switches between them.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A cell of a keyboard page: the emoji's picture, or its text for a small emoji, and a mark shown
 * once the sticker's ad has been tapped.
 */
public class FaceGridItemView extends RelativeLayout {

    private final ImageView imageView;
    private final TextView textView;
    private final TextView adMark;
    /**
     * Only ever set to true here; nothing in this class resets it or hides the mark again.
     */
    private boolean adClicked;

    public FaceGridItemView(Context context) {
        super(context);
        int pad = dp(4);
        setPadding(pad, pad, pad, pad);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, imageParams);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added after the image, so it draws on top of it when both have content.
        addView(textView, textParams);

        adMark = new TextView(context);
        adMark.setText("AD");
        adMark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        adMark.setTextColor(0xFF999999);
        adMark.setVisibility(GONE);
        LayoutParams markParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        markParams.addRule(ALIGN_PARENT_RIGHT);
        markParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(adMark, markParams);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void markAdClicked() {
        adClicked = true;
        adMark.setVisibility(VISIBLE);
    }

    public boolean isAdClicked() {
        return adClicked;
    }

    private int dp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 4dp at density 1.4 is
        // 5.6, plus 0.5 is 6.1, giving 6px rather than the truncated 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
