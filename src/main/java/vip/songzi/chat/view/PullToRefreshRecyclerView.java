/*
 * Wraps the caller's adapter in WrapAdapter so that extra rows surround the data, and drives two
 * loading gestures. While the refresh header row is attached, onTouchEvent grows it by half the
 * finger's movement. On release it either locks the header at mRefreshHeight and calls onRefresh,
 * or animates it back to zero. onScrollStateChanged calls onLoadMore when scrolling stops with the
 * last wrapped position visible. isRefreshing and isLoadingMore block repeat callbacks until the
 * caller reports completion. Every change to which rows exist goes through notifyWrapper, which
 * notifies the adapter on the main thread.
 */
package vip.songzi.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、滑到底加载更多的 RecyclerView
 * 适配器被包一层：位置 0 是下拉刷新头（可下拉刷新时），接着是 addHeaderView 加的头，
 * 然后是数据项，最后是加载更多的底部（可加载更多时）。
 * 下拉过刷新头的高度松手回调 onRefresh，数据更新后调用 setRefreshComplete；
 * 滚到底回调 onLoadMore，加载完调用 setLoadMoreComplete。
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    /**
     * View types for the extra rows. The caller's adapter must not use types at or below -2000,
     * because onCreateViewHolder treats those as extra rows.
     */
    private static final int TYPE_REFRESH_HEADER = -5000;
    private static final int TYPE_HEADER_BASE = -4000;
    private static final int TYPE_FOOTER_BASE = -3000;
    private static final int TYPE_LOAD_MORE = -2000;

    /** 下拉刷新头，setheadNull 后为 null */
    public RefreshHeader refreshHeader;
    /**
     * Header and footer views are kept here, and each one is handed to the list as a row, the same
     * View instance every time.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * A single view reused as the load-more row; its text switches between the idle and loading
     * wording.
     */
    private final TextView mLoadMoreView;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private PullToRefreshListener mListener;
    private WrapAdapter mWrapAdapter;
    /**
     * -1 means no event has been seen yet in this gesture. onTouchEvent seeds it from the first
     * event and resets it on UP, CANCEL or any other action that ends the gesture.
     */
    private float mLastY = -1;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        mLoadMoreView = new TextView(context);
        mLoadMoreView.setGravity(Gravity.CENTER);
        mLoadMoreView.setTextColor(Color.GRAY);
        int h = (int) (40 * context.getResources().getDisplayMetrics().density);
        mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        mLoadMoreView.setText("上拉加载更多");
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // When called off the main thread, the call is re-posted so that both the flag change
            // and the notify happen on the main thread.
            post(() -> setPullRefreshEnabled(enabled));
            return;
        }
        pullRefreshEnabled = enabled;
        notifyWrapper();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Disabling also clears the in-progress load flag, so enabling again later can trigger
            // onLoadMore.
            isLoadingMore = false;
        }
        notifyWrapper();
    }

    /**
     * 下拉刷新结束，收起刷新头
     */
    public void setRefreshComplete() {
        // The header animates back to zero while its text resets at once.
        isRefreshing = false;
        if (refreshHeader != null) {
            refreshHeader.smoothTo(0);
            refreshHeader.setText("下拉刷新");
        }
    }

    /**
     * 加载更多结束
     */
    public void setLoadMoreComplete() {
        isLoadingMore = false;
        mLoadMoreView.setText("上拉加载更多");
    }

    /**
     * 去掉下拉刷新头（页面销毁时）
     */
    public void setheadNull() {
        // Once the header is gone hasRefreshHeader is false, so after the notify every wrapped
        // position shifts up by one.
        refreshHeader = null;
        notifyWrapper();
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyWrapper();
    }

    public void removeAllHeaderViews() {
        mHeaderViews.clear();
        notifyWrapper();
    }

    public void removeAllFooterViews() {
        mFooterViews.clear();
        notifyWrapper();
    }

    /**
     * Every structural change ends here. Calls from other threads re-post this method, so the
     * adapter is notified only on the main thread.
     */
    private void notifyWrapper() {
        // 聊天页在后台线程加载完消息后也会调用（setPullRefreshEnabled）：刷新交给主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::notifyWrapper);
        } else if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private boolean hasRefreshHeader() {
        // The refresh row exists only while pull-to-refresh is enabled and the header is present.
        // Both the header count and the touch handling check this.
        return pullRefreshEnabled && refreshHeader != null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new adapter gets a new wrapper, which registers its own observer on it. A null adapter
        // clears the wrapper as well.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // Extra rows span the full grid width and data rows take one span each. Any span
            // lookup set on the manager before this call is replaced.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter != null && mWrapAdapter.isSpecial(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isOnTop() {
        // True only while the header view has a parent, which is the case while the list has it
        // attached as a row.
        return refreshHeader != null && refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds mLastY when the first event seen in a gesture is not a DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement since the previous event, in screen coordinates; positive means
                // downward.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (hasRefreshHeader() && !isRefreshing && isOnTop()) {
                    int height = refreshHeader.getVisibleHeight();
                    // Only a downward move opens the header, but once it is open an upward move
                    // shrinks it again.
                    if (deltaY > 0 || height > 0) {
                        // The header grows by half the finger's travel, so a 60px pull adds 30px.
                        // The height is clamped at 0.
                        refreshHeader.setVisibleHeight((int) Math.max(0, height + deltaY / 2));
                        refreshHeader.setText(refreshHeader.getVisibleHeight() >= refreshHeader.mRefreshHeight
                                ? "释放立即刷新" : "下拉刷新");
                        if (refreshHeader.getVisibleHeight() > 0) {
                            // While the header is open the event is consumed, so
                            // super.onTouchEvent is skipped and the list does not scroll.
                            return true;
                        }
                    }
                }
                break;
            default:
                // UP, CANCEL and any other non-DOWN, non-MOVE action end the gesture.
                mLastY = -1;
                if (hasRefreshHeader() && !isRefreshing && refreshHeader.getVisibleHeight() > 0) {
                    // Released at or past mRefreshHeight, the header locks at that height and a
                    // refresh starts; released below it, the header collapses. E.g. at density
                    // 2.75 the threshold is 137px: releasing at 140px refreshes, releasing at
                    // 120px collapses.
                    if (refreshHeader.getVisibleHeight() >= refreshHeader.mRefreshHeight) {
                        isRefreshing = true;
                        refreshHeader.setText("正在刷新...");
                        refreshHeader.smoothTo(refreshHeader.mRefreshHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        refreshHeader.smoothTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only when scrolling settles, and never while a refresh or a load is running or
        // when there is no listener.
        if (state != SCROLL_STATE_IDLE || mListener == null || !loadingMoreEnabled || isLoadingMore
                || isRefreshing || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Takes the largest of the per-span last positions, because staggered spans end at
            // different rows.
            lastVisible = 0;
            for (int p : into) {
                lastVisible = Math.max(lastVisible, p);
            }
        } else {
            // Other layout managers never trigger load-more.
            return;
        }
        // The last wrapped position, which is the load-more row while loading more is enabled.
        // E.g. a refresh header, 20 items and the load-more row give a count of 22, so the load
        // fires once position 21 is visible.
        if (layoutManager.getChildCount() > 0 && lastVisible >= mWrapAdapter.getItemCount() - 1) {
            // Set before the callback, so a scroll that settles again during the load does not
            // call it a second time.
            isLoadingMore = true;
            mLoadMoreView.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    /**
     * 下拉刷新头：高度随下拉变化
     */
    public static class RefreshHeader extends LinearLayout {
        /** 收起 / 展开的动画 */
        public ValueAnimator animator;
        /** 松手即刷新的高度 */
        final int mRefreshHeight;
        private final TextView mText;

        public RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Release threshold: 50dp in pixels, truncated.
            mRefreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
            mText = new TextView(context);
            mText.setTextColor(Color.GRAY);
            mText.setText("下拉刷新");
            addView(mText);
            // Starts collapsed. Its visible height is simply the height in its layout params.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        void setText(String text) {
            mText.setText(text);
        }

        public int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Reads the layout params height, not the measured height, so it reflects the last
            // value set even before a layout pass.
            return lp == null ? 0 : lp.height;
        }

        public void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            // Negative heights are clamped to 0, whether they come from a drag or an animation.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void smoothTo(int height) {
            if (animator != null) {
                // Cancelling the running animation first stops two animators from writing the
                // height at the same time.
                animator.cancel();
            }
            // Animates from the current height, e.g. from 137px down to 0 over 300ms.
            animator = ValueAnimator.ofInt(getVisibleHeight(), height);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 包住使用者的适配器，加上刷新头、头、尾和加载更多
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Changes in the caller's adapter are forwarded with their positions shifted by the
            // header count at that moment.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves are not mapped to new positions; a full refresh is sent instead.
                    notifyDataSetChanged();
                }
            });
        }

        int getHeadersCount() {
            return (hasRefreshHeader() ? 1 : 0) + mHeaderViews.size();
        }

        int getFootersCount() {
            // The load-more row follows the footers whenever loading more is enabled, even while
            // no load is running.
            return mFooterViews.size() + (loadingMoreEnabled ? 1 : 0);
        }

        boolean isSpecial(int position) {
            // True for every row that is not caller data.
            return position < getHeadersCount() || position >= getHeadersCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + adapter.getItemCount() + getFootersCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = getHeadersCount();
            if (position < headers) {
                if (hasRefreshHeader()) {
                    if (position == 0) {
                        return TYPE_REFRESH_HEADER;
                    }
                    // Header types count up from TYPE_HEADER_BASE by index in mHeaderViews, so the
                    // refresh row shifts their positions but not their types. E.g. a refresh row
                    // plus two headers: positions 1 and 2 get -4000 and -3999.
                    return TYPE_HEADER_BASE + position - 1;
                }
                return TYPE_HEADER_BASE + position;
            }
            int p = position - headers;
            if (p < adapter.getItemCount()) {
                return adapter.getItemViewType(p);
            }
            p -= adapter.getItemCount();
            if (p < mFooterViews.size()) {
                return TYPE_FOOTER_BASE + p;
            }
            // Whatever remains after the data and the footers is the load-more row.
            return TYPE_LOAD_MORE;
        }

        @Override
        public long getItemId(int position) {
            int p = position - getHeadersCount();
            if (p >= 0 && p < adapter.getItemCount()) {
                return adapter.getItemId(p);
            }
            // Extra rows have no stable id.
            return NO_ID;
        }

        private View detach(View view) {
            // A view can have only one parent, so any earlier parent, such as a previous holder's,
            // gives it up first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER && refreshHeader != null) {
                return new SimpleHolder(detach(refreshHeader));
            }
            if (viewType == TYPE_LOAD_MORE) {
                return new SimpleHolder(detach(mLoadMoreView));
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new SimpleHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER_BASE)));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
                return new SimpleHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_BASE)));
            }
            // Types in the extra range with no matching view, such as a header removed since its
            // type was handed out, get an empty placeholder view.
            if (viewType <= TYPE_LOAD_MORE) {
                // 已去掉的头或尾
                return new SimpleHolder(new View(parent.getContext()));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int p = position - getHeadersCount();
            // Extra rows show their own views and need no binding. Only data rows reach the
            // caller's adapter, with the header offset removed.
            if (p >= 0 && p < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, p);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int p = position - getHeadersCount();
            if (p >= 0 && p < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, p, payloads);
            }
        }
    }
}
