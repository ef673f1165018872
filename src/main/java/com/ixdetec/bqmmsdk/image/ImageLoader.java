/*
 * Loads bitmaps from a local path or a url, for an ImageView or a callback, through one memory
 * cache shared by all loads. with() holds the view weakly, so a pending load does not keep it
 * alive. load() records the view's latest key in requested and passes it to loadBitmap. loadBitmap
 * answers from the cache, or else decodes the file or downloads the bytes on a StoreHttp worker
 * and posts the result to the main thread. A finished load is applied only if its key is still the
 * view's latest request.
 */
package com.ixdetec.bqmmsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.valnezo.core.util.MainThread;
import com.valnezo.store.net.StoreHttp;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the SDK's pictures (urls of the store's cloud, or files downloaded to the device) off the
 * main thread, with a memory cache. Usage: ImageLoader.with(imageView).load(url).
 */
public class ImageLoader {

    public interface Callback {
        /**
         * @param bitmap the picture, or null when it could not be loaded
         */
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Sized in bytes, since sizeOf returns each bitmap's byte count: 8 MiB holds two 1024x1024
     * ARGB_8888 bitmaps at 4 MiB each.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Weak keys let views be collected; each value is the key of the last load asked for that
     * view.
     */
    private static final Map<ImageView, String> requested = new WeakHashMap<>();

    private final WeakReference<ImageView> target;

    private ImageLoader(ImageView target) {
        this.target = new WeakReference<>(target);
    }

    public static ImageLoader with(ImageView imageView) {
        return new ImageLoader(imageView);
    }

    /**
     * @param source a url, a local path or a File
     */
    public void load(Object source) {
        final ImageView view = target.get();
        if (view == null || source == null) {
            return;
        }
        // A File and its absolute path string share one cache key.
        final String key = source instanceof File ? ((File) source).getAbsolutePath() : source.toString();
        // the view shows what it was asked last, even when an earlier load finishes later
        requested.put(view, key);
        loadBitmap(key, new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                ImageView v = target.get();
                // A failed load leaves the view's current picture in place.
                if (v != null && bitmap != null && key.equals(requested.get(v))) {
                    v.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Loads a picture and calls back on the main thread.
     */
    public static void loadBitmap(final String source, final Callback callback) {
        if (source == null) {
            MainThread.run(new Runnable() {
                @Override
                public void run() {
                    callback.onLoaded(null);
                }
            });
            return;
        }
        Bitmap cached = cache.get(source);
        if (cached != null) {
            // A cache hit calls back synchronously on the caller's thread, before loadBitmap
            // returns.
            callback.onLoaded(cached);
            return;
        }
        StoreHttp.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    File file = new File(source);
                    // A source containing a scheme separator is always downloaded; a local path
                    // that does not exist also falls through to the download branch.
                    if (!source.contains("://") && file.exists()) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } else {
                        byte[] bytes = StoreHttp.download(source);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } catch (IOException e) {
                    // Read and download errors become a null bitmap, delivered to the callback
                    // like a decode failure.
                    bitmap = null;
                }
                if (bitmap != null) {
                    // Only successful decodes are cached, so a failed source is tried again on the
                    // next load.
                    cache.put(source, bitmap);
                }
                final Bitmap result = bitmap;
                MainThread.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(result);
                    }
                });
            }
        });
    }
}
