/*
 * A plain `MonthView` cell renderer that writes the year, month and day concatenated with no
 * separator at each cell's corner. It uses black text normally and a darker grey when selected,
 * and fills cells that carry schemes with a single colour. One `mPaint` is shared by all three
 * callbacks, so each sets its own colour first.
 */
package vip.songzi.chat.view.memorandum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/*
 * 显示在每个日分格中
 * */
public class MemorandumMonthView extends MonthView {
    Paint mPaint;
    public MemorandumMonthView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#000000"));
        // The size is 15 raw pixels, not converted from dp, so the text's apparent size varies
        // with screen density.
        mPaint.setTextSize(15);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The colour must be set here because `onDrawScheme` and `onDrawText` leave other colours
        // on the shared paint.
        mPaint.setColor(Color.parseColor("#444444"));
        // The text is drawn at this cell's position, offset by the text baseline.
        canvas.drawText(""+calendar.getYear()+calendar.getMonth()+calendar.getDay(), x, y + mTextBaseLine, mPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Fill only this cell.
        mPaint.setColor(Color.parseColor("#7FFFD4"));
        // The rectangle covers the whole cell with no inset.
        canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        mPaint.setColor(Color.parseColor("#000000"));
        // Same text and position as the selected case, differing only in colour.
        canvas.drawText(""+calendar.getYear()+calendar.getMonth()+calendar.getDay(), x, y + mTextBaseLine, mPaint);
    }
}
