/*
 * A FrameLayout that adds a status bar pinned to the top and one pinned to the bottom, and moves
 * the content child with translationY rather than by layout. onInterceptTouchEvent takes over a
 * vertical drag only when the content cannot scroll further that way. onTouchEvent turns the
 * finger's movement into an offset at half speed, and a release past the bar height starts a
 * refresh or a load. While mState is not idle, all touch handling is blocked until stopLoading
 * returns the state to idle and the offset to 0.
 */
package com.yuyh.library.RefreshAndLoad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局：里面放一个可滚动的内容 View（第一个子 View）。
 * 内容在顶部时下拉、在底部时上拉，拉过提示栏的高度后松手开始刷新 / 加载并回调 OnRefreshListener，
 * 数据加载完后调用 stopLoading 收起。
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private OnRefreshListener mListener;
    private boolean mPullDownEnable = true;
    private boolean mPullUpEnable = true;
    private int mState = STATE_IDLE;

    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * 50dp in pixels, used both as the bar size and as the release distance. E.g. at density 2.0
     * it is 100px, so the content must move 100px, which takes 200px of finger travel.
     */
    private final int mBarHeight;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /** 内容的偏移：正为下拉，负为上拉 */
    private float mOffset;
    private boolean mDragging;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The bars are added in the constructor, before any children from XML, and getContent
        // skips them by identity.
        mHeader = createBar(context, Gravity.TOP);
        mFooter = createBar(context, Gravity.BOTTOM);
    }

    private TextView createBar(Context context, int gravity) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        // Hidden at rest; setOffset shows the header only for a positive offset and the footer
        // only for a negative one.
        bar.setVisibility(View.INVISIBLE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight, gravity));
        return bar;
    }

    /** 内容：布局中放入的第一个子 View（提示栏之外） */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * 是否可下拉刷新
     */
    public void setPullDownEnable(boolean enable) {
        this.mPullDownEnable = enable;
    }

    /**
     * 是否可上拉加载
     */
    public void setPullUpEnable(boolean enable) {
        this.mPullUpEnable = enable;
    }

    /**
     * 直接进入刷新状态并回调 onPullDownToRefresh
     */
    public void autoRefresh() {
        // Ignored while refreshing or loading, so the listener is not called twice for one
        // refresh.
        if (mState != STATE_IDLE) {
            return;
        }
        startRefresh();
    }

    /**
     * 刷新或加载结束，收起提示栏
     */
    public void stopLoading() {
        // The state goes idle first, so setOffset(0) puts the idle prompts back on both bars.
        mState = STATE_IDLE;
        setOffset(0);
    }

    private void startRefresh() {
        // The state changes before setOffset, so the idle prompt is not written and the text set
        // next stays.
        mState = STATE_REFRESHING;
        setOffset(mBarHeight);
        mHeader.setText("正在刷新...");
        if (mListener != null) {
            mListener.onPullDownToRefresh();
        }
    }

    private void startLoad() {
        mState = STATE_LOADING;
        setOffset(-mBarHeight);
        mFooter.setText("正在加载...");
        if (mListener != null) {
            mListener.onPullUpToRefresh();
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeader.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        mFooter.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
        // Only while idle do the prompts follow the pull. E.g. with a 100px bar, an offset of 60
        // shows the pull prompt and 100 or more shows the release prompt, the same threshold
        // ACTION_UP uses.
        if (mState == STATE_IDLE) {
            mHeader.setText(offset >= mBarHeight ? "释放立即刷新" : "下拉刷新");
            mFooter.setText(-offset >= mBarHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, no gesture is taken over, so the content scrolls normally.
        if (mState != STATE_IDLE) {
            return false;
        }
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (content != null) {
                    // dy is measured from the down point. The drag starts once the finger passes
                    // the touch slop in a direction the content cannot scroll: downward at the
                    // top, upward at the bottom.
                    if (dy > mTouchSlop && mPullDownEnable && !content.canScrollVertically(-1)) {
                        mDragging = true;
                    } else if (dy < -mTouchSlop && mPullUpEnable && !content.canScrollVertically(1)) {
                        mDragging = true;
                    }
                }
                mLastY = ev.getY();
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent and the content
        // gets ACTION_CANCEL.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != STATE_IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // Each move adds half the finger's travel since the last event; e.g. a 40px
                    // move from offset 30 gives 50.
                    float offset = mOffset + (ev.getY() - mLastY) / 2;
                    // A disabled direction clamps the offset at 0, so pulling back past the start
                    // cannot open the other bar.
                    if (!mPullDownEnable) {
                        offset = Math.min(offset, 0);
                    }
                    if (!mPullUpEnable) {
                        offset = Math.max(offset, 0);
                    }
                    setOffset(offset);
                }
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Only a real ACTION_UP past the bar height starts a refresh or load;
                // ACTION_CANCEL, or a short pull, snaps back to 0.
                if (mOffset >= mBarHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (-mOffset >= mBarHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoad();
                } else {
                    setOffset(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新 / 加载的回调
     */
    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onPullDownToRefresh();

        /** 上拉加载 */
        void onPullUpToRefresh();
    }
}
