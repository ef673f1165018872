/*
 * Builds a white vertical screen with the SDK toolbar on top and, below it, a frame that fills the
 * rest and centers one SearchResultView. The result view sits inside a relative layout with 14dp
 * side padding, which holds an inner relative layout. The toolbar and the result view are public
 * fields so the caller can drive them after construction.
 */
package com.valnezo.sdk.widget.search;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnezo.sdk.DTGifKeyboard;
import com.valnezo.sdk.util.DensityUtils;
import com.valnezo.sdk.widget.SearchResultView;

public class SearchContainer extends LinearLayout {

    public final SearchResultView searchWidget;
    public final SearchToolbar toolbar;

    public SearchContainer(Activity activity, String title, String moreTitle) {
        super(activity);
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(LinearLayout.VERTICAL);

        // The toolbar style comes from the SDK-wide toolbar config and is read once, here at
        // construction.
        toolbar = new SearchToolbar(activity, DTGifKeyboard.getToolbarConfig());
        this.addView(toolbar);

        FrameLayout contentFrame = new FrameLayout(activity);
        LinearLayout.LayoutParams contentFrameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentFrame.setLayoutParams(contentFrameParams);

        RelativeLayout contentLayout = new RelativeLayout(activity);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentLayout.setPadding(DensityUtils.dpToPx(activity, 14), 0, DensityUtils.dpToPx(activity, 14), 0);
        RelativeLayout contentFrameInner = new RelativeLayout(activity);
        contentFrameInner.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        searchWidget = new SearchResultView(activity);
        RelativeLayout.LayoutParams searchWidgetParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the wrap-content result view in the middle of the padded area
        // whatever its measured size.
        searchWidgetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchWidget.setLayoutParams(searchWidgetParams);
        contentFrameInner.addView(searchWidget);
        contentLayout.addView(contentFrameInner);
        contentFrame.addView(contentLayout);

        this.addView(contentFrame);
    }


}
