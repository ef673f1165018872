/*
 * A RecyclerView subclass that only forwards the three standard view constructors and adds no
 * behaviour of its own.
 */
package vip.songzi.chat.sim.plugins;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SessionRecycleView extends RecyclerView {

    public SessionRecycleView(Context context) {
        super(context);

    }

    public SessionRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SessionRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
