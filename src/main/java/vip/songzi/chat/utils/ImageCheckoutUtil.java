/*
 * Bitmap helpers: one reports how many bytes a bitmap's pixels take, and the other reads a local
 * image file fully into memory and decodes it at reduced resolution.
 */
package vip.songzi.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * bitmap工具类
 */
public class ImageCheckoutUtil {

    /**
     * 获取bitmap图片文件大小
     */
    public static int getImageSize(Bitmap bitmap) {
        try {
            int bitmap_size = 0;
            // getByteCount exists from API 12 on. Older devices compute row bytes times height
            // instead; for example, 100 rows of 400 bytes give 40000.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                bitmap_size = bitmap.getByteCount();
            } else {
                bitmap_size = bitmap.getRowBytes() * bitmap.getHeight();
            }
            return bitmap_size;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null bitmap, gives 0 instead of throwing.
            return 0;
        }
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream br = new BufferedInputStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  //ByteArrayOutputStream:该类实现了一个输出流，其中的数据被写入一个byte数组。缓冲区会随着数据的不断写入而自动增长。可使用 toByteArray（）和 toString（）获取数据。
            byte[] buffer = new byte[2048];
            int len = 0;
            // The whole file is copied into memory before decoding, 2048 bytes at a time.
            while ((len = br.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
                baos.flush();
            }
            baos.close();
            fis.close();
            br.close();
            byte[] bytes = baos.toByteArray();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Sampling shrinks each dimension, so the result is smaller than the stored image.
            // decodeByteArray returns null when the bytes are not a decodable image.
            opts.inSampleSize = 3;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);

            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file or a read error also gives null, so callers must check for null.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
