/*
 * Saves images to the device gallery: a view rendered at half size, a Bitmap written as JPEG, or a
 * file downloaded from a URL. Files go under DCIM on external storage, with a Camera subfolder on
 * one device brand, and any file with the same name is deleted first. After writing, each save
 * registers the file with MediaStore and sends a media scanner broadcast for the path, so the
 * gallery shows it. All work is synchronous; saveGif does network I/O on the calling thread.
 */
package vip.songzi.chat.tools;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.yuyh.library.utils.data.safe.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

public class SavePhoto {
    private final static String TAG = "SavePhoto";
    private static final int IO_BUFFER_SIZE = 8 * 1024;
    /**
     * Used for the content resolver and the scanner broadcast, so it must stay valid for every
     * save.
     */
    Context context;

    public SavePhoto(Context context) {
        this.context = context;
    }

    public void SaveBitmapFromView(View view) throws ParseException {
        // The view's current size is used, so it must already be measured; a zero width or height
        // makes createBitmap throw.
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap b1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b1);
        view.layout(0, 0, width, height);
        view.draw(c);
        Matrix matrix = new Matrix();
        // Halves both sides; for example a 1080 by 1920 view is saved as 540 by 960.
        matrix.postScale(0.5F, 0.5F); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(b1, 0, 0, b1.getWidth(), b1.getHeight(), matrix, true);

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The file name comes from the bitmap's toString text plus ".jpeg", not from the date
        // format created above.
        String saveName = resizeBmp.toString() + ".jpeg";
        saveBitmap(resizeBmp, saveName);
    }

    public static final Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables that are not opaque get ARGB_8888 to keep alpha; opaque ones use RGB_565 at
        // half the memory per pixel. The intrinsic size must be positive or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void saveBitmap(Bitmap bm, String picName) {
        String savePath;
        // The brand check picks the DCIM/Camera folder for one brand and plain DCIM for all
        // others.
        if (Build.BRAND.equals("Xiaomi")) {
            savePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picName;
        } else {
            savePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + picName;
        }
        File f = new File(savePath);
        // Deleting first means a save with an existing name overwrites the old image.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // JPEG quality 90; the MediaStore entry is only added when compression reports
            // success.
            if (bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), picName, null);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sent even when writing failed, so the scanner may be asked about a path that holds no
        // new file.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" +
                savePath)));
    }

    public void saveGif(String imgUrl) {
        String picPath = imgUrl;
        // Takes everything from the last dot, dot included; for example ".../a/b.gif" gives
        // ".gif". A URL with no dot makes substring throw here, before the try.
        String picName = picPath.substring(picPath.lastIndexOf("."));

        // The name depends only on the package and the URL, so saving the same URL again
        // overwrites the same file.
        String disName = MD5.MD532(context.getPackageName() + "_" + picPath) + picName;
        Log.d(TAG, "saveGif: ");

        String savePath;
        if (Build.BRAND.equals("Xiaomi")) {
            savePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + disName;
        } else {
            savePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + disName;
        }
        File f = new File(savePath);
        if (f.exists()) {
            f.delete();
        }

        HttpURLConnection urlConnection = null;
        FileOutputStream outputStream = null;
        InputStream in = null;
        try {
            urlConnection = (HttpURLConnection) new URL(picPath).openConnection();
            // Allows up to five minutes between reads, for large files, and ten seconds to
            // connect.
            urlConnection.setReadTimeout(5 * 60 * 1000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(false);
            int i = urlConnection.getResponseCode();
            // Any status other than 200 skips writing and the MediaStore insert, but the scan
            // broadcast below still runs.
            if (i == 200) {
                in = urlConnection.getInputStream();
                outputStream = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while (true) {
                    int len = in.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
                // 扫描到系统相册
                Log.d(TAG, "saveGif: " + savePath);
                Log.d(TAG, "saveGif: " + disName);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, f.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, disName);

                // MIME type comes from the URL suffix only: ".mp4" is video/mpeg4, ".gif"
                // image/gif, anything else image/jpeg.
                if (StringUtils.endsWith(imgUrl, ".mp4")) {
                    values.put(MediaStore.Images.Media.MIME_TYPE, "video/mpeg4");
                } else if (StringUtils.endsWith(imgUrl, ".gif")) {
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                } else {
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                }
                // The row is always added to the Images table, even for ".mp4" files.
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (final Exception e) {
            Log.e(TAG, "downloadUrlToStream: " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Broadcast is sent whether or not the download succeeded.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" +
                savePath)));
    }
}
