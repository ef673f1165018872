/*
 * Binds each appointment record into one row of a list, turning the record's coded fields into
 * display text. The time section gets a morning or afternoon prefix. The booking type and status
 * codes map to fixed labels, and the status also picks the background of the cancel button. Taps
 * on that button go to the base adapter's child-click listener.
 */
package vip.songzi.chat.uis.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.SubscribeRecordEntity;

public class SubscribeRecordAdapter extends BaseQuickAdapter<SubscribeRecordEntity.DataEntity.ListEntity, BaseViewHolder> {
    public SubscribeRecordAdapter(List<SubscribeRecordEntity.DataEntity.ListEntity> data) {
        super(R.layout.adapter_subscribe_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeRecordEntity.DataEntity.ListEntity item) {
        //预约时间
        String bookTimeSection = item.getBook_time_section();
        String tiemStr = item.getBook_time_section();
        // The prefix comes from the time with its colons removed and parsed as an int: "09:30"
        // becomes 930, which is below 1200, so it gets the morning prefix; "14:00" becomes 1400
        // and gets the afternoon prefix. An empty or null section skips this step.
        if (!TextUtils.isEmpty(bookTimeSection)) {
            try {
                int time = Integer.parseInt(bookTimeSection.replaceAll(":", ""));
                if (time < 1200) {
                    tiemStr = "上午" + item.getBook_time_section();
                } else {
                    tiemStr = "下午" + item.getBook_time_section();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Book type "1" shows first visit and "0" shows return visit; any other value shows
        // unknown. Only status "0", whose label offers cancelling, gets the outlined background;
        // every other status gets the solid one.
        helper.setText(R.id.tv_time, item.getBook_date() + " " + tiemStr)
                .setText(R.id.tv_number, item.getBook_num() + "号")
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_departmentName, item.getTreatment())
                .setText(R.id.tv_type, "1".equals(item.getBook_type()) ? "初诊" : "0".equals(item.getBook_type()) ? "复诊" : "未知")
                .setText(R.id.tv_submitTime, item.getCreated_at())
                //0=>"取消预约" 1=>"已取消" 2=>"已受理" 3=> "已过期"
                .setText(R.id.tv_cancel, "0".equals(item.getStatus()) ? "取消预约" : "1".equals(item.getStatus()) ? "已取消" : "2".equals(item.getStatus()) ? "已受理" : "3".equals(item.getStatus()) ? "已过期" : "未知状态")
                .setBackgroundRes(R.id.tv_cancel, "0".equals(item.getStatus()) ? R.drawable.shape_stroke_gray_corner_30 : R.drawable.shape_corner_30_solid_gray)
                .addOnClickListener(R.id.tv_cancel);
    }
}
