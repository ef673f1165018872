/*
 * Image view that clips everything it draws to a rounded rectangle the size of the view, with
 * corners of 6 dp.
 */
package vip.songzi.chat.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 聊天气泡形状的图片（图片、视频首帧、位置截图消息）：圆角矩形裁剪
 */
public class BubbleImageView extends AppCompatImageView {

    /**
     * Path and rect are reused on every draw so onDraw allocates nothing.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is 6 dp in pixels, e.g. 18 px on a density-3 screen; the rect is
        // rebuilt each draw so it follows size changes.
        float radius = getResources().getDisplayMetrics().density * 6;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restore limit the clip to this view's own drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
