/*
 * Shows the users found for a roaming point in a pull-to-refresh RecyclerView. The first page
 * arrives in the start Intent; pull-down reloads page 0 and pull-up asks findNearby for the next
 * page at the same point and appends it. The right button picks a sex filter and reloads from page
 * 0, and tapping a row opens FriendDetailActivity for that user.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.GlobalRomingUserAdapter;
import vip.songzi.chat.uis.beans.GlobalRoamingBeans;
import vip.songzi.chat.uis.beans.GlobalRoamingUserBean;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ToolsUtils;

public class GlobalRoamingUserListActivity extends BaseSwipeBackActivity {


    PullToRefreshLayout plContent;
    RecyclerView lv_content;
    ImageView right;
    GlobalRoamingBeans globalRoamingBeans;
    /**
     * Backing list shared with mAdapter, so each change here is followed by a notify call.
     */
    List<GlobalRoamingUserBean> list;
    PGService mPgService;
    private GlobalRomingUserAdapter mAdapter;
    /**
     * Own position for the adapter; longitude and latitude hold the searched point used for every
     * later page.
     */
    private double mylongitude = 0.0;
    private double mylatitude = 0.0;
    private double longitude = 0.0;
    private double latitude = 0.0;
    /**
     * Extra keys must match those read in initViews; the result is read back with
     * getSerializableExtra.
     */
    public static void start(Activity context, GlobalRoamingBeans uras  , double mylongitude ,  double mylatitude ,  double longitude ,  double latitude ) {
        Intent starter = new Intent(context, GlobalRoamingUserListActivity.class);
        starter.putExtra("globalRoamingBeans",uras);
        starter.putExtra("mylongitude",mylongitude);
        starter.putExtra("mylatitude",mylatitude);
        starter.putExtra("longitude",longitude);
        starter.putExtra("latitude",latitude);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_global_roaming_userlist;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.near_person);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        right.setBackgroundResource(R.mipmap.more_max);
        right.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        // Missing extras fall back to null and 0.0; a null result or list leaves the list empty.
        globalRoamingBeans = (GlobalRoamingBeans) getIntent().getSerializableExtra("globalRoamingBeans");
        mylongitude = getIntent().getDoubleExtra("mylongitude", 0.0);
        mylatitude = getIntent().getDoubleExtra("mylatitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        if (globalRoamingBeans != null){
            if (globalRoamingBeans.getList() != null){
                list.addAll(globalRoamingBeans.getList());
            }
        }

        plContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                //下拉刷新
                pageNo = 0;
                qqmy();
            }

            @Override
            public void onPullUpToRefresh() {
                //上拉加载更多
                pageNo ++;
                qqmy();
            }
        });

        // 设置Adapter
        lv_content.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter receives the own position once, at creation.
        mAdapter = new GlobalRomingUserAdapter(this, list,mylongitude ,  mylatitude );
        lv_content.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new GlobalRomingUserAdapter.OnClickListener() {
            @Override
            public void OnClick(GlobalRoamingUserBean globalRoamingUserBean, int position) {
                Intent intent = new Intent(GlobalRoamingUserListActivity.this, FriendDetailActivity.class);
                intent.putExtra("type", 0);
                // The user id is a string parsed to long, so it must hold a decimal number.
                intent.putExtra("id", Long.parseLong(globalRoamingUserBean.getId()));
                startActivity(intent);
            }
        });
    }

    /**
     * Current page and filter, shared by the refresh listener, the filter dialog and onNext; an
     * empty sex means no filter.
     */
    int pageNo = 0;
    String sex = "";
    /**
     * 去加载
     */
    private void qqmy() {
        // Filters by the latitude and longitude passed in, as the first screen does.
        mPgService.findNearby(ToolsUtils.getMyUserId(),sex,""+longitude,""+latitude,""+pageNo).subscribe(new AbsAPICallback<GlobalRoamingBeans>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.get_data_fail));
                plContent.stopLoading();
            }

            @Override
            public void onNext(GlobalRoamingBeans globalRoamingBeans) {
                if (globalRoamingBeans != null){
                    // Page 0 replaces the list and re-enables pull-up, so a filter change or
                    // pull-down restarts paging.
                    if (pageNo == 0){
                        list.clear();
                        if (globalRoamingBeans.getList() != null && globalRoamingBeans.getList().size() > 0){
                            list.addAll(globalRoamingBeans.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                        plContent.setPullUpEnable(true);
                    } else {
                        // pageSize is compared as the last page number: with "3", the request for
                        // page 3 still appends its rows, but pull-up is then turned off.
                        if (pageNo >= Integer.parseInt(globalRoamingBeans.getPageSize())){
                            plContent.setPullUpEnable(false);
                        }
                        if (globalRoamingBeans.getList() != null &&  globalRoamingBeans.getList().size() >0){
                            // Inserts at the old end; with 20 rows and 10 new ones, positions 20
                            // to 29 are announced.
                            int itemCount = list.size();
                            list.addAll(globalRoamingBeans.getList());
                            mAdapter.notifyItemRangeInserted(itemCount,globalRoamingBeans.getList().size());
                        }else {
                            // An empty page ends paging and tells the user everything is loaded.
                            plContent.setPullUpEnable(false);
                            showToast(getResources().getString(R.string.get_data_all));
                        }
                    }
                    // Reached only for non-null results; on null the spinner keeps
                    // showing.
                    plContent.stopLoading();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right:
                MyDialog.ShowDialog(this, "", new String[]{getResources().getString(R.string.women_look), getResources().getString(R.string.man_look), getResources().getString(R.string.all_look)}, new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String confirm) {
                        // The choice is matched by its label text; sex becomes the women or man
                        // string, or empty for all, and paging restarts from page 0.
                        if (getResources().getString(R.string.women_look).equals(confirm)) {
                            sex = getResources().getString(R.string.women);
                        } else if (getResources().getString(R.string.man_look).equals(confirm)) {
                            sex = getResources().getString(R.string.man);
                        } else if (getResources().getString(R.string.all_look).equals(confirm)) {
                            sex = "";
                        }
                        pageNo = 0;
                        qqmy();
                    }
                }).show();
                break;
        }
    }
}
