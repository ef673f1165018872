/*
 * Shows the members of one group who have been inactive for a chosen period, lets the user tick
 * some of them and removes the ticked ones from the group; the same screen also has a create-group
 * path and a return-selection path, picked by intent extras. initViews reads the extras and calls
 * initView, which builds both adapters and calls initData. initData fetches the inactive members,
 * and initFriendDataList filters, preselects, sorts and shows them. Row clicks toggle a member's
 * flag and mirror it into selecteFriends. The delete button removes each selected member, and
 * every successful removal reloads the list through initData.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.FriendAdpter;
import vip.songzi.chat.uis.adapters.SelecteFriendHorizontalAdapter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.dialogs.TipAlertDialogManages;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 不活跃成员
 */

public class NoInactiveGroupFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener {
    private static final String TAG = NoInactiveGroupFriendActivity.class.getSimpleName();
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.list_select)
    RecyclerView list_select;
    /**
     * Vertical member list; its rows are offset by one header row, which is why click positions
     * are reduced by one before indexing mFriends.
     */
    private FriendAdpter mAdapter;
    /**
     * uid, uname and uhead are comma-joined strings rebuilt on every press of ok; uid is also the
     * member list sent by createGroup.
     */
    String uid = "";
    String uname = "";
    String uhead = "";
    private CharacterParserUtil characterParserUtil;
    private CountryComparator pinyinComparator;
    private List<CountrySortModel> mFriends;
    PGService mPgService;
    /**
     * Read from the "type" extra with default 0; 2 enables preselection from infriends, 0 sends ok
     * into the create-group dialog, and any other value returns the selection as a result.
     */
    private int type = 0;//0=创建群，1=添加群成员，2=转移群
    /**
     * When 1, a newly created group is opened in ChatGroupActivity before this screen closes.
     */
    private int goGroup = 0;
    /**
     * Sent to getGroupStatistics as "0", "1" or "2" and used to choose the title; any other value
     * leaves the title text unchanged.
     */
    private int dateType = 0;
    private String groupid = "";
    SelecteFriendHorizontalAdapter selecteFriendHorizontalAdapter;
    /**
     * Selected members, newest first because clicks insert at index 0; the horizontal adapter is
     * notified after each change, and the size drives the delete label.
     */
    private List<CountrySortModel> selecteFriends = new ArrayList<>();//选择的好友列表
    private GetCountryNameSort countryChangeUtil;
    private List<CountrySortModel> selectFriends = new ArrayList<>();
    /**
     * Only consulted when type is 2; matched by userId against the loaded members.
     */
    private List<CountrySortModel> infriends;//传来的需预先选中的好友
    /**
     * The initial empty list is replaced in initViews by the extra, which can be null;
     * initFriendDataList treats null and empty the same way.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<ImFriendEntivity>();//需排除的成员
    private List<ImFriendEntivity> mBFriends;//不活跃的群成员

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.selecte_group_friend);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_noinactive;
    }

    /**
     * Shared request code used by all three launchers.
     */
    public static final int SELECT_FRIEND_IDS_FOR_RESULT = 1000;

    /**
     * 转移群主--跳转至此界面
     */
    public static void startActivity(Activity context, List<CountrySortModel> selectFriends) {
        // Transfer-owner launch: sets type 2 and the members to preselect, but no groupid or
        // dateType, so dateType falls back to 0.
        Intent intent = new Intent(context, NoInactiveGroupFriendActivity.class);
        intent.putExtra("type", 2);//0=创建群，1=添加群成员，2=转移群
        intent.putExtra("goGroup", "0");//0正常，1=再跳一次群聊界面
        intent.putExtra("infriends", (Serializable) selectFriends);
        context.startActivityForResult(intent, SELECT_FRIEND_IDS_FOR_RESULT);
    }

    /**
     * 创建群--跳转至此界面
     */
    public static void startActivity(Activity context, int type, int goGroup) {
        // Create-group launch: passes type and goGroup only, so groupid stays null.
        Intent intent = new Intent(context, NoInactiveGroupFriendActivity.class);
        intent.putExtra("type", type);//0=创建群，1=添加群成员，2=转移群
        intent.putExtra("goGroup", goGroup);//0正常，1=再跳一次群聊界面
        context.startActivityForResult(intent, SELECT_FRIEND_IDS_FOR_RESULT);
    }

    /**
     * 踢人--跳转至此界面
     */
    public static void startActivity(Activity context, int dateType, String groupid) {
        // Kick launch: no "type" extra is set, so type falls back to 0.
        Intent intent = new Intent(context, NoInactiveGroupFriendActivity.class);
        intent.putExtra("dateType", dateType);
        intent.putExtra("groupid", groupid);
        context.startActivityForResult(intent, SELECT_FRIEND_IDS_FOR_RESULT);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);//0=创建群，1=添加群成员，2=转移群
        goGroup = getIntent().getIntExtra("goGroup", 0);//0正常，1=再跳一次群聊界面
        dateType = getIntent().getIntExtra("dateType", 0);//0=三天，1=一周，2=一个月
        // Null when the launcher gave no groupid; it is passed unchanged to the network calls.
        groupid = getIntent().getStringExtra("groupid");
        // Prefix for the title; the count is written separately into tv_num.
        if (dateType == 0) {
            tv_title.setText("三天不活跃（");
        } else if (1 == dateType) {
            tv_title.setText("一周不活跃（");
        } else if (2 == dateType) {
            tv_title.setText("一个月不活跃（");
        }
        // Placeholder until the statistics response sets the real count.
        tv_num.setText("0人");
        mPgService = PGService.getInstance();
        // Unchecked casts of serializable extras; each is null when the extra is absent.
        mFriendEntivities = (List<ImFriendEntivity>) getIntent().getSerializableExtra("mFriendEntivities");
        infriends = (List<CountrySortModel>) getIntent().getSerializableExtra("infriends");
        // Must run after the extras are read, because initView ends in initData, which uses
        // groupid and dateType.
        initView();
    }

    /**
     * 初始化被选中了的成员的列表
     */
    private void initSelecte() {
        // The adapter is built on selecteFriends, and onAgreeNewFriendClick notifies it item by
        // item after changing that list.
        selecteFriendHorizontalAdapter = new SelecteFriendHorizontalAdapter(NoInactiveGroupFriendActivity.this, selecteFriends);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setStackFromEnd(false);
        list_select.setLayoutManager(linearLayoutManager);
        list_select.setAdapter(selecteFriendHorizontalAdapter);
    }

    /**
     * 群主身份--群成员相关
     */
    private void initData() {
        // Asks for members of groupid inactive for the dateType period, on behalf of the current
        // user.
        PGService.getInstance().getGroupStatistics(ToolsUtils.getMyUserId(), groupid, dateType + "")
                .subscribe(new AbsAPICallback<List<ImFriendEntivity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ImFriendEntivity> bFriends) {
                        hideProgress();
                        mBFriends = bFriends;

                        // Shows the server's count before the exclusion filter runs, so with 5
                        // returned and 2 excluded the label reads "5人" while 3 rows are listed.
                        tv_num.setText(bFriends.size() + "人");
                        initFriendDataList();
                    }
                });


        // Runs right after the request is issued, not when it answers, so a reload starts with no
        // member selected.
        selecteFriends.clear();
        selecteFriendHorizontalAdapter.notifyDataSetChanged();
    }

    private void initFriendDataList() {
        // A new list each time, so rows from an earlier load never carry over.
        mFriends = new ArrayList<>();
        for (int i = 0; i < mBFriends.size(); i++) {
            // With no exclusion list, every returned member is converted for display.
            if (mFriendEntivities == null || mFriendEntivities.size() == 0) {
                mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
            } else {
                boolean has = false;
                int size = mFriendEntivities.size();
                Log.e(TAG, "initData: size------" + size);
                for (int j = 0; j < size; j++) {
                    // Compares an excluded member's currentid with the returned member's id as
                    // strings; one match is enough to drop the member.
                    String friendId = mFriendEntivities.get(j).getCurrentid() + "";
                    String mbId = mBFriends.get(i).getId() + "";
                    Log.e(TAG, "initData:  friendId---" + friendId + "--mBid---" + mbId);
                    if (friendId.equals(mbId)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                }
            }
        }


        try {
            //预先选中传入的成员
            if (type == 2) {//转移群主
                if (null != infriends && infriends.size() > 0 && null != mFriends && mFriends.size() > 0) {
                    for (int i = 0; i < infriends.size(); i++) {
                        for (int m = 0; m < mFriends.size(); m++) {
                            // Matches a row's id against an incoming member's userId; nested loops
                            // make this cost rows times incoming members.
                            if (("" + mFriends.get(m).getId()).equals("" + infriends.get(i).getUserId())) {
                                CountrySortModel xx = mFriends.get(m);
                                xx.setSelecte(true);
                                mFriends.set(m, xx);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 根据a-z进行排序
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);

    }

    private void initView() {
        // The sidebar is hidden, though its letter listener is still set up below.
        friend_sidebar.setVisibility(View.GONE);
        // These helpers must exist before initData returns its results, since initFriendDataList
        // passes them to the converter.
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        if (dateType == 0) {
            tvTitle.setText("三天不活跃");
        } else if (1 == dateType) {
            tvTitle.setText("一周不活跃");
        } else if (2 == dateType) {
            tvTitle.setText("一个月不活跃");
        }
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row of the touched letter; -1 means no row has it.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends, 2);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
        // Must come before initData, which notifies the horizontal adapter that initSelecte
        // creates.
        initSelecte();
        initData();
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        // position - 1 skips the header row; the current user's own row cannot be toggled.
        if (TextUtils.equals(ToolsUtils.getMyUserId(), mFriends.get(position - 1).getId() + "")) {
            return;
        }
        // Flips the row's selection flag before the list is redrawn.
        if (mFriends.get(position - 1).isSelecte) {
            mFriends.get(position - 1).isSelecte = false;
        } else {
            mFriends.get(position - 1).isSelecte = true;
        }
        mAdapter.refresh(mFriends);
        // Looks for the clicked member in selecteFriends by userId: if found and now deselected it
        // is removed, and either way the method returns there.
        if (selecteFriends != null && selecteFriends.size() > 0) {
            for (int i = 0; i < selecteFriends.size(); i++) {
                if (TextUtils.equals(mFriends.get(position - 1).getUserId() + "", selecteFriends.get(i).getUserId() + "")) {
                    if (!mFriends.get(position - 1).isSelecte) {
                        selecteFriends.remove(i);
                        selecteFriendHorizontalAdapter.notifyItemRemoved(i);
                    }
                    return;
                }
            }
            // Not yet in the selection and now ticked, so it goes in at the front of the
            // horizontal list.
            if (mFriends.get(position - 1).isSelecte) {
                selecteFriends.add(0, mFriends.get(position - 1));
                selecteFriendHorizontalAdapter.notifyItemInserted(0);
            }
        } else {
            if (mFriends.get(position - 1).isSelecte) {
                selecteFriends.add(0, mFriends.get(position - 1));
                selecteFriendHorizontalAdapter.notifyItemInserted(0);
            }
        }
        // For example, three selected members give "移除(3)".
        if (selecteFriends.size() > 0) {
            tv_delete.setText("移除(" + selecteFriends.size() + ")");
        } else {
            tv_delete.setText("确认");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete://踢人
                // p == 0 means the user confirmed the removal.
                TipAlertDialogManages.initShowTip(this, "提示", "是否移除选中的群成员？", new TipAlertDialogManages.OnAlertAllObeject() {
                    @Override
                    public void onClick(int p, Object... objs) {
                        if (p == 0) {
                            if (selecteFriends.size() > 0) {
                                showProgress("");
                            }
                            // Sends one removal request per selected member; each success reloads
                            // the list on its own.
                            for (int i = 0; i < selecteFriends.size(); i++) {
                                removeGroupMember("" + selecteFriends.get(i).getUserId());
                            }
                            // Runs as soon as the requests are sent, not when they finish.
                            hideProgress();
                        }
                    }
                });
                break;
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // Collects every ticked row; for two ticked members with ids 5 and 7, uid becomes
                // "5,7," before the trim below.
                if (mFriends != null && mFriends.size() > 0) {
                    uid = "";
                    uhead = "";
                    uname = "";
                    for (int i = 0; i < mFriends.size(); i++) {
                        if (mFriends.get(i).isSelecte) {
                            //设置头像及名称
                            uid = uid + mFriends.get(i).getId() + ",";
                            uhead = uhead + mFriends.get(i).getHeadUrl() + ",";
                            String markName = mFriends.get(i).getMarkName();
                            // Display name falls back from mark name to nickname to plain name.
                            if (markName == null || TextUtils.isEmpty(markName)) {
                                markName = mFriends.get(i).getNickName();
                                if (markName == null || TextUtils.isEmpty(markName)) {
                                    markName = mFriends.get(i).getName();
                                }
                            }
                            uname = uname + markName + ",";
                        }
                    }
                }
                // Drops the trailing comma, so "5,7," becomes "5,7"; an empty string stays empty.
                if (uid.length() > 0 && uid.endsWith(",")) {
                    uid = uid.substring(0, uid.length() - 1);
                }
                if (uhead.length() > 0 && uhead.endsWith(",")) {
                    uhead = uhead.substring(0, uhead.length() - 1);
                }
                if (uname.length() > 0 && uname.endsWith(",")) {
                    uname = uname.substring(0, uname.length() - 1);
                }
                Log.i(TAG, "onClick: selecteUid=" + uid);
                // type 0 asks for a group name and creates the group, and an empty selection only
                // shows a toast; any other type returns the strings to the caller.
                if (type == 0) {
                    if (uid.length() > 0) {
                        MyAlertDialogManages.initShowCreatGroup(this, new MyAlertDialogManages.OnAlertOkSelectId() {
                            @Override
                            public void onOkClick(int p, String name, Object... objs) {
                                // p 0 carries the entered name; p 1 shows a toast asking the user
                                // to enter a group name.
                                switch (p) {
                                    case 0:
                                        createGroup(name);
                                        break;
                                    case 1:
                                        showToast(getResources().getString(R.string.p_input_group));
                                        break;
                                }
                            }
                        });
                    } else {
                        showToast("请选择群成员！");
                    }
                } else {
                    // The caller receives the three joined strings under "uids", "uheads" and
                    // "unames".
                    Intent data2 = new Intent();
                    data2.putExtra("uids", uid);
                    data2.putExtra("uheads", uhead);
                    data2.putExtra("unames", uname);
                    setResult(Activity.RESULT_OK, data2);
                    scrollToFinishActivity();
                }
                break;
        }
    }

    //踢出群
    private void removeGroupMember(final String uid) {
        // Arguments are the member's id, the group and the current user.
        PGService.getInstance().removeGroupMember(uid, groupid, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        showToast(getResources().getString(R.string.caozuo_success));
                        // Deletes only the first local row that matches this group and member.
                        List<GroupFriendEntivity> mGroupFriends = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupid, uid);
                        Log.i(TAG, "onNext: ====================");
                        if (null != mGroupFriends && mGroupFriends.size() > 0) {
                            mGroupFriends.get(0).delete();
                        }
                        EventBus.getDefault().post(9015);
                        // Rebuilds the group's member list on the IO pool and posts it on
                        // EventBus, keeping database work off the main thread.
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                List<ImFriendEntivity> mGroupFriendsx = ToolsUtils.getAllGroupUeaer(groupid);
                                EventBus.getDefault().post(mGroupFriendsx);
                            }
                        });
                        // Reloads the inactive list so the removed member disappears and the
                        // selection is cleared.
                        initData();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // A failed removal is only logged, and the list is not reloaded.
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    // 创建群
    private void createGroup(String s) {
        // The progress shown here is hidden either in this error path or in getGroupInfo.
        showProgress(null);
        final UserEntivity userEntivity = ToolsUtils.getUser();
        // Sends the group name, the comma-joined uid string and the current user as creator.
        mPgService.createGroup(s, uid, userEntivity.getId() + "").subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity groupEntivity) {
                // Chains into a second request for the full group record.
                getGroupInfo(groupEntivity.getId() + "", groupEntivity);
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    // The error message is parsed as JSON into ErrorEnvity; if that fails, the
                    // exception is printed and no toast is shown.
                    ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                    showToast(errorEnvity.getData().getInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    private void getGroupInfo(String id, final ImGroupEntivity imGroupEntivity1) {
        final UserEntivity userEntivity = ToolsUtils.getUser();
        // Fetches the full record of the group just created.
        mPgService.getGroupById(id, userEntivity.getId() + "").subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(final ImGroupEntivity groupsEntivity) {
                ImGroupEntivity entivity = null;
                try {
                    // A lookup that throws leaves entivity null, so the group is saved as new.
                    entivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupsEntivity.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A group already stored locally only gets its head URL updated; otherwise the
                // fetched record is saved with the current user as creator and receiveTip set to
                // 1.
                if (entivity != null) {
                    entivity.setHeadUrl(groupsEntivity.getHeadUrl());
                    entivity.save();
                } else {
                    groupsEntivity.setCurrentid(userEntivity.getId());
                    groupsEntivity.setCreaterId(userEntivity.getId());
                    groupsEntivity.setReceiveTip(1);
                    groupsEntivity.save();
                }
                showToast(getResources().getString(R.string.create_group_success));
                hideProgress();
                // With goGroup 1, the chat screen is opened with the group object and its id
                // before this screen closes.
                if (goGroup == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupSeri", groupsEntivity);
                    bundle.putLong("groupid", groupsEntivity.getId());
                    startActivity(ChatGroupActivity.class, bundle);
                    scrollToFinishActivity();
                } else {
                    scrollToFinishActivity();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                // The group already exists on the server, so if the fetch fails, the record from
                // the create response is saved the same way and the success flow still runs.
                hideProgress();
                imGroupEntivity1.setCurrentid(userEntivity.getId());
                imGroupEntivity1.setCreaterId(userEntivity.getId());
                imGroupEntivity1.setReceiveTip(1);
                imGroupEntivity1.save();
                showToast(getResources().getString(R.string.create_group_success));
                hideProgress();
                Log.i("grp0628", "onNext: goGroup=" + goGroup);
                if (goGroup == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupSeri", imGroupEntivity1);
                    bundle.putLong("groupid", imGroupEntivity1.getId());
                    startActivity(ChatGroupActivity.class, bundle);
                    scrollToFinishActivity();
                } else {
                    scrollToFinishActivity();
                }
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }


}
