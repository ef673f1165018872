package vip.songzi.chat.tools;

/**
 * 磁盘缓存的图片压缩器；DiskCacheHelper 持有它，目前缓存按原始字节写入，不经过压缩。
 */
public class ImageCompress {
}
