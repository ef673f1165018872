/*
 * Binds each memorandum reminder entity to one row of the adapter_memorandum layout, with the
 * quick adapter base class calling convert for each item it shows. A row shows the reminder time,
 * a label picked from the numeric type, and a read-status label whose source field depends on the
 * repeat value.
 */
package vip.songzi.chat.uis.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MemorandumSettingEntity;

public class MemorandumSettingAdapter extends BaseQuickAdapter<MemorandumSettingEntity, BaseViewHolder> {
    public MemorandumSettingAdapter(List<MemorandumSettingEntity> data) {
        super(R.layout.adapter_memorandum, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemorandumSettingEntity item) {
        // Types 0, 1 and 2 each map to a fixed label, and any other type, such as 5, falls through
        // the nested ternaries to the last label.
        helper.setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_content, item.getType() == 0 ? "吃药" : item.getType() == 1 ? "打针" : item.getType() == 2 ? "复查" : "其他");
        // Repeat 0 reads the second read flag and repeat 1 reads the first one. Both flags are
        // strings, so they are compared with "0" and "1" rather than with numbers.
        switch (item.getRepeat()) {
            case 0:
                // Stays empty when the flag is null or any other string, so the status view is
                // cleared rather than keeping a recycled row's text.
                String isSecondReadStr = "";
                if ("0".equals(item.getIsSecondRead())) {
                    isSecondReadStr = "当天未读";
                } else if ("1".equals(item.getIsSecondRead())) {
                    isSecondReadStr = "当天已读";
                }
                helper.setText(R.id.tv_readStatus, isSecondReadStr);
                break;
            case 1:
                String isFirstReadStr = "";
                if ("0".equals(item.getIsFirstRead())) {
                    isFirstReadStr = "今天未读";
                } else if ("1".equals(item.getIsFirstRead())) {
                    isFirstReadStr = "今天已读";
                }
                helper.setText(R.id.tv_readStatus, isFirstReadStr);
                break;
            // Any other repeat value clears the status, so a recycled view keeps no old label.
            default:
                helper.setText(R.id.tv_readStatus, "");
                break;
        }
    }
}
