/*
 * Stand-in for SlideMenuLayout (com.jkb.slidemenu.SlideMenuLayout), which Maven Central does not
 * serve. Written from the callers: children in the order [left menu], content, [right menu] (the
 * slide mode says which menus there are: 1001 left, 1002 right, 1003 both, 1004 none); a menu is
 * as wide as the layout less the slide padding and is opened / closed by toggle / open / close
 * (no drag gestures: the callers turn toggling by touch off). While a menu is open a tap on the
 * content closes it (content toggle); with the parallax switch the content moves a third of the way.
 */
package com.jkb.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlideMenuLayout extends ViewGroup {

    public static final int SLIDE_MODE_LEFT = 1001;
    public static final int SLIDE_MODE_RIGHT = 1002;
    public static final int SLIDE_MODE_LEFT_RIGHT = 1003;
    public static final int SLIDE_MODE_NONE = 1004;

    private int mSlideMode = SLIDE_MODE_NONE;
    private int mSlidePadding;
    private boolean mAllowTogging = true;
    private boolean mParallax = true;
    private boolean mContentToggle;
    private boolean mLeftOpen;
    private boolean mRightOpen;

    public SlideMenuLayout(Context context) {
        this(context, null);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSlidePadding = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    private boolean hasLeft() {
        return (mSlideMode == SLIDE_MODE_LEFT || mSlideMode == SLIDE_MODE_LEFT_RIGHT) && getChildCount() > 1;
    }

    private boolean hasRight() {
        return (mSlideMode == SLIDE_MODE_RIGHT || mSlideMode == SLIDE_MODE_LEFT_RIGHT) && getChildCount() > 1;
    }

    private View getContent() {
        return getChildAt(hasLeft() ? 1 : 0);
    }

    private View getLeftMenu() {
        return hasLeft() ? getChildAt(0) : null;
    }

    private View getRightMenu() {
        return hasRight() ? getChildAt(hasLeft() ? 2 : 1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int menuWidth = Math.max(0, width - mSlidePadding);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child == getContent() ? width : menuWidth;
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContent();
        View left = getLeftMenu();
        View right = getRightMenu();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content && child != left && child != right) {
                child.layout(0, 0, 0, 0);
            }
        }
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (left != null) {
            left.layout(-left.getMeasuredWidth(), 0, 0, height);
        }
        if (right != null) {
            right.layout(width, 0, width + right.getMeasuredWidth(), height);
        }
        applyState();
    }

    private void applyState() {
        View content = getContent();
        View left = getLeftMenu();
        View right = getRightMenu();
        float shift = 0;
        if (left != null) {
            left.setTranslationX(mLeftOpen ? left.getMeasuredWidth() : 0);
            left.setVisibility(mLeftOpen ? VISIBLE : INVISIBLE);
            if (mLeftOpen) {
                shift = left.getMeasuredWidth();
            }
        }
        if (right != null) {
            right.setTranslationX(mRightOpen ? -right.getMeasuredWidth() : 0);
            right.setVisibility(mRightOpen ? VISIBLE : INVISIBLE);
            if (mRightOpen) {
                shift = -right.getMeasuredWidth();
            }
        }
        if (content != null) {
            content.setTranslationX(mParallax ? shift / 3 : shift);
        }
    }

    public void setSlideMode(int slideMode) {
        mSlideMode = slideMode;
        mLeftOpen = false;
        mRightOpen = false;
        requestLayout();
    }

    public void setSlidePadding(int slidePadding) {
        mSlidePadding = slidePadding;
        requestLayout();
    }

    /** Whether a menu may be opened / closed by touch (no gesture in this stand-in). */
    public void setAllowTogging(boolean allowTogging) {
        mAllowTogging = allowTogging;
    }

    public void setParallaxSwitch(boolean parallax) {
        mParallax = parallax;
        applyState();
    }

    /** While a menu is open, a tap on the content closes it instead of reaching the content. */
    public void setContentToggle(boolean contentToggle) {
        mContentToggle = contentToggle;
    }

    public boolean isRightSlideOpen() {
        return mRightOpen;
    }

    public void openLeftSlide() {
        if (hasLeft()) {
            mLeftOpen = true;
            mRightOpen = false;
            applyState();
        }
    }

    public void openRightSlide() {
        if (hasRight()) {
            mRightOpen = true;
            mLeftOpen = false;
            applyState();
        }
    }

    public void closeLeftSlide() {
        mLeftOpen = false;
        applyState();
    }

    public void closeRightSlide() {
        mRightOpen = false;
        applyState();
    }

    public void toggleRightSlide() {
        if (mRightOpen) {
            closeRightSlide();
        } else {
            openRightSlide();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((mLeftOpen || mRightOpen) && mContentToggle && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View open = mLeftOpen ? getLeftMenu() : getRightMenu();
            if (open != null) {
                float x = ev.getX();
                float menuLeft = open.getLeft() + open.getTranslationX();
                if (x < menuLeft || x > menuLeft + open.getWidth()) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((mLeftOpen || mRightOpen) && mContentToggle) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                mLeftOpen = false;
                mRightOpen = false;
                applyState();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
