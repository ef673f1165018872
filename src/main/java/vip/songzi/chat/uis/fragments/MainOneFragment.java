/*
 * Shows a paged, pull-to-refresh list of home feed entries with an optional pinned header, and
 * turns a tap on a live entry into a room-state check, asking for a password first when the room
 * has one. init wires the views and adapter, starts a refresh and registers a broadcast receiver.
 * Reloads from a pull, the retry button, the broadcast or an ended-room reply all run through
 * refresh_layout, whose listener callbacks call getFocus. getFocus fills allDatas, the list the
 * adapter shares. getLiveState keeps its parsed reply in liveAllData, which the password dialog
 * later compares against the typed text.
 */
package vip.songzi.chat.uis.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.DemoAdapter;
import vip.songzi.chat.uis.beans.FollowBean;
import vip.songzi.chat.uis.beans.HomeDataAllBean;
import vip.songzi.chat.uis.beans.LiveAllData;
import vip.songzi.chat.utils.ToolsUtils;

public class MainOneFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Any broadcast carrying this action string, sent to the host activity, triggers a full reload
     * through refresh_layout.
     */
    public static final String ACTION_RESHAR_LIST = "action_reash_list";
    /**
     * Page number sent to getFocus as a string; page 1 replaces the list contents and every later
     * page appends to them.
     */
    private int page = 1;
    /**
     * The adapter holds this same list instance, so clearing or adding here and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private List<FollowBean> allDatas = new ArrayList<>();
    private DemoAdapter adapter;
    /**
     * Set on registration and cleared on unregistration, so onDestroy unregisters the receiver at
     * most once.
     */
    private boolean mIsRegisterReceiver = false;//判断是都注册过Receiver

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.rl_top_head)
    RelativeLayout rl_top_head;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;

    @BindView(R.id.but_refresh)
    Button but_refresh;
    @BindView(R.id.linear_nodata)
    LinearLayout linear_nodata;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refresh_layout)
    PullToRefreshLayout refresh_layout;

    private Dialog dlg;
    private EditText et_please_pass;
    private TextView tv_room_title;

    private String roomId = "";
    /**
     * Time in milliseconds of the last accepted item click, used for the 1500 ms debounce.
     */
    private long startTime = 0;
    private FollowBean followBean = null;
    /**
     * Pinned entry from the latest response; the header click reads it.
     */
    private HomeDataAllBean.TopData galleryBeen = null;

    /**
     * Once the user closes the header, getFocus keeps it hidden for the rest of this fragment's
     * life, even when later responses carry a pinned entry.
     */
    private boolean isDet = false;
    private View headView;
    private LinearLayout top_overlay;

    public final static int REQUEST_CODE_FORWARD_PERSON = 1;

    public static final int REQ_CODE = 2;

    BroadcastReceiver mReceiver = new BroadcastReceiver() {//刷新
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_RESHAR_LIST)) {
                refresh_layout.autoRefresh();
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.live_fragment_main_one;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initPagerGallery();
        initView();
        refresh_layout.autoRefresh();
        registerNetWorkMonitor();
    }

    private void registerNetWorkMonitor() {//广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_RESHAR_LIST);
        getActivity().registerReceiver(mReceiver, mFilter);
        mIsRegisterReceiver = true;
    }

    private void initView() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//x关闭
                isDet = true;
                rl_top_head.setVisibility(View.GONE);
            }
        });

        rl_top_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//置顶点击
                try {
                    // Islive is turned into a string before comparing, so numeric and string
                    // values both match; only "1" starts the room check and "0" does nothing.
                    if ("0".equals(galleryBeen.getIslive() + "")) {
                    } else if ("1".equals(galleryBeen.getIslive() + "")) {
                        getLiveState(galleryBeen.getLiveData().getRoomid() + "");//开启直播
                    }
                } catch (Exception e) {
                }
            }
        });

        but_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_layout.autoRefresh();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(manager);
        adapter = new DemoAdapter(getActivity(), allDatas);
        adapter.setOnItemClickListener(new DemoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String voice, String title,
                                    String content, Bitmap bitmap) {
                // Example: a click at 10000 ms is accepted and stored; one at 11000 ms (difference
                // 1000) is ignored; one at 11600 ms (difference 1600) is accepted.
                if (System.currentTimeMillis() - startTime > 1500) {//快速点击处理
                    startTime = System.currentTimeMillis();
                    showProgress(null);
                    if ("0".equals(allDatas.get(position).getIslive() + "")) {
                    } else if ("1".equals(allDatas.get(position).getIslive() + "")) {
                        getLiveState(allDatas.get(position).getLiveData().getRoomid() + "");
                    }
                    hideProgress();
                }

            }
        });
        recycler_view.setAdapter(adapter);
        refresh_layout.setOnRefreshListener(this);
    }

    private void initPagerGallery() {

    }

    //查询直播状态
    public void getLiveState(final String roomId) {
        // Requests the room's state for the current user. On status "1" with a null or empty
        // password it enters directly, otherwise it opens the password dialog. Any other status
        // reloads the list and shows a toast. Request errors are ignored, and parse failures are
        // only printed.
        this.roomId = roomId;
        PGService.getInstance().live_State(roomId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity entitity) {
                try {
                    // The reply's info field is itself a JSON string, so it is parsed a second
                    // time into LiveAllData.
                    liveAllData = new Gson().fromJson(entitity.getInfo(), LiveAllData.class);
                    if (liveAllData.getStatus().equals("1")) {//直播可以进入
                        if (liveAllData.getLiveData().getPass() == null || liveAllData.getLiveData().getPass().equals("")) {//没有密码
                            enterLive();
                        } else {
                            isPay = false;
                            verificationPsd();
                        }

                    } else {
                        refresh_layout.autoRefresh();
                        Toast.makeText(getContext(), "直播已经结束", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onResultError(ApiException e) {
            }
        });
    }

    /**
     * Holds only the most recent room's data; the dialog's OK button reads it after getLiveState
     * has returned.
     */
    private LiveAllData liveAllData = null;

    //验证直播密码
    public void verificationPsd() {
        // A new dialog is built on every call and replaces the previous reference in dlg, which
        // onMoonEvent later dismisses.
        dlg = new Dialog(getActivity(), R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_pass, null);
        et_please_pass = (EditText) layout.findViewById(R.id.et_please_pass);
        tv_room_title = (TextView) layout.findViewById(R.id.tv_room_title);
        // Example: on a display 1080 pixels wide the dialog is at least 5 * 1080 / 6 = 900 pixels
        // wide.
        final int cFullFillWidth = 5 * getActivity().getWindowManager().getDefaultDisplay().getWidth() / 6;
        layout.setMinimumWidth(cFullFillWidth);
        // Not cancelable, so back or an outside tap won't close it; only the two buttons or the
        // event below do.
        dlg.setCancelable(false);
        TextView ok_btn_draw = (TextView) layout.findViewById(R.id.ok_btn_draw);
        TextView clean_btn_draw = (TextView) layout.findViewById(R.id.clean_btn_draw);

        ok_btn_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(getActivity(), et_please_pass);
                // Exact, case-sensitive string match against the password from the last state
                // reply; a mismatch keeps the dialog open and shows a toast.
                if (liveAllData.getLiveData().getPass().equals(et_please_pass.getText().toString())) {
                    dlg.dismiss();
                    enterLive();
                } else {
                    showToast(getString(R.string.pass_no));
                }
            }
        });

        clean_btn_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(getActivity(), et_please_pass);
                dlg.dismiss();//返回
            }
        });

        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets with center gravity place the dialog in the middle of the screen.
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        try {
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread; the literal "first_pay" enters the room and closes the current
     * password dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String str) {//免密
        if (str != null && str.equals("first_pay")) {
            enterLive();
            dlg.dismiss();
        }
    }

    public void hideInput(Context context, View v) {
        // Takes the keyboard down using the given view's window token, so the view must still be
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private boolean isPay = false;

    private void enterLive() {
    }

    public long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    //网络请求
    private void getFocus(final String page) {
        PGService.getInstance().getHomeData(ToolsUtils.getMyUserId(), page)
                .subscribe(new AbsAPICallback<HomeDataAllBean>() {
                    @Override
                    public void onNext(HomeDataAllBean tabAllResponse) {
                        if (null != tabAllResponse.getInfo().getShares() && null != tabAllResponse.getInfo().getShares().getInfo() && tabAllResponse.getInfo().getShares().getInfo().size() > 0) {
                            if ("1".equals(page)) {
                                allDatas.clear();
                            }

                            allDatas.addAll(tabAllResponse.getInfo().getShares().getInfo());
                        }

                        try {//置顶
                            // The header appears only when tops is present, the user hasn't closed
                            // it and its sid is non-zero; in every other case, or on an exception,
                            // it is hidden.
                            if (tabAllResponse != null && tabAllResponse.getInfo().getTops() != null && !isDet && tabAllResponse.getInfo().getTops().getSid() != 0) {
                                galleryBeen = tabAllResponse.getInfo().getTops();
                                rl_top_head.setVisibility(View.VISIBLE);
                                try {
                                    tv_top_title.setText(galleryBeen.getTitle());
                                } catch (Exception e) {
                                }
                            } else {
                                rl_top_head.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            rl_top_head.setVisibility(View.GONE);
                        }

                        // Ends the refresh or load-more animation that started this request.
                        refresh_layout.stopLoading();

                        if (allDatas != null && allDatas.size() > 0) {
                            linear_nodata.setVisibility(View.GONE);
                            Log.i("DemoAdapter", "onCreateViewHolder: ========0006========");
                        } else {
                            linear_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        hideProgress();
                    }

                    // On failure the current items are kept, and the empty view is shown only if
                    // nothing was loaded before.
                    @Override
                    protected void onResultError(ApiException e) {
                        refresh_layout.stopLoading();
                        if (allDatas != null && allDatas.size() > 0) {
                            linear_nodata.setVisibility(View.GONE);
                        } else {
                            linear_nodata.setVisibility(View.VISIBLE);
                        }
                        hideProgress();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag first keeps a repeated onDestroy from unregistering the receiver
        // twice.
        if (mIsRegisterReceiver) {
            mIsRegisterReceiver = false;
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPullDownToRefresh() {
        // A pull-down always restarts from page 1, so the response replaces the list.
        page = 1;
        getFocus(page + "");
    }

    @Override
    public void onPullUpToRefresh() {
        // Example: after page 1 is loaded, a pull-up requests "2" and its items are appended below
        // page 1.
        page += 1;
        getFocus(page + "");
    }

    int amount_money = 0;
    private String shopName = "";
    private String ordeNums = "";
}
