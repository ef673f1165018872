/*
 * Draws a bitmap as a filled circle by painting through a BitmapShader. onBoundsChange scales and
 * shifts the shader so that the centered square of the bitmap fills the bounds, and draw paints a
 * circle through it.
 */
package vip.songzi.chat.sim.plugins;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆形图片：把位图居中裁成圆形绘制
 */
public class CircleImageDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;
    private final int size;

    public CircleImageDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The side of the largest centered square; a 200x100 bitmap gives 100, which is also
        // reported as the intrinsic width and height.
        this.size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The scale maps that square onto the shorter side of the bounds. For a 200x100 bitmap in
        // 50x50 bounds, the scale is 0.5 and x is shifted by -(200-100)/2*0.5 = -25, so the middle
        // square starts at bounds.left.
        float scale = Math.min(bounds.width(), bounds.height()) / (float) size;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left - (bitmap.getWidth() - size) / 2f * scale,
                bounds.top - (bitmap.getHeight() - size) / 2f * scale);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.left + radius, b.top + radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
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
        return PixelFormat.TRANSLUCENT;
    }
}
