/*
 * Draws a ring progress indicator. setProgress stores a clamped value and invalidates the view,
 * and onDraw fits a square ring inside the view and draws the background circle, the progress arc
 * and the percent label from that one value.
 */
package vip.songzi.chat.sim.plugins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度（图片、视频、文件、语音上传下载时盖在消息上）：灰色底圈上画一段白色圆弧，中间写百分比。
 * 进度取值 0～100，超出范围按边界处理。
 */
public class CircularProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(4 * density);
        backPaint.setColor(Color.parseColor("#66000000"));
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeWidth(4 * density);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度（0～100）并重绘
     */
    public void setProgress(int progress) {
        // Clamps so the arc never sweeps more than a full turn or backwards; 130 is stored as 100
        // and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = backPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Centers a square of the shorter side and insets it by the stroke width so the line is
        // not clipped at the edges. At density 1, a 100x60 view gives left 24, top 4 and a 52 px
        // oval.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise 3.6 degrees per percent; 25 gives
        // 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progPaint);
        // Shifts the baseline by half of ascent plus descent so the label is vertically centered
        // on the oval.
        float y = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", oval.centerX(), y, textPaint);
    }
}
