/*
 * List adapter for the heart-rate page, binding one HeartAdapterEntity per row. It formats rate,
 * steps, distance and calories with units, and decimals use Locale.US so they always print with a
 * dot.
 */
package vip.songzi.chat.watch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Locale;

import vip.songzi.chat.R;
import vip.songzi.chat.watch.entities.HeartAdapterEntity;

/**
 * 心率页的列表：每行一个半小时时段的时间、心率、步数、距离和卡路里；没有测到心率的时段心率显示 --
 */
public class HeartAdapter extends BaseQuickAdapter<HeartAdapterEntity, BaseViewHolder> {

    public HeartAdapter() {
        super(R.layout.item_watch_heart);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeartAdapterEntity item) {
        helper.setText(R.id.tv_time, item.getTime());
        // A rate of zero or less means no reading was taken for that slot, so "--" is shown
        // instead of a number.
        helper.setText(R.id.tv_rate, item.getRateValue() > 0 ? item.getRateValue() + "次/分" : "--");
        helper.setText(R.id.tv_step, item.getStepValue() + "步");
        helper.setText(R.id.tv_dis, String.format(Locale.US, "%.2fkm", item.getDisValue()));
        helper.setText(R.id.tv_cal, String.format(Locale.US, "%.1fkcal", item.getCalValue()));
    }
}
