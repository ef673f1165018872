/*
 * Adds a horizontal gap to each RecyclerView item: the dp value passed in is converted to pixels
 * once and split in half on each side, so neighbouring items sit one full space apart.
 */
package vip.songzi.chat.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import vip.songzi.chat.app.App;
import vip.songzi.chat.tools.UITools;

public class SpaceItemDecorationGrideLayoutManager extends RecyclerView.ItemDecoration {
    private int space;
    private int item;

    public SpaceItemDecorationGrideLayoutManager(int space) {
        this.space = UITools.dp2px(App.getInstance().getApplicationContext(), space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space / 2;
        outRect.right = space / 2;
    }
}
