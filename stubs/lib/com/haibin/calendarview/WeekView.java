/*
 * Stand-in for CalendarView (com.haibin.calendarview.WeekView), which Maven Central does not serve.
 * Draws one week (7 days) in a row; subclasses draw each cell as in MonthView, with x only.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        for (int i = 0; i < mItems.size() && i < 7; i++) {
            Calendar c = mItems.get(i);
            int x = i * mItemWidth;
            boolean isSelected = i == mCurrentItem;
            boolean hasScheme = c.hasScheme();
            if (hasScheme) {
                boolean drawScheme = true;
                if (isSelected) {
                    drawScheme = onDrawSelected(canvas, c, x, true);
                }
                if (drawScheme) {
                    onDrawScheme(canvas, c, x);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, c, x, false);
            }
            onDrawText(canvas, c, x, hasScheme, isSelected);
        }
    }

    @Override
    Calendar getIndex(float x, float y) {
        if (mItemWidth <= 0) {
            return null;
        }
        int index = (int) (x / mItemWidth);
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }
}
