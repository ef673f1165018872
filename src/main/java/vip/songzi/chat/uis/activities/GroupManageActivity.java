/*
 * Gives the group owner switches for group settings and links to related group pages. initViews
 * prefers the stored group over the one passed in the intent, sets the switches from its "1"/"0"
 * fields, and only then attaches the listeners. Each user toggle sends one server update chosen by
 * the switch id: success writes the value into the stored group, and failure flips the switch
 * back. The isInit flag stops setChecked calls made by code, at start and during rollback, from
 * sending requests.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import rx.Observable;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 群管理（群主）：全员禁言、邀请权限、消息置顶、截屏通知等开关，以及入群设置、群升级、群机器人、
 * 不活跃成员、退群成员、禁止领红包的成员、未领取的红包。
 */
public class GroupManageActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {

    Switch sh_all_jy;//全员禁言
    Switch sh_gu_name;//仅群主和管理员可修改群名称
    Switch sh_gu_yq;//仅群主和管理员可邀请
    Switch sh_gu_top;//仅群主和管理员可置顶消息
    Switch sh_laren_shenhe;//邀请入群需审核
    Switch sh_jptz;//截屏通知

    private ImGroupEntivity mImGroupEntivity;
    private String groupId;
    /**
     * 初始化开关时不提交
     */
    private boolean isInit = true;

    public static void start(Activity activity, ImGroupEntivity groupEntivity, String groupId) {
        Intent intent = new Intent(activity, GroupManageActivity.class);
        intent.putExtra("group", groupEntivity);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "群管理";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_manage;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        // The group from the intent is a fallback; a stored record found by the numeric id
        // replaces it.
        mImGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("group");
        try {
            ImGroupEntivity local = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
            if (local != null) {
                mImGroupEntivity = local;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isInit = true;
        if (mImGroupEntivity != null) {
            // Only the exact string "1" turns a switch on; null or any other value leaves it off.
            sh_all_jy.setChecked("1".equals(mImGroupEntivity.getIsSilence()));
            sh_gu_yq.setChecked("1".equals(mImGroupEntivity.getInviteAuth()));
            sh_gu_top.setChecked("1".equals(mImGroupEntivity.getMsgTop()));
            sh_jptz.setChecked("1".equals(mImGroupEntivity.getScreen()));
        }
        isInit = false;
        // The listeners are attached after the starting state is set, so the starting values never
        // send updates.
        sh_all_jy.setOnCheckedChangeListener(this);
        sh_gu_yq.setOnCheckedChangeListener(this);
        sh_gu_top.setOnCheckedChangeListener(this);
        sh_jptz.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isInit) {
            return;
        }
        String value = isChecked ? "1" : "0";
        String userId = ToolsUtils.getMyUserId();
        Observable<ValidateEntivity> call;
        // Any other id returns before the progress dialog, and nothing is sent.
        switch (buttonView.getId()) {
            case R.id.sh_all_jy:
                call = PGService.getInstance().updateGroupSilence(userId, groupId, value);
                break;
            case R.id.sh_gu_yq:
                call = PGService.getInstance().updateGroupInivteAuth(userId, groupId, value);
                break;
            case R.id.sh_gu_top:
                call = PGService.getInstance().updateGroupMsgtop(userId, groupId, value);
                break;
            case R.id.sh_jptz:
                call = PGService.getInstance().updateGroupScreen(userId, groupId, value);
                break;
            default:
                return;
        }
        showProgress(getString(R.string.commiting));
        call.subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
                // 失败时恢复原来的状态
                isInit = true;
                buttonView.setChecked(!isChecked);
                isInit = false;
            }

            @Override
            public void onNext(ValidateEntivity entivity) {
                hideProgress();
                // Copies the confirmed value into the stored group.
                saveSwitch(buttonView.getId(), isChecked ? "1" : "0");
                showToast(getString(R.string.caozuo_success));
            }
        });
    }

    /**
     * 设置成功后存到本地的群
     */
    private void saveSwitch(int id, String value) {
        if (mImGroupEntivity == null) {
            return;
        }
        switch (id) {
            case R.id.sh_all_jy:
                mImGroupEntivity.setIsSilence(value);
                break;
            case R.id.sh_gu_yq:
                mImGroupEntivity.setInviteAuth(value);
                break;
            case R.id.sh_gu_top:
                mImGroupEntivity.setMsgTop(value);
                break;
            case R.id.sh_jptz:
                mImGroupEntivity.setScreen(value);
                break;
        }
        // Saves only when the record has an id; otherwise the change stays in memory.
        if (mImGroupEntivity.getId() != null) {
            mImGroupEntivity.save();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.add_set:
                // The join status string is parsed as the join setting; a missing or non-numeric
                // value becomes 0.
                int score = 0;
                String problem = "";
                String answer = "";
                if (mImGroupEntivity != null) {
                    problem = mImGroupEntivity.getQuestion();
                    answer = mImGroupEntivity.getAnswer();
                    try {
                        score = Integer.parseInt(mImGroupEntivity.getJoinStatus());
                    } catch (Exception e) {
                        score = 0;
                    }
                }
                AddGroupSetActivity.start(this, score, groupId, problem, answer);
                break;
            case R.id.group_up:
                // Opens the level screen with type 0.
                GroupLevelSelectActivity.start(this, groupId);
                break;
            case R.id.linear_group_robot:
                GroupRobotActivity.start(this, groupId);
                break;
            case R.id.rl_inactive:
                GroupMembersInactive.start(this, groupId);
                break;
            case R.id.rl_out_members:
                GroupOutMembersActivity.start(this, groupId);
                break;
            case R.id.rl_notred:
                GroupNotRedMembersActivity.start(this, groupId);
                break;
            case R.id.rl_noget_red:
                GroupNoGetRedActivity.start(this, groupId);
                break;
        }
    }
}
