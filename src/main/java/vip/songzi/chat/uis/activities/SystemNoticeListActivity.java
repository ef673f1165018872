package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.SystemNoticeAdapter;
import vip.songzi.chat.uis.beans.SystemNoticeListBean;
import vip.songzi.chat.uis.beans.SystemNoticeListData;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Paged list of official notices loaded from the server; on leaving, it resets the matching
 * message's unread count.
 */
public class SystemNoticeListActivity extends BaseSwipeBackActivity {

    PullToRefreshLayout pull_refresh;

    RecyclerView recycler_view;

    SystemNoticeAdapter systemNoticeAdapter;

    /**
     * 1-based page; page 1 clears the list before adding.
     */
    private int page = 1;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SystemNoticeListActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_system_notice_list;
    }

    public void getLocalData() {

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.official_notice);
    }

    List<SystemNoticeListBean> datas = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        systemNoticeAdapter = new SystemNoticeAdapter(this, datas);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(systemNoticeAdapter);
        pull_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getSystemNotice();
            }

            @Override
            public void onPullUpToRefresh() {
                // The page moves forward even if the request later fails or returns nothing.
                page++;
                getSystemNotice();
            }
        });
        pull_refresh.autoRefresh();
    }

    public void getSystemNotice() {
        PGService.getInstance().getSystemNotice(ToolsUtils.getMyUserId(), "" + page).subscribe(new AbsAPICallback<SystemNoticeListData>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(SystemNoticeListData bean) {
                // An empty or null page leaves the list unchanged but still stops the loading
                // indicator.
                if (null != bean && null != bean.getList() && bean.getList().size() > 0) {
                    if (1 == page) {
                        datas.clear();
                    }
                    datas.addAll(bean.getList());
                    systemNoticeAdapter.notifyDataSetChanged();
                }
                pull_refresh.stopLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the unread reset starts while the activity is still
        // valid.
        clearMessage();
        super.onDestroy();
    }

    /**
     * 将此类消息变为已读
     */
    private void clearMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Query on a background thread to keep database work off the main thread; type 169
                // selects this notice message.
                List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "fromid=? and uniqueness=? and type=? ", ToolsUtils.getMyUserId(), "______", "" + 169);
                if (list.size() > 0) {
                    MessageEntivity MessageEntity = list.get(0);
                    MessageEntity.setMessageNum(0L);
                    MessageEntivity.save(MessageEntity);
                }
                // Posts 1003 even when no row matched, so listeners refresh their counts anyway.
                EventBus.getDefault().post(1003);
            }
        }).start();
    }

}
