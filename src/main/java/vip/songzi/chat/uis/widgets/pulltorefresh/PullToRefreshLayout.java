/*
 * Vertical layout that watches touches passing to its children and, when a downward drag starts
 * while no content child can scroll further up, shows the header view and calls the notifier once.
 * The refreshing flag blocks further triggers until refreshComplete clears it and hides the
 * header; setPullGone disables triggering until setPull. Events keep going to the children as the
 * base class decides.
 */
package vip.songzi.chat.uis.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 聊天列表外的下拉加载：列表已在顶部时向下拉，顶上出现提示条（setSlideView）并通知 pulltorefreshNotifier.onPull，
 * 加载完由 refreshComplete 收起；setPullGone 之后（没有更早的消息）不再响应下拉，setPull 恢复
 */
public class PullToRefreshLayout extends LinearLayout {

    /**
     * 下拉到位
     */
    public interface pulltorefreshNotifier {
        void onPull();
    }

    private pulltorefreshNotifier notifier;
    private View slideView;
    private boolean pullEnabled = true;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Trigger distance is four times the system touch slop, e.g. an 8 px slop needs a 32 px
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setpulltorefreshNotifier(pulltorefreshNotifier notifier) {
        this.notifier = notifier;
    }

    /** 顶上的提示条 */
    public void setSlideView(View view) {
        if (slideView != null) {
            // The old header is removed first, so this method leaves only one header attached.
            removeView(slideView);
        }
        slideView = view;
        if (view != null) {
            view.setVisibility(GONE);
            // Inserted at index 0 and hidden, so it sits above the content and takes no space
            // until a pull.
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** 加载完成，收起提示条 */
    public void refreshComplete() {
        refreshing = false;
        if (slideView != null) {
            slideView.setVisibility(GONE);
        }
    }

    /** 允许下拉加载 */
    public void setPull() {
        pullEnabled = true;
    }

    /** 不再下拉加载（没有更多了） */
    public void setPullGone() {
        pullEnabled = false;
        // Also clears refreshing and hides the header, so a load in progress is closed.
        refreshComplete();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start of each gesture; the MOVE test measures the drag from this point.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive difference means the finger moved down; since this view never
                // intercepts, MOVE events reach here only while a child is handling the gesture.
                if (pullEnabled && !refreshing && ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
                    startRefresh();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * True if any visible child other than the header can still scroll toward its top, direction
     * -1 meaning up.
     */
    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != slideView && child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void startRefresh() {
        // Set before calling the notifier so later MOVE events, in this gesture or the next, do
        // nothing until refreshComplete.
        refreshing = true;
        if (slideView != null) {
            slideView.setVisibility(VISIBLE);
        }
        if (notifier != null) {
            notifier.onPull();
        }
    }
}
