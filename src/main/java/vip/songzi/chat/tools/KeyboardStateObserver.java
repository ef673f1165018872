/*
 * Detects the soft keyboard by watching layout passes of the activity's first content child and
 * comparing the bottom of the visible window frame with the root view height. The layout listener
 * is attached in the constructor and stays on the view tree. Each pass returns early unless the
 * visible bottom changed, and results go to the single listener set later.
 */
package vip.songzi.chat.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出 / 收起的监听：监听页面内容区的布局变化，可见区域底部离内容区底部超过内容区高度的 1/4 时认为键盘弹出。
 * 回调参数：keyboardHeight 为内容区底部到可见区域底部的距离，offset 为屏幕高度与内容区高度之差（状态栏、导航栏等）。
 */
public class KeyboardStateObserver {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow(int keyboardHeight, int offset);

        void onKeyboardHide(int keyboardHeight, int offset);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;
    private boolean keyboardShowing;
    private OnKeyboardVisibilityListener listener;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Falls back to the content frame itself when it has no child.
        mChildOfContent = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Only the first pass and later changes of the visible bottom are evaluated.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int rootHeight = mChildOfContent.getRootView().getHeight();
        int contentHeight = mChildOfContent.getHeight();
        // Example: root height 2000 and visible bottom 1200 give keyboardHeight 800, which is
        // above 2000 / 4 = 500, so the keyboard counts as shown.
        int keyboardHeight = rootHeight - usableHeightNow;
        int offset = rootHeight - contentHeight;
        boolean show = keyboardHeight > rootHeight / 4;
        // Without a listener the state is still tracked, so a listener set later gets a hide only
        // if the keyboard was showing.
        if (listener == null) {
            keyboardShowing = show;
            return;
        }
        // A show is reported on every change while shown, such as a height change, but a hide only
        // once.
        if (show) {
            keyboardShowing = true;
            listener.onKeyboardShow(keyboardHeight, offset);
        } else if (keyboardShowing) {
            keyboardShowing = false;
            listener.onKeyboardHide(keyboardHeight, offset);
        }
    }
}
