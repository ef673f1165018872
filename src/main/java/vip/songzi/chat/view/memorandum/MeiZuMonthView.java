/*
 * Draws each day cell of a month grid for the haibin CalendarView `MonthView`, inset by
 * `mPadding`. `onDrawSelected` outlines the chosen cell. `onDrawText` does all the rest. It paints
 * a background for each `Calendar.Scheme` in the day's list, or a plain fill when there are none,
 * and may add an icon, a round count badge and a wrapped label. It then draws the day number on
 * top. The paints are fields that every cell reuses, so each branch sets the style, size and
 * colour it needs before drawing.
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
import com.haibin.calendarview.MonthView;
import com.yuyh.library.utils.ScreenUtil;

import java.util.List;

import vip.songzi.chat.R;

/*
 * 显示在每个日分格中
 * */
public class MeiZuMonthView extends MonthView {
    /**
     * 自定义主要画笔
     */
    private Paint mTextPaint = new Paint();
    /**
     * 标记的背景
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * 今天的背景色画笔(形状)
     */
    private Paint mTodayTextPaint = new Paint();
    /**
     * 标记的图片
     */
    private Paint mImagePaint = new Paint();
    /**
     * 事件文本
     */
    private TextPaint mEventTextPaint = new TextPaint();

    /**
     * 圆点半径
     */
    private float mRadio;
    /**
     * 圆点Y轴偏移值，主要用于文本
     */
    private float mSchemeBaseLine;

    /**
     * Inset of 1dp, rounded to pixels, taken off every side of each cell rectangle, so
     * neighbouring cells keep a visible gap.
     */
    private int mPadding;

    public MeiZuMonthView(Context context) {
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
        // 1dp. It is measured from `mSchemeBasicPaint` at its default text size, because no size
        // is ever set on that paint.
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
    }


    /**
     * 绘制选中的日期，给选中的日历卡画一个边框
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否有标记
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        // `mSelectedPaint` is inherited from the base view, so stroke settings are set again on
        // every call. The 3dp stroke is centred on the inset rectangle, so about half of it falls
        // inside the cell. Returning true tells the base view the selection was drawn.
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(dipToPx(getContext(), 3));
        mSelectedPaint.setColor(Color.parseColor("#E7AF59"));
        mSelectedPaint.setStrokeMiter(dipToPx(getContext(), 5));
        canvas.drawRect(x + mPadding, y + mPadding,
                x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSelectedPaint);
        return true;
    }


    /**
     * Measures with `mTextPaint` at whatever size it holds, so the result depends on the 15dp size
     * set in `onDrawText` just before the call.
     */
    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        /*日期数字*/
        int cx = x + mItemWidth / 2;
        // The cell top shifted up by a third of the cell height. For y=300 and `mItemHeight`=120,
        // cy is 260, and the day number's baseline becomes `mTextBaseLine` + 260.
        int cy = y - mItemHeight / 3;
        isInRange(calendar);

