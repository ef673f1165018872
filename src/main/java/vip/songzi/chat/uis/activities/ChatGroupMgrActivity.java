/*
 * Shows and edits the settings of one chat group, picked by the "groupid" intent extra: a preview
 * grid of members, the group name, the user's own nickname in the group, the head image, the mute,
 * pin and show-names switches, and buttons that open other group screens. Views are filled first
 * from local Sugar records (ImGroupEntivity, GroupFriendEntivity, TipEntity). Each change goes to
 * the server through PGService, and on success the code updates the matching local rows and posts
 * EventBus events so other screens refresh. The @Subscribe methods reload the grid, update
 * role-dependent buttons or finish the screen when member, role, dismissal or kick events arrive
 * for this group. The isInit flag mutes switch callbacks while views are being filled. A head
 * image travels through a permission check, the picker, an upload on an IO thread and a Handler
 * message back to the main thread.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.dynamic.DynamicListActivity;
import vip.songzi.chat.entities.AddGroupEntity;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.entities.TipEntity;
import vip.songzi.chat.entities.UpdateGroupEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.group.activity.GroupMemberViewActivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.SearchFileActivity;
import vip.songzi.chat.sim.activitys.SimChatHistoryActivity;
import vip.songzi.chat.sim.broadcast.eventbus.GroupBroadcastEvent;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.eventbeans.GroupMemberEventBean;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.uis.adapters.GroupMemberAdpter;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.uis.beans.GroupQRcodeBean;
import vip.songzi.chat.uis.beans.SessionBean;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * <pre>
 *     desc   : 群组信息详情
 * </pre>
 */

