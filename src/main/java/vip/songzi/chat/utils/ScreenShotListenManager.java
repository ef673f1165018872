/*
 * Detects screenshots by watching the internal and external image tables of the media store. Each
 * change notice triggers a query for the newest image row. That row is reported only if its path
 * contains a screenshot keyword, it was added after startListen, and it differs from the last
 * reported path. Observers post to the main looper, so the query and the callback run on the UI
 * thread. mStartListenTime also acts as the listening flag and is 0 while stopped.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 截屏监听：startListen 后监听媒体库新增的图片，文件路径或名称含“screenshot / 截屏 / 截图”等关键字、
 * 且是开始监听之后加入的，就回调 onShot(图片路径)；同一路径只回调一次。stopListen 停止监听。
 */
public class ScreenShotListenManager {
    /**
     * Each keyword is matched as a substring of the whole lower-cased path, so a folder named
     * Screenshots is enough to match.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏", "截图"
    };
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED
    };

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context mContext;
    private OnScreenShotListener mListener;
    /**
     * Wall-clock millis at startListen; older rows are ignored. stopListen sets it back to 0.
     */
    private long mStartListenTime;
    /**
     * The last reported path, used to drop repeat notices for the same image. stopListen does not
     * clear it, so the same path is not reported again after a restart.
     */
    private String lastPath;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        // The context is held for the manager's lifetime to reach the ContentResolver.
        mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        // A second startListen while already listening does nothing, so observers are never
        // registered twice. Only internalObserver is checked because both observers are set and
        // cleared together.
        if (internalObserver != null) {
            return;
        }
        mStartListenTime = System.currentTimeMillis();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // notifyForDescendants is true, so changes to single image rows under these Uris also
        // reach the observers.
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        if (internalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
        // With 0, handleMediaRowData rejects any notice that still arrives.
        mStartListenTime = 0;
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending makes the first row the newest image. Only that row
            // is checked, so when two images arrive between notices only the later one is
            // examined.
            cursor = mContext.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // DATE_ADDED is in seconds and is multiplied by 1000 to compare with the millisecond
            // start time.
            handleMediaRowData(path, dateAdded * 1000);
        } catch (Exception e) {
            // Any query failure, such as a SecurityException without storage permission, is logged
            // and the notice is dropped.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 判断一条新图片记录是不是截屏：开始监听后加入、路径含关键字、与上一次回调的路径不同
     */
    void handleMediaRowData(String path, long dateTaken) {
        // For example, if listening started at 1700000000500 ms and DATE_ADDED is 1700000000 s,
        // that is 1700000000000 ms, which is earlier, so the row is skipped.
        if (TextUtils.isEmpty(path) || mStartListenTime == 0 || dateTaken < mStartListenTime) {
            return;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        boolean match = false;
        for (String k : KEYWORDS) {
            if (lower.contains(k)) {
                match = true;
                break;
            }
        }
        // lastPath is updated even when no listener is set, so a listener added later won't see
        // that image.
        if (!match || path.equals(lastPath)) {
            return;
        }
        lastPath = path;
        if (mListener != null) {
            mListener.onShot(path);
        }
    }

    private class MediaObserver extends ContentObserver {
        private final Uri mContentUri;

        MediaObserver(Uri contentUri) {
            // Handing the main-looper handler to the superclass makes onChange run on the UI
            // thread.
            super(uiHandler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }
}
