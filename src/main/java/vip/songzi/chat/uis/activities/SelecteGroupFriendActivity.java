/*
 * Lets the user tick friends from the local friend table, narrow the list with a search box, and
 * then either create a group from the ticks or hand them back to the caller. Friend records for
 * the current user that are not blacklisted are loaded into mBFriends. initData turns them into
 * sorted CountrySortModel rows for the adapter, leaving out any whose id matches a currentid in
 * mFriendEntivities and pre-ticking those listed in infriends. tickedFriends holds ticks by id, so
 * every rebuild after a search restores them. On OK the ticked ids, heads and names are joined
 * with commas: type 0 creates a group through PGService and stores it, and other types return the
 * strings as the activity result.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.sim.activitys.GroupChatActivity;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.uis.adapters.FriendAdpter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Row taps arrive through FriendListClickListener and search text through TextWatcher; both end in
 * initData or an adapter refresh.
 */
public class SelecteGroupFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, TextWatcher {

    private static final String TAG = SelecteGroupFriendActivity.class.getSimpleName();

    @BindView(R.id.pre_v_back)
    ImageView preVBack; //返回键控件

    @BindView(R.id.list_friend)
    RecyclerView list_friend;

    @BindView(R.id.friend_dialog)
    TextView friend_dialog;

    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;

    @BindView(R.id.ok)
    TextView ok; //确定

    @BindView(R.id.search_edit)
    EditText search_edit;

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;

    PGService mPgService;

    /**
     * Comma-joined results built in onClick from tickedFriends; createGroup sends uid as the
     * member list.
     */
    String uid = "";
    String uname = "";
    String uhead = "";
    /**
     * A value of 0 creates a group on OK, and any other value returns the selection through
     * setResult; 2 also enables pre-ticking from infriends.
     */
    private int type = 0;
    /**
     * When this is 1, the chat screen for the new group is opened after creation.
     */
    private int goGroup = 0;

    private List<CountrySortModel> selectFriends = new ArrayList<>();

    // Ticked friends keyed by id, kept across list rebuilds so filtering does not drop them.
    private final Map<String, CountrySortModel> tickedFriends = new LinkedHashMap<>();
    /**
     * Only the first initData copies rows already ticked (from infriends) into tickedFriends;
     * later rebuilds take ticks from the map alone.
     */
    private boolean ticksLoaded = false;

    /**
     * Exclusion list from the intent: friends whose id equals an entry's currentid are not shown.
     * It may be null, in which case nothing is excluded.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * Source rows for initData: either every friend or just the current search matches.
     */
    private List<ImFriendEntivity> mBFriends;

    /**
     * Rows currently shown, in the same order as the adapter.
     */
    private List<CountrySortModel> mFriends; //朋友列表

    /**
     * Friends to pre-tick when type is 2, matched on their getUserId against row ids.
     */
    private List<CountrySortModel> infriends;

    private CharacterParserUtil characterParserUtil; //搜索转化拼音模型
    private CountryComparator pinyinComparator; //拼音头放比较
    private GetCountryNameSort countryChangeUtil; //cenk拼音模型

