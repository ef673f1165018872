/*
 * Shows a paged, pull-to-refresh list of FollowBean entries with an optional top banner that the
 * user can close, and opens a live room when a live entry is tapped. init inflates a header, wires
 * the listeners and starts a refresh, which runs getFocus for page 1; each pull-up asks for the
 * next page and appends it to allDatas, the same list the DemoAdapter renders. A tap on a row or
 * on the banner calls getLiveState, which stores the parsed reply in liveAllData. If the room has
 * a password, verificationPsd checks the typed text against that reply; otherwise enterLive runs.
 * A posted "second_pay" String event also enters the room and closes the dialog.
 */
package vip.songzi.chat.uis.fragments;

import android.app.Dialog;
import android.content.Context;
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

/**
 * 主类 -- 首页
 */

public class MainTwoFragment extends BaseFragment {
    public static final int REQUEST_CODE_FORWARD_PERSON = 1;    //转发联系人
    /**
     * The view fields below are assigned by id in MainTwoFragment_ViewBinding's constructor, so
     * they must stay non-private and every id must exist in the layout.
     */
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

    /**
     * Last page requested. Pull-down resets it to 1, which makes getFocus replace the list; each
     * pull-up adds one before fetching (1, 2, 3…). Nothing lowers it again when a request fails or
     * returns no rows.
     */
    private int page = 1;
    private DemoAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<FollowBean> allDatas = new ArrayList<>();
    private boolean mIsRegisterReceiver = false;
    /**
     * Time of the last accepted row click, used by the 1500 ms guard in the item click listener.
     */
    private long startTime = 0;
    private String roomId =  "";
    private FollowBean followBean = null;
    private View headView;
    /**
     * Banner data from the latest response that had a nonzero sid; it stays null until then, and
     * the banner click reads it.
     */
    private HomeDataAllBean.TopData galleryBeen = null;
    /**
     * Set once the close icon is tapped and never cleared, so later refreshes keep the banner
     * hidden for the life of this fragment.
     */
    private boolean isDet = false;

    @Override
    public int getContentViewId() {
        return R.layout.live_fragment_main_one;
    }

    @Override
    public void init(Bundle condition) {
        // Runs after the header is inflated and before autoRefresh, so the refresh listener set in
        // initView is already registered when the first load starts.
        initPagerGallery();
        initView();
        refresh_layout.autoRefresh();
    }

