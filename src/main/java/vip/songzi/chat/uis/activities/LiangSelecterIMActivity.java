/*
 * Shows the numbers the server offers for one chosen category and sends a tapped entry either to
 * payment or to registration. The static start packs the session id, the category item and a mode
 * flag into the intent, and initViews reads them back before the first request. The datas list is
 * shared with the adapter, so inidata refills that same list and then notifies the adapter. The ok
 * button reloads the list, and event 9013 closes the screen.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.LiangSortItem;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.LiangIMAdapter;
import vip.songzi.chat.uis.beans.GetVipNumBean;
import vip.songzi.chat.utils.ToolsUtils;

public class LiangSelecterIMActivity extends BaseSwipeBackActivity {

    private LiangIMAdapter mAdapter;
    /**
     * The adapter keeps this same list object, so it is only ever cleared and refilled in place;
     * assigning a new list here would leave the adapter showing stale rows.
     */
    private List<GetVipNumBean.ListBean> datas = new ArrayList<>();
    RecyclerView recycler_view;
    private PGService pgservice;
    ImageView preVBack;
    TextView ok;
    private String sessionid = "";
    /**
     * When this is 1, a tapped number goes to the pay screen for the logged-in user. Any other
     * value, including the default 0, goes to the registration screen.
     */
    private int type=0;
    private LiangSortItem.ListBean liangSortItem;
    /**
     * The category item is read back in initViews with getSerializableExtra, so it has to travel
     * through the intent as a Serializable.
     */
    public static void start(Activity activity, String sessionid,LiangSortItem.ListBean liangSortItem,int type) {
        Intent intent = new Intent(activity, LiangSelecterIMActivity.class);
        intent.putExtra("sessionid", sessionid);
        intent.putExtra("liangSortItem", liangSortItem);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_im);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pgservice = PGService.getInstance();
        // If the extra is missing, this falls back to 0, so the tap goes to the registration
        // branch.
        type=getIntent().getIntExtra("type",0);
        sessionid = getIntent().getStringExtra("sessionid");
        liangSortItem= (LiangSortItem.ListBean) getIntent().getSerializableExtra("liangSortItem");
        ok.setText(getResources().getString(R.string.update_one));
        ok.setVisibility(View.VISIBLE);
        // The adapter is attached before any data arrives, so the list starts empty and fills when
        // inidata's response comes back.
        mAdapter = new LiangIMAdapter(this, datas);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnBuyClickLisener(new LiangIMAdapter.OnBuyClickLisener() {
            @Override
            public void OnBuy(int position) {
                if(1==type){
                    // The position comes from the adapter, and it indexes the same datas list the
                    // adapter renders.
                    GetVipNumBean.ListBean listBean=datas.get(position);
                    LiangSelecterPayTypeActivity.start(LiangSelecterIMActivity.this,1, ToolsUtils.getMyUserId(),listBean.getPrice(),listBean.getNum());
                }else {
                    LiangIMRegisterActivity.start(LiangSelecterIMActivity.this, sessionid,datas.get(position));
                }
            }
        });
        // Nothing is shown until this first request returns.
        inidata();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ok) {
          // initViews relabels ok as an update button, and pressing it repeats the same request.
          inidata();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_liang_selecter_im;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer event) {
        switch (event) {
            // 9013 is posted by the pay screen once the number check succeeds, so this list closes
            // along with the rest of the purchase flow.
            case 9013://购买靓号完成
                finish();
                break;

        }
    }

    private void inidata(){
        showProgress(getResources().getString(R.string.now_down));
        // With no category item, an empty type name is sent instead of dereferencing null.
        pgservice.getVipNumber(sessionid,liangSortItem==null?"":liangSortItem.getTypeName()).subscribe(new AbsAPICallback<GetVipNumBean>() {
            @Override
            protected void onResultError(ApiException e) {
                showToast(LiangSelecterIMActivity.this.getResources().getString(R.string.get_data_fail));
                hideProgress();
            }

            @Override
            public void onNext(GetVipNumBean bean) {
                if(bean!=null){
                    // An empty result leaves the previously shown numbers in place rather than
                    // clearing the list.
                    if(bean.getNumbers().size()>0){
                        datas.clear();
                        datas.addAll(bean.getNumbers());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The progress dialog is hidden on both paths: after a response and in
                // onResultError.
                hideProgress();
            }
        });

    }
}
