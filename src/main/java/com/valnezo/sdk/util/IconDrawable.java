/*
 * Draws a bitmap that ImageLoader delivers asynchronously; the constructor starts the load. Until
 * the callback stores the bitmap, draw paints the placeholder stretched to the bounds, or nothing
 * if there is none. The callback invalidates the drawable first and then runs the optional hook,
 * so the host redraws and can react, for example by measuring again now that the intrinsic size is
 * known.
 */
package com.valnezo.sdk.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.ixdetec.bqmmsdk.image.ImageLoader;

/**
 * A drawable showing an icon loaded from a url, stretched to its bounds (as a circle when asked);
 * the placeholder shows until the icon is there.
 */
public class IconDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Drawable placeholder;
    private final Resources resources;
    private final boolean circle;
    /**
     * Null until the load answers. A null answer keeps the placeholder showing but still runs
     * onLoaded.
     */
    private Bitmap bitmap;

    /**
     * @param onLoaded run once the icon has loaded (may be null)
     */
    public IconDrawable(String url, Drawable placeholder, Resources resources, boolean circle, final Runnable onLoaded) {
        this.placeholder = placeholder;
        this.resources = resources;
        this.circle = circle;
        ImageLoader.loadBitmap(url, new ImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap loaded) {
                bitmap = loaded;
                invalidateSelf();
                if (onLoaded != null) {
                    onLoaded.run();
                }
            }
        });
    }

    public boolean isLoaded() {
        return bitmap != null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bitmap == null) {
            if (placeholder != null) {
                placeholder.setBounds(bounds);
                placeholder.draw(canvas);
            }
            return;
        }
        if (circle) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            // The radius is half the shorter side, so bounds of 100 by 60 give a circle of radius
            // 30 at their centre.
            float r = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), r, paint);
            // Clearing the shader leaves the shared paint ready for the plain drawBitmap path.
            paint.setShader(null);
        } else {
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Minus one tells the host there is no intrinsic size yet. Once the bitmap arrives, its
        // size is scaled to the display density from the resources.
        return bitmap == null ? -1 : bitmap.getScaledWidth(resources.getDisplayMetrics());
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getScaledHeight(resources.getDisplayMetrics());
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
