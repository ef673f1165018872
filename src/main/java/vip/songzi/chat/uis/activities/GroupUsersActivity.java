/*
 * Shows the member list of one group, lets the current user open a member or pick one, and offers
 * role-dependent actions on a long press. Members come first from the local store on an IO thread,
 * then from the server through PGService; each server result is saved back locally and redrawn.
 * Every list passes through showListUser, which converts, deduplicates and sorts it into mFriends
 * before refreshing the adapter. EventBus events with integer codes or member lists trigger
 * reloads from outside and from the IO threads. Typing in the search box filters a fresh server
 * member list by name, and clearing it reloads through initData.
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
import android.widget.EditText;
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
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.uis.adapters.FriendAdpter;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Acts as its own adapter click listener, pull-to-refresh listener and search text watcher, so
 * those callbacks below arrive here rather than in separate objects.
 */
public class GroupUsersActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher {
    private static final String TAG = GroupUsersActivity.class.getSimpleName();

    /**
     * Not read by any method here; getGroupMember takes its own uid parameter instead.
     */
    String uid = "";

    private FriendAdpter mAdapter;
    private CharacterParserUtil characterParserUtil;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private LinearLayoutManager mLayoutManager;

    TextView ok;
    ImageView preVBack;
    RecyclerView list_friend;
    PGService mPgService;
    EditText search_edit;
    TextView tvcontent;
    LinearLayout relattive_noresult;
    TextView friend_dialog;
    SideBar friend_sidebar;

    /**
     * groupId, role and type come from the launching Intent in initViews and stay fixed for the
     * activity's lifetime.
     */
    private String groupId;
    /**
     * Caller's role in the group: 1 unlocks admin toggling plus delete and mute, 2 allows delete
     * and mute on plain members only, and anything else gets no long-press menu.
     */
    private int role;
    /**
     * When 2, a tap returns the member id as the activity result instead of opening the detail
     * screen, and showListUser may drop entries.
     */
    private int type = 0;

    /**
     * Rebuilt by showListUser on every load; adapter positions map onto it (offset by one in
     * onAgreeNewFriendClick).
     */
    private List<CountrySortModel> mFriends = new ArrayList<>();
    private int lastVisibleItem = 0;
    /**
     * Local count of members stored with role "2", seeded in initView and adjusted after admin
     * changes and removals; used to cap new admins at 5.
     */
    private int groupmanageNum = 0;

    SwipeRefreshLayout swipeRefreshWidget;
    /**
     * Filled from the Intent extra but not read elsewhere in this class.
     */
    List<CountrySortModel> selectedUser = new ArrayList<>();

    private PGService mPGservice;

