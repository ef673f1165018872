/*
 * Divider decoration that keeps the base class's item offsets but replaces the left and right
 * offsets with paddings. The paddings are given in dp and converted to pixels once in the
 * constructor.
 */
package vip.songzi.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yuyh.library.utils.ScreenUtil;

/**
 * 两边有间距的分割线
 */

public class PaddingDividerItemDecoration extends DividerItemDecoration {
    private int leftPadding;
    private int rightPadding;

    public PaddingDividerItemDecoration(Context context, int orientation, int leftPading, int rightPading) {
        super(context, orientation);
        this.leftPadding = ScreenUtil.dip2px(context, leftPading);
        this.rightPadding = ScreenUtil.dip2px(context, rightPading);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever left and right the base set, so each item is inset by exactly these
        // pixel values.
        outRect.left = leftPadding;
        outRect.right = rightPadding;
    }
}
