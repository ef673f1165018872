/*
 * Turns an activity result into a saved JPEG. The camera's thumbnail extra is preferred; otherwise
 * the returned Uri is decoded. The bitmap is then written to the app cache and handed to the
 * listener with its path. Every failure ends silently without a callback, and decoding and writing
 * both run on the calling thread.
 */
package com.yuyh.library.utils.io;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照 / 选图的结果处理
 */
public class PhotoUtils {

    /**
     * 处理 onActivityResult 的图片结果：成功（RESULT_OK）时取出图片（相机返回的 "data" 缩略图，
     * 或相册返回的 Uri），存到缓存目录并回调 onPhotoResult(文件路径, 图片)；取不到图片时不回调
     */
    public static void setOnPhotoResultListener(Activity activity, int requestCode, int resultCode, Intent data,
                                                OnPhotoResultListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null || listener == null) {
            return;
        }
        Bitmap bitmap = null;
        Bundle extras = data.getExtras();
        // The instanceof check also covers a missing or non-bitmap "data" extra, and in that case
        // the Uri branch is tried.
        if (extras != null && extras.get("data") instanceof Bitmap) {
            bitmap = (Bitmap) extras.get("data");
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            return;
        }
        // The millisecond timestamp keeps results saved at different times from overwriting each
        // other's files.
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // A failed write returns before the callback, so the listener never receives a path to
            // a partly written file.
            return;
        }
        listener.onPhotoResult(file.getAbsolutePath(), bitmap);
    }

    /**
     * 图片结果的回调
     */
    public interface OnPhotoResultListener {
        void onPhotoResult(String fileName, Bitmap bitmap);
    }
}
