/*
 * Lists the members of one group who are barred from claiming red packets, and lets the user
 * change that list. initView builds a FriendAdpter-backed list, and initData fetches the members
 * from PGService.getGroupForbidenList; showListUser then converts, filters and sorts them into
 * mFriends. A long press asks for confirmation and calls modifyMemberRedpacketSatus for that one
 * member. The tv_set view opens SelecteGroupUsersActivity, and a result with request code 1000
 * carries uids that modifyRedpacketSatus submits. A successful change, a pull-to-refresh or an
 * EventBus Integer 9022 each reload the list through initData.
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
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.FriendAdpter;
import vip.songzi.chat.uis.dialogs.TipAlertDialogManages;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupNotRedMembersActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = GroupNotRedMembersActivity.class.getSimpleName();
    String uid = "";
    PGService mPgService;
    ImageView preVBack;
    TextView tvcontent;
    EditText search_edit;
    TextView ok;
    // 滑动索引
    SideBar friend_sidebar;
    TextView friend_dialog;
    LinearLayout relattive_noresult;
    SwipeRefreshLayout swipeRefreshWidget;
    RecyclerView list_friend;
    private CharacterParserUtil characterParserUtil;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows shown by the adapter and indexed by long-press positions. initView and showListUser
     * both replace this list object, so keep no saved reference to an earlier instance.
     */
    private List<CountrySortModel> mFriends = new ArrayList<>();
    private FriendAdpter mAdapter;
    private int lastVisibleItem = 0;
    private int groupmanageNum = 0;
    /**
     * Copy of the last successful server response, replaced wholesale on each load.
     */
    private List<ImFriendEntivity> imFriendEntivities = new ArrayList<>();

    public static void start(Activity mContext, String groupId) {
        Intent intent = new Intent(mContext, GroupNotRedMembersActivity.class);
        intent.putExtra("groupId", groupId);
        mContext.startActivity(intent);
    }

    /**
     * Read from the "groupId" extra; it is sent with every request and compared against EventBus
     * messages.
     */
    private String groupId;
    private int role;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setVisibility(View.GONE);
        mPgService = PGService.getInstance();
        groupId = getIntent().getStringExtra("groupId");
        initView();
    }

    /**
     * Only a type 9020 event whose message equals this group's id closes the screen; messages for
     * other groups are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData userData) {
        if (userData != null && userData.getType() == 9020) {
            if (userData.getMsg().equals("" + groupId)) {
                showToast("您已被踢出群组！");
                finish();
            }
        }

    }

    /**
     * Integer events: 9022 reloads from the server, 9021 empties the list, and any other value is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refrenshUser(Integer data) {
        if (data != null) {
            if (data.intValue() == 9022) {
                try {
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (data.intValue() == 9021) {// 更新群成员列表，移除成员
                // This empties the backing list and refreshes the adapter, so no rows stay on
                // screen until the next load.
                mFriends.clear();
                mAdapter.refresh(mFriends);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mPgService = PGService.getInstance();
        // The sidebar is hidden but still wired to its dialog and letter listener, so showing it
        // again needs no further setup.
        friend_sidebar.setVisibility(View.GONE);
        friend_sidebar.setTextView(friend_dialog);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        // getPositionForSection returns -1 when no row starts with the touched letter; in that
        // case nothing scrolls.
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }

            }
        });
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        list_friend.setLayoutManager(mLayoutManager);
        mFriends = new ArrayList<CountrySortModel>();
        // The adapter must exist before initData runs, because the data callback refreshes
        // mAdapter.
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(GroupNotRedMembersActivity.this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1,
                getResources().getColor(R.color.black_divider)));
        initData();
        swipeRefreshWidget.setOnRefreshListener(this);
        // The 24 dp offset is converted to pixels for the refresh spinner; for example, at a
        // display density of 3.0 it becomes 72 px.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        // pos indexes mFriends, so the dialog text and the request both read the same list the
        // adapter shows. Returning true consumes the long press.
        mAdapter.setOnLongClickListener(new FriendAdpter.OnLongClickListener() {

            @Override
            public boolean OnLongClick(final int pos) {
                TipAlertDialogManages.initShowTip(GroupNotRedMembersActivity.this, "删除", "是否将群成员"
                        + ToolsUtils.getNick(mFriends.get(pos)) + "移除禁止领取红包列表？", new TipAlertDialogManages.OnAlertAllObeject() {

                    @Override
                    public void onClick(int which, Object... object) {
                        // Only which == 0 removes the member; any other choice does nothing.
                        switch (which) {
                            case 0:
                                // The long userId becomes its decimal string, for example 1024
                                // becomes "1024".
                                modifyMemberRedpacketSatus(""+mFriends.get(pos).getUserId());
                                break;
                            default:
                                break;
                        }
                    }
                });

                return true;
            }
        });

    }

    private void initData() {
        // Shared by the first load, pull-to-refresh, the 9022 event and both successful modify
        // calls. On error it only shows the message.
        PGService.getInstance().getGroupForbidenList(ToolsUtils.getMyUserId(), groupId, "1")
                .subscribe(new AbsAPICallback<List<ImFriendEntivity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ImFriendEntivity> imFriendEntivities) {
                        hideProgress();
                        //解析
                        showListUser(imFriendEntivities);
                        // The callback parameter has the same name as the field, so the field has
                        // to be reached through the qualified this.
                        GroupNotRedMembersActivity.this.imFriendEntivities.clear();
                        GroupNotRedMembersActivity.this.imFriendEntivities.addAll(imFriendEntivities);
                    }
                });
    }

    String uids = "";
    String uheads = "";

    /**
     * Rebuilds mFriends from the server list. Each entry is converted with the parser utilities
     * and its user id copied over, the result of gCountrySortModelRemoval replaces mFriends, and
     * that list is sorted with pinyinComparator. Empty input leaves an empty list and still stops
     * the refresh indicator.
     */
    private void showListUser(List<ImFriendEntivity> myUsers) {
        mFriends.clear();
        for (int i = 0; i < myUsers.size(); i++) {
            long userId = myUsers.get(i).getUserId();
            CountrySortModel sortModel = ToolsUtils.changeFriendEntvity(myUsers.get(i), characterParserUtil, countryChangeUtil);
            // The id is set on the model after conversion, so later removal requests read it from
            // the model whatever the conversion copied.
            sortModel.setUserId(userId);
            mFriends.add(sortModel);
        }
        mFriends = ToolsUtils.gCountrySortModelRemoval(mFriends);
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
        swipeRefreshWidget.setRefreshing(false);
        hideProgress();
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
    }

    @Override
    public void onClick(View view) {
        // The back view uses scrollToFinishActivity, while tv_set passes the current rows so the
        // picker can see who is already listed.
        if (view.getId() == R.id.pre_v_back) {
            scrollToFinishActivity();
        } else if (view.getId() == R.id.tv_set) {
            SelecteGroupUsersActivity.start(this, 3,groupId,role, mFriends);
        }
    }


    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK is handled. The returned uids are kept in the
        // field that modifyRedpacketSatus sends.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            uids = data.getStringExtra("uids");
            uheads = data.getStringExtra("uheads");
            modifyRedpacketSatus();
        }
    }

    private void modifyRedpacketSatus() {
        PGService.getInstance().modifyRedpacketSatus(ToolsUtils.getMyUserId(), groupId, uids)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // The error text is parsed as JSON and its data.info is shown. If it is
                        // not JSON of that shape, the exception is printed and no toast appears.
                        try {
                            JSONObject jsonObject = new JSONObject(ex.getDisplayMessage());
                            String info=jsonObject.getJSONObject("data").getString("info");
                            showToast(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        hideProgress();
                        showToast("设置成功！");
                        initData();
                    }
                });
    }

    /**
     * The uids parameter has the same name as the field, so this request sends only the member
     * passed in from the long press.
     */
    private void modifyMemberRedpacketSatus(String uids) {
        PGService.getInstance().modifyMemberRedpacketSatus(ToolsUtils.getMyUserId(), groupId, uids)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("设置失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        hideProgress();
                        showToast("设置成功！");
                        // Reloading after success removes the member from the list shown.
                        initData();
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_notred_groupfriend;
    }

    @Override
    protected String getTitleText() {
        return "禁止领取红包";
    }

}
