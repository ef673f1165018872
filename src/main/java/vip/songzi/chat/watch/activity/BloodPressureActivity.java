/*
 * Shows whether the connected watch supports blood-pressure measurement. It never talks to the
 * watch; it only checks the function-support data already cached in DeviceDataStore, and fills the
 * summary and hint text from it.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.store.DeviceDataStore;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;

/**
 * 血压：按手表报告的功能支持显示手表是否支持血压测量（手表的原始数据里没有血压值）
 */
public class BloodPressureActivity extends SimBaseActivity {

    TextView pre_tv_title;
    TextView tv_summary;
    TextView tv_content;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BloodPressureActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_watch_data;
    }

    @Override
    public void initView() {
        pre_tv_title = findViewById(R.id.pre_tv_title);
        tv_summary = findViewById(R.id.tv_summary);
        tv_content = findViewById(R.id.tv_content);
        pre_tv_title.setText("血压");
    }

    @Override
    public void setListener() {
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        FunctionDeviceSupportData support = DeviceDataStore.getInstance(getActivity()).getFunctionSupportData();
        // A missing cache entry, or any status other than SUPPORT, is shown as unsupported.
        if (support != null && support.getBp() == EFunctionStatus.SUPPORT) {
            tv_summary.setText("手表支持血压测量");
            tv_content.setText("请在手表上进行血压测量，测量结果显示在手表上");
        } else {
            tv_summary.setText("手表不支持血压测量");
            tv_content.setText("");
        }
    }
}
