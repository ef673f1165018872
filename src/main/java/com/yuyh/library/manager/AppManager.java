/*
 * Keeps a process-wide stack of activities in a static Stack, with the newest on top. Every method
 * synchronizes on the single instance. getAppManager must be called before anything else, because
 * it is what creates the stack.
 */
package com.yuyh.library.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时加入，销毁时移出
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        return instance;
    }

    /**
     * 添加 Activity 到栈顶（已在栈中时移到栈顶）
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing first keeps each activity in the stack at most once; e.g. adding A, B and then
        // A again leaves [B, A], with A current.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * 从栈中移除（不结束它）
     */
    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 当前 Activity（栈顶，最后加入的）；栈空时为 null
     */
    public synchronized Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 结束指定的 Activity
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity that is already finishing is only removed, so finish is not called on it
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
