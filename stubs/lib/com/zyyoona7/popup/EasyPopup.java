/*
 * Stand-in for EasyPopup (com.zyyoona7.popup.EasyPopup), which Maven Central does not serve.
 * Written from the callers: a fluent builder around a PopupWindow: its context, content layout,
 * animation style, focus / outside-touch; apply() inflates the layout, hands it to the
 * OnViewListener and makes the PopupWindow; the caller then shows it (showAsDropDown /
 * showAtLocation) and dismisses it.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class EasyPopup {

    public interface OnViewListener<T> {
        void initViews(View view, T popup);
    }

    private Context mContext;
    private int mLayoutId;
    private View mContentView;
    private int mAnimationStyle;
    private boolean mFocusAndOutsideEnable = true;
    private OnViewListener<EasyPopup> mOnViewListener;
    private PopupWindow mPopupWindow;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public static EasyPopup create(Context context) {
        return new EasyPopup().setContext(context);
    }

    public EasyPopup setContext(Context context) {
        mContext = context;
        return this;
    }

    public EasyPopup setContentView(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
        mContentView = null;
        return this;
    }

    public EasyPopup setContentView(View contentView) {
        mContentView = contentView;
        mLayoutId = 0;
        return this;
    }

    public EasyPopup setWidth(int width) {
        mWidth = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        mHeight = height;
        return this;
    }

    public EasyPopup setAnimationStyle(@StyleRes int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        mFocusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener<EasyPopup> listener) {
        mOnViewListener = listener;
        return this;
    }

    public EasyPopup apply() {
        if (mContentView == null) {
            if (mLayoutId == 0 || mContext == null) {
                throw new IllegalArgumentException("The content view is null, the layoutId=" + mLayoutId + ",context=" + mContext);
            }
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, new FrameLayout(mContext), false);
        }
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mOnViewListener != null) {
            mOnViewListener.initViews(mContentView, this);
        }
        return this;
    }

    public View getContentView() {
        return mContentView;
    }

    public <T extends View> T findViewById(int viewId) {
        return mContentView == null ? null : mContentView.<T>findViewById(viewId);
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        if (mPopupWindow == null) {
            apply();
        }
        mPopupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow == null) {
            apply();
        }
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
