/*
 * Builds paths under the primary external storage root, creates directories there, and resolves a
 * picked Uri to a file path. Storage documents map directly onto the root. Download documents,
 * media documents and plain content URIs go through a _data column query, and file URIs return
 * their own path.
 */
package vip.songzi.chat.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * SD 卡目录与 Uri 转路径
 */
public class FileSaveUtil {

    /**
     * SD 卡根目录（以 "/" 结尾）
     */
    public static String getSdCardPath() {
        File dir = Environment.getExternalStorageDirectory();
        // The trailing separator lets callers append a relative path directly, as getVoicePath and
        // getPath do.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 创建目录（含父目录）
     */
    public static File createSDDirectory(String path) throws IOException {
        File dir = new File(path);
        // An existing directory is fine; only a failed creation throws.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("mkdirs failed: " + path);
        }
        return dir;
    }

    /**
     * 录音文件目录
     */
    public static String getVoicePath() {
        String path = getSdCardPath() + "voice_data/";
        try {
            // A failed creation is only printed, and the path is returned either way.
            createSDDirectory(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Uri（file、content、文档）转本地路径，取不到返回 null
     */
    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document URIs exist only from API 19, hence the version check before DocumentsContract
        // is used.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            // For example, "primary:Download/a.txt" splits into "primary" and "Download/a.txt".
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is mapped; other volumes fall through to null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return getSdCardPath() + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // A non-numeric download document id throws NumberFormatException and yields
                    // null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = null;
                // For example, "image:42" queries the images table for _id 42. An unknown kind
                // leaves contentUri null, which getDataColumn turns into null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the _data column from the first matching row. A null uri, no rows or any query error
     * gives null, and the cursor is always closed.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
