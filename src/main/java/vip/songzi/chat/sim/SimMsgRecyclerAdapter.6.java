package vip.songzi.chat.sim;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.viewhoder.RedPacketViewHolder;
import vip.songzi.chat.sim.viewhoder.VideoViewHolder;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.activities.FriendDetailActivity;

public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private PopupWindow popupWindow;
    private SimMsgRecyclerListener simMsgRecyclerListener;

    /**
     * 多选的id集合
     */
    private Set<String> multiMsgIds = new HashSet<>();
    private int role = -1;
    private boolean showNickName = false;
    private boolean showCheckBox = false;
    private boolean isHistory = false;

    /**
     * Binds a red-packet message into a recycled holder. Every view starts hidden so that nothing
     * from the previous message survives. The isMine() branch decides which side the bubble and
     * avatar sit on, and which icon opens the sender's detail page.
     */
    private void bindRedPacketViewHolder(final SimMsgRedPacket msgShow, RedPacketViewHolder holder) {
        // Holders are reused by RecyclerView, so every state indicator on both sides is reset
        // before the current message turns its own back on.
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);

        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);

        if (msgShow.isMine()) {
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams sendLP = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            // Both addRule and removeRule are needed because a recycled holder may still carry the
            // opposite alignment from a message on the other side. Without the remove, the view
            // would be pinned to both edges. removeRule needs API 17 or later.
            sendLP.addRule(RelativeLayout.ALIGN_PARENT_END);
            sendLP.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(sendLP);

            // 气泡
            RelativeLayout.LayoutParams sendLP2 = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            sendLP2.addRule(RelativeLayout.ALIGN_PARENT_END);
            sendLP2.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(sendLP2);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    // Long.valueOf throws NumberFormatException when the click happens, if
                    // getUserId() is not numeric. Type 0 is passed through to FriendDetailActivity
                    // unchanged.
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
            if (msgShow.isSendState() && msgShow.isSendState()) {
                // 发送成功了
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                // 发送中
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else {
                // 发送失败
                if (holder.sending_l.isPlaying()) {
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
        } else {
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams receiveLP = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            receiveLP.addRule(RelativeLayout.ALIGN_PARENT_START);
            receiveLP.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(receiveLP);

            //气泡
            RelativeLayout.LayoutParams receiveLP2 = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            receiveLP2.addRule(RelativeLayout.ALIGN_PARENT_START);
            receiveLP2.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(receiveLP2);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // getLayoutPosition() is read at click time, so the position stays correct
                    // after items shift without a rebind.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(), msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
        }

        // 备注好友
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friend != null && !StringUtils.isEmpty(friend.getRemark())) {
                holder.nick_tv.setText(friend.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        // The nickname row is shown only for other people's messages, and only when showNickName
        // is set. Your own messages never show it.
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }

        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The check state comes from multiMsgIds rather than the holder, so selections survive
        // scrolling and recycling.
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));

        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }

        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);

        // The drawable is chosen by side, so the bubble tail points toward the sender.
        holder.chatMsg17Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.hongbao_bg_right : R.mipmap.hongbao_bg_left));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.chatMsg17Bottom.getLayoutParams();
        // 7 dp of margin goes on the tail side: on the right for your own packets, on the left for
        // others'.
        int marginLeft = UITools.dp2px(mContext, 7);
        if (msgShow.isMine()) {
            lp.setMargins(0, 0, marginLeft, 0);
        } else {
            lp.setMargins(marginLeft, 0, 0, 0);
        }
        holder.chatMsg17Bottom.setLayoutParams(lp);

        //设置红包标题
        holder.chatMsg17Text.setText(msgShow.getRedPacketText());
        final RedPacketBean redPacketBean = msgShow.getContent();
        if (redPacketBean.getRedPacketType() == 3) { //口令红包
            holder.chatMsg17Text.setText(redPacketBean.getCommand());

            holder.chatMsg17Bottom.setText(mContext.getString(R.string.title_red_packet_kl));
            holder.chatMsg17PacketSkin.setBackground(mContext.getResources().getDrawable(R.mipmap.small_hbimg_s));
        } else {// 普通红包
            holder.chatMsg17Bottom.setText(mContext.getString(R.string.mobile_yx_red_package));
            holder.chatMsg17PacketSkin.setBackground(mContext.getResources().getDrawable(R.mipmap.small_hbimg));
        }

        holder.chatMsg17Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener can be unset, so clicks are ignored rather than crashing.
                if (null != simMsgRecyclerListener) {
                    simMsgRecyclerListener.openRedPacket(msgShow, redPacketBean);
                }
            }
        });
    }

    /**
     * Binds a video message. It follows the red-packet layout, and adds the upload/download
     * progress state for each side and a long-press menu. That menu offers forward, collect,
     * withdraw, delete and multi-select.
     */
    private void bindVideoHolder(final SimMsgVideo msgShow, final VideoViewHolder holder, final int position) {
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        if (msgShow.isMine()) {
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams sendLP = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            sendLP.addRule(RelativeLayout.ALIGN_PARENT_END);
            sendLP.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(sendLP);
            // 气泡
            RelativeLayout.LayoutParams sendLP2 = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            sendLP2.addRule(RelativeLayout.ALIGN_PARENT_END);
            sendLP2.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(sendLP2);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });

            holder.msg30ProgressReceive.setVisibility(View.GONE);
            // isSuccessful() decides between the finished state and the in-progress state. Inside
            // the finished branch, the send, sending and failed states are then chosen from
            // isSendState() and isSuccess().
            if (msgShow.isSuccessful()) {
                holder.msg30ProgressSend.setVisibility(View.GONE);
                holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                if (msgShow.isSendState()) {
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.pause();
                    }
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
                } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                    // 发送中
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(View.GONE);
                } else {
                    // 发送失败
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.pause();
                    }
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                    holder.readState_l_check.setVisibility(View.GONE);
                }
                //对方已读
                if (msgShow.isReadState()) {
                    holder.readState_l_check.setChecked(msgShow.isReadState());
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
                }

            } else {
                Log.e("www", "progress" + msgShow.getVideoProgress());
                holder.msg30ProgressSend.setVisibility(View.VISIBLE);
                holder.msg30ProgressSend.setProgress(msgShow.getVideoProgress());
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
                // Above 98 percent the progress bar gives way to the animated download GIF, which
                // is started only if it is not already playing so a rebind does not restart it. At
                // 98 or below the GIF is paused and hidden, and the bar shows the progress.
                if (msgShow.getVideoProgress() > 98) {
                    if (!holder.sending_l.isPlaying()) {
                        holder.sending_l.setGifResource(R.mipmap.download);
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.msg30ProgressSend.setVisibility(View.GONE);
                } else {
                    holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                }
            }

        } else {
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams receiveLP = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            receiveLP.addRule(RelativeLayout.ALIGN_PARENT_START);
            receiveLP.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(receiveLP);
            //气泡
            RelativeLayout.LayoutParams receiveLP2 = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            receiveLP2.addRule(RelativeLayout.ALIGN_PARENT_START);
            receiveLP2.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(receiveLP2);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // This uses the position captured when the view was bound, unlike the red
                    // packet handler. It can go stale if items are inserted or removed without a
                    // rebind.
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
            // 接收到的
            holder.msg30ProgressSend.setVisibility(View.GONE);
            // For received videos, isSuccessful() means the download has finished, so all progress
            // indicators are hidden.
            if (msgShow.isSuccessful()) {
                holder.msg30ProgressReceive.setVisibility(View.GONE);
                holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
            } else {
                holder.msg30ProgressReceive.setVisibility(View.VISIBLE);
                holder.msg30ProgressReceive.setProgress(msgShow.getVideoProgress());
                // Same rule as the sending side: above 98 percent the bar is replaced by the
                // download GIF.
                if (msgShow.getVideoProgress() > 98) {
                    if (!holder.sending_l.isPlaying()) {
                        holder.sending_l.setGifResource(R.mipmap.download);
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.msg30ProgressReceive.setVisibility(View.GONE);
                } else {
                    holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                }
            }
        }
        // 备注好友
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friend != null && !StringUtils.isEmpty(friend.getRemark())) {
                holder.nick_tv.setText(friend.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }

        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));

        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // 多选view
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);

        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);


        // This overrides the progress-bar visibility set in both branches above, so the receive
        // bar ends up hidden on every bind.
        holder.msg30ProgressReceive.setVisibility(View.GONE);
        ViewGroup.LayoutParams msg30ImgLP = holder.msg30Img.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the preview image fills its container
        // whatever size a recycled holder last had.
        msg30ImgLP.width = -1;
        msg30ImgLP.height = -1;
        holder.msg30Img.setLayoutParams(msg30ImgLP);
        holder.simMsg30Time.setText(msgShow.getVideoTime());
        holder.simMsg30Time.setVisibility(View.VISIBLE);
        UITools.preloadImage(mContext, msgShow.getPlaceholderPicUrl(), holder.msg30Img);

        // msg30Img的点击事件
        holder.msg30Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 播放视频
                if (null != simMsgRecyclerListener) {
                    // A video URL that does not start with "http" has not been uploaded yet. The
                    // toast blocks playback until the upload finishes and the URL changes.
                    if (!msgShow.getVideoUrl().startsWith("http")) {
                        ToastTool.showShortToast("视频上传未完成,请稍后重试");
                        return;
                    }
                    simMsgRecyclerListener.videoPlay(position, msgShow);
                }
            }
        });

        // msg30Img的长按事件
        holder.msg30Img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                // 弹出视频的菜单栏
                List<MenuAdapter.MenuBean> menuBeans = initPopupMenuData(position,
                        msgShow.getSendTime(),
                        msgShow.isMine(),
                        role,
                        msgShow.isSendState(), isHistory);
                showPopupMenu(view, menuBeans, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int id) {
                        // The popup is dismissed before any action runs, so the early returns
                        // below still close it.
                        popupWindow.dismiss();
                        if (id == R.id.popup_menu_trans){ //转发
                            // Forwarding carries the content JSON, which holds the video URL. It
                            // is blocked while that URL is still not an "http" address, for the
                            // same reason as playback.
                            if (!msgShow.getVideoUrl().startsWith("http")) {
                                ToastTool.showShortToast("视频上传未完成,请稍后重试");
                                return;
                            }
                            doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
                        }else if(id==R.id.popup_menu_collect){
                            // 4 is the collect type passed to doCollect for video content.
                            doCollect(4, JSON.toJSONString(msgShow.getContent()), msgShow.getUserId(), msgShow.getNick(),
                                    msgShow.getMsgHead());
                        }else if(id==R.id.popup_menu_withdraw){
                            if (null != simMsgRecyclerListener) {
                                long msgTime = Long.parseLong(msgShow.getSendTime());
                                long delt = Math.abs(msgTime-System.currentTimeMillis());
                                // Withdrawal is refused once the send time is more than 2 minutes
                                // (2*60*1000 = 120000 ms) from now. Math.abs applies the limit
                                // both ways, so a send time ahead of the local clock counts too.
                                // Long.parseLong throws if getSendTime() is not a plain
                                // millisecond number.
                                if(delt > (2*60*1000)){
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                    return;
                                }
                                simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()), position);
                            }
                        }else if(id==R.id.popup_menu_delete){
                            if (null != simMsgRecyclerListener) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        }else if(id==R.id.popup_menu_multi_select){
                            if (null != simMsgRecyclerListener) {
                                // Selections from any earlier round are cleared before entering
                                // multi-select mode, so no stale ids start out checked.
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        }else{
                            // Any menu id not handled above is only shown as a toast.
                            ToastTool.showShortToast(id+"");
                        }
                    }
                });
                return true;
            }
        });
    }

}
