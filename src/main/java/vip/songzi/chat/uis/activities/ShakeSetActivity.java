/*
 * Settings menu for the shake feature: the greetings row and the shake-history row both open
 * ShakeHistoryActivity and differ only in the mode passed, while back closes the screen through
 * scrollToFinishActivity.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;

/**
 * 摇一摇 设置
 */
public class ShakeSetActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_shake_set;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShakeSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.shake_set);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ll_greeter_people:
                // Mode 1 shows the greetings list; mode 2, in the next case, shows the shake
                // record.
                ShakeHistoryActivity.start(ShakeSetActivity.this, 1);
                break;
            case R.id.ll_shake_history:
                ShakeHistoryActivity.start(ShakeSetActivity.this, 2);
                break;
        }
    }

}
