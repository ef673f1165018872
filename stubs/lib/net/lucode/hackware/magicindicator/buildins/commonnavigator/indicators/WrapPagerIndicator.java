/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator),
 * which Maven Central does not serve. A filled round rectangle around the current title's text.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mFillColor;
    private int mVerticalPadding;
    private int mHorizontalPadding;
    private float mRoundRadius;
    private List<PositionData> mPositionDataList;
    private int mPosition;

    public WrapPagerIndicator(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        mVerticalPadding = (int) (6 * d);
        mHorizontalPadding = (int) (10 * d);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionDataList == null || mPosition < 0 || mPosition >= mPositionDataList.size()) {
            return;
        }
        PositionData d = mPositionDataList.get(mPosition);
        mRect.set(d.mContentLeft - mHorizontalPadding, d.mContentTop - mVerticalPadding,
                d.mContentRight + mHorizontalPadding, d.mContentBottom + mVerticalPadding);
        // There is no setter for mRoundRadius here, so the corners always use half the rectangle's
        // height; the real class can set a fixed radius.
        float r = mRoundRadius > 0 ? mRoundRadius : mRect.height() / 2;
        mPaint.setColor(mFillColor);
        canvas.drawRoundRect(mRect, r, r, mPaint);
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }
}
