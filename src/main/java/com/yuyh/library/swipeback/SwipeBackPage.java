/*
 * Holds one Activity's swipe-back switches and owns its SwipeBackLayout and RelateSlider. onCreate
 * must run before any setter, since the setters use the layout and slider it creates. onPostCreate
 * then wraps the content, after setContentView has placed it in the decor. The setters return this
 * for chaining.
 */
package com.yuyh.library.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

/**
 * 一个 Activity 的滑动返回设置
 */
public class SwipeBackPage {

    /** 是否可滑动返回 */
    private boolean mEnable = true;
    /** 是否联动上一页面 */
    private boolean mRelativeEnable = false;

    Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;
    private RelateSlider slider;

    SwipeBackPage(Activity activity) {
        this.mActivity = activity;
    }

    void onCreate() {
        // 窗口背景透明，滑动时可看到下面的页面；内容的背景在 attachToActivity 时补上
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both the window and decor backgrounds cleared, whatever lies under this window
        // shows through where the content has slid away.
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
        mSwipeBackLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slider = new RelateSlider(this);
    }

    void onPostCreate() {
        handleLayout();
    }

    /**
     * 是否可滑动返回
     */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        mSwipeBackLayout.setEnableGesture(enable);
        // Re-evaluated at once, so turning the gesture off unwraps the content unless the relate
        // option still needs it.
        handleLayout();
        return this;
    }

    private void handleLayout() {
        // The layout stays attached while either option is on; attach returns early when the
        // layout is already in a parent, and remove returns early when it is not.
        if (mEnable || mRelativeEnable) {
            mSwipeBackLayout.attachToActivity(mActivity);
        } else {
            mSwipeBackLayout.removeFromActivity(mActivity);
        }
    }

    /**
     * 滑动时是否联动上一页面
     */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        mRelativeEnable = enable;
        // Only the flag and the slider change here; whether the layout is attached is decided the
        // next time handleLayout runs.
        slider.setEnable(enable);
        return this;
    }

    /**
     * 联动时上一页面的偏移（像素）
     */
    public SwipeBackPage setSwipeRelateOffset(int offset) {
        slider.setOffset(offset);
        return this;
    }

    /**
     * 可开始滑动的左边缘宽度，占屏幕宽度的比例
     */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        mSwipeBackLayout.setEdgePercent(percent);
        return this;
    }

    /**
     * 拖出多少比例后松手即关闭
     */
    public SwipeBackPage setClosePercent(float percent) {
        mSwipeBackLayout.setClosePercent(percent);
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        mSwipeBackLayout.addSwipeListener(listener);
        return this;
    }

    public SwipeBackPage removeListener(SwipeListener listener) {
        mSwipeBackLayout.removeSwipeListener(listener);
        return this;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * 把页面滑出后关闭 Activity
     */
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
