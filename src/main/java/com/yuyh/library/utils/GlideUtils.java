/*
 * Loads images into ImageViews through Glide. Each static loader builds a fresh RequestOptions
 * with a placeholder and error drawable, a disk cache strategy, an optional fixed decode size and
 * an optional crop or shape transform, then loads a URL, Uri, Drawable or resource id straight
 * into the view. Most loaders differ only in their default drawable and shape, and most store both
 * source and transformed results on disk. loadImageAndSave loads into a SimpleTarget instead of a
 * view and passes the drawable through drawableToBitmap, Bitmap2Bytes and savaBitmap. Those write
 * PNG-encoded bytes to a file in the MyImg folder on external storage and report the result
 * through Listener.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.yuyh.library.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.yuyh.library.constant.Constant.HEAD_IMG_SIZE;

public class GlideUtils {

    /**
     * Basic network load: the loading drawable shows while the request runs and again on failure.
     * With no override or transform, Glide sizes the image to the view.
     */
    public static void loadImage(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.loading);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.loading);
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }

    public static void loadImageFitCenter(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.loading);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.loading);
        // fitCenter scales the whole image to fit inside the view and keeps its aspect ratio, so
        // nothing is cropped.
        requestOptions.fitCenter();
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }

    /**
     * No placeholder or error drawable is set, so Glide supplies no image while loading or after a
     * failure.
     */
    public static void loadImageNull(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }

    public static void loadImageHead(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.head_defaul);
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }

    public static void loadImageCircleAdd(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.shangchuanzhaopian);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.shangchuanzhaopian);
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }


    /**
     * override makes Glide decode to a HEAD_IMG_SIZE square whatever the view measures, so the
     * circle transform and the disk-cached result both work at that size.
     */
    public static void loadCircleImage(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul_y);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.override(HEAD_IMG_SIZE, HEAD_IMG_SIZE);
        requestOptions.transform(new GlideCircleTransform(context));
        requestOptions.error(R.mipmap.head_defaul_y);
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }

    /**
     * Uses head_defaul as its default drawable where the three-argument overload uses
     * head_defaul_y.
     */
    public static void loadCircleImage(Context context, String url, int w, int h, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.override(HEAD_IMG_SIZE, HEAD_IMG_SIZE);
        requestOptions.transform(new GlideCircleTransform(context));
        requestOptions.error(R.mipmap.head_defaul);
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }

    public static void loadImageCenterCrop(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.head_defaul);
        // centerCrop scales until both view sides are covered and trims the overflow: a 200x100
        // image in a 100x100 view is scaled by 1 and loses 50 px from each side.
        requestOptions.centerCrop();
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }

    public static void loadHeadCircularImage(final Context context, final String url, final ImageView mImageView) {
        // Exceptions thrown while the request is built or started are printed and swallowed. A
        // failed load does not reach this catch; it shows the error drawable instead.
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.head_defaul);
            requestOptions.skipMemoryCache(false);
            // AUTOMATIC lets Glide choose what to store on disk based on where the data came from,
            // rather than always keeping both source and result.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            requestOptions.override(HEAD_IMG_SIZE, HEAD_IMG_SIZE);
            requestOptions.error(R.mipmap.head_defaul);
            // MultiTransformation applies its transforms in order, so the circle transform
            // receives a bitmap that CenterCrop has already cropped to fill the square.
            requestOptions.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new GlideCircleTransform(context)));
            Glide.with(context).load(url).apply(requestOptions).into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source is a Drawable the caller already holds, so no network fetch happens; the same
     * square size and circle settings are still applied.
     */
    public static void loadHeadCircularLocalImage(final Context context, final Drawable drawable, final ImageView mImageView) {
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.head_defaul_y);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.skipMemoryCache(false);
            requestOptions.override(HEAD_IMG_SIZE, HEAD_IMG_SIZE);
            requestOptions.error(R.mipmap.head_defaul_y);
            requestOptions.transform(new GlideCircleTransform(context));
            requestOptions.circleCrop();
            Glide.with(context).load(drawable).apply(requestOptions).into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike loadHeadCircularImage, an exception here is dropped without being printed.
     */
    public static void loadHeadCircularImageLogo(final Context context, final String url, final ImageView mImageView) {
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.logo_y);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            requestOptions.override(HEAD_IMG_SIZE, HEAD_IMG_SIZE);
            requestOptions.error(R.mipmap.logo_y);
            requestOptions.skipMemoryCache(false);
            requestOptions.transform(new GlideCircleTransform(context));
            requestOptions.circleCrop();
            Glide.with(context).load(url).apply(requestOptions).into(mImageView);
        } catch (Exception e) {
        }
    }

    public static void loadHeadGroupCircularImage(Context context, String url, final ImageView mImageView) {
        try {
            try {
                // Clears any earlier background first, so a group_group fallback left by an
                // earlier failed load on this view does not show behind a new image.
                mImageView.setBackgroundResource(0);
                mImageView.setBackground(null);
            } catch (Exception e) {
                e.printStackTrace();

            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.head_defaul);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.error(R.mipmap.head_defaul);
            requestOptions.override(HEAD_IMG_SIZE, HEAD_IMG_SIZE);
            requestOptions.transform(new GlideRoundTransform(context));
            requestOptions.circleCrop();
            Glide.with(context).load(url).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure the group drawable becomes the background, so it sits behind
                    // whatever error drawable Glide shows.
                    mImageView.setBackgroundResource(R.mipmap.group_group);
                    // Returning false lets Glide go on to apply the error drawable; returning true
                    // would mark the failure as handled and skip it.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(mImageView);
        } catch (Exception e) {
        }
    }

    public static void loadHeadGroupImageGif(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.override(HEAD_IMG_SIZE, HEAD_IMG_SIZE);
        requestOptions.error(R.mipmap.head_defaul);
        requestOptions.priority(Priority.HIGH);//优先级
        requestOptions.centerCrop();
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }

    public static void loadHeadGroup2CircularImage(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Decodes at three times HEAD_IMG_SIZE per side; a value of 50 would give a 150x150
        // bitmap.
        requestOptions.override(HEAD_IMG_SIZE * 3, HEAD_IMG_SIZE * 3);
        requestOptions.error(R.mipmap.head_defaul);
        requestOptions.transform(new GlideRoundTransform(context, 5));
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);

    }

    /**
     * No override is set, so the decode size follows the view rather than HEAD_IMG_SIZE.
     */
    public static void loadCircleCacheImage(Context context, String url, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.head_defaul);
        requestOptions.transform(new GlideRoundTransform(context));
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }

    public static void loadCircleImage(Context context, Uri imageUrl, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.head_defaul);
        requestOptions.transform(new GlideRoundTransform(context));
        Glide.with(context).load(imageUrl).apply(requestOptions).into(mImageView);
    }

    public static void loadCircleImageFromWH(Context context, String url, ImageView mImageView, int width, int height) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.head_defaul);
        requestOptions.transform(new GlideRoundTransform(context));
        Glide.with(context).load(url).apply(requestOptions).into(mImageView);
    }


    /**
     * Loads an Android resource id, so no network fetch happens.
     */
    public static void loadLocalImage(Context context, int id, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.head_defaul);
        Glide.with(context).load(id).apply(requestOptions).into(mImageView);
    }

    public static void loadCircleImage(Context context, int id, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.head_defaul);
        requestOptions.transform(new GlideRoundTransform(context, 5));
        Glide.with(context).load(id).apply(requestOptions).into(mImageView);
    }



    /**
     * 加载网络Url保存本地
     *
     * @param mContext
     * @param url
     * @param listener
     */
    public static void loadImageAndSave(Context mContext, String url, final Listener listener) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.head_defaul);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.error(R.mipmap.head_defaul);
        // A SimpleTarget built without a size asks Glide for the image at its original dimensions,
        // not a view's size.
        Glide.with(mContext).load(url).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // A failed conversion is only printed, and the listener is not called in
                // that case.
                try {
                    // The file name comes from the current time in milliseconds, so two saves in
                    // the same millisecond share a name and the later overwrites the earlier.
                    savaBitmap(System.currentTimeMillis() + ".jpg", Bitmap2Bytes(drawableToBitmap(resource)), listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drawable转换成Bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Any exception is printed and the method returns null, so callers must expect null.
        try {
            // 取 drawable 的宽高
            int width = drawable.getIntrinsicWidth();
            // Drawables without an intrinsic size report -1, which makes createBitmap throw and so
            // gives null. Non-opaque drawables get ARGB_8888 to keep alpha. Opaque ones get
            // RGB_565 at 2 bytes per pixel, e.g. 20,000 bytes instead of 40,000 for 100x100.
            int height = drawable.getIntrinsicHeight();

            // 取 drawable 的颜色格式
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            // 建立对应 bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            // 建立对应 bitmap 的画布
            Canvas canvas = new Canvas(bitmap);
            // draw paints only inside the drawable's bounds, so without setting them to the full
            // bitmap a drawable with empty bounds would draw nothing.
            drawable.setBounds(0, 0, width, height);
            // 把 drawable 内容画到画布中
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * PNG is lossless, so the quality value of 100 does not change the output. The whole encoded
     * image is held in memory before it is returned, and a null bitmap throws here.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    public static void savaBitmap(String picName, byte[] btp, Listener listener) {
        FileOutputStream fos = null;
        // OnError is reported when external storage is not mounted or when an IOException
        // occurs while writing; otherwise OnSuccess is called with the path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {
                // getCanonicalPath can throw IOException, which leads to OnError like a write
                // failure.
                String filename = Environment.getExternalStorageDirectory().getCanonicalPath() + "/MyImg";
                File file = new File(filename);
                if (!file.exists()) {
                    // The result of mkdirs is not checked. If the folder still does not exist,
                    // opening the stream below throws FileNotFoundException, an IOException, and
                    // so reaches OnError.
                    file.mkdirs();
                }

                // picName is rewritten to the full path, and that path is what OnSuccess receives.
                picName = filename + "/" + picName;

                // Opening without append truncates any existing file of the same name.
                fos = new FileOutputStream(picName);
                fos.write(btp);
            } catch (IOException e) {
                e.printStackTrace();
                listener.OnError();
                return;
            } finally {
                // The finally block closes the stream on both the success path and the early
                // return from the catch. A failed close is only printed and still leads to
                // OnSuccess.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.i("-----", "savaBitmap: =============" + picName);
            listener.OnSuccess(picName);
        } else {
            listener.OnError();
        }
    }

    public static void loadCircleGroupImage(Context context, String imageUrl, ImageView mImageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.group_group_y);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.skipMemoryCache(false);
        requestOptions.override(HEAD_IMG_SIZE, HEAD_IMG_SIZE);
        requestOptions.transform(new GlideCircleTransform(context));
        requestOptions.error(R.mipmap.group_group_y);
        Glide.with(context).load(imageUrl).apply(requestOptions).into(mImageView);
    }

    /**
     * Receives the save result: OnSuccess gets the full path of the written file, and OnError
     * carries no detail.
     */
    public interface Listener {
        void OnSuccess(String path);

        void OnError();
    }
}
