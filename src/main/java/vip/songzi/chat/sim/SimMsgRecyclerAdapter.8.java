package vip.songzi.chat.sim;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import com.yuyh.library.utils.GlideUtils;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.sim.contentbeans.TransferBean;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.viewhoder.TransferAAViewHolder;
import vip.songzi.chat.sim.viewhoder.TransferViewHolder;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.uis.activities.FriendDetailActivity;

/**
 * 聊天消息适配器
 */
public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Set<String> multiMsgIds = new HashSet<>();
    private boolean showCheckBox = false;
    private boolean showNickName = false;
    private Context mContext;
    private SimMsgRecyclerListener simMsgRecyclerListener;

    /**
     * 转账消息
     */
    private void bindTransferViewHolder(final SimMsgTrans msgShow, final TransferViewHolder holder) {
        // Binds a transfer message. Holders are recycled, so every view this touches is set on
        // each bind, whichever side the message came from.
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Hides both sides' status views first. Each branch below then shows only what its side
        // needs, so nothing is left over from the previous message bound to this holder.
        if(msgShow.isMine()){//我发的消息
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());

            // Adding one rule and removing the opposite one are both needed. A recycled holder may
            // still carry the alignment from a message on the other side.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(layoutParams);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);

            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Long.valueOf throws NumberFormatException if the user id is not numeric
                    // text.
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);//id为user_id
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            // Status views for my own message. Once sent, the spinner is paused and hidden, and
            // the read mark shows only when isShowRead is set. While still in progress, the
            // spinner plays. Otherwise the send checkbox is shown instead.
            if(msgShow.isSendState()&&msgShow.isSendState()){
                // Pausing before hiding stops the animation from running on a view that is GONE.
                if(holder.sending_l.isPlaying()){
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            }else if(msgShow.isSuccess()&&!msgShow.isSendState()){
                // Only starts the animation if it is not already playing, so rebinding the same
                // holder does not restart it.
                if(!holder.sending_l.isPlaying()){
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            }else {
                if(holder.sending_l.isPlaying()){
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);
            }

            // The right-side views stay hidden for my own messages.
            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        }else {//对方发的消息
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());

            // Mirror of the branch above, with the nick and body aligned to the start edge.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(layoutParams);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);

            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);//id为user_id
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            // Long-pressing the sender's avatar passes the holder's current layout position along
            // with the sender's id and nick.
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(),msgShow.getUserId(),msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
        }
        // For other users, a non-empty friend remark from the local database wins over the nick.
        // An empty remark or a missing friend falls back to the nick. My own messages always use
        // the nick.
        if(!CurrentUserUtils.userId().equals(msgShow.getUserId())){
            ImFriendEntivity friend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if(friend != null&&!StringUtils.isEmpty(friend.getRemark())) {
                holder.nick_tv.setText(friend.getRemark());
            }else{
                holder.nick_tv.setText(msgShow.getNick());
            }
        }else{
            holder.nick_tv.setText(msgShow.getNick());
        }
        // The nick is shown only for other users' messages, and only when showNickName is on.
        if(showNickName&&!msgShow.isMine()){
            holder.nick_tv.setVisibility(View.VISIBLE);
        }else{
            holder.nick_tv.setVisibility(View.GONE);
        }
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The checked state comes from multiMsgIds, keyed by message id. A selection therefore
        // survives scrolling and holder reuse.
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        // The timestamp text is always set, but it is shown only when the message is flagged to
        // show time.
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if(msgShow.isShowTime()){
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        }else{
            holder.timestamp_tv.setVisibility(View.GONE);
        }

        final TransferBean transferBean = msgShow.getContent();
        holder.msgSkin_layout.setPadding(0,0,0,0);
        // The skin background is cleared so that only the transfer card drawable below is visible.
        holder.msgSkin_layout.setBackground(null);
        // The card background is chosen by side, with the right variant for my messages and the
        // left variant for others.
        holder.chatMsg18Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine()?R.mipmap.hongbao_bg_right:R.mipmap.hongbao_bg_left));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.chatMsg18Bottom.getLayoutParams();
        // A 7dp margin goes on the bottom strip, on the right for my messages and on the left for
        // others.
        int _7Px = UITools.dp2px(mContext,7.0F);
        if(msgShow.isMine()){
            layoutParams.setMargins(0,0,_7Px,0);
        }else{
            layoutParams.setMargins(_7Px,0,0,0);
        }
        holder.chatMsg18Bottom.setLayoutParams(layoutParams);
        // A blank transfer note falls back to the check_details string.
        holder.chatMsg18Text.setText(StringUtils.isBlank(msgShow.getTransMsg())?mContext.getString(R.string.check_details):msgShow.getTransMsg());
        holder.chatMsg18Amount.setText(msgShow.getTransAmount());
        holder.chatMsg18Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when no listener is set.
                if(simMsgRecyclerListener!=null){
                    simMsgRecyclerListener.viewTrans(msgShow.getTransId(),transferBean,msgShow.isMine());
                }

            }
        });
    }
    /**
     * AA转账
     */
    private void bindTransferAAViewHolder(final SimMsgTransAA msgShow, final TransferAAViewHolder holder) {
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Same side handling as the plain transfer. The right-aligned layout and the send-status
        // views apply to my own messages.
        if(msgShow.isMine()){//我发的消息
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(layoutParams);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);

            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);//id为user_id
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            // Sent: hide the spinner and show the read mark only when isShowRead is set. In
            // progress: play the spinner. Otherwise: show the send checkbox.
            if(msgShow.isSendState()&&msgShow.isSendState()){
                if(holder.sending_l.isPlaying()){
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            }else if(msgShow.isSuccess()&&!msgShow.isSendState()){
                if(!holder.sending_l.isPlaying()){
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            }else {
                if(holder.sending_l.isPlaying()){
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);
            }

            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        }else {//对方发的消息
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());

            // Alignment of the nick and body for other users' messages. Both rules are reset
            // because the holder may be reused from the other side.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(layoutParams);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);

            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);//id为user_id
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            // Long-pressing the sender's avatar passes the holder's current layout position along
            // with the sender's id and nick.
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(),msgShow.getUserId(),msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
        }
        // A non-empty friend remark is preferred for other users, and the nick is used otherwise.
        if(!CurrentUserUtils.userId().equals(msgShow.getUserId())){
            ImFriendEntivity friend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if(friend != null&&!StringUtils.isEmpty(friend.getRemark())) {
                holder.nick_tv.setText(friend.getRemark());
            }else{
                holder.nick_tv.setText(msgShow.getNick());
            }
        }else{
            holder.nick_tv.setText(msgShow.getNick());
        }
        // The nick is shown only for other users' messages, and only when showNickName is on.
        if(showNickName&&!msgShow.isMine()){
            holder.nick_tv.setVisibility(View.VISIBLE);
        }else{
            holder.nick_tv.setVisibility(View.GONE);
        }
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // Selection state comes from multiMsgIds, keyed by message id.
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if(msgShow.isShowTime()){
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        }else{
            holder.timestamp_tv.setVisibility(View.GONE);
        }

        msgShow.getContent();
        holder.msgSkin_layout.setPadding(0,0,0,0);
        holder.msgSkin_layout.setBackground(null);
        // The AA card background is chosen by side.
        holder.chatMsg40Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine()?R.mipmap.aa_to_bkg_mine:R.mipmap.aa_from_bkg_mine));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.simChatMsg40Bottom.getLayoutParams();
        // A 7dp margin goes on the bottom strip, toward the side the message came from.
        int _7Px = UITools.dp2px(mContext,7.0F);
        if(msgShow.isMine()){
            layoutParams.setMargins(0,0,_7Px,0);
        }else{
            layoutParams.setMargins(_7Px,0,0,0);
        }
        holder.simChatMsg40Bottom.setLayoutParams(layoutParams);
        // A blank note falls back to the aa_brife string.
        holder.chatMsg40Text.setText(StringUtils.isBlank(msgShow.getTransMsg())?mContext.getString(R.string.aa_brife):msgShow.getTransMsg());
        holder.chatMsg40Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when no listener is set. Otherwise the whole message object
                // is passed to the listener.
                if(simMsgRecyclerListener!=null){
                    simMsgRecyclerListener.viewTransAA(msgShow);
                }

            }
        });
    }
}
