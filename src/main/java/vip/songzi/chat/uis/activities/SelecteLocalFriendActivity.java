/*
 * Shows the user's locally stored friends as a sorted, searchable list and, when one is tapped,
 * carries out an action chosen by the launch extras. The action can be returning the friend to the
 * caller, forwarding messages, sending a contact card, a group invite, a file or a resource, or
 * opening the friend's details. The static start methods put a payload and an int "tag" into the
 * intent. initViews reads the extras that belong to that tag and then calls initView, which builds
 * the adapter and makes the first call to initData. Each later search or cleared search replaces
 * mBFriends and calls initData again, which rebuilds mFriends and refreshes the adapter. The
 * group-selector button passes the same payload to ChoseGroupActivity, so the action can target a
 * group instead of a friend.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.ThreadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.MsgNewEventBean;
import vip.songzi.chat.sim.activitys.PersonChatActivity;
import vip.songzi.chat.sim.contentbeans.GroupInviteBean;
import vip.songzi.chat.sim.contentbeans.PersonCardBean;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgGroupInvite;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.entitys.SimMsgResourceSquare;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.uis.adapters.FriendAdpter;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Receives row taps through FriendAdpter.FriendListClickListener and pull-to-refresh through
 * SwipeRefreshLayout.OnRefreshListener, both registered on itself in initView.
 */
public class SelecteLocalFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener {

    ImageView preVBack;
    RecyclerView list_friend;
    TextView friend_dialog;
    SideBar friend_sidebar;
    LinearLayout ll_search;
    EditText search_edit;
    TextView selectorGroup;
    TextView ok;
    SwipeRefreshLayout swipeRefreshWidget;
    CommonDialog sendFileMsgDialog;
    /**
     * Adapter position of the most recent tap in tag-19 mode. The share dialog is built only once,
     * so its listener reads this field rather than the pos captured at its first creation.
     */
    private int sendFilePos;
    PGService mPgService;
    /**
     * Rows currently shown, already filtered, converted and sorted. Click positions map into it
     * with pos - 1.
     */
    private List<CountrySortModel> mFriends;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    private CountryComparator pinyinComparator;
    private FriendAdpter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem = 0;
    /**
     * Filled from the selected rows when the ok button is clicked.
     */
    String uid = "";
    private List<ImMessage> addMessage;
    private Context mContext;
    /**
     * Friends to leave out of the list. initViews replaces it with the "mFriendEntivities" extra,
     * which is null when absent, and initData then excludes nobody.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * Source list that initData converts. It is replaced by the full stored list, by the search
     * result, or by the tag-18 filtered list.
     */
    private List<ImFriendEntivity> mBFriends;
    /**
     * Int "tag" extra, 0 when absent. It selects the branch taken in onAgreeNewFriendClick and
     * onClick; the start methods here set 16, 17, 18, 19 or 101.
     */
    private int intenttag;
    /**
     * String "tags" extra. onAgreeNewFriendClick checks it after the tag-11 case and before the
     * remaining intenttag cases.
     */
    private String tagstring;
    private ImMessage imMessage;
    private ImMessage colactionmsg;
    /**
     * Starts non-null but is overwritten by the tag-16 extra, which can be null, so every reader
     * checks for null first.
     */
    private List<TransEventBean> transEventBeans = new ArrayList<>();
    public static final String Trans_Event_Param = "trans_event_param";
    public static final String Trans_Event_EXTRA = "trans_event_extra";

    private String extras;
    private PersonCardBean personCardBean = null;
    public static final String Person_Card_Param = "person_card_param";
    public static final String Person_Card_destId = "person_card_destId";
    public static final String Person_Card_destType = "person_card_destType";
    private String chatId = "";
    /**
     * Chat type used when sending into chatId. It defaults to 1, comes from the destType extra
     * (default 0) for tag 18, and is set to 4 for tag 19.
     */
    private int chatType = 1;
    public static final String File_Path = "file_path";
    private String filePath = "";

    ResourceSquareFragmentEntity.DataEntity.ListEntity resourceData;
    public static final String Resource_Square_Resource_Param = "resource_square_resource_param";

    /**
     * Opens the picker in forwarding mode (tag 16). Each TransEventBean in the list is resent to
     * the chosen friend by doSendTrans.
     */
    public static void start(Context context, List<TransEventBean> transEventBeanList) {
        Intent intent = new Intent(context, SelecteLocalFriendActivity.class);
        intent.putExtra(Trans_Event_Param, (Serializable) transEventBeanList);
        intent.putExtra("tag", 16);
        context.startActivity(intent);
    }

