/*
 * Mutable holder with no logic: loadFile fills both fields before handing it to DiskCacheHelper,
 * and getFileFromCache returns instances read back from there.
 */
package vip.songzi.chat.tools;

/**
 * 磁盘缓存中的一个文件：ext 为扩展名（不带点），cacheStream 为文件内容的 Base64 文本（NO_WRAP）。
 * 以 JSON 形式存入 DiskLruCache。
 */
public class FileCacheBean {
    private String ext;
    private String cacheStream;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCacheStream() {
        return cacheStream;
    }

    public void setCacheStream(String cacheStream) {
        this.cacheStream = cacheStream;
    }
}
