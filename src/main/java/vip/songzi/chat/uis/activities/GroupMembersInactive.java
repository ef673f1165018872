/*
 * Shows three entries for inactive members of one group. start() passes the group id as the
 * "groupId" extra, and initViews reads it back. onClick opens NoInactiveGroupFriendActivity with
 * index 0, 1 or 2 for the tapped row, together with that id. The three row fields and their
 * listeners are set by GroupMembersInactive_ViewBinding.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;

public class GroupMembersInactive extends BaseSwipeBackActivity {

    RelativeLayout rl_inactive_1;
    RelativeLayout rl_inactive_2;
    RelativeLayout rl_inactive_3;
    /**
     * Starts empty and is replaced in initViews; if the activity is started without the extra,
     * getStringExtra returns null and that null is what gets passed on.
     */
    String groupId = "";



    public static void start(Activity mContext,String groupId)
    {
        Intent intent = new Intent(mContext, GroupMembersInactive.class);
        intent.putExtra("groupId",groupId);
        mContext.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            // The three rows differ only in the index they pass, so a new row needs both a layout
            // id and its own case here.
            case R.id.rl_inactive_1:
                NoInactiveGroupFriendActivity.startActivity(this,0,groupId);
                break;
            case R.id.rl_inactive_2:
                NoInactiveGroupFriendActivity.startActivity(this,1,groupId);
                break;
            case R.id.rl_inactive_3:
                NoInactiveGroupFriendActivity.startActivity(this,2,groupId);
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.group_members_inactive_home;
    }

    @Override
    protected String getTitleText() {
        return "不活跃群成员";
    }
}
