package vip.songzi.chat.tools;

import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * 网络相关的小工具。
 */
public class NetworkHelper {

    /**
     * 根据文件名猜测上传时使用的 MIME 类型，猜不出时按二进制流上传。
     */
    public static String guessMimeType(String path) {
        String contentType = null;
        try {
            // The lookup uses only the file name. Any exception from the map is treated as no
            // match and falls back to the binary type.
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            contentType = fileNameMap.getContentTypeFor(path);
        } catch (Exception e) {
            contentType = null;
        }
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }
}
