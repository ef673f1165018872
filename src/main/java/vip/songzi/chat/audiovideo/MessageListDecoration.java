/*
 * Spaces message rows with 12 px on the left and right, 4 px above the first row, 4 px below the
 * last row, and 6 px on each side of every other row edge.
 */
package vip.songzi.chat.audiovideo;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MessageListDecoration extends RecyclerView.ItemDecoration {
    int divider = 12;
    int header = 4;
    int footer = 4;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Count and position are read on every layout pass, so the first and last rows are
        // recomputed as items are added.
        int count = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        outRect.left = divider;
        outRect.right = divider;
        // With a single item, the first-row branch wins, so its bottom is 6 (divider / 2) rather
        // than the 4-pixel footer.
        if (position == 0) {

            outRect.top = header;
            outRect.bottom = divider / 2;

        } else if (position == count - 1) {
            //如果是最后一个

            outRect.top = divider / 2;
            outRect.bottom = footer;

        } else {
            // Adjacent rows each add 6, so the visible gap between two rows is 12, the same as the
            // side padding.
            outRect.top = divider / 2;
            outRect.bottom = divider / 2;
        }
    }
}
