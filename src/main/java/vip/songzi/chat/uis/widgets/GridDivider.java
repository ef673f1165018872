/*
 * Item decoration for grid lists that reserves a thin strip on the right and bottom of each cell
 * and fills it with a light grey rectangle. getItemOffsets makes the space and onDraw paints into
 * it, and both skip the adapter's first item when hasHead is set.
 */
package vip.songzi.chat.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线（GridLayoutManager）：每个格子的右边和下边画一条细线。
 * hasHead 为 true 时第一项是占满整行的头部，不画线。
 */
public class GridDivider extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int dividerSize;
    private final boolean hasHead;

    public GridDivider(Context context, boolean hasHead) {
        this.hasHead = hasHead;
        // Half a dp rounded to pixels but at least 1, e.g. density 3 gives round(1.5) = 2 px and
        // density 1 gives round(0.5) = 1 px.
        dividerSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isHead(RecyclerView parent, View child) {
        // Goes by adapter position, so the head is recognised whichever view holds it; a removed
        // view reports -1 and never counts as head.
        return hasHead && parent.getChildAdapterPosition(child) == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isHead(parent, view)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Space only on the right and bottom, so the grid's outer left and top edges get no line.
        outRect.set(0, 0, dividerSize, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines are painted only under a GridLayoutManager, while the offsets above are reserved
        // under any manager.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isHead(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 右边的竖线
            int left = child.getRight() + params.rightMargin;
            // The vertical line runs dividerSize past the cell bottom and the horizontal one
            // dividerSize past its right edge, so together they fill the corner square where they
            // meet.
            c.drawRect(left, child.getTop(), left + dividerSize, child.getBottom() + dividerSize, paint);
            // 下边的横线
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(child.getLeft(), top, child.getRight() + dividerSize, top + dividerSize, paint);
        }
    }
}
