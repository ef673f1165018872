/*
 * Shows one member of a group and, depending on both users' group roles, shows or hides a details
 * row, a joining-way row and a remove button. start passes uid, groupId and ext as intent extras;
 * initViews reads them, takes the display name from the local GroupFriendEntivity row and sets
 * visibility. onClick opens FriendDetailActivity or calls removeGroupMember. removeGroupMember
 * asks the server to remove the member, deletes the local row, posts 9021 and 9015 on EventBus and
 * closes the screen.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupUserDetailActivity extends BaseSwipeBackActivity {
    @BindView(R.id.relative_way)
    RelativeLayout relative_way;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_way)
    TextView txt_way;
    String groupId;
    String uid;
    String ext;
    @BindView(R.id.relative_detail)
    RelativeLayout relative_detail;
    @BindView(R.id.btn_delete)
    Button btn_delete;
    /**
     * All three values travel as string extras; initViews reads them back under the same keys.
     */
    public static void start(Activity context, String uid, String groupId,String ext) {
        Intent intent = new Intent(context, GroupUserDetailActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("uid", uid);
        intent.putExtra("ext", ext);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        uid = getIntent().getStringExtra("uid");
        Log.i("dev0108", "initViews: ====================================uid=="+uid);
        try {
            ext = getIntent().getStringExtra("ext");
            Log.i("GroupUserDetailActivity", "initViews: ================ext==========="+ext);
            // Only "1" and "2" change txt_way. Null, empty or any other ext leaves the layout's
            // text.
            if(ext!=null&&!TextUtils.equals("",ext)){
               if( TextUtils.equals("1",ext)){
                   txt_way.setText("搜索");
               }else if( TextUtils.equals("2",ext)){
                   txt_way.setText("扫码");
               }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the first matching row is used. If no row matches, txt_name keeps its layout
            // text.
            List<GroupFriendEntivity> groupFriendEntivity = GroupFriendEntivity.find(GroupFriendEntivity.class,
                    "belong_group_id=? and uid=?", groupId,uid);
            if(groupFriendEntivity!=null&&groupFriendEntivity.size()>0){
                GroupFriendEntivity groupFriendEntivi=groupFriendEntivity.get(0);
                String name="";
                // Fallback order is remark, markName, name, nickName, then id; the first non-null,
                // non-empty one wins. Example: remark "" and markName "A" shows A. If every field
                // fails, an empty name is shown.
                if (groupFriendEntivi.getRemark() != null && !groupFriendEntivi.getRemark().equals("")) {
                    name= groupFriendEntivi.getRemark();
                } else if (groupFriendEntivi.getMarkName() != null && !groupFriendEntivi.getMarkName().equals("")) {
                    name= groupFriendEntivi.getMarkName();
                } else if (groupFriendEntivi.getName() != null && !groupFriendEntivi.getName().equals("")) {
                    name= groupFriendEntivi.getName();
                } else if (groupFriendEntivi.getNickName() != null && !groupFriendEntivi.getNickName().equals("")) {
                    name= groupFriendEntivi.getNickName();
                } else if (groupFriendEntivi.getId() != null && !groupFriendEntivi.getId().equals("")) {
                    name= groupFriendEntivi.getId()+"";
                }
                txt_name.setText(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null, empty or literal "null" uid hides all three controls.
        if (uid!=null&&!TextUtils.isEmpty(uid)&&!TextUtils.equals("null",uid)){
            // uid 21500 skips the role checks and hides all three controls. 机器人 is shown only when
            // the name found is empty or is exactly "name".
            if (TextUtils.equals("21500",uid)){
//                机器人账号显示机器人名称，并隐藏操作项
                String name=txt_name.getText().toString();
                if(txt_name!=null&&!TextUtils.isEmpty(name)&&!TextUtils.equals("name",name)){
                }else{
                    txt_name.setText("机器人");
                }
                relative_way.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                relative_detail.setVisibility(View.GONE);
            }else{
                try {
                    // Roles are looked up for the current user and the shown member. Example:
                    // current role 2 viewing role 0 hides relative_way and shows btn_delete. Any
                    // exception leaves the layout's default visibility, and relative_detail stays
                    // visible in this branch.
                    int roleMy =ToolsUtils.getGroupRole(groupId,ToolsUtils.getMyUserId());
                    int roleOther =ToolsUtils.getGroupRole(groupId,uid);
                    //0只是普通群成员，1是群主，2是群管
                    if(1==roleMy){//自己是群主
                        relative_way.setVisibility(View.VISIBLE);
                        if( 1==roleOther){//群主不可踢出自己
                            btn_delete.setVisibility(View.GONE);
                        }else{
                            btn_delete.setVisibility(View.VISIBLE);
                        }
                    }else if(2==roleMy){//自己是群管
                        relative_way.setVisibility(View.GONE);
                        if(1==roleOther||2==roleOther){//群管不可踢出群管和群主
                            btn_delete.setVisibility(View.GONE);
                        }else{
                            btn_delete.setVisibility(View.VISIBLE);
                        }
                    }else{//自己是普通成员
                        relative_way.setVisibility(View.GONE);
                        btn_delete.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }else{
            relative_way.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
            relative_detail.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitleText() {
        return "群成员";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_user_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.relative_detail:
                try {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.parseLong(uid));
                    mBundle.putInt("type", 6);
                    mBundle.putString("groupid", groupId);
                    startActivity(FriendDetailActivity.class, mBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_delete:
           removeGroupMember(uid);
                break;

            default:
                break;
        }
    }
    /**
     * Sends destId, groupId and the current user id. On success it deletes the first matching
     * local member row, posts 9021 and then 9015, and finishes. A single try block covers all
     * these steps, so an exception skips every step after it.
     */
    private void removeGroupMember(final String destId) {
        showProgress("");
        PGService.getInstance().removeGroupMember(destId, groupId, ToolsUtils
                .getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        try {
                            showToast(getResources().getString(R.string.caozuo_success));
                            List<GroupFriendEntivity> caheUserEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                                    "belong_group_id=? and uid=?", groupId, destId);
                            if(caheUserEntivities!=null&&caheUserEntivities.size()>0){
                                GroupFriendEntivity caheUserEntivitie=caheUserEntivities.get(0);
                                caheUserEntivitie.delete();
                            }
                             EventBus.getDefault().post(9021);
                            EventBus.getDefault().post(9015);
                            hideProgress();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the server message is only logged. The user sees no toast, and
                    // the screen stays open.
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                        hideProgress();
                    }
                });
    }
}
