/*
 * Drives the swipe-to-go-back of BaseSwipeBackActivity under Robolectric by sending synthetic
 * touch streams to the window's decor view and then advancing the main looper. Each test builds a
 * fresh SwipeActivity through start() and reads the SwipeBackLayout that SwipeBackHelper holds for
 * the current page. Once the looper has idled, the test checks isFinishing() or the content
 * child's translationX. drag() and idleFor() must run in that order: the gesture only starts the
 * settle or close animation, and its result shows only after idling.
 */
package com.yuyh.library.swipeback;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 滑动返回：从左边缘向右拖过 30% 松手关闭页面，拖得少时内容回到原处，不从边缘开始不跟踪；
 * 标题栏返回按钮滑出后关闭。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeBackTest {

    /** 一个 BaseSwipeBackActivity：标题栏 pre_tv_title / pre_v_back 和一块内容 */
    public static class SwipeActivity extends BaseSwipeBackActivity {
        /**
         * Kept so a test can click the title bar's back view directly instead of sending touches.
         */
        View back;

        @Override
        public int getContentViewId() {
            return 0;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate so the base class's views are created
            // with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected String getTitleText() {
            return "标题";
        }

        /**
         * The whole content is built in code and set here with setContentView. The two ids match
         * the title bar views named in the class comment above.
         */
        @Override
        protected void initViews(Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            back = new ImageView(this);
            back.setId(R.id.pre_v_back);
            // The activity itself is the listener, so clicking this view goes to the activity's
            // own click handling, which the last test relies on.
            back.setOnClickListener(this);
            root.addView(back, 100, 100);
            TextView title = new TextView(this);
            title.setId(R.id.pre_tv_title);
            root.addView(title);
            setContentView(root);
        }
    }

    private SwipeActivity start() {
        // setup() takes the activity through create, start, resume and visible. Idling the main
        // looper then runs posted work such as layout, without which the layout width checked by
        // the first test would still be 0.
        ActivityController<SwipeActivity> controller = Robolectric.buildActivity(SwipeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static SwipeBackLayout layoutOf(SwipeActivity activity) {
        return SwipeBackHelper.getCurrentPage(activity).getSwipeBackLayout();
    }

    /** 从 (fromX, 200) 慢慢拖到 toX 后松手 */
    private static void drag(View target, float fromX, float toX) {
        // All events share one down time, and each MOVE comes 100 ms after the one before. With
        // fromX 2 and toX 600, the first move lands at 2 + 598 * 1 / 10 = 61.8 and the tenth at
        // 600.
        long down = SystemClock.uptimeMillis();
        long t = down;
        target.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            t += 100;
            float x = fromX + (toX - fromX) * i / steps;
            target.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        // A last MOVE at the same x after a 300 ms pause, and the UP 100 ms later, leave almost no
        // release speed. Whether the page closes then depends on the distance dragged rather than
        // on a fling.
        t += 300;
        target.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, toX, 200, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(down, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void dragFromEdgePastThirdClosesPage() {
        SwipeActivity activity = start();
        SwipeBackLayout layout = layoutOf(activity);
        int width = layout.getWidth();
        assertTrue(width > 0);

        // x = 2 is at the left edge, and 60% of the width is past the 30% needed to close.
        drag(activity.getWindow().getDecorView(), 2, width * 0.6f);
        // One second of looper time lets the slide-out end and the page finish.
        idleFor(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortDragSlidesBackAndKeepsPage() {
        SwipeActivity activity = start();
        SwipeBackLayout layout = layoutOf(activity);
        View content = layout.getChildAt(0);

        // 20% is short of the 30% threshold, so after idling the content must have slid back to
        // translationX 0.
        drag(activity.getWindow().getDecorView(), 2, layout.getWidth() * 0.2f);
        idleFor(1000);
        assertFalse(activity.isFinishing());
        assertEquals(0f, content.getTranslationX(), 0.01f);
    }

    @Test
    public void dragNotStartingAtEdgeIsIgnored() {
        SwipeActivity activity = start();
        SwipeBackLayout layout = layoutOf(activity);
        View content = layout.getChildAt(0);
        // Holds the largest percent any onScroll reported. It stays 0 only if the layout never
        // began tracking.
        final float[] scrolled = {0};
        SwipeBackHelper.getCurrentPage(activity).addListener(new SwipeListener() {
            @Override
            public void onScroll(float percent, int px) {
                scrolled[0] = Math.max(scrolled[0], percent);
            }

            @Override
            public void onEdgeTouch() {
            }

            @Override
            public void onScrollToClose() {
            }
        });

        // The drag starts at half the width, far from the edge, so even a drag to 95% must neither
        // move the content nor finish the page.
        drag(activity.getWindow().getDecorView(), layout.getWidth() * 0.5f, layout.getWidth() * 0.95f);
        idleFor(1000);
        assertFalse(activity.isFinishing());
        assertEquals(0f, scrolled[0], 0.001f);
        assertEquals(0f, content.getTranslationX(), 0.01f);
    }

    @Test
    public void backButtonSlidesOutThenFinishes() {
        SwipeActivity activity = start();
        // performClick goes straight to the listener set in initViews. The page finishes only
        // after it has slid out, hence the idle.
        activity.back.performClick();
        idleFor(1000);
        assertTrue(activity.isFinishing());
    }
}
