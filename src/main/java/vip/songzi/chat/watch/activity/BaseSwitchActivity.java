/*
 * Shows and edits three watch settings: 24-hour clock, metric units and automatic heart-rate
 * detection. initData asks the watch for its custom settings, and settingListener fills the
 * switches and keeps the reply in settingData. Each switch click then builds a new
 * CustomSettingData from all three switch states and sends it, using the same listener. The
 * watch's answer therefore resets the switches again, so they end up showing what the watch
 * reports rather than what was tapped.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ToastTool;

/**
 * 基本开关：24小时制、公制单位、自动心率检测。开关显示手表回复的设置，点击后把改动发给手表。
 */
public class BaseSwitchActivity extends SimBaseActivity implements View.OnClickListener {

    TextView pre_tv_title;
    Switch switch_24Hour;
    Switch switch_metric;
    Switch switch_autoHeart;
    /**
     * Null until the first reply arrives; onClick refuses to send while it is null.
     */
    CustomSettingData settingData;

    /**
     * Write results are ignored; the switches are corrected only through settingListener.
     */
    IBleWriteResponse writeResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {
        }
    };

    /**
     * Runs both after the initial read and after every setting change, closing the progress dialog
     * each time and overwriting all three switches with the watch's values.
     */
    ICustomSettingDataListener settingListener = new ICustomSettingDataListener() {
        @Override
        public void OnSettingDataChange(CustomSettingData customSettingData) {
            hideProgress();
            settingData = customSettingData;
            switch_24Hour.setChecked(customSettingData.isIs24Hour());
            switch_metric.setChecked(customSettingData.isMetricSystem());
            // Only SUPPORT_OPEN counts as on; any other status shows the switch off.
            switch_autoHeart.setChecked(customSettingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN);
        }
    };

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BaseSwitchActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_watch_base_switch;
    }

    @Override
    public void initView() {
        pre_tv_title = findViewById(R.id.pre_tv_title);
        switch_24Hour = findViewById(R.id.switch_24Hour);
        switch_metric = findViewById(R.id.switch_metric);
        switch_autoHeart = findViewById(R.id.switch_autoHeart);
        pre_tv_title.setText("基本开关");
    }

    @Override
    public void setListener() {
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        switch_24Hour.setOnClickListener(this);
        switch_metric.setOnClickListener(this);
        switch_autoHeart.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showProgress("提示", "正在读取数据");
        VPOperateManager.getMangerInstance(getActivity()).readCustomSetting(writeResponse, settingListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pre_v_back) {
            onBackPressed();
            return;
        }
        if (settingData == null) {
            // 还没有读到手表的设置，开关恢复原状
            ((Switch) view).setChecked(!((Switch) view).isChecked());
            ToastTool.showShortToast("正在读取手表设置，请稍候");
            return;
        }
        // A new object is filled with only these three values on each click, not a modified copy
        // of settingData.
        CustomSettingData data = new CustomSettingData();
        data.setIs24Hour(switch_24Hour.isChecked());
        data.setMetricSystem(switch_metric.isChecked());
        data.setAutoHeartDetect(switch_autoHeart.isChecked() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        VPOperateManager.getMangerInstance(getActivity()).settingCustomSetting(writeResponse, settingListener, data);
    }
}