    /**
     * Same forwarding mode, plus an extra string that doSendTrans attaches to image messages and
     * that onClick passes on to ChoseGroupActivity.
     */
    public static void start(Context context, List<TransEventBean> transEventBeanList, String extra) {
        Intent intent = new Intent(context, SelecteLocalFriendActivity.class);
        intent.putExtra(Trans_Event_Param, (Serializable) transEventBeanList);
        intent.putExtra(Trans_Event_EXTRA, extra);
        intent.putExtra("tag", 16);
        context.startActivity(intent);
    }

    /**
     * Opens the picker in contact-card mode (tag 17): the given card is sent to whichever friend
     * is tapped.
     */
    public static void start(Context context, PersonCardBean personCardBean) {
        Intent intent = new Intent(context, SelecteLocalFriendActivity.class);
        intent.putExtra(Person_Card_Param, personCardBean);
        intent.putExtra("tag", 17);
        context.startActivity(intent);
    }

    /**
     * Opens the picker in tag-18 mode: the tapped friend's own card is sent into the chat destId
     * of type destType, and group selection is hidden.
     */
    public static void start(Context context, String destId, int destType) {
        Intent intent = new Intent(context, SelecteLocalFriendActivity.class);
        intent.putExtra(Person_Card_destId, destId);
        intent.putExtra(Person_Card_destType, destType);
        intent.putExtra("tag", 18);
        context.startActivity(intent);
    }

    /**
     * Opens the picker in file-share mode (tag 19) with the local file path to upload.
     */
    public static void start2File(Context context, String filepath, int tag) {
        Intent intent = new Intent(context, SelecteLocalFriendActivity.class);
        intent.putExtra(File_Path, filepath);
        intent.putExtra("tag", 19);
        context.startActivity(intent);
    }

