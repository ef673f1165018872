/*
 * Lists SubscribeNoticeEntity items, each row showing the send time as yyyy-MM-dd HH:mm in the
 * device's default time zone, with the message title and text.
 */
package vip.songzi.chat.uis.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.SubscribeNoticeEntity;

public class SubscribeNoticeAdapter extends BaseQuickAdapter<SubscribeNoticeEntity, BaseViewHolder> {

    public SubscribeNoticeAdapter(List<SubscribeNoticeEntity> list) {
        super(R.layout.adapter_subscribe_notice, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeNoticeEntity item) {
        // The send time is turned into a Long and formatted as milliseconds since the epoch. A new
        // SimpleDateFormat is created for every row bound.
        helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(item.getSendTime())))
                .setText(R.id.tv_title, item.getMsgTitle())
                .setText(R.id.tv_content, item.getMsgString());
    }

}
