/*
 * Draws each day cell of a single-row week strip for the haibin CalendarView `WeekView`. Cells are
 * placed by x alone, and every rectangle spans the full row height from 0. `onDrawSelected`
 * outlines the chosen day. `onDrawText` paints a background for each `Calendar.Scheme` in list
 * order, or a plain fill when there are none, and may add an icon, a count badge and a wrapped
 * label. It then draws the day number. The paints are fields that every cell reuses, so each
 * branch sets the style, size and colour it needs before drawing.
 */
package vip.songzi.chat.view.memorandum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.yuyh.library.utils.ScreenUtil;

import java.util.List;

import vip.songzi.chat.R;

/**
 * 周视图，直观的显示在上面
 */
public class MeizuWeekView extends WeekView {
    private Paint     mTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private Paint mTodayTextPaint = new Paint();
    private Paint mImagePaint = new Paint();
    private TextPaint mEventTextPaint = new TextPaint();
    /**
     * A 1dp inset, rounded to pixels, taken off each side of every cell rectangle so neighbouring
     * days keep a gap.
     */
    private int      mPadding;
    private float mRadio;
    /**
     * 圆点Y轴偏移值，主要用于文本
     */
    private float mSchemeBaseLine;

    public MeizuWeekView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mEventTextPaint.setTextSize(dipToPx(context, 13));
        mEventTextPaint.setColor(Color.parseColor("#2C8FDA"));
        mEventTextPaint.setAntiAlias(true);
        mEventTextPaint.setFakeBoldText(false);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mRadio = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 1);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Radius, plus half the font's full height (bottom minus top), minus its descent, plus
        // 1dp. It is measured at the default text size of `mSchemeBasicPaint`, on which no size is
        // ever set.
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Stroke settings are set again on each call because `mSelectedPaint` is shared with the
        // base view. The rectangle runs from y=0 to the row height, inset by `mPadding`. Returning
        // true reports the selection as drawn.
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(dipToPx(getContext(), 3));
        mSelectedPaint.setColor(Color.parseColor("#E7AF59"));
        mSelectedPaint.setStrokeMiter(dipToPx(getContext(), 5));
        canvas.drawRect(x + mPadding, 0 + mPadding,
                x + mItemWidth - mPadding, 0 + mItemHeight - mPadding, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

    }

    /**
     * Measures with `mTextPaint` at its current size, which `onDrawText` sets to 15dp before
     * calling this.
     */
    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        /*日期数字*/
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 6;
        isInRange(calendar);
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        boolean isGoalDay1 = false;
        boolean isPurposeDay = false; //意图才算
        boolean isPlrDay = false; // 批了
        if (schemes != null && !schemes.isEmpty()) {
            // Later schemes in the list paint over earlier ones because each fill covers the whole
            // cell. The flags only record schemes already passed.
            for (Calendar.Scheme scheme : schemes) {
                switch (scheme.getType()) {
                    case 1001:
                        // FILL is reset because case 1004 leaves this shared paint set to STROKE.
                        mSchemeBasicPaint.setStyle(Paint.Style.FILL);

                        mSchemeBasicPaint.setColor(Color.parseColor("#EC5B88"));
                        canvas.drawRect(x + mPadding, 0 + mPadding,
                                x + mItemWidth - mPadding, 0 + mItemHeight - mPadding, mSchemeBasicPaint);
                        isPurposeDay = true;
                        break;
                    case 1002:
                        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
                        mSchemeBasicPaint.setColor(Color.parseColor("#DB9CF9"));
                        canvas.drawRect(x + mPadding, 0 + mPadding,
                                x + mItemWidth - mPadding, 0 + mItemHeight - mPadding, mSchemeBasicPaint);
                        isGoalDay1 = true;
                        break;
                    case 1003:
                        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
                        mSchemeBasicPaint.setColor(Color.parseColor("#C456F9"));
                        canvas.drawRect(x + mPadding, 0 + mPadding,
                                x + mItemWidth - mPadding, 0 + mItemHeight - mPadding, mSchemeBasicPaint);
                        Bitmap bitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_plr_calendar);
                        // The icon is drawn 10px in from the cell's left edge and 10px below the
                        // top of the row.
                        canvas.drawBitmap(bitmap1, x + 10, 10, mImagePaint);
                        isPlrDay = true;
                        break;
                    case 1004:
                        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
                        mSchemeBasicPaint.setColor(Color.parseColor("#FFFFFF"));
                        canvas.drawRect(x + mPadding, 0 + mPadding,
                                x + mItemWidth - mPadding, 0 + mItemHeight - mPadding, mSchemeBasicPaint);

                        // A 1dp outline is drawn over the fill on the same inset rectangle.
                        mSchemeBasicPaint.setStyle(Paint.Style.STROKE);
                        mSchemeBasicPaint.setStrokeWidth(dipToPx(getContext(), 1));
                        mSchemeBasicPaint.setColor(Color.parseColor("#F8F8F8"));
                        canvas.drawRect(x + mPadding, 0 + mPadding,
                                x + mItemWidth - mPadding, 0 + mItemHeight - mPadding, mSchemeBasicPaint);

                        break;
                    case 1005:
                        String num = scheme.getOther();
                        // A null or empty `getOther` value skips only the badge. The label is
                        // still drawn.
                        if (!TextUtils.isEmpty(num)) {
                            mEventTextPaint.setTextSize(dipToPx(getContext(), 9));
                            mEventTextPaint.setColor(Color.parseColor("#517DDC"));
                            mEventTextPaint.setStyle(Paint.Style.FILL);
                            float a = mEventTextPaint.measureText(num);
                            float b = getTextHeight(num, mEventTextPaint);
                            // Radius = (max(width, height) + 4dp) / 2. At density 2 with width 12
                            // and height 10 this gives 10, and with the 8px margin the centre is
                            // 18px in from the cell's right and bottom edges.
                            float c = a > b ? a : b;
                            c += dipToPx(getContext(), 4);
                            c /= 2;
                            float wAndH = dipToPx(getContext(), 4);
                            canvas.drawCircle(x + mItemWidth - c - wAndH, 0 + mItemHeight - c - wAndH, c, mEventTextPaint);

                            mEventTextPaint.setColor(Color.parseColor("#ffffff"));
                            // Shifting left by half the width and down by half the height roughly
                            // centres the count inside the circle.
                            canvas.drawText(num, x + mItemWidth - c - wAndH - a / 2, 0 + mItemHeight - c - wAndH + b / 2, mEventTextPaint);
                        }
                        // The size returns to 13dp after the badge's 9dp. The colour is the
                        // scheme's own when non-zero. Otherwise it is white if a 1001, 1002 or
                        // 1003 scheme came earlier in the list, and the default colour if not.
                        mEventTextPaint.setTextSize(dipToPx(getContext(), 13));
                        mEventTextPaint.setColor(scheme.getShcemeColor() != 0 ? scheme.getShcemeColor() : isPurposeDay || isGoalDay1 || isPlrDay?
                                Color.parseColor("#ffffff") : Color.parseColor("#2C8FDA"));
                        // The label wraps at `mItemWidth` - 10 with 0.8 line spacing and starts
                        // 10px from the left, `mItemHeight` / 2.2 down. The save and restore
                        // remove the translation afterwards.
                        StaticLayout layout = new StaticLayout(scheme.getScheme(), mEventTextPaint,
                                mItemWidth - 10, Layout.Alignment.ALIGN_NORMAL, 0.8f, 0, false);
                        canvas.save();
                        canvas.translate(x + 10, 0 + mItemHeight / 2.2f);
                        layout.draw(canvas);
                        canvas.restore();
                        break;
                }
            }
        } else {
            mSchemeBasicPaint.setStyle(Paint.Style.FILL);
            mSchemeBasicPaint.setColor(Color.parseColor("#FAFAFA"));
            canvas.drawRect(x + mPadding, 0 + mPadding,
                    x + mItemWidth - mPadding, 0 + mItemHeight - mPadding, mSchemeBasicPaint);
        }

        // Sizes and colours are set on each call. The number is black for days with schemes and
        // grey for days without.
        mTextPaint.setTextSize(ScreenUtil.dip2px(getContext(), 15));
        mTextPaint.setFakeBoldText(true);
        if (schemes != null && !schemes.isEmpty()) {
            mTextPaint.setColor(Color.parseColor("#000000"));
        } else {
            mTextPaint.setColor(Color.parseColor("#ABABAB"));
        }

        // Replaces the bold set just above, so only the selected day is bold.
        if (isSelected) {
            mTextPaint.setFakeBoldText(true);
        } else {
            mTextPaint.setFakeBoldText(false);
        }
        // Single-digit days move right by one digit width ("00" minus "0") so they end where
        // two-digit days do. The baseline is fixed at a sixth of the row height plus 20px.
        canvas.drawText(String.valueOf(calendar.getDay()),
                String.valueOf(calendar.getDay()).length() == 2 ?
                        cx + 10 : cx + 10 + getTextWidth("00") - getTextWidth("0"), mItemHeight / 6 + 20, mTextPaint);
    }

    /**
     * dp to pixels, rounded to nearest. For example, 13dp at density 1.5 gives 19.5 + 0.5 = 20px.
     */
    private static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Right edge of the text bounds: left offset plus width.
     */
    private int getTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.left + rect.width();
    }

    /**
     * Bounds bottom plus height, close to the glyph height for digits, whose bottom is about 0.
     */
    private int getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.bottom + rect.height();
    }
}
