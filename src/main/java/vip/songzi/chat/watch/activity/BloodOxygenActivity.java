/*
 * Reads today's raw data from the watch and shows the SpO2 readings. Spo2hOriginUtil reduces the
 * raw data to ten-minute averages, each a map whose "time" is read as minutes since midnight and
 * whose "value" is the percentage. The SpO2 callback fills a summary with the day's mean and a
 * per-slot list. The completion callback closes the progress dialog and supplies the empty-day
 * text if the summary was never set.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.enums.ESpo2hDataType;
import com.evmero.protocol.util.Spo2hOriginUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.utils.WatchUtils;

/**
 * 血氧：今天每十分钟的平均血氧
 */
public class BloodOxygenActivity extends SimBaseActivity {

    TextView pre_tv_title;
    TextView tv_summary;
    TextView tv_content;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BloodOxygenActivity.class));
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
        pre_tv_title.setText("血氧");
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
        showProgress("提示", "正在从手表读取数据");
        VPOperateManager.getMangerInstance(getActivity()).readOriginDataSingleDay(new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {
            }
        }, new WatchDayReader() {
            @Override
            public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDataList) {
                // Each entry's "time" is formatted as HH:mm from minutes, so 615 prints as
                // "10:15".
                List<Map<String, Float>> tenMinute = new Spo2hOriginUtil(spo2hOriginDataList).getTenMinuteData(ESpo2hDataType.TYPE_SPO2H);
                if (tenMinute.isEmpty()) {
                    tv_summary.setText("今天没有血氧数据");
                    tv_content.setText("");
                    return;
                }
                StringBuilder sb = new StringBuilder();
                float sum = 0;
                for (Map<String, Float> item : tenMinute) {
                    int minute = item.get("time").intValue();
                    // The sum uses the unrounded slot values; only the displayed numbers are
                    // rounded.
                    sum += item.get("value");
                    sb.append(String.format(Locale.US, "%02d:%02d    %d%%\n", minute / 60, minute % 60, Math.round(item.get("value"))));
                }
                // The mean is the sum divided by the number of slots, then rounded; slots of 97.4
                // and 98.0 give 97.7, which shows as 98%.
                tv_summary.setText(String.format(Locale.US, "今日平均血氧 %d%%", Math.round(sum / tenMinute.size())));
                // trim removes the final newline left by the last appended row.
                tv_content.setText(sb.toString().trim());
            }

            @Override
            public void onReadOriginComplete() {
                hideProgress();
                // The summary is still empty only if the SpO2 callback never ran, so this supplies
                // the no-data text in that case.
                if (tv_summary.getText().length() == 0) {
                    tv_summary.setText("今天没有血氧数据");
                }
            }
        }, 0, 1, WatchUtils.getInstance().getWatchDataDay());
    }
}
