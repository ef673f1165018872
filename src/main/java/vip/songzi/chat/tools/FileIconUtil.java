/*
 * Normalizes the extension and then picks a drawable id with a string switch.
 */
package vip.songzi.chat.tools;

import android.content.Context;

import java.util.Locale;

import vip.songzi.chat.R;

/**
 * 文件类型图标：按扩展名（带不带点都可以，不分大小写）返回图标资源，认不出的返回通用文件图标
 */
public class FileIconUtil {

    public static int fileIcon(Context context, String ext) {
        // Example: " .PDF " trims to ".pdf" and loses the dot to give "pdf". A null extension
        // becomes empty and falls to the default icon.
        String e = ext == null ? "" : ext.trim().toLowerCase(Locale.ROOT);
        if (e.startsWith(".")) {
            e = e.substring(1);
        }
        switch (e) {
            case "pdf":
                return R.drawable.file_icon_pdf;
            case "doc":
            case "docx":
            // Plain text and log files share the document icon with Word files.
            case "txt":
            case "log":
                return R.drawable.file_icon_doc;
            case "xls":
            case "xlsx":
                return R.drawable.file_icon_xls;
            case "ppt":
            case "pptx":
                return R.drawable.file_icon_ppt;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.file_icon_zip;
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                return R.drawable.file_icon_img;
            // Anything unlisted, including an empty string, gets the generic icon.
            default:
                return R.drawable.file_icon_default;
        }
    }
}
