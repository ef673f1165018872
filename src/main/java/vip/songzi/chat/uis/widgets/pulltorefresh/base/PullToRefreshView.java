/*
 * Builds a new, horizontally centred hint row on every call. Type 1 puts a spinning ProgressBar
 * before the loading text, and any other type shows only the pull-for-more text. Nothing is
 * cached, so each call returns a fresh view for the caller to attach.
 */
package vip.songzi.chat.uis.widgets.pulltorefresh.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉加载的提示条：getSlideView(1) 为“加载中”（转圈加文字），其它为“下拉加载更多”
 */
public class PullToRefreshView {

    private final Context context;

    public PullToRefreshView(Context context) {
        this.context = context;
    }

    public View getSlideView(int type) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // Eight density-independent pixels converted to pixels, so density 2.0 gives 16 px. The
        // same value sets the padding, the spinner size and the text gap.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 8);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        if (type == 1) {
            ProgressBar bar = new ProgressBar(context);
            // The spinner is a square three paddings wide, which is 48 px at density 2.0.
            int size = padding * 3;
            layout.addView(bar, new LinearLayout.LayoutParams(size, size));
            text.setText("加载中…");
        } else {
            text.setText("下拉加载更多");
        }
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return layout;
    }
}
