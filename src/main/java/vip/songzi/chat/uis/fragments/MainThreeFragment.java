/*
 * Shows a paged list from the home-data service in a pull-to-refresh list, plus an optional pinned
 * top entry in rl_top_head. init wires the views and starts a refresh; the pull-down and pull-up
 * callbacks both call getFocus with the shared page counter. getFocus replaces allDatas when the
 * page is "1" and appends on later pages, then toggles the empty-state panel. Tapping an item or
 * the top entry calls getLiveState, which checks the room status and, when a password is set,
 * opens verificationPsd before enterLive; an EventBus "three_pay" string also leads to enterLive.
 * init reads the view fields directly, so MainThreeFragment_ViewBinding must have filled them
 * first.
 */
package vip.songzi.chat.uis.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class MainThreeFragment extends BaseFragment{

    public static final int REQUEST_CODE_FORWARD_PERSON = 1;

    ImageView iv_close;
    RelativeLayout rl_top_head;
    TextView tv_top_title;

    Button but_refresh;
    LinearLayout linear_nodata;

    RecyclerView recycler_view;

    PullToRefreshLayout refresh_layout;

    private LinearLayout top_overlay;

    private DemoAdapter adapter;
    private View headView;
    /**
     * Page number sent to getHomeData as a string; pull-down resets it to 1, pull-up increments
     * it, and a value of "1" makes getFocus clear allDatas before adding.
     */
    private int page = 1;
    /**
     * Passed to DemoAdapter and indexed by position in the item click handler; it is only changed
     * with clear and addAll, never reassigned.
     */
    private List<FollowBean> allDatas = new ArrayList<>();
    private boolean mIsRegisterReceiver = false;
    /**
     * Time of the last accepted item tap; starting at 0 lets the first tap through.
     */
    private long startTime = 0l;
    private String roomId = "";

    private FollowBean followBean =null;
    /**
     * Top entry from the latest page whose sid is non-zero; read when rl_top_head is tapped and
     * null until such a page arrives.
     */
    private HomeDataAllBean.TopData galleryBeen =null;
    /**
     * Set to true by the close icon and never reset here; while true, getFocus keeps rl_top_head
     * hidden even when the server sends a top entry.
     */
    private boolean isDet =false;
    /**
     * Result of the latest status lookup; its password is what the dialog input is compared with.
     */
    private LiveAllData liveAllData =null;
    private boolean isPay =false;
    private String shopName="";
    private String ordeNums="";

    private EditText et_please_pass ;
    private TextView tv_room_title;
    /**
     * Password dialog, rebuilt on every verificationPsd call; onMoonEvent dismisses whichever one
     * was built last.
     */
    private Dialog dlg;


    @Override
    public int getContentViewId() {
        return  R.layout.live_fragment_main_one;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initPagerGallery();
        initView();
        // Starts a refresh as soon as the fragment is set up, the same call the retry button
        // makes.
        refresh_layout.autoRefresh();
    }


    /**
     * Banner图片
     */
    private void initPagerGallery() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.live_fragment_main_head_all, null, false);
    }


    private void initView(){

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isDet here keeps later page loads from showing the top entry again.
                isDet =true;
                rl_top_head.setVisibility(View.GONE);
            }
        });

        rl_top_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing the text form of islive, only "1" leads to a status lookup; if
                // galleryBeen or its live data is missing, the catch swallows the error and the
                // tap has no effect.
                try{
                    if("0".equals(""+galleryBeen.getIslive())){
                    }else if ("1".equals(""+galleryBeen.getIslive())) {
                        getLiveState(""+galleryBeen.getLiveData().getRoomid());
                    }
                }catch (Exception e){
                }
            }
        });

        but_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_layout.autoRefresh();
            }
        });

        recycler_view.setFocusable(false);
        LinearLayoutManager fastLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(fastLayoutManager);

        adapter = new DemoAdapter(getActivity(), allDatas);

        adapter.setOnItemClickListener(new DemoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String kk1, String kk2
                    , String kk3, Bitmap kk4) {
                // Taps within 1500 ms of the last accepted one are dropped, e.g. with an accepted
                // tap at t, a tap at t+1000 is ignored and one at t+1600 goes through and becomes
                // the new startTime.
                if (System.currentTimeMillis() - startTime > 1500L) {
                    startTime = System.currentTimeMillis();
                    // getLiveState only starts the request, so hideProgress runs right after it
                    // rather than when the response arrives.
                    showProgress(null);
                    if("0".equals(""+allDatas.get(position).getIslive())){
                    }else if ("1".equals(""+allDatas.get(position).getIslive())) {
                        getLiveState(""+allDatas.get(position).getLiveData().getRoomid());
                    }
                    hideProgress();
                }
            }
        });
        recycler_view.setAdapter(adapter);

        //下拉刷新，上拉加载的回调监听
        refresh_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down restarts at page 1, which getFocus treats as a replace instead of an
                // append.
                page=1;
                getFocus(""+page);
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up advances the counter before the request, so the next page is asked for.
                page++;
                getFocus(""+page);
            }
        });
    }

    /**
     * @param room_id
     */
    public void getLiveState(String room_id){
        roomId = room_id;
        // Asks the server for the room's state for the current user; msg.getInfo() holds a JSON
        // string that is parsed into LiveAllData.
        PGService.getInstance().live_State(room_id,ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>(){

                    @Override
                    protected void onResultError(ApiException ex) {
                    }

                    @Override
                    public void onNext(ValidateEntivity msg) {

                        // Parse and null-access errors are printed and otherwise ignored, so
                        // nothing visible happens on a bad response.
                        try {
                            liveAllData = new Gson().fromJson(msg.getInfo(), LiveAllData.class);
                            // Status "1" means the room is live: a non-empty pass opens the
                            // password dialog, otherwise entry is direct. Any other status reloads
                            // the list and shows an ended-live toast.
                            if(liveAllData.getStatus().equals("1")) {
                                if (liveAllData.getLiveData().getPass()!=null
                                        && !liveAllData.getLiveData().getPass().equals("")) {
                                    isPay =false;
                                    verificationPsd();
                                } else {
                                    enterLive();
                                }
                            }else{
                                refresh_layout.autoRefresh();
                               Toast.makeText(getContext(), "直播已经结束", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 弹出密码界面
     */
    public void verificationPsd(){
        // The dialog is not cancelable, so the back key and outside touches do not close it; it
        // closes only through its buttons or the three_pay event.
        dlg = new Dialog(getActivity(), R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_pass,
                null);

        et_please_pass = layout.findViewById(R.id.et_please_pass);
        tv_room_title = layout.findViewById(R.id.tv_room_title);
        // Minimum width is five sixths of the screen width, e.g. 1080 * 5 / 6 = 900 px on a 1080
        // px wide display.
        layout.setMinimumWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 5 / 6);
        dlg.setCancelable(false);

        TextView ok_btn = layout.findViewById(R.id.ok_btn_draw);
        TextView clean_btn = layout.findViewById(R.id.clean_btn_draw);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(getActivity(), et_please_pass);
                // Exact, case-sensitive match against the password from the latest status lookup;
                // on success the dialog closes before enterLive, on a mismatch it stays open and
                // shows a toast.
                if (liveAllData.getLiveData().getPass().equals(et_please_pass.getText().toString())) {
                    dlg.dismiss();
                    enterLive();
                } else {
                    showToast(getString(R.string.pass_no));
                }
            }
        });

        clean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(getActivity(), et_please_pass);
                dlg.dismiss();
            }
        });

        // Centers the dialog with zero offset; these attributes are applied before setContentView
        // and show.
        Window dlgwin = dlg.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);

        // Any exception from show is printed and swallowed, which leaves the dialog unshown.
        try {
            dlg.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Main-thread EventBus subscriber: only the exact string "three_pay" enters the live and
     * closes the password dialog; null and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String str){
        if(str!=null){
            if(str.equals("three_pay")){
             enterLive();
             dlg.dismiss();
            }
        }
    }

    /**
     * 关闭软件盘
     * @param context
     * @param editText
     */
    public void hideInput(Context context, View editText) {
        // The field's window token tells the input manager which window's keyboard to hide.
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    private void enterLive() {
    }

    /**
     * The page parameter hides the field of the same name, so the "1" check below uses the
     * requested page, not the current counter.
     */
    private void getFocus(String page) {
        PGService.getInstance().getHomeData(ToolsUtils.getMyUserId(),page)
                .subscribe(new AbsAPICallback<HomeDataAllBean>() {
                    @Override
                    public void onNext(HomeDataAllBean homeDataAllBean) {
                        if (homeDataAllBean.getInfo().getShares() != null) {
                            if (homeDataAllBean.getInfo().getShares().getInfo() != null
                                    && homeDataAllBean.getInfo().getShares().getInfo().size() > 0) {
                                // Clearing happens only when the response brings items, so an
                                // empty first page leaves the old list in place.
                                if ("1".equals(page)) {
                                    allDatas.clear();
                                }
                                allDatas.addAll(homeDataAllBean.getInfo().getShares().getInfo());
                            }
                        }

                        try{
                            // The top entry shows only when present, not closed by the user, and
                            // with a non-zero sid; any exception while reading it hides the header
                            // instead.
                            if(homeDataAllBean!=null
                                    && homeDataAllBean.getInfo().getTops()!=null
                                    &&!isDet
                                    &&homeDataAllBean.getInfo().getTops().getSid()!=0){
                                galleryBeen =homeDataAllBean.getInfo().getTops();
                                rl_top_head.setVisibility(View.VISIBLE);
                                try{
                                    tv_top_title.setText(galleryBeen.getTitle());
                                }catch (Exception e){

                                }
                            }else{
                                rl_top_head.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            rl_top_head.setVisibility(View.GONE);
                        }

                        // Ends the loading indicator whether this load came from a pull-down or a
                        // pull-up.
                        refresh_layout.stopLoading();

                        // The empty-state panel, which holds the retry button, shows only when no
                        // items are held after the response.
                        if (allDatas != null && allDatas.size() > 0) {
                            linear_nodata.setVisibility(View.GONE);
                        } else {
                            linear_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // On error the list keeps its current items; only the loading indicator
                        // and the empty-state panel are updated.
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

    /*********************Fragment 生命周期相关******************************/

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsRegisterReceiver) {
            mIsRegisterReceiver = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
