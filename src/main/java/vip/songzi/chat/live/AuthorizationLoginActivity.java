/*
 * Shows the signed-in user and, from the login button, uses LiveUtils to fetch a token and open
 * id. It then passes these as JSON to another installed app named by string resources. Without a
 * valid saved login it opens LoginActivity instead.
 */
package vip.songzi.chat.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.uis.activities.LoginActivity;
import vip.songzi.chat.utils.ToolsUtils;

public class AuthorizationLoginActivity extends BaseSwipeBackActivity {
    ImageView preVBack;
    TextView preTvTitle;
    UserEntivity userEntivity;
    TextView txt_name;
    TextView txt_phone;
    ImageView image_head;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        try {
            // When saveLoginstate returns false, LoginActivity opens and this screen finishes.
            // Otherwise the stored user, if present, fills the head, name and phone views.
            if(!ToolsUtils.saveLoginstate(this,false,2)) {
                startActivity(LoginActivity.class);
                finish();
            }
            else {
                userEntivity = ToolsUtils.getUser();
                if (userEntivity != null) {
                    GlideUtils.loadCircleImage(this,userEntivity.getHeadUrl(),image_head);
                    txt_name.setText(userEntivity.getName());
                    txt_phone.setText(userEntivity.getMobile());
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.btn_login)
        {
            LiveUtils liveUtils = new LiveUtils();
            // userEntivity may be null here, in which case LiveUtils sends user id "0".
            liveUtils.getToken(userEntivity, new LiveUtils.LiveListener() {
                @Override
                public void OnShowProgress() {
                    showProgress("");
                }

                @Override
                public void OnhideProgress(int state, String params) {
                    hideProgress();
                    // State 0 means the token request failed, and nothing follows beyond hiding
                    // the progress.
                    if(0 == state)
                    {

                    }
                    else if(1 == state)
                    {
                        hideProgress();
                    }
                    else
                    {
                        // Reached on state 2, where params holds the token JSON.
                        toSAMIMLiveAPPLogin(params);
                    }

                }
            });
        }
    }

    private void toSAMIMLiveAPPLogin(String paramJson)
    {
        // The target package and activity both come from string resources. If the package is not
        // installed, nothing is launched and this screen stays open.
        if(LiveUtils.isApplicationAvilible(this,getResources().getString(R.string.samim_live_applicationid)))
        {
            Log.i("wgd_1229", "onNext: ======04======");
            Intent intent = new Intent();
            // The JSON travels in the result_data extra.
            intent.putExtra("result_data",paramJson);

            intent.setClassName(getResources().getString(R.string.samim_live_applicationid),
                    getResources().getString(R.string.samim_live_loginActivity));

            startActivity(intent);

            finish();
        }
        else
        {
            Log.i("wgd_1229", "onNext: ======03======");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login_authorization;
    }

    @Override
    protected String getTitleText() {
        return "Online授权";
    }
}
