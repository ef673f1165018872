/*
 * Shows a resource detail screen for a user id passed in the launching intent, and closes at once
 * when that id is missing or empty. The title is set after view binding, and a tap on the back
 * view finishes the screen.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;

public class ResourceSquareDescActivity extends SimBaseActivity {

    TextView pre_tv_title;

    private String userId;

    /**
     * The id travels as the "userId" string extra; initData reads it back under the same key.
     */
    public static void startActivity(Activity mActivity, String userId) {
        Intent intent = new Intent(mActivity, ResourceSquareDescActivity.class);
        intent.putExtra("userId", userId);
        mActivity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_resource_square_desc;
    }

    @Override
    public void initView() {
        // Binding must come before initTitleBar, because pre_tv_title stays null until this call.
        ButterKnife.bind(this);

        initTitleBar();

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

        userId = getIntent().getStringExtra("userId");
        // TextUtils.isEmpty is true both for null, when the extra is absent, and for "".
        if (TextUtils.isEmpty(userId)) {
            finish();
        }


    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        pre_tv_title.setText("资源详情");
    }
}