    /**
     * Packs the launch arguments as extras; the list is cast to Serializable, so a list type that
     * does not implement it throws ClassCastException here.
     */
    public static void start(Activity context, int type, String groupId, int role, List<CountrySortModel> selectedUser) {
        Intent intent = new Intent(context, GroupUsersActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("role", role);
        intent.putExtra("selectedUser", (Serializable) selectedUser);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.group_details_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Extras are read before initView because initView and the first load depend on groupId,
        // role and type.
        type = getIntent().getIntExtra("type", 0);
        ok.setVisibility(View.GONE);
        mPgService = PGService.getInstance();
        groupId = getIntent().getStringExtra("groupId");
        role = getIntent().getIntExtra("role", 0);
        selectedUser = (List<CountrySortModel>) getIntent().getSerializableExtra("selectedUser");

        // Starts a background member sync for this group alongside the activity's own loading.
        GroupSynService.startActionGroupMember(this, groupId);
        initView();

    }

    /**
     * Event code 9020 carrying this group's id means the current user is no longer in the group,
     * so a toast is shown and the screen closes; the id is compared as a string, so "" + groupId
     * is matched exactly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData data) {
        if (data != null)
            if (data.getType() == 9020 && data.getMsg().equals("" + groupId)) {
                showToast("您已被踢出群组！");
                finish();
            }

    }

    /**
     * Integer event codes drive reloads: 9022 refetches members from the server, 9021 clears the
     * list and reloads from local storage, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refrenshUser(Integer type) {
        if (type != null) {
            if (type == 9022) {
                try {
                    getGroupMember(groupId, ToolsUtils.getMyUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == 9021) {
                // The local reload is delivered back through EventBus as a List, which
                // getGroupmembers receives on the main thread.
                mFriends.clear();

                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {

                        List<ImFriendEntivity> tempList = ToolsUtils.getAllGroupUeaer(groupId);

                        EventBus.getDefault().post(tempList);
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

        // Counts distinct local rows of this group whose role is "2"; stays 0 if none are found.
        List<GroupFriendEntivity> listGroup = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and role=?", groupId, "2"));

        if (listGroup != null && listGroup.size() > 0) {
            groupmanageNum = listGroup.size();
        }


        // The letter sidebar is wired up but hidden; its listener still works if it is shown
        // later.
        friend_sidebar.setVisibility(View.GONE);
        friend_sidebar.setTextView(friend_dialog);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        search_edit.addTextChangedListener(this);

        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the first adapter row of that section; -1 means no
                // row starts with it, so no scroll happens.
                int position = mAdapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        list_friend.setLayoutManager(mLayoutManager);

        mFriends = new ArrayList<CountrySortModel>();
        // The adapter is built with the empty list created above; showListUser later hands it new
        // lists through refresh.
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(this);
        mAdapter.setOnLongClickListener(new FriendAdpter.OnLongClickListener() {

            @Override
            public boolean OnLongClick(int ii) {

                // "" + null yields the text "null", which is why that string is checked below and
                // the user id is used as a fallback.
                String friendId = "" + mFriends.get(ii).getId();

                if (friendId == null || friendId.equals("") || friendId.equals("null")) {
                    friendId = "" + mFriends.get(ii).getUserId();
                }

                Log.i("fanhui", "friendId:" + friendId);

                // The member with id "21500" gets no menu, and neither does a member whose role in
                // this group is 1.
                if (friendId.equals("21500")) {
                    return false;
                }

                int userRole = ToolsUtils.getGroupRole(groupId, friendId);

                if (1 == userRole) {
                    return false;
                }

                // Menu items depend on both roles: caller role 1 gets a toggle (calen_gly when the
                // target already has role 2, set_gly otherwise) plus delete and mute; caller role
                // 2 gets delete and mute only for targets with neither role 1 nor 2, else the
                // array stays empty.
                String[] selectShow = new String[]{};

                if (1 == role) {
                    if (2 == userRole) {
                        selectShow = new String[]{getResources().getString(R.string.calen_gly), getResources().getString(R.string.delete_group_user), getResources().getString(R.string.group_no_spike)};
                    } else {
                        selectShow = new String[]{getResources().getString(R.string.set_gly), getResources().getString(R.string.delete_group_user), getResources().getString(R.string.group_no_spike)};
                    }

                } else if (2 == role) {
                    if (1 != userRole && 2 != userRole) {
                        selectShow = new String[]{getResources().getString(R.string.delete_group_user), getResources().getString(R.string.group_no_spike)};
                    }
                } else {
                    return false;
                }

                // Copied into an effectively final local so the dialog callbacks can capture it.
                String finalFriendId = friendId;
                MyDialog.ShowDialog(GroupUsersActivity.this, "", selectShow, new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String msg) {

                        // The picked item is matched back by its localized label text, so labels
                        // must stay distinct across these resources.
                        if (getResources().getString(R.string.calen_gly).equals(msg)) {

                            if (1 == role) {
                                // isSet "2" is sent to undo the admin role and "1" to grant it;
                                // setGroupAdmin adjusts groupmanageNum by that value on success.
                                setGroupAdmin(finalFriendId, "2");
                            }

                        } else if (getResources().getString(R.string.set_gly).equals(msg)) {

                            // Checked against the local count, e.g. with 5 rows of role "2" the
                            // request is refused before any network call.
                            if (groupmanageNum >= 5) {
                                showToast("群管理员个数不得超过5个");
                            } else {
                                if (1 == role) {
                                    setGroupAdmin(finalFriendId, "1");
                                }
                            }

                        } else if (getResources().getString(R.string.delete_group_user).equals(msg)) {

                            if (1 == role || 2 == role) {

                                removeGroupMember(finalFriendId);

                            }
                        } else if (getResources().getString(R.string.group_no_spike).equals(msg)) {

                            // A second dialog offers four mute durations; its labels are matched
                            // the same way as the first menu.
                            String[] selectShow1 = new String[]{
                                    getResources().getString(R.string.nospick_time_1),
                                    getString(R.string.nospick_time_2),
                                    getString(R.string.nospick_time_3),
                                    getString(R.string.nospick_time_4),};

                            MyDialog.ShowDialog(GroupUsersActivity.this, "", selectShow1, new MyDialog.DialogItemClickListener() {
                                @Override
                                public void confirm(String noSpikeTimeType) {

                                    // Stays empty if the picked label matches none of the four
                                    // options, and is then sent as an empty time.
                                    String noSpikeTime = "";

                                    if (getResources().getString(R.string.nospick_time_1).equals(noSpikeTimeType)) {
                                        noSpikeTime = "600";
                                    } else if (getResources().getString(R.string.nospick_time_2).equals(noSpikeTimeType)) {
                                        noSpikeTime = "3600";
                                    } else if (getResources().getString(R.string.nospick_time_3).equals(noSpikeTimeType)) {
                                        noSpikeTime = "86400";
                                    } else if (getResources().getString(R.string.nospick_time_4).equals(noSpikeTimeType)) {
                                        noSpikeTime = "604800";
                                    }

                                    if (1 == role || 2 == role) {

                                        updateGroupMember(finalFriendId, noSpikeTime);

                                    }
                                }
                            }).show();


                        }
                    }
                }).show();

                return true;
            }
        });

        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));

        initData();
        search_edit.setOnKeyListener(onKeyListener);
        swipeRefreshWidget.setOnRefreshListener(this);
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics()));
    }

    /**
     * Sends the mute duration for one member; on success or server error it shows a toast and
     * hides the progress dialog shown here.
     */
    private void updateGroupMember(String updateDestId, String time) {

        showProgress(getResources().getString(R.string.commiting));

        // Without a group id there is nothing to update, so the progress dialog is closed and no
        // request is made.
        if (groupId == null || TextUtils.isEmpty(groupId)) {
            hideProgress();
            return;
        }

        mPGservice.updateGroupMember(updateDestId, groupId, time, "2", ToolsUtils.getMyUserId(), "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity t) {
                        showToast("设置成功！");
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }
                });
    }

    /**
     * Grants or removes the admin role for one member and keeps groupmanageNum in step: +1 for
     * isSet "1", -1 for anything else.
     */
    private void setGroupAdmin(String friend_id, String isSet) {
        mPGservice.setGroupAdmin(ToolsUtils.getMyUserId(), groupId + "", friend_id, isSet)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity t) {
                        showToast(getResources().getString(R.string.set_success));
                        if (isSet.equals("1")) {
                            groupmanageNum++;
                        } else {
                            groupmanageNum--;
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                        // The server's error text is parsed as JSON into ErrorEnvity to show its
                        // info; a parse failure or missing data is caught and only printed.
                        try {
                            ErrorEnvity error = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(error.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Removes a member on the server, then deletes the matching local row, notifies others with
     * event 9015 and reloads the list from local storage.
     */
    private void removeGroupMember(String friendId) {
        mPGservice.removeGroupMember(friendId, groupId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity t) {

                        showToast(getResources().getString(R.string.caozuo_success));
                        List<GroupFriendEntivity> tempList = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupId, friendId);

                        Log.i(TAG, "onNext: ====================");

                        if (tempList != null && tempList.size() > 0) {

                            // Only the first matching local row is deleted.
                            tempList.get(0).delete();

                        }

                        EventBus.getDefault().post(9015);

                        // Reads the role after the local row is deleted, and decrements the admin
                        // count only when it still reads as 2.
                        if (2 == ToolsUtils.getGroupRole(groupId, friendId)) {
                            groupmanageNum--;
                        }

                        mFriends.clear();
                        // The progress dialog opened here is closed by getGroupmembers once the
                        // posted list arrives.
                        showProgress(getResources().getString(R.string.now_down));

                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {

                                List<ImFriendEntivity> tempList = ToolsUtils.getAllGroupUeaer(groupId);

                                EventBus.getDefault().post(tempList);
                            }
                        });


                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Shows the current list at once, then loads stored members on an IO thread and, back on the
     * UI thread, shows them and requests the server copy, which replaces them when it returns.
     */
    private void initData() {
        if (mFriends == null) {
            mFriends = new ArrayList<CountrySortModel>();
        }
        // Sorting uses the pinyin comparator so letter sections stay contiguous for
        // getPositionForSection.
        Collections.sort(mFriends, this.pinyinComparator);
        mAdapter.refresh(mFriends);

        showProgress(getResources().getString(R.string.now_down));

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                List<ImFriendEntivity> tempList = ToolsUtils.getAllGroupUeaer(groupId);

                // Adapter and view updates must run on the UI thread, so the result is handed back
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showListUser(tempList);
                        getGroupMember(groupId, ToolsUtils.getMyUserId());

                    }
                });

            }
        });
    }

    /**
     * Receives member lists posted from IO threads by refrenshUser, removeGroupMember and
     * onRefresh, shows them, then starts a server fetch for fresher data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupmembers(List<ImFriendEntivity> tempList) {

        showListUser(tempList);
        getGroupMember(groupId, ToolsUtils.getMyUserId());
        hideProgress();

    }

    /**
     * Fetches the group's members from the server, deduplicates them, saves them locally on an IO
     * thread and shows them; on error it only hides the progress dialog and logs.
     */
    private void getGroupMember(String groupId, String uid) {
        showProgress(getResources().getString(R.string.now_down));
        mPgService.getGroupMember(groupId, uid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity mPerson) {

                try {
                    Log.i(TAG, "onNext: ==========" + new Gson().toJson(mPerson.getInfo()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The deduplicated list is shared by the background save and the UI update; both
                // only read it here.
                List<ImFriendEntivity> tempList = ToolsUtils.gUserRemoval(mPerson.getInfo());

                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {

                        // 保存到本地
                        ToolsUtils.saveGroupUserS(tempList, Long.parseLong(groupId));
                    }
                });


                showListUser(tempList);
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {

                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });

    }

    /**
     * Positions reported by the adapter are one more than indexes in mFriends, so i - 1 is read;
     * the id falls back to the user id when getId gives nothing.
     */
    @Override
    public void onAgreeNewFriendClick(View view, int i) {

        String friendId;

        if ("" + mFriends.get(i - 1).getId() == null || ("" + mFriends.get(i - 1).getId()).equals("") || ("" + mFriends.get(i - 1).getId()).equals("null")) {
            friendId = "" + mFriends.get(i - 1).getUserId();
        } else {
            friendId = "" + mFriends.get(i - 1).getId();
        }

        // In pick mode (type 2) the id goes back to the caller as the result; otherwise the
        // member's detail screen opens with the group id and the entry's ext value.
        if (2 == type) {

            Intent intent = new Intent();
            intent.putExtra("id", friendId);
            setResult(RESULT_OK, intent);
            finish();

        } else {

            GroupUserDetailActivity.start(this, friendId, groupId, mFriends.get(i - 1).getExt());

        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pre_v_back:
                GroupUsersActivity.this.scrollToFinishActivity();
                break;

        }
    }

    /**
     * Converts entities to sortable models, drops duplicates, sorts by pinyin and refreshes the
     * adapter; it also stops the refresh spinner and hides progress, so every load path ends here.
     */
    private void showListUser(List<ImFriendEntivity> users) {

        mFriends.clear();
        for (int i = 0; i < users.size(); i++) {

            mFriends.add(ToolsUtils.changeFriendEntvity(users.get(i), characterParserUtil, countryChangeUtil));
        }
        // mFriends is replaced by the deduplicated list, so later reads, including the long-press
        // handler, see the new object.
        mFriends = ToolsUtils.gCountrySortModelRemoval(mFriends);
        Collections.sort(mFriends, pinyinComparator);

        // In pick mode for a role-1 caller, the current user and the id "21500" are removed; i--
        // revisits the index the next entry shifted into, e.g. removing index 2 of [a,b,me,c] puts
        // c at 2.
        if (2 == type && 1 == role) {
            for (int i = 0; i < mFriends.size(); i++) {
                try {
                    if (TextUtils.equals(ToolsUtils.getMyUserId(), "" + mFriends.get(i).getId()) || TextUtils.equals("21500", "" + mFriends.get(i).getId())) {
                        mFriends.remove(i);
                        i--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        mAdapter.refresh(mFriends);
        swipeRefreshWidget.setRefreshing(false);
        hideProgress();

    }

    /**
     * Pull to refresh empties the view at once, then reloads stored members on an IO thread and
     * posts them to getGroupmembers, which also triggers a server fetch.
     */
    @Override
    public void onRefresh() {

        mFriends.clear();
        mAdapter.refresh(mFriends);

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                List<ImFriendEntivity> tempList = ToolsUtils.getAllGroupUeaer(groupId);

                EventBus.getDefault().post(tempList);
            }
        });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * Every edit clears the list and searches again, so each keystroke with non-empty text issues
     * a server request.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // 根据输入的值去API请求服务器进行查询，是实时查询的。
        String query = search_edit.getText().toString().trim();
        tvcontent.setVisibility(View.GONE);
        mFriends.clear();
        dosearch();
    }


    /**
     * Enter on key-down runs the same search and consumes the event; other keys pass through.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                // 搜素事件
                dosearch();

                return true;
            }
            return false;
        }
    };

    /**
     * A non-empty query refetches all members from the server and keeps those whose name contains
     * the query (case-sensitive); an empty query hides the no-result panel and reloads through
     * initData.
     */
    private void dosearch() {

        showProgress(getResources().getString(R.string.now_down));


        if (!"".equals(search_edit.getText().toString().trim())) {

            final String query = search_edit.getText().toString().trim();

            mPgService.getGroupMember(groupId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<SearchUserEntity>() {
                        @Override
                        public void onNext(SearchUserEntity t) {
                            List<ImFriendEntivity> list = ToolsUtils.gUserRemoval(t.getInfo());

                            List<ImFriendEntivity> tempList = new ArrayList<>();

                            if (list != null && list.size() > 0) {

                                for (int i = 0; i < list.size(); i++) {

                                    ImFriendEntivity tempEntity = list.get(i);

                                    if (tempEntity.getName().contains(query)) {

                                        tempList.add(tempEntity);
                                    }

                                }

                                // With matches the no-result panel is hidden; with none it shows
                                // the query text and an empty list is displayed.
                                if (tempList.size() > 0) {
                                    relattive_noresult.setVisibility(View.GONE);
                                    mFriends.clear();

                                    hideProgress();
                                    showListUser(tempList);

                                } else {

                                    hideProgress();
                                    relattive_noresult.setVisibility(View.VISIBLE);
                                    tvcontent.setText(query);
                                    mFriends.clear();
                                    showListUser(tempList);

                                }
                            } else {

                                // When the server returns no members at all, only the no-result
                                // panel is shown and the list is not redrawn.
                                hideProgress();
                                relattive_noresult.setVisibility(View.VISIBLE);
                                tvcontent.setText(query);


                            }
                        }

                        @Override
                        protected void onResultError(ApiException ex) {

                            hideProgress();
                            Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());

                        }
                    }
            );


        } else {

            hideProgress();
            relattive_noresult.setVisibility(View.GONE);
            mFriends.clear();
            initData();

        }
    }
}
