/*
 * Shows a paged list from a remote endpoint in a RecyclerView, requesting 20 items at a time, with
 * pull-down refresh and pull-up load-more. Each refresh listener sets the shared page counter and
 * calls getXiaohua. getXiaohua posts the request on a new thread, parses it with Gson into
 * ShowApiBaseBean, and updates datas on the UI thread. Page 1 replaces the list and later pages
 * append to it. The reported current and total page counts decide whether pull-up stays enabled.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.show.api.ShowApiRequest;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.ShowApiXiaoHuaAdapter;
import vip.songzi.chat.uis.beans.SAxiaohuaBean;
import vip.songzi.chat.uis.beans.ShowApiBaseBean;

public class ShowApiXiaoHuaActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pull_refresh)
    PullToRefreshLayout pull_refresh;
    /**
     * Holds the page to request; pull-down resets it to 1 and pull-up increments it before
     * loading. The worker thread reads it to build the request, and the UI thread reads it again
     * to decide whether to clear the list.
     */
    int page = 1;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private ShowApiXiaoHuaAdapter mShowApiXiaoHuaAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_showapi_xiaohua_;
    }

    @Override
    protected String getTitleText() {
        return "笑话大全";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mShowApiXiaoHuaAdapter = new ShowApiXiaoHuaAdapter(this, datas);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mShowApiXiaoHuaAdapter);

        pull_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Starting again at page 1 makes the response handler clear datas before adding
                // rows.
                page = 1;
                getXiaohua();
            }

            @Override
            public void onPullUpToRefresh() {
                // The counter advances before the request is sent. For example, after page 2 is
                // shown, a pull-up asks for page 3 and its rows are appended.
                page++;
                getXiaohua();
            }
        });

        // getXiaohua is not called directly here, so the first fetch is started through the
        // refresh layout.
        pull_refresh.autoRefresh();

    }


    private List<SAxiaohuaBean> datas = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShowApiXiaoHuaActivity.class));
    }

    public void getXiaohua() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ShowApiRequest sr = new ShowApiRequest("http://route.showapi.com/341-1", "YOUR_APP_ID", "YOUR_APP_SECRET");
                // The page number is converted to text as it reads at this moment on the worker
                // thread.
                sr.addTextPara("page", page + "");
                sr.addTextPara("maxResult", "20");

                String re_string = sr.post();
                try {
                    final ShowApiBaseBean bjb = new Gson().fromJson(re_string, ShowApiBaseBean.class);

                    if (bjb != null) {
                        if (bjb.getShowapi_res_code() == 0) {
                            try {
                                ShowApiXiaoHuaActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bjb.getShowapi_res_body() != null) {
                                            // ret_code is compared as a string here, so a null
                                            // value simply fails the check and the list is left
                                            // unchanged.
                                            if ("0".equals(bjb.getShowapi_res_body().getRet_code())) {
                                                try {
                                                    // Both page counts arrive as strings. If either is
                                                    // null or not a number, parseInt throws, the catch
                                                    // prints the trace, and pull-up keeps its earlier
                                                    // state. Example: currentPage "3" of allPages "3"
                                                    // disables pull-up, while "2" of "3" enables it.
                                                    int max_page = Integer.parseInt(bjb.getShowapi_res_body().getAllPages());
                                                    int cur_page = Integer.parseInt(bjb.getShowapi_res_body().getCurrentPage());
                                                    if (cur_page >= max_page) {
                                                        pull_refresh.setPullUpEnable(false);
                                                    } else {
                                                        pull_refresh.setPullUpEnable(true);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // page is read here on the UI thread; after a
                                                // pull-down it is 1, so the results replace the list
                                                // instead of extending it.
                                                if (page == 1) {
                                                    datas.clear();
                                                }
                                                if (bjb.getShowapi_res_body().getContentlist() != null) {
                                                    if (bjb.getShowapi_res_body().getContentlist().size() > 0) {
                                                        datas.addAll(bjb.getShowapi_res_body().getContentlist());
                                                    }
                                                }
                                                mShowApiXiaoHuaAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Ends either the refresh or the load-more animation once
                                        // an outer-success response has been handled.
                                        pull_refresh.stopLoading();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse or other failure the loading indicator is still stopped,
                    // switching to the UI thread to touch the view.
                    ShowApiXiaoHuaActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pull_refresh.stopLoading();
                        }
                    });
                }

            }

        }).start();
    }
}