    /**
     * Opens the picker in resource mode (tag 101): the resource entry is sent as a message to the
     * tapped friend.
     */
    public static void start(Context context, ResourceSquareFragmentEntity.DataEntity.ListEntity data) {
        Intent intent = new Intent(context, SelecteLocalFriendActivity.class);
        intent.putExtra(Resource_Square_Resource_Param, data);
        intent.putExtra("tag", 101);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.searchmyfriend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mContext = this;
        mPgService = PGService.getInstance();
        ll_search.setVisibility(View.VISIBLE);
        mFriendEntivities = (List<ImFriendEntivity>) getIntent().getSerializableExtra("mFriendEntivities");
        search_edit.setOnKeyListener(onKeyListener);
        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the search box (whitespace only counts as empty) reloads every stored
                // friend and rebuilds the list, undoing an earlier Enter-key filter.
                if (StringUtils.isEmpty(s.toString().trim())) {
                    mBFriends = ToolsUtils.getWFriendsInfo();
                    initData();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Any non-zero tag shows the group selector. The tag-18 block below runs later and hides
        // it again, so the order of these checks matters.
        intenttag = getIntent().getIntExtra("tag", 0);
        tagstring = getIntent().getStringExtra("tags");
        imMessage = (ImMessage) getIntent().getSerializableExtra("msg");
        colactionmsg = (ImMessage) getIntent().getSerializableExtra("imessage");
        if (intenttag != 0) {
            selectorGroup.setVisibility(View.VISIBLE);
        }
        if (intenttag == 15) {
            // Only tag 15 loads msgData. In the "15" string branch of onAgreeNewFriendClick,
            // addMessage.get(0) depends on this list being present.
            addMessage = (List<ImMessage>) getIntent().getSerializableExtra("msgData");
        }

        if (intenttag == 16) {
            transEventBeans = (List<TransEventBean>) getIntent().getSerializableExtra(Trans_Event_Param);
            extras = getIntent().getStringExtra(Trans_Event_EXTRA);
        }

        if (intenttag == 17) {
            personCardBean = (PersonCardBean) getIntent().getSerializableExtra(Person_Card_Param);
        }

        if (intenttag == 18) {
            selectorGroup.setVisibility(View.GONE);
            chatId = getIntent().getStringExtra(Person_Card_destId);
            // Defaults to 0 when the extra is missing, which does not match the chatType == 1
            // exclusion in initView.
            chatType = getIntent().getIntExtra(Person_Card_destType, 0);
        }

        if (intenttag == 19) {
            chatType = 4;
            filePath = getIntent().getStringExtra(File_Path);
            chatId = getIntent().getStringExtra(Person_Card_destId);
        }

        if (intenttag == 101) {
            resourceData = (ResourceSquareFragmentEntity.DataEntity.ListEntity) getIntent().getSerializableExtra(Resource_Square_Resource_Param);
        }

        initView();
    }


    /**
     * Rebuilds mFriends from mBFriends. Each entry is compared by id, using equals, against every
     * excluded friend, and only those with no match are converted with the pinyin utilities. The
     * result is sorted and handed to the adapter. For example, ids [1, 2, 3] with exclusions [2]
     * give rows for 1 and 3. It needs the utilities and mAdapter that initView creates, so it must
     * not run before initView.
     */
    private void initData() {
        // 将汉字转化为拼音
        mFriends = new ArrayList<>();
        for (int i = 0; i < mBFriends.size(); i++) {
            boolean ishase = false;
            if (mFriendEntivities != null && mFriendEntivities.size() != 0) {
                for (int j = 0; j < mFriendEntivities.size(); j++) {
                    if (mFriendEntivities.get(j).getId().equals(mBFriends.get(i).getId())) {
                        ishase = true;
                        break;
                    }
                }
                if (!ishase) {
                    mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                }
            } else {
                mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
            }

        }

        // Sorting with the same comparator the sidebar relies on keeps rows grouped by letter, so
        // getPositionForSection can find the first row of each section.
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
    }

    private void initView() {
        // The sidebar is hidden, but it is still wired to the popup text view and to a scroll
        // listener.
        friend_sidebar.setTextView(friend_dialog);
        friend_sidebar.setVisibility(View.GONE);
        //实例化汉字转拼音类
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String str) {
                // The adapter returns -1 when no row starts with the touched letter, and the list
                // then stays where it is.
                int position = mAdapter.getPositionForSection(str.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // This empty list only seeds the adapter. initData at the end of this method builds a new
        // list and passes it through refresh.
        mFriends = new ArrayList<CountrySortModel>();
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(this);
        // The adapter is set up with a header view, and every click handler maps the tapped
        // position back to mFriends with pos - 1.
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(),
                0,
                1,
                getResources().getColor(R.color.black_divider)));
        swipeRefreshWidget.setOnRefreshListener(this);
        // Places the refresh spinner 24 dp below the top, converted to pixels for the current
        // screen density.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mBFriends = ToolsUtils.getWFriendsInfo();
        // When a card is being sent into a one-to-one chat, the friend at the other end of that
        // chat is removed from the choices. Ids are compared as strings, for example id 42 becomes
        // "42" and is checked against chatId.
        if (intenttag == 18 && chatType == 1) {
            List<ImFriendEntivity> friendEntivityList = new ArrayList<>();
            for (ImFriendEntivity fe : mBFriends) {
                if (!TextUtils.equals("" + fe.getId(), chatId)) {
                    friendEntivityList.add(fe);
                }
            }
            mBFriends = friendEntivityList;
        }
        initData();
    }

