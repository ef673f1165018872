/*
 * Prepares photos for sending. It loads them downsampled by powers of two so neither side stays
 * above 1280 pixels, re-encodes them as JPEG at falling quality until they are near 500 KB, turns
 * them upright from the Exif orientation tag, and writes the result to the image_data folder on
 * external storage. File paths and content Uris use the same two-pass decode: a bounds-only pass,
 * then calculateInSampleSize, then the real decode.
 */
package vip.songzi.chat.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩、旋转校正和保存
 */
public class PictureUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * 按宽高采样读取（长边不超过 1280）
     */
    public static Bitmap getSmallBitmap(String filePath) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; decodeFile
        // returns null during this pass.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_SIDE, MAX_SIDE);
        options.inJustDecodeBounds = false;
        // Returns null if the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 先采样再按质量压缩到约 500KB 以内
     */
    public static Bitmap compressSizeImage(String srcPath) {
        Bitmap bitmap = getSmallBitmap(srcPath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // Starts at full quality, so small images keep their first encoding unchanged.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // KB is rounded down by integer division, so 500.9 KB counts as 500. For example, 900 KB
        // at quality 100, then 600 KB at 90, then 450 KB at 80 stops at 80. The loop ends at
        // quality 10, so the output can still be larger than 500 KB.
        while (baos.toByteArray().length / 1024 > 500 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The compressed bytes are decoded back so the caller gets the JPEG-reduced image. If that
        // decode returns null, the sampled bitmap is returned instead.
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
        return result == null ? bitmap : result;
    }

    /**
     * 按 Exif 方向把图片转正
     */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        // Any orientation other than the three pure rotations, including mirrored ones and a
        // failed Exif read, leaves degree at 0 and returns the input bitmap itself.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new rotated bitmap; for 90 and 270 the width and height swap. The input bitmap
        // is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图片以 JPEG 存到 SD 卡 image_data 目录（文件名取原文件名），返回文件；失败返回 null
     */
    public static File bitmapToFileJPG(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        // The name comes from the source path or the current millis. A .jpg suffix is added unless
        // the name already ends in .jpg or .jpeg, in any case; for example photo.png is saved as
        // c_photo.png.jpg.
        String name = path == null ? System.currentTimeMillis() + ".jpg" : new File(path).getName();
        if (!name.toLowerCase().endsWith(".jpg") && !name.toLowerCase().endsWith(".jpeg")) {
            name = name + ".jpg";
        }
        try {
            File dir = FileSaveUtil.createSDDirectory(FileSaveUtil.getSdCardPath() + "image_data/");
            // Saved as c_ plus the name; FileOutputStream overwrites a file of the same name
            // already in image_data.
            File file = new File(dir, "c_" + name);
            FileOutputStream out = new FileOutputStream(file);
            // Always encoded at quality 90, whatever quality compressSizeImage settled on earlier.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从相册 Uri 读取并采样
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        // The stream is opened twice because the bounds pass consumes it. openInputStream can
        // return null, which the close checks allow for.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);
        if (input != null) {
            input.close();
        }
        options.inSampleSize = calculateInSampleSize(options, MAX_SIDE, MAX_SIDE);
        options.inJustDecodeBounds = false;
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        if (input != null) {
            input.close();
        }
        return bitmap;
    }

    /**
     * Doubles the sample size until both sides divided by it fit the request. For 4000x3000 with
     * 1280: 4000 is too wide, 2000 is too wide, 1000 fits, so it returns 4 (1000x750). Integer
     * division means 2561/2 = 1280 already fits. If bounds decoding failed, the sizes are zero or
     * negative and the result is 1.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
