/*
 * LinearLayoutManager that logs and ignores IndexOutOfBoundsException from its layout pass and can
 * sum the heights of the children it has currently laid out.
 */
package vip.songzi.chat.uis.widgets.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager：数据在布局过程中被改动时 RecyclerView 会抛 IndexOutOfBoundsException（"Inconsistency detected"），
 * 这里吞掉它，下一次布局会按新数据重排
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 列表里已排好的条目的总高度（像素），用来判断内容是否已超出列表
     */
    public int getRecyclerHeight() {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            if (child != null) {
                // The decorated height includes item-decoration insets but not margins, and only
                // attached children count, so the sum covers the laid-out rows, not the whole
                // adapter.
                height += getDecoratedMeasuredHeight(child);
            }
        }
        return height;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only the message is logged, not the stack trace, and this layout pass stops
            // part-way.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
