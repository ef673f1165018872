/*
 * Lets the user pick how long burn-after-reading chat messages last, in seconds, from four radio
 * choices (30, 60, 90, 150). initView reads the stored value, checks the matching radio button and
 * then tracks changes in defaultBurnTime. Nothing is written until the ok click in onViewClicked
 * saves the value and closes the screen a second later. The view fields and click routing are
 * filled in by the binding class, so ButterKnife.bind must run before any of them is touched.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.utils.SharedPreferencesUtils;

/**
 * @描述 闪聊销毁时间设置
 */
public class BurnSettingActivity extends SimBaseActivity {
    TextView pre_tv_title;
    RadioGroup rg_modes;
    TextView ok;

    /**
     * Working copy of the choice in seconds. It is saved to preferences only when ok is pressed,
     * so leaving by back discards it.
     */
    private int defaultBurnTime;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BurnSettingActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_burn_setting;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        defaultBurnTime = SharedPreferencesUtils.getBurnDefaultTime(this);
        // A stored value other than the four choices only checks the 30 s button; defaultBurnTime
        // itself keeps the stored value until the user picks one.
        switch (defaultBurnTime) {
            case 30:
                rg_modes.check(R.id.rb_30s);
                break;
            case 60:
                rg_modes.check(R.id.rb_60s);
                break;
            case 90:
                rg_modes.check(R.id.rb_90s);
                break;
            case 150:
                rg_modes.check(R.id.rb_150s);
                break;
            default:
                rg_modes.check(R.id.rb_30s);
                break;
        }
        pre_tv_title.setVisibility(View.VISIBLE);
        ok.setVisibility(View.VISIBLE);
        pre_tv_title.setText("聊天焚毁时间");
        // Set after the initial check() so that restoring the saved selection does not pass
        // through this listener.
        rg_modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_30s:
                        defaultBurnTime = 30;
                        break;
                    case R.id.rb_60s:
                        defaultBurnTime = 60;
                        break;
                    case R.id.rb_90s:
                        defaultBurnTime = 90;
                        break;
                    case R.id.rb_150s:
                        defaultBurnTime = 150;
                        break;
                }
            }
        });
    }

    @Override
    public void setListener() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                SharedPreferencesUtils.saveBurnDefaultTime(this, defaultBurnTime);
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                // The delay keeps the screen up for one second so the confirmation toast is seen
                // before finish.
                rg_modes.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;
        }
    }
}
