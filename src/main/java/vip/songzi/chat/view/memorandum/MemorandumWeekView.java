package vip.songzi.chat.view.memorandum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 周视图，直观的显示在上面
 */
public class MemorandumWeekView extends WeekView {
    /**
     * Default paint; only the colour is set, in onDrawText.
     */
    Paint mPaint = new Paint();

    public MemorandumWeekView(Context context) {
        super(context);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Fills only this day's cell. Returning false means the base view skips
        // onDrawScheme for a selected day.
        canvas.save();
        canvas.clipRect(x, 0, x + mItemWidth, mItemHeight);
        canvas.drawColor(Color.parseColor("#EC5B88"));
        canvas.restore();
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.save();
        canvas.clipRect(x, 0, x + mItemWidth, mItemHeight);
        canvas.drawColor(Color.parseColor("#FFFFFF"));
        canvas.restore();
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        mPaint.setColor(Color.parseColor("#000000"));
        // Centred horizontally in this day's cell, on the base view's text baseline.
        String text = ""+calendar.getDay();
        canvas.drawText(text, x + (mItemWidth - mPaint.measureText(text)) / 2, mTextBaseLine, mPaint);
    }
}
