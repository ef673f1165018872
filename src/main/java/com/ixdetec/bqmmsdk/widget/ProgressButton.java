/*
 * Draws a rounded, bordered button around a centred TextView label. setState picks the text colour
 * (the downloading colour in state 1, the idle colour otherwise) and redraws; showProgress stores
 * the percentage and appends it to the label. onDraw paints, in state 1 only, a background and a
 * fill from the left whose width follows the progress, then the border, then the text last, so the
 * text stays readable over the fill.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A download button: state 0 shows its label, state 1 a progress bar filling behind the text
 * (progress 0..100, or -1 while it is not known), state 2 done.
 */
public class ProgressButton extends TextView {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DONE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_IDLE;
    /**
     * Starts unknown (-1), which draws an empty bar until showProgress gives a value.
     */
    private float progress = -1;
    private int idleTextColor = 0xFF1AC6DF;
    private int downloadingTextColor = 0xFFFFFFFF;
    private int borderColor = 0xFF1AC6DF;
    private int progressColor = 0xFF1AC6DF;
    private int progressBackgroundColor = 0x00000000;
    private float borderWidth = 2f;

    public ProgressButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Calls super so that this state colour does not overwrite idleTextColor, as the
        // overridden setTextColor would.
        super.setTextColor(state == STATE_DOWNLOADING ? downloadingTextColor : idleTextColor);
        invalidate();
    }

    public void setLabel(String label) {
        setText(label);
    }

    /**
     * @param progress 0..100, or a negative value when not known yet
     */
    public void showProgress(String text, float progress) {
        this.progress = progress;
        // The rounded percentage is appended to the text, e.g. ("Loading", 42.6f) shows "Loading
        // 43%"; a negative progress shows the text alone.
        setText(progress >= 0 ? text + " " + Math.round(progress) + "%" : text);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void setTextColor(int color) {
        // A colour set from outside is remembered as the idle colour, so any state other than 1
        // restores it.
        idleTextColor = color;
        super.setTextColor(color);
    }

    public void setDownloadingTextColor(int color) {
        downloadingTextColor = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        // No invalidate here; the new colour appears on the next redraw.
        progressColor = color;
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the border fully inside the view, because a stroke is
        // centred on its path.
        float inset = borderWidth / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Corner radius is a quarter of the height, e.g. 12px on a 48px button.
        float radius = getHeight() / 4f;
        if (state == STATE_DOWNLOADING) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(progressBackgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Fraction of the width to fill, clamped: -1 gives 0, 150 gives 1, 42 gives 0.42.
            float p = progress < 0 ? 0 : Math.min(progress, 100) / 100f;
            paint.setColor(progressColor);
            canvas.save();
            // Clipping the full rounded rect, rather than drawing a shorter one, keeps the left
            // corners rounded and the right edge of the fill straight at every progress.
            canvas.clipRect(rect.left, rect.top, rect.left + rect.width() * p, rect.bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Text is drawn last, over the fill and the border.
        super.onDraw(canvas);
    }
}
