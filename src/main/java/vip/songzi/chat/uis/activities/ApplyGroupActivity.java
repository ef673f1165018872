/*
 * Group-data screen that only supplies its title and layout to the swipe-back base activity and
 * does no view setup.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;

public class ApplyGroupActivity extends BaseSwipeBackActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.group_data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply_group;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
