/*
 * Lets the user pay to move a group to a chosen level. initViews reads the stored group to learn
 * its current level, gives that level and the launch type to the adapter, and loadLevels fills the
 * shared levels list from the server. The adapter calls OnClick with the chosen level; that method
 * asks for a pay password in a dialog and passes it to payForLevel. On success the stored group
 * record is updated and the screen closes.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.GroupLevelAdapter;
import vip.songzi.chat.uis.beans.GroupLevelBean;
import vip.songzi.chat.uis.beans.GroupLevelEntity;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 群升级：列出各级群（人数上限、费用），选一级后输入支付密码付费升级（或续费当前等级）
 */
public class GroupLevelSelectActivity extends BaseSwipeBackActivity implements GroupLevelAdapter.OnClickListener {

    private TextView levelNow;
    private GroupLevelAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<GroupLevelBean> levels = new ArrayList<>();
    private String groupId;
    private ImGroupEntivity mImGroupEntivity;

    public static void start(Activity activity, String groupId) {
        // Opens with type 0.
        start(activity, groupId, 0);
    }

    /**
     * @param type 1：群已到期时由群主打开，当前等级可续费；0：只能升级
     */
    public static void start(Activity activity, String groupId, int type) {
        Intent intent = new Intent(activity, GroupLevelSelectActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "群升级";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_level_select;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        levelNow = (TextView) findViewById(R.id.level_now);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        try {
            // The group id is parsed as the stored record's key; a missing or non-numeric id
            // throws and leaves the record null, which the rest of the screen allows for.
            mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter = new GroupLevelAdapter(this, levels);
        mAdapter.setType(getIntent().getIntExtra("type", 0));
        // A missing record or an empty level counts as "0", the plain group; for example, level
        // "2" shows "当前等级：2".
        String level = mImGroupEntivity != null && !TextUtils.isEmpty(mImGroupEntivity.getLevel()) ? mImGroupEntivity.getLevel() : "0";
        mAdapter.setThisLevel(level);
        mAdapter.setOnclick(this);
        recyclerView.setAdapter(mAdapter);
        levelNow.setText("0".equals(level) ? "当前为普通群" : "当前等级：" + level);
        loadLevels();
    }

    private void loadLevels() {
        showProgress(getString(R.string.tips_loading));
        // The level list is queried with the current user's id, not the group id.
        PGService.getInstance().queryGroupConfig(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<GroupLevelEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(GroupLevelEntity entity) {
                hideProgress();
                levels.clear();
                // A null body or null info leaves the list empty, and the adapter is still
                // refreshed.
                if (entity != null && entity.getInfo() != null) {
                    levels.addAll(entity.getInfo());
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 选了一个等级：输入支付密码后付费
     */
    @Override
    public void OnClick(final int level) {
        final EditText password = new EditText(this);
        // Number-only input, shown masked as a password.
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        password.setHint(getString(R.string.please_import_pay_psd));
        new AlertDialog.Builder(this)
                .setTitle("升级为" + level + "级群")
                .setView(password)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = password.getText().toString().trim();
                        // An empty entry only shows a toast; no request is sent.
                        if (TextUtils.isEmpty(pwd)) {
                            showToast(getString(R.string.please_import_pay_psd));
                            return;
                        }
                        payForLevel(pwd, level);
                    }
                })
                .show();
    }

    private void payForLevel(String pwd, final int level) {
        showProgress(getString(R.string.commiting));
        // The password is sent as its MD5.MD532 hash, and the level as a string.
        PGService.getInstance().payForGroupLevel(ToolsUtils.getMyUserId(), groupId, MD5.MD532(pwd), level + "")
                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ImGroupEntivity group) {
                        hideProgress();
                        // Saves the paid level, and the expiry only when the server returned one.
                        // Without a stored record nothing is saved, but the toast and finish still
                        // happen.
                        if (mImGroupEntivity != null) {
                            mImGroupEntivity.setLevel(level + "");
                            if (group != null && !TextUtils.isEmpty(group.getExpire())) {
                                mImGroupEntivity.setExpire(group.getExpire());
                            }
                            mImGroupEntivity.save();
                        }
                        showToast(getString(R.string.caozuo_success));
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre_v_back) {
            scrollToFinishActivity();
        }
    }
}
