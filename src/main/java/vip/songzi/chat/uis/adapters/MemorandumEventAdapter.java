/*
 * Binds reminder events to rows showing their time, their category and their text.
 */
package vip.songzi.chat.uis.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MemorandumSettingHistoryEntity;

public class MemorandumEventAdapter extends BaseQuickAdapter<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity, BaseViewHolder> {
    public MemorandumEventAdapter() {
        super(R.layout.adapter_memorandum_event);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity item) {
        // The time is parsed with Long.valueOf and formatted as "yyyy-MM-dd HH:mm" in the default
        // time zone. Type 0, 1 and 2 map to "吃药", "打针" and "复查", and any other value shows "其他".
        helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(item.getTime()))).setText(R.id.tv_content,
                item.getType() == 0 ? "吃药" : item.getType() == 1 ? "打针" : item.getType() == 2 ? "复查" : "其他")
                .setText(R.id.tv_desc, String.format("提醒内容：%s", item.getContent()));
    }
}
