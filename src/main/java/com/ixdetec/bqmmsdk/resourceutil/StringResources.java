/*
 * Public, static, non-final Chinese texts for tips and download states, so an app can replace them
 * before they are shown.
 */
package com.ixdetec.bqmmsdk.resourceutil;

/**
 * Texts the SDK shows.
 */
public class StringResources {

    public static class Tips {
        public static String restrictedTip = "表情服务暂不可用";
        public static String networkErrorTip = "网络不可用，请检查网络";
        public static String downloadingText = "下载中";
        public static String downloadedText = "已下载";
        public static String downloadText = "下载";
    }
}
