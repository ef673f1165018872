/*
 * Lets the user pick members of one group chat for an @-mention, for removing or adding members,
 * or for a reply flow, chosen by the int extra "tag" and the string extra "tags". Members are
 * first loaded from the local store through ToolsUtils into mBFriends. getGroupMember then fetches
 * them from the server, saves them on the IO pool and rebuilds the list back on the UI thread.
 * initData turns mBFriends into the sorted, filtered rows in mFriends that the adapter shows. The
 * search box narrows mBFriends on Enter, and clearing it restores the members. Row clicks and the
 * ok and @all buttons hand ids, names or head URLs back to the caller through setResult.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.FriendAdpter;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 选择@好友
 */
public class SelecteATFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled in by SelecteATFriendActivity_ViewBinding, which throws if any of these ids is
     * missing from activity_selecte_groupfriend.
     */
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.selector_group)
    TextView selectorGroup;
    @BindView(R.id.selector_all)
    TextView selector_all;
    @BindView(R.id.sim_at_all)
    LinearLayout simAtAll;
    private FriendAdpter mAdapter;
    PGService mPgService;
    /**
     * Source list for initData. It is replaced by the local load, by the server result, by a
     * search result, or by the full list again when the search box is cleared.
     */
    private List<ImFriendEntivity> mBFriends;
    /**
     * Rows shown by the adapter; a click position minus one indexes into this list.
     */
    private List<CountrySortModel> mFriends;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem = 0;
    private CountryComparator pinyinComparator;
    private CharacterParserUtil characterParserUtil;
    private GetCountryNameSort countryChangeUtil;
    /**
     * 设置对应的结果码
     **/
    private int intenttag;
    /**
     * Comma-separated ids from the "uids" extra; rows whose id appears here start out selected.
     */
    String uid = "";
    /**
     * Members to leave out of the list, taken from the "mFriendEntivities" extra; null or empty
     * means nobody is excluded.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<ImFriendEntivity>();
    private String groupId = "";
    private ImMessage imMessage;//传递留言回复会话
    private ImMessage colactionmsg;//聊天界面收藏传递信息

    /**
     * Result extra keys; onAgreeNewFriendClick writes the same literal strings "all", "uids" and
     * "friendname".
     */
    public static final String PARAM_AT_ALL = "all";
    public static final String PARAM_AT_USERS = "uids";
    public static final String PARAM_AT_NAME = "friendname";

    /**
     * Mention mode is on only when this is exactly "@".
     */
    private String tagstring;//标记群内艾特@操作

    @Override
    protected String getTitleText() {
        return getString(R.string.searchmyfriend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().isRegistered(this);
        mPgService = PGService.getInstance();
        // Must be set before initData runs, since initData reads it for exclusions.
        mFriendEntivities = (List<ImFriendEntivity>) getIntent().getSerializableExtra("mFriendEntivities");
        //监听enter按键事件
        search_edit.setOnKeyListener(onKeyListener);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box restores the full list of group members.
                if (StringUtils.isEmpty(s.toString().trim())) {
                    // Modes 12 and 13 reload the list without the current user, and other modes
                    // reload all members. groupId is assigned further down in initViews, but this
                    // runs only on later edits.
                    mBFriends = (intenttag == 13 || intenttag == 12) ? ToolsUtils.getOutMeGroupUeaer(groupId) : ToolsUtils.getAllGroupUeaer(groupId);
                    initData();
                }
            }
        });
        // Extras are read before initView, which needs intenttag and groupId to choose the adapter
        // mode and the member list.
        intenttag = getIntent().getIntExtra("tag", 0);

        tagstring = getIntent().getStringExtra("tags");
        uid = getIntent().getStringExtra("uids");
        groupId = getIntent().getStringExtra("groupId");
        imMessage = (ImMessage) getIntent().getSerializableExtra("msg");
        colactionmsg = (ImMessage) getIntent().getSerializableExtra("imessage");

        // The choose-group entry appears for any mode other than 0, 12 and 13, for example 11.
        if (0 != intenttag && 12 != intenttag && 13 != intenttag) {
            selectorGroup.setVisibility(View.VISIBLE);
        }
        // Only mode 12 shows ok, because only that mode builds a multi-selection to confirm.
        if (intenttag == 12) {//群成员变更
            ok.setText(getResources().getString(R.string.ok));
            ok.setVisibility(View.VISIBLE);
        }
        if (intenttag == 0) {
            // The @all entry appears only in mention mode, and only when the group role for the
            // current user is 1 or 2.
            if (null == tagstring || "".equals(tagstring) || !tagstring.equals("@")) {
            } else {//@操作
                int role = ToolsUtils.getGroupRole(groupId + "", ToolsUtils.getMyUserId() + "");
                if (1 == role || 2 == role) {
                    selector_all.setVisibility(View.VISIBLE);
                }
            }
        }
        initView();
    }

    /**
     * Rebuilds mFriends from mBFriends and pushes it to the adapter. initView must already have
     * created the comparator, the parsers and the adapter, and mBFriends must be non-null. For
     * example, with uid "5,9" and members 5, 7 and 9, rows 5 and 9 start selected.
     */
    private void initData() {
        mFriends = new ArrayList<CountrySortModel>();
        for (int i = 0; i < mBFriends.size(); i++) {
            //界面数据处理筛选
            boolean isInm;
            // The exclusion check is a linear scan of mFriendEntivities for each member.
            if (null == mFriendEntivities || mFriendEntivities.size() == 0) {
                isInm = false;
            } else {
                isInm = false;
                for (int j = 0; j < mFriendEntivities.size(); j++) {
                    if (mFriendEntivities.get(j).getId().equals(mBFriends.get(i).getId())) {
                        isInm = true;
                        break;
                    }
                }
            }
            if (!isInm) {
                CountrySortModel model = ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil);
                if (null != uid && !TextUtils.isEmpty(uid)) {
                    String[] uids = uid.split(",");
                    if (uids.length > 0) {
                        for (int j = 0; j < uids.length; j++) {
                            // The match is made on getId as a string, so the ids in uid must be in
                            // that same string form.
                            if (uids[j].equals(model.getId() + "")) {
                                model.setSelecte(true);
                            }
                        }
                    }
                }
                mFriends.add(model);
            }
        }
        // Sorting comes before the removals, and removing entries keeps the sorted order.
        Collections.sort(mFriends, pinyinComparator);
        if (intenttag == 13 || intenttag == 12) {//群成员更换
            // In modes 12 and 13 this drops the current user and the user id "21500". The j--
            // after a removal re-checks the element that has shifted into slot j.
            for (int j = 0; j < mFriends.size(); j++) {
                if ((mFriends.get(j).getUserId() + "").equals(ToolsUtils.getMyUserId()) || (mFriends.get(j).getUserId() + "").equals("21500")) {
                    mFriends.remove(j);
                    j--;
                }
            }
        } else {
            // In mention mode the current user is dropped from the list.
            if ("@".equals(tagstring)) {
                for (int j = 0; j < mFriends.size(); j++) {
                    if ((mFriends.get(j).getUserId() + "").equals(ToolsUtils.getMyUserId())) {
                        mFriends.remove(j);
                    }
                }
            }
        }
        mAdapter.refresh(mFriends);
    }

    /**
     * Must run before initData. It builds the comparator, parsers and adapter, picks the local
     * member list by mode, then starts the server refresh. The side bar is hidden, but its
     * listener still maps a letter to the first adapter position of that section, and -1 means
     * there is no such section.
     */
    private void initView() {
        friend_sidebar.setTextView(friend_dialog);
        friend_sidebar.setVisibility(View.GONE);//默认不显示快速索引
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        // 侧边栏滑动事件监听
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mFriends = new ArrayList<CountrySortModel>();
        // The adapter's third argument is 1 in mode 12 and 0 otherwise.
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends, (12 == intenttag) ? 1 : 0);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
        swipeRefreshWidget.setOnRefreshListener(this);
        // The spinner's end offset is 24dp converted to pixels, for example 72px at density 3.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        if (intenttag == 13 || intenttag == 12) {//群成员变更
            mBFriends = ToolsUtils.getOutMeGroupUeaer(groupId);
        } else {
            mBFriends = ToolsUtils.getAllGroupUeaer(groupId);
        }
        // Long.parseLong throws on a null or non-numeric groupId. The catch then leaves only the
        // local list on screen.
        try {//服务器中群成员进行更新
            getGroupMember(Long.parseLong(groupId), ToolsUtils.getMyUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are only logged, so the locally loaded list stays in place.
     */
    private void getGroupMember(final long groupId, String userId) {
        PGService.getInstance().getGroupMember(groupId + "", userId).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(final SearchUserEntity message) {
                Log.i("info", "查询到的群成员==" + message.getInfo().toString());
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // This local variable shadows the exclusion field of the same name, so
                        // that field is left unchanged.
                        final List<ImFriendEntivity> mFriendEntivities = ToolsUtils.gUserRemoval(message.getInfo());
                        ToolsUtils.saveGroupUserS(mFriendEntivities, groupId);
                        // initData updates the adapter, so it has to run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Modes 12 and 13 use the server list directly, and initData then
                                // removes the current user. Other modes re-read the store that was
                                // just saved.
                                if (intenttag == 13 || intenttag == 12) {//群成员变更
                                    mBFriends = mFriendEntivities;
                                } else {
                                    mBFriends = ToolsUtils.getAllGroupUeaer("" + groupId);
                                }
                                //刷新数据
                                initData();
                            }
                        });
                    }
                });
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    private void getOutMe(List<ImFriendEntivity> list) {
        List<ImFriendEntivity> groupUser = list;
        if (null != groupUser) {
            groupUser.size();
        }
    }


    /**
     * Returns true to consume an Enter key-down, whether or not it searches. Other keys return
     * false so typing still reaches the EditText.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = true;
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                //搜索
                String info = search_edit.getText().toString().trim();
                if (null == info || "".equals(info.toString())) {
                    flag = true;
                } else {
                    // The search always draws on all locally stored members, whatever the mode.
                    mBFriends = new ArrayList<ImFriendEntivity>();
                    List<ImFriendEntivity> groupUser = ToolsUtils.getAllGroupUeaer(groupId);
                    if (null != groupUser && groupUser.size() > 0) {
                        // Mobile, remark, name and nickname are checked in that order with a
                        // case-sensitive substring match. Each break ends the whole loop, so at
                        // most one member is kept. For example, "nna" against Anna then Hanna
                        // keeps only Anna.
                        for (int i = 0; i < groupUser.size(); i++) {
                            if (null != groupUser.get(i).getMobile() && groupUser.get(i).getMobile().contains(info)) {
                                mBFriends.add(groupUser.get(i));
                                break;
                            }
                            if (null != groupUser.get(i).getRemark() && groupUser.get(i).getRemark().contains(info)) {
                                mBFriends.add(groupUser.get(i));
                                break;
                            }
                            if (null != groupUser.get(i).getName() && groupUser.get(i).getName().contains(info)) {
                                mBFriends.add(groupUser.get(i));
                                break;
                            }
                            if (null != groupUser.get(i).getNickName() && groupUser.get(i).getNickName().contains(info)) {
                                mBFriends.add(groupUser.get(i));
                                break;
                            }
                        }
                        initData();
                    } else {
                        // When nothing is stored locally, a toast is shown and the current list
                        // stays as it is.
                        ToolsUtils.showToast(SelecteATFriendActivity.this, getResources().getString(R.string.no_friend));
                    }
                    flag = true;
                }
            } else {
                flag = false;
            }
            return flag;
        }
    };

    /**
     * Handles a row click, with position - 1 indexing mFriends. The id falls back to userId when
     * it is null. Mode 11 opens the chat with the reply message and closes. Mode 13 returns a
     * single id and head. Mode 12 toggles the row and redraws. Mention mode returns the nickname
     * and id with all set to false. Any other case opens the member's detail screen.
     */
    @Override
    public void onAgreeNewFriendClick(View v, int position) {
        Bundle mBundle = new Bundle();
        Long id = mFriends.get(position - 1).getId();
        if (id == null || id.equals("") || id.equals("null")) {
            id = mFriends.get(position - 1).getUserId();
        }
        mBundle.putLong("id", id);
        mBundle.putInt("type", 1);
        //11 好友问题留言回复
        if (intenttag == 11) {
            // Result code 111 is set before finishing, so the caller sees it.
            setResult(111);
            mBundle.putLong("destid", id);
            mBundle.putSerializable("msg", imMessage);
            startActivity(ChatActivity.class, mBundle);
            finish();
        } else {
            if (null == tagstring || "".equals(tagstring) || !tagstring.equals("@")) {
                if (intenttag == 13) {//群成员移除
                    Intent intent = new Intent();
                    String head = mFriends.get(position - 1).getHeadUrl();
                    if (null == head || TextUtils.isEmpty(head)) {
                        // "0" stands in for an empty head URL, so the caller always gets a value.
                        head = "0";
                    }
                    intent.putExtra("uheads", head);
                    intent.putExtra("uids", id + "");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (intenttag == 12) {//群成员添加
                    if (mFriends.get(position - 1).isSelecte()) {
                        CountrySortModel model = mFriends.get(position - 1);
                        model.setSelecte(false);
                        mFriends.set(position - 1, model);
                    } else {
                        CountrySortModel model = mFriends.get(position - 1);
                        model.setSelecte(true);
                        mFriends.set(position - 1, model);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    startActivity(FriendDetailActivity.class, mBundle);
                }
            } else {//群聊天群成员@操作
                Intent intent = new Intent();
                intent.putExtra("friendname", ToolsUtils.getNick(mFriends.get(position - 1)));
                intent.putExtra("uids", id + "");
                intent.putExtra("all", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.ok,R.id.selector_group, R.id.selector_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.selector_group:
                //跳转到选择群聊
                Intent intent = new Intent();
                Bundle dbundle = new Bundle();
                dbundle.putSerializable("msg", imMessage);
                // The message is passed on to the group chooser, and this screen stays open behind
                // it.
                startActivity(ChoseGroupActivity.class, dbundle);
                break;
            // Joins the selected rows into comma lists. For example, row 5 with head "a" and row 9
            // with no head give uids "5,9" and uheads "a,0", and the trailing comma is trimmed.
            // With nothing selected, both are empty strings but RESULT_OK is still returned.
            case R.id.ok: // 返回选中的好友
                String uids = "";
                String uheads = "";
                if (null != mFriends && mFriends.size() > 0) {
                    for (int i = 0; i < mFriends.size(); i++) {
                        if (mFriends.get(i).isSelecte) {
                            String ids = mFriends.get(i).getId() + "";
                            if (ids == null || ids.equals("") || ids.equals("null")) {
                                ids = mFriends.get(i).getUserId() + "";
                            }
                            uids += ids + ",";
                            String head = mFriends.get(i).getHeadUrl();
                            // The "0" placeholder keeps uheads the same length as uids, so the two
                            // lists line up.
                            if (null == head || "".equals(head)) {
                                head = "0";
                            }
                            uheads += head + ",";
                        }
                    }
                }
                if (uids.length() > 0 && uids.endsWith(",")) {
                    uids = uids.substring(0, uids.length() - 1);
                }
                if (uheads.length() > 0 && uheads.endsWith(",")) {
                    uheads = uheads.substring(0, uheads.length() - 1);
                }
                Intent intent2 = new Intent();
                intent2.putExtra("uids", uids);
                intent2.putExtra("uheads", uheads);
                setResult(Activity.RESULT_OK, intent2);
                scrollToFinishActivity();
                break;
            // Returns every listed member id joined by commas, with all set to true. With an empty
            // list, both the id string and the label stay empty, because the label is set only
            // inside the loop.
            case R.id.selector_all:
                String uids2 = "";
                String atUsersStr = "";
                if (null != mFriends && mFriends.size() > 0) {
                    for (int i = 0; i < mFriends.size(); i++) {
                        String ids = mFriends.get(i).getId() + "";
                        if (ids == null || ids.equals("") || ids.equals("null")) {
                            ids = mFriends.get(i).getUserId() + "";
                        }
                        // The first id goes in without a leading comma.
                        if (TextUtils.isEmpty(uids2)) {
                            uids2 = ids;
                        } else {
                            uids2 += ("," + ids);
                        }
                        atUsersStr = getString(R.string.label_at_all);
                    }
                }
                Intent allIntent = new Intent();
                allIntent.putExtra(PARAM_AT_USERS, uids2);
                allIntent.putExtra(PARAM_AT_NAME, atUsersStr);
                allIntent.putExtra(PARAM_AT_ALL, true);
                setResult(Activity.RESULT_OK, allIntent);
                scrollToFinishActivity();
                break;
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshWidget.setRefreshing(false);
    }

    /**
     * EventBus接收
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        switch (msg) {
            case "关闭":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
