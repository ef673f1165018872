/*
 * Counts ACTION_UP events and decides between a single and a double click in one delayed task,
 * posted on the main-thread handler at the first release.
 */
package vip.songzi.chat.agora;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听：区分单击和双击。手指抬起后等 timeout 毫秒，其间又抬起一次算双击（doubleClick），
 * 否则算单击（oneClick）。消费触摸事件，所以不能点击的 View（TextView、布局）上也收得到抬起。
 */
public class ViewClickListener implements View.OnTouchListener {
    /**
     * Static, so every instance uses the same value.
     */
    private static int timeout = 250;
    private CallClickCallBack myClickCallBack;
    private int clickCount = 0;
    private Handler handler;

    public ViewClickListener(CallClickCallBack callBack) {
        myClickCallBack = callBack;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickCount++;
            if (clickCount == 1) {
                // Only the first release schedules the task; later releases within the window just
                // raise the count.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int count = clickCount;
                        // The count is reset before the callback, so the next tap starts a fresh
                        // window; three quick taps still count as a double click.
                        clickCount = 0;
                        if (count == 1) {
                            myClickCallBack.oneClick();
                        } else if (count > 1) {
                            myClickCallBack.doubleClick();
                        }
                    }
                }, timeout);
            }
        }
        // Returning true also consumes ACTION_DOWN, which is what lets the view receive the later
        // ACTION_UP.
        return true;
    }

    public interface CallClickCallBack {
        /**
         * 单击
         */
        void oneClick();

        /**
         * 双击
         */
        void doubleClick();
    }
}
