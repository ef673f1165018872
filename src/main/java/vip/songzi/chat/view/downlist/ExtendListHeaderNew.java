/*
 * Drives a pull-down panel from outside calls, fading in its horizontal icon list as the pull
 * grows. Reaching full height forces full opacity and raises a one-shot success flag. The caller
 * reads that flag with getIsSuccess and clears it with setFinishFalse. onReset hides the list and
 * clears arrived, so the next pull can raise success again.
 */
package vip.songzi.chat.view.downlist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * 旧版消息列表顶上可下拉展开的面板：下拉时随拉开的距离渐显其中的图标列表（getRecyclerView），
 * 拉到面板高度（getListSize）即展开；回到列表时复位
 */
public class ExtendListHeaderNew extends FrameLayout {

    private final RecyclerView recyclerView;
    /** 本次下拉已到达展开高度 */
    private boolean arrived;
    /** 展开后尚未处理（震动提示）的一次 */
    private boolean success;
    /**
     * Set by onPull and cleared by setOldShowFalse; nothing in this class reads it.
     */
    private boolean oldShow;

    public ExtendListHeaderNew(Context context) {
        this(context, null);
    }

    public ExtendListHeaderNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(recyclerView, params);
        // Starts fully transparent until the first pull.
        recyclerView.setAlpha(0f);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** 面板完全展开的高度 */
    public int getListSize() {
        // The view's laid-out height, which is 0 before the first layout.
        return getHeight();
    }

    /** 拉开了 distance 像素 */
    public void onPull(int distance) {
        // The floor of 1 prevents a division by zero before layout. With a height of 200, a pull
        // of 50 gives alpha 0.25, and anything from 200 up gives 1.
        int size = Math.max(1, getListSize());
        recyclerView.setAlpha(Math.min(1f, distance / (float) size));
        oldShow = true;
    }

    /** 拉到了展开高度 */
    public void onArrivedListHeight() {
        // Guarded so that repeated arrival calls during one pull raise success only once.
        if (!arrived) {
            arrived = true;
            success = true;
        }
        recyclerView.setAlpha(1f);
    }

    /** 回到列表，面板收起 */
    public void onReset() {
        // Clears arrived but leaves success unchanged; only setFinishFalse clears that.
        arrived = false;
        recyclerView.setAlpha(0f);
    }

    /** 面板已离开屏幕 */
    public void setOldShowFalse() {
        oldShow = false;
    }

    /** 是否刚刚展开（用过一次后由 setFinishFalse 清掉） */
    public boolean getIsSuccess() {
        return success;
    }

    public void setFinishFalse() {
        success = false;
    }
}
