/*
 * Stores images and file descriptions on disk through a DiskLruCache capped at 50 MB, with each
 * entry read and written at stream index 0. Image entries hold the raw encoded bytes; file entries
 * hold a FileCacheBean serialized to JSON with fastjson. The cache must be opened by the Context
 * constructor or by createCacheDir before any read or write. The no-argument constructor leaves
 * mDiskLruCache null. createCacheDir replaces mCacheDir and mDiskLruCache together whenever it
 * switches folders.
 */
package vip.songzi.chat.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * <br>类名: DiskCacheHelper
 * <br>功能简述: 磁盘缓存简单封装
 */
public class DiskCacheHelper {
    private static final String TAG = DiskCacheHelper.class.getSimpleName();

    private DiskLruCache mDiskLruCache;
    private ImageCompress mCompress;
    private File mCacheDir;
    private boolean mIsDiskLruCacheCreated = false;

    /**
     * 1024 × 1024 × 50 = 52,428,800 bytes.
     */
    private static final long DISK_CACHE_SIZE = 1024 * 1024 * 50; // 设置磁盘缓存最大50M字节
    /**
     * Also the divisor that turns bytes into megabytes in getUseableSpace.
     */
    public static final int BLOCK_SIZE=1024;
    public DiskCacheHelper(){

    }
    public DiskCacheHelper(Context context) {
        // The folder is named after the Context's runtime class: a MainActivity context uses
        // "<cache path>/MainActivity", so different screens get separate caches.
        mCacheDir = getDiskCacheDir(context,context.getClass().getSimpleName());

        if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
            try {
                if (!mCacheDir.exists()) mCacheDir.mkdirs();
                Log.d(TAG, "DiskCacheHelper: "+mCacheDir);
                // Opened with 1 and 1 as the second and third arguments and the 50 MB cap; every
                // read and write here uses stream index 0.
                mDiskLruCache = DiskLruCache.open(mCacheDir, 1, 1, DISK_CACHE_SIZE);
            } catch (IOException e) {
                Log.e(TAG, "DiskCacheHelper: " + e);
            }
        }
    }
    /**
     * Closes any open cache before switching to another directory; mCacheDir is updated, so
     * space logging reports the new folder.
     */
    public void createCacheDir(Context context,String cacheDirName){
        try {
            // Closing first releases the old cache before a new instance is opened on the other
            // folder.
            if (mDiskLruCache != null) {
                mDiskLruCache.close();
                mDiskLruCache=null;
            }
            File cacheDir = getDiskCacheDir(context,cacheDirName);
            mCacheDir = cacheDir;
            if (!cacheDir.exists()) cacheDir.mkdirs();
            Log.d(TAG, "DiskCacheHelper: "+cacheDir);
            mDiskLruCache = DiskLruCache.open(cacheDir, 1, 1, DISK_CACHE_SIZE);

        } catch (IOException e) {
            Log.e(TAG, "DiskCacheHelper: " + e);
        }
    }
    /**
     * 获取磁盘缓存目录
     *
     * @param context Context
     * @param cacheDirName 子目录名
     * @return File 缓存目录
     */
    public File getDiskCacheDir(Context context,String cacheDirName) {
        String cachePath;
        // Uses external cache storage when it is mounted or not removable; otherwise uses the
        // app's internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator +cacheDirName);
    }

    /**
     * 获取可用空间，单位MB
     *
     * @param directory 目录
     * @return 可用空间
     */
    @SuppressWarnings("deprecation")
    private long getUseableSpace(File directory) {
        StatFs stats = new StatFs(directory.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Multiplies free blocks by block size, then divides by 1024 twice: 262,144 blocks of
            // 4,096 bytes give 1,073,741,824 bytes, which is 1024 MB. The older branch casts to
            // long before multiplying so the product cannot overflow an int.
            return stats.getAvailableBlocksLong() * stats.getBlockSizeLong() / BLOCK_SIZE / BLOCK_SIZE;
        } else {
            return (long) stats.getAvailableBlocks() * (long) stats.getBlockSize() / BLOCK_SIZE / BLOCK_SIZE;
        }
    }

    /**
     * 从磁盘缓存中加载位图，宽高参数未使用
     *
     * @param snapshot  key
     * @param reqWidth  达到的宽度
     * @param reqHeight 达到的高度
     * @return Bitmap 位图
     */
    public Bitmap loadBitmapFromDiskCache(String snapshot, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            DiskLruCache.Snapshot snp = mDiskLruCache.get(snapshot);
            if (snp != null) {
                try {
                    // The snapshot is closed in finally even if decoding throws; a missing key or
                    // any exception yields null.
                    bitmap = BitmapFactory.decodeStream(snp.getInputStream(0));
                } finally {
                    snp.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "loadBitmapFromDiskCache: " + e);
        }
        return bitmap;
    }

    /**
     * 图片存入磁盘并返回图片信息
     */
    public Bitmap saveImageByte(String snapshot, int reqWidth, int reqHeight,byte[] data){
        Bitmap bitmap=null;
        DiskLruCache.Editor edit = null;
        try {
            Log.d(TAG, "saveImageByte: getUseableSpace"+getUseableSpace(mCacheDir));
            Log.d(TAG, "saveImageByte: bytes.length/BLOCK_SIZE="+data.length/BLOCK_SIZE);
            if (data != null && data.length != 0) {
                // Bytes that do not decode as an image are neither written nor returned; the
                // method returns null.
                bitmap =  BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            if(bitmap==null)return null;
            Log.d(TAG, "saveImageByte: 写入磁盘");
            edit = mDiskLruCache.edit(snapshot);

            OutputStream os = edit.newOutputStream(0);
            try {
                // The original encoded bytes are stored, not the decoded Bitmap, so later reads
                // decode the same file format.
                os.write(data);
            } finally {
                os.close();
            }
            edit.commit();
        }catch (Exception e){
            Log.e(TAG, "saveImageByte: " + e);
            try {
                if (edit != null) {
                    // Abort discards the half-written entry. The bitmap decoded earlier is still
                    // returned, so a non-null result does not prove the write succeeded.
                    edit.abort();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return bitmap;
    }

    public FileCacheBean getFileFromDiskCache(String key){
        try {
            Log.d(TAG, "getFileFromDiskCache: "+mDiskLruCache.getDirectory());
            DiskLruCache.Snapshot snp = mDiskLruCache.get(key);
            if (snp != null) {
                try {
                    InputStream is = snp.getInputStream(0);
                    //InputStream转byte[]
                    byte[] src = new byte[is.available()];
                    is.read(src);
                    // The bytes become text in the platform default charset before fastjson maps
                    // them to FileCacheBean. A missing key or any failure returns null.
                    String fileJson = new String(src);
                    return JSON.parseObject(fileJson,FileCacheBean.class);
                } finally {
                    snp.close();
                }
            }
        }catch (Exception e){
            Log.e(TAG, "loadBitmapFromDiskCache: " + e);
        }
        return null;
    }
    public void saveFileCache(String snapshot, FileCacheBean fileCache){
        DiskLruCache.Editor edit = null;
        BufferedWriter bw = null;
        try {
            edit = mDiskLruCache.edit(snapshot);
            // A null editor means no entry could be opened for writing, so nothing is saved.
            if (edit == null) {
                return;
            }
            OutputStream os = edit.newOutputStream(0);
            bw = new BufferedWriter(new OutputStreamWriter(os));
            bw.write(JSON.toJSONString(fileCache));
            bw.flush();
            // Flushing first pushes the buffered JSON into the entry's stream before commit
            // publishes it.
            edit.commit();

        } catch (IOException e) {
            // Only IOException is caught here, and abort discards the partial entry.
            Log.e(TAG, "saveFileByte: 文件缓存失败");
            e.printStackTrace();
            try {
                if (edit != null) {
                    edit.abort();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }finally{
            try {
                if(bw != null){
                    // Closed after commit; the buffered text was already flushed before the
                    // commit.
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 将缓存记录同步到journal 文件中。
     */
    public void flush() {
        // Does nothing if no cache has been opened.
        if (mDiskLruCache != null) {
            try {
                mDiskLruCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * createCacheDir replaces this instance, so a reference taken earlier then points to a closed
     * cache.
     */
    public DiskLruCache getDiskLruCache() {
        return mDiskLruCache;
    }

    public boolean ismIsDiskLruCacheCreated() {
        return mIsDiskLruCacheCreated;
    }

    public void setmIsDiskLruCacheCreated(boolean mIsDiskLruCacheCreated) {
        this.mIsDiskLruCacheCreated = mIsDiskLruCacheCreated;
    }
}
