/*
 * Stand-in for GDCompressImage (com.wgd.gdcp.gdcplibrary.thread.ThreadManager), which Maven Central
 * does not serve. Two shared thread pools: getIO() (a few threads) and getCache() (grows as needed).
 */
package com.wgd.gdcp.gdcplibrary.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {

    private static ExecutorService sIO;
    private static ExecutorService sCache;

    private ThreadManager() {
    }

    public static synchronized ExecutorService getIO() {
        if (sIO == null) {
            sIO = Executors.newFixedThreadPool(3);
        }
        return sIO;
    }

    public static synchronized ExecutorService getCache() {
        if (sCache == null) {
            sCache = Executors.newCachedThreadPool();
        }
        return sCache;
    }
}
