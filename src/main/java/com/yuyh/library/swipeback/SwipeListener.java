package com.yuyh.library.swipeback;

/**
 * 滑动返回的监听
 */
public interface SwipeListener {

    /**
     * 页面被拖动
     *
     * @param percent 已拖出的比例，0 为未拖动，1 为完全拖出
     * @param px      已拖出的像素
     */
    void onScroll(float percent, int px);

    /**
     * 从左边缘按下，开始跟踪滑动
     */
    void onEdgeTouch();

    /**
     * 页面已滑出，即将关闭
     */
    void onScrollToClose();
}
