/*
 * Lists the user's appointment records page by page from the server, with pull-to-refresh and
 * load-more, and lets a pending record be cancelled. initData attaches the listeners and calls
 * autoRefresh, which runs onRefresh: it resets the page p to 1 and calls getData. getData asks
 * bookGetList for page p, then on the UI thread either replaces the rows (page 1) or appends them.
 * A cancel tap on a record with status "0" opens a confirm dialog; confirming calls
 * cancelSubscribe, and a successful cancel triggers autoRefresh again so the list reloads from
 * page 1. The page counter, dialog and chosen row are held in fields shared by these callbacks.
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
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.SubscribeRecordEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.uis.adapters.SubscribeRecordAdapter;

public class SubscribeRecordActivity extends SimBaseActivity {

    TextView pre_tv_title;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    TextView ok;

    SubscribeRecordAdapter subscribeRecordAdapter;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SubscribeRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_subscribe_record;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        pre_tv_title.setText("预约记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        subscribeRecordAdapter  = new SubscribeRecordAdapter(new ArrayList<>());
        subscribeRecordAdapter.bindToRecyclerView(recyclerView);
        subscribeRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        subscribeRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the tv_cancel child are handled, and only records whose status is
                // "0" get the dialog; taps on records with other statuses do nothing.
                if(view.getId()==R.id.tv_cancel){
                    // The row is saved in a field because the dialog and its listener are built
                    // only once; the listener reads cancelPosition when the user confirms, not the
                    // position from when the dialog was created.
                    cancelPosition  =position;
                    if("0".equals(subscribeRecordAdapter.getData().get(position).getStatus())){
                        // The dialog is built on the first cancel tap and reused for all later
                        // ones.
                        if(cancelDialog==null){
                            cancelDialog = DialogUtil.createDialogWithButton(getActivity(), "提示", "确定取消预约吗?", "确定", "取消", new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    cancelDialog.dismiss();
                                    cancelSubscribe(subscribeRecordAdapter.getData().get(cancelPosition).getId());
                                }

                                @Override
                                public void onNegtiveClick() {
                                    cancelDialog.dismiss();
                                }
                            });
                        }
                        cancelDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state set by an earlier empty page, so load-more works
                // again after a refresh.
                smartRefreshLayout.resetNoMoreData();
                p=1;
                getData();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // p is raised before the request and rolled back if the request fails.
                p++;
                getData();
            }
        }).autoRefresh();
    }

    @Override
    public void setListener() {

    }

    /**
     * Current 1-based page number, shared by the refresh and load-more listeners and by getData's
     * callbacks. For example, after two load-mores p is 3; a network failure on that request sets
     * it back to 2.
     */
    int p = 1;

    private void getData() {
        ApiService.getInstance().bookGetList(p, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The check keeps p at 1 or above, so a failed refresh leaves it at page 1.
                if (p > 1) {
                    p--;
                }
                hideAll();
                ToastTool.showShortToast("网络请求失败,请重试");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The refresh and load-more indicators are stopped first, so they end whether the
                // body turns out usable or not.
                hideAll();
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    if(!TextUtils.isEmpty(res)){
                        SubscribeRecordEntity entity = JSON.parseObject(res,SubscribeRecordEntity.class);
                        if (entity != null) {
                            // Adapter and refresh-layout changes are posted to the UI thread
                            // because OkHttp calls onResponse on a background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rows count as received only when code is "1" and data.list
                                    // exists and is not empty. For example, p=1 replaces the rows,
                                    // while p=3 appends them after pages 1 and 2.
                                    if("1".equals(entity.getCode())&&entity.getData()!=null&&entity.getData().getList()!=null&&!entity.getData().getList().isEmpty()){
                                        if(p==1){
                                            subscribeRecordAdapter.setNewData(entity.getData().getList());
                                        }else{
                                            subscribeRecordAdapter.addData(entity.getData().getList());
                                        }
                                    }else{
                                        // An error code or an empty page both end paging. On page
                                        // 1 the list is also cleared; on a later page, such as an
                                        // empty page 4, the rows already shown stay.
                                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                                        if(p==1){
                                            subscribeRecordAdapter.setNewData(new ArrayList<>());
                                        }
                                    }
                                }
                            });
                            // Returning here skips the fallback toast, which is shown only for a
                            // failed HTTP status, an empty body or a body that parses to null.
                            return;
                        }
                    }
                }
                ToastTool.showShortToast("网络请求失败,请重试");
            }
        });
    }

    /**
     * Created once in the cancel child-click handler and reused.
     */
    CommonDialog cancelDialog;
    /**
     * Adapter position of the record whose cancel button was tapped last; the dialog's confirm
     * handler reads it.
     */
    int cancelPosition;

    /**
     * 取消预约
     */
    private void cancelSubscribe(String id){
        // The progress dialog is closed through hideAll in both network callbacks.
        showProgress("提示","正在取消预约");
        ApiService.getInstance().bookCancel(id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideAll();
                ToastTool.showShortToast("网络连接失败,请重试");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideAll();
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    if(!TextUtils.isEmpty(res)){
                        JSONObject jsonObject = JSON.parseObject(res);
                        if (jsonObject != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server reports success with code 1. Otherwise the toast
                                    // shows data.info, or an empty string when data is absent.
                                    int code = jsonObject.getInteger("code");
                                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                    String msg = jsonObjectData!=null?jsonObjectData.getString("info"):"";
                                    if(code==1){
                                        ToastTool.showShortToast("预约取消成功!");
                                        // Scrolls to the top and then triggers a refresh;
                                        // onRefresh resets p to 1 and reloads, so the list shows
                                        // the record's updated status.
                                        recyclerView.scrollToPosition(0);
                                        smartRefreshLayout.autoRefresh();
                                    }else{
                                        ToastTool.showShortToast(msg);
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
                ToastTool.showShortToast("网络连接失败,请重试");
            }
        });
    }

    private void hideAll(){
        // Both indicators are finished whichever one was running, together with any progress
        // dialog, so one helper serves every network callback.
        smartRefreshLayout.finishLoadmore().finishRefresh();
        hideProgress();
    }

    /**
     * The view binding's debounced listener on pre_v_back calls this method.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back://返回
                onBackPressed();
                break;
        }
    }
}