        // Schemes are drawn in list order. Each fill covers the whole inset cell, so a later fill
        // paints over anything earlier schemes drew, including a 1005 badge and label. The three
        // flags only reflect schemes met earlier in the list.
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        boolean isGoalDay = false; // 正念才算
        boolean isPurposeDay = false; //意图才算
        boolean isPlrDay = false; // 批了
        if (schemes != null && !schemes.isEmpty()) {
            for (Calendar.Scheme scheme : schemes) {
                switch (scheme.getType()) {
                    case 1001:
                        // The style is reset to FILL in each filling branch because case 1004
                        // leaves this shared paint in STROKE.
                        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
                        mSchemeBasicPaint.setColor(Color.parseColor("#EC5B88"));
                        canvas.drawRect(x + mPadding, y + mPadding,
                                x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSchemeBasicPaint);
                        isPurposeDay = true;
                        break;
                    case 1002:
                        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
                        mSchemeBasicPaint.setColor(Color.parseColor("#DB9CF9"));
                        canvas.drawRect(x + mPadding, y + mPadding,
                                x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSchemeBasicPaint);
                        isGoalDay = true;
                        break;
                    case 1003:
                        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
                        mSchemeBasicPaint.setColor(Color.parseColor("#C456F9"));
                        canvas.drawRect(x + mPadding, y + mPadding,
                                x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSchemeBasicPaint);
                        // The icon is placed a fixed 10px right of and below the cell's top-left
                        // corner, on top of the fill just drawn.
                        Bitmap bitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_plr_calendar);
                        canvas.drawBitmap(bitmap1, x + 10, y + 10, mImagePaint);
                        isPlrDay = true;
                        break;
                    case 1004:
                        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
                        mSchemeBasicPaint.setColor(Color.parseColor("#FFFFFF"));
                        canvas.drawRect(x + mPadding, y + mPadding,
                                x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSchemeBasicPaint);

                        // A second pass traces the same rectangle with a 1dp stroke over the fill
                        // just drawn.
                        mSchemeBasicPaint.setStyle(Paint.Style.STROKE);
                        mSchemeBasicPaint.setStrokeWidth(dipToPx(getContext(), 1));
                        mSchemeBasicPaint.setColor(Color.parseColor("#F8F8F8"));
                        canvas.drawRect(x + mPadding, y + mPadding,
                                x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSchemeBasicPaint);

                        break;
                    case 1005:
                        // `getOther` supplies the badge text. A null or empty value skips only the
                        // badge, and the label below is still drawn.
                        String num = scheme.getOther();
                        if (!TextUtils.isEmpty(num)) {
                            mEventTextPaint.setTextSize(dipToPx(getContext(), 9));
                            mEventTextPaint.setColor(Color.parseColor("#517DDC"));
                            mEventTextPaint.setStyle(Paint.Style.FILL);
                            // The badge radius is half of the larger of text width and height,
                            // plus 2dp. At density 2 with a=12 and b=10: c=(12+8)/2=10 and
                            // `wAndH`=8, so the circle's centre sits 18px in from the cell's right
                            // and bottom edges.
                            float a = mEventTextPaint.measureText(num);
                            float b = getTextHeight(num, mEventTextPaint);
                            float c = a > b ? a : b;
                            c += dipToPx(getContext(), 4);
                            c /= 2;
                            float wAndH = dipToPx(getContext(), 4);
                            canvas.drawCircle(x + mItemWidth - c - wAndH, y + mItemHeight - c - wAndH, c, mEventTextPaint);

                            mEventTextPaint.setColor(Color.parseColor("#ffffff"));
                            // The text starts half its width left of the circle centre, and its
                            // baseline sits half the measured height below the centre, which
                            // roughly centres the number in the circle.
                            canvas.drawText(num, x + mItemWidth - c - wAndH - a / 2, y + mItemHeight - c - wAndH + b / 2, mEventTextPaint);
                        }

                        // The size goes back to 13dp because the badge set 9dp on this shared
                        // paint. The colour is the scheme's own when non-zero. Otherwise it is
                        // white if an earlier 1001, 1002 or 1003 scheme filled the cell, and the
                        // default colour if not.
                        mEventTextPaint.setTextSize(dipToPx(getContext(), 13));
                        mEventTextPaint.setColor(scheme.getShcemeColor() != 0 ? scheme.getShcemeColor() : isPurposeDay || isGoalDay || isPlrDay?
                                Color.parseColor("#ffffff") : Color.parseColor("#2C8FDA"));
                        // The label wraps within `mItemWidth` - 10 at 0.8 line spacing. It is
                        // drawn after translating 10px in from the left and `mItemHeight` / 2.2
                        // down, so it starts just below mid-cell. The save and restore undo the
                        // translation for the drawing that follows.
                        StaticLayout layout = new StaticLayout(scheme.getScheme(), mEventTextPaint,
                                mItemWidth - 10, Layout.Alignment.ALIGN_NORMAL, 0.8f, 0, false);
                        canvas.save();
                        canvas.translate(x + 10, y + mItemHeight / 2.2f);
                        layout.draw(canvas);
                        canvas.restore();
                        break;
                }
            }
        } else {
            // 将日期全部显示成#FAFAFA
            mSchemeBasicPaint.setStyle(Paint.Style.FILL);
            mSchemeBasicPaint.setColor(Color.parseColor("#FAFAFA"));
            canvas.drawRect(x + mPadding, y + mPadding,
                    x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSchemeBasicPaint);
        }

        // The size is set to 15dp on every call, replacing the constructor's 8dp. The day number
        // is black when the day has any scheme and grey otherwise.
        mTextPaint.setTextSize(ScreenUtil.dip2px(getContext(), 15));
        mTextPaint.setFakeBoldText(true);
        if (schemes != null && !schemes.isEmpty()) {
            mTextPaint.setColor(Color.parseColor("#000000"));
        } else {
            mTextPaint.setColor(Color.parseColor("#ABABAB"));
        }

        // This overrides the bold set just above, so only the selected day's number is bold.
        if (isSelected) {
            mTextPaint.setFakeBoldText(true);
        } else {
            mTextPaint.setFakeBoldText(false);
        }

        // Two-digit days start at cx + 10. One-digit days start further right by one digit's width
        // ("00" minus "0"), so both end at the same right edge. If "0" is 9px and "00" is 18px,
        // "7" starts at cx + 19 and ends where "17" ends.
        canvas.drawText(String.valueOf(calendar.getDay()),
                String.valueOf(calendar.getDay()).length() == 2 ?
                        cx + 10 : cx + 10 + getTextWidth("00") - getTextWidth("0"), mTextBaseLine + cy, mTextPaint);
    }

    /**
     * Returns the right edge of the text's bounding box (left offset plus width) in whole pixels.
     */
    private int getTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.left + rect.width();
    }

    /**
     * Returns the bounds' bottom plus their height. For digits, which have no descenders, bottom
     * is about 0, so the result is close to the glyph height.
     */
    private int getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.bottom + rect.height();
    }

    /**
     * Converts dp to pixels, rounding to nearest. For example, 7dp at density 2.75 gives 19.25 +
     * 0.5 = 19.75, which truncates to 19px.
     */
    private static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Left empty because all scheme drawing happens in `onDrawText`.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }
}
