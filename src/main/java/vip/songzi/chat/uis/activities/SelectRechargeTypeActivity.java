/*
 * Lets the user pick between a mainland and an overseas recharge type, then opens RechargeActivity
 * with that choice. onCheckedChanged makes the two check boxes work as a pair: checking one
 * unchecks the other, unchecking the selected one checks it again, and type is kept in step with
 * them. Tapping either surrounding row just checks its box, which then runs the same logic. The
 * screen closes itself when event code 9006 is posted on the event bus.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;

public class SelectRechargeTypeActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = SelectRechargeTypeActivity.class.getSimpleName();
    @BindView(R.id.linear_mainland)
    LinearLayout linearMainland;
    @BindView(R.id.linear_overseas)
    LinearLayout linearOverseas;
    @BindView(R.id.mainland)
    CheckBox mainland;
    @BindView(R.id.overseas)
    CheckBox overseas;
    @BindView(R.id.next)
    Button next;

    private int type = 0;// 0 是大陆, 1 是海外

    @Override
    protected String getTitleText() {
        return getString(R.string.select_recharge_type);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mainland.setOnCheckedChangeListener(this);
        overseas.setOnCheckedChangeListener(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer code) {
        switch (code) {
            case 9006:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                doNext();
                break;
            case R.id.linear_overseas:
                overseas.setChecked(true);
                break;
            case R.id.linear_mainland:
                mainland.setChecked(true);
                break;
        }
    }

    private void doNext() {
        Intent intent = new Intent(this, RechargeActivity.class);
        // type is sent as text, "0" or "1", not as an int extra, so the receiver must read it as a
        // string.
        intent.putExtra("type", type + "");
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.mainland:
                // Unchecking the selected box is undone. With type 0, tapping the checked mainland
                // box fires false here and re-checks it, and the callback from that re-check
                // matches neither branch.
                if (!isChecked && type == 0) {
                    mainland.setChecked(true);
                    overseas.setChecked(false);
                } else if (isChecked && type == 1) {
                    type = 0;
                    mainland.setChecked(true);
                    overseas.setChecked(false);
                }
                break;
            case R.id.overseas:
                if (!isChecked && type == 1) {
                    overseas.setChecked(true);
                    mainland.setChecked(false);
                } else if (isChecked && type == 0) {
                    // This mirrors the mainland case. For example, from type 0, checking overseas
                    // sets type to 1, then mainland.setChecked(false) calls back with false while
                    // type is 1, which matches no branch, so the callbacks stop there.
                    type = 1;
                    overseas.setChecked(true);
                    mainland.setChecked(false);
                }
                break;
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_recharge_type;
    }
}
