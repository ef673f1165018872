/*
 * Shows one list, fetched once from a remote endpoint with ShowApiRequest, in a vertical
 * RecyclerView with pull-to-refresh turned off in both directions. initViews connects the adapter
 * to the shared datas list and calls getXiaohua. getXiaohua posts the request on a new background
 * thread, parses the JSON with Gson into SAlishiBaseBean, and switches to the UI thread to replace
 * datas and notify the adapter. The outer and inner result codes decide whether the list is
 * touched at all.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.gson.Gson;
import com.show.api.ShowApiRequest;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.ShowApiLiShiAdapter;
import vip.songzi.chat.uis.beans.SAlishiBaseBean;
import vip.songzi.chat.uis.beans.SAlishiContentBean;

public class ShowApiLishiActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pull_refresh)
    PullToRefreshLayout pull_refresh;
    int page = 1;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private ShowApiLiShiAdapter mShowApiXiaoHuaAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_showapi_xiaohua_;
    }

    @Override
    protected String getTitleText() {
        return "历史上的今天";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The adapter holds this same datas instance, so later clear and addAll calls show up
        // after notifyDataSetChanged. datas is initialised at construction, before initViews runs.
        mShowApiXiaoHuaAdapter = new ShowApiLiShiAdapter(this, datas);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mShowApiXiaoHuaAdapter);
        // With both pull directions disabled, the call below is the only load this screen makes.
        pull_refresh.setPullDownEnable(false);
        pull_refresh.setPullUpEnable(false);
        getXiaohua();

    }


    private List<SAlishiContentBean> datas = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShowApiLishiActivity.class));
    }

    public void getXiaohua() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker thread; post returns the response body as a string.
                final ShowApiRequest sr = new ShowApiRequest("http://route.showapi.com/119-42", "YOUR_APP_ID", "YOUR_APP_SECRET");

                String re_string = sr.post();
                Log.i("-----", "run: =====历史上的今天=======" + re_string);
                try {
                    // If the body is not valid JSON, Gson throws, the outer catch prints the
                    // trace, and the list stays as it was.
                    final SAlishiBaseBean bjb = new Gson().fromJson(re_string, SAlishiBaseBean.class);

                    if (bjb != null) {
                        // A non-zero outer code skips the UI update entirely.
                        if (bjb.getShowapi_res_code() == 0) {
                            try {
                                Activity activity = ShowApiLishiActivity.this;
                                // datas and the adapter are changed only inside this UI-thread
                                // runnable, so the worker thread never touches the list.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bjb.getShowapi_res_body() != null) {
                                            if (bjb.getShowapi_res_body().getRet_code() == 0) {
                                                // The list is cleared only when the inner ret_code
                                                // is 0. A failing inner result keeps the previous
                                                // rows, and a null or empty list leaves the
                                                // RecyclerView empty.
                                                datas.clear();
                                                if (bjb.getShowapi_res_body().getList() != null) {
                                                    if (bjb.getShowapi_res_body().getList().size() > 0) {
                                                        datas.addAll(bjb.getShowapi_res_body().getList());
                                                    }
                                                }
                                                mShowApiXiaoHuaAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Runs whatever the inner result, ending any loading
                                        // indicator once a response with outer code 0 has been
                                        // handled.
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
                }

            }

        }).start();
    }
}
