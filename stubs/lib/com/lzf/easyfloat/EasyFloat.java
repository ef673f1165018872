/*
 * Stand-in for EasyFloat 1.x (com.lzf.easyfloat.EasyFloat), which Maven Central does not serve.
 * Written from the callers: with(context) gives a Builder for the layout (handed to OnInvokeView),
 * where it shows (ShowPattern.ALL_TIME: a system overlay window, which needs the "draw over other
 * apps" permission; without it the float is not created and createResult says so), its gravity
 * and offsets, dragging (a drag moves it; SidePattern.RESULT_HORIZONTAL sticks it to the nearer
 * side when let go) and the callbacks; show() adds it, dismissAppFloat() removes it.
 */
package com.lzf.easyfloat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.FloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class EasyFloat {

    private static View sFloatView;
    private static FloatCallbacks sCallbacks;
    private static WindowManager sWindowManager;

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Removes the app float, if one is shown. */
    public static void dismissAppFloat() {
        if (sFloatView != null && sWindowManager != null) {
            try {
                sWindowManager.removeView(sFloatView);
            } catch (RuntimeException ignored) {
                // already gone
            }
            FloatCallbacks callbacks = sCallbacks;
            sFloatView = null;
            sCallbacks = null;
            if (callbacks != null) {
                callbacks.dismissed();
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private OnInvokeView invokeView;
        private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private boolean dragEnable = true;
        private boolean hasEditText;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private boolean widthMatch;
        private boolean heightMatch;
        private final FloatCallbacks callbacks = new FloatCallbacks();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(@LayoutRes int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder hasEditText(boolean hasEditText) {
            this.hasEditText = hasEditText;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        public Builder registerCallback(FloatCallbacks.Register register) {
            if (register != null) {
                register.invoke(callbacks.new Builder());
            }
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void show() {
            // showPattern is never read here, so every float becomes a system overlay window;
            // EasyFloat puts a CURRENT_ACTIVITY float inside the current activity, which needs no
            // overlay permission.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (layoutId == 0) {
                callbacks.created(false, "No layout exception. You need to set up the layout file.", null);
                return;
            }
            // Without overlay permission this stub fails at once through created(false, ...),
            // whereas EasyFloat first sends the user to grant the permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(app)) {
                callbacks.created(false, "No permission exception. You need to turn on overlay permissions.", null);
                return;
            }
            // Showing again silently replaces the float already shown, since this stub holds only
            // one.
            dismissAppFloat();
            final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            final View view = LayoutInflater.from(context).inflate(layoutId, null);
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            lp.format = PixelFormat.RGBA_8888;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | (hasEditText ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lp.width = widthMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = heightMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP | Gravity.START;
            final int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
            final int screenHeight = app.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int horizontal = Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            lp.x = (horizontal == Gravity.RIGHT ? screenWidth - view.getMeasuredWidth()
                    : horizontal == Gravity.CENTER_HORIZONTAL ? (screenWidth - view.getMeasuredWidth()) / 2 : 0) + offsetX;
            lp.y = (vertical == Gravity.BOTTOM ? screenHeight - view.getMeasuredHeight()
                    : vertical == Gravity.CENTER_VERTICAL ? (screenHeight - view.getMeasuredHeight()) / 2 : 0) + offsetY;
            view.setOnTouchListener(new View.OnTouchListener() {
                private float downX;
                private float downY;
                private int startX;
                private int startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    callbacks.touched(v, event);
                    if (!dragEnable) {
                        return false;
                    }
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            startX = lp.x;
                            startY = lp.y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The drag here is not kept inside the screen, unlike EasyFloat, which
                            // stops the float at the screen edges.
                            lp.x = startX + (int) (event.getRawX() - downX);
                            lp.y = startY + (int) (event.getRawY() - downY);
                            update(wm, v, lp);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (sidePattern == SidePattern.RESULT_HORIZONTAL || sidePattern == SidePattern.RESULT_SIDE) {
                                lp.x = lp.x + v.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - v.getWidth();
                            } else if (sidePattern == SidePattern.RESULT_LEFT) {
                                lp.x = 0;
                            } else if (sidePattern == SidePattern.RESULT_RIGHT) {
                                lp.x = screenWidth - v.getWidth();
                            }
                            update(wm, v, lp);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            try {
                wm.addView(view, lp);
            } catch (RuntimeException e) {
                callbacks.created(false, e.toString(), null);
                return;
            }
            sWindowManager = wm;
            sFloatView = view;
            sCallbacks = callbacks;
            callbacks.created(true, null, view);
            callbacks.shown(view);
        }

        private static void update(WindowManager wm, View v, WindowManager.LayoutParams lp) {
            try {
                wm.updateViewLayout(v, lp);
            } catch (RuntimeException ignored) {
                // the float was removed meanwhile
            }
        }
    }
}
