/*
 * Draws solid dividers between RecyclerView items by reserving space next to each item and then
 * painting rectangles into that space. getItemOffsets adds the gap on the bottom or the right of
 * every child. onDraw fills that same gap for every attached child, using the orientation and
 * thickness fixed at construction.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的分隔线
 * orientation 为 0（HORIZONTAL）时在每项下面画横线，为 1（VERTICAL）时在每项右边画竖线
 */
public class DividerItemDecorationUtils extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mOrientation;
    private final int mDividerHeight;

    /**
     * @param orientation   0 横线，1 竖线
     * @param dividerHeight 线的粗细（像素）
     * @param dividerColor  线的颜色
     */
    public DividerItemDecorationUtils(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.mOrientation = orientation;
        this.mDividerHeight = dividerHeight;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than RecyclerView.HORIZONTAL (0) takes the vertical branch, so
        // every value other than 0 draws right-hand lines.
        if (mOrientation == RecyclerView.HORIZONTAL) {
            // Every item, including the last, gets the gap, so a divider also appears after the
            // final item.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == RecyclerView.HORIZONTAL) {
                // The reserved gap begins below the child's bottom margin. With bottom 100, margin
                // 8 and thickness 2, the line spans y 108 to 110.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + mDividerHeight, child.getBottom(), mPaint);
            }
        }
    }
}
