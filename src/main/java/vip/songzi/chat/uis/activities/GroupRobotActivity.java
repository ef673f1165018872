/*
 * Lets the user switch a group's chat robot on or off and open the welcome-text screen. initViews
 * reads the group id from the launching Intent, loads the local ImGroupEntivity with that id and
 * sets the switch and the welcome row from its robot flag, where "0" means off. Only after that is
 * the change listener attached. Toggling the switch sends an open or close request through
 * PGService, and only a successful reply updates the stored flag and the row's visibility and
 * posts an integer event on the default EventBus.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupRobotActivity extends BaseSwipeBackActivity {


    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.is_show_robot)
    Switch is_show_robot;//是否开启机器人

    @BindView(R.id.linear_welcome)
    LinearLayout linear_welcome;//设置欢迎语

    String groupId;//群Id

    ImGroupEntivity mImGroupEntivity;//群聊实体类

    /**
     * Puts the group id in the "groupId" extra, which initViews reads and parses as a long, so the
     * caller must pass a numeric id.
     */
    public static void start(Activity context, String groupId) {
        Intent starter = new Intent(context, GroupRobotActivity.class);
        starter.putExtra("groupId", groupId);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_robot;
    }

    @Override
    protected String getTitleText() {
        return "聊天机器人";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Long.parseLong throws if the extra is absent or not numeric, and the getRobot call below
        // needs a stored group row for this id.
        groupId = getIntent().getStringExtra("groupId");
        mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
        // Any robot value other than "0", including null, counts as on, so the switch is checked
        // and the welcome row is shown.
        if(TextUtils.equals("0",mImGroupEntivity.getRobot())){
            is_show_robot.setChecked(false);
            linear_welcome.setVisibility(View.GONE);
        }else{
            is_show_robot.setChecked(true);
            linear_welcome.setVisibility(View.VISIBLE);
        }
        // The listener is set after the initial setChecked so that restoring the saved state does
        // not itself send an open or close request.
        is_show_robot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                   openRobot();
                }else{
                   closeRobot();
                }
            }
        });



    }

    /**
     * A tap on the welcome row opens GroupRobotWelcomeActivity for the same group, and a tap on
     * the back view ends this screen through scrollToFinishActivity.
     */
    @OnClick({R.id.linear_welcome, R.id.pre_v_back})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.linear_welcome://设置欢迎语

                GroupRobotWelcomeActivity.start(this,groupId);

                break;
            case R.id.pre_v_back:// 返回
                scrollToFinishActivity();
                break;

            default:
                break;
        }
    }

    /**
     * 开启机器
     */
    private void openRobot(){
        // The progress indicator is hidden on both the error path and the success path, so each
        // request shows and clears it exactly once.
        showProgress("");
        PGService.getInstance().openRobot(ToolsUtils.getMyUserId(),groupId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
            }

            @Override
            public void onNext(ValidateEntivity entivity) {
                // Only on success is the welcome row shown and robot "1" saved locally, so the
                // switch appears checked the next time initViews runs; then the integer 9022 is
                // posted for EventBus subscribers.
                showToast("设置成功！");
                linear_welcome.setVisibility(View.VISIBLE);
                mImGroupEntivity.setRobot("1");
                mImGroupEntivity.save();
                EventBus.getDefault().post(9022);
                hideProgress();
            }
        });

    }

    /**
     * 关闭机器人
     */
    private void closeRobot(){
        showProgress("");
        PGService.getInstance().closeRobot(ToolsUtils.getMyUserId(),groupId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
            }

            @Override
            public void onNext(ValidateEntivity entivity) {
                showToast("设置成功！");
                linear_welcome.setVisibility(View.GONE);
                mImGroupEntivity.setRobot("0");
                mImGroupEntivity.save();
                //从本地群成员中移除机器人
                List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupId,"21500");
                if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                   groupFriendEntivities.get(0).delete();
                }
                // The integer 9009 is posted only after the local row changes are saved, so
                // subscribers see the updated flag and member list.
                EventBus.getDefault().post(9009);
                hideProgress();
            }
        });


    }

}
