/*
 * Shows a group's members in a five-column grid. For the owner or a manager, a long-press opens
 * actions that change a member's admin role, remove the member or set a mute duration. The viewer
 * type passed to start picks the data source: in-group viewers read members from the local
 * database, outer viewers fetch them over the network. setMembers orders the shared members list
 * as owner, then managers, then everyone else, and refreshes the adapter. After each successful
 * server action the list is patched in memory by removeItem or updateItem, and the group member
 * sync is started for this group.
 */
package vip.songzi.chat.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.group.entitys.GroupMemberBean;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.activities.GroupUserDetailActivity;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.view.EditTextWithDel;

public class GroupMemberViewActivity extends BaseSwipeBackActivity {

    private static final String TAG = "GroupMemberViewActivity";

    /**
     * 群ID
     */
    public static final String MemberViewParamGroupId = "vip.songzi.chat.group.activity.g.m.v.param.GroupId";
    /**
     * 查看人类型
     */
    public static final String MemberViewParamViewerType = "vip.songzi.chat.group.activity.g.m.v.param.ViewerType";


    @BindView(R.id.container)
    RecyclerView groupMemberContainer;
    @BindView(R.id.v_back)
    ImageView preVBack;
    @BindView(R.id.tv_title)
    TextView preTvTitle;

    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right2)
    ImageView right2;
    @BindView(R.id.ll_title_right)
    LinearLayout llTitleRight;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;

    private SugarDBHelper dbHelper;
    private Context mContext;

    /**
     * Launches the screen; viewerType decides whether members come from the local database or the
     * server, and which actions long-press and click offer.
     */
    public static void start(Activity activity, String groupId, ViewerType viewerType) {
        Intent intent = new Intent(activity, GroupMemberViewActivity.class);
        intent.putExtra(MemberViewParamGroupId, groupId);
        intent.putExtra(MemberViewParamViewerType, viewerType);
        activity.startActivity(intent);
    }


    @BindView(R.id.edittext)
    EditTextWithDel edittext;

    @BindView(R.id.ok)
    TextView ok;


    @Override
    protected String getTitleText() {
        return getString(R.string.group_details_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Viewer role used to gate actions: only owner and manager get the long-press dialog and the
     * GroupUserDetailActivity click target.
     */
    public enum ViewerType {
        /**
         * 群主
         */
        owner,
        /**
         * 管理员
         */
        manager,
        /**
         * 普通成员
         */
        member,
        /**
         * Viewer for whom the local group-existence check is skipped and whose member list is
         * fetched from the server.
         */
        outer,
    }


    /**
     * This default is replaced in initViews by the value carried in the intent.
     */
    private ViewerType viewerType = ViewerType.outer;
    private String groupId;

    private MemberAdapter memberAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mContext = this;
        dbHelper = SugarDBHelper.getInstance();

        Intent intent = getIntent();
        groupId = intent.getStringExtra(MemberViewParamGroupId);
        viewerType = (ViewerType) intent.getSerializableExtra(MemberViewParamViewerType);

        //如果在本地没有查找到当前建群则认为群不存在。提示群不存在返回上级界面。
        if (dbHelper.findChatGroup(groupId) == null && viewerType != ViewerType.outer) {
            showToast(getString(R.string.tips_group_not_exits));
            finish();
        }
        //获取数据源
        memberAdapter = new MemberAdapter();
        //布局
        GridLayoutManager glm = new GridLayoutManager(this, 5);
        //绑定布局
        groupMemberContainer.setLayoutManager(glm);
        // memberAdapter is created and attached before initData runs, because setMembers notifies
        // it.
        groupMemberContainer.setAdapter(memberAdapter);

        initData();
    }


    private void initData() {
        showProgress(getString(R.string.tips_loading), false);
        // The progress dialog is shown on both paths; the local path hides it at once because
        // queryGroupMembers returns its list synchronously here.
        if (viewerType != ViewerType.outer) {
            hideProgress();
            setMembers(dbHelper.queryGroupMembers(groupId));
        } else {
            // OkHttp calls back on a background thread; the members are handed to setMembers on
            // the UI thread, where the adapter reads the list.
            ApiService.getInstance().getGroupMember(groupId, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: " + e.getMessage());
                    hideProgress();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    hideProgress();
                    try {
                        if (response.isSuccessful()) {
                            String responseBodyStr = response.body().string();
                            JSONObject json = JSON.parseObject(responseBodyStr);
                            int code = json.getIntValue("code");
                            // Members are applied only when the HTTP call succeeds, code is 1,
                            // data is present and its info string parses to a non-empty array.
                            // Every other outcome, including a thrown parse error, falls through
                            // to the failure log and leaves the current list untouched.
                            if (code == 1) {
                                JSONObject dataObj = json.getJSONObject("data");
                                if (dataObj != null) {
                                    String info = dataObj.getString("info");
                                    final List<GroupMemberBean> groupMemberBeans = JSONObject.parseArray(info, GroupMemberBean.class);
                                    if (groupMemberBeans != null && groupMemberBeans.size() > 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setMembers(groupMemberBeans);
                                            }
                                        });
                                        // Returning here skips the failure log below; setMembers
                                        // itself runs later on the UI thread.
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The group ID is saved as its own entry ahead of the exception, so the
                        // failing group can be identified in the log.
                        LogHelper.save(new Exception("Error Group ID " + groupId));
                        LogHelper.save(e);
                    }
                    Log.d(TAG, "onResponse: 群成员异步获取失败");
                }
            });
        }

    }

    /**
     * Shared list that the adapter reads by position. setMembers rebuilds it in place and
     * removeItem and updateItem patch it; each change posts a notify to the RecyclerView.
     */
    private List<GroupMemberBean> members = new ArrayList<>();

    /**
     * Stable partition by role: role 1 goes first, role 2 next, every other value last, and each
     * group keeps its input order. Example: roles [3, 1, 2, 3] become [1, 2, 3, 3].
     */
    private void setMembers(List<GroupMemberBean> members) {

        List<GroupMemberBean> groupOwner = new ArrayList<>();
        List<GroupMemberBean> managerList = new ArrayList<>();
        List<GroupMemberBean> normalList = new ArrayList<>();
        // Empty input skips the loop and ends with an empty list and a full refresh.
        if (members.size() > 0) {
            for (GroupMemberBean groupMember : members) {
                if (groupMember.getRole() == 1) {
                    groupOwner.add(groupMember);
                } else if (groupMember.getRole() == 2) {
                    managerList.add(groupMember);
                } else {
                    normalList.add(groupMember);
                }
            }
        }
        // The partition lists are filled before clearing because updateItem passes this.members
        // itself as the argument; clearing first would empty the source.
        this.members.clear();
        this.members.addAll(groupOwner);
        this.members.addAll(managerList);
        this.members.addAll(normalList);
        // Posted rather than called directly, so the full adapter refresh runs on the UI thread
        // after the current call returns.
        groupMemberContainer.post(new Runnable() {
            @Override
            public void run() {
                memberAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the action list from viewerType: owner gets a role toggle, remove and mute; manager
     * gets remove and mute. Other viewer types would get an empty list, but the long-press handler
     * only calls this for owner and manager.
     */
    private void showDialog(final GroupMemberBean memberBean) {
        String[] optionsArray = new String[0];
        if (viewerType == ViewerType.owner) {
            optionsArray = new String[3];
            // The first entry depends on the member's current role: role 2 gets calen_gly, which
            // leads to adminType "2", and any other role gets set_gly, which leads to adminType
            // "1".
            if (memberBean.getRole() == 2) {
                optionsArray[0] = getResources().getString(R.string.calen_gly);
            } else {
                optionsArray[0] = getResources().getString(R.string.set_gly);
            }
            optionsArray[1] = getResources().getString(R.string.delete_group_user);
            optionsArray[2] = getResources().getString(R.string.group_no_spike);
        } else if (viewerType == ViewerType.manager) {
            optionsArray = new String[2];
            optionsArray[0] = getResources().getString(R.string.delete_group_user);
            optionsArray[1] = getResources().getString(R.string.group_no_spike);
        }
        MyDialog.ShowDialog(this, "", optionsArray, new MyDialog.DialogItemClickListener() {
            @Override
            public void confirm(String select) {
                // The selection is identified by comparing its label with the same resource
                // strings, so every label must differ from the others for the right branch to run.
                if (getResources().getString(R.string.calen_gly).equals(select)) {
                    setGroupAdmin(memberBean.getUserId() + "", "2");
                } else if (getResources().getString(R.string.set_gly).equals(select)) {
                    setGroupAdmin(memberBean.getUserId() + "", "1");
                } else if (getResources().getString(R.string.delete_group_user).equals(select)) {
                    removeGroupMember(memberBean.getUserId() + "");
                } else if (getResources().getString(R.string.group_no_spike).equals(select)) {
                    // A second dialog lists five duration labels; the chosen label maps to a fixed
                    // string that is passed to updateGroupMember as ope.
                    String[] items = {getResources().getString(R.string.nospick_time_1), getString(R.string.nospick_time_2), getString(R.string.nospick_time_3),
                            getString(R.string.nospick_time_4), getString(R.string.nospick_time_5)};
                    MyDialog.ShowDialog(GroupMemberViewActivity.this, "", items, new MyDialog.DialogItemClickListener() {
                        @Override
                        public void confirm(String item) {
                            String time = "";
                            if (getResources().getString(R.string.nospick_time_1).equals(item)) {
                                time = "600";
                            } else if (getResources().getString(R.string.nospick_time_2).equals(item)) {
                                time = "3600";
                            } else if (getResources().getString(R.string.nospick_time_3).equals(item)) {
                                time = "86400";
                            } else if (getResources().getString(R.string.nospick_time_4).equals(item)) {
                                time = "604800";
                            } else if (getResources().getString(R.string.nospick_time_5).equals(item)) {
                                time = "0";
                            }
                            updateGroupMember(memberBean.getUserId() + "", time);
                        }
                    }).show();
                }
            }
        }).show();
    }


    /**
     * 设置管理员
     *
     * @param destId
     */
    private void setGroupAdmin(final String destId, final String adminType) {
        // Arguments go as current user, group, target, adminType; removeGroupMember takes its IDs
        // in a different order.
        PGService.getInstance().setGroupAdmin(CurrentUserUtils.userId(), groupId + "", destId, adminType).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity result) {
                showToast(getResources().getString(R.string.set_success));
                // The local role mirrors the request: adminType "1" gives role 2, anything else
                // gives role 3, and lang -1 leaves silence unchanged. Example: promoting user 42
                // calls updateItem("42", 2, -1), which also re-sorts the list.
                updateItem(destId, StringUtils.equals("1", adminType) ? 2 : 3, -1);
                // Runs after the in-memory patch; the same sync call follows every successful
                // action on this screen.
                GroupSynService.startActionGroupMember(mContext, groupId);
            }

            @Override
            protected void onResultError(ApiException ex) {
                try {
                    // The error text is parsed as a response. A non-blank info is shown as is, a
                    // blank info shows the generic busy message, and a null response or data shows
                    // nothing. A parse exception also falls back to the busy message.
                    ResponseInfoBean responseInfoBean = Util.parseRequest(ex.getDisplayMessage());
                    if (responseInfoBean != null && responseInfoBean.getData() != null) {
                        showToast(StringUtils.isBlank(responseInfoBean.getData().getInfo())
                                ? getString(R.string.net_busy_please_wait_try)
                                : responseInfoBean.getData().getInfo());
                    }
                } catch (Exception et) {
                    showToast(getString(R.string.net_busy_please_wait_try));
                }
            }
        });
    }

    private void removeGroupMember(final String destId) {
        // Argument order here is target, group, current user.
        PGService.getInstance().removeGroupMember(destId, groupId, CurrentUserUtils.userId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity result) {
                showToast(getResources().getString(R.string.caozuo_success));
                removeItem(destId);
                GroupSynService.startActionGroupMember(mContext, groupId);
            }

            @Override
            protected void onResultError(ApiException ex) {

                try {
                    ResponseInfoBean responseInfoBean = Util.parseRequest(ex.getDisplayMessage());
                    if (responseInfoBean != null && responseInfoBean.getData() != null) {
                        showToast(StringUtils.isBlank(responseInfoBean.getData().getInfo())
                                ? getString(R.string.net_busy_please_wait_try)
                                : responseInfoBean.getData().getInfo());
                    }
                } catch (Exception et) {
                    showToast(getString(R.string.net_busy_please_wait_try));
                }

            }
        });
    }

    /**
     * Sends a mute duration for one member; ope is the duration string chosen in showDialog and is
     * reused in onNext as the new silence value.
     */
    private void updateGroupMember(final String friendid, String ope) {
        showProgress(getResources().getString(R.string.commiting));
        // With a null or empty groupId no request is made, and the progress shown above is simply
        // hidden.
        if (groupId != null && !TextUtils.isEmpty(groupId)) {
            PGService.getInstance().updateGroupMember(friendid, groupId,
                    ope, "2", CurrentUserUtils.userId(), "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(getResources().getString(R.string.caozuo_fail));
                    hideProgress();
                }

                @Override
                public void onNext(ValidateEntivity result) {
                    showToast("设置成功！");
                    hideProgress();
                    // Role 0 keeps the current role and skips re-sorting; the parsed ope becomes
                    // the member's silence value.
                    updateItem(friendid, 0, Long.parseLong(ope));
                    GroupSynService.startActionGroupMember(mContext, groupId);
                }
            });
        } else {
            hideProgress();
        }

    }

    /**
     * Removes the first member whose userId, turned into a string, equals userId; if none matches,
     * nothing changes. The removed index is captured for notifyItemRemoved, so only that cell is
     * removed from the grid.
     */
    private void removeItem(String userId) {
        if (members != null) {
            int pos = -1;
            for (int idx = 0; idx < members.size(); idx++) {
                if (StringUtils.equals(members.get(idx).getUserId() + "", userId)) {
                    pos = idx;
                    break;
                }
            }
            if (pos > -1) {
                members.remove(pos);
                final int finalPos = pos;
                groupMemberContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        memberAdapter.notifyItemRemoved(finalPos);
                    }
                });
            }
        }
    }

    /**
     * role above 0 and lang above -1 act as set flags: role 0 leaves the role alone and lang -1
     * leaves silence alone. Only the first matching member is updated.
     */
    private void updateItem(String userId, int role, long lang) {
        if (members != null) {
            int pos = -1;
            for (int idx = 0; idx < members.size(); idx++) {
                if (StringUtils.equals(members.get(idx).getUserId() + "", userId)) {
                    pos = idx;
                    break;
                }
            }
            if (pos > -1) {
                GroupMemberBean bean = members.get(pos);
                if (role > 0) bean.setRole(role);
                if (lang > -1) bean.setSilence(lang);
                // bean is the same object taken from the list, so set only rewrites the slot with
                // itself.
                members.set(pos, bean);

                final int finalPos = pos;
                // This post and, on a role change, the one from setMembers both run after the list
                // is re-sorted, so the full refresh that follows covers any position the member
                // moved to.
                groupMemberContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        memberAdapter.notifyItemChanged(finalPos);
                    }
                });
                // 角色变化后重新按群主、管理员、群员排序
                if (role > 0) setMembers(members);
            }
        }
    }



    /**
     * Reads the activity's members list directly and holds no data of its own.
     */
    public class MemberAdapter extends RecyclerView.Adapter<MemberViewHolder> {

        public MemberAdapter() {

        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_member_view_item, parent, false);
            MemberViewHolder holder = new MemberViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            final GroupMemberBean member = members.get(position);
            UITools.preloadUserImage(mContext, member.getHeadUrl(), holder.img, UITools.dp2px(mContext, 5));
            // A non-empty local friend remark replaces the member's group name; this database
            // lookup runs on every bind.
            ImFriendEntivity localFriend = SugarDBHelper.getInstance().findFriend(member.getUserId() + "");
            if (localFriend != null && !StringUtils.isEmpty(localFriend.getRemark())) {
                holder.txtName.setText(localFriend.getRemark());
            } else {
                holder.txtName.setText(member.getName());
            }

            // Badge by role: roles 1 and 2 get distinct icons and other roles hide it. The
            // background is reset to null so a recycled view keeps no old badge.
            if (member.getRole() == 1) {
                holder.imageIdentification.setBackground(mContext.getResources().getDrawable(R.mipmap.group_create));
                holder.imageIdentification.setVisibility(View.VISIBLE);
            } else if (member.getRole() == 2) {
                holder.imageIdentification.setBackground(mContext.getResources().getDrawable(R.mipmap.group_manager));
                holder.imageIdentification.setVisibility(View.VISIBLE);
            } else {
                holder.imageIdentification.setBackground(null);
                holder.imageIdentification.setVisibility(View.GONE);
            }

            // Listeners are recreated on each bind so they capture the member at this position.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // An owner can act on anyone except role 1; a manager only on members whose
                    // role is neither 1 nor 2. Every other case opens the friend detail screen
                    // with type 6 and the group id.
                    if (viewerType == ViewerType.owner && member.getRole() != 1) {
                        showDialog(member);
                        return true;
                    } else if (viewerType == ViewerType.manager && member.getRole() != 1
                            && member.getRole() != 2) {
                        showDialog(member);
                        return true;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", member.getUserId());
                        bundle.putInt("type", 6);
                        bundle.putString("groupid", groupId);
                        startActivity(FriendDetailActivity.class, bundle);
                        return false;
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Owner and manager open GroupUserDetailActivity with the member's joinType;
                    // other viewers get the same friend detail screen as the long-press fallback.
                    if (viewerType == ViewerType.owner || viewerType == ViewerType.manager) {

                        GroupUserDetailActivity.start(GroupMemberViewActivity.this, member.getUserId() + "", groupId, member.getJoinType() + "");

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", member.getUserId());
                        bundle.putInt("type", 6);
                        bundle.putString("groupid", groupId);
                        startActivity(FriendDetailActivity.class, bundle);
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return members != null ? members.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Holder for one grid cell; ButterKnife.bind fills img, txtName and imageIdentification
     * through the generated binding class.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.image_identification)
        ImageView imageIdentification;


        public MemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 设置内容视图布局
     *
     * @return
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_group_member_view;
    }
}
