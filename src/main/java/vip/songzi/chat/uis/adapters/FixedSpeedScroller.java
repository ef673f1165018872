/*
 * Adjusts the durations of scrolls started through this Scroller before passing them on to the
 * platform Scroller.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    /**
     * Duration in milliseconds given to the replaced scrolls and to the four-argument startScroll.
     */
    private int mDuration = 0;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator,
                              boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    // Durations of 300 and 400 ms are replaced by mDuration, 200 ms is doubled
    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // Any other duration passes through unchanged, so 250 ms stays 250 ms, while 200 ms
        // becomes 400 ms.
        if (duration == 300 || duration == 400) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        } else if (duration == 200) {
            super.startScroll(startX, startY, dx, dy, duration * 2);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The call without a duration also uses mDuration in place of the platform default.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
