/*
 * Shows a paged, searchable list of trashed resource items and lets the user restore one. getData
 * fetches the page in pageNum, filtered by keyWord, then replaces the list on page 1 or appends on
 * later pages. Pull-to-refresh, the Enter key in the search box and a successful restore each
 * reset pageNum to 1, and load-more raises it. Tapping an item opens its detail page in a web
 * view, and a long press shows a reusable popup menu whose only entry calls cancelDeleteResource.
 * Every network callback moves its view work to the main thread through runOnUiThread, and the
 * screen closes at start unless all three intent lists are present.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareEntity;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.adapters.ResourceSquareAdapter;

/**
 * 功能描述: 信息回收站 <br/>
 */
public class ResourceSquareRecycleManagerActivity extends SimBaseActivity {

    /**
     * Hosts the list; hideAll ends its refresh and load-more animations, and getData marks it as
     * having no more data when a page comes back empty or fails.
     */
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pre_tv_title)
    TextView pre_tv_title;

    /**
     * Puts the three lists into the intent under the INTENT_* keys, and each list must be
     * Serializable at runtime for the cast to hold. If any of them is null, initData finishes the
     * screen.
     */
    public static void startActivity(Activity activity,
                                     List<ResourceSquareEntity.BloodtypesEntity> blood,
                                     List<ResourceSquareEntity.BloodtypesEntity> edu,
                                     List<ResourceSquareEntity.CateListEntity> type) {
        Intent itn = new Intent(activity, ResourceSquareRecycleManagerActivity.class);
        itn.putExtra(INTENT_BLOODS, (Serializable) blood);
        itn.putExtra(INTENT_EDUCATIONS, (Serializable) edu);
        itn.putExtra(INTENT_TYPES, (Serializable) type);
        activity.startActivity(itn);
    }

    /**
     * Filled from the intent in initData; in this class they are only checked for null.
     */
    List<ResourceSquareEntity.BloodtypesEntity> bloods;
    List<ResourceSquareEntity.BloodtypesEntity> educations;
    List<ResourceSquareEntity.CateListEntity> types;

    /**
     * One-based page for the next request: 1 replaces the list and higher values append to it.
     * keyWord goes with every request, starts empty and changes only when Enter is pressed in the
     * search box.
     */
    int pageNum = 1;
    String keyWord = "";

    public static final String INTENT_BLOODS = "INTENT_BLOODS";
    public static final String INTENT_EDUCATIONS = "INTENT_EDUCATIONS";
    public static final String INTENT_TYPES = "INTENT_TYPES";

    /**
     * Built lazily on the first long press and reused after that; menuAdapter and menuData belong
     * to it.
     */
    PopupWindow popupWindow;
    MenuAdapter menuAdapter;
    List<MenuAdapter.MenuBean> menuData;

    ResourceSquareAdapter resourceSquareAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_resource_square_recycle_manager;
    }

    @Override
    public void initView() {
        // Binding must come first because initTitleBar and the code below use the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; getData fills it once the first response arrives.
        resourceSquareAdapter = new ResourceSquareAdapter(new ArrayList<>(), this);
        resourceSquareAdapter.bindToRecyclerView(recyclerView);
        resourceSquareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Builds the detail address from the tapped item's id and the current user's id,
                // then opens it with code 9 and a title built from the item's name.
                String url = "http://203.0.113.1:8080/wmsMobile//resource/trushdetail?resId=" + resourceSquareAdapter.getData().get(position).getId() + "&userId=" + CurrentUserUtils.userId();
                MyWebViewManageActivity.start(getActivity(), 9, url, resourceSquareAdapter.getData().get(position).getName() + "的资料");
            }
        });
        resourceSquareAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // The only menu entry, built in initPopupMenu, has id 1, so choosing it restores
                // the item at the pressed position. Returning true consumes the long press so no
                // click fires after it.
                showPopupMenu(view, true, new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int menuId) {
                        popupWindow.dismiss();
                        switch (menuId) {
                            case 1:
                                cancelDeleteResource(resourceSquareAdapter.getData().get(position).getId());
                                break;
                        }
                    }
                });
                return true;
            }
        });

        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up of Enter, so one press starts one search rather than
                // two. Other keys return false and reach the EditText as usual.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // A new keyword restarts at page 1 so the results replace the old list instead
                    // of being appended to it.
                    pageNum = 1;
                    showProgress("提示", "正在请求网络...");
                    keyWord = edt_search.getText().toString();
                    getData();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Calls resourceUpdateTrush with false to take the item out of the trash. The callback posts
     * its toast and view work through runOnUiThread, as getData does.
     */
    private void cancelDeleteResource(String sourceId) {
        ApiService.getInstance().resourceUpdateTrush(false, sourceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                // The body is read here, off the main thread, before switching threads.
                final String resStr = response.isSuccessful() ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // If the body parses and code is 1, the list reloads from page 1. Any other code
                // shows data.info, or an empty string when data is missing. The return stops the
                // generic failure toast, which is shown only for unsuccessful responses, empty
                // bodies or bodies that fail to parse.
                hideAll();
                if (response.isSuccessful()) {
                    if (!TextUtils.isEmpty(resStr)) {
                        JSONObject resObject = JSON.parseObject(resStr);
                        if (resObject != null) {
                            int code = resObject.getInteger("code");
                            JSONObject dataObject = resObject.getJSONObject("data");
                            String info = dataObject != null ? dataObject.getString("info") : "";
                            if (code == 1) {
                                ToastTool.showShortToast("还原成功");
                                // Reloading from page 1 drops the restored item from the trash
                                // list.
                                pageNum = 1;
                                showProgress("提示", "正在请求网络...");
                                getData();
                            } else {
                                ToastTool.showShortToast(info);
                            }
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
     * Builds the single restore entry with id 1, then creates, styles and shows the popup only if
     * none exists yet. Its span count is min(5, entries), so one entry gives one column.
     */
    public void initPopupMenu(final View view, boolean center, MenuAdapter.MenuClickListener listener) {
        menuData = new ArrayList<>();

        new MenuAdapter.MenuBean();
        MenuAdapter.MenuBean menuBean = new MenuAdapter.MenuBean();
        menuBean.setMenuName("还原");
        menuBean.setMenuId(1);
        menuData.add(menuBean);

        if (popupWindow == null) {
            // Caps the grid at five columns: 1 entry gives 1 column, and 7 entries would give 5.
            int productNum = 5;
            if (menuData.size() < productNum) {
                productNum = menuData.size();
            }
            final View contentView = LayoutInflater.from(this).inflate(R.layout.sim_popup_menu, null);
            menuAdapter = new MenuAdapter(this, R.layout.sim_popup_menu_item, menuData, listener);
            RecyclerView recyclerView = contentView.findViewById(R.id.popup_menu_list);
            recyclerView.setAdapter(menuAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, productNum));
            final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With focus off and outside touch on, touching outside the popup dismisses it, and
            // the window behind keeps the focus.
            mPopupWindow.setFocusable(false);  //不获取焦点
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            // Moves the arrow once, after the content has been laid out. The listener then removes
            // itself so it does not run on every later layout pass.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    UITools.autoAdjustArrowPos(mPopupWindow, contentView, view);
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The returned pair is an absolute x, y offset from the top-start corner of the
            // anchor's window.
            int[] pos = UITools.calculatePopWindowPos(view, contentView, center);
            mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, pos[0], pos[1]);
            popupWindow = mPopupWindow;
        }
    }

    /**
     * Reuses the single popup: it resets the span count, attaches a fresh one-shot arrow fix,
     * shows the popup at the anchor, and then swaps in the new listener and data.
     */
    public void showPopupMenu(final View view, boolean center, MenuAdapter.MenuClickListener listener) {
        if (popupWindow == null) {
            initPopupMenu(view, center, listener);
        }
        final View contentView = popupWindow.getContentView();
        int productNum = 5;
        if (menuData.size() < productNum) {
            productNum = menuData.size();
        }
        RecyclerView recyclerView = contentView.findViewById(R.id.popup_menu_list);
        if (recyclerView != null) {
            // The cast holds because initPopupMenu installs a GridLayoutManager.
            GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                linearLayoutManager.setSpanCount(productNum);
            }
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UITools.autoAdjustArrowPos(popupWindow, contentView, view);
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        int[] pos = UITools.calculatePopWindowPos(view, contentView, center);
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, pos[0], pos[1]);
        popupWindow.update();
        // Each long press makes a listener that holds its own position. Without this swap, the
        // listener given when the popup was built would keep restoring the first pressed item.
        menuAdapter.setListener(listener);
        menuAdapter.setData(menuData);
    }

    private void initTitleBar() {
        pre_tv_title.setText("信息回收站");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

        // Unchecked casts of the lists that startActivity put in the intent.
        bloods = (List<ResourceSquareEntity.BloodtypesEntity>) getIntent().getSerializableExtra(INTENT_BLOODS);
        educations = (List<ResourceSquareEntity.BloodtypesEntity>) getIntent().getSerializableExtra(INTENT_EDUCATIONS);
        types = (List<ResourceSquareEntity.CateListEntity>) getIntent().getSerializableExtra(INTENT_TYPES);

        if (bloods == null || educations == null || types == null) {
            finish();
        }

        // Each setter returns the layout, so the calls chain. autoRefresh then runs the refresh
        // listener for the first load.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // An earlier empty page may have called finishLoadmoreWithNoMoreData, and without
                // this reset load-more would stay blocked after a refresh.
                smartRefreshLayout.resetNoMoreData();
                pageNum = 1;
                getData();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is raised before the request and rolled back if the request
                // fails.
                pageNum++;
                getData();
            }
        }).autoRefresh();
    }

    /**
     * Requests page pageNum with keyWord, and every outcome ends the progress dialog and
     * animations. For example, with pages 1 and 2 shown, load-more asks for page 3. If it comes
     * back empty, load-more is marked finished and pages 1–2 stay. If it fails, pageNum goes back
     * to 2.
     */
    private void getData() {
        ApiService.getInstance().resourceGetTrush(pageNum, keyWord, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rolls back only above 1, so pageNum never drops below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        ToastTool.showShortToast("获取数据失败");
                        resourceSquareAdapter.loadMoreEnd();
                        hideAll();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, so it is read here, off the main thread.
                final String resStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideAll();
                        if (response != null && response.isSuccessful()
                                && !TextUtils.isEmpty(resStr)) {
                            ResourceSquareFragmentEntity resEntity = JSON.parseObject(resStr, ResourceSquareFragmentEntity.class);
                            if (resEntity != null && "1".equals(resEntity.getCode())
                                    && resEntity.getData() != null
                                    && resEntity.getData().getList() != null
                                    && resEntity.getData().getList().size() > 0) {
                                // Page 1 replaces the data so refreshed or new search results do
                                // not pile up on the old ones.
                                if (pageNum == 1) {
                                    resourceSquareAdapter.setNewData(resEntity.getData().getList());
                                } else {
                                    resourceSquareAdapter.addData(resEntity.getData().getList());
                                }
                            } else {
                                // An empty first page clears the list so rows from an earlier
                                // keyword do not linger.
                                if (pageNum == 1) {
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
     * Called on every outcome so the progress dialog and both refresh states are always closed.
     */
    private void hideAll() {
        hideProgress();
        smartRefreshLayout.finishRefresh().finishLoadmore();
    }

    @BindView(R.id.edt_search)
    EditText edt_search;

    @OnClick(R.id.pre_v_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 1001 reloads the list from the top through autoRefresh and the
        // refresh listener set in initData.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        smartRefreshLayout.autoRefresh();
                        break;
                }
                break;
        }
    }
}
