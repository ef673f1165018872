/*
 * A Glide bitmap transformation that redraws the source at its own size with rounded corners. The
 * corner radius is fixed in pixels at construction from the system density. The radius is part of
 * equality, the hash and the disk-cache key, so transformations with different radii cache
 * separately.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角：按图片原大小画成圆角矩形，默认圆角 4dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.yuyh.library.utils.GlideRoundTransform";

    private final float radius;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    /**
     * @param dp 圆角半径（dp）
     */
    public GlideRoundTransform(Context context, int dp) {
        // Uses the system display density: with density 3.0, the default 4 dp gives a 12 px
        // radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // The output matches the source size, ignoring outWidth and outHeight. A pooled bitmap is
        // reused when one is available.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());
        // Drawing with the bitmap shader over the full-size rectangle paints only pixels inside
        // the rounded outline and leaves the corners unpainted.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Exact float comparison holds because equal dp values and the same density always produce
        // the same radius.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // The radius joins the ID as text, for example the ID followed by "12.0", so the hash and
        // the disk key both change with it.
        return (ID + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
