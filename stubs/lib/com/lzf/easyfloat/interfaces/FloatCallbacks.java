/*
 * Stand-in for EasyFloat (com.lzf.easyfloat.interfaces.FloatCallbacks), which Maven Central does
 * not serve. The float's callbacks, set through registerCallback(builder -> { ... }): created or
 * not, shown, dismissed, each touch. Each callback returns a value nobody reads (Kotlin's Unit;
 * Java callers return null).
 */
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public class FloatCallbacks {

    public interface CreateResult {
        Object invoke(boolean isCreated, String msg, View view);
    }

    public interface ViewEvent {
        Object invoke(View view);
    }

    public interface Dismiss {
        Object invoke();
    }

    public interface TouchEvent {
        Object invoke(View view, MotionEvent event);
    }

    /** What registerCallback is given: fills a Builder. */
    public interface Register {
        Object invoke(Builder builder);
    }

    CreateResult createResult;
    ViewEvent show;
    Dismiss dismiss;
    TouchEvent touchEvent;

    public void created(boolean isCreated, String msg, View view) {
        if (createResult != null) {
            createResult.invoke(isCreated, msg, view);
        }
    }

    public void shown(View view) {
        if (show != null) {
            show.invoke(view);
        }
    }

    public void dismissed() {
        if (dismiss != null) {
            dismiss.invoke();
        }
    }

    public void touched(View view, MotionEvent event) {
        if (touchEvent != null) {
            touchEvent.invoke(view, event);
        }
    }

    /**
     * This Builder has no setters for EasyFloat's hide, drag and dragEnd callbacks, so those
     * events have no hook in this stub.
     */
    public class Builder {
        public void createResult(CreateResult action) {
            createResult = action;
        }

        public void show(ViewEvent action) {
            show = action;
        }

        public void dismiss(Dismiss action) {
            dismiss = action;
        }

        public void touchEvent(TouchEvent action) {
            touchEvent = action;
        }
    }
}
