/*
 * Lists the current user's released resources in a paged, pull-to-refresh list, and lets each one
 * be edited or deleted from a long-press popup menu. Three option lists arrive as serializable
 * intent extras; here they are only passed on to the release, edit and recycle screens. getData
 * loads the page number held in page: page 1 replaces the adapter contents and later pages append
 * to them. Network callbacks switch to the UI thread before touching views. The release and edit
 * screens are started with request code 1001, and an OK result from them triggers a fresh refresh.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareEntity;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.adapters.ResourceSquareAdapter;

public class ResourceSquareManagerActivity extends SimBaseActivity {

    TextView pre_tv_title;
    TextView tv_release;
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Extra keys shared by startActivity, which writes the lists, and initData, which reads them
     * back.
     */
    public static final String INTENT_BLOODS = "INTENT_BLOODS";
    public static final String INTENT_EDUCATIONS = "INTENT_EDUCATIONS";
    public static final String INTENT_TYPES = "INTENT_TYPES";
    /**
     * A page index starting at 1 that getData sends; it is reset to 1 on refresh and after a
     * delete.
     */
    int page = 1;
    ResourceSquareAdapter resourceSquareAdapter;

    List<ResourceSquareEntity.BloodtypesEntity> bloods;
    List<ResourceSquareEntity.BloodtypesEntity> educations;
    List<ResourceSquareEntity.CateListEntity> types;

    /**
     * Created on the first long press and reused afterwards; menuData and menuAdapter are built
     * together with it.
     */
    PopupWindow popupWindow;
    MenuAdapter menuAdapter;
    List<MenuAdapter.MenuBean> menuData;

    /**
     * Each list is cast to Serializable, so its runtime class must implement it, as ArrayList
     * does; otherwise the cast throws ClassCastException.
     */
    public static void startActivity(Activity mActivity,
                                     List<ResourceSquareEntity.BloodtypesEntity> bloods,
                                     List<ResourceSquareEntity.BloodtypesEntity> educations,
                                     List<ResourceSquareEntity.CateListEntity> types
                                     ) {
        Intent intent = new Intent(mActivity, ResourceSquareManagerActivity.class);
        intent.putExtra(INTENT_BLOODS, (Serializable) bloods);
        intent.putExtra(INTENT_EDUCATIONS, (Serializable) educations);
        intent.putExtra(INTENT_TYPES, (Serializable) types);
        mActivity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_resource_square_manager;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        initTitleBar();

        // The adapter starts empty; the autoRefresh call in initData fills it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        resourceSquareAdapter = new ResourceSquareAdapter(new ArrayList<ResourceSquareFragmentEntity.DataEntity.ListEntity>(), this);
        resourceSquareAdapter.bindToRecyclerView(recyclerView);
        resourceSquareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A tap opens the web view screen with the entity at the tapped position in the
                // adapter's current data.
                MyWebViewManageActivity.start(ResourceSquareManagerActivity.this, resourceSquareAdapter.getData().get(position));
            }
        });
        resourceSquareAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // The menu ids come from initPopupMenu: 0 is edit and 1 is delete.
                showPopupMenu(view, true, new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int menuId) {
                        // Dismissed before acting, so the popup does not stay over the next screen
                        // or the progress dialog.
                        popupWindow.dismiss();
                        switch (menuId) {
                            case 0:
                                // Edit uses request code 1001, the same as release, so
                                // onActivityResult refreshes the list after either one.
                                ResourceSquareReleaseEditActivity.startActivity(getActivity(), 1001, bloods, educations, types, resourceSquareAdapter.getData().get(position));
                                break;
                            case 1:
                                deleteResource(resourceSquareAdapter.getData().get(position).getId());
                                break;
                        }
                    }
                });

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }

        });

    }


    /**
     * Calls resourceUpdateTrush with true and the resource id. On server code 1 it reloads the
     * list from page 1; on any other code it shows the server's info text.
     */
    private void deleteResource(String resourceId) {

        showProgress("提示", "正在请求网络");
        ApiService.getInstance().resourceUpdateTrush(true, resourceId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // These callbacks run on the OkHttp thread, so they post back with runOnUiThread as
                // getData does.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideAll();
                        ToastTool.showShortToast("网络连接失败,请重试!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the network thread, because reading it can block;
                // unsuccessful responses leave resStr null.
                final String resStr = response.isSuccessful() ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                hideAll();
                if (response.isSuccessful()) {
                    if (!TextUtils.isEmpty(resStr)) {
                        JSONObject jsonObject1 = JSON.parseObject(resStr);
                        if (jsonObject1 != null) {
                            // A code of 1 means success; for any other code the toast shows
                            // data.info, or an empty text when data is absent.
                            int code = jsonObject1.getInteger("code");
                            String info = "";
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                            if (jsonObject2 != null) {
                                info = jsonObject2.getString("info");
                            }
                            if (code == 1) {
                                ToastTool.showShortToast("删除成功");
                                // Going back to page 1 makes getData replace the list instead of
                                // appending to it, so the deleted row disappears.
                                page = 1;
                                showProgress("提示", "正在请求网络...");
                                getData();
                            } else {
                                ToastTool.showShortToast(info);
                            }
                            // Returning skips the generic failure toast below, which is reached
                            // only when the response is unsuccessful, empty or does not parse to
                            // an object.
                            return;
                        }
                    }
                }
                ToastTool.showShortToast("网络连接失败,请重试!");
                    }
                });
            }
        });

    }

    /**
     * Rebuilds the two-entry menu on every call, but creates and shows the window only when none
     * exists yet.
     */
    public void initPopupMenu(View anchorView, boolean isTopArrow, MenuAdapter.MenuClickListener clickListener) {

        menuData = new ArrayList<>();
        MenuAdapter.MenuBean menuBean = new MenuAdapter.MenuBean();
        menuBean.setMenuName("编辑");
        menuBean.setMenuId(0);
        menuData.add(menuBean);

        menuBean = new MenuAdapter.MenuBean();
        menuBean.setMenuName("删除");
        menuBean.setMenuId(1);
        menuData.add(menuBean);
        if (popupWindow == null) {
            // Caps the grid at 5 columns; with the 2 entries here, column is 2, so both appear on
            // one row.
            int column = menuData.size() < 5 ? menuData.size() : 5;
            final View contentView = LayoutInflater.from(this).inflate(R.layout.sim_popup_menu, null);
            menuAdapter = new MenuAdapter(this, R.layout.sim_popup_menu_item, menuData, clickListener);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.popup_menu_list);
            recyclerView.setAdapter(menuAdapter);
            recyclerView.setLayoutManager((new GridLayoutManager(this, column)));
            // This local shadows the field so the layout listener below captures this exact final
            // instance; it is stored in the field at the end.
            final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable, so the popup does not take key focus from the activity.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            // A one-shot layout listener: after the first layout pass it aligns the arrow with the
            // anchor, then removes itself.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                    @Override
                                                                                    public void onGlobalLayout() {
                                                                                        UITools.autoAdjustArrowPos(popupWindow, contentView, anchorView);
                                                                                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener
                                                                                                (this);
                                                                                    }
                                                                                });
            // calculatePopWindowPos returns x at index 0 and y at index 1, which are used as
            // offsets from the top-left corner because of START|TOP gravity.
            int[] location = UITools.calculatePopWindowPos(anchorView, contentView, isTopArrow);
            popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, location[0],
                    location[1]);
            this.popupWindow = popupWindow;

        }
    }

    /**
     * Shows the menu at anchorView with the given listener. The first call builds the window
     * through initPopupMenu; later calls reuse it and reset the span count, the layout listener
     * and the click listener.
     */
    public void showPopupMenu(View anchorView, boolean isTopArrow, MenuAdapter.MenuClickListener clickListener) {


        if (popupWindow == null) {
            initPopupMenu(anchorView, isTopArrow, clickListener);
        }

        // popupWindow is non-null here, because initPopupMenu assigns it whenever it was null.
        final View contentView = popupWindow.getContentView();
        int column = menuData.size() < 5 ? menuData.size() : 5;
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.popup_menu_list);
        GridLayoutManager layoutManager;
        if (recyclerView != null) {//注意非空判断，比较保险
            layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setSpanCount(column);
            }//不是空的时候设置列数
        }//列数可根据实际要求相应改变

        // Registered again on each show, because the previous listener removed itself after it
        // ran.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                            ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                @Override
                                                                                public void onGlobalLayout() {
                                                                                    UITools.autoAdjustArrowPos(popupWindow, contentView, anchorView);
                                                                                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener
                                                                                            (this);
                                                                                }
                                                                            });
        int[] location = UITools.calculatePopWindowPos(anchorView, contentView, isTopArrow);
        popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, location[0],
                location[1]);
        // update applies the new position and settings to a window that may already be showing.
        popupWindow.update();
        // The listener is replaced on each show because each long press captures a different
        // position; without this, the menu would act on the first item ever long-pressed.
        menuAdapter.setListener(clickListener);
        menuAdapter.setData(menuData);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

        // Unchecked casts of the extras that startActivity writes under these keys.
        bloods = (List<ResourceSquareEntity.BloodtypesEntity>) getIntent().getSerializableExtra(INTENT_BLOODS);
        educations = (List<ResourceSquareEntity.BloodtypesEntity>) getIntent().getSerializableExtra(INTENT_EDUCATIONS);
        types = (List<ResourceSquareEntity.CateListEntity>) getIntent().getSerializableExtra(INTENT_TYPES);
        // A missing list closes the screen, since the release, edit and recycle screens all need
        // all three.
        if (bloods == null || educations == null || types == null) {
            finish();
        }
        // The listener setters are chained, and autoRefresh triggers onRefresh for the first load.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-enables load-more after an earlier finishLoadmoreWithNoMoreData.
                smartRefreshLayout.resetNoMoreData();
                page = 1;
                getData();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page moves forward before the request and is rolled back if the load fails.
                page++;
                getData();
            }
        }).autoRefresh();
    }

    /**
     * 获取数据
     */
    private void getData() {

        // The request carries the current page; the callback decides whether to replace or append
        // by checking page == 1.
        ApiService.getInstance().getMyResourceRelease(page, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 is never decremented, so the index cannot drop to 0.
                        if (page > 1) {
                            page--;
                        }
                        ToastTool.showShortToast("获取数据失败");
                        resourceSquareAdapter.loadMoreEnd();
                        hideAll();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the network thread before switching to the UI thread.
                final String resStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the progress dialog and the refresh and load-more states before the
                        // result is examined.
                        hideAll();

                        if (response != null && response.isSuccessful() && !TextUtils.isEmpty(resStr)) {
                            ResourceSquareFragmentEntity resourceSquareEntity = JSON.parseObject(resStr, ResourceSquareFragmentEntity.class);
                            // Any of these cases counts as no more data: an unparsed body, a code
                            // other than the string "1", missing data, or a null or empty list.
                            if (resourceSquareEntity == null || !"1".equals(resourceSquareEntity.getCode()) || resourceSquareEntity.getData() == null || resourceSquareEntity.getData().getList() == null || resourceSquareEntity.getData().getList().size() <= 0) {
                                // Only a first-page load clears the list. For example, a refresh
                                // that returns no rows leaves the list empty, while an empty page
                                // 3 keeps the rows already shown.
                                if (page == 1)
                                    resourceSquareAdapter.setNewData(new ArrayList<ResourceSquareFragmentEntity.DataEntity.ListEntity>());
                                // Load-more stays disabled until the next refresh calls
                                // resetNoMoreData.
                                smartRefreshLayout.finishLoadmoreWithNoMoreData();
                                return;
                            }
                            if (page == 1) {
                                resourceSquareAdapter.setNewData(resourceSquareEntity.getData().getList());
                            } else {
                                resourceSquareAdapter.addData(resourceSquareEntity.getData().getList());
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
     * Called on every outcome so that neither the dialog nor the refresh or load-more spinner
     * keeps running.
     */
    private void hideAll() {
        hideProgress();
        smartRefreshLayout.finishRefresh().finishLoadmore();
    }


    /**
     * Dispatches taps by view id; the release screen gets request code 1001 so that its OK result
     * refreshes this list.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.ok:
                ResourceSquareReleaseActivity.startActivity(this, 1001, bloods, educations, types);
                break;
            case R.id.imgV_recycle:
                ResourceSquareRecycleManagerActivity.startActivity(getActivity(), bloods, educations, types);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 reloads; autoRefresh runs onRefresh, which resets
        // page to 1.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 1001:
                    smartRefreshLayout.autoRefresh();
                    break;
            }
        }
    }

    private void initTitleBar() {
        // Runs from initView after ButterKnife.bind, since both text views are null until then.
        pre_tv_title.setText("我的发布");
        tv_release.setText("发布");
        tv_release.setVisibility(View.VISIBLE);
        tv_release.setTextColor(getResources().getColor(R.color.black));
    }

}
