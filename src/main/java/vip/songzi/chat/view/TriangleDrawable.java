/*
 * Fills a solid triangle inside the drawable's bounds, in the color given to the constructor. One
 * side of the triangle lies along a full edge of the bounds, and the tip sits at the middle of the
 * opposite edge. The direction constant decides which edge. Alpha and color filter both go through
 * the same Paint, so they apply to the fill.
 */
package vip.songzi.chat.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 弹出菜单的小三角箭头
 */
public class TriangleDrawable extends Drawable {
    /**
     * Any value other than BOTTOM, LEFT or RIGHT draws the same as TOP, because TOP shares the
     * default branch.
     */
    public static final int TOP = 12;
    public static final int BOTTOM = 13;
    public static final int LEFT = 14;
    public static final int RIGHT = 15;

    private final int arrowDirection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TriangleDrawable(int arrowDirection, int bgColor) {
        this.arrowDirection = arrowDirection;
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The path is rebuilt on every draw from the current bounds, so resizing the drawable
        // needs no extra call.
        Path path = new Path();
        switch (arrowDirection) {
            case BOTTOM:
                // For bounds (0,0)-(20,10) this gives the points (0,0), (20,0) and (10,10): a flat
                // top with the tip pointing down.
                path.moveTo(b.left, b.top);
                path.lineTo(b.right, b.top);
                path.lineTo(b.centerX(), b.bottom);
                break;
            case LEFT:
                path.moveTo(b.right, b.top);
                path.lineTo(b.right, b.bottom);
                path.lineTo(b.left, b.centerY());
                break;
            case RIGHT:
                path.moveTo(b.left, b.top);
                path.lineTo(b.left, b.bottom);
                path.lineTo(b.right, b.centerY());
                break;
            case TOP:
            // Unknown directions fall through to here and point up.
            default:
                path.moveTo(b.left, b.bottom);
                path.lineTo(b.right, b.bottom);
                path.lineTo(b.centerX(), b.top);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the triangle are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
