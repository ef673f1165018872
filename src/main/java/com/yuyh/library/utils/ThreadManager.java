/*
 * Keeps named, lazily created thread pools for different kinds of background work and wraps each
 * in a ThreadPoolProxy. Each getter builds its pool on first use under the class lock and returns
 * the same instance afterwards. A proxy normally runs tasks on its executor directly. After
 * setDelay, it hands the next task to a scheduler that submits it to the executor when the delay
 * expires. The pending delay is proxy state shared by all callers, so setDelay and the following
 * execute must run as a pair.
 */
package com.yuyh.library.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理：按用途分几个池，用 getXX().execute(runnable) 在后台执行；
 * setDelay(time, unit) 让下一次 execute 延时执行。
 */
public class ThreadManager {

    /**
     * Read once when the class loads and used to size the io and iou pools: with 4 cores, io gets
     * 9 threads and iou gets 5.
     */
    private static final int CPU = Runtime.getRuntime().availableProcessors();

    private static ThreadPoolProxy mIOPool;
    private static ThreadPoolProxy mIO1Pool;
    private static ThreadPoolProxy mIO12Pool;
    private static ThreadPoolProxy mIOUPool;
    private static ThreadPoolProxy mCachePool;

    /**
     * 网络、数据库等 IO 任务
     */
    public static synchronized ThreadPoolProxy getIO() {
        if (mIOPool == null) {
            mIOPool = new ThreadPoolProxy("io", CPU * 2 + 1);
        }
        return mIOPool;
    }

    /**
     * 单线程，任务按提交顺序依次执行
     */
    public static synchronized ThreadPoolProxy getIO1() {
        if (mIO1Pool == null) {
            mIO1Pool = new ThreadPoolProxy("io1", 1);
        }
        return mIO1Pool;
    }

    /**
     * 两个线程的池
     */
    public static synchronized ThreadPoolProxy getIO1_2() {
        if (mIO12Pool == null) {
            mIO12Pool = new ThreadPoolProxy("io1_2", 2);
        }
        return mIO12Pool;
    }

    /**
     * 界面数据（消息列表等）的后台加载
     */
    public static synchronized ThreadPoolProxy getIOU() {
        if (mIOUPool == null) {
            mIOUPool = new ThreadPoolProxy("iou", CPU + 1);
        }
        return mIOUPool;
    }

    /**
     * 按需新建线程、空闲回收的池
     */
    public static synchronized ThreadPoolProxy getCache() {
        if (mCachePool == null) {
            mCachePool = new ThreadPoolProxy("cache", 0);
        }
        return mCachePool;
    }

    /**
     * 线程池代理
     */
    public static class ThreadPoolProxy {
        private final ExecutorService mExecutor;
        private ScheduledExecutorService mScheduler;
        private final ThreadFactory mFactory;
        private long mDelay;
        private TimeUnit mUnit = TimeUnit.MILLISECONDS;

        /**
         * @param size 线程数，0 为按需新建（cached）
         */
        ThreadPoolProxy(final String name, int size) {
            mFactory = new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    // Threads are named per pool and numbered, for example "ThreadManager-io-1".
                    // They are daemons, so they never keep the process alive.
                    Thread thread = new Thread(r, "ThreadManager-" + name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            };
            // A size of 0 or less gives a cached pool that creates threads on demand and reclaims
            // idle ones.
            if (size <= 0) {
                mExecutor = Executors.newCachedThreadPool(mFactory);
            } else {
                // Core and maximum sizes are equal and the queue is unbounded, so once size
                // threads are busy, further tasks wait in the queue. allowCoreThreadTimeOut lets
                // even core threads exit after 60 idle seconds.
                mExecutor = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), mFactory);
                ((ThreadPoolExecutor) mExecutor).allowCoreThreadTimeOut(true);
            }
        }

        /**
         * 下一次 execute 延时执行
         */
        public synchronized ThreadPoolProxy setDelay(long delay, TimeUnit unit) {
            // If another thread calls execute between this call and the intended one, that call
            // consumes the delay.
            this.mDelay = delay;
            this.mUnit = unit;
            return this;
        }

        /**
         * 在池中执行任务（设置了延时则延时后执行，延时只对这一次有效）
         */
        public synchronized void execute(final Runnable runnable) {
            if (runnable == null) {
                // A null task returns before the delay is cleared, so a pending delay then applies
                // to the next non-null task.
                return;
            }
            if (mDelay > 0) {
                if (mScheduler == null) {
                    // The scheduler only times the wait and is created once per proxy, on first
                    // delayed use; the task itself still runs on mExecutor.
                    mScheduler = Executors.newSingleThreadScheduledExecutor(mFactory);
                }
                mScheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        mExecutor.execute(runnable);
                    }
                }, mDelay, mUnit);
                // Reset so that only this one task is delayed.
                mDelay = 0;
            } else {
                mExecutor.execute(runnable);
            }
        }
    }
}
