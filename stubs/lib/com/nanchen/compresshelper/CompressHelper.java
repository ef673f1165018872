/*
 * Stand-in for CompressHelper (com.nanchen.compresshelper.CompressHelper), which Maven Central does
 * not serve. compressToFile scales an image down to at most 720 x 960 and writes it as an 80%
 * JPEG into the app's cache; if the file can't be decoded, the file itself is returned.
 */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CompressHelper {

    private static volatile CompressHelper sInstance;
    private final Context context;
    private final float maxWidth = 720;
    private final float maxHeight = 960;
    private final int quality = 80;

    private CompressHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CompressHelper getDefault(Context context) {
        if (sInstance == null) {
            synchronized (CompressHelper.class) {
                if (sInstance == null) {
                    sInstance = new CompressHelper(context);
                }
            }
        }
        return sInstance;
    }

    public File compressToFile(File file) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            if (o.outWidth <= 0 || o.outHeight <= 0) {
                return file;
            }
            int sample = 1;
            // This stub only downsamples by powers of two, unlike the library, which then scales
            // to fit the bounds: a 3000 x 4000 image stops at sample 4 and decodes at 750 x 1000.
            while (o.outWidth / (sample * 2) >= maxWidth || o.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            if (bm == null) {
                return file;
            }
            File dir = new File(context.getCacheDir(), "compress");
            dir.mkdirs();
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, quality, os);
            } finally {
                os.close();
            }
            return out.length() > 0 ? out : file;
        } catch (Exception e) {
            return file;
        }
    }
}
