/*
 * Drives a paged feed list shown in a RecyclerView inside a pull-to-refresh layout. The
 * constructor and update both bind to the given root view, set up the refresh callbacks and a new
 * DynamicAdapter over the shared items list, and then start an automatic refresh. getDatas fetches
 * one page for the current user and the container's moduleId: page 1 replaces items, later pages
 * append, and a failed load steps page back. The remaining public methods let callers re-notify
 * the adapter, reload from the first page, scroll, or read the list, adapter and layout manager.
 */
package vip.songzi.chat.dynamic.panel;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.dynamic.DynManageContainer;
import vip.songzi.chat.dynamic.adapter.DynamicAdapter;
import vip.songzi.chat.dynamic.bean.DynamicBean;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.JPdataListBean;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Discription: 动态列表
 */

public class DynamicListPanel{

    /**
     * Supplies the activity used for the layout manager and for UI-thread posting, and the
     * moduleId sent with every page request.
     */
    private DynManageContainer container;


    private RecyclerView messageListView;
    private View rootView;

    private LinearLayoutManager layoutManager;

    private PullToRefreshLayout refresh_layout;
    private  long count=0;
    private long startPos = 0;

    /**
     * One-based page number sent to the server; pulling down resets it to 1 and pulling up
     * increments it.
     */
    private int page=1;
    private int pagenumber=20;

    /**
     * Backing list handed to the adapter; it is only cleared and appended in place, never
     * reassigned.
     */
    private List<DynamicBean> items = new ArrayList<>();
    public DynamicAdapter adapter;

    private Dialog dialog;

    /**
     * Orders messages by send time, ascending. Comparing the sign of the long difference avoids
     * narrowing it to an int: 1000 against 2500 gives a diff of -1500 and returns -1. If a
     * getSendTime call throws, any value not yet read stays 0, so a failure on the first message
     * makes the pair compare equal.
     */
    private static Comparator<ImMessage> comp = new Comparator<ImMessage>() {
        public int compare(ImMessage b1, ImMessage b2)  {
            long sTime = 0;
            long eTime = 0;
            try{
                sTime = b1.getSendTime();
                eTime = b2.getSendTime();
            }catch (Exception e){
                e.printStackTrace();
            }

            long diff = sTime - eTime;
            return diff == 0 ? 0 : (diff < 0 ? -1 : 1);
        }
    };

    public DynamicListPanel(DynManageContainer container, View rootView) {
        this.container = container;
        this.rootView = rootView;
        init();
    }

    /**
     * Rebinds to a new container and root view by rerunning init, which builds a new adapter and
     * starts another refresh; items keeps its contents until a page-1 response clears it.
     */
    public void update(DynManageContainer container, View rootView) {
        this.container = container;
        this.rootView = rootView;
        init();
    }

    /********************** 初始化 **********************/

    private void init() {


        //自定义下拉刷新
        refresh_layout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page=1 ;
                getDatas();
            }

            @Override
            public void onPullUpToRefresh() {
                // The page is advanced before the request; a failed load rolls it back, so
                // retrying loads that page again.
                page++;
                getDatas();
            }
        });

        messageListView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(container.activity);
        messageListView.setLayoutManager(layoutManager);
        messageListView.requestDisallowInterceptTouchEvent(true);




        messageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int mScrollThreshold;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

        });

        adapter = new DynamicAdapter(messageListView, items, container);
        messageListView.setAdapter(adapter);

        // Every touch event, including each move, posts the same string event on the default
        // EventBus. Returning false lets the RecyclerView go on handling the touch and scroll
        // normally.
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EventBus.getDefault().post("隐藏输入框");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        break;

                }
                return false;
            }
        });
        ((SimpleItemAnimator) messageListView.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations turned off and a change duration of zero, per-item change
        // notifications redraw rows in place instead of cross-fading.
        messageListView.getItemAnimator().setChangeDuration(0);

        // Called last, once the refresh listener and the adapter are set up.
        refresh_layout.autoRefresh();
    }



    /**
     * Notifies only position 0, and does nothing if no adapter exists.
     */
    public void notifyData() {
        if (adapter != null) {
            adapter.notifyDataItemChanged(0);
        }
    }

    private void getDatas() {
        Log.i("wgd_group", "getDatas: ========01==========" + ToolsUtils.getMyUserId());
        Log.i("wgd_group", "getDatas: ========02==========" + container.moduleId);
        PGService.getInstance().getGroupFeed(ToolsUtils.getMyUserId(), (page + ""), container.moduleId).subscribe(new AbsAPICallback<JPdataListBean<DynamicBean>>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Undoes the increment made by a pull-up: a failed load of page 3 leaves page at
                // 2, and page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                refresh_layout.stopLoading();
            }

            @Override
            public void onNext(JPdataListBean<DynamicBean> messageInfo) {

                if (page == 1) {
                    items.clear();
                }
                // An empty page disables pull-up, so no further page is requested until a later
                // response has items.
                if (messageInfo.getList().size() < 1) {
                    refresh_layout.setPullUpEnable(false);
                } else {
                    refresh_layout.setPullUpEnable(true);
                }
                items.addAll(messageInfo.getList());
                refresh_layout.stopLoading();

                // RecyclerView throws if it is notified while computing a layout, so the
                // notification is posted to run after the current pass.
                if (messageListView.isComputingLayout()) {
                    messageListView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    public void refreshMessageList() {
        specialUpdate();
    }

    /**
     * ***************************** 界面刷新 ********************************
     */
    private void specialUpdate() {
        // Posts the notification to the UI thread. An exception raised while scheduling it, such
        // as one from a null activity, is printed and not rethrown.
        try {
            container.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新界面
     */
    public void getAndRefreshMessageList() {
        // Clears and resets page before fetching, so the first page is loaded again.
        page = 1;
        items.clear();
        getDatas();
    }

    // 滚动到底部
    public void scrollToBottom() {
        doScrollToBottom();
    }

    private void doScrollToBottom() {
        // The target position comes from the adapter's getBottomDataPosition.
        messageListView.scrollToPosition(adapter.getBottomDataPosition());
    }

    /**
     * Sorts the list in place with comp; an empty list returns early.
     */
    private void sortMessages(List<ImMessage> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, comp);
    }

    /**
     * 刷新单条消息
     */
    public void refreshViewHolderByIndex(final int index) {
        container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Negative indexes are ignored, and exceptions from the adapter are printed and
                // swallowed.
                if (index < 0) {
                    return;
                }
                try{
                    adapter.notifyDataItemChanged(index);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 外部接口
     */
    public RecyclerView getMessageListView() {
        return messageListView;
    }

    /**
     * Returns the live list this panel fills, not a copy, so changes made through it are also what
     * getDatas clears and appends to.
     */
    public List<DynamicBean> getListItems() {
        return items;
    }

    public DynamicAdapter getDynamicAdapter() {
        return adapter;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
