/*
 * Lists the current user's stored messages of type 52 and 59 and lets the user accept or reject
 * each one through the server. initViews loads those rows from the local MessageEntivity table,
 * sets their unread count to zero, saves them, posts 1003 on EventBus and hands the list to a
 * GroupTransAdpter. An EventBus value of 9014 reloads the list. Adapter button clicks arrive in
 * onAgreeNewFriendClick, which picks a server call from the click type and the message type. On
 * success the handlers update or delete local rows and close the screen; all of them share
 * messageEntivities and index it by the clicked adapter position.
 */
package vip.songzi.chat.uis.activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.GroupTransAdpter;
import vip.songzi.chat.uis.adapters.NewFriendAdpter;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Registers itself as the adapter's click listener in initViews, so the accept and reject buttons
 * in each row call back into onAgreeNewFriendClick.
 */
public class GroupTransActivity extends BaseSwipeBackActivity implements NewFriendAdpter.NewFriendListClickListener {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.new_friends_list)
    RecyclerView newFriendsList;
    @BindView(R.id.activity_new_friends)
    LinearLayout activityNewFriends;

    private GroupTransAdpter mNewFriendAdpter;

    /**
     * Taken from PGService.getInstance in initViews; every server request on this screen goes
     * through it.
     */
    private PGService mPGservice;

    private String groupId;

    private String destType = "1";

    private String friendGroupId = "";
    /**
     * Rows shown by the adapter, in the same order, because the click handlers turn an adapter
     * position into a row with get(position). Replaced on load and on the 9014 event.
     */
    private List<MessageEntivity> messageEntivities;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.group_notifiction);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The current user must be non-null, because its id is read for the query below.
        UserEntivity myUser = ToolsUtils.getUser();
        mPGservice = PGService.getInstance();
        mNewFriendAdpter = new GroupTransAdpter(GroupTransActivity.this);
        mNewFriendAdpter.setItemClickListener(GroupTransActivity.this);
        newFriendsList.setLayoutManager(new LinearLayoutManager(GroupTransActivity.this));
        // 添加分割线
        newFriendsList.addItemDecoration(new DividerItemDecorationUtils(
                GroupTransActivity.this, 0,
                1, getResources().getColor(R.color.black_divider)));
        newFriendsList.setAdapter(mNewFriendAdpter);

        // Selects rows whose fromid is this user and whose type is 52 or 59, with the values bound
        // to the placeholders in order.
        messageEntivities= MessageEntivity.find(MessageEntivity.class, "fromid = ? and (type=? or type=?)",""+myUser.getId(),"52","59");
        // Each matching row has its unread count set to 0 and is saved. 1003 is posted once, after
        // the loop, and only when at least one row matched.
        if (messageEntivities!= null && messageEntivities.size() > 0) {
            for (int i=0;i<messageEntivities.size();i++){
                MessageEntivity msEntivity = messageEntivities.get(i);
                msEntivity.setMessageNum(0);
                msEntivity.save();
            }
            EventBus.getDefault().post(1003);
        }
        // Runs even when the query matched nothing.
        mNewFriendAdpter.refresh(messageEntivities);

        // Removes the app's notification posted with id 0.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        nm.cancel(0);
    }

    /**
     * Runs on the main thread because it touches the adapter. Only 9014 acts: it repeats the
     * initViews query using ToolsUtils.getMyUserId, but it does not reset unread counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteEvent(Integer data) {
        if (data == 9014) {
            messageEntivities= MessageEntivity.find(MessageEntivity.class, "fromid = ? and (type=? or type=?)",""+ToolsUtils.getMyUserId(),"52","59");
            mNewFriendAdpter.refresh(messageEntivities);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_friends;
    }

    /**
     * Back swipes the screen closed; the right icon opens SeachFriendsActivity.
     */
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
     * Click type 0 only logs the row's destid. Type 1 takes the reject path, and any other type
     * takes the accept path. In each path a type-52 row goes to transGroupConfirm and a type-59
     * row goes to updateGroupMember; rows of any other type are ignored. Example: click type 2 on
     * a type-59 row calls updateGroupMember(position, "1").
     */
    @Override
    public void onAgreeNewFriendClick(View view, int position, int type) {
        if (type==0){
            Log.i("ChatGroupMgrActivity", "onAgreeNewFriendClick: ========进入ChatGroupMgrActivity=========groupid="+messageEntivities.get(position).getDestid());
        }else{
            if (1==type){
                MessageEntivity messageEntivity=messageEntivities.get(position);
                if(messageEntivity!=null){
                    if(messageEntivity.getType()==52){
                        deleteZhuanGroup(position);
                    }else if(messageEntivity.getType()==59){
                        updateGroupMember(position, "0");
                    }
                }
            }else{
                MessageEntivity messageEntivity=messageEntivities.get(position);
                if(messageEntivity!=null){
                    if(messageEntivity.getType()==52){
                        agreeZhuanGroup(position);
                    }else if(messageEntivity.getType()==59){
                        updateGroupMember(position, "1");
                    }
                }
            }
        }
    }

    /**
     * Sends transGroupConfirm with flag "1" for the row's destid, which this method uses as the
     * group id. On failure it shows a toast and the screen stays open. On success it closes with
     * finish and posts no 9020 event.
     */
    private void agreeZhuanGroup(final int position) {
        showProgress(getResources().getString(R.string.commiting));
        Log.i("info", "onAgreeNewFriendClick: ======================groupid="+messageEntivities
                .get(position).getDestid());
        mPGservice.transGroupConfirm(""+messageEntivities
                .get(position).getDestid(),ToolsUtils.getMyUserId(),"1")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        // Starts a separate request whose result is saved in its own callback. The
                        // role updates below do not depend on it.
                        getGroupById(""+messageEntivities.get(position).getDestid());
                        // The message content must be JSON carrying destId, the other member's
                        // uid. It is distinct from the row's destid, which is the group.
                        String destId= JSON.parseObject(messageEntivities.get(position).getContent()).getString("destId");
                        // Only the first matching member row is changed. If the member is not
                        // stored locally, this step is skipped.
                        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                                "uid = ? and belong_group_id=?", destId, messageEntivities.get(position).getDestid()+"");
                        if(groupFriendEntivities!=null&& groupFriendEntivities.size()>0){
                            GroupFriendEntivity groupFriendEntivity=groupFriendEntivities.get(0);
                            groupFriendEntivity.setRole("3");
                            groupFriendEntivity.save();
                        }

                        // Same lookup for the current user's own membership in that group.
                        List<GroupFriendEntivity> groupFriendEntivities1 = GroupFriendEntivity.find(GroupFriendEntivity.class,
                                "uid = ? and belong_group_id=?", ToolsUtils.getMyUserId(), messageEntivities.get(position).getDestid()+"");
                        if(groupFriendEntivities1!=null&& groupFriendEntivities1.size()>0){
                            GroupFriendEntivity groupFriendEntivity=groupFriendEntivities1.get(0);
                            groupFriendEntivity.setRole("1");
                            groupFriendEntivity.save();
                        }
                        showToast(getResources().getString(R.string.caozuo_success));
                        hideProgress();
                        finish();
                    }
                });
    }

    /**
     * Sends transGroupConfirm with flag "2". On success it deletes the row from storage only, not
     * from the list, posts EventBusTypeData 9020 and swipes the screen closed.
     */
    private void deleteZhuanGroup(final int position) {
        showProgress(getResources().getString(R.string.commiting));
        mPGservice.transGroupConfirm(""+messageEntivities
                .get(position).getDestid(),ToolsUtils.getMyUserId(),"2")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        messageEntivities.get(position).delete();
                        showToast(getResources().getString(R.string.refuse_apply_success));
                        EventBus.getDefault().post(new EventBusTypeData(9020, ""));
                        scrollToFinishActivity();
                        hideProgress();
                    }
                });
    }

    /**
     * Fetches the group for the current user and saves it with currentid set to that user's id.
     * Long.valueOf throws on a non-numeric id; the catch absorbs this, so nothing is saved. A
     * network error shows a toast; no progress dialog is involved.
     */
    private void getGroupById(final String groupId) {

        final String userId = ToolsUtils.getMyUserId();

        mPGservice.getGroupById(groupId, userId).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(ImGroupEntivity friendGroupEntivity) {
                try {
                    friendGroupEntivity.setCurrentid(Long.valueOf(userId));
                    friendGroupEntivity.save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ope is "0" from the reject path and "1" from the accept path.
     */
    private void updateGroupMember(final int position,final String ope) {
        showProgress(getResources().getString(R.string.commiting));
        String content = messageEntivities.get(position).getContent();
        if (content.startsWith("\"")&&content.endsWith("\"")){//内容带引号
            // One pair of matching outer quotes is removed before parsing. Example:
            // '{"groupId":"7"}' becomes {"groupId":"7"}, so gid is "7".
            content = content.substring(1, content.length() - 1);
        }else if(content.startsWith("'")&&content.endsWith("'")){
            content = content.substring(1, content.length() - 1);
        }
        JSONObject obj = JSON.parseObject(content);
        String gid = "";
        if (obj != null) {
            gid = obj.getString("groupId");
        }
        Log.i("-----", "updateGroupMember: ==============destId=="+messageEntivities
                .get(position).getDestid()+"==groupId="+gid+"==ope="+ope);

        // With no groupId, no request is sent: the progress dialog is hidden and the row stays.
        if (gid == null || TextUtils.isEmpty(gid)) {
            hideProgress();
            return;
        }

        // Argument order is the row's destid, the content's groupId, ope, a fixed "1", the current
        // user id and an empty string.
        mPGservice.updateGroupMember(""+messageEntivities
                .get(position).getDestid(), gid, ope, "1",
                ToolsUtils.getMyUserId(), "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        // The row is deleted whatever ope was, and a fixed Chinese toast reports
                        // the outcome. Then, like deleteZhuanGroup, it posts 9020 and closes.
                        messageEntivities.get(position).delete();
                        if ("0".equals(ope)) {
                            showToast("拒绝成功！");
                        } else {
                            showToast("同意成功！");
                        }
                        EventBus.getDefault().post(new EventBusTypeData(9020, ""));
                        scrollToFinishActivity();
                        hideProgress();
                    }
                });
    }
}
