/*
 * Stand-in for GDCompressImage (com.wgd.gdcp.gdcplibrary.GDCompressImageS), which Maven Central
 * does not serve. Compresses the images off the main thread as soon as it is made: each is scaled
 * to fit its GDConfig size and written as a JPEG into the app's cache, its savePath set; then, on
 * the main thread, OnSuccess gets the compressed ones and, if any failed, OnError the others.
 */
package com.wgd.gdcp.gdcplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.wgd.gdcp.gdcplibrary.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GDCompressImageS {

    public GDCompressImageS(Context context, final List<GDImageBean> images, final GDCompressImageSListener listener) {
        final File dir = new File(context.getCacheDir(), "gdcp");
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                dir.mkdirs();
                final List<GDImageBean> success = new ArrayList<>();
                final List<GDImageBean> error = new ArrayList<>();
                int i = 0;
                for (GDImageBean bean : images) {
                    if (compress(bean.getmGDConfig(), new File(dir, System.currentTimeMillis() + "_" + (i++) + ".jpg"))) {
                        success.add(bean);
                    } else {
                        error.add(bean);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        listener.OnSuccess(success);
                        if (!error.isEmpty()) {
                            listener.OnError(error);
                        }
                    }
                });
            }
        });
    }

    private static boolean compress(GDConfig config, File out) {
        if (config == null || config.getmPath() == null) {
            return false;
        }
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(config.getmPath(), o);
            if (o.outWidth <= 0 || o.outHeight <= 0) {
                return false;
            }
            int sample = 1;
            while (o.outWidth / (sample * 2) >= config.getWidth() || o.outHeight / (sample * 2) >= config.getHeight()) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            Bitmap bm = BitmapFactory.decodeFile(config.getmPath(), o);
            if (bm == null) {
                return false;
            }
            OutputStream os = new FileOutputStream(out);
            try {
                if (!bm.compress(Bitmap.CompressFormat.JPEG, config.getQuality(), os)) {
                    return false;
                }
            } finally {
                os.close();
            }
            config.setSavePath(out.getAbsolutePath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
