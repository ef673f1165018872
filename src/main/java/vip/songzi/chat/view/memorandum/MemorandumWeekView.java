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
        // Fills the whole canvas, not just this cell. Returning false means the base view skips
        // onDrawScheme for a selected day.
        canvas.drawColor(Color.parseColor("#EC5B88"));
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.drawColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        mPaint.setColor(Color.parseColor("#000000"));
        // Drawn at the origin, ignoring x, so every day overlaps at the same spot.
        canvas.drawText(""+calendar.getDay(), 0, 0, mPaint);
    }
}
