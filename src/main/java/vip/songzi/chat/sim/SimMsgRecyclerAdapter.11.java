package vip.songzi.chat.sim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yuyh.library.utils.GlideUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.sim.contentbeans.TransferBean;
import vip.songzi.chat.sim.entitys.SimMsgNotice;
import vip.songzi.chat.sim.entitys.SimMsgRedPacketRec;
import vip.songzi.chat.sim.entitys.SimMsgResourceSquare;
import vip.songzi.chat.sim.entitys.SimMsgTransConfirm;
import vip.songzi.chat.sim.viewhoder.NoticeViewHolder;
import vip.songzi.chat.sim.viewhoder.ReSourceSquareViewHolder;
import vip.songzi.chat.sim.viewhoder.RedPacketRecViewHolder;
import vip.songzi.chat.sim.viewhoder.TransferConfirmViewHolder;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.adapters.ResourceSquareImageAdapter;

/**
 * Binds chat rows for resource-square cards, red-packet records, group notices and transfer
 * confirmations. The layout and avatar code is duplicated per message type, so a change to one
 * bind method usually has to be repeated in the others.
 */
public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
    private SimMsgRecyclerListener simMsgRecyclerListener;

    /**
     * Ids of the messages picked in multi-select mode. The checkbox state is rebuilt from this set
     * on every bind, so a recycled holder never keeps an old tick.
     */
    private Set<String> multiMsgIds = new HashSet<>();
    // 是否显示群聊成员名称
    private boolean showNickName = false;
    // 是否显示多选框
    private boolean showCheckBox = false;


    // 绑定资源广场视图
    private void bindResourceSquareViewHolder(SimMsgResourceSquare msgShow, ReSourceSquareViewHolder holder, int position) {
        // 隐藏状态
        holder.sending_r.setVisibility(View.GONE);
        // Every status view is hidden first because holders are recycled. Each branch below then
        // turns on only the views for its own side, so no view is left visible from an earlier
        // message.
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);

        // 复用左右两边的头像 根据是否自己的消息 调整到RelativeLayout不同位置就行了
        // 左边为对方  右边为自己
        if (msgShow.isMine()) {
            // 状态
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());// 对号
            holder.readState_l_check.setChecked(msgShow.isReadState());// 已读/未读

            // 昵称
            RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            // Add END and also remove START. The layout params come from a recycled view and may
            // still hold the opposite rule. With both rules set, the view would stretch across the
            // row instead of sitting on one side.
            layoutParamsN.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParamsN.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(layoutParamsN);
            // 消息
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(lp);

            // 右边显示 隐藏左边
            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            final SimMsgResourceSquare finalMsgShow = msgShow;
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The user id is parsed only when the avatar is clicked, not at bind time. A
                    // non-numeric id throws a NumberFormatException inside this click handler.
                    bundle.putLong("id", Long.valueOf(finalMsgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });


            // 是否已读
            if (msgShow.isSendState() && msgShow.isSendState()) {// 发送成功 不显示等待图  根据阅读状态显示对号
                // Pause the sending animation before hiding it, so it does not keep running on a
                // view that can't be seen.
                if (holder.sending_l.isPlaying())
                    holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                // After a successful send, the read mark shows only when the message asks for it
                // through isShowRead.
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {// 发送中 显示等待图
                // Start the animation only if it is not already running, so a rebind does not
                // restart it.
                if (!holder.sending_l.isPlaying())
                    holder.sending_l.play();
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else { // 发送失败 显示对号
                if (holder.sending_l.isPlaying())
                    holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                // The left checkbox is shown in this case. Its checked state was already set from
                // isSendState at the top of this branch.
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);

            }

            holder.icon_l_iv.setVisibility(View.GONE);

            // 非自己消息 直接隐藏
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {

            // 状态
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());// 对号
            holder.readState_r_check.setChecked(msgShow.isReadState());// 已读/未读

            // 昵称 左右偏移
            RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            // Mirror of the own-message branch: set START and drop any END rule left over from a
            // recycled row.
            layoutParamsN.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParamsN.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(layoutParamsN);
            // 消息
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(lp);
            // 左边显示 隐藏右边
            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            final SimMsgResourceSquare finalMsgShow = msgShow;
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(finalMsgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Reports the position captured when the row was bound. The transfer row asks
                    // the holder for its layout position at click time instead. The two differ if
                    // items are inserted or removed before the row is rebound.
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
             }
            );

            // 非自己消息 直接隐藏
            holder.icon_r_iv.setVisibility(View.GONE);
        }
        // 非自己显示昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            // 根据备注显示昵称
            ImFriendEntivity im = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            // A friend's remark wins over the sender's nickname. The nickname is used when there
            // is no friend record or the remark is empty.
            if (!(im == null || StringUtils.isEmpty(im.getRemark()))) {
                // 存在备注 显示备注
                holder.nick_tv.setText(im.getRemark());
            } else {
                // 无需备注 显示昵称
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            // 自己 显示昵称
            holder.nick_tv.setText(msgShow.getNick());
        }
        // 群聊显示昵称
        holder.nick_tv.setVisibility(showNickName && !msgShow.isMine() ? View.VISIBLE : View.GONE);
        // 显示多选框
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The tick is derived from multiMsgIds by message id, not from any state kept on the view.
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);

        // 时间显示
        // 发送时间
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // 是否显示时间
        if (msgShow.isShowTime())
            holder.timestamp_tv.setVisibility(View.VISIBLE); //显示当前组件
        else
            holder.timestamp_tv.setVisibility(View.GONE); //直接隐藏，不会占用布局空间



        // 消息内容
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);

        // The bubble background depends only on which side the message is on.
        holder.simChatMsg4Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));

        // 消息内容
        ResourceSquareFragmentEntity.DataEntity.ListEntity content = msgShow.getContent();

        if (content != null) {
            holder.tv_name.setText(content.getName());
            holder.tv_age.setText(content.getAge());
            // A new grid layout manager and image adapter are built on each bind. This way a
            // recycled holder always shows this message's photos and never a previous adapter's
            // data.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            ResourceSquareImageAdapter adapter = new ResourceSquareImageAdapter(new ArrayList<>(), mContext);
            // 最多显示4张图片
            if (msgShow.getContent().getPhotos() != null && msgShow.getContent().getPhotos().size() > 4) {
                adapter.setNewData(msgShow.getContent().getPhotos().subList(0, 4));
            } else {
                adapter.setNewData(msgShow.getContent().getPhotos());

            }
            // Tapping any thumbnail opens the same resource detail as tapping the card itself.
            adapter.bindToRecyclerView(holder.recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int itemPosition) {
                    simMsgRecyclerListener.viewResourceDesc(position, msgShow.getContent());
                }
            });
            // The adapter gets the full photo count, not the shown count. With 7 photos it
            // receives 7 while displaying 4; a null list gives 0.
            adapter.setTotalImageNumber(msgShow.getContent().getPhotos() != null ? msgShow.getContent().getPhotos().size() : 0);
        } else {
            // With no content, placeholder text is shown. The photo grid is left without a new
            // adapter in this case.
            holder.tv_name.setText("未知");
            holder.tv_age.setText("未知");
        }
        // 点击事件
        holder.simChatMsg4Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener passes the bind-time position and the content object, which
                // may be null.
                simMsgRecyclerListener.viewResourceDesc(position, msgShow.getContent());
            }
        });

        // 长按事件
        holder.simChatMsg4Container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed and nothing else is done, so no other long-press
                // handling reaches the card.
                return true;
            }
        });

    }


    /**
     * 绑定红包领取记录
     */
    private void bindRedPacketRecViewHolder(SimMsgRedPacketRec msgShow, RedPacketRecViewHolder holder) {
        // Red-packet records use no bubble: padding and background are cleared before the text is
        // set.
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);
        msgShow.getContent();
        if (msgShow.isMine()) {
            // The icon appears only on records about other users.
            holder.simMsg19Icon.setVisibility(View.GONE);
        } else {
            holder.simMsg19Icon.setVisibility(View.VISIBLE);
        }
        holder.simMsg19Content.setText(msgShow.getRecMsg());
        // 多选框
        holder.multiCheck.setVisibility(View.GONE);
    }

    /**
     * 群公告
     */
    private void bindNoticeViewHolder(SimMsgNotice msgShow, NoticeViewHolder holder) {
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);
        // Group notices have no sender side or status views. Only the text is bound, and the row
        // is likewise excluded from multi-select.
        holder.simMsgNoticeContent.setText(msgShow.getNoticeMsg());
        // 多选框
        holder.multiCheck.setVisibility(View.GONE);
    }

    // 绑定转账视图
    private void bindTransferConfirmViewHolder(SimMsgTransConfirm msgShow, TransferConfirmViewHolder holder) {
        // 隐藏状态
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);

        // 复用左右两边的头像 根据是否自己的消息 调整到RelativeLayout不同位置就行了
        // 左边为对方  右边为自己
        if (msgShow.isMine()) {
            // 状态
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());// 对号
            holder.readState_l_check.setChecked(msgShow.isReadState());// 已读/未读

            // 昵称
            RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParamsN.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParamsN.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(layoutParamsN);
            // 消息
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(lp);

            // 右边显示 隐藏左边
            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            final SimMsgTransConfirm finalMsgShow = msgShow;
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(finalMsgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });


            // 是否已读
            if (msgShow.isSendState() && msgShow.isSendState()) {// 发送成功 不显示等待图  根据阅读状态显示对号
                if (holder.sending_l.isPlaying())
                    holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {// 发送中 显示等待图
                if (!holder.sending_l.isPlaying())
                    holder.sending_l.play();
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else { // 发送失败 显示对号
                if (holder.sending_l.isPlaying())
                    holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);

            }

            holder.icon_l_iv.setVisibility(View.GONE);

            // 非自己消息 直接隐藏
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {

            // 状态
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());// 对号
            holder.readState_r_check.setChecked(msgShow.isReadState());// 已读/未读

            // 昵称 左右偏移
            RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParamsN.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParamsN.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(layoutParamsN);
            // 消息
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(lp);
            // 左边显示 隐藏右边
            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            final SimMsgTransConfirm finalMsgShow = msgShow;
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(finalMsgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position is read when the long press happens, so it matches the row's
                    // current place in the list.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(), msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            }
            );

            // 非自己消息 直接隐藏
            holder.icon_r_iv.setVisibility(View.GONE);
        }
        // 非自己显示昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            // 根据备注显示昵称
            ImFriendEntivity im = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (!(im == null || StringUtils.isEmpty(im.getRemark()))) {
                // 存在备注 显示备注
                holder.nick_tv.setText(im.getRemark());
            } else {
                // 无需备注 显示昵称
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            // 自己 显示昵称
            holder.nick_tv.setText(msgShow.getNick());
        }
        // 群聊显示昵称
        holder.nick_tv.setVisibility(showNickName && !msgShow.isMine() ? View.VISIBLE : View.GONE);
        // 显示多选框
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);

        // 时间显示
        // 发送时间
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // 是否显示时间
        if (msgShow.isShowTime())
            holder.timestamp_tv.setVisibility(View.VISIBLE); //显示当前组件
        else
            holder.timestamp_tv.setVisibility(View.GONE); //直接隐藏，不会占用布局空间


        // 消息内容
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);


        TransferBean transferBean = msgShow.getContent();
        // The transfer bubble uses its own left and right backgrounds, chosen by side like the
        // resource card.
        holder.chatMsg20Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.hongbao_bg_right : R.mipmap.hongbao_bg_left));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.chatMsg20Bottom.getLayoutParams();
        // A 7 dp margin goes on the end side for own messages and on the start side for others.
        // That is about 14 px on a 2x density screen. The other margins are reset to 0 each time
        // so a recycled view loses its old inset.
        int pad = UITools.dp2px(mContext, 7);
        if (msgShow.isMine()) {
            layoutParams.setMargins(0, 0, pad, (int) 0);
        } else {
            layoutParams.setMargins(pad, 0, 0, (int) 0);
        }
        holder.chatMsg20Bottom.setLayoutParams(layoutParams);
        // The amount is shown as the message provides it, with no formatting here.
        holder.chatMsg20Amount.setText(msgShow.getTransAmount());
        holder.chatMsg20Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null-checked only on this path. The transfer id, the parsed bean
                // and the side are passed so the handler can tell a sent transfer from a received
                // one.
                if(simMsgRecyclerListener!=null) simMsgRecyclerListener.viewTrans(msgShow.getTransId(), transferBean, msgShow.isMine());
            }
        });
    }


}
