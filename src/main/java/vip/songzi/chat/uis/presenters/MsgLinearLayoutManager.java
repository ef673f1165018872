/*
 * A LinearLayoutManager whose layout pass logs and swallows IndexOutOfBoundsException instead of
 * letting it propagate, and which turns off predictive item animations.
 */
package vip.songzi.chat.uis.presenters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 列表的 LinearLayoutManager：数据在后台变化、适配器还没通知时布局不崩溃（捕获越界），也不做预测动画
 */
public class MsgLinearLayoutManager extends LinearLayoutManager {

    public MsgLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the adapter's data changed without a matching notify, the parent layout throws;
        // catching it leaves this pass incomplete instead of ending the app.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MsgLinearLayoutManager", "onLayoutChildren", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass it needs for predictive
        // animations.
        return false;
    }
}
