/*
 * Saves a bitmap as a JPEG in the app cache, and reads a local image scaled toward a requested
 * size using a two-pass decode.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缩略图读取与保存
 */
public class BitmapUtils {

    /**
     * 把图片存到应用缓存目录，返回路径（失败返回 ""）
     */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        // The external cache is preferred; when it is null, the internal cache is used instead.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Files are named by millisecond timestamp, so two saves in the same millisecond write the
        // same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 按目标宽高采样读取本地图片
     */
    public static Bitmap decodeSampledBitmapFromFd(String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels, for
        // calculateInSampleSize to use.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = PictureUtil.calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset here, or the second decode would also skip the pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }
}
