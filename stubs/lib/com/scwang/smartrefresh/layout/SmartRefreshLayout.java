/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which
 * Maven Central does not serve (the served 2.x kernel has another package and renamed API).
 * Written from the callers: a FrameLayout that holds its content view; pulling down while the
 * content is at its top calls the OnRefreshListener, pulling up at its end (or scrolling a list to
 * its last item) calls the OnLoadmoreListener; finishRefresh/finishLoadmore end those states and
 * finishLoadmoreWithNoMoreData stops load-more until resetNoMoreData. A plain line of text at the
 * top or bottom tells the state; no animations.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private TextView headerView;
    private TextView footerView;
    private View content;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final int triggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    private void ensureViews() {
        if (headerView != null) {
            return;
        }
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        headerView = makeStateView(Gravity.TOP);
        footerView = makeStateView(Gravity.BOTTOM);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadmore();
                    }
                }
            });
        }
    }

    private TextView makeStateView(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.DKGRAY);
        tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setVisibility(GONE);
        // The state text is laid over the top or bottom edge of the content, where the library's
        // header and footer push the content aside.
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    private void showState() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the library's finish* calls are posted too: callers end the states from network threads
            post(new Runnable() {
                @Override
                public void run() {
                    showState();
                }
            });
            return;
        }
        ensureViews();
        headerView.setText("正在刷新...");
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        footerView.setText(noMoreData ? "没有更多数据了" : "正在加载...");
        footerView.setVisibility(loading ? VISIBLE : GONE);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (refreshing || loading) {
            return false;
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        };
        if (delayed > 0) {
            postDelayed(start, delayed);
        } else {
            post(start);
        }
        return true;
    }

    private void startRefresh() {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        showState();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public boolean autoLoadmore() {
        if (refreshing || loading || noMoreData || loadmoreListener == null) {
            return false;
        }
        loading = true;
        showState();
        loadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        showState();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        showState();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        showState();
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        showState();
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private boolean contentAtTop() {
        return content == null || !content.canScrollVertically(-1)
                || (content instanceof AbsListView && ((AbsListView) content).getChildCount() == 0);
    }

    private boolean contentAtEnd() {
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && contentAtTop()) || (dy < -touchSlop && contentAtEnd())) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Nothing moves during the drag in this stub, unlike the library, where the
                // content and header follow the finger; only the distance at release counts.
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dragging || Math.abs(dy) > touchSlop) {
                    if (dy >= triggerDistance && contentAtTop()) {
                        startRefresh();
                    } else if (dy <= -triggerDistance && contentAtEnd()) {
                        autoLoadmore();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
