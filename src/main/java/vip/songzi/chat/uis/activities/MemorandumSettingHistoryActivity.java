/*
 * Shows a paged, searchable list of saved memorandum settings from the server and lets the user
 * reopen one in the settings editor or delete it through a long-press popup menu. The page counter
 * p is shared by the refresh, load-more, search and delete paths. Each path resets or advances p
 * and then calls getData, whose response replaces the adapter data when p is 1 and appends it
 * otherwise. Every network callback first calls hideAll, and the popup window is built on the
 * first long press and reused, with its listener replaced on each show.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MemorandumSettingEntity;
import vip.songzi.chat.entities.MemorandumSettingHistoryEntity;
import vip.songzi.chat.entities.MemorandumSettingParamEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.adapters.MemorandumSettingHistoryAdapter;

public class MemorandumSettingHistoryActivity extends SimBaseActivity {
    @BindView(R.id.pre_tv_title)
    TextView pre_tv_title;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edt_search)
    EditText edt_search;

    MemorandumSettingHistoryAdapter memorandumSettingHistoryAdapter;

    /**
     * Created by initPopupMenu on the first long press and reused afterwards; showPopupMenu relies
     * on it being non-null once that call returns.
     */
    PopupWindow popupWindow;
    /**
     * Rebuilt on each initPopupMenu call and holds a single entry with id 1, which the long-press
     * handler treats as delete.
     */
    List<MenuAdapter.MenuBean> menuData;
    MenuAdapter menuAdapter;
    /**
     * Page number sent with the list request, starting at 1. Refresh, search and a successful
     * delete reset it to 1 so the response replaces the list, while load-more increments it so the
     * response is appended.
     */
    int p = 1;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MemorandumSettingHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_memorandum_setting_history;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        pre_tv_title.setText("设置记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; rows only arrive through getData.
        memorandumSettingHistoryAdapter = new MemorandumSettingHistoryAdapter(new ArrayList<MemorandumSettingHistoryEntity.DataEntity.ListEntity>());
        memorandumSettingHistoryAdapter.bindToRecyclerView(recyclerView);
        memorandumSettingHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Copies the tapped history record into a parameter object for the settings
                // editor, opens the editor, then finishes this screen so it is not left beneath
                // it.
                MemorandumSettingHistoryEntity.DataEntity.ListEntity listEntity = memorandumSettingHistoryAdapter.getData().get(i);
                MemorandumSettingParamEntity paramEntity = new MemorandumSettingParamEntity();
                paramEntity.setDestId(listEntity.getUserId());
                paramEntity.setMenstrual_cycle(listEntity.getMenstrual_cycle());
                paramEntity.setMenstrual_days(listEntity.getMenstrual_days());
                paramEntity.setLast_menstrual_time(listEntity.getLast_menstrual_time());
                paramEntity.setMenstrual_warn(listEntity.getMenstrual_warn());
                paramEntity.setOvulation_warn(listEntity.getOvulation_warn());
                paramEntity.setUserNickName(listEntity.getNickName());
                paramEntity.setConfigId(listEntity.getId());
                paramEntity.setMaleName(listEntity.getMaleName());
                paramEntity.setFemaleName(listEntity.getFemaleName());
                List<MemorandumSettingEntity> settingEntityList = new ArrayList<>();
                // Each event is converted to the editor's entity type, and its time is read as
                // milliseconds since the epoch and formatted as "yyyy-MM-dd HH:mm" in the device
                // time zone.
                for (MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity eventListEntity : listEntity.getEvent_list()) {
                    MemorandumSettingEntity memorandumSettingEntity = new MemorandumSettingEntity();
                    memorandumSettingEntity.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(eventListEntity.getTime())));
                    memorandumSettingEntity.setContent(eventListEntity.getContent());
                    memorandumSettingEntity.setId(eventListEntity.getId());
                    memorandumSettingEntity.setType(eventListEntity.getType());
                    memorandumSettingEntity.setIsSecondRead(eventListEntity.getIsSecondRead());
                    memorandumSettingEntity.setIsFirstRead(eventListEntity.getIsFirstRead());
                    memorandumSettingEntity.setRepeat(eventListEntity.getRepetition());
                    settingEntityList.add(memorandumSettingEntity);
                }
                // The events reach the editor as one JSON array string rather than as a list.
                paramEntity.setEvents(JSON.toJSONString(settingEntityList));
                MemorandumSettingActivity.startActivity(getActivity(), paramEntity);
                finish();
            }
        });
        memorandumSettingHistoryAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
                // The position i is captured per long press; menu id 1 is the only entry and
                // deletes the record at that position.
                showPopupMenu(view, true, new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int menuId) {
                        // The popup is dismissed before acting, so it is closed whichever entry
                        // was chosen.
                        popupWindow.dismiss();
                        if (menuId == 1) {
                            deleteMemorandumSetting(memorandumSettingHistoryAdapter.getData().get(i).getId());
                        }
                    }
                });
                return true;
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 and clears the no-more-data state left by an
                // earlier empty page. Load-more only advances the page, and autoRefresh below
                // triggers the first load when the screen opens.
                p = 1;
                smartRefreshLayout.resetNoMoreData();
                getData();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                p += 1;
                getData();
            }
        }).autoRefresh();
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only key down counts, so the search runs once per Enter press rather than again
                // on key up.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // A search restarts at page 1 so its results replace the list; getData reads
                    // the query from this field itself.
                    p = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Requests page p filtered by the trimmed search text. A non-empty list replaces the adapter
     * data on page 1 and is appended on later pages. A response whose code is not "1", or whose
     * data or list is missing or empty, ends paging and clears the list when on page 1. HTTP
     * errors and empty bodies show the network-error toast and also end paging.
     */
    private void getData() {
        ApiService.getInstance().memorandumGetList(p, edt_search.getText().toString().trim(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideAll();
                ToastTool.showShortToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideAll();
                if (response.isSuccessful()) {
                    String resStr = response.body().string();
                    Log.e("www", "resStr:" + resStr);
                    if (!TextUtils.isEmpty(resStr)) {
                        // The body is read and parsed in the callback, and only the adapter update
                        // is handed to runOnUiThread.
                        final MemorandumSettingHistoryEntity memorandumSettingHistoryEntity = JSON.parseObject(resStr, MemorandumSettingHistoryEntity.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (memorandumSettingHistoryEntity != null && "1".equals(memorandumSettingHistoryEntity.getCode()) && memorandumSettingHistoryEntity.getData() != null && memorandumSettingHistoryEntity.getData().getList() != null && !memorandumSettingHistoryEntity.getData().getList().isEmpty()) {
                                    if (p == 1) {
                                        memorandumSettingHistoryAdapter.setNewData(memorandumSettingHistoryEntity.getData().getList());
                                    } else {
                                        memorandumSettingHistoryAdapter.addData(memorandumSettingHistoryEntity.getData().getList());
                                    }
                                } else {
                                    // An empty page stops load-more. For example, if p reaches 3
                                    // and returns nothing, no further pages are requested until a
                                    // refresh calls resetNoMoreData.
                                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                                    if (p == 1) {
                                        memorandumSettingHistoryAdapter.setNewData(new ArrayList<MemorandumSettingHistoryEntity.DataEntity.ListEntity>());
                                    }
                                }
                            }
                        });
                    } else {
                        ToastTool.showShortToast(MemorandumSettingHistoryActivity.this.getResources().getString(R.string.net_error));
                        smartRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                } else {
                    ToastTool.showShortToast(MemorandumSettingHistoryActivity.this.getResources().getString(R.string.net_error));
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * Shows a progress dialog and asks the server to remove the record by id. On code 1 it toasts
     * success and reloads from page 1 with a fresh progress dialog, because hideAll has just
     * closed the first one. Other codes show the server's data.info text, which is empty when data
     * is absent, and failed or empty responses show a generic retry toast.
     */
    private void deleteMemorandumSetting(String memorandumId) {
        showProgress("提示", "正在请求网络");
        ApiService.getInstance().memorandumRemove(memorandumId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideAll();
                ToastTool.showShortToast("网络连接失败,请重试!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideAll();
                if (response.isSuccessful()) {
                    String resStr = response.body().string();
                    if (!TextUtils.isEmpty(resStr)) {
                        JSONObject jsonObject = JSON.parseObject(resStr);
                        if (jsonObject != null) {
                            int code = jsonObject.getInteger("code");
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            String info = "";
                            if (dataObject != null) {
                                info = dataObject.getString("info");
                            }
                            if (code == 1) {
                                ToastTool.showShortToast("删除成功");
                                p = 1;
                                showProgress("提示", "正在请求网络...");
                                getData();
                            } else {
                                ToastTool.showShortToast(info);
                            }
                        } else {
                            ToastTool.showShortToast("网络连接失败,请重试!");
                        }
                    } else {
                        ToastTool.showShortToast("网络连接失败,请重试!");
                    }
                } else {
                    ToastTool.showShortToast("网络连接失败,请重试!");
                }


            }
        });
    }

    /**
     * Refills the one-item menu data. Only when no popup exists yet, it inflates the popup, lays
     * the items out in a grid, and shows it above or below the anchor according to top. The popup
     * does not take focus and is dismissed by outside touches.
     */
    public void initPopupMenu(final View view, final boolean top, MenuAdapter.MenuClickListener listener) {
        menuData = new ArrayList<>();
        MenuAdapter.MenuBean menuBean = new MenuAdapter.MenuBean();
        menuBean.setMenuName("删除");
        menuBean.setMenuId(1);
        menuData.add(menuBean);
        if (popupWindow == null) {
            // Uses one column per item, up to five; the single delete entry gives one column.
            int columnCount = 5; //每行显示列数
            if (menuData.size() < 5) {
                columnCount = menuData.size();
            }
            final View contentView = LayoutInflater.from(this).inflate(R.layout.sim_popup_menu, null);
            menuAdapter = new MenuAdapter(this, R.layout.sim_popup_menu_item, menuData, listener);
            RecyclerView rvMenus = contentView.findViewById(R.id.popup_menu_list);
            rvMenus.setAdapter(menuAdapter);
            rvMenus.setLayoutManager(new GridLayoutManager(this, columnCount));
            final PopupWindow mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            // Aligns the arrow with the anchor once the content has been measured, then removes
            // this listener so it runs only once.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    UITools.autoAdjustArrowPos(mPopupWindow, contentView, view);
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            int[] pos = UITools.calculatePopWindowPos(view, contentView, top);
            mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, pos[0], pos[1]);
            popupWindow = mPopupWindow;
        }
    }

    /**
     * Makes sure the popup exists, sets the grid span to the current item count, and positions and
     * shows it at the anchor. It then gives the adapter the latest listener and data, so a long
     * press on a different row deletes that row rather than the first one pressed.
     */
    public void showPopupMenu(final View anchorView, boolean top, MenuAdapter.MenuClickListener listener) {
        if (popupWindow == null) {
            initPopupMenu(anchorView, top, listener);
        }
        final View contentView = popupWindow.getContentView();
        int columnCount = 5; //每行显示列数
        if (menuData.size() < 5) {
            columnCount = menuData.size();
        }
        RecyclerView rvMenus = contentView.findViewById(R.id.popup_menu_list);
        if(rvMenus!=null){
            GridLayoutManager glm = (GridLayoutManager) rvMenus.getLayoutManager();
            if (glm != null) glm.setSpanCount(columnCount);
        }
        //布局完成后调整箭头位置
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UITools.autoAdjustArrowPos(popupWindow, contentView, anchorView);
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        int[] pos = UITools.calculatePopWindowPos(anchorView, contentView, top);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, pos[0], pos[1]);
        popupWindow.update();
        menuAdapter.setListener(listener);
        menuAdapter.setData(menuData);
    }

    /**
     * Stops the progress dialog and both refresh animations; each network callback calls this
     * first, whatever the outcome.
     */
    private void hideAll() {
        hideProgress();
        smartRefreshLayout.finishRefresh().finishLoadmore();
    }

    /**
     * The back view on the title bar behaves like the system back key.
     */
    @OnClick({R.id.pre_v_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
        }
    }
}
