/*
 * Lets the user pick group members for a call and returns the picks to the caller. start passes a
 * group id, and initViews fills allData from the local member table. When that query fails or
 * finds nothing, it loads from the server through getGroupMember instead, and it pre-adds the
 * current user to selectData. The vertical list adapter shows allData and the horizontal head
 * adapter shows selectData; their click listeners keep the select flags and selectData in step.
 * Pressing ok hands selectData back with RESULT_OK once someone besides the current user is
 * chosen.
 */
package vip.songzi.chat.audiovideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class StartSelectUserActivity extends BaseSwipeBackActivity {
    /**
     * Passed as the request code to startActivityForResult, so the caller matches 2001 in
     * onActivityResult; the result code sent back is RESULT_OK.
     */
    public static final int RESULT_SELECT = 2001;
    RecyclerView Recycler_head;
    RecyclerView recycler_user;
    EditText search_edit;


    TextView ok;

    /**
     * Chosen members, shown in the head strip and returned on ok; the current user is added here
     * during loading, and neither click listener lets that entry be removed.
     */
    List<SelectGroupUserBean> selectData = new ArrayList<>();
    /**
     * Every loaded member of the group, each wrapped with its own select flag.
     */
    List<SelectGroupUserBean> allData = new ArrayList<>();

    private String groupId;
    private SelectGroupUserAdapter mSelectGroupUserAdapter;
    private SelectGroupUserHeadAdapter mSelectGroupUserHeadAdapter;


    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, StartSelectUserActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivityForResult(intent, RESULT_SELECT);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Read first, since both the local query and the server fallback key on it.
        groupId = getIntent().getStringExtra("groupId");
        ok.setText("完成");
        ok.setVisibility(View.VISIBLE);

        // Both adapters must exist before loading, because the load paths and the click listeners
        // call notify on them.
        initAdapter();
        initHeadAdapter();
        try {
            allData.clear();
            // Loads the members from the local table first. If this throws or finds no rows, the
            // members are fetched from the server instead.
            List<GroupFriendEntivity> groupFriendEntivities = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class,
                    "belong_group_id=? ", groupId));
            if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                for (int i = 0; i < groupFriendEntivities.size(); i++) {
                    allData.add(new SelectGroupUserBean(groupFriendEntivities.get(i)));
                }
            } else {
                getGroupMember(groupId, ToolsUtils.getMyUserId());
                return;
            }
            // Pre-selects the current user by comparing each uid, turned into a string, with the
            // own id; this entry is the one the ok check counts as already present.
            if (allData != null && allData.size() > 0) {
                for (int i = 0; i < allData.size(); i++) {
                    if (TextUtils.equals("" + allData.get(i).getGroupFriendEntivity().getUid(), ToolsUtils.getMyUserId())) {
                        selectData.add(allData.get(i));
                    }
                }
            }

            mSelectGroupUserAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Any error in the local path, such as a failed query, falls back to the server load.
            getGroupMember(groupId, ToolsUtils.getMyUserId());
        }
    }

    private void initAdapter() {
        mSelectGroupUserAdapter = new SelectGroupUserAdapter(this, allData);
        mSelectGroupUserAdapter.setListener(new SelectGroupUserAdapter.OnViewClickListener() {
            @Override
            public void OnClick(int position, SelectGroupUserBean dirBeans) {
                try {
                    // Taps on the current user's own row are ignored, so that entry stays
                    // selected.
                    if (!TextUtils.equals(ToolsUtils.getMyUserId(), "" + dirBeans.getGroupFriendEntivity().getUid())) {
                        // Flips the flag and redraws only that row; a newly selected member is
                        // appended to selectData, and the head strip scrolls to its last entry.
                        dirBeans.setSelect(!dirBeans.isSelect());
                        allData.set(position, dirBeans);
                        mSelectGroupUserAdapter.notifyItemChanged(position);
                        if (dirBeans.isSelect()) {
                            selectData.add(dirBeans);
                            mSelectGroupUserHeadAdapter.notifyDataSetChanged();
                            if (selectData.size() > 0) {
                                Recycler_head.scrollToPosition(selectData.size() - 1);
                            }
                        } else {
                            // Deselecting matches selectData entries by uid rather than by
                            // position, because the head strip is in tap order while the list is
                            // in load order.
                            if (selectData != null && selectData.size() > 0) {
                                for (int i = 0; i < selectData.size(); i++) {
                                    if (TextUtils.equals("" + selectData.get(i).getGroupFriendEntivity().getUid(), "" + dirBeans.getGroupFriendEntivity().getUid())) {
                                        selectData.remove(i);
                                    }
                                }
                            }
                            mSelectGroupUserHeadAdapter.notifyDataSetChanged();
                            if (selectData.size() > 0) {
                                Recycler_head.scrollToPosition(selectData.size() - 1);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recycler_user.setAdapter(mSelectGroupUserAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_user.setLayoutManager(manager);
    }

    private void initHeadAdapter() {
        mSelectGroupUserHeadAdapter = new SelectGroupUserHeadAdapter(this, selectData);
        mSelectGroupUserHeadAdapter.setListener(new SelectGroupUserHeadAdapter.OnViewHeadClickListener() {
            @Override
            public void OnClick(int position, SelectGroupUserBean dirBeans) {
                try {
                    if (!TextUtils.equals(ToolsUtils.getMyUserId(), "" + dirBeans.getGroupFriendEntivity().getUid())) {
                        // A tap in the head strip removes the entry at its strip position, then
                        // clears the flag on the list row with the same uid so both views agree,
                        // and redraws both adapters.
                        selectData.remove(position);
                        if (allData != null && allData.size() > 0) {
                            for (int i = 0; i < allData.size(); i++) {
                                if (TextUtils.equals("" + allData.get(i).getGroupFriendEntivity().getUid(), "" + dirBeans.getGroupFriendEntivity().getUid())) {
                                    dirBeans.setSelect(false);
                                    allData.set(i, dirBeans);
                                }

                            }
                        }
                        mSelectGroupUserAdapter.notifyDataSetChanged();
                        mSelectGroupUserHeadAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Recycler_head.setAdapter(mSelectGroupUserHeadAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Recycler_head.setLayoutManager(manager);
    }

    /**
     * Server fallback: shows a progress dialog, replaces allData with the fetched members
     * converted to GroupFriendEntivity, pre-selects the current user and refreshes both adapters.
     * The dialog is hidden on success and on an API error; an error only logs and leaves the lists
     * as they were.
     */
    private void getGroupMember(String groupId, String userId) {
        showProgress(getResources().getString(R.string.now_down));
        PGService.getInstance().getGroupMember(groupId, userId).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity data) {

                try {
                    allData.clear();
                    List<ImFriendEntivity> gUserData = ToolsUtils.gUserRemoval(data.getInfo());

                    if (gUserData != null && gUserData.size() > 0) {
                        for (int i = 0; i < gUserData.size(); i++) {
                            allData.add(new SelectGroupUserBean(new GroupFriendEntivity(gUserData.get(i))));
                        }
                    }
                    if (allData != null && allData.size() > 0) {
                        for (int i = 0; i < allData.size(); i++) {
                            if (TextUtils.equals("" + allData.get(i).getGroupFriendEntivity().getUid(), ToolsUtils.getMyUserId())) {
                                selectData.add(allData.get(i));
                            }
                        }
                    }
                    mSelectGroupUserHeadAdapter.notifyDataSetChanged();
                    mSelectGroupUserAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Needs at least two entries because the current user is already in selectData;
                // own id plus one picked friend gives size 2 and passes, while own id alone gives
                // 1 and shows the toast.
                if (selectData == null || (selectData != null && selectData.size() <= 1)) {
                    showToast("请选择通话好友！");
                } else {
                    Intent i = new Intent();
                    // Sent as a Serializable extra under the key selectData; the cast holds
                    // because the field is created as an ArrayList.
                    i.putExtra("selectData", (Serializable) selectData);
                    setResult(RESULT_OK, i);
                    finish();
                }
                break;
            case R.id.pre_v_back:
                finish();
                break;
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_start_select_user;
    }


    @Override
    protected String getTitleText() {
        return "选择成员";
    }


}
