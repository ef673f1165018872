/*
 * Shows the members of one group as a sorted list and acts on a tapped member. Depending on type
 * it opens the member's detail page, returns the member's id to the caller, or, in multi-select
 * mode, collects members in a horizontal strip and returns their ids and head URLs joined by
 * commas. Members are first read from local storage on an IO thread and shown. A server fetch then
 * replaces them and is also saved back locally. showListUser is the single place that rebuilds
 * mFriends: it applies selection marks from selectedUser and the role and id exclusions. EventBus
 * events reload the list, or close the screen when an event names this group.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ThreadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.AtHeadListAdapter;
import vip.songzi.chat.uis.adapters.FriendAdpter;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Adapter taps arrive in onAgreeNewFriendClick, pull-to-refresh in onRefresh, and text changes in
 * afterTextChanged.
 */
public class SelecteGroupUsersActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    private static final String TAG = SelecteGroupUsersActivity.class.getSimpleName();
    ImageView preVBack;
    RecyclerView list_friend;
    TextView friend_dialog;
    SideBar friend_sidebar;
    TextView ok;
    SwipeRefreshLayout swipeRefreshWidget;
    LinearLayout relattive_noresult;
    TextView tvcontent;
    RecyclerView recycler_view;

    private CharacterParserUtil characterParserUtil;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private FriendAdpter mAdapter;
    String uid = "";
    private String groupId;

    private LinearLayoutManager mLayoutManager;
    /**
     * Read from the intent in initViews. onAgreeNewFriendClick treats 3 as multi-select and 2 as
     * return-the-tapped-id; every other value, 0 included, opens the member detail page.
     */
    private int type = 0;//0:啥也不干,2:选好友则返回,3:多选

    /**
     * The adapter's data. showListUser may reassign this field after dedup, which is why every
     * rebuild hands the current list to mAdapter.refresh.
     */
    List<CountrySortModel> mFriends = new ArrayList<>();
    PGService mPgService;
    private PGService mPGservice;
    private int lastVisibleItem = 0;
    /**
     * Number of local group entries with role "2", set once in initView; stays 0 when none are
     * found.
     */
    private int groupmanageNum = 0;
    private int role;

    /**
     * Members picked so far. It starts with the list from the intent and is shared with
     * mAtHeadAdapter for the bottom strip. onClick turns it into the result extras.
     */
    List<CountrySortModel> selectedUser = new ArrayList<>();
    AtHeadListAdapter mAtHeadAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_group_user;
    }

    /**
     * @param type 选择方式
     * @param groupId 群组id
     * @param role 当前用户在群中的角色
     * @param selectedUser 已经选过的人
     */
    public static void start(Activity context, int type, String groupId, int role, List<CountrySortModel> selectedUser) {
        // The result returns to the caller with request code 1000. The cast means the passed list,
        // and so its elements, must be Serializable for the extra to be written.
        Intent intent = new Intent(context, SelecteGroupUsersActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("role", role);
        intent.putExtra("selectedUser", (Serializable) selectedUser);
        //0:啥也不干,2:选好友返回
        context.startActivityForResult(intent, 1000);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);//决定点击成员后的行为
        // The confirm button is visible only in multi-select mode (type 3).
        ok.setVisibility(3 == type ? View.VISIBLE : View.GONE);
        mPgService = PGService.getInstance();
        this.groupId = getIntent().getStringExtra("groupId");
        this.role = getIntent().getIntExtra("role", 0);
        this.selectedUser = (List<CountrySortModel>) getIntent().getSerializableExtra("selectedUser");
        if (selectedUser == null) {
            selectedUser = new ArrayList<>();
        }
        // Copies each preselected member's userId into its id field, because showListUser matches
        // selections through getId().
        for (int i = 0; i < selectedUser.size(); i++) {
            CountrySortModel friend = selectedUser.get(i);
            friend.setId(friend.getUserId());
            selectedUser.set(i, friend);
        }
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData eventBus) {
        // An event of type 9020 whose message equals this group's id shows a toast and closes the
        // screen. Events for other groups are ignored.
        if (eventBus != null && eventBus.getType() == 9020 &&
                eventBus.getMsg().equals("" + groupId)) {
            showToast("您已被踢出群组！");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refrenshUser(final Integer eventcode) {
        if (eventcode != null) {
            if (eventcode == 9022) {
                try {
                    getGroupMember(groupId, ToolsUtils.getMyUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (eventcode == 9021) {
                mFriends.clear();
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ImFriendEntivity> list = ToolsUtils.getAllGroupUeaer(groupId);
                        EventBus.getDefault().post(list);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mPGservice = PGService.getInstance();
        // Local entries of this group with role "2" are deduplicated and counted. A null or empty
        // result leaves groupmanageNum at 0.
        List<GroupFriendEntivity> mapuser = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and role=?", groupId, "2"));
        if (mapuser != null && mapuser.size() > 0) {
            groupmanageNum = mapuser.size();
        }
        friend_sidebar.setVisibility(View.GONE);
        friend_sidebar.setTextView(friend_dialog);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Scrolls to the first position whose section matches the touched letter. A result
                // of -1 means no entry matches, so nothing scrolls.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        list_friend.setLayoutManager(mLayoutManager);
        // A fresh empty list is given to the adapter. initData sorts and shows it before any
        // member is loaded.
        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends, 1);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(),
                0, 1, getResources().getColor(R.color.black_divider)));
        // Loading starts here. Its results come back through runOnUiThread from an IO thread, so
        // they are handled only after this method returns and the refresh listener and bottom
        // strip are set up.
        initData();
        swipeRefreshWidget.setOnRefreshListener(this);
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        //initial bottom selected users
        initBottomUser();
    }

    private void initBottomUser() {
        // The strip adapter is given the same selectedUser list object, so adds and removes in
        // onAgreeNewFriendClick show up after notifyDataSetChanged.
        mAtHeadAdapter = new AtHeadListAdapter(this, selectedUser);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mAtHeadAdapter);
    }

    /**
     * Shows the current list, then reads the group's stored members off the main thread. Back on
     * the main thread it shows them and asks the server for a fresh list.
     */
    private void initData() {
        if (mFriends == null) {
            mFriends = new ArrayList<CountrySortModel>();
        }
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
        showProgress(getResources().getString(R.string.now_down));
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                final List<ImFriendEntivity> temps = ToolsUtils.getAllGroupUeaer(groupId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showListUser(temps);
                        // The server fetch starts only after the stored list is shown, so stored
                        // members appear first and are then replaced.
                        getGroupMember(groupId, ToolsUtils.getMyUserId());
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupmembers(List<ImFriendEntivity> list) {
        showListUser(list);
        getGroupMember(groupId, ToolsUtils.getMyUserId());
        hideProgress();
    }

    /**
     * 获取群成员
     */
    private void getGroupMember(final String groupId, String userId) {
        // Each fetch shows its own progress indicator. Both the success path and the error path
        // hide it again.
        showProgress(getResources().getString(R.string.now_down));
        mPgService.getGroupMember(groupId, userId).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity data) {
                try {
                    // Logs the raw payload as JSON. A serialization failure is only printed and
                    // does not stop the update.
                    Log.i(TAG, "onNext: ==========" + new Gson().toJson(data.getInfo()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<ImFriendEntivity> temps = ToolsUtils.gUserRemoval(data.getInfo());
                // The list is saved on an IO thread while it is shown at once. Long.parseLong
                // requires groupId to be numeric text.
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        ToolsUtils.saveGroupUserS(temps, Long.parseLong(groupId));
                    }
                });
                showListUser(temps);
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onAgreeNewFriendClick(View view, int pos) {
        String us = "";
        // String concatenation turns a null id into "null". That case and an empty id fall back to
        // userId.
        String id = "" + mFriends.get(pos - 1).getId();
        if (id.equals("") || id.equals("null")) {
            us = "" + mFriends.get(pos - 1).getUserId();
        } else {
            us = "" + mFriends.get(pos - 1).getId();
        }


        if (3 == type) { //多选
            CountrySortModel userSelected = mFriends.get(pos - 1);
            if (userSelected.isSelecte) {
                userSelected.setSelecte(false);
                // Removes the entries whose userId matches the tapped member's. Matching is by
                // userId, the same key used when adding.
                for (int i = 0; i < selectedUser.size(); i++) {
                    if (TextUtils.equals("" + selectedUser.get(i).getUserId(), "" + userSelected.getUserId())) {
                        selectedUser.remove(i);
                    }
                }
            } else {
                userSelected.setSelecte(true);
                boolean contained = false;
                // Adds the member only if no entry with the same userId is present, so repeated
                // taps never duplicate a selection.
                for (int i = 0; i < selectedUser.size(); i++) {
                    if (TextUtils.equals("" + selectedUser.get(i).getUserId(), "" + userSelected.getUserId())) {
                        contained = true;
                    }
                }
                if (!contained) {
                    selectedUser.add(userSelected);
                }
            }
            // Both adapters are notified: the main list redraws the selected mark and the bottom
            // strip redraws its members.
            mAdapter.notifyDataSetChanged();
            mAtHeadAdapter.notifyDataSetChanged();
        } else {
            if (2 == type) {
                // Mode 2 returns the chosen id under "id" with RESULT_OK and closes.
                Intent intent = new Intent();
                intent.putExtra("id", us);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                GroupUserDetailActivity.start(this, us, groupId, mFriends.get(pos - 1).getExt());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
            case R.id.tv_ok:
                // Joins ids and head URLs in selection order, separated by commas; for example,
                // users 5 then 9 give uids "5,9". With no selection both extras are empty strings.
                String uids = "";
                String uheads = "";
                if (selectedUser != null) {
                    for (int i = 0; i < selectedUser.size(); i++) {
                        if (i == 0) {
                            uids = selectedUser.get(i).getUserId() + "";
                            uheads = selectedUser.get(i).getHeadUrl();
                        } else {
                            uids += "," + selectedUser.get(i).getUserId();
                            uheads += "," + selectedUser.get(i).getHeadUrl();
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("uids", uids);
                intent.putExtra("uheads", uheads);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Rebuilds mFriends from raw entities. Each entity is converted, marked selected when its id
     * matches one in selectedUser, and dropped if its group role is 1 or its id is 21500. The
     * result is deduplicated and sorted. In mode 2 with caller role 1, the current user and id
     * 21500 are also removed.
     */
    final void showListUser(List<ImFriendEntivity> friends) {
        mFriends.clear();
        for (int i = 0; i < friends.size(); i++) {
            CountrySortModel friend = ToolsUtils.changeFriendEntvity(friends.get(i), characterParserUtil, countryChangeUtil);
            if (selectedUser != null && selectedUser.size() > 0) {
                for (int j = 0; j < selectedUser.size(); j++) {
                    if (TextUtils.equals("" + selectedUser.get(j).getId(), "" + friend.getId())) {
                        friend.setSelecte(true);
                    }

                }
            }

            if (1 != ToolsUtils.getGroupRole("" + groupId, "" + friend.getId())
                    && !TextUtils.equals("21500", "" + friend.getId())) {
                mFriends.add(friend);
            }
        }
        // The helper's return value replaces mFriends, so the adapter below is refreshed with the
        // reassigned list.
        mFriends = ToolsUtils.gCountrySortModelRemoval(mFriends);
        Collections.sort(mFriends, pinyinComparator);
        if (2 == type && 1 == role) {
            for (int j = 0; j < mFriends.size(); j++) {
                try {
                    if (TextUtils.equals(ToolsUtils.getMyUserId(), "" + mFriends.get(j).getId()) ||
                            TextUtils.equals("21500", "" + mFriends.get(j).getId())) {
                        mFriends.remove(j);
                        // Decrementing j keeps the index on the element that shifted into the
                        // removed slot, so no neighbour is skipped.
                        j--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mAdapter.refresh(mFriends);
        // Stops the pull-to-refresh spinner, so the onRefresh reload ends here as well.
        swipeRefreshWidget.setRefreshing(false);
        hideProgress();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to the watched text hides tvcontent.
        tvcontent.setVisibility(View.GONE);
    }


    @Override
    protected String getTitleText() {
        return "禁止群成员领取红包";
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                dosearch();
                return true;
            }
            return false;
        }
    };

    /**
     * Filters by no text. It hides the no-result panel, clears the list and reruns the full load
     * through initData, which shows the progress indicator again.
     */
    private void dosearch() {
        showProgress(getResources().getString(R.string.now_down));
        hideProgress();
        relattive_noresult.setVisibility(View.GONE);
        mFriends.clear();
        initData();
    }

    @Override
    public void onRefresh() {
        // Empties the visible list at once, then reloads from local storage on an IO thread. The
        // posted list reaches getGroupmembers, which shows it and then fetches from the server.
        mFriends.clear();
        mAdapter.refresh(mFriends);
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImFriendEntivity> list = ToolsUtils.getAllGroupUeaer(groupId);
                EventBus.getDefault().post(list);
            }
        });
    }

}