    @Override
    public void onAgreeNewFriendClick(View view, int pos) {
        if (App.isFastClick(1000)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("id", mFriends.get(pos - 1).getId());
        bundle.putInt("type", 1);
        // Opens a chat with the chosen friend, carrying the passed message, and sets result 111
        // for the caller before finishing.
        if (intenttag == 11) {
            setResult(111);
            bundle.putLong("destid", mFriends.get(pos - 1).getId());
            bundle.putSerializable("msg", imMessage);
            startActivity(ChatActivity.class, bundle);
            finish();
        } else if (tagstring != null && !"".equals(tagstring) && tagstring.equals("@")) {
            Intent intent = new Intent();
            intent.putExtra("friendname", mFriends.get(pos - 1).getNickName());
            intent.putExtra("friendid", mFriends.get(pos - 1).getId());
            setResult(1212, intent);
            finish();
        } else if ("12".equals(tagstring)) {
            Intent intent = new Intent();
            intent.putExtra("friendname", mFriends.get(pos - 1).getNickName());
            intent.putExtra("friendid", mFriends.get(pos - 1).getId() == null ? "" : mFriends.get(pos - 1).getId() + "");
            intent.putExtra("imId", mFriends.get(pos - 1).getIMNo() != null ? mFriends.get(pos - 1).getIMNo() : "");
            intent.putExtra("headurl", mFriends.get(pos - 1).getHeadUrl());
            setResult(10, intent);
            finish();
        } else if ("15".equals(tagstring)) {
            ImMessage message = addMessage.get(0);
            if (message != null) {
                GroupInviteBean groupInviteBean = JSON.parseObject(message.getContent(), GroupInviteBean.class);
                SimMsgGroupInvite simMsgGroupInvite = ChatMsgFactory.buildGroupInvite(groupInviteBean, mFriends.get(pos - 1).getId() + "");
                if (simMsgGroupInvite != null) {
                    Intent intent = new Intent(SelecteLocalFriendActivity.this, PersonChatActivity.class);
                    intent.putExtra("chatId", mFriends.get(pos - 1).getId() + "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // The send time is stored as a string and parsed to a long here. A non-numeric
                    // value throws NumberFormatException before finish runs.
                    App.mSocket.sendLocalMsg(simMsgGroupInvite, JSON.toJSONString(groupInviteBean), simMsgGroupInvite.getMsgType(), 1, mFriends.get(pos - 1).getId() + "", Long.parseLong(simMsgGroupInvite.getSendTime()), simMsgGroupInvite.getMsgId());
                    finish();
                }
            }
        } else if (intenttag == 16) {
            // The chat screen is started before the forwarded messages are sent, and this picker
            // finishes only after every message has been handed to the socket.
            if (transEventBeans != null && transEventBeans.size() > 0) {
                Intent intent = new Intent(this, PersonChatActivity.class);
                intent.putExtra("chatId", mFriends.get(pos - 1).getId() + "");
                startActivity(intent);
                doSendTrans(mFriends.get(pos - 1).getId() + "");
                finish();
            }
        } else if (intenttag == 17) {
            if (personCardBean != null) {
                Intent intent = new Intent(this, PersonChatActivity.class);
                intent.putExtra("chatId", mFriends.get(pos - 1).getId() + "");
                startActivity(intent);
                SimMsgPersonCard personCard = ChatMsgFactory.buildPersonCard(personCardBean);
                // Sends the card to the tapped friend as chat type 1, with the bean's JSON as the
                // stored content.
                App.mSocket.sendLocalMsg(personCard, JSON.toJSONString(personCardBean), personCard.getMsgType(), 1, mFriends.get(pos - 1).getId() + "", Long.parseLong(personCard.getSendTime()), personCard.getMsgId());
                finish();
            }
        } else if (intenttag == 18) {
            // Unlike the other modes, the tapped friend is the card's subject, not its recipient.
            // The card goes to chatId with chatType, and no chat screen is opened.
            ImFriendEntivity friendEntivity = mFriends.get(pos - 1);
            if (friendEntivity != null) {
                PersonCardBean pc = new PersonCardBean();
                pc.setNickName(friendEntivity.getNickName());
                pc.setHeadUrl(friendEntivity.getHeadUrl());
                pc.setContactId(friendEntivity.getId() + "");
                SimMsgPersonCard personCard = ChatMsgFactory.buildPersonCard(pc);
                App.mSocket.sendLocalMsg(personCard, JSON.toJSONString(pc), personCard.getMsgType(), chatType, chatId, Long.parseLong(personCard.getSendTime()), personCard.getMsgId());
                finish();
            }
        } else if (intenttag == 19) {
            // The confirmation dialog is created on the first tap and reused later. Only
            // sendFilePos changes between taps, so confirming acts on the latest tapped friend.
            if (sendFileMsgDialog == null) {
                sendFileMsgDialog = DialogUtil.createDialogWithButton(this, "提示", "确定分享文件?", "确定", "取消",
                        new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                Intent intent = new Intent(SelecteLocalFriendActivity.this, PersonChatActivity.class);
                                intent.putExtra("chatId", mFriends.get(sendFilePos - 1).getId() + "");
                                startActivity(intent);
                                // The upload starts 800 ms later on the IO thread, after this
                                // activity has already finished. The runnable reads mFriends and
                                // sendFilePos from the finished instance.
                                ThreadManager.getIO().setDelay(800, TimeUnit.MILLISECONDS)
                                        .execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                doShareFile(mFriends.get(sendFilePos - 1).getId() + "");
                                            }
                                        });
                                sendFileMsgDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onNegtiveClick() {
                                sendFileMsgDialog.dismiss();
                            }
                        });
            }
            sendFilePos = pos;
            sendFileMsgDialog.show();
        } else if (intenttag == 20) {
            // Handles tag 20 the same way as the tag-16 forwarding branch.
            if (transEventBeans != null && transEventBeans.size() > 0) {
                Intent intent = new Intent(this, PersonChatActivity.class);
                intent.putExtra("chatId", mFriends.get(pos - 1).getId() + "");
                startActivity(intent);
                doSendTrans(mFriends.get(pos - 1).getId() + "");
                finish();
            }
        } else if (intenttag == 101) {
            // Builds a resource message from the entry and sends it as chat type 1, with the
            // entry's JSON as the stored content.
            if (resourceData != null) {
                Intent intent = new Intent(this, PersonChatActivity.class);
                intent.putExtra("chatId", mFriends.get(pos - 1).getId() + "");
                startActivity(intent);
                SimMsgResourceSquare resourceSquare = ChatMsgFactory.buildResourceSquareResource(resourceData);
                App.mSocket.sendLocalMsg(resourceSquare, JSON.toJSONString(resourceData), resourceSquare.getMsgType(), 1, mFriends.get(pos - 1).getId() + "", Long.parseLong(resourceSquare.getSendTime()), resourceSquare.getMsgId());
                finish();
            }
        } else {
            // With no known tag, opens the friend's detail page using the bundle's id and type 1,
            // then finishes.
            startActivity(FriendDetailActivity.class, bundle);
            finish();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    /**
     * On Enter key-down with a non-empty query, keeps stored friends whose remark, name or
     * nickname contains the query, checked in that order. The else-if chain adds each friend at
     * most once. For example, the query "an" keeps a friend with remark "Dan" even if their name
     * does not match. It returns true for Enter, so the key is consumed even when the query is
     * empty.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == event.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String string = search_edit.getText().toString().trim();
                if (string != null && !"".equals(string.toString())) {
                    mBFriends = new ArrayList<>();
                    List<ImFriendEntivity> friendEntivityList = ToolsUtils.getWFriendsInfo();
                    if (friendEntivityList != null && friendEntivityList.size() > 0) {
                        for (int i = 0; i < friendEntivityList.size(); i++) {
                            if (friendEntivityList.get(i).getRemark() != null && friendEntivityList.get(i).getRemark().contains(string)) {
                                mBFriends.add(friendEntivityList.get(i));
                            } else if (friendEntivityList.get(i).getName() != null && friendEntivityList.get(i).getName().contains(string)) {
                                mBFriends.add(friendEntivityList.get(i));
                            } else if (friendEntivityList.get(i).getNickName() != null && friendEntivityList.get(i).getNickName().contains(string)) {
                                mBFriends.add(friendEntivityList.get(i));
                            }
                        }
                        initData();
                    } else {
                        // With no stored friends, only a toast is shown. mBFriends is left empty,
                        // but initData is not called, so the list on screen does not change.
                        ToolsUtils.showToast(SelecteLocalFriendActivity.this, getResources().getString(R.string.no_friend));
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selector_group:
                // Passes this mode's payload to group selection, so the same action can target a
                // group chat.
                if (intenttag == 16) {
                    ChoseGroupActivity.start(mContext, transEventBeans, extras);
                } else if (intenttag == 17) {
                    ChoseGroupActivity.start(mContext, personCardBean);
                } else if (intenttag == 19) {
                    ChoseGroupActivity.start(mContext, filePath);
                } else if (intenttag == 101) {
                    ChoseGroupActivity.start(mContext, resourceData);
                } else {
                    // Other modes pass the single message and the message list in a bundle. Both
                    // may be null, depending on which extras were supplied.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msg", imMessage);
                    bundle.putSerializable("msgData", (Serializable) addMessage);
                    startActivity(ChoseGroupActivity.class, bundle);
                }
                break;
            case R.id.ok:
                if (mFriends != null && mFriends.size() > 0) {
                    for (int i = 0; i < mFriends.size(); i++) {
                        if (mFriends.get(i).isSelecte) {
                            uid = mFriends.get(i).getId() + ",";
                        }
                    }
                }
                // Drops the trailing separator, so "42," becomes "42".
                if (uid.length() > 0 && uid.endsWith(",")) {
                    uid = uid.substring(0, uid.length() - 1);
                }
                break;
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once; a pull does not reload the list.
        swipeRefreshWidget.setRefreshing(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Only the one matching string finishes this screen, and any
     * other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        switch (event) {
            case "关闭":
                finish();
                break;
        }
    }


    /**
     * Resends each forwarded item to targetId as chat type 1, in list order. For every known
     * message type it rebuilds the typed message from the item's content and passes that same
     * content as the stored payload. Image messages also carry extras, or "" when extras is empty.
     * Items of any other type are skipped without error.
     */
    private void doSendTrans(String targetId) {
        if (transEventBeans != null) {
            for (TransEventBean eventBean : transEventBeans) {
                switch (eventBean.getMsgType()) {
                    case 28:
                        SimMsgPersonCard personCard = ChatMsgFactory.transPersonCard(eventBean.getContent());
                        App.mSocket.sendLocalMsg(personCard, eventBean.getContent(), eventBean.getMsgType(), 1, targetId, Long.parseLong(personCard.getSendTime()), personCard.getMsgId());
                        break;
                    case 34:
                        SimMsgText imMsgText = ChatMsgFactory.transTextMsg(eventBean.getContent());
                        App.mSocket.sendLocalMsg(imMsgText, eventBean.getContent(), eventBean.getMsgType(), 1, targetId, Long.parseLong(imMsgText.getSendTime()), imMsgText.getMsgId());
                        break;
                    case 30:
                        SimMsgVideo simMsgVideo = ChatMsgFactory.transMsgVideo(eventBean.getContent());
                        App.mSocket.sendLocalMsg(simMsgVideo, eventBean.getContent(), eventBean.getMsgType(), 1, targetId, Long.parseLong(simMsgVideo.getSendTime()), simMsgVideo.getMsgId());
                        break;
                    case 16:
                        SimMsgAudio voiceMsgAudio = ChatMsgFactory.transMsgAudio(eventBean.getContent());
                        App.mSocket.sendLocalMsg(voiceMsgAudio, eventBean.getContent(), eventBean.getMsgType(), 1, targetId, Long.parseLong(voiceMsgAudio.getSendTime()), voiceMsgAudio.getMsgId());
                        break;
                    case 4:
                        SimMsgFile SimMsgFile = ChatMsgFactory.transDocument(eventBean.getContent());
                        App.mSocket.sendLocalMsg(SimMsgFile, eventBean.getContent(), eventBean.getMsgType(), 1, targetId, Long.parseLong(SimMsgFile.getSendTime()), SimMsgFile.getMsgId());
                        break;
                    case 29:
                        SimMsgLocation simMsgLocation = ChatMsgFactory.transLocationMsg(eventBean.getContent());
                        App.mSocket.sendLocalMsg(simMsgLocation, eventBean.getContent(), eventBean.getMsgType(), 1, targetId, Long.parseLong(simMsgLocation.getSendTime()), simMsgLocation.getMsgId());
                        break;
                    case 3:
                        SimMsgImg imgMsg = ChatMsgFactory.transImageMsg(eventBean.getContent());
                        App.mSocket.sendLocalMsgWithExtra(imgMsg, eventBean.getContent(), eventBean.getMsgType(), 1, targetId, Long.parseLong(imgMsg.getSendTime()), imgMsg.getMsgId(), StringUtils.isEmpty(extras) ? "" : extras);
                        break;
                }
            }
        }
    }

    /**
     * Builds a file message from filePath, then posts a sticky new-message event (code 10017). A
     * subscriber that registers later, such as the chat screen started about 800 ms earlier, still
     * receives the last one.
     */
    private void doShareFile(String targetId) {
        SimMsgFile file = ChatMsgFactory.buildMsgFile(filePath);
        MsgNewEventBean eventBean = new MsgNewEventBean();
        eventBean.setMsgType(file.getMsgType());
        eventBean.setNewMsgObj(file);
        // The session id is derived from the current user id, the target id and chat type 1. Both
        // ids must parse as longs, or this throws before the upload starts.
        String sessionId = Util.getChatSessionId(Long
                .parseLong(CurrentUserUtils.userId()), Long.parseLong(targetId), 1);
        eventBean.setSessionId(sessionId);
        EventBus.getDefault().postSticky(new MessageEvent<MsgNewEventBean>(eventBean, 10017));
        // Hands the upload and the send to the background service, along with the message id, send
        // time and the file's local path, name, viewability flag and size from the built message.
        ChatAsynIntentService.startFileUploadAndSend(this, targetId, 1, file.getMsgId(), Long.valueOf(file.getSendTime()),
                file.getContent().getLocalPath(), file.getContent().getFileName(), file.getContent().getCanLook(), file.getContent().getFileSize());
    }
}