    private FriendAdpter mAdapter;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.selecte_group_friend);
    }

    /**
     * Request code used by both startActivity overloads; the caller gets uids, uheads and unames
     * in the result intent.
     */
    public static final int SELECT_FRIEND_IDS_FOR_RESULT = 1000; //回调请求码

    /**
     * Opens in return mode (type 2) with the given friends pre-ticked.
     */
    public static void startActivity(Activity activity, List<CountrySortModel> friends) {
        Intent intent = new Intent(activity, SelecteGroupFriendActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("goGroup", "0");
        intent.putExtra("infriends", (Serializable) friends);
        activity.startActivityForResult(intent, SELECT_FRIEND_IDS_FOR_RESULT);
    }

    /**
     * Opens with a caller-chosen type and goGroup and no pre-ticked friends.
     */
    public static void startActivity(Activity activity, int type, int goGroup) {
        Intent intent = new Intent(activity, SelecteGroupFriendActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goGroup", goGroup);
        activity.startActivityForResult(intent, SELECT_FRIEND_IDS_FOR_RESULT);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Read before initView, because initView picks the title from type and initData uses type
        // to decide on pre-ticking.
        type = getIntent().getIntExtra("type", 0);
        goGroup = getIntent().getIntExtra("goGroup", 0);
        ok.setVisibility(View.VISIBLE);
        mPgService = PGService.getInstance();

        swipeRefreshLayout.setRefreshing(false);
        // Pull to refresh only stops the spinner; the list is not reloaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Both extras must be read before initView, since initView calls initData, which reads
        // them.
        mFriendEntivities = (List<ImFriendEntivity>) getIntent().getSerializableExtra("mFriendEntivities");
        infriends = (List<CountrySortModel>) getIntent().getSerializableExtra("infriends");
        initView();
    }

    /**
     * Rebuilds mFriends from mBFriends and replaces the adapter's list. The models are created
     * fresh, so ticks are restored by id from tickedFriends. Expects mBFriends to be non-null.
     */
    private void initData() {
        // A new list each time, so the adapter receives fresh models and earlier ticks must come
        // back from tickedFriends.
        mFriends = new ArrayList<>();

        // With no exclusion list every friend is kept. Otherwise the friend's id (or its userId
        // when the id string is empty or "null") is compared with each entry's currentid, and any
        // match drops the friend. For example, with exclusion currentids {"5"} and friends with
        // ids 5 and 7, only 7 is shown.
        for (int i = 0; i < mBFriends.size(); i++) {
            if (mFriendEntivities == null || mFriendEntivities.size() == 0) {
                mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
            } else {
                int size = mFriendEntivities.size();
                Log.e(TAG, "initData: size------" + size);
                boolean isContain = false;
                for (int j = 0; j < size; j++) {
                    String friendId = "" + mFriendEntivities.get(j).getCurrentid();
                    String mbid = "" + mBFriends.get(i).getId();
                    if (mbid == null || mbid.equals("") || mbid.equals("null")) {
                        mbid = "" + mBFriends.get(i).getUserId();
                    }
                    Log.e(TAG, "initData:  friendId---" + friendId + "--mBid---" + mbid);
                    if (friendId.equals(mbid)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                }
            }
        }
        // In mode 2, any row whose id matches an infriends entry's userId is ticked. Any exception
        // is printed and swallowed, and the rows are left as they are.
        try {
            if (2 == type && infriends != null && infriends.size() > 0) {
                if (mFriends != null && mFriends.size() > 0) {
                    for (int i = 0; i < infriends.size(); i++) {
                        for (int j = 0; j < mFriends.size(); j++) {
                            String uid = "" + mFriends.get(j).getId();
                            if (uid.equals("" + infriends.get(i).getUserId())) {
                                CountrySortModel model = mFriends.get(j);
                                model.setSelecte(true);
                                mFriends.set(j, model);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A row is ticked only if its id is in tickedFriends, so ticks survive filtering. For
        // example, tick id 7, search "zh" so that 7 is hidden, then clear the search: the rebuilt
        // row 7 comes back ticked.
        for (CountrySortModel model : mFriends) {
            String id = "" + model.getId();
            if (!ticksLoaded && model.isSelecte) {
                tickedFriends.put(id, model);
            }
            model.setSelecte(tickedFriends.containsKey(id));
        }
        ticksLoaded = true;
        // Sorting before the refresh keeps adapter positions, and getPositionForSection, in pinyin
        // order.
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
    }

    private void initView() {
        // The sidebar is hidden, but its listener below still scrolls to the first row for a
        // letter; a position of -1 means no row, and nothing scrolls.
        friend_sidebar.setVisibility(View.GONE);
        pinyinComparator = new CountryComparator(); //获取拼音排列
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        search_edit.addTextChangedListener(this);//搜索框监听
        if (type == 0) {
            tvTitle.setText(getResources().getString(R.string.add_group_pers));
        } else {
            tvTitle.setText(getResources().getString(R.string.select_friend));
        }
        //设置右侧SideBar触摸监听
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

        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));//设置展示样式，这里是列表
        mFriends = new ArrayList<>();
        // The adapter starts on an empty list that initData fills; row taps are routed to
        // onAgreeNewFriendClick.
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends, 1);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
        // Pressing Enter also runs the search, in addition to afterTextChanged.
        search_edit.setOnKeyListener(onKeyListener);

        // The first load uses every friend of the current user whose is_black is "0".
        mBFriends = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");//查询当前用户的朋友
        initData();
    }

    /**
     * The adapter position is one ahead of mFriends, hence position - 1. The tap flips isSelecte,
     * mirrors it into tickedFriends by id, and redraws.
     */
    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        if (mFriends.get(position - 1).isSelecte) {
            mFriends.get(position - 1).isSelecte = false;
        } else {
            mFriends.get(position - 1).isSelecte = true;
        }
        CountrySortModel clicked = mFriends.get(position - 1);
        if (clicked.isSelecte) {
            tickedFriends.put("" + clicked.getId(), clicked);
        } else {
            tickedFriends.remove("" + clicked.getId());
        }
        mAdapter.refresh(mFriends);
    }

    /**
     * Connected to the back and OK views by the generated view binding.
     */
    @OnClick({R.id.pre_v_back, R.id.ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back: //返回按钮
                scrollToFinishActivity();
                break;
            case R.id.ok: //确定选择
                // Builds from tickedFriends rather than mFriends, so friends hidden by the current
                // search are still included, in the order they were first ticked. The name falls
                // back from markName to nickName to name. For example, ticks on ids 3 and 9 give
                // uid "3,9,". The three strings are reset only inside this block.
                if ((mFriends != null && mFriends.size() > 0) || !tickedFriends.isEmpty()) {
                    uid = "";
                    uhead = "";
                    uname = "";
                    for (CountrySortModel friend : tickedFriends.values()) {
                        if (friend.isSelecte) {
                            uid += friend.getId() + ",";
                            uhead += friend.getHeadUrl() + ",";
                            String name = friend.getMarkName();
                            if (name == null || TextUtils.isEmpty(name)) {
                                name = friend.getNickName();
                                if (name == null || TextUtils.isEmpty(name)) {
                                    name = friend.getName();
                                }
                            }
                            uname += name + ",";
                        }
                    }
                }
                // Drops the trailing comma, for example "3,9," becomes "3,9".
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
                // Group creation needs at least one member. The dialog then asks for a name: what
                // 0 creates the group with it, and what 1 prompts for a name again.
                if (type == 0) {
                    if (uid.length() <= 0) {
                        showToast("请选择群成员！");
                    } else {
                        MyAlertDialogManages.initShowCreatGroup(this, new MyAlertDialogManages.OnAlertOkSelectId() {
                            @Override
                            public void onOkClick(int what, String names, Object... obj) {
                                if (what == 0) {
                                    createGroup(names);
                                } else if (what == 1) {
                                    showToast(getResources().getString(R.string.p_input_group));
                                }
                            }
                        });
                    }
                } else {
                    // Other modes return the comma strings to the caller with RESULT_OK and close.
                    Intent intent = new Intent();
                    intent.putExtra("uids", uid);
                    intent.putExtra("uheads", uhead);
                    intent.putExtra("unames", uname);
                    setResult(RESULT_OK, intent);
                    scrollToFinishActivity();
                }
                break;
        }
    }

    /**
     * Sends the name, the comma-separated member ids in uid, and the current user's id. On success
     * it fetches the full group and starts the syncs of group info and members. On error, the
     * display message is parsed as ErrorEnvity JSON to show its info; if parsing fails the
     * exception is only printed.
     */
    private void createGroup(String name) {
        showProgress(null);
        UserEntivity mUserEntivity = ToolsUtils.getUser();
        mPgService.createGroup(name, uid, "" + mUserEntivity.getId()).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity data) {
                hideProgress();
                getGroupInfo("" + data.getId(), data);
                GroupSynService.startActionSynGroupInfo(SelecteGroupFriendActivity.this, "" + data.getId());
                GroupSynService.startActionGroupMember(SelecteGroupFriendActivity.this, "" + data.getId());
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    ErrorEnvity mErrorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                    showToast(mErrorEnvity.getData().getInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * Fetches the group by id. If a local row with that id exists, only its head URL is updated;
     * otherwise the row is stored with the current user as currentid and creator and receiveTip 1.
     * It then sends a welcome message to the group and closes, first opening GroupChatActivity
     * with chatId when goGroup is 1.
     */
    private void getGroupInfo(String gid, ImGroupEntivity ingroupEntivity) {
        UserEntivity userEntivity = ToolsUtils.getUser();
        mPgService.getGroupById(gid, "" + userEntivity.getId()).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity data) {
                ImGroupEntivity oldData = null;
                try {
                    oldData = ImGroupEntivity.findById(ImGroupEntivity.class, data.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (oldData != null) {
                    oldData.setHeadUrl(data.getHeadUrl());
                    oldData.save();
                } else {
                    data.setCurrentid(userEntivity.getId());
                    data.setCreaterId(userEntivity.getId());
                    data.setReceiveTip(1);
                    data.save();
                }
                showToast(getResources().getString(R.string.create_group_success));
                //入群成功发个消息~
                SimMsgText msg = ChatMsgFactory.buildMsgText("欢迎入群！");
                // The send time string from the message is parsed with Long.parseLong, which
                // throws NumberFormatException on non-numeric text.
                App.mSocket.sendMsg(JSON.toJSONString(msg.getContent()),
                        34, 2, String.valueOf(data.getId()),
                        Long.parseLong(msg.getSendTime()), msg.getMsgId());
                hideProgress();
                if (goGroup == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("chatId", "" + data.getId());
                    startActivity(GroupChatActivity.class, bundle);
                    scrollToFinishActivity();
                } else {
                    scrollToFinishActivity();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                // On error, the group returned by createGroup is stored with the same fields
                // instead, and the flow still reports success and closes; when goGroup is 1 it
                // first opens ChatGroupActivity with the serialized group and its id.
                hideProgress();
                ingroupEntivity.setCurrentid(userEntivity.getId());
                ingroupEntivity.setCreaterId(userEntivity.getId());
                ingroupEntivity.setReceiveTip(1);
                ingroupEntivity.save();
                showToast(getResources().getString(R.string.create_group_success));
                hideProgress();
                Log.i("wgd0628", "onNext: goGroup=" + goGroup);
                if (goGroup == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupSeri", ingroupEntivity);
                    bundle.putLong("groupid", ingroupEntivity.getId());
                    startActivity(ChatGroupActivity.class, bundle);
                    scrollToFinishActivity();
                } else {
                    scrollToFinishActivity();
                }
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * 搜索框键盘监听
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only Enter key-down is handled; any other key returns false so normal handling
            // continues. An empty query consumes Enter without changing the list.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String search_text = search_edit.getText().toString().trim();
                if (search_text == null || "".equals(search_text.toString())) {
                    return true;
                }

                // 搜索框有值后开始准备数据
                mBFriends = new ArrayList<>();
                List<ImFriendEntivity> imFriendEntivity = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");//查询当前用户的朋友
                if (imFriendEntivity != null && imFriendEntivity.size() > 0) {
                    for (int i = 0; i < imFriendEntivity.size(); i++) {
                        // Matches the query as a substring of the mobile number, remark, name or
                        // nickname. An entry with a null field is skipped, and the rest of the
                        // list is still searched.
                        try {
                            if (imFriendEntivity.get(i).getMobile().contains(search_text) || imFriendEntivity.get(i).getRemark().contains(search_text) || imFriendEntivity.get(i).getName().contains(search_text) || imFriendEntivity.get(i).getNickName().contains(search_text)) {
                                mBFriends.add(imFriendEntivity.get(i));
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                initData();

                return true;

            } else {
                return false;
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text reloads the full friend list; ticks made while filtered remain because
        // tickedFriends is untouched.
        String search_text = search_edit.getText().toString().trim();
        if (search_text == null || "".equals(search_text.toString())) {
            mBFriends = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");//查询当前用户的朋友
            initData();
            return;
        }

        // Case-sensitive substring match on mobile, remark, name or nickname. Null entries are
        // skipped, and a null field raises a NullPointerException that is caught, so only that
        // entry is lost.
        mBFriends = new ArrayList<>();
        List<ImFriendEntivity> imFriendEntivity = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");//查询当前用户的朋友
        if (imFriendEntivity != null && imFriendEntivity.size() > 0) {
            for (int i = 0; i < imFriendEntivity.size(); i++) {
                try {
                    if (imFriendEntivity.get(i) == null) {
                        continue;
                    }
                    if (imFriendEntivity.get(i).getMobile().contains(search_text) || imFriendEntivity.get(i).getRemark().contains(search_text) || imFriendEntivity.get(i).getName().contains(search_text) || imFriendEntivity.get(i).getNickName().contains(search_text)) {
                        mBFriends.add(imFriendEntivity.get(i));
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }
        initData();
    }

}
