/*
 * Shows the registration agreement screen: a title plus the inflated layout, with no runtime
 * setup.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;

/**
 * 用户注册协议
 */
public class RegisterAgreementActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_register_agreement;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.start_agreement_title);
    }

    /**
     * Nothing is wired here; what the screen shows comes from activity_register_agreement as
     * inflated.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
}
