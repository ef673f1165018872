/*
 * Renders messages that matched a search as chat session rows. Util.transShowObjectFromImMessage
 * first turns each ImMessage into a display object. getMessageType then decides how that object is
 * read: type 34 as SimMsgText showing the message text, and type 4 as SimMsgFile showing the file
 * name. Both paths fill in the nick, a DateUtil time label and the avatar, and clicks belong to
 * the hosting screen.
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
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.tools.DateUtil;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.Util;

/**
 * 需要在Activity中自行实现Item的点击和点击事件
 */

public class SearchSessionResultAdapter extends BaseQuickAdapter<ImMessage, BaseViewHolder> {

    public SearchSessionResultAdapter(List<ImMessage> data, Context mContext) {
        super(R.layout.chat_session_list_item, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImMessage recentContact) {
        // Badge and remind are hidden before the null check, so they stay hidden even on rows that
        // return early.
        helper.getView(R.id.session_item_unread_num).setVisibility(View.GONE);
        helper.getView(R.id.session_item_remind).setVisibility(View.GONE);

        Object show = Util.transShowObjectFromImMessage(recentContact);
        // Without a display object, the message, nick, timestamp and avatar are not set on this
        // row.
        if (show == null)
            return;
        // Types other than 34 and 4 fall through with only the two views hidden.
        switch (recentContact.getMessageType()) {
            case 34:
                SimMsgText simMsgText = (SimMsgText) show;
                  // Text passes through UITools.getFaceFromText at size 15.0f; getSendTime must be
                  // a decimal millisecond string, or Long.parseLong throws NumberFormatException.
                  helper.setText(R.id.session_item_message, UITools.getFaceFromText(simMsgText.getContent().getMsgString(), 15.0f))
                        .setText(R.id.session_item_nick, simMsgText.getNick())
                        .setText(R.id.session_item_timestamp, DateUtil.getShowTime(Long.parseLong(simMsgText.getSendTime())));
                GlideUtils.loadHeadCircularImage(mContext, simMsgText.getMsgHead(), (ImageView) helper.getView(R.id.session_item_avatar));

                break;
            case 4:
                SimMsgFile simMsgFile = (SimMsgFile) show;
                  // The same row layout serves files, with the file name in place of the message
                  // text.
                  helper.setText(R.id.session_item_message, UITools.getFaceFromText(simMsgFile.getContent().getFileName(), 15.0f))
                        .setText(R.id.session_item_nick, simMsgFile.getNick())
                        .setText(R.id.session_item_timestamp, DateUtil.getShowTime(Long.parseLong(simMsgFile.getSendTime())));
                GlideUtils.loadHeadCircularImage(mContext, simMsgFile.getMsgHead(), (ImageView) helper.getView(R.id.session_item_avatar));

                break;

        }

    }


}
