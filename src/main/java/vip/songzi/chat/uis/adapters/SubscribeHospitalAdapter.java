/*
 * Shows SubscribeHospitalEntity items by department name in BaseQuickAdapter's single row layout.
 * Each row's content area is tinted from a fixed cycle of four colours.
 */
package vip.songzi.chat.uis.adapters;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.SubscribeHospitalEntity;

public class SubscribeHospitalAdapter extends BaseQuickAdapter<SubscribeHospitalEntity, BaseViewHolder> {

    private int[] colors = {
            Color.parseColor("#FFCE85"),
            Color.parseColor("#FE98CB"),
            Color.parseColor("#B6CEFF"),
            Color.parseColor("#46E27A")
    };

    public SubscribeHospitalAdapter(List<SubscribeHospitalEntity> list) {
        super(R.layout.adapter_subscribe_hospital, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeHospitalEntity item) {
        helper.setText(R.id.tv_title, item.getDepartmentName());

        // The layout position modulo 4 picks the colour, so position 5 gets colors[1]. The cycle
        // follows the position in the RecyclerView, not an index into the entity list.
        int position = helper.getLayoutPosition() % 4;
        helper.setBackgroundColor(R.id.ll_contentView, colors[position]);
    }
}
