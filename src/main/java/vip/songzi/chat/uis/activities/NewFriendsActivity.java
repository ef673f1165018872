/*
 * Lists friend requests stored locally and lets the user open the requester's profile, accept the
 * request or reject it. loadRequests reloads messageEntivities from the local table and refreshes
 * the adapter. It runs on creation, on every resume and on two friend-notice event types, and
 * click positions index into that same list. Accepting saves the request as accepted and then
 * fetches the requester's profile to store as a friend. Rejecting deletes the stored request.
 * Either outcome posts 1003 on EventBus.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.uis.adapters.NewFriendAdpter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 新的朋友：收到的好友申请（本地 MessageEntivity，fromid 为自己，type 11），可同意；
 * 点一行打开对方资料（type 2，带 MessageEntivity）；右上角去搜索添加好友。
 */
public class NewFriendsActivity extends BaseSwipeBackActivity implements NewFriendAdpter.NewFriendListClickListener {
    ImageView preVBack;
    TextView preTvTitle;
    ImageView right;
    RecyclerView newFriendsList;
    LinearLayout activityNewFriends;

    private NewFriendAdpter mNewFriendAdpter;
    /**
     * Replaced wholesale by each loadRequests; click positions from the adapter are checked
     * against this list, so it must match what the adapter shows.
     */
    private List<MessageEntivity> messageEntivities = new ArrayList<>();
    private PGService mPGservice;

    @Override
    protected String getTitleText() {
        return "新的朋友";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        preVBack = (ImageView) findViewById(R.id.pre_v_back);
        preTvTitle = (TextView) findViewById(R.id.pre_tv_title);
        right = (ImageView) findViewById(R.id.right);
        newFriendsList = (RecyclerView) findViewById(R.id.new_friends_list);
        activityNewFriends = (LinearLayout) findViewById(R.id.activity_new_friends);
        mPGservice = PGService.getInstance();
        mNewFriendAdpter = new NewFriendAdpter(this);
        mNewFriendAdpter.setItemClickListener(this);
        newFriendsList.setLayoutManager(new LinearLayoutManager(this));
        newFriendsList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
        newFriendsList.setAdapter(mNewFriendAdpter);
        right.setOnClickListener(this);
        // Called here and again from onResume, so the first opening queries twice.
        loadRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRequests();
    }

    /**
     * 本地的好友申请，新的在前
     */
    private void loadRequests() {
        // Matches rows whose fromid is the current user and whose type is "11", newest time first;
        // the null arguments leave grouping and limit unset.
        messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ?",
                new String[]{ToolsUtils.getMyUserId(), "11"}, null, "time desc", null);
        mNewFriendAdpter.refresh(messageEntivities);
    }

    /**
     * 收到新的好友申请或申请被处理时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendNotice(MessageEvent event) {
        // Only event types 20012 and 20010 reload; any other MessageEvent is ignored.
        if (event.getEventType() == 20012 || event.getEventType() == 20010) {
            loadRequests();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right:
                startActivity(SeachFriendsActivity.class);
                break;
        }
    }

    /**
     * type：0 点了一行（或已同意的按钮）打开对方资料，1 同意，2 拒绝
     */
    @Override
    public void onAgreeNewFriendClick(View v, int position, int type) {
        // Drops clicks whose position no longer fits the list, for example after a reload
        // shortened it.
        if (position < 0 || position >= messageEntivities.size()) {
            return;
        }
        MessageEntivity messageEntivity = messageEntivities.get(position);
        if (type == 0) {
            Bundle bundle = new Bundle();
            // The profile screen receives the requester's id, type 2 and the whole request entity.
            bundle.putLong("id", messageEntivity.getDestid());
            bundle.putInt("type", 2);
            bundle.putSerializable("MessageEntivity", messageEntivity);
            startActivity(FriendDetailActivity.class, bundle);
        } else {
            // Any type other than 0 or 1 is sent as the reject flag "0"; for example, type 2
            // becomes "0".
            acceptRequest(messageEntivity, type == 1 ? "1" : "0");
        }
    }

    /**
     * 同意（flag "1"）或拒绝（"0"）好友申请；同意后把对方存为好友
     */
    private void acceptRequest(final MessageEntivity messageEntivity, final String flag) {
        showProgress(getString(R.string.commiting));
        // The requester id is sent as a string and the two middle arguments are passed as null.
        mPGservice.acceptRequest(messageEntivity.getDestid() + "", flag, null, null, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ImFriendEntivity imFriendEntivity) {
                        hideProgress();
                        // On accept, addState 1 and messageNum 0 are saved locally and the row is
                        // updated in place, not reloaded; the profile fetch then stores the
                        // friend.
                        if ("1".equals(flag)) {
                            messageEntivity.setAddState(1);
                            messageEntivity.setMessageNum(0L);
                            messageEntivity.save();
                            mNewFriendAdpter.updateItem(messageEntivity);
                            getUserById(messageEntivity.getDestid() + "");
                        } else {
                            // On reject, the stored request is deleted and the list reloaded, so
                            // the row disappears.
                            messageEntivity.delete();
                            showToast(getString(R.string.refuse_apply_success));
                            loadRequests();
                        }
                        // Posted after either outcome as the Integer 1003.
                        EventBus.getDefault().post(1003);
                    }
                });
    }

    /**
     * 取对方资料存为自己的好友
     */
    private void getUserById(String destid) {
        mPGservice.getUserById(ToolsUtils.getMyUserId(), destid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ImFriendEntivity imFriendEntivity) {
                // When the response has no id, userId is copied in, so the saved record always
                // carries an id.
                if (imFriendEntivity.getId() == null) {
                    imFriendEntivity.setId(imFriendEntivity.getUserId());
                }
                // The friend record is tied to the logged-in user through currentid and starts
                // with isBlack "0".
                imFriendEntivity.setCurrentid(ToolsUtils.getUser().getId());
                imFriendEntivity.setIsBlack("0");
                imFriendEntivity.save();
                showToast(getString(R.string.add_success));
                // Posted as the String "1001", unlike the Integer 1003 above, so only String
                // subscribers receive it.
                EventBus.getDefault().post("1001");
            }
        });
    }
}