    private void initPagerGallery() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.live_fragment_main_head_all, null, false);
    }


    private void initView() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag keeps getFocus from showing the banner again on later pages or
                // refreshes.
                isDet = true;
                rl_top_head.setVisibility(View.GONE);
            }
        });
        rl_top_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Islive is joined to "" so numeric and string values compare as text; only
                    // "1" leads to a status check. If the banner is tapped before any data has
                    // arrived, galleryBeen is null and the catch turns the tap into a no-op.
                    if(!"0".equals("" + galleryBeen.getIslive())) {
                        if ("1".equals("" + galleryBeen.getIslive())) {
                            //判断是否处于直播状态
                            getLiveState(""+galleryBeen.getLiveData().getRoomid());
                        }
                    }
                } catch (Exception e){

                }
            }
        });
        but_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the empty view goes through autoRefresh, so it reloads from page 1
                // like a pull-down.
                refresh_layout.autoRefresh();
            }
        });

        recycler_view.setFocusable(false);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(lm);
        adapter = new DemoAdapter(getActivity(), allDatas);
        adapter.setOnItemClickListener(new DemoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, int position, final String shopName, final String orderNums,
                                    String fenType, Bitmap pic) {
                //防重复点击
                if ((System.currentTimeMillis() - startTime) > 1500) {
                    startTime = System.currentTimeMillis();
                    // getLiveState only starts an asynchronous request, so the progress indicator
                    // is hidden again right away, before the reply arrives.
                    showProgress(null);

                    // The position indexes allDatas directly because the adapter was built on this
                    // same list.
                    if(!"0".equals("" + allDatas.get(position).getIslive())) {
                        if ("1".equals("" + allDatas.get(position).getIslive())) {
                            //判断是否处于直播状态
                            getLiveState(""+allDatas.get(position).getLiveData().getRoomid());
                        }
                    }
                    hideProgress();
                }
            }
        });
        recycler_view.setAdapter(adapter);

        refresh_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Page 1 makes getFocus clear the old rows before adding the new ones.
                page = 1;
                getFocus(page + "");
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up asks for the next page; getFocus appends its rows to the current list.
                page++;
                getFocus(page + "");
            }
        });
    }

    /**
     * Asks the server for the state of a room on behalf of the current user. onNext parses the
     * JSON string in the reply into liveAllData, which the password dialog reads later. Status "1"
     * opens the room: a non-empty pass shows the password dialog, and a null or empty pass calls
     * enterLive directly. Any other status reloads the list and shows a toast saying the live
     * stream has ended. Request errors are ignored, and parse or null failures are only printed.
     */
    public void getLiveState(final String roomId) {
        this.roomId = roomId;
        PGService
                .getInstance()
                .live_State(roomId,ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }
                    @Override
                    public void onNext(ValidateEntivity info) {
                        try {
                            // info.getInfo() holds a JSON string, which is decoded here into the
                            // full room data.
                            liveAllData = new Gson().fromJson(info.getInfo(), LiveAllData.class);
                            if(liveAllData.getStatus().equals("1")) {
                                //进入直播间
                                if(liveAllData.getLiveData().getPass() != null && !liveAllData.getLiveData().getPass().equals("")){
                                    //验证密码
                                    isPay = false;
                                    verificationPsd();
                                } else {
                                    //进入普通直播间
                                    enterLive();
                                }
                            } else {
                                // The room has ended, so the list is reloaded from page 1 to drop
                                // stale entries.
                                refresh_layout.autoRefresh();
                                Toast.makeText(getContext(),"直播已经结束",Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each call to verificationPsd replaces these three fields with a new dialog and its views.
     */
    private Dialog dlg;
    private EditText et_please_pass;
    private TextView tv_room_title;

    /**
     * Builds a centered dialog from dialog_pass that the back key and outside taps cannot close;
     * only its buttons or a "second_pay" event dismiss it. OK compares the typed text with
     * liveAllData's pass using exact equals, with no trimming and case counting. A match closes
     * the dialog and enters the room; a mismatch shows a toast and leaves the dialog open. The
     * cancel button only hides the keyboard and closes the dialog.
     */
    public void verificationPsd() {
        dlg = new Dialog(getActivity(), R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_pass, null);
        et_please_pass = (EditText) layout.findViewById(R.id.et_please_pass);
        tv_room_title = (TextView) layout.findViewById(R.id.tv_room_title);
        // The dialog is at least five sixths of the screen width; for example, a 1080 px display
        // gives 1080 * 5 / 6 = 900 px.
        final int cFullFillWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 5 / 6;
        layout.setMinimumWidth(cFullFillWidth);
        dlg.setCancelable(false);

        TextView okBtn = (TextView) layout.findViewById(R.id.ok_btn_draw);
        TextView cleanBtn = (TextView) layout.findViewById(R.id.clean_btn_draw);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput(getActivity(),et_please_pass);
                // The password is read from liveAllData when OK is tapped, so it comes from
                // whichever getLiveState reply was parsed last.
                if(liveAllData.getLiveData().getPass().equals(et_please_pass.getText().toString())){
                    //密码正确
                    dlg.dismiss();
                    //进入普通直播间
                    enterLive();
                } else {
                    showToast(getString(R.string.pass_no));
                }
            }
        });
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput(getActivity(),et_please_pass);
                dlg.dismiss();
            }
        });

        // The dialog window is centered with zero offset, and the attributes are applied before
        // the content is set.
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);

        // show() can throw if the activity's window is no longer valid; the exception is only
        // printed and no dialog appears.
        try {
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPay = false;
    private String shopName = "";
    private String ordeNums = "";


    private LiveAllData liveAllData = null;

    private void enterLive() {
    }

    /**
     * Called by EventBus on the main thread for any posted String; only "second_pay" has an
     * effect, entering the room and then closing the current dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String isPay) {
        if (isPay != null) {
            if(isPay.equals("second_pay")) {
                //付款进来的
                enterLive();
                dlg.dismiss();
            }
        }
    }

    /**
     * Hides the soft keyboard of the window that view belongs to, using flags 0.
     */
    public void hideInput(Context context,View view){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsRegisterReceiver) {
            mIsRegisterReceiver = false;
        }
    }

    /**
     * Loads one page of home data. onNext appends the shared rows only when that list is
     * non-empty, first clearing the list when page is "1". So an empty page 1 keeps the old rows.
     * It then decides whether to show the banner, stops the refresh spinner, toggles the empty
     * view and rebinds the adapter. onResultError keeps the list unchanged and only stops the
     * spinner and updates the empty view.
     */
    private void getFocus(final String page) {
        PGService
                .getInstance()
                .getHomeData(ToolsUtils.getMyUserId(), page)
                .subscribe(new AbsAPICallback<HomeDataAllBean>() {
                    @Override
                    public void onNext(HomeDataAllBean moodDataAllBean) {
                        //设置内容数据
                        if(moodDataAllBean.getInfo().getShares()!= null && moodDataAllBean.getInfo().getShares().getInfo() != null && moodDataAllBean.getInfo().getShares().getInfo().size() > 0){
                            // page is compared as the string that was passed in, so only "1"
                            // replaces the list.
                            if("1".equals(page)){
                                allDatas.clear();
                            }
                            allDatas.addAll(moodDataAllBean.getInfo().getShares().getInfo());
                        }
                        try {
                            // The banner shows only when tops is present, the user has not closed
                            // it, and its sid is not 0. Any exception while reading the data hides
                            // the banner instead.
                            if(moodDataAllBean!= null && moodDataAllBean.getInfo().getTops() != null && !isDet && moodDataAllBean.getInfo().getTops().getSid() != 0) {
                                //设置头部数据
                                galleryBeen = moodDataAllBean.getInfo().getTops();
                                rl_top_head.setVisibility(View.VISIBLE);
                                try {
                                    tv_top_title.setText(galleryBeen.getTitle());
                                } catch (Exception e) {
                                }
                            } else {
                                rl_top_head.setVisibility(View.GONE);
                            }
                        } catch (Exception e){
                            rl_top_head.setVisibility(View.GONE);
                        }

                        //结束刷新
                        refresh_layout.stopLoading();

                        if (allDatas != null && allDatas.size() > 0) {
                            linear_nodata.setVisibility(View.GONE);
                            Log.i("DemoAdapter", "onCreateViewHolder: ========0006========");
                        } else {
                            linear_nodata.setVisibility(View.VISIBLE);
                        }
                        // A full rebind is used because the list may have been cleared as well as
                        // appended to.
                        adapter.notifyDataSetChanged();
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the rows already shown stay, and the empty view appears only
                        // if there are none.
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

}
