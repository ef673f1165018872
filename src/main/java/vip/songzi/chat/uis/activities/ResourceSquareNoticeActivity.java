/*
 * Shows a paged list of resource-square notices with pull-to-refresh and load-more, and opens a
 * tapped notice in a web view screen. The refresh and load-more listeners set the page counter p
 * and call getData, which asks ApiService for that page. The callback runs off the UI thread and
 * posts each view change and each change to p back to the UI thread. Page one replaces the
 * adapter's data and later pages are appended. A failed request, an unsuccessful response or an
 * empty body steps p back one, so the same page is asked for again.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareNoticeEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.uis.adapters.ResourceSquareNoticeAdapter;
import vip.songzi.chat.utils.ToastUtil;

public class ResourceSquareNoticeActivity extends SimBaseActivity {

    /**
     * Page number last requested, starting at 1; changed only on the UI thread, by the listeners
     * and by the runnables that getData posts.
     */
    int p = 1;

    SmartRefreshLayout smartRefreshLayout;

    TextView pre_tv_title;

    RecyclerView recyclerView;

    ResourceSquareNoticeAdapter resourceSquareNoticeAdapter;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ResourceSquareNoticeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_resource_square_notice;
    }

    @Override
    public void initView() {
        // Fills the view fields below, which are null until this call, so it has to come before
        // any use of them.
        ButterKnife.bind(this);

        pre_tv_title.setText("\u901A\u77E5\u5217\u8868");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; the first page arrives through setNewData in getData.
        resourceSquareNoticeAdapter = new ResourceSquareNoticeAdapter(new ArrayList<ResourceSquareNoticeEntity.DataEntity.ListEntity>());
        resourceSquareNoticeAdapter.bindToRecyclerView(recyclerView);
        resourceSquareNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the notice at the tapped position from the adapter's current data, passing
                // its id inside the page address and its title to the web view screen.
                MyWebViewManageActivity.start(ResourceSquareNoticeActivity.this, 9, "http://203.0.113.10:8080/wmsMobile//resource/info?noticeId=" + resourceSquareNoticeAdapter.getData().get(position).getNoticeId(), resourceSquareNoticeAdapter.getData().get(position).getTitle());
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // Needs the fields bound in initView. The autoRefresh at the end fires onRefresh, so the
        // first page loads as soon as the screen opens.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears any earlier no-more-data state and restarts from page 1; e.g. after three
                // pages p goes from 3 back to 1, and the list is replaced rather than appended.
                smartRefreshLayout.resetNoMoreData();
                p = 1;
                getData();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request; a failed request or unusable reply moves it back, so
                // the next load-more asks for the same page again.
                p++;
                getData();
            }
        }).autoRefresh();
    }

    private void getData() {

        ApiService.getInstance().getResourceSquareNotice(p, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideAll();
                        // Never steps below page 1; e.g. a failed load of page 4 sets p back to 3,
                        // while a failed refresh leaves p at 1.
                        if (p > 1) {
                            p--;
                        }
                        ToastUtil.showtoast(ResourceSquareNoticeActivity.this, "\u83B7\u53D6\u6570\u636E\u5931\u8D25");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    // Posted to the UI thread before the body is read, and also for responses
                    // that are not successful, which move the page counter back.
                    final boolean ok = response != null && response.isSuccessful();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideAll();
                            if (!ok && p > 1) {
                                p--;
                            }
                        }
                    });
                    // The body is read here, off the UI thread; only the finished string is handed
                    // to the UI-thread runnable.
                    if (ok) {
                        final String result = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(result)) {
                                    ResourceSquareNoticeEntity resourceSquareNoticeEntity = JSON.parseObject(result, ResourceSquareNoticeEntity.class);
                                    // A reply counts as data only when its code is "1" and its
                                    // list is non-empty. Otherwise load-more is marked finished
                                    // with no more data, and p is left as it is.
                                    if (resourceSquareNoticeEntity != null && "1".equals(resourceSquareNoticeEntity.getCode()) && resourceSquareNoticeEntity.getData() != null && resourceSquareNoticeEntity.getData().getList() != null && resourceSquareNoticeEntity.getData().getList().size() > 0) {
                                        if (p == 1) {
                                            resourceSquareNoticeAdapter.setNewData(resourceSquareNoticeEntity.getData().getList());
                                        } else {
                                            resourceSquareNoticeAdapter.addData(resourceSquareNoticeEntity.getData().getList());
                                        }
                                    } else {
                                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                                    }
                                } else {
                                    // An empty body is treated like a failure for the counter, and
                                    // load-more is also switched off until the next refresh resets
                                    // it.
                                    if (p > 1) {
                                        p--;
                                    }
                                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                                }
                            }
                        });
                    }

                } catch (IOException e) {
                    // An IOException while reading the body steps p back and stops further
                    // load-more until a refresh resets it; hideAll was already posted above.
                    e.printStackTrace();
                    // Posted with runOnUiThread like the other view updates.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (p > 1) {
                                p--;
                            }
                            smartRefreshLayout.finishLoadmoreWithNoMoreData();
                        }
                    });
                }

            }
        });


    }

    /**
     * Stops the progress display and both the refresh and load-more animations; each callback path
     * posts it, so the spinners stop whatever the outcome.
     */
    private void hideAll() {
        hideProgress();
        smartRefreshLayout.finishRefresh().finishLoadmore();
    }
}