public class ChatGroupMgrActivity extends BaseSwipeBackActivity implements GroupMemberAdpter.GroupMemberListClickListener, CompoundButton.OnCheckedChangeListener,
        MyDialog.DialogItemClickListener {

    private static final int SDK_PERMISSION_REQUEST = 127;
    private static final String TAG = ChatGroupMgrActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult. onActivityResult routes each result by its code:
     * 1000 goes to the name edit, 1001 to the nickname edit and 1002 to the owner-transfer
     * selection.
     */
    private static final int REQUEST_GROUP_NAME = 1000;
    private static final int REQUEST_GROUP_NICK = 1001;
    private static final int REQUEST_GROUP_USER_SELECT = 1002;

    /**
     * Fields filled by ButterKnife from the given ids. initViews already reads them, so they must
     * be bound before it runs.
     */
    @BindView(R.id.group_member)
    RecyclerView groupMember;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ll_group_manage)
    LinearLayout ll_group_manage;
    @BindView(R.id.exit_group)
    Button exitGroup;
    @BindView(R.id.assignment_group)
    Button assignment_group;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.add)
    ImageView add;
    /**
     * All three switches share onCheckedChanged as their listener, which tells them apart by view
     * id.
     */
    @BindView(R.id.is_not_disturb)
    Switch isNotDisturb;
    @BindView(R.id.is_top_chat)
    Switch isTopChat;
    @BindView(R.id.is_show_username)
    Switch is_show_username;
    @BindView(R.id.txt_brife)
    TextView txt_brife;
    @BindView(R.id.txt_look_users)
    TextView txt_look_users;
    @BindView(R.id.group_id)
    TextView group_id;
    @BindView(R.id.group_nick_head)
    ImageView group_nick_head;
    @BindView(R.id.group_nick)
    TextView groupNick;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_up)
    LinearLayout group_up;
    @BindView(R.id.group_ewm)
    ImageView groupEwm;
    @BindView(R.id.linear_group_name)
    LinearLayout linearGroupName;
    @BindView(R.id.add_set)
    LinearLayout add_set;
    @BindView(R.id.linear_group_nick)
    LinearLayout linearGroupNick;
    @BindView(R.id.linear_group_beijing)
    LinearLayout linear_group_beijing;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.activity_chat_group_mgr)
    LinearLayout activityChatGroupMgr;
    @BindView(R.id.linear_group_gg)
    LinearLayout linear_group_gg;
    @BindView(R.id.find_all_chat_files)
    LinearLayout findAllChatMessage;
    @BindView(R.id.clear_chat_message)
    LinearLayout clearChatMessage;
    @BindView(R.id.linear_group_complaint)
    LinearLayout linear_group_complaint;
    @BindView(R.id.linear_group_robot)
    LinearLayout linear_group_robot;

    /**
     * Adapter for the 5-column member grid. It is created in initGroupMember, and setGroupUser,
     * setGroupUserNoMove and updateMembers all depend on it, so it must exist before any of them
     * runs.
     */
    private GroupMemberAdpter mGroupMemberAdpter;
    private PGService mPGservice;
    private UserEntivity userEntivity;
    /**
     * Members shown in the grid, shared by the click handler, the invite flow and
     * doAddGroupFriend. getGroupMember replaces it on an IO thread. After setGroupUser it holds
     * the shown members without the trailing -1 entry. updateMembers stores a list that has that
     * entry appended.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * Group members other than the current user, loaded just before the friend selector opens so
     * the selector can leave them out.
     */
    private List<ImFriendEntivity> addFriendEntivities = null;
    /**
     * Value sent by setIgnore and saved on success: 0 while the do-not-disturb switch is on, 1
     * while it is off.
     */
    private int receiveTip = 0;
    /**
     * Request code for the friend selector. Its result carries a comma-separated "uids" string
     * that goes to addGroupMember.
     */
    private final int YAOQING_JOIN_RESULT = 101;
    /**
     * Local row for this group. It is reloaded by several handlers and can be null when no local
     * row exists. After each load its id is set to groupid, so getId() and groupid agree.
     */
    private ImGroupEntivity mImGroupEntivity;
    private boolean isChangeTr = true;
    /**
     * Group id from the intent. It is 0 when the extra is missing.
     */
    private long groupid;
    /**
     * The user's role in the group. The code treats 1 as owner and 2 as manager (see
     * txt_look_users), and anything else as an ordinary member. It decides the web-page admin flag
     * and the member viewer type.
     */
    private int myRoleCode=3;
    /**
     * While true, onCheckedChanged returns at once, so setChecked calls made while restoring state
     * do not send server requests. It starts true, which also covers listeners set before
     * initViews sets it again.
     */
    private boolean isInit = true;

    /**
     * Picker request code for a new group head image, which is cropped and uploaded.
     */
    public static final int CHOSE_IMG = 102;
    /**
     * Picker request code for a chat background image. The picked image is handed to LookBGImage
     * for preview.
     */
    public static final int CHOSE_IMG_101 = 201;

    /**
     * Permission helper. Request code 4 leads to the head-image picker and code 5 to the
     * background picker, both handled in initPersimmions.
     */
    private PersimmionsUtils persimmionsUtils;
    /**
     * Path of the most recently picked image. The upload runnable reads it on an IO thread, and
     * request code 3333 re-uploads it, so it must be set before either runs.
     */
    private String choesimgpath;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group_mgr;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_data);
    }

    /**
     * Builds the screen in a fixed order. The adapter is created before resetView, because
     * resetView may call setGroupUser, which refreshes the adapter. Switch state is restored while
     * isInit is true so that no server calls fire. A background member sync is then started
     * through GroupSynService.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initPersimmions();
        mPGservice = PGService.getInstance();
        userEntivity = ToolsUtils.getUser();
        groupid = getIntent().getLongExtra("groupid", 0);
        isNotDisturb.setOnCheckedChangeListener(this);
        isTopChat.setOnCheckedChangeListener(this);
        is_show_username.setOnCheckedChangeListener(this);
        // 初始化期间屏蔽开关的监听回调
        isInit = true;
        // Must come before resetView: updateGroupUserList ends in setGroupUser, which calls
        // mGroupMemberAdpter.refresh.
        initGroupMember();
        resetView();
        // From here on, switch changes made by the user reach the server.
        isInit = false;
        // Starts a member sync for this group with its id as a string. Later member changes come
        // back through the EventBus subscribers below.
        GroupSynService.startActionGroupMember(this,"" + groupid);
    }

    /**
     * Restores the screen from local data: the group row, the pin state from TipEntity, the
     * owner-only buttons, the member preview, the switches, the description and the group
     * nickname. It reruns whenever the activity is recreated by the 9012 event.
     */
    private void resetView() {
        mImGroupEntivity =SugarDBHelper.getInstance().findChatGroup("" + groupid);

        if (mImGroupEntivity != null) {
            // Makes getId() return the intent's group id. Server calls and EventBus comparisons
            // later read getId().
            mImGroupEntivity.setId(groupid);
        }

        // A TipEntity row for this user, this group and dest_type 2 marks the group as pinned.
        // setTop creates that row and cancleTop deletes it.
        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", "" + userEntivity.getId(), "" + groupid, "2");

        for (int i = 0; i < tipEntities.size(); i++) {
            TipEntity tip = tipEntities.get(i);

            if (tip.getDestId().equals("" + mImGroupEntivity.getId()) && tip.getUserId().equals("" + userEntivity.getId()) && tip.getDestType() == 2) {
                // Runs while isInit is true, so turning the pin switch on here sends no request.
                isTopChat.setChecked(true);
            }
        }

        Log.i(TAG, "initViews: ======获取群成员和列表==0011======groupid=" + groupid);

        // Role 1 shows the group-management entry. getGroupMember repeats this check after members
        // arrive from the server.
        if (ToolsUtils.getGroupRole("" + groupid) == 1) {
            ll_group_manage.setVisibility(View.VISIBLE);
        }
        if (mImGroupEntivity != null) {
            Log.i(TAG, "initViews: ======获取群成员和列表==0012=======");

            GlideUtils.loadHeadGroupCircularImage(this, mImGroupEntivity.getHeadUrl(), group_nick_head);
            group_id.setText("" + groupid);

            // Only the creator sees the transfer button, and for the creator the exit button reads
            // as delete. The exit_group click runs the same comparison to choose between
            // dismissGroup and quitGroup.
            if (("" + mImGroupEntivity.getCreaterId()).equals(ToolsUtils.getMyUserId())) {
                assignment_group.setVisibility(View.VISIBLE);
                exitGroup.setText(getResources().getString(R.string.delete_group));
            } else {
                assignment_group.setVisibility(View.GONE);
                exitGroup.setText(getResources().getString(R.string.exit_group));
            }

            // Fills the member preview from local rows. It falls back to the server when none are
            // stored.
            updateGroupUserList();

            is_show_username.setChecked(mImGroupEntivity.isshowname());
            groupName.setText(mImGroupEntivity.getName());

            // A missing receive-tip value is treated as 1, so the group counts as not muted.
            if (mImGroupEntivity.getReceiveTip() == null || mImGroupEntivity.getReceiveTip().equals("") || mImGroupEntivity.getReceiveTip().equals("null")) {
                mImGroupEntivity.setReceiveTip(1);
            }

            // 0 turns the mute switch on and 1 turns it off. Any other value leaves the switch at
            // its layout default.
            switch (mImGroupEntivity.getReceiveTip()) {
                case 0:
                    isChangeTr = false;
                    isNotDisturb.setChecked(true);
                    break;
                case 1:
                    isNotDisturb.setChecked(false);
                    break;
            }
            txt_brife.setText(mImGroupEntivity.getDescriptions());
        }

        // The two-argument role lookup with the user's id. It decides the viewer type, and the
        // admin flag passed to the vote and sign-in pages.
        myRoleCode = ToolsUtils.getGroupRole(""+groupid,""+ToolsUtils.getMyUserId());
        setnicknametext();
    }

    /**
     * Shows the user's own name from their member row in this group as the group nickname. When no
     * row exists, the label keeps its current text.
     */
    private void setnicknametext() {
        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?",
                ToolsUtils.getMyUserId(), "" + groupid);

        if (groupFriendEntivities.size() > 0) {
            String markName = groupFriendEntivities.get(0).getName();
            groupNick.setText(markName);
        }
    }

    /**
     * For an EventBusTypeObject of type 9012 whose uid equals this group's id, recreate() rebuilds
     * the activity, so initViews and resetView run again with fresh local data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(EventBusTypeObject data) {
        if (data != null) {
            if (data.getType() == 9012) {
                String gid = data.getUid();

                if (gid.equals("" + mImGroupEntivity.getId())) {
                    recreate();
                }
            }
        }
    }

    /**
     * Handles Integer events. 9015 and 9033 rebuild the preview from local rows, 9022 fetches
     * members from the server, and 9023 reloads the description from the local row.
     * showNum(Integer) also subscribes to Integer, so EventBus delivers each posted Integer to
     * both methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refrenshUser(Integer code) {
        if (code == null) {
            return;
        } else {
            if (code == 9015) {
                updateGroupUserList();
            } else if (code == 9022) {
                try {
                    getGroupMember(groupid,ToolsUtils.getMyUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (code == 9023) {
                try {
                    // findById, unlike resetView's findChatGroup. The id is then forced to groupid
                    // again.
                    mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
                    if (mImGroupEntivity != null) {
                        mImGroupEntivity.setId(groupid);
                    }
                    txt_brife.setText(mImGroupEntivity.getDescriptions());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (code == 9033) {
                try {
                    updateGroupUserList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Type 9020 carries a group id in msg. When it matches this group, a kicked-out toast is shown
     * and the screen closes. Type 9021 rebuilds the member preview from local rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData data) {
        if (data != null) {
            switch (data.getType()) {
                case 9020:
                    if (data.getMsg().equals("" + groupid)) {
                        showToast("您已被踢出群组！");
                        finish();
                    }

                    break;
                case 9021:
                    updateGroupUserList();
                    break;
            }
        }
    }

    /**
     * Orders members newest first by their numeric createTime. A null createTime counts as the
     * current time, so such members sort ahead of older ones. Example: A "1000" and B "2000" give
     * j=1000 and i=2000; j<i returns 1, so A comes after B. If parsing throws, any value not yet
     * set stays 0.
     */
    public static final class ComparatorValues implements Comparator<ImFriendEntivity> {

        @Override
        public int compare(ImFriendEntivity arg0, ImFriendEntivity arg1) {
            long i = 0;
            long j = 0;

            try {
                if (arg0.getCreateTime() != null) {
                    j = Long.parseLong(arg0.getCreateTime());
                } else {
                    j = System.currentTimeMillis();
                }

                if (arg1.getCreateTime() != null) {
                    i = Long.parseLong(arg1.getCreateTime());
                } else {
                    i = System.currentTimeMillis();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (j < i)
                return 1;
            else if (j > i)
                return -1;
            else
                return 0;
        }
    }

    /**
     * Builds a preview of at most four members from local rows. It takes every owner (role 1),
     * then every admin (role 2), and tops up with ordinary members (role 3) only while fewer than
     * four are found. Example: 1 owner and 1 admin give size 2, so the role-3 query uses limit
     * "0,2", and the first four entries are kept. With no local members it fetches them from the
     * server. When mImGroupEntivity is null it only clears the list.
     */
    private void updateGroupUserList() {
        if (mFriendEntivities != null) {
            mFriendEntivities.clear();
        }

        if (mImGroupEntivity != null) {
            List<GroupFriendEntivity> gUsers = new ArrayList<>();
            List<GroupFriendEntivity> his = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and role=?", "" + groupid, "1");

            his = ToolsUtils.groupUserRemoval(his);

            List<GroupFriendEntivity> adminList = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and role=?", "" + groupid, "2");

            adminList = ToolsUtils.groupUserRemoval(adminList);

            int size = 0;

            if(his!=null){
                size = size + his.size();
                gUsers.addAll(his);
            }

            if(adminList!=null){
                size = size + adminList.size();
                gUsers.addAll(adminList);
            }

            // The last find argument is an SQL limit "offset,count", so only enough ordinary
            // members are read to reach four.
            if (size < 4) {
                List<GroupFriendEntivity> current = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and role=?",
                        new String[]{"" + groupid, "3"},
                        "", "", "0," + (4 - size));
                current = ToolsUtils.groupUserRemoval(current);

                if (current != null) {
                    gUsers.addAll(current);
                }
            }

            if (gUsers.size() > 0) {

                // Caps the preview at four even when owners and admins alone number more.
                size = gUsers.size() >= 4 ? 4 : gUsers.size();

                for (int i = 0; i < size; i++) {
                    mFriendEntivities.add(gUsers.get(i).getImFriend());
                }
            }

            if (mFriendEntivities != null && mFriendEntivities.size() > 0) {
                setGroupUser(mFriendEntivities);
            } else {
                // Nothing stored locally yet, so the members are fetched from the server. That
                // call saves them and then renders them.
                getGroupMember(groupid,ToolsUtils.getMyUserId());
            }
        }

        return;
    }

    /**
     * Fetches the full member list from the server for this group, passing the current user id.
     * The reply is filtered and saved on an IO thread, then rendered on the UI thread, and the
     * user's role is read again from the newly saved rows.
     */
    private void getGroupMember(long groupid , String currentid) {

        mPGservice.getGroupMember("" + groupid,currentid).subscribe(new AbsAPICallback<SearchUserEntity>() {

            @Override
            public void onNext(final SearchUserEntity friendEntivity) {
                Log.i("info", "查询到的群成员==" + friendEntivity.getInfo().toString());

                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The fetched members fill the field, which 邀请 and the member taps read.
                        mFriendEntivities = ToolsUtils.gUserRemoval(friendEntivity.getInfo());

                        // Saves the fetched members as local rows for this group. The role lookup
                        // on the UI thread reads those rows.
                        ToolsUtils.saveGroupUserS(mFriendEntivities,groupid);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                setGroupUser(mFriendEntivities);
                                // 首次打开时本地还没有群成员，存好后再读自己的角色
                                myRoleCode = ToolsUtils.getGroupRole("" + groupid);
                                if (myRoleCode == 1) {
                                    ll_group_manage.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            protected void onResultError(ApiException ex) {
                // Errors are only logged, and the grid keeps whatever it showed before.
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Sets up a 5-column grid with the adapter in mode 1 and this activity as click listener. The
     * grid starts from the still-empty member list. Long presses are accepted but do nothing.
     */
    private void initGroupMember() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        groupMember.setLayoutManager(layoutManager);
        mGroupMemberAdpter = new GroupMemberAdpter(this, 1);
        mGroupMemberAdpter.setItemClickListener(this);
        groupMember.setAdapter(mGroupMemberAdpter);
        mGroupMemberAdpter.refresh(mFriendEntivities);
        mGroupMemberAdpter.setItemLongClickListener(new GroupMemberAdpter.GroupMemberListLongClickListener() {
            @Override
            public void onGroupMemberListLongClick(View view, int position) {

            }
        });
    }

    @OnClick({R.id.txt_look_users, R.id.exit_group, R.id.pre_tv_title, R.id.right, R.id.add, R.id.linear_group_nick,
            R.id.linear_group_name, R.id.group_nick_head, R.id.assignment_group, R.id.group_ewm, R.id.add_set,R.id.group_up,
            R.id.linear_group_beijing, R.id.pre_v_back,R.id.linear_group_gg,R.id.find_all_chat_message, R.id.find_all_chat_files
    ,R.id.clear_chat_message,R.id.linear_group_complaint,R.id.linear_group_robot,R.id.ll_group_vote,R.id.ll_group_manage,R.id.ll_group_dynamic,
    R.id.ll_sign_in,R.id.ll_group_statistics,R.id.postil_manage,R.id.linear_group_brife,R.id.postil_setting,R.id.ll_group_activity})
    @Override
    public void onClick(View v) {
        Intent confirm_intent;
        Bundle bundle;

        // Prefers the loaded row's id and falls back to the intent id. resetView sets the row's id
        // to groupid, so the two normally match.
        long groupID = (mImGroupEntivity!=null&&mImGroupEntivity.getId()!=null)?mImGroupEntivity.getId():groupid;

        // Reused per branch: the join mode on add_set, and the user's role on the head and
        // description branches.
        int score;
        switch (v.getId()) {
            case R.id.add:
                // The group's members other than me are passed to the selector, which leaves them
                // out. Each gets currentid set to its own id, the field the selector compares.
                addFriendEntivities = ToolsUtils.getOutMeGroupUeaer("" + groupid);
                // 直接跳转--》显示全部好友列表
                bundle = new Bundle();
                // Type 1 and the user's role are passed to the selector together with the members
                // it should leave out.
                bundle.putInt("type", 1);
                bundle.putInt("role", ToolsUtils.getGroupRole("" + groupid,""+ToolsUtils.getMyUserId()));
                List<ImFriendEntivity> invites = new ArrayList<>();
                int len = addFriendEntivities != null ? addFriendEntivities.size() : 0;

                for (int i = 0; i < len; i++) {
                    ImFriendEntivity store = addFriendEntivities.get(i);
                    store.setCurrentid(store.getId());

                    invites.add(store);
                }

                bundle.putSerializable("mFriendEntivities", (Serializable) invites);
                Log.e(TAG, "onClick: ------ "+len );
                startActivityForResult(SelecteGroupFriendActivity.class, YAOQING_JOIN_RESULT, bundle);
                break;
            // Re-reads the group row by id and passes its join question, answer and join status to
            // the join-settings screen. A missing row, or a status that does not parse as an int,
            // sends 0 with empty question and answer. The field is replaced by this lookup, even
            // with null.
            case R.id.add_set:
                mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class,groupid);
                String problem = "";
                String answer = "";
                if (mImGroupEntivity != null) {
                    problem = mImGroupEntivity.getQuestion();
                    answer = mImGroupEntivity.getAnswer();
                    try {
                        score = Integer.parseInt(mImGroupEntivity.getJoinStatus());
                    } catch (Exception e) {
                        e.printStackTrace();
                        score = 0;
                    }
                } else {
                    score = 0;
                }
                AddGroupSetActivity.start(this, score, groupid + "", problem, answer);
                break;
            case R.id.ll_group_manage:
                GroupManageActivity.start(this,mImGroupEntivity,""+groupid);
                break;
            case R.id.linear_group_beijing:
                // The background dialog reports back through handler: message 106 starts the
                // background picker and message 107 resets the background.
                MyDialog.showBGDialog(ChatGroupMgrActivity.this, handler);
                break;
            // After confirmation, opens the member list in selection mode (type 2). The chosen
            // member's id returns under REQUEST_GROUP_USER_SELECT, and transGroup sends it to the
            // server.
            case R.id.assignment_group:
                showWaitDialog("提示", "您确定要转让群组" + mImGroupEntivity.getName() + "吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ChatGroupMgrActivity.this, GroupUsersActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("role",ToolsUtils.getGroupRole("" + groupid,""+ToolsUtils.getMyUserId()));
                                intent.putExtra("groupId", "" + mImGroupEntivity.getId());
                                startActivityForResult(intent, REQUEST_GROUP_USER_SELECT);
                            }
                        }, false, true);
                break;
            // Only the creator may rename the group. Request code REQUEST_GROUP_NAME routes the
            // result to updateGroup, while the "state" extra given to the edit screen is
            // REQUEST_GROUP_NICK in both edit branches.
            case R.id.linear_group_name:
                if (mImGroupEntivity != null && mImGroupEntivity.getCreaterId().toString().trim().equals(ToolsUtils.getMyUserId())) {
                    confirm_intent = new Intent(ChatGroupMgrActivity.this, AlterNickSign.class);
                    confirm_intent.putExtra("title", getString(R.string.alter_group_name));
                    confirm_intent.putExtra("hint", getString(R.string.please_input_group_name));
                    confirm_intent.putExtra("state", REQUEST_GROUP_NICK);
                    startActivityForResult(confirm_intent, REQUEST_GROUP_NAME);
                }
                break;
            // Any member may set their own group nickname. The returned text is shown at once and
            // sent by updateGroupMemberMark.
            case R.id.linear_group_nick:
                confirm_intent = new Intent(ChatGroupMgrActivity.this, AlterNickSign.class);
                confirm_intent.putExtra("title", getString(R.string.alter_group_nick));
                confirm_intent.putExtra("hint", getString(R.string.please_input_group_nick));
                confirm_intent.putExtra("state", REQUEST_GROUP_NICK);
                startActivityForResult(confirm_intent, REQUEST_GROUP_NICK);
                break;
            // Builds the QR payload from the loaded row and the current user as inviter. The
            // member count is the number of local member rows for the group, or "0" when none are
            // stored.
            case R.id.group_ewm:
                confirm_intent = new Intent(ChatGroupMgrActivity.this, QRcode.class);
                GroupQRcodeBean groupQRcodeBean = new GroupQRcodeBean();
                groupQRcodeBean.setGroupId(mImGroupEntivity.getId() + "");
                groupQRcodeBean.setGroupName(mImGroupEntivity.getName());
                groupQRcodeBean.setGroupIcon(mImGroupEntivity.getHeadUrl());
                groupQRcodeBean.setGroupInviterId(ToolsUtils.getMyUserId());
                groupQRcodeBean.setGroupInviterName(ToolsUtils.getUser().getName());
                List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? ", groupid + "");
                groupQRcodeBean.setGroupMemberCount(groupFriendEntivities != null && groupFriendEntivities.size() > 0 ? groupFriendEntivities.size() + "" : 0 + "");
                confirm_intent.putExtra("type", 1);
                confirm_intent.putExtra("qrString", groupID + "");
                confirm_intent.putExtra("groupQRcodeBean", groupQRcodeBean);
                startActivity(confirm_intent);
                break;
            // Only roles 1 and 2 may change the head image. Permission request 4 opens the
            // cropping picker with CHOSE_IMG once camera and storage access are granted.
            case R.id.group_nick_head:
                if(mImGroupEntivity!=null){
                    score = ToolsUtils.getGroupRole("" + mImGroupEntivity.getId());

                    if (1 == score || 2 == score) {
                        persimmionsUtils.getPersimmions(4, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                }
                break;
            case R.id.group_up:
                GroupLevelSelectActivity.start(this, groupid + "");
                break;
            // Same role rule as the head image. Other roles get no response to the tap.
            case R.id.linear_group_brife:
                if (mImGroupEntivity != null) {
                    score = ToolsUtils.getGroupRole("" + mImGroupEntivity.getId());

                    if (1 == score || 2 == score) {
                        GroupBrifeEditActivity.start(this, "" + mImGroupEntivity.getId(), mImGroupEntivity.getDescriptions());
                    }
                }
                break;
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.linear_group_gg:
                GroupNoticeListActivity.startActivity(this,groupID+"");
                break;
            case R.id.find_all_chat_files:
                SearchFileActivity.startActivity(this,groupID+"",2);
                break;
            case R.id.find_all_chat_message:
                SimChatHistoryActivity.start(this,groupID+"", 2);
                break;
            // Shows a one-item dialog. Choosing the item calls confirm() with that item's text,
            // which clears the chat.
            case R.id.clear_chat_message:
                MyDialog.ShowDialog(this,null,
                        new String[]{getResources().getString(R.string.clean_message_ok)},this).show();
                break;
            // Opens the report page in web-view mode 3 with this group's id and type 2.
            case R.id.linear_group_complaint:
                MyWebViewManageActivity.start(this,3,"http://203.0.113.10:8087/wap/Report/reportFriend",groupID+"",2);
                break;
            case R.id.exit_group://群主解散群组，其他成员退出群组
                if (mImGroupEntivity != null && ("" + mImGroupEntivity.getCreaterId()).equals(ToolsUtils.getMyUserId())) {
                    showWaitDialog("提示", "您确定要解散群组" + mImGroupEntivity.getName() + "吗？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes "0" as the group id when no local row is loaded.
                                    dismissGroup(mImGroupEntivity == null ? "0" : groupID + "");
                                }
                            }, false, true);
                } else {
                    showWaitDialog("提示", "您确定要退出群组" + (mImGroupEntivity == null ? "" : mImGroupEntivity.getName()) + "吗？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    quitGroup(mImGroupEntivity == null ? "0" : groupID + "");
                                }
                            }, false, true);
                }
                break;
            case R.id.linear_group_robot:
                GroupRobotActivity.start(this, groupid + "");
                break;
            case R.id.ll_group_dynamic:
                DynamicListActivity.start(this,groupid+"");
                break;
            // The vote page gets the admin flag 1 only for role 1. The user and group ids go into
            // the page's query string.
            case R.id.ll_group_vote:
                MyWebViewManageActivity.start(this,6,groupid+"",1 == myRoleCode ? 1 : 0,"http://203.0.113.20/vote.html?userId="+ToolsUtils.getMyUserId()+"&groupId="+groupid);
                break;
            case R.id.ll_group_activity:
                ActivityListActivity.start(this,groupid+"",mImGroupEntivity);
                break;
            case R.id.ll_sign_in:
                // Same owner-only admin flag as the vote page, built from groupID rather than
                // groupid.
                MyWebViewManageActivity.start(this,5,groupID+"",1 == myRoleCode ? 1 : 0,"http://203.0.113.20/sign.html?userId="+ToolsUtils.getMyUserId()+"&groupId="+groupID);
                break;
            // The statistics page always gets admin flag 0.
            case R.id.ll_group_statistics:
                MyWebViewManageActivity.start(this,10,
                        groupid+"",0,"http://203.0.113.20/wap/group/statistics?groupId="+groupid);
               break;
            // Maps myRoleCode to a viewer type: 1 gives owner, 2 gives manager, and anything else
            // gives member.
            case R.id.txt_look_users:
                GroupMemberViewActivity.ViewerType type = GroupMemberViewActivity.ViewerType.member;
                if (myRoleCode == 1) {
                    type = GroupMemberViewActivity.ViewerType.owner;
                } else if (myRoleCode == 2) {
                    type = GroupMemberViewActivity.ViewerType.manager;
                }
                GroupMemberViewActivity.start(this, "" + groupid, type);
                break;
        }
    }

    /**
     * Routes granted permissions by request code. 4 opens a single-image gallery with camera and
     * cropping, whose result comes back as CHOSE_IMG. 5 opens the same gallery without cropping
     * for a chat background, whose result comes back as CHOSE_IMG_101. Any denial shows a
     * no-permission toast.
     */
    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int code) {
                if (4 == code) {
                    PictureSelector.create(ChatGroupMgrActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)// 单选or多选
                            .isCamera(true)// 是否显示拍照按钮
                            .enableCrop(true)
                            .cropCompressQuality(1)
                            .forResult(CHOSE_IMG);
                } else if (5 == code) {
                    PictureSelector.create(ChatGroupMgrActivity.this)
                            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .maxSelectNum(1)// 最大图片选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                            .isCamera(true)// 是否显示拍照按钮 true or false
                            .forResult(CHOSE_IMG_101);
                }
            }

            @Override
            public void OnPersimmionsFail(int code, int errorType, String type) {
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    /**
     * Position -1 starts the invite flow. Any other position opens that member's details, so the
     * position must index into mFriendEntivities in the same order as the adapter shows them.
     */
    @Override
    public void onGroupMemberListClick(View view, int position) {
        if (-1 == position) {
            addFriendEntivities = ToolsUtils.getOutMeGroupUeaer("" + groupid);
            // 直接跳转--》显示全部好友列表
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("role",ToolsUtils.getGroupRole("" + groupid,""+ToolsUtils.getMyUserId()));
            List<ImFriendEntivity> invites = new ArrayList<>();
            int len = addFriendEntivities != null ? addFriendEntivities.size() : 0;

            for (int i = 0; i < len; i++) {
                ImFriendEntivity store = addFriendEntivities.get(i);
                store.setCurrentid(store.getId());

                invites.add(store);
            }

            // When the member list exists, the candidates built above are replaced by
            // getInviteFriend for this group, given the ids of the shown members, and each gets
            // currentid set to its own id. The logged len still counts the earlier list.
            if(mFriendEntivities != null){
                List<String> fids = new ArrayList<>();

                if(mFriendEntivities.size() > 0){
                    for (ImFriendEntivity friendEntivity : mFriendEntivities) {
                        fids.add("" + friendEntivity.getId());
                    }
                }

                invites = SugarDBHelper.getInstance().getInviteFriend(""+groupid,fids);

                for (ImFriendEntivity invite : invites) {
                    invite.setCurrentid(invite.getId());
                }
            }

            bundle.putSerializable("mFriendEntivities", (Serializable) invites);
            Log.e(TAG, "onClick: ------ "+len );
            startActivityForResult(SelecteGroupFriendActivity.class, YAOQING_JOIN_RESULT, bundle);
        } else {
            Bundle bundle = new Bundle();
            // Opens the profile by the member's userId, not by the row id.
            bundle.putLong("id", mFriendEntivities.get(position).getUserId());
            startActivity(FriendDetailActivity.class, bundle);
        }
    }

    /**
     * Applies a switch change unless isInit is set. A failed server call leaves the switch as the
     * user set it and shows the error message.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isInit) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.is_not_disturb:
                if (isChecked) {
                    receiveTip = 0;
                } else {
                    receiveTip = 1;
                }
                setIgnore("" + groupid);
                break;
            // The pin request goes to the server, and the local session's top flag is updated at
            // once without waiting for the reply. Event 20013 is posted only when modifySessionTop
            // reports a change.
            case R.id.is_top_chat:
                if (isTopChat.isChecked()) {
                    setTop("" + mImGroupEntivity.getId());
                } else {
                    cancleTop(mImGroupEntivity.getId());
                }

                // Session key built from the current user's id, the group id and chat type 2.
                String topGId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId())
                        , mImGroupEntivity.getId(), 2);

                if (SugarDBHelper.getInstance().modifySessionTop(topGId, isTopChat.isChecked())) {
                    EventBus.getDefault().post(new MessageEvent<String>("", 20013));
                }
                break;
            // Show-names is stored only in the local group row. The change is announced with
            // Integer 9010 and with a ShowNickName group broadcast wrapped in a MessageEvent of
            // type 20001.
            case R.id.is_show_username:
                mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
                mImGroupEntivity.setIsshowname(is_show_username.isChecked());
                mImGroupEntivity.save();
                EventBus.getDefault().post(9010);
                // 广播群昵称显示设置的变更
                GroupBroadcastEvent broadcastEvent = new GroupBroadcastEvent();
                broadcastEvent.setDestId("");
                broadcastEvent.setEv(GroupBroadcastEvent.GroupEventType.ShowNickName);
                broadcastEvent.setGroupInfo(mImGroupEntivity);
                broadcastEvent.setGroupId("" + groupid);
                EventBus.getDefault().post(new MessageEvent<GroupBroadcastEvent>(broadcastEvent, 20001));
                break;
        }
    }
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there. This
     * lets the upload runnable hand its result back to the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the background dialog. It asks for the permissions that lead to the
                // background picker.
                case 106:
                    persimmionsUtils.getPersimmions(5, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    break;
                // obj is the uploaded head URL from the IO thread, or "" when the upload gave no
                // URL.
                case 0:
                    Log.i(TAG, "handleMessage: =======groupid=" + groupid);
                    String files = (String) msg.obj;

                    if (StringUtils.isEmpty(files)) {
                        hideProgress();
                        showToast(getString(R.string.net_busy_please_wait_try));
                        break;
                    }

                    // This local variable shadows the field. When no row is found by id, the
                    // field's row gets the URL instead.
                    ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);

                    if (mImGroupEntivity != null) {
                        mImGroupEntivity.setHeadUrl(files);
                        mImGroupEntivity.save();
                    } else {
                        ChatGroupMgrActivity.this.mImGroupEntivity.setHeadUrl(files);
                        ChatGroupMgrActivity.this.mImGroupEntivity.save();
                    }

                    // The URL is saved locally first, then sent to the server. An empty URL from a
                    // failed upload is neither saved nor sent.
                    setGroupHead(files);
                    break;

                // Resets the chat background for session key "2_" plus the group id. It updates
                // this user's existing BGchat row, or creates one when none exists. Errors are
                // only printed, and the done toast shows in either case.
                case 107:
                    try {
                        List<BGchat> bGchats = BGchat.find(BGchat.class, "creatid=? and sessionid=?", ToolsUtils.getMyUserId(), "2_" + groupid);
                        if (bGchats==null||bGchats.size()<=0) {
                            //如果不存在
                            BGchat bgChat = new BGchat();
                            bgChat.setCreatid(ToolsUtils.getMyUserId());
                            bgChat.setSessionid("2_" + groupid);
                            bgChat.setBgchat("默认");
                            bgChat.save();
                        } else {
                            //如果存在
                            BGchat bgChat = bGchats.get(0);
                            bgChat.setBgchat("默认");
                            bgChat.save();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showToast(getResources().getString(R.string.set_finish));
                    break;
            }
        }
    };
    /**
     * Sends the uploaded URL as the new group head. Success hides the progress dialog and shows a
     * toast. An error shows the server's message.
     */
    private void setGroupHead(final String files) {
        mPGservice.setGroupHeader(ToolsUtils.getMyUserId(), mImGroupEntivity.getId() + "", files).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(final ApiException ex) {
                ChatGroupMgrActivity.this.showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(final ValidateEntivity friendEntivity) {
                hideProgress();
                showToast(getResources().getString(R.string.set_success));
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. Cancelled pickers and edits change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case YAOQING_JOIN_RESULT:
                    // Comma-separated ids of the chosen friends, sent to the server by
                    // addGroupMember.
                    String uids = data.getStringExtra("uids");
                    Log.i(TAG, "onActivityResult: uids=" + uids);
                    addGroupMember(groupid + "", uids);
                    break;
                case CHOSE_IMG_101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        choesimgpath = selectList.get(0).getPath();
                        Log.i("info", "返回的路径s==" + choesimgpath);
                        // Opens the background preview for this group with type 2.
                        LookBGImage.startActivity(this, choesimgpath, groupid+"", 2);//前往查看背景图
                    }
                    break;
                case CHOSE_IMG:
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);

                    if (selectList1.size() > 0) {
                        choesimgpath = selectList1.get(0).getPath();

                        Log.i("info", "返回的路径s==" + choesimgpath);

                        // Shows the picked image at once, before the upload has finished.
                        GlideUtils.loadHeadGroupCircularImage(this, choesimgpath, group_nick_head);

                        showProgress("");

                        // The network upload runs on an IO thread. Its result goes back to the
                        // main thread as handler message 0.
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                String s1 = HttpAssist.uploadFile(new File(choesimgpath), "", false);

                                Log.i("info", "s1==" + s1);

                                // The first entry of data.info in the reply is taken as the image
                                // URL. Any missing level leaves fileUrl as "", which handler case
                                // 0 treats as a failure.
                                ImageEntity entivity = new Gson().fromJson(s1, ImageEntity.class);

                                String fileUrl = "";
                                if (entivity != null && entivity.getData() != null && entivity.getData().getInfo() != null && entivity.getData().getInfo().size()>0) {
                                    fileUrl = entivity.getData().getInfo().get(0);
                                }

                                Message message = new Message();
                                message.what = 0;
                                message.obj = fileUrl;
                                handler.sendMessage(message);
                            }
                        });
                    }

                    break;
                // Re-uploads the image at choesimgpath, the same steps as CHOSE_IMG without
                // reading a new pick.
                case 3333:
                    //上传已选择的图片
                    GlideUtils.loadHeadGroupCircularImage(this, choesimgpath, group_nick_head);

                    showProgress("");
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            String s1 = HttpAssist.uploadFile(new File(choesimgpath), "", false);
                            Log.i("info", "s1==" + s1);
                            ImageEntity entivity = new Gson().fromJson(s1, ImageEntity.class);
                            String fileUrl = "";
                            if (entivity != null && entivity.getData() != null
                                    && entivity.getData().getInfo() != null && entivity.getData().getInfo().size()>0) {
                                fileUrl = entivity.getData().getInfo().get(0);
                            }
                            Message message = new Message();
                            message.what = 0;
                            message.obj = fileUrl;
                            handler.sendMessage(message);
                        }
                    });
                    break;
                case REQUEST_GROUP_NAME:
                    String resultName = data.getStringExtra("resultStr");
                    groupName.setText(resultName);

                    // Sends the new name, which is already shown in the view.
                    updateGroup();
                    break;
                case REQUEST_GROUP_NICK:
                    String resultNick = data.getStringExtra("resultStr");
                    groupNick.setText(resultNick);

                    updateGroupMemberMark();
                    break;
                case REQUEST_GROUP_USER_SELECT:
                    String userId = data.getStringExtra("id");
                    // Sends the chosen member as the new owner.
                    transGroup(userId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the user's new group nickname and, on success, updates local state. When offline it
     * returns silently, though the view already shows the new text.
     */
    private void updateGroupMemberMark() {
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        final String s = groupNick.getText().toString();
        final Long id = mImGroupEntivity.getId();
        Long userid = Long.valueOf(ToolsUtils.getMyUserId());

        mPGservice.updateGroupMemberMark(id + "", userid + "", s).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            protected void onResultError(final ApiException ex) {
                ChatGroupMgrActivity.this.showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(final ValidateEntivity friendEntivity) {
                // Posts a type-27 ImMessage: fromType 2, fromid the group id, destid the user id,
                // content the new nickname.
                ImMessage crmd = new ImMessage();
                crmd.setContent(s);
                crmd.setFromType(2);
                crmd.setFromid(id);
                crmd.setMessageType(27);
                crmd.setDestid(userid);
                EventBus.getDefault().post(crmd);

                showToast(friendEntivity.getInfo());

                ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);

                if (imGroupEntivity != null) {
                    imGroupEntivity.setMarkName(s);
                }

                // Renames the user's own member rows in this group, setting both name and
                // markName, and saves each one.
                List<GroupFriendEntivity> gUsers = ToolsUtils.getGroupUserSss(id);

                if (gUsers != null && gUsers.size() > 0) {

                    for (int i = 0; i < gUsers.size(); i++) {

                        if (("" + gUsers.get(i).getUid()).equals(ToolsUtils.getMyUserId())) {
                            Log.i("info", "修改后保存");
                            gUsers.get(i).setName(s);
                            gUsers.get(i).setMarkName(s);
                            gUsers.get(i).save();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the new group name with the group id and the user's id, and returns silently when
     * offline. On success it renames and saves the local row, shows a toast and posts "1101". An
     * UpdateGroupEntivity with code 2001 is posted even when no local row exists.
     */
    private void updateGroup() {
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        final String s = groupName.getText().toString();
        final Long id = mImGroupEntivity.getId();

        mPGservice.updateGroup(s, id + "", userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(final ApiException ex) {
                ChatGroupMgrActivity.this.showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(final ValidateEntivity friendEntivity) {
                ImGroupEntivity mImGroupEntivity1 = ImGroupEntivity.findById(ImGroupEntivity.class, id);

                if (null != mImGroupEntivity1) {
                    mImGroupEntivity1.setName(s);
                    mImGroupEntivity1.save();

                    showToast(friendEntivity.getInfo());

                    EventBus.getDefault().post("1101");
                }

                UpdateGroupEntivity updateGroupEntivity = new UpdateGroupEntivity();
                updateGroupEntivity.setCode(2001);
                updateGroupEntivity.setName(s);
                updateGroupEntivity.setId(id + "");
                EventBus.getDefault().post(updateGroupEntivity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the mute state for a group (type "2") using receiveTip. On success the local row for
     * groupId gets the field's value, so the next resetView shows it. Errors show the server's
     * message and change nothing locally.
     */
    public void setIgnore(final  String groupId) {
        mPGservice.setIgonre(groupId, "2", String.valueOf(receiveTip), ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(final ApiException ex) {
                        Log.i(TAG, "ex==" + ex.getDisplayMessage() + ex.getCode());
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(final ValidateEntivity entivity) {
                        new ToastUtils().showSingleToast(entivity.getInfo());

                        Log.i(TAG, "onNext: groupId="+groupId);

                        // groupId must be numeric, because parseLong throws on anything else.
                        ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));

                        Log.i(TAG, "onNext: receiveTip="+receiveTip);
                        if (group != null) {
                            group.setReceiveTip(receiveTip);
                            group.save();
                        } else {
                            Log.i(TAG, "onNext: null=");
                        }
                    }
                });
    }

    /**
     * Unpins the group on the server. On success it deletes the TipEntity pin rows, sets istop 0
     * on this user's MessageEntivity rows for the group whose uniqueness is "__", posts Integer
     * 1004, hides the progress dialog and shows a toast.
     */
    private void cancleTop(final Long groupid) {
        showProgress(getString(R.string.setting));

        final UserEntivity userEntivity = ToolsUtils.getUser();

        mPGservice.cancleTop("" + groupid, "2", userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(final ApiException ex) {
                ChatGroupMgrActivity.this.showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(final ValidateEntivity entivity) {
                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", groupid + "", "2");

                for (int i = 0; i < tipEntities.size(); i++) {
                    tipEntities.get(i).delete();
                }

                // 取消置顶
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", groupid + "", "__");

                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity entity = messageEntivities.get(i);
                    entity.setIstop(0);
                    entity.save();
                }

                EventBus.getDefault().post(1004);
                hideProgress();
                showToast(entivity.getInfo());
            }
        });
    }

    /**
     * Pins the group on the server. On success it sets istop 1 on the matching MessageEntivity
     * rows and creates a TipEntity pin row only when none exists, so repeated pins add no
     * duplicates. Integer 1004 is posted in both cases.
     */
    public void setTop(final String groupId) {
        showProgress(getString(R.string.setting));
        final UserEntivity userEntivity = ToolsUtils.getUser();

        mPGservice.setTop(groupId, "2", ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(final ApiException ex) {
                ChatGroupMgrActivity.this.showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(final ValidateEntivity entivity) {
                showToast(entivity.getInfo());

                // 置顶
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", groupId + "", "__");

                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity entity = messageEntivities.get(i);
                    entity.setIstop(1);
                    entity.save();
                }

                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", groupId + "", "2");

                if (tipEntities.size() > 0) {
                    EventBus.getDefault().post(1004);
                    hideProgress();
                    return;
                }

                TipEntity tipEntity = new TipEntity();
                tipEntity.setDestId("" + groupId);
                tipEntity.setUserId("" + userEntivity.getId());
                tipEntity.setDestType(2);
                tipEntity.save();
                EventBus.getDefault().post(1004);
                hideProgress();
            }
        });
    }

    /**
     * Renders the grid. It sorts by newest createTime, keeps the first nine, filters with
     * gUserRemoval, then orders by role: 1, then 2, then the rest, keeping order within each role.
     * A -1 entry is added at the end. Because the cap comes before grouping, an owner who sorts
     * tenth or later is not shown. Example: 12 members sort by time, the first 9 are grouped, and
     * 10 entries reach the adapter.
     */
    private void setGroupUser(List<ImFriendEntivity> mFriendEntivity) {
        List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
        String id = ToolsUtils.getMyUserId();
        int peopleNum = 0;

        peopleNum = mFriendEntivity.size();

        if (mFriendEntivity == null) {
            mFriendEntivity = new ArrayList<>();
        }

        // Sorts the caller's list in place, which for the callers here is the mFriendEntivities
        // field.
        Collections.sort(mFriendEntivity, new ComparatorValues());

        if (mFriendEntivity.size() >= 9) {
            for (int i = 0; i < mFriendEntivity.size(); i++) {
                if (i >= 9) {
                    break;
                }

                mFriendEntivities.add(mFriendEntivity.get(i));
            }
        } else {
            mFriendEntivities = mFriendEntivity;
        }

        Log.i("wgd_socket_group","initViews: ======获取群成员和列表==00401=====setGroupUser==");

        try {
            mFriendEntivities = ToolsUtils.gUserRemoval(mFriendEntivities);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("wgd_socket_group","initViews: ======获取群成员和列表==00402=====setGroupUser==");
        List<ImFriendEntivity> gUsers1 = new ArrayList<>();
        List<ImFriendEntivity> gUsers2 = new ArrayList<>();
        List<ImFriendEntivity> gUsers3 = new ArrayList<>();
        for (ImFriendEntivity crmd : mFriendEntivities) {

            if (StringUtils.equals(crmd.getRole(), "1")) {
                gUsers1.add(crmd);
            } else if (StringUtils.equals(crmd.getRole(), "2")) {
                gUsers2.add(crmd);
            } else {
                gUsers3.add(crmd);
            }
        }

        mFriendEntivities.clear();
        mFriendEntivities.addAll(gUsers1);
        mFriendEntivities.addAll(gUsers2);
        mFriendEntivities.addAll(gUsers3);

        gUsers3.clear();
        // Caps the role-ordered list at nine again, because gUserRemoval may hand back a different
        // list.
        for (int i = 0; i < (mFriendEntivities.size() > 9 ? 9 : mFriendEntivities.size()); i++) {
            gUsers3.add(mFriendEntivities.get(i));
        }
        mFriendEntivities = gUsers3;
        // The field gets a copy without the -1 entry, so adapter position i maps to
        // mFriendEntivities.get(i) for members.
        this.mFriendEntivities = new ArrayList<>(mFriendEntivities);

        ImFriendEntivity imFriendEntivity = new ImFriendEntivity();
        imFriendEntivity.setUserId(Long.parseLong("-1"));

        ImFriendEntivity finalImFriendEntivity = imFriendEntivity;
        mFriendEntivities.add(finalImFriendEntivity);
        mGroupMemberAdpter.refresh(mFriendEntivities);

    }

    // 不排序，直接刷新群成员列表
    private void setGroupUserNoMove(final List<ImFriendEntivity> mFriendEntivity) {
        // Renders the list in its given order, capped at nine, filtered, with a -1 entry at the
        // end. Under nine entries the incoming list itself is used, so the -1 entry is appended to
        // the caller's list.
        List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

        if (mFriendEntivity.size() >= 9) {
            for (int i = 0; i < mFriendEntivity.size(); i++) {
                if (i >= 9) {
                    break;
                }

                mFriendEntivities.add(mFriendEntivity.get(i));
            }
        } else mFriendEntivities = mFriendEntivity;

        Log.i("wgd_socket_group","initViews: ======获取群成员和列表==00401=====setGroupUser==");

        try {
            mFriendEntivities = ToolsUtils.gUserRemoval(mFriendEntivities);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImFriendEntivity imFriendEntivity = new ImFriendEntivity();
        imFriendEntivity.setUserId(Long.parseLong("-1"));

        mFriendEntivities.add(imFriendEntivity);
        Log.i("wgd_socket_group","initViews: ======获取群成员和列表==00402=====setGroupUser==");
        mGroupMemberAdpter.refresh(mFriendEntivities);

    }

    /**
     * Invites the chosen users. An empty uids does nothing. On success the ids the server lists as
     * failed are removed. Callers whose role is not 3 then add the remaining ids as local members
     * and start a member sync. Role 3 only sees an invite-sent toast. Example: uids "5,7,9" with
     * fail ["7"] leaves "5,9".
     */
    private void addGroupMember(String groupId, final String uids) {
        Log.e(TAG, "addGroupMember: ----"+groupId+"-----"+uids);
        if (StringUtils.isEmpty(uids)) {
            return;
        }

        showProgress(null);

        mPGservice.addGroupMember(groupId, uids, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AddGroupEntity>() {
                    @Override
                    public void onNext(final AddGroupEntity lists) {
                        //mFriendEntivity       邀请成功的好友列表
                        ArrayList<String> mFriendEntivity = new ArrayList<String>();
                        //addGroupMember被邀请的好友id
                        for (String s : Arrays.asList(uids.split(","))) {
                            mFriendEntivity.add(s);
                        }


                        Log.e("www","邀请的id:" +mFriendEntivity.toString());

                        if (lists!=null){
                            Log.e("www","接收到的数据:" +lists.toString());

                        }


                        if (lists != null && lists.getFail()!=null ){
                            List<String> fail = lists.getFail();
                            Log.e("www","邀请失败的id:" +fail.toString());
                            for (int i=0;i<fail.size();i++){
                                // indexOf finds the first match only, so an id given twice in uids
                                // loses one copy per failure entry.
                                int re = mFriendEntivity.indexOf(fail.get(i));//被移除的id
                                if (re >= 0) {
                                    mFriendEntivity.remove(re);
                                }
                            }
                        }

                        int role = ToolsUtils.getGroupRole("" + groupid, "" + ToolsUtils.getMyUserId());

                        Log.e("www","rote:"+role);
                        if (role != 3) {
                            StringBuilder str = new StringBuilder();
                            for (String item : mFriendEntivity) {


                                if (!StringUtils.isEmpty(str.toString())) {
                                    str.append(",");
                                }

                                str.append(item);
                            }
                            Log.e("www","最终邀请成功的id:" +str.toString());
                            // Every invite failed, so there is nothing to add locally.
                            if (StringUtils.isEmpty(str.toString())) {
                                hideProgress();
                            } else {
                                doAddGroupFriend(str.toString(), groupId);
                                GroupSynService.startActionGroupMember(ChatGroupMgrActivity.this,""+groupid);
                            }
                        } else {
                            showToast(getResources().getString(R.string.invite_send_success));
                            hideProgress();
                        }
                    }

                    // Reads the server's message from the error body. Its data.info is shown, or
                    // the busy text when that is blank. A parse exception shows the busy text. A
                    // body with no data shows nothing.
                    @Override
                    protected void onResultError(final ApiException ex) {
                        hideProgress();

                        try {
                            ResponseInfoBean responseInfoBean = Util.parseRequest(ex.getDisplayMessage());

                            if (null != responseInfoBean && null != responseInfoBean.getData()) {
                                showToast(StringUtils.isBlank(responseInfoBean.getData().getInfo())
                                        ? getString(R.string.net_busy_please_wait_try) : responseInfoBean.getData().getInfo());
                            }
                        } catch (Exception e) {
                            showToast(getString(R.string.net_busy_please_wait_try));
                        }
                    }
                });
    }

    /**
     * For each comma-separated id, looks up the local friend row and stores a role-3 member row
     * for this group. Any earlier row for that uid in the group is replaced. It then adds the
     * member to the grid list, posts the new row and finally redraws the grid unsorted. A toast is
     * shown once per id.
     */
    private void doAddGroupFriend(String str, String groupId) {
        int flag = 0;

        if (str != null && !str.equals("")) {
            String[] memberIds = str.split(",");

            if (memberIds != null && memberIds.length > 0) {
                Log.i("0605", "doAddGroupFriend: ==========10001========");
                for (int i = 0; i < memberIds.length; i++) {
                    // The id must be numeric, because Long.valueOf throws otherwise.
                    ImFriendEntivity friendEntivity1 = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(memberIds[i]));

                    List<GroupFriendEntivity> gUsers = GroupFriendEntivity.find(GroupFriendEntivity.class, " uid=? and belong_group_id=? ", "" + String.valueOf(friendEntivity1.getId()), groupId);

                    if (gUsers != null && gUsers.size() > 0) {
                        // flag is 0, so only the first existing member row for this uid in this
                        // group is replaced by a new row tied to this group.
                        gUsers.get(flag).delete();

                        GroupFriendEntivity groupFriendEntivity = new GroupFriendEntivity(friendEntivity1);
                        groupFriendEntivity.setRole("3");
                        groupFriendEntivity.setUid(friendEntivity1.getId());
                        groupFriendEntivity.setBelongGroupId(Long.valueOf(groupId));
                        groupFriendEntivity.save();

                        hideProgress();
                        showToast(getResources().getString(R.string.invite_send_success));
                        Log.i("0605", "doAddGroupFriend: ==========10004========");
                        mFriendEntivities.add(groupFriendEntivity.getImFriend());

                        try {
                            mFriendEntivities = ToolsUtils.gUserRemoval(mFriendEntivities);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        EventBus.getDefault().post(groupFriendEntivity);
                    } else {
                        GroupFriendEntivity groupFriendEntivity = new GroupFriendEntivity(friendEntivity1);
                        groupFriendEntivity.setRole("3");
                        groupFriendEntivity.setUid(friendEntivity1.getId());
                        groupFriendEntivity.setBelongGroupId(Long.valueOf(groupId));
                        groupFriendEntivity.save();
                        hideProgress();
                        showToast(getResources().getString(R.string.invite_send_success));
                        Log.i("0605", "doAddGroupFriend: ==========10002========");
                        mFriendEntivities.add(groupFriendEntivity.getImFriend());

                        try {
                            mFriendEntivities = ToolsUtils.gUserRemoval(mFriendEntivities);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(groupFriendEntivity);
                    }
                }

                setGroupUserNoMove(mFriendEntivities);
            }
        }
    }

    /**
     * Passes permission results to PersimmionsUtils so its success or fail listener runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (persimmionsUtils != null) {
            persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Leaves the group on the server. On success it deletes the local group row whose id matches
     * among this user's rows, then the first MessageEntivity session row for the group and its
     * SessionBean. It posts "1101" and Integer 1003 and returns to MainActivity with CLEAR_TOP.
     * Errors are only logged.
     */
    private void quitGroup(String groupId) {
        mPGservice.quitGroup(groupId, userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(final ValidateEntivity lists) {
                List<ImGroupEntivity> ImGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", userEntivity.getId() + "");

                for (int i = 0; i < ImGroupEntivities.size(); i++) {
                    String s1 = "" + ImGroupEntivities.get(i).getId();

                    // Ids are compared as strings, because groupId arrives as a string.
                    if (s1.equals(groupId)) {
                        ImGroupEntivities.get(i).delete();
                        break;
                    }
                }

                // 删除MessageEntity
                List<MessageEntivity> ms = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", userEntivity.getId() + "", groupId, "__");

                // Only the first matching session row is deleted, and its destid finds the
                // SessionBean to delete.
                if (ms.size() > 0) {
                    MessageEntivity.delete(ms.get(0));
                    // 删除SessionBean
                    List<SessionBean> sessionBeans = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?",
                            ToolsUtils.getMyUserId(), ms.get(0).getDestid() + "");

                    if (sessionBeans != null && sessionBeans.size() > 0) {
                        sessionBeans.get(0).delete();
                    }
                }

                EventBus.getDefault().post("1101");

                EventBus.getDefault().post(1003);

                Intent intent = new Intent(ChatGroupMgrActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                showToast(lists.getInfo());
            }

            @Override
            protected void onResultError(final ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * Dismisses the group on the server, then cleans up locally exactly as quitGroup does, using
     * the current user id from ToolsUtils.
     */
    private void dismissGroup(String groupId) {
        mPGservice.dismissGroup(groupId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(final ValidateEntivity lists) {
                List<ImGroupEntivity> ImGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", ToolsUtils.getMyUserId());

                for (int i = 0; i < ImGroupEntivities.size(); i++) {
                    String s1 = "" + ImGroupEntivities.get(i).getId();
                    if (s1.equals(groupId)) {
                        ImGroupEntivities.get(i).delete();
                        break;
                    }
                }
                // 删除MessageEntity
                List<MessageEntivity> ms = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", ToolsUtils.getMyUserId(), groupId, "__");

                if (ms.size() > 0) {
                    MessageEntivity.delete(ms.get(0));
                    // 删除SessionBean
                    List<SessionBean> sessionBeans = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?",
                            ToolsUtils.getMyUserId(), ms.get(0).getDestid() + "");

                    if (sessionBeans != null && sessionBeans.size() > 0) {
                        sessionBeans.get(0).delete();
                    }
                }

                EventBus.getDefault().post("1101");

                EventBus.getDefault().post(1003);

                Intent intent = new Intent(ChatGroupMgrActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                showToast(lists.getInfo());
            }

            @Override
            protected void onResultError(final ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    private void setGroupAdmin(String userid, String flag) {
        mPGservice.setGroupAdmin(ToolsUtils.getMyUserId(), groupid + "", userid, flag).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(final ValidateEntivity lists) {
                showToast(getResources().getString(R.string.set_success));
            }

            @Override
            protected void onResultError(final ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    private void getGroupById(final String group_id) {
        final String userid = ToolsUtils.getMyUserId();

        mPGservice.getGroupById(group_id, userid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            protected void onResultError(final ApiException ex) {
                showToast(getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(final ImGroupEntivity mImGroupEntivity) {
                Log.i("info", "onNext: ==============================" + new Gson().toJson(mImGroupEntivity));

                try {
                    mImGroupEntivity.setCurrentid(Long.valueOf(userid));
                    mImGroupEntivity.save();

                    ChatGroupMgrActivity.this.mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);

                    if (ChatGroupMgrActivity.this.mImGroupEntivity != null) {
                        ChatGroupMgrActivity.this.mImGroupEntivity.setId(groupid);
                    }

                    EventBus.getDefault().post("1101");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the ownership transfer and shows a toast on success. This screen's own role change
     * arrives later as event 20006 in recEventMsg.
     */
    private void transGroup(String userId) {
        mPGservice.transGroup(groupid + "", ToolsUtils.getMyUserId(), userId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(final ValidateEntivity lists) {
                showToast(getResources().getString(R.string.tips_trans_group_send_success));
            }

            @Override
            protected void onResultError(final ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * Runs when the clear-chat item is chosen. It deletes the local session, the ImMessage rows
     * keyed by user id + "__" + group id, and this user's group MessageEntivity rows (from_type 2)
     * on a new thread, then asks the server to clear the messages too.
     */
    @Override
    public void confirm(String content) {
        if (content.equals(getResources().getString(R.string.clean_message_ok))) {
            showProgress(getString(R.string.deleting));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 清空session和messages
                    SugarDBHelper.getInstance().cleanChatMessage(
                            "" + mImGroupEntivity.getId(), 2);

                    ImMessage.deleteAll(ImMessage.class, "uniqueness=?", ToolsUtils.getMyUserId() + "__" + mImGroupEntivity.getId());

                    MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?", ""
                            + ToolsUtils.getMyUserId(), "" + groupid, "2");

                    cleanAllMessageCloud();
                }
            }).start();
        }
    }

    /**
     * 删除云端群聊消息
     * */
    private void cleanAllMessageCloud(){
        PGService.getInstance().cleanSessionMessage(ToolsUtils.getMyUserId(), groupid+"","2")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(final ApiException ex) {
                        hideProgress();

                        if(null != ex)
                        {
                            String errMsg = ex.getDisplayMessage();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(errMsg);
                                jsonObject = jsonObject.getJSONObject("data");
                                errMsg = jsonObject.getString("info");

                                ToolsUtils.showToast(ChatGroupMgrActivity.this,errMsg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        Log.i("wgd0621", "onNext: =============这里清空消息记录=================" );
                        hideProgress();
                        EventBus.getDefault().post("1103");
                    }
                });
    }

    //群简介或群成员变更后刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(Integer num){
        if(num == 9008){
            mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
            txt_brife.setText(mImGroupEntivity.getDescriptions());
        }else if(num == 9009){
            mFriendEntivities.clear();
            updateGroupUserList();
            mGroupMemberAdpter.notifyDataSetChanged();
        }
    }

    private void updateGroupInfo() {
        mImGroupEntivity = SugarDBHelper.getInstance().findChatGroup("" + groupid);

        is_show_username.setChecked(mImGroupEntivity.isshowname());
        groupName.setText(mImGroupEntivity.getName());
        mImGroupEntivity.setReceiveTip(StringUtils.isBlank("" + mImGroupEntivity.getReceiveTip()) ? 1 : mImGroupEntivity.getReceiveTip());
        receiveTip = mImGroupEntivity.getReceiveTip();
        boolean isReset = mImGroupEntivity.getReceiveTip() == 0 ? true : false;
        isNotDisturb.setChecked(isReset);
        txt_brife.setText(mImGroupEntivity.getDescriptions());

        isInit = false;
    }

    //更新群成员
    private void updateMembers(){
        mFriendEntivities.clear();
        mFriendEntivities = SugarDBHelper.getInstance().getGroupMembers("" + groupid);

        List<ImFriendEntivity> gUsers1 = new ArrayList<>();
        List<ImFriendEntivity> gUsers2 = new ArrayList<>();
        List<ImFriendEntivity> gUsers3 = new ArrayList<>();
        for (ImFriendEntivity crmd : mFriendEntivities) {

            if (StringUtils.equals(crmd.getRole(), "1")) {
                gUsers1.add(crmd);
            } else if (StringUtils.equals(crmd.getRole(), "2")) {
                gUsers2.add(crmd);
            } else {
                gUsers3.add(crmd);
            }
        }

        mFriendEntivities.clear();
        mFriendEntivities.addAll(gUsers1);
        mFriendEntivities.addAll(gUsers2);
        mFriendEntivities.addAll(gUsers3);

        gUsers3.clear();
        for (int i = 0; i < (mFriendEntivities.size() > 9 ? 9 : mFriendEntivities.size()); i++) {
            gUsers3.add(mFriendEntivities.get(i));
        }
        mFriendEntivities = gUsers3;

        ImFriendEntivity imFriendEntivity = new ImFriendEntivity();
        imFriendEntivity.setUserId(Long.parseLong("-1"));

        ImFriendEntivity finalImFriendEntivity = imFriendEntivity;
        mFriendEntivities.add(finalImFriendEntivity);
        mGroupMemberAdpter.refresh(mFriendEntivities);

    }

    //处理群成员变更、群主转入/转出、群解散/被踢出群组事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recEventMsg(MessageEvent event) {
        if(event.getEventType() == 20016){//群成员变更
            if(event.getMessage() instanceof GroupMemberEventBean){
                if(StringUtils.equalsIgnoreCase(((GroupMemberEventBean) event.getMessage()).getGroupId(),groupid+"")){
                    updateMembers();
                    Log.d(TAG, "recEventMsg: 更新群成员");
                }
            }
        }
        else if(event.getEventType() == 20007 || event.getEventType() == 20006){
            if(event.getMessage() instanceof String){
                if(Long.parseLong((String) event.getMessage()) == groupid){
                    try{
                        boolean isOwner = false;

                        if (event.getEventType() == 20007) {
                            isOwner = true;
                        }

                        // Only owner or ordinary member is set here, so a manager who receives
                        // 20006 becomes 3.
                        myRoleCode = isOwner ? 1 : 3;

                        ll_group_manage.setVisibility(isOwner ? View.VISIBLE : View.GONE);

                        assignment_group.setVisibility(!isOwner ? View.GONE : View.VISIBLE);
                        exitGroup.setText(getResources().getString(isOwner ? R.string.delete_group : R.string.exit_group));
                        updateMembers();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Log.d(TAG, "recEventMsg: 群转入/群转出");
                }
            }
        }
        else if(event.getEventType() == 20008 || event.getEventType() == 20009){
            if(Long.parseLong((String) event.getMessage()) == groupid){
                showToast(getString(event.getEventType() == 20008 ? R.string.tips_group_dismiss : R.string.msg_tip_type_64));
                finish();
                Log.d(TAG, "recEventMsg: 群解散/被踢出群组");
            }
        }
    }
}
