/*
 * Wraps an Activity's content view and turns a rightward drag that starts near the left edge into
 * a horizontal translation of that content. On release it either animates the content off screen
 * and finishes the Activity, or animates it back. A gesture flows through startTracking,
 * checkDragStart, setContentLeft, and then animateTo on release; mTracking, mDragging,
 * mContentLeft and mClosing are the state these share. Touches are ignored while a close animation
 * runs, and listeners hear every offset change, the edge press and the final close.
 */
package com.yuyh.library.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 包住 Activity 内容的布局：从左边缘向右拖动内容，拖过 closePercent 或快速滑动后松手，
 * 内容滑出屏幕并关闭 Activity；否则内容滑回原处。
 */
public class SwipeBackLayout extends FrameLayout {

    private static final int ANIM_DURATION = 250;
    private static final int SCRIM_COLOR = 0x99000000;

    private View mContentView;
    private boolean mEnable = true;
    /** 左边缘宽度占本布局宽度的比例 */
    private float mEdgePercent = 0.2f;
    /** 拖出超过这个比例松手即关闭 */
    private float mClosePercent = 0.3f;

    private final int mTouchSlop;
    /**
     * Eight times the platform minimum, in pixels per second, to match
     * computeCurrentVelocity(1000) in onTouchEvent.
     */
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;
    private boolean mDragging;
    private int mContentLeft;
    private ValueAnimator mAnimator;
    /**
     * Set when animating toward a close or when closing begins; every touch handler returns false
     * while it is true.
     */
    private boolean mClosing;
    private Activity mActivity;

    private final List<SwipeListener> mListeners = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        setWillNotDraw(false);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgePercent(float percent) {
        mEdgePercent = percent;
    }

