/*
 * Draws its own six-box input instead of normal text. The constructor limits input to six digits
 * and hides the cursor, background and text. onDraw outlines six equal cells and fills a dot in
 * each cell up to the current text length. setSpacingWidth changes the gap between cells and
 * redraws.
 */
package com.yuyh.library.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 6 位数字密码框：画 6 个格子，已输入的位显示为圆点
 */
public class PasswordEditText extends AppCompatEditText {

    /** 密码位数 */
    private static final int PASSWORD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /** 格子之间的间距（像素），0 为连在一起 */
    private float mSpacingWidth;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mBorderPaint.setStrokeWidth(1 * density);
        mDotPaint.setColor(Color.BLACK);
        mDotPaint.setStyle(Paint.Style.FILL);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six characters, so the dot count never exceeds the
        // number of cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        // Transparent text keeps the digits invisible even if something else draws them.
        setTextColor(Color.TRANSPARENT);
    }

    /**
     * 格子间距（像素）
     */
    public void setSpacingWidth(float spacingWidth) {
        this.mSpacingWidth = spacingWidth;
        invalidate();
    }

    /**
     * super.onDraw is never called, so only the boxes and dots appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The five gaps are taken out of the width before dividing: a width of 600 with spacing 12
        // gives a cell of (600 − 60) / 6 = 90, and cell i starts at paddingLeft + i × 102.
        float cell = (width - mSpacingWidth * (PASSWORD_LENGTH - 1)) / PASSWORD_LENGTH;
        int length = getText() == null ? 0 : getText().length();
        // Insetting by half the stroke keeps each border inside its cell instead of straddling the
        // edge.
        float half = mBorderPaint.getStrokeWidth() / 2;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            float left = getPaddingLeft() + i * (cell + mSpacingWidth);
            mRect.set(left + half, getPaddingTop() + half, left + cell - half, getPaddingTop() + height - half);
            canvas.drawRect(mRect, mBorderPaint);
            if (i < length) {
                // The dot radius is an eighth of the cell's shorter side: a 90 × 80 cell gets
                // radius 10.
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.min(cell, height) / 8f, mDotPaint);
            }
        }
    }
}
