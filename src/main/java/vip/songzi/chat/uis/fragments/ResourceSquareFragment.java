/*
 * Shows one category of resource-square entries in a paged list with pull-to-refresh and
 * load-more, and opens a tapped entry in MyWebViewManageActivity. newInstance puts the category id
 * and optional search filters into the arguments. init reads them, substitutes empty filters when
 * none were given and starts an automatic refresh. Every load goes through getData, which requests
 * page p over OkHttp and fills or extends the adapter back on the UI thread. The page counter p is
 * shared by refresh, load-more, the filter event and both callbacks, and it decides whether a
 * response replaces the list or is appended.
 */
package vip.songzi.chat.uis.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.EventMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yuyh.library.uis.fragments.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.entities.ResourceSquareSearchParamEntity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.adapters.ResourceSquareAdapter;

public class ResourceSquareFragment extends BaseFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    ResourceSquareAdapter resourceSquareAdapter;

    /**
     * 1-based page sent with each request; when it is 1 a response replaces the list, and higher
     * values append to it.
     */
    private int p = 1;
    private String catId;
    ResourceSquareSearchParamEntity resourceSquareSearchParamEntity;

    /**
     * Both values travel in the arguments Bundle, which is restored when the fragment is
     * re-created; the filter entity goes in through putSerializable.
     */
    public static ResourceSquareFragment newInstance(String type, ResourceSquareSearchParamEntity resourceSquareSearchParamEntity) {
        Bundle args = new Bundle();
        args.putString("catId", type);
        args.putSerializable("resourceSquareSearchParamEntity", resourceSquareSearchParamEntity);
        ResourceSquareFragment fragment = new ResourceSquareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_resource_square;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mRoot);
        EventBus.getDefault().register(this);
        catId = getArguments().getString("catId");
        resourceSquareSearchParamEntity = (ResourceSquareSearchParamEntity) getArguments().getSerializable("resourceSquareSearchParamEntity");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        resourceSquareAdapter = new ResourceSquareAdapter(new ArrayList<>(), getActivity());
        resourceSquareAdapter.bindToRecyclerView(recyclerView);
        resourceSquareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyWebViewManageActivity.start(getActivity(), resourceSquareAdapter.getData().get(position));
            }
        });
        // With a null filter set replaced by seven empty strings, getData's null guard only stops
        // a request when a later event supplies a null message.
        if (resourceSquareSearchParamEntity == null) {
            resourceSquareSearchParamEntity = new ResourceSquareSearchParamEntity("", "", "", "", "", "", "");
        }
        smartRefreshLayout
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // Refresh restarts at page 1 and clears the no-more-data state that an
                        // empty page left behind.
                        p = 1;
                        smartRefreshLayout.resetNoMoreData();
                        getData();
                    }
                })
                .setOnLoadmoreListener(new OnLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshlayout) {
                        // The page number goes up before the request; a failed page is rolled
                        // back.
                        p++;
                        getData();
                    }
                })
                .autoRefresh(200);
    }

    private void getData() {
        if (resourceSquareSearchParamEntity == null) {
            return;
        }
        // Sends the current filters, the category id and page p. OkHttp delivers Callback results
        // off the main thread, hence the runOnUiThread hops below.
        ApiService.getInstance().getResourceSquareResource(CurrentUserUtils.userId(), resourceSquareSearchParamEntity.getSearch(), catId, resourceSquareSearchParamEntity.getBlood(), resourceSquareSearchParamEntity.getEdu()
                , resourceSquareSearchParamEntity.getMin_height(), resourceSquareSearchParamEntity.getMax_height(), resourceSquareSearchParamEntity.getIs_see(), resourceSquareSearchParamEntity.getNative_place(), p, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getActivity is null once the fragment is detached; the result is then dropped
                // without touching any views.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only load-more pages are stepped back. For example, if page 3 fails, p
                        // goes from 3 to 2, so the next load-more asks for page 3 again; a failed
                        // page 1 stays at 1.
                        if (p > 1) {
                            p--;
                        }
                        showToast("获取资源失败");
                        resourceSquareAdapter.loadMoreEnd();
                        hideAll();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, before the activity check, and the string
                // is captured for the UI-thread runnable.
                final String resStr = response.body().string();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideAll();
                        // Only an HTTP success with a non-empty body is parsed; anything else
                        // simply ends load-more with no more data.
                        if (response != null && response.isSuccessful() && !TextUtils.isEmpty(resStr)) {
                            ResourceSquareFragmentEntity data = JSON.parseObject(resStr, ResourceSquareFragmentEntity.class);
                            // A page counts as data only when code is the string "1" and the list
                            // holds at least one item.
                            if (data != null && "1".equals(data.getCode()) && data.getData() != null
                                    && data.getData().getList() != null && data.getData().getList().size() > 0) {
                                // For example, a refresh that returns 10 items shows 10, and a
                                // following load-more of 10 more makes 20.
                                if (p == 1) {
                                    resourceSquareAdapter.setNewData(data.getData().getList());
                                } else {
                                    resourceSquareAdapter.addData(data.getData().getList());
                                }
                            } else {
                                // An empty page 1 clears the list, while on later pages the items
                                // already loaded stay. Either way load-more is marked finished
                                // until a refresh or a filter event resets it.
                                if (p == 1) {
                                    resourceSquareAdapter.setNewData(new ArrayList<>());
                                }
                                smartRefreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            smartRefreshLayout.finishLoadmoreWithNoMoreData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops the progress indicator and both refresh animations; every response and failure path
     * calls it.
     */
    private void hideAll() {
        hideProgress();
        smartRefreshLayout.finishRefresh().finishLoadmore();
    }

    /**
     * Event type 60001 brings new filters. Paging restarts from 1 and the no-more-data flag is
     * reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        if (event.getEventType() == 60001) {
            p = 1;
            smartRefreshLayout.resetNoMoreData();
            // A 60001 event must carry a ResourceSquareSearchParamEntity for this cast. The reload
            // then runs directly, without the pull-to-refresh animation.
            resourceSquareSearchParamEntity = (ResourceSquareSearchParamEntity) event.getMessage();
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in init, so filter events stop reaching the
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
