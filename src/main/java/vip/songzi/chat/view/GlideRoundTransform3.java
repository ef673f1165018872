/*
 * Glide bitmap transformation that redraws each loaded bitmap at its own size with rounded
 * corners. It paints the source through a clamped shader into a pooled or newly created ARGB_8888
 * bitmap. The corner radius is a static field set from dp by the constructors, and the disk cache
 * key includes it so results for different radii are cached apart.
 */
package vip.songzi.chat.view;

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

import java.security.MessageDigest;

public class GlideRoundTransform3 extends BitmapTransformation {

    /**
     * Static, so every instance shares it, and the most recent constructor call sets the radius
     * all of them draw with.
     */
    private static float radius = 0f;

    public GlideRoundTransform3(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform3(Context context, int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Converts dp to pixels with the system density, e.g. the default 4 dp at density 3 gives
        // a 12 px radius.
        radius = density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the result always matches the source's own size.
        return roundCrop(pool, toTransform);
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        paint.setShader(new BitmapShader(source,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
