/*
 * Shows the members who have left a group, for the group id passed to start() and the current
 * user. initViews hides the ok button and search bar, reads the group id, then calls initView.
 * initView builds the list, adapter and sidebar and runs the first load through initData.
 * initData's result goes to showListUser, which converts each entity, filters the list through
 * ToolsUtils and hands it to the adapter. Pull-to-refresh and an EventBus Integer 9022 reload the
 * list, and an EventBusTypeData of type 9020 for this group closes the screen.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.GroupOutAdpter;
import vip.songzi.chat.uis.beans.JPdataListBean;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * The only adapter callback, onAgreeNewFriendClick, has an empty body, so tapping a row does
 * nothing here.
 */
public class GroupOutMembersActivity extends BaseSwipeBackActivity implements GroupOutAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = GroupOutMembersActivity.class.getSimpleName();

    private GetCountryNameSort countryChangeUtil;
    //汉字转拼音
    private CharacterParserUtil characterParserUtil;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.relative_noresult)
    LinearLayout relattive_noresult;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.tv_content)
    TextView tvcontent;
    /**
     * Reassigned in initView and again in showListUser, so it ends up as the list last given to
     * the adapter.
     */
    private List<CountrySortModel> mFriends = new ArrayList<>();
    //PG服务
    PGService mPgService;
    private PGService mPGservice;

    /**
     * The "groupId" extra is the only input and is read back in initViews, so a caller that omits
     * it makes initData send a null group id.
     */
    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupOutMembersActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "退群成员";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setVisibility(View.GONE);
        ll_search.setVisibility(View.GONE);
        mPgService = PGService.getInstance();
        // Must run before initView, because initView calls initData, which sends groupId in its
        // request.
        groupId = getIntent().getStringExtra("groupId");
        initView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData messageEvent) {
        if (messageEvent != null) {
            // The group id is compared as text: "" + groupId turns a null id into "null", so only
            // a message carrying the same string matches.
            if (messageEvent.getType() == 9020 && messageEvent.getMsg().equals("" + groupId)) {
                showToast("您已被踢出群组！");
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refrenshUser(Integer integer) {
        if (null != integer) {
            if (integer == 9022) {
                // An exception thrown while starting the reload is printed and dropped, so it does
                // not escape the EventBus handler.
                try {
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (integer == 9021) {
                mFriends.clear();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private int role;
    String uid = "";
    //PG群id
    private String groupId;
    //ADAPTER
    private GroupOutAdpter mAdapter;

    /**
     * 初始化控件
     */
    private void initView() {
        mPGservice = PGService.getInstance();
        // The sidebar is hidden but still wired, so its letter listener only fires if something
        // makes it visible.
        friend_sidebar.setVisibility(View.GONE);
        friend_sidebar.setTextView(friend_dialog);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        //实例化汉字转拼音类
        characterParserUtil = new CharacterParserUtil();
        //初始化索引字母监听
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A position of -1 means no row starts with that letter, and the list is then left
                // where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        list_friend.setLayoutManager(mLayoutManager);
        mFriends = new ArrayList<>();
        mAdapter = new GroupOutAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));

        initData();

        swipeRefreshWidget.setOnRefreshListener(this);
        // The spinner's end offset is 24dp in pixels, e.g. 48 px on a density-2 screen.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    private void initData() {
        // Loads the members who left this group for the current user. An error shows a toast and
        // stops the spinner.
        PGService.getInstance().getGroupMemberOut(ToolsUtils.getMyUserId(), groupId,"1").subscribe(new AbsAPICallback<JPdataListBean<ImFriendEntivity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                swipeRefreshWidget.setRefreshing(false);
                hideProgress();
            }

            @Override
            public void onNext(JPdataListBean<ImFriendEntivity> entity) {
                // Hiding progress here and again in showListUser is harmless; an empty list still
                // reaches showListUser and clears the rows.
                hideProgress();
                showListUser(entity.getList());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ok view is also bound to this method, but only the back button's id is handled, so
        // ok clicks are ignored.
        if (v.getId() == R.id.pre_v_back) {
            scrollToFinishActivity();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    private CountryComparator pinyinComparator;
    private int lastVisibleItem = 0;

    //更新数据并把用户显示在列表
    private void showListUser(List<ImFriendEntivity> users) {
        // Each server entity is converted to a CountrySortModel using the shared pinyin helpers
        // before the list is filtered.
        mFriends.clear();
        for (int i = 0; i < users.size(); i++) {

            CountrySortModel countrySortModel = ToolsUtils.changeFriendEntvity(users.get(i),characterParserUtil,countryChangeUtil);
            mFriends.add(countrySortModel);

        }

        List<CountrySortModel> list = ToolsUtils.gCountrySortModelRemoval(mFriends);

        // The filtered list replaces mFriends, so this field and the adapter are both given the
        // list returned by ToolsUtils.
        mFriends = list;
        mAdapter.refresh(list);
        // The refresh spinner stops only here or in onResultError, so a pull-to-refresh ends after
        // either outcome.
        swipeRefreshWidget.setRefreshing(false);
        hideProgress();
    }

    private int groupmanageNum = 0;

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {

    }
}
