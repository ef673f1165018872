package vip.songzi.chat.sim;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.utils.GlideUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.sim.contentbeans.AVCallBean;
import vip.songzi.chat.sim.contentbeans.MsgWithdrawBean;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.sim.entitys.SimMsgAvCall;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.sim.viewhoder.AVCallViewHolder;
import vip.songzi.chat.sim.viewhoder.MsgWithdrawViewHolder;
import vip.songzi.chat.tools.BubbleUtil;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.activities.FriendDetailActivity;

/**
 * RecyclerView adapter for chat messages; each row's view type selects its bind path, with
 * per-type binders for withdrawn messages and audio/video call records.
 */
public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Set<String> multiMsgIds = new HashSet<>();
    private int role = -1;

    private SimMsgRecyclerListener simMsgRecyclerListener;
    private PopupWindow popupWindow;
    private List<Object> mData;
    private boolean showNickName = false;
    private Context mContext;
    private boolean isHistory = false;

    /**
     * 更新视频进度
     * @param msgId
     * @param progress
     * @param isSuccessful
     * @param isComplete
     */
    public void updateVideoProgress(String msgId,int progress,boolean isSuccessful,boolean isComplete){
        // A null list is a no-op; the scan stops at the first id match, so only one row per msgId
        // is updated even if duplicates exist.
        if(mData == null) return;
        for(int i=0; i<mData.size(); i++){
            // Only rows of view type 30 are checked, and the instanceof test guards the cast in
            // case another item shares that type.
            if(getItemViewType(i) == 30){
                if(mData.get(i) instanceof SimMsgVideo){
                    SimMsgVideo msgVideo = (SimMsgVideo) mData.get(i);
                    // Id comparison ignores case; a null msgId on the stored item would throw
                    // here, while a null argument is passed into compareToIgnoreCase.
                    if(msgVideo.getMsgId().compareToIgnoreCase(msgId) == 0){
                        // A progress of zero or below keeps the last stored value, so a completion
                        // or failure callback without progress does not reset the bar.
                        if(progress > 0){
                            msgVideo.setVideoProgress(progress);
                        }
                        msgVideo.setSuccessful(isSuccessful);
                        msgVideo.setCompleted(isComplete);
                        // The same object is written back; passing it as the payload lets a bind
                        // with payloads refresh only the progress part of the row.
                        mData.set(i, msgVideo);
                        notifyItemChanged(i,msgVideo);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 更新文件进度
     * @param msgId
     * @param progress
     * @param isSuccessful
     * @param isComplete
     */
    public void updateFileProgress(String msgId,int progress,boolean isSuccessful,boolean isComplete){
        // Same rules as the video update, but for rows of view type 4 holding SimMsgFile.
        if(mData == null) return;
        for(int i=0; i<mData.size(); i++){
            if(getItemViewType(i) == 4){
                if(mData.get(i) instanceof SimMsgFile){
                    SimMsgFile msgVideo = (SimMsgFile) mData.get(i);
                    if(msgVideo.getMsgId().compareToIgnoreCase(msgId) == 0){
                        if(progress > 0){
                            msgVideo.setFileProgress(progress);
                        }
                        msgVideo.setSuccessful(isSuccessful);
                        msgVideo.setCompleted(isComplete);
                        mData.set(i, msgVideo);
                        notifyItemChanged(i,msgVideo);
                        Log.e("www","update::"+progress + "  "+isSuccessful+"  "+isComplete);
                        return;
                    }
                }
            }
        }
    }
    /**
     * 绑定撤回消息视图
     *
     * @param msgShow 消息实体
     * @param msgWithdrawViewHolder 撤回消息ViewHolder,消息的视图viewholder
     */
    private void bindMsgWithdrawViewHolder(SimMsgWithdraw msgShow, MsgWithdrawViewHolder msgWithdrawViewHolder) {
        // Own withdrawn messages never show a nickname; the text and the re-edit button depend on
        // the withdrawn message's type and age.
        if (msgShow.isMine()) {
            msgWithdrawViewHolder.simMsg32Nick.setVisibility(View.GONE);
            // The withdrawn message is stored as a JSON string and parsed on every bind; a null
            // result would make the next line throw.
            MsgWithdrawBean.WithdrawMessageBean messageBean = JSON.parseObject(msgShow.getContent().getWithdrawMessage(), MsgWithdrawBean.WithdrawMessageBean.class);
            // Re-edit is offered only when the withdrawn message had type "34" and canReWrite
            // accepts its send time; otherwise the button is hidden and the alternate text is
            // shown.
            if (StringUtils.equalsIgnoreCase(messageBean.getMessageType(), "34") && canReWrite(msgShow.getSendTime())) {
                msgWithdrawViewHolder.simMsg32TipButton.setVisibility(View.VISIBLE);
                msgWithdrawViewHolder.simMsg32Tip.setText(mContext.getString(R.string.sim_chat_withdraw_msg_mine));
                msgWithdrawViewHolder.simMsg32TipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parse errors in the stored content are logged and swallowed, so a bad
                        // payload only makes the click do nothing.
                        try {
                            if (simMsgRecyclerListener != null) {
                                TextBean textBean = JSON.parseObject(messageBean.getContent(), TextBean.class);
                                if (textBean != null) {
                                    simMsgRecyclerListener.reWrite(textBean.getMsgString());
                                }
                            }
                        } catch (Exception e) {
                            LogHelper.save(e);
                        }
                    }
                });
            } else {
                msgWithdrawViewHolder.simMsg32TipButton.setVisibility(View.GONE);
                msgWithdrawViewHolder.simMsg32Tip.setText(mContext.getString(R.string.sim_chat_withdraw_msg_mine_second));
            }
        } else {
            msgWithdrawViewHolder.simMsg32TipButton.setVisibility(View.GONE);
            msgWithdrawViewHolder.simMsg32Nick.setText(msgShow.getNick());
            // Chat type 1 shows the friend wording without a nick; any other chat type shows the
            // sender's nick with the group wording.
            if (msgShow.getChatType() == 1) {
                msgWithdrawViewHolder.simMsg32Nick.setVisibility(View.GONE);
                msgWithdrawViewHolder.simMsg32Tip.setText(mContext.getString(R.string.sim_chat_withdraw_msg_friend));
            } else {
                msgWithdrawViewHolder.simMsg32Nick.setVisibility(View.VISIBLE);
                msgWithdrawViewHolder.simMsg32Tip.setText(mContext.getString(R.string.sim_chat_withdraw_msg_group));
            }
        }

        // Both views are made visible at the end because a recycled holder may have hidden them
        // earlier.
        msgWithdrawViewHolder.simMsg32Tip.setVisibility(View.VISIBLE);
        msgWithdrawViewHolder.simMsg32Container.setVisibility(View.VISIBLE);
    }


    /**
     * 视频聊天消息绑定
     *
     * @param msgShow    消息实体
     * @param viewHolder 聊天消息视图ViewHolder
     * @param position   消息在RecyclerView位置，此参数将被提供长按事件回调
     */
    private void bindMsgAvCallViewHolder(SimMsgAvCall msgShow, AVCallViewHolder viewHolder, int position) {
        // The bubble skin comes from the message content; a blank name falls back to "default".
        AVCallBean avCallBean = msgShow.getContent();
        if (!StringUtils.isBlank(avCallBean.getMessageBubbleName())) {
            viewHolder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, avCallBean.getMessageBubbleName(), msgShow.isMine()));
        } else {
            viewHolder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, "default", msgShow.isMine()));
        }

        // Every status view is reset to hidden first, so a recycled holder keeps no state from its
        // previous message before the own/other branch sets what it needs.
        viewHolder.sending_l.setGifResource(R.mipmap.sim_chat_msg_sending);
        viewHolder.sending_r.setVisibility(View.GONE);
        viewHolder.sendCheckbox_r_check.setVisibility(View.GONE);
        viewHolder.readState_r_check.setVisibility(View.GONE);
        viewHolder.icon_l_iv.setVisibility(View.GONE);
        viewHolder.icon_r_iv.setVisibility(View.GONE);
        viewHolder.sending_l.setVisibility(View.GONE);
        viewHolder.sendCheckbox_l_check.setVisibility(View.GONE);
        viewHolder.readState_l_check.setVisibility(View.GONE);
        if (msgShow.isMine()) {
            viewHolder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            viewHolder.readState_l_check.setChecked(msgShow.isReadState());
            // Own messages are aligned to the end edge; the opposite START rule has to be removed,
            // or a holder reused from an incoming row would keep both rules.
            RelativeLayout.LayoutParams nickTvLp = (RelativeLayout.LayoutParams) viewHolder.nick_tv.getLayoutParams();
            nickTvLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickTvLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            viewHolder.nick_tv.setLayoutParams(nickTvLp);
            RelativeLayout.LayoutParams msgBodyLp = (RelativeLayout.LayoutParams) viewHolder.msgBody_layout.getLayoutParams();
            msgBodyLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            viewHolder.msgBody_layout.setLayoutParams(msgBodyLp);
            viewHolder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), viewHolder.icon_r_iv);
            viewHolder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Long.valueOf throws on a null or non-numeric user id, and the click would
                    // crash.
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            //判断是否处于发送中的状态
            if (msgShow.isSendState() && msgShow.isSendState()) {
                if (viewHolder.sending_l.isPlaying())
                    viewHolder.sending_l.pause();
                viewHolder.sending_l.setVisibility(View.GONE);
                viewHolder.sendCheckbox_l_check.setVisibility(View.GONE);
                viewHolder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                if (!viewHolder.sending_l.isPlaying())
                    viewHolder.sending_l.play();
                viewHolder.sending_l.setVisibility(View.VISIBLE);
                viewHolder.sendCheckbox_l_check.setVisibility(View.GONE);
                viewHolder.readState_l_check.setVisibility(View.GONE);
            } else {
                if (viewHolder.sending_l.isPlaying())
                    viewHolder.sending_l.pause();
                viewHolder.sending_l.setVisibility(View.GONE);
                viewHolder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                viewHolder.readState_l_check.setVisibility(View.GONE);
            }
            viewHolder.icon_l_iv.setVisibility(View.GONE);
            viewHolder.sending_r.setVisibility(View.GONE);
            viewHolder.sendCheckbox_r_check.setVisibility(View.GONE);
            viewHolder.readState_r_check.setVisibility(View.GONE);
        } else {
            viewHolder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            viewHolder.readState_r_check.setChecked(msgShow.isReadState());
            // Incoming messages mirror the own-message layout, aligning to the start edge.
            RelativeLayout.LayoutParams nickTvLp = (RelativeLayout.LayoutParams) viewHolder.nick_tv.getLayoutParams();
            nickTvLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickTvLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            viewHolder.nick_tv.setLayoutParams(nickTvLp);
            RelativeLayout.LayoutParams msgBodyLp = (RelativeLayout.LayoutParams) viewHolder.msgBody_layout.getLayoutParams();
            msgBodyLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            viewHolder.msgBody_layout.setLayoutParams(msgBodyLp);
            viewHolder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), viewHolder.icon_l_iv);
            viewHolder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            // A long press on the sender's avatar hands the position, id and nick to the listener;
            // unlike the menu path it has no null check on the listener.
            viewHolder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            viewHolder.icon_r_iv.setVisibility(View.GONE);
        }
        // For other users a non-empty friend remark from the local DB takes the place of the nick;
        // this runs a DB lookup on each bind.
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity entivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (entivity != null && !StringUtils.isEmpty(entivity.getRemark())) {
                viewHolder.nick_tv.setText(entivity.getRemark());
            } else {
                viewHolder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            viewHolder.nick_tv.setText(msgShow.getNick());
        }
        // The nickname is shown only when the adapter enables it and only for incoming messages.
        if (showNickName && !msgShow.isMine()) {
            viewHolder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nick_tv.setVisibility(View.GONE);
        }
        //多选消息
        viewHolder.multiCheck.setVisibility(View.GONE);
        //设置消息显示
        viewHolder.msgBody_layout.setVisibility(View.VISIBLE);
        viewHolder.msgSkin_layout.setVisibility(View.VISIBLE);
        //判断消息发送时间
        viewHolder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // The timestamp text is always set, but shown only when the message is flagged to show
        // time.
        if (msgShow.isShowTime()) {
            viewHolder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timestamp_tv.setVisibility(View.GONE);
        }
        //设置显示通话时长
        int icon = -1;
        if (avCallBean.getChatMode() == 0) {
            icon = R.mipmap.voice_handup;
        } else if (avCallBean.getChatMode() == 1) {
            icon = R.mipmap.video_handup;
        }
        // Call states outside 0..4 keep the generic error text.
        String tip = mContext.getString(R.string.tips_av_call_error);
        switch (avCallBean.getCallState()) {
            case 0:
                // State 0 appends the message text to the duration label.
                tip = mContext.getString(R.string.tips_av_call_time) + avCallBean.getMsgString();
                break;
            case 1:
                tip = mContext.getString(msgShow.isMine() ? R.string.tips_av_call_no_response_mine : R.string.tips_av_call_no_response);
                break;
            case 2:
                tip = mContext.getString(msgShow.isMine() ? R.string.tips_av_call_cancel_mine : R.string.tips_av_call_cancel);
                break;
            case 3:
                tip = mContext.getString(msgShow.isMine() ? R.string.tips_av_call_refuse_mine : R.string.tips_av_call_refuse);
                break;
            case 4:
                tip = mContext.getString(msgShow.isMine() ? R.string.tips_av_call_busy_mine : R.string.tips_av_call_busy);
                break;
        }
        // getDimension returns pixels already scaled by density, and they are then applied as dip,
        // so the size is scaled twice on dense screens.
        float textSizeSP = mContext.getResources().getDimension(R.dimen.sim_default_font_size);
        viewHolder.simChatMsg172Text.setText(tip);
        viewHolder.simChatMsg172Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSP);
        // The call icon sits on the right for own messages and on the left for incoming ones; the
        // opposite icon is always hidden.
        if (msgShow.isMine()) {
            viewHolder.simChatMsg172Icon_l.setVisibility(View.GONE);
            if (icon != -1) {
                viewHolder.simChatMsg172Icon_r.setImageDrawable(mContext.getResources().getDrawable(icon));
            }
            viewHolder.simChatMsg172Icon_r.setVisibility(icon == -1 ? View.GONE : View.VISIBLE);
        } else {
            viewHolder.simChatMsg172Icon_r.setVisibility(View.GONE);
            if (icon != -1) {
                viewHolder.simChatMsg172Icon_l.setImageDrawable(mContext.getResources().getDrawable(icon));
            }
            viewHolder.simChatMsg172Icon_l.setVisibility(icon == -1 ? View.GONE : View.VISIBLE);
        }

        //监听长按事件
        viewHolder.msgSkin_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                // The menu is built from the position captured at bind time, the send time,
                // ownership, the adapter's role, send state and the history flag.
                final List<MenuAdapter.MenuBean> datas =
                        initPopupMenuData(position, msgShow.getSendTime(),
                                msgShow.isMine(), role, msgShow.isSendState(),isHistory);
                showPopupMenu(view, datas, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int menuId) {
                        // popupWindow is expected to be set by showPopupMenu before any menu click
                        // can arrive.
                        popupWindow.dismiss();
                        if (menuId == R.id.popup_menu_delete) {
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        } else if (menuId == R.id.popup_menu_multi_select) {
                            if (simMsgRecyclerListener != null) {
                                // Entering multi-select clears earlier selected ids, so the new
                                // selection starts empty.
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        }

                    }
                });
                return true;
            }
        });
    }
}
