/*
 * Detects a long press by counting up in half-timeout ticks on a Handler while a finger stays
 * down, then calls the callback's doLongClick. ACTION_DOWN starts a chain of posted runnables that
 * each add 200 to pressedCount. Lifting or cancelling the gesture removes the pending runnables
 * and resets the count. onTouch always returns false, so touches still reach the view's other
 * handlers.
 */
package vip.songzi.chat.sim.plugins;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class SimViewClickListener implements View.OnTouchListener {
    private CallClickCallBack myClickCallBack;
    private static int timeout = 400;
    private static int longTimeout = 800;
    private int clickCount = 0;
    private int pressedCount = 0;
    /**
     * Created in the constructor, so ticks run on the looper of the thread that built the
     * listener.
     */
    private Handler handler;

    public SimViewClickListener(CallClickCallBack callBack) {
        myClickCallBack = callBack;
        handler = new Handler();
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            doPressCount(v);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger or a cancelled gesture cancels pending ticks and resets the
            // count, so a short press never fires.
            handler.removeCallbacksAndMessages(null);
            pressedCount = 0;
            return false;
        }
        return false;
    }

    /**
     * Traced from a DOWN: the count goes to 200, 400, 600 and 800 at 0, 200, 400 and 600 ms. The
     * tick at 800 ms sees exactly longTimeout and fires once.
     */
    private void doPressCount(final View v) {
        if (pressedCount < longTimeout) {
            pressedCount += timeout / 2;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pressedCount == longTimeout) {
                    myClickCallBack.doLongClick(v);
                    // Clears further ticks and resets the count, so a finger held longer does not
                    // fire again.
                    handler.removeCallbacksAndMessages(null);
                    pressedCount = 0;
                } else if (pressedCount < longTimeout) {
                    doPressCount(v);
                }
            }
        }, timeout / 2);


    }

    public interface CallClickCallBack {
        void doLongClick(View v);
    }


}
