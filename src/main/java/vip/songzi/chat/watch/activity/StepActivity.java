/*
 * Shows today's step total, distance and calories, and lists steps for each half-hour slot, using
 * two separate reads from the watch. readSportStep fills the summary line. readOriginDataSingleDay
 * fills the list, and its completion callback closes the progress dialog. The two reads run
 * independently, so either view may be filled first.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.SportData;

import java.util.Locale;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.utils.WatchUtils;

/**
 * 计步：今天的步数、距离、卡路里，以及今天每半小时的步数
 */
public class StepActivity extends SimBaseActivity {

    TextView pre_tv_title;
    TextView tv_summary;
    TextView tv_content;

    /**
     * One acknowledgement listener is shared by both reads and ignores every result code; the data
     * listeners alone update the UI.
     */
    IBleWriteResponse writeResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {
        }
    };

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, StepActivity.class));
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
        pre_tv_title.setText("计步");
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
        // This read has no progress dialog, so the summary simply appears whenever the totals
        // arrive.
        VPOperateManager.getMangerInstance(getActivity()).readSportStep(writeResponse, new ISportDataListener() {
            @Override
            public void onSportDataChange(SportData sportData) {
                // Locale.US makes the decimal separator a dot. For example, 3.456 km prints as
                // "3.46 km".
                tv_summary.setText(String.format(Locale.US, "今日步数 %d 步\n距离 %.2f km\n卡路里 %.1f kcal",
                        sportData.getStep(), sportData.getDis(), sportData.getKcal()));
            }
        });
        // The progress dialog covers only the half-hour read and is closed in
        // onReadOriginComplete.
        showProgress("提示", "正在从手表读取数据");
        VPOperateManager.getMangerInstance(getActivity()).readOriginDataSingleDay(writeResponse, new WatchDayReader() {
            @Override
            public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                StringBuilder sb = new StringBuilder();
                // Each half-hour slot becomes one "clock    steps 步" row, in the order the watch
                // reports them.
                for (HalfHourSportData data : originHalfHourData.getHalfHourSportDatas()) {
                    sb.append(data.getTime().getColck()).append("    ").append(data.getStepValue()).append(" 步\n");
                }
                // A day with no half-hour slots leaves the builder empty, so a placeholder is
                // shown instead of a blank list.
                tv_content.setText(sb.length() == 0 ? "今天还没有运动记录" : sb.toString().trim());
            }

            @Override
            public void onReadOriginComplete() {
                hideProgress();
            }
        }, 0, 1, WatchUtils.getInstance().getWatchDataDay());
    }
}
