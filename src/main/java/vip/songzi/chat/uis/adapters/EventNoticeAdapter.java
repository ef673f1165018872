/*
 * Shows event notices in one row layout, filling the time, title and content views from each
 * entity.
 */
package vip.songzi.chat.uis.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.EventNoticeEntity;

public class EventNoticeAdapter extends BaseQuickAdapter<EventNoticeEntity, BaseViewHolder> {
    public EventNoticeAdapter(List<EventNoticeEntity> data) {
        super(R.layout.adapter_event_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventNoticeEntity item) {
        // The send time is taken as epoch milliseconds and shown to the minute with the default
        // locale and time zone.
        helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(item.getSendTime())))
                .setText(R.id.tv_title, item.getMsgTitle())
                .setText(R.id.tv_content, item.getMsgString());
    }
}
