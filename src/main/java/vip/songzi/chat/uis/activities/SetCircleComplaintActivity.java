/*
 * Sets two feed permissions toward one friend: hiding my feed from them, and not seeing theirs.
 * Both switch states are submitted together through setFeedAuth when "ok" is tapped, along with
 * the current user id and friendId. On success a toast shows and the screen closes; on error the
 * message is shown and the screen stays open.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 朋友圈权限：不让他（她）看我的朋友圈、不看他（她）的朋友圈，“完成”后提交
 */
public class SetCircleComplaintActivity extends BaseSwipeBackActivity {

    private Switch shNotLetSee;
    private Switch shNotSee;
    /**
     * Taken from the "friendId" extra in initViews and sent unchanged with the request.
     */
    private String friendId;

    public static void start(Activity activity, String friendId) {
        Intent intent = new Intent(activity, SetCircleComplaintActivity.class);
        intent.putExtra("friendId", friendId);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.set_circle_qx);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_circle_complaint;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        friendId = getIntent().getStringExtra("friendId");
        shNotLetSee = (Switch) findViewById(R.id.sh_not_let_see);
        shNotSee = (Switch) findViewById(R.id.sh_not_see);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                showProgress(getString(R.string.commiting));
                // Each switch maps to "1" when checked and "0" otherwise. For example, only the
                // first switch on gives ("1", "0").
                PGService.getInstance().setFeedAuth(ToolsUtils.getMyUserId(), shNotLetSee.isChecked() ? "1" : "0",
                        shNotSee.isChecked() ? "1" : "0", friendId).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        hideProgress();
                        showToast(getString(R.string.caozuo_success));
                        // The screen closes only after success, so a failed request can be retried
                        // from the same state.
                        finish();
                    }
                });
                break;
        }
    }
}
