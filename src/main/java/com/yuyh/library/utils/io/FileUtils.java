/*
 * Three independent helpers: build and create a per-user directory on external storage, split off
 * a file extension, and format a byte count as MB or KB.
 */
package com.yuyh.library.utils.io;

import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件路径和大小
 */
public class FileUtils {

    /**
     * 用户的文件缓存目录（SD 卡的 easyfile/用户 id），不存在时创建
     */
    public static String getFileCachePath(String userId) {
        File dir = new File(Environment.getExternalStorageDirectory(), "easyfile" + File.separator + userId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 扩展名（不含点），如 "a.doc" 为 "doc"；没有扩展名时为文件名本身
     */
    public static String getExtensionName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            // The dot must exist and not be the last character: "a." and "abc" come back
            // unchanged, ".bashrc" gives "bashrc", and null gives null.
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * 字节数（十进制字符串）转为可读的大小：超过 1MB 时如 "1.5MB"（两位小数向上取），否则如 "2KB"
     */
    public static String bytes2kb(String byteNum) {
        BigDecimal filesize = new BigDecimal(byteNum);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Megabytes are tried first, with two decimals rounded up: "1572864" gives 1.5 and so
        // "1.5MB"; exactly 1048576 gives 1.0, which is not above 1, so it falls through to
        // "1024KB".
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1) {
            return returnValue + "MB";
        }
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
        // KB is rounded to a whole number: "2048" gives 2.00 and so "2KB". A non-numeric string
        // makes the BigDecimal constructor throw NumberFormatException.
        return Math.round(returnValue) + "KB";
    }
}
