/*
 * As a SwipeListener on the current page, it shifts the page beneath sideways while the current
 * page is swiped, and setEnable adds it to or removes it from curPage's listeners.
 */
package com.yuyh.library.swipeback;

/**
 * 滑动时联动上一页面，上一页面按 offset 偏移
 *
 */
public class RelateSlider implements SwipeListener {
    private int offset = 500;
    public SwipeBackPage curPage;

    public RelateSlider(SwipeBackPage curPage) {
        this.curPage = curPage;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 设置滑动是否可用
     *
     * @param enabled 是否启用联动
     */
    public void setEnable(boolean enabled) {
        if (enabled) {
            curPage.addListener(this);
        } else {
            curPage.removeListener(this);
        }
    }

    @Override
    public void onScroll(float percent, int px) {
        SwipeBackPage prePage = SwipeBackHelper.getPrePage(curPage);
        if (prePage != null) {
            // The previous page sits left by offset times the remaining fraction, so with the
            // default 500 and percent 0.4, X is -300, and percent 1 or more gives 0.
            prePage.getSwipeBackLayout().setX(-offset * Math.max(1 - percent, 0));
            // At percent 0 the formula would give -offset, so the page is put back at 0 instead.
            if (percent == 0) {
                prePage.getSwipeBackLayout().setX(0);
            }
        }
    }

    @Override
    public void onScrollToClose() {
        SwipeBackPage prePage = SwipeBackHelper.getPrePage(curPage);
        if (prePage != null) {
            // After the swipe closes the page, the previous page is returned to X 0.
            prePage.getSwipeBackLayout().setX(0);
        }
    }

    @Override
    public void onEdgeTouch() {
    }
}
