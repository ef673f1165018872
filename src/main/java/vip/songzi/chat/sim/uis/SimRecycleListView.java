/*
 * Chat message list that reports its position each time scrolling stops. initView stores the
 * adapter and registers a scroll listener, and setOnRefreshListener supplies the receiver. On
 * every idle state the receiver first gets hasScrollDown(isAtBottom()), then onRefresh if the list
 * cannot scroll any further up.
 */
package vip.songzi.chat.sim.uis;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 聊天消息列表：RecyclerView，滚动时告诉监听者列表是否已到底部（hasScrollDown），
 * 顶部再往下拉时回调 onRefresh（下拉加载更早的消息由外层 SwipeRefreshLayout 负责）。
 */
public class SimRecycleListView extends RecyclerView {

    public interface onRecylcyRefreshListener {
        /**
         * 已滚到顶部又继续下拉
         */
        void onRefresh();

        /**
         * 滚动停下后调用：isScrollDown 为 true 表示最后一条消息可见（列表在底部）
         */
        void hasScrollDown(boolean isScrollDown);
    }

    private onRecylcyRefreshListener refreshListener;
    private Context mContext;
    private Adapter mAdapter;

    public SimRecycleListView(Context context) {
        super(context);
    }

    public SimRecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimRecycleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 记下页面和消息适配器，开始监听滚动
     */
    public void initView(Context context, Adapter adapter) {
        this.mContext = context;
        this.mAdapter = adapter;
        // Each call adds another scroll listener, so calling initView twice makes every callback
        // fire twice.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling states, and a missing listener, produce no callback.
                if (newState != SCROLL_STATE_IDLE || refreshListener == null) {
                    return;
                }
                refreshListener.hasScrollDown(isAtBottom());
                // Direction -1 tests upward scrolling; false means the list already shows its top.
                if (!canScrollVertically(-1)) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setOnRefreshListener(onRecylcyRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 最后一条消息是否可见；没有消息时算在底部
     */
    public boolean isAtBottom() {
        // The adapter passed to initView takes precedence; before initView, the adapter attached
        // to the view is used.
        Adapter adapter = mAdapter != null ? mAdapter : getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            // With 10 items the last index is 9, so a last visible position of 9 returns true and
            // 8 returns false.
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        }
        // Other layout managers fall back to whether the list can still scroll down.
        return !canScrollVertically(1);
    }
}
