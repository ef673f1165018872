/*
 * Keeps one SwipeBackPage per live Activity in a static stack, in creation order, and looks pages
 * up by Activity identity. onCreate must come first, because it creates and pushes the page;
 * onPostCreate and getCurrentPage throw without it. onDestroy removes the page, so getPrePage sees
 * only live pages.
 */
package com.yuyh.library.swipeback;

import android.app.Activity;

import java.util.Stack;

/**
 * 滑动返回：每个 Activity 一个 SwipeBackPage，按打开顺序放在栈中
 * 在 Activity 的 onCreate、onPostCreate、onDestroy 中分别调用 onCreate、onPostCreate、onDestroy
 */
public class SwipeBackHelper {

    private static final Stack<SwipeBackPage> mPageStack = new Stack<>();

    private static SwipeBackPage findHelperByActivity(Activity activity) {
        for (SwipeBackPage page : mPageStack) {
            if (page.mActivity == activity) {
                return page;
            }
        }
        return null;
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = findHelperByActivity(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        return page;
    }

    public static void onCreate(Activity activity) {
        SwipeBackPage page = findHelperByActivity(activity);
        if (page == null) {
            // Repeated onCreate calls for the same Activity reuse its page and only rerun
            // page.onCreate.
            page = mPageStack.push(new SwipeBackPage(activity));
        }
        page.onCreate();
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = findHelperByActivity(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        page.onPostCreate();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = findHelperByActivity(activity);
        if (page == null) {
            return;
        }
        mPageStack.remove(page);
        // Clears the page's Activity reference so a lingering page can no longer match or hold the
        // destroyed Activity.
        page.mActivity = null;
    }

    /**
     * 上一个页面（栈中在 page 之前打开的那个），没有时为 null
     */
    static SwipeBackPage getPrePage(SwipeBackPage page) {
        // Example: with stack [A, B, C], C gives B; A (index 0) or a page not in the stack (index
        // -1) gives null.
        int index = mPageStack.indexOf(page);
        if (index > 0) {
            return mPageStack.get(index - 1);
        }
        return null;
    }
}
