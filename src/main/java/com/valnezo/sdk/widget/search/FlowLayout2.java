/*
 * Lays out its children left to right and wraps them into rows, with an optional cap on the row
 * count. onMeasure measures each child unconstrained and adds up row heights to size the view.
 * onLayout places the children by the same wrapping rule and records the bottom of the last placed
 * row in totalHeight. getTotalHeight returns that value once a layout pass has run.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout2 extends ViewGroup {

    private int horizontalSpacing = 5;
    private int verticalSpacing = 10;
    /**
     * Zero or less means no row limit; both passes only apply the cap when maxLines > 0.
     */
    private int maxLines = -1;
    private int totalHeight = 0;


    public FlowLayout2(Context context) {
        super(context);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int width = r - l;

        int itemTop = 0;
        // Starting one spacing above zero puts the first row's top at 0: itemTop = -v + v = 0 and
        // itemBottom = -v + h + v = h.
        int itemBottom = -verticalSpacing;
        // Starting at the full width makes the first child always open a row, so newLines counts
        // rows from 1.
        int itemLeft = width;
        int itemRight = 0;

        int newLines = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            itemRight = itemLeft + childWidth;
            if (itemRight > width) {
                newLines++;
                // Children beyond the line limit are collapsed to an empty rectangle
                if (maxLines > 0 && newLines > maxLines) {
                    itemTop = 0;
                    itemBottom = 0;
                    itemLeft = 0;
                    itemRight = 0;
                } else {
                    itemTop = itemBottom + verticalSpacing;
                    // A row grows by the height of the child that opens it, and every later child
                    // in that row is laid out with the same top and bottom.
                    itemBottom += childHeight + verticalSpacing;
                    totalHeight = itemBottom;
                    itemLeft = 0;
                    itemRight = childWidth;
                }
            }

            child.layout(itemLeft, itemTop, itemRight, itemBottom);

            // The next child starts one spacing to the right; if it no longer fits, the test above
            // opens a new row.
            itemLeft = itemRight + horizontalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = 0;
        }

        int count = this.getChildCount();
        int rowWidth = 0;
        int lines = 1;
        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each child reports its
            // natural size.
            child.measure(0, 0);

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            rowWidth += (i == 0 ? 0 : horizontalSpacing) + childWidth;
            if (height == 0) {
                height = childHeight;
            }

            // Horizontal spacing is counted before every child but the first, as in onLayout.
            // Example: width 100 with children of 50 and 50 puts the second child at 55 to 105, so
            // it wraps here just as it does in onLayout.
            if (rowWidth > width) {
                lines++;

                if (maxLines > 0 && lines > maxLines) {
                    // Stopping here keeps the height at the last allowed row, which matches
                    // onLayout collapsing the children past the limit.
                    break;
                }

                rowWidth = childWidth;
                height += verticalSpacing + childHeight;
            }
        }

        this.setMeasuredDimension(width, height);
    }

    public int getTotalHeight() {
        return totalHeight;
    }
}
