/*
 * Lists conversations that matched a search in chat_session_list_item rows, one per HistoryEntity,
 * showing a name, an avatar and a match-count line, while item clicks are left to the hosting
 * screen.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.SearchSessionEntity;

/**
 * 需要在Activity中自行实现Item的点击和点击事件
 */

public class SearchSessionAdapter extends BaseQuickAdapter<SearchSessionEntity.HistoryEntity, BaseViewHolder> {

    public SearchSessionAdapter(List<SearchSessionEntity.HistoryEntity> data, Context mContext) {
        super(R.layout.chat_session_list_item, data);
        // mContext is the field inherited from BaseQuickAdapter; convert hands it to GlideUtils
        // for the avatar.
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchSessionEntity.HistoryEntity entity) {
        // The unread badge, remind marker and timestamp are hidden on every row, since a hit shows
        // a count instead of a last message.
        helper.getView(R.id.session_item_unread_num).setVisibility(View.GONE);
        helper.getView(R.id.session_item_remind).setVisibility(View.GONE);
        helper.getView(R.id.session_item_timestamp).setVisibility(View.GONE);
        // getItemCount fills the %d slot, so it must return an integer type, or String.format
        // throws IllegalFormatConversionException.
        helper.setText(R.id.session_item_message, String.format("%d条相关聊天记录",entity.getItemCount())).setText(R.id.session_item_nick, entity.getName());
        GlideUtils.loadHeadCircularImage(mContext, entity.getHeadUrl(), (ImageView) helper.getView(R.id.session_item_avatar));

    }


}
