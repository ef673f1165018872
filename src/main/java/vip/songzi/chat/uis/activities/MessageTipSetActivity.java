/*
 * A settings screen with one switch for new-message notifications. updateUI copies the cached
 * user's id and privacy values into fields and sets the switch before attaching the listener, so
 * the initial setChecked saves nothing. Each toggle updates the field and preferences and then
 * sends all three privacy values to the server. On success, the cached user is updated and saved
 * on a new thread.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.PrefsUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 消息新提示
 */

public class MessageTipSetActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener{

    PGService mPgService;
    String userId; //用户ID
    /**
     * These values are sent unchanged with every update, so the other two privacy settings are
     * kept as loaded.
     */
    String needAuth; //是否需要验证
    String searchMobile; //是否允许手机号搜索
    String newNotification; //是否开启新消息通知 =1开启 =0关闭

    @BindView(R.id.is_notification)
    Switch isNotifaction;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_tip_set;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.msg_tip);
    }

    public static void start(Activity context){
        context.startActivity(new Intent(context,MessageTipSetActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        updateUI();
    }

    private void updateUI(){
        UserEntivity user = ToolsUtils.getUser();
        // With no cached user the fields stay null and the switch gets no listener, so toggling it
        // saves nothing.
        if(user != null){
            userId = user.getId()+"";
            searchMobile = user.getSearchMobile(); //是否允许手机号搜索
            needAuth = user.getNeedAuth(); //是否需要验证
            newNotification = user.getNewNotification(); //是否开启新消息通知 1：开启, 0:关闭

            isNotifaction.setChecked(judgeValue(newNotification));
            isNotifaction.setOnCheckedChangeListener(this);

        }
    }

    /**
     * Only the exact string "1" counts as on; null or any other value is off.
     */
    public boolean judgeValue(String string){
        if("1".equals(string)){
            return true;
        } else{
            return false;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            newNotification = "1";
        } else {
            newNotification = "0";
        }

        // Preferences store "1" for on and "2" for off, while the request field uses "1" and "0".
        if(isChecked){
            new PrefsUtils(App.getInstance(),"newnotifiction").put("newnotifiction", "1");
        } else{
            new PrefsUtils(App.getInstance(),"newnotifiction").put("newnotifiction", "2");
        }

        updatePrivateSetting();
    }

    public void updatePrivateSetting(){
        // Without a network connection the change is not sent, though the switch, field and
        // preference keep the new value.
        if(!ToolsUtils.currentNetState(this)){return;}
        mPgService.updatePrivateSetting(needAuth,newNotification,searchMobile,userId,"")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", "ex==" + ex.getDisplayMessage() + ex.getCode());
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        // Writes the sent values to the cached user on a new thread; if no user is
                        // cached, nothing is saved.
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                searchMobile = searchMobile+""; //是否允许手机号搜索
                                UserEntivity user = ToolsUtils.getUser();
                                if(user != null){
                                user.setSearchMobile(searchMobile);
                                user.setNeedAuth(needAuth);
                                user.setNewNotification(newNotification);
                                user.save();}
                            }
                        }.start();
                    }
                });
    }

}
