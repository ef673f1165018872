/*
 * Shows two privacy switches, one for being found by phone number and one for being found by QR
 * code card, and sends every change to the server. initViews loads four privacy values from the
 * stored user, sets the switches from them and only then attaches listeners. Each toggle stores
 * "1" or "0" in its field and calls updatePrivateSetting, which sends all four values together.
 * When the server accepts, the values are written back to the stored user on a separate thread. On
 * an error only a toast is shown, and the switch keeps its new position.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.toast.ToastUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 手机号搜索我、二维码名片搜索我的开关页面
 */
public class AddMeWaySwitchActivity extends BaseSwipeBackActivity {

    Switch sh_phone;
    Switch sh_qrcode;

    /**
     * These use "1" for on. needAuth and newNotification are not edited here; they are carried
     * from the stored user into each request unchanged.
     */
    String needAuth;
    String newNotification;
    String searchMobile;
    String searchQrcode;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddMeWaySwitchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "添加我的方式";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_me_way_switch;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        UserEntivity user = ToolsUtils.getUser();
        if(user != null){
            searchMobile = user.getSearchMobile();
            needAuth = user.getNeedAuth();
            newNotification = user.getNewNotification();
            searchQrcode = user.getSearchQrcode();
            // A switch is checked only for exactly "1", so null or any other value shows it off.
            // Because this runs before the listeners are attached, loading does not trigger an
            // update.
            sh_phone.setChecked("1".equals(searchMobile));
            sh_qrcode.setChecked("1".equals(searchQrcode));
        }
        sh_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    searchMobile = "1";
                }else{
                    searchMobile = "0";
                }
                updatePrivateSetting();
            }
        });
        sh_qrcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    searchQrcode = "1";
                }else{
                    searchQrcode = "0";
                }
                updatePrivateSetting();
            }
        });
    }

    public void updatePrivateSetting() {
        // When currentNetState reports no connection, no request is made, and the switch stays in
        // its new position without being saved.
        if (!ToolsUtils.currentNetState(this))
            return;
        // All four settings go in one call, so toggling one switch also resends the current value
        // of the other.
        PGService.getInstance().updatePrivateSetting(needAuth, newNotification, searchMobile, ToolsUtils.getMyUserId(),searchQrcode)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", "ex==" + ex.getDisplayMessage() + ex.getCode());
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity bean) {
                        // The stored user is updated off the main thread from the fields as they
                        // are at that moment. If there is no stored user, nothing is saved
                        // locally.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                searchMobile = ""+searchMobile;
                                UserEntivity user = ToolsUtils.getUser();
                                if(user != null){
                                    user.setSearchMobile(searchMobile);
                                    user.setNeedAuth(needAuth);
                                    user.setNewNotification(newNotification);
                                    user.setSearchQrcode(searchQrcode);
                                    user.save();
                                }
                            }
                        }.start();
                    }
                });
    }
}
