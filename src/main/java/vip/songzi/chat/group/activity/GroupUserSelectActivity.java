/*
 * start hands the group id over as the extra that initViews reads back; initViews loads members
 * from SugarDBHelper into GmsItem rows for GmsAdapter. The adapter reports each selection change
 * through onItemChanged, which refreshes the count label, and onClick reads the adapter's chosen
 * ids to build and send the invite.
 */
package vip.songzi.chat.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.activity.VideoCallGroupActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.group.adapters.GmsAdapter;
import vip.songzi.chat.group.entitys.GmsItem;
import vip.songzi.chat.group.entitys.GroupMemberBean;
import vip.songzi.chat.group.listener.GmsItemListener;
import vip.songzi.chat.sim.contentbeans.GroupAvBean;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;

/**
 * 群音视频通话：选择要邀请的群成员（自己默认选中，最多 7 人），“开始”后向群里发邀请（163，
 * invite 为被邀请人的 id 列表）并打开群通话界面（发起方）。
 */
public class GroupUserSelectActivity extends BaseSwipeBackActivity implements GmsItemListener {

    private TextView selectCount;
    private GmsAdapter mAdapter;
    private String groupId;

    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupUserSelectActivity.class);
        // The key "groupId" must match the one read in initViews.
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "选择群成员";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_user_select;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        selectCount = (TextView) findViewById(R.id.select_count);
        findViewById(R.id.ok).setOnClickListener(this);
        ListView memberList = (ListView) findViewById(R.id.member_list);
        List<GmsItem> items = new ArrayList<>();
        List<GroupMemberBean> members = SugarDBHelper.getInstance().queryGroupMembers(groupId);
        // A null result leaves the list empty instead of failing.
        if (members != null) {
            for (GroupMemberBean member : members) {
                // Appending "" turns the long userId into text, e.g. 1024 becomes "1024", the same
                // form compared against the current user in onClick.
                items.add(new GmsItem(member.getUserId() + "", member.getName(), member.getHeadUrl()));
            }
        }
        mAdapter = new GmsAdapter(this, items, this);
        memberList.setAdapter(mAdapter);
        mAdapter.setmData(items);
    }

    @Override
    public void onItemChanged() {
        // Skips the update until both the count label and the adapter exist.
        if (selectCount != null && mAdapter != null) {
            selectCount.setText("已选择 " + mAdapter.getChooseList().size() + " 人");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                List<String> invite = new ArrayList<>();
                for (String id : mAdapter.getChooseList()) {
                    // Drops the caller's own id, compared ignoring case, so only other members are
                    // invited; e.g. chosen "12" and "34" by user "12" leaves invite with only
                    // "34".
                    if (!id.equalsIgnoreCase(CurrentUserUtils.userId())) {
                        invite.add(id);
                    }
                }
                // If only oneself was chosen, nothing is sent and the screen stays open.
                if (invite.isEmpty()) {
                    showToast("请选择要邀请的群成员");
                    return;
                }
                GroupAvBean avBean = new GroupAvBean();
                // content carries the caller's id and invite the JSON array of the others, e.g.
                // ["34"].
                avBean.setContent(CurrentUserUtils.userId());
                avBean.setInvite(JSON.toJSONString(invite));
                // The invite goes out before the call screen opens; the two numeric codes are
                // passed as given, with the group id as the target.
                App.mSocket.sendMsg(JSON.toJSONString(avBean), 163, 2, groupId);
                VideoCallGroupActivity.start(this, groupId, true);
                // finish removes this picker, so leaving the call does not return here.
                finish();
                break;
        }
    }
}
