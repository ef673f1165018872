/*
 * Builds a 48dp high bar in code from a ToolbarConfig. It holds a square 48dp back button on the
 * left that finishes the given activity, and a title centred across the whole bar.
 */
package com.valnezo.sdk.widget.search;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DTGifKeyboard;
import com.valnezo.sdk.util.DensityUtils;

/**
 * The title bar of a GIF page: a back arrow that closes the activity and the title.
 */
public class SearchToolbar extends RelativeLayout {

    private final TextView titleView;

    public SearchToolbar(final Activity activity, DTGifKeyboard.ToolbarConfig config) {
        super(activity);
        setBackgroundColor(config.backgroundColor);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 48)));

        TextView back = new TextView(activity);
        // The arrow is plain text and takes its colour from the title colour.
        back.setText("<");
        back.setTextSize(20);
        back.setTextColor(config.titleColor);
        back.setGravity(Gravity.CENTER);
        LayoutParams backParams = new LayoutParams(DensityUtils.dpToPx(activity, 48), LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        titleView = new TextView(activity);
        titleView.setText(config.title);
        titleView.setTextSize(17);
        titleView.setTextColor(config.titleColor);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar rather than in the space beside the button, so the title sits
        // at the bar's middle whatever its length.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    /**
     * Only the title can change after construction; the colours and the button stay as built.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
