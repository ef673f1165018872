/*
 * Wraps Thread.sleep so callers need not handle InterruptedException yet still see the interrupt.
 */
package com.netease.nis.bugrpt.util;

/**
 * 线程工具
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    /**
     * 休眠指定毫秒数；被中断时提前返回并保留中断标记，让调用方的 isInterrupted() 检查能结束循环。
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