    public void setClosePercent(float percent) {
        mClosePercent = percent;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 把 DecorView 下的内容放进本布局，本布局再放回 DecorView
     */
    public void attachToActivity(Activity activity) {
        // Stored before the early returns so finishActivity can find the Activity even when this
        // layout was already attached.
        mActivity = activity;
        // Having a parent means the content is already wrapped; returning here stops repeated
        // calls from wrapping it twice.
        if (getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        // SwipeBackPage.onCreate makes the window background transparent, so the content takes the
        // theme's windowBackground to stay opaque while the page underneath shows through the area
        // it slides away from.
        if (decorChild.getBackground() == null && background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // The child must leave the decor before addView, since a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * 还原：内容放回 DecorView
     */
    public void removeFromActivity(Activity activity) {
        if (getParent() == null || mContentView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(this);
        removeView(mContentView);
        decor.addView(mContentView);
    }

    private boolean isAtEdge(float x) {
        // The edge is a fraction of this layout's width but at least 1 px: a width of 1080 with
        // 0.2 accepts x up to 216, and a width of 0 still accepts x up to 1.
        return x <= Math.max(getWidth() * mEdgePercent, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null || mClosing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mDragging) {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    reset();
                }
                break;
        }
        // Once dragging starts, this returns true, so later events of the gesture go to
        // onTouchEvent and the touched child receives a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null || mClosing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 子 View 没有消费的按下：在边缘时由本布局跟踪
                return startTracking(ev);
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    return false;
                }
                trackVelocity(ev);
                if (!mDragging) {
                    checkDragStart(ev);
                }
                if (mDragging) {
                    // The offset follows the finger relative to mDownX and is clamped at 0, so the
                    // content never moves left of its rest position.
                    setContentLeft((int) Math.max(0, ev.getX() - mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    trackVelocity(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = mVelocityTracker.getXVelocity();
                    // Closes when dragged past the threshold or flung right fast enough: a width
                    // of 1080 with 0.3 closes beyond 324 px, or at any positive offset with
                    // velocity above mMinFlingVelocity.
                    boolean close = mContentLeft > getWidth() * mClosePercent
                            || (xVelocity > mMinFlingVelocity && mContentLeft > 0);
                    reset();
                    animateTo(close ? getWidth() : 0);
                    return true;
                }
                reset();
                return mTracking;
            case MotionEvent.ACTION_CANCEL:
                // Saved before reset clears it, so a cancelled drag still slides back to 0.
                boolean dragging = mDragging;
                reset();
                if (dragging) {
                    animateTo(0);
                }
                return true;
        }
        return mTracking;
    }

    private boolean startTracking(MotionEvent ev) {
        // Clears any leftover state and velocity from a previous gesture before deciding whether
        // this press starts a new one.
        reset();
        if (!isAtEdge(ev.getX())) {
            return false;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Subtracting the current offset lets a page caught mid-animation continue from where it
        // is: content at 120 and a press at 150 give mDownX 30, so a move to 200 sets the offset
        // to 170.
        mDownX = ev.getX() - mContentLeft;
        mDownY = ev.getY();
        mTracking = true;
        trackVelocity(ev);
        for (SwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onEdgeTouch();
        }
        return true;
    }

    private void checkDragStart(MotionEvent ev) {
        trackVelocity(ev);
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Only a rightward move past the touch slop that is more horizontal than vertical starts a
        // drag; leftward moves never do.
        if (dx > mTouchSlop && dx > Math.abs(dy)) {
            mDragging = true;
            // 从当前手指位置开始移动，避免跳动
            mDownX = ev.getX() - mContentLeft;
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                // Stops ancestors from taking over the rest of the gesture once the drag has
                // begun.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
            // 竖直滑动，不再跟踪
            mTracking = false;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void reset() {
        mTracking = false;
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void setContentLeft(int left) {
        mContentLeft = left;
        mContentView.setTranslationX(left);
        invalidate();
        // Guarded so a layout that is not yet laid out reports 0 instead of dividing by zero; for
        // example, 540 of 1080 reports 0.5.
        float percent = getWidth() == 0 ? 0 : (float) left / getWidth();
        for (SwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onScroll(percent, left);
        }
    }

    private void animateTo(final int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Any positive target means closing; mClosing is set now so touches are ignored for the
        // whole close animation.
        final boolean close = target > 0;
        mClosing = close;
        int distance = Math.abs(target - mContentLeft);
        // Duration scales with the remaining distance: 540 px on a 1080 px layout takes 250 * 540
        // / 1080 = 125 ms, and the Math.max below keeps it at least 1 ms.
        int duration = getWidth() == 0 ? 0 : ANIM_DURATION * distance / getWidth();
        mAnimator = ValueAnimator.ofInt(mContentLeft, target);
        mAnimator.setDuration(Math.max(duration, 1));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentLeft((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag keeps a
                // cancelled animation from snapping to its target or finishing the Activity.
                if (canceled) {
                    return;
                }
                setContentLeft(target);
                if (close) {
                    finishActivity();
                }
            }
        });
        mAnimator.start();
    }

    private void finishActivity() {
        for (SwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onScrollToClose();
        }
        Activity activity = mActivity != null ? mActivity : (getContext() instanceof Activity ? (Activity) getContext() : null);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // The content has already slid away, so the default exit transition is suppressed.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * 把内容滑出屏幕后关闭 Activity；还没有布局（宽度为 0）时直接关闭
     */
    public void scrollToFinishActivity() {
        if (mClosing) {
            return;
        }
        if (mContentView == null || getWidth() == 0) {
            mClosing = true;
            finishActivity();
            return;
        }
        animateTo(getWidth());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mContentLeft > 0 && getWidth() > 0) {
            // 内容左侧的半透明遮罩，越往右越淡
            float percent = 1 - (float) mContentLeft / getWidth();
            // The alpha byte 0x99 (153) is scaled by the fraction still covered: an offset of 270
            // on a 1080 px layout gives 153 * 0.75, which truncates to 114.
            int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * percent);
            canvas.save();
            canvas.clipRect(0, 0, mContentLeft, getHeight());
            canvas.drawColor(alpha << 24 | (SCRIM_COLOR & 0xffffff));
            canvas.restore();
        }
        return ret;
    }
}
