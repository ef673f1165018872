/*
 * Offers two ways to add a contact. The contact row asks for READ_CONTACTS through
 * PersimmionsUtils and opens ContactActivity once access is granted, while the search row opens
 * SeachFriendsActivity. initViews creates the permission helper before anything else uses it, and
 * the helper's listener decides what a grant does from the number that was passed to
 * getPersimmions. Permission results reach the helper only through onRequestPermissionsResult.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.utils.PersimmionsUtils;

/**
 * 添加联系人界面
 */
public class PhoneConstantActivity extends BaseSwipeBackActivity {

    /**
     * Filled by PhoneConstantActivity_ViewBinding, which also routes clicks on these views to
     * onClick.
     */
    RelativeLayout contact_layout;
    LinearLayout linear_search;
    ImageView pre_v_back;

    //权限帮助类
    private PersimmionsUtils persimmionsUtils;

    @Override
    public int getContentViewId() {
        return R.layout.add_page;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_linkman);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Runs before the request below and before any click, since both of them use
        // persimmionsUtils.
        initPersimmions();
        // Asks for contact access up front under number 7. The success listener has no case for 7,
        // so a grant here starts nothing, while a failure reported to the listener shows the
        // toast.
        persimmionsUtils.getPersimmions(7, new String[]{Manifest.permission.READ_CONTACTS});

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_layout://添加通讯录朋友
                // Number 1 is the only one the success listener maps to opening ContactActivity.
                persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.READ_CONTACTS});
                break;
            case R.id.linear_search://搜索添加
                startActivity(SeachFriendsActivity.class);
                break;
            case R.id.pre_v_back:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only results with request code 128 are passed to the helper. The null check covers a
            // result arriving before initPersimmions has run.
            case 128:
                if (persimmionsUtils != null) {
                    persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /*
     * 权限设置
     * */
    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int position) {
                // position is the first argument that was given to getPersimmions; only 1 leads to
                // another screen.
                switch (position) {
                    case 1:
                        Intent intent = new Intent(getApplicationContext(), ContactActivity.class);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int position, int code, String error) {
                // Every failure shows the same toast, whichever request it came from.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }
}
