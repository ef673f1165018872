/*
 * Shows one history record per row in the adapter_memorandum_setting_history layout. The quick
 * adapter base class calls convert for each item, which sets the names, the ids and a formatted
 * last timestamp.
 */
package vip.songzi.chat.uis.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MemorandumSettingHistoryEntity;

public class MemorandumSettingHistoryAdapter extends BaseQuickAdapter<MemorandumSettingHistoryEntity.DataEntity.ListEntity, BaseViewHolder> {
    public MemorandumSettingHistoryAdapter(List<MemorandumSettingHistoryEntity.DataEntity.ListEntity> data) {
        super(R.layout.adapter_memorandum_setting_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemorandumSettingHistoryEntity.DataEntity.ListEntity item) {
        // A new formatter is built on each bind and uses the device's default time zone and
        // locale. It turns epoch milliseconds into year-month-day hour:minute:second text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp string is parsed with Long.valueOf, so a null or non-numeric value throws
        // while the row is being bound.
        helper.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_id, item.getUserId())
                .setText(R.id.tv_number, item.getId())
                .setText(R.id.tv_time, simpleDateFormat.format(Long.valueOf(item.getLast_menstrual_timestamp())))
                .setText(R.id.tv_maleName, item.getMaleName())
                .setText(R.id.tv_femaleName, item.getFemaleName());
    }


}
