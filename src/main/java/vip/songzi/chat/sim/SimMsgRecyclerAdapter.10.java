package vip.songzi.chat.sim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.sim.activitys.SimFileExplorerActivity;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.sim.contentbeans.GroupInviteBean;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgGroupInvite;
import vip.songzi.chat.sim.viewhoder.FileViewHolder;
import vip.songzi.chat.sim.viewhoder.GroupInviteViewHolder;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.FileIconUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.activities.GroupQRcodeYQDetailActivity;
import vip.songzi.chat.uis.beans.GroupQRcodeBean;

public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private SimMsgRecyclerListener simMsgRecyclerListener;
    private Set<String> multiMsgIds = new HashSet<>();
    private int role = -1;
    private boolean showNickName = false;
    private boolean showCheckBox = false;
    private boolean isHistory=false;
    private PopupWindow popupWindow;

    /**
     * 邀请入群
     */
    private void bindGroupInviteViewHolder(SimMsgGroupInvite msgShow, GroupInviteViewHolder holder) {
        // Every status view on both sides is hidden first, because holders are recycled. Each
        // branch below then re-shows only what belongs to its own side.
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

            // Alignment rules are both added and removed, because a recycled holder may still
            // carry the opposite side's rule. Leaving both START and END set would stretch the
            // view across the parent.
            RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickLayoutParams);

            RelativeLayout.LayoutParams msgBodyLayoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBodyLayoutParams);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    // The user id must be a decimal string. Long.valueOf throws on anything else
                    // when the avatar is tapped.
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });

            // Both operands are the same call, so this branch depends only on the send state. A
            // message that is both successful and sent lands here, not in the "sending" branch
            // below.
            if (msgShow.isSendState() && msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else {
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

            RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickLayoutParams);

            RelativeLayout.LayoutParams msgBodyLayoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBodyLayoutParams);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                public boolean onLongClick(View v) {
                    // The long press passes the holder's current layout position, not a captured
                    // index, so the @-mention targets the right row even after items shift.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(), msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
        }

        // Your own messages always show the message nick. Others prefer a non-empty local friend
        // remark over the nick. This does a database lookup on every bind.
        if (CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            holder.nick_tv.setText(msgShow.getNick());
        } else {
            ImFriendEntivity entivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (entivity != null && !StringUtils.isEmpty(entivity.getRemark())) {
                holder.nick_tv.setText(entivity.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        }

        // Nicknames appear only for other people's messages, and only when showNickName is on.
        // Your own nick is set but stays hidden.
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }

        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The check state comes from multiMsgIds rather than the view, so selections survive
        // recycling. It has to be reset on every bind.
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
        // The skin padding and background are cleared here so the container background set next is
        // the only bubble drawn.
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);

        holder.simChatMsg89Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));

        // 具体内容渲染, 邀请群聊
        GroupInviteBean inviteBean = msgShow.getContent();
        // A blank inviter name becomes "". A blank group name falls back to the generic group
        // string. Otherwise the name is wrapped in double quotes before being formatted into the
        // invite label.
        final String inviter = StringUtils.isBlank(inviteBean.getGroupInviterName()) ? "" : inviteBean.getGroupInviterName();
        final String groupName = StringUtils.isBlank(inviteBean.getGroupName()) ? mContext.getString(R.string.group) : "\"" + inviteBean.getGroupName() + "\"";
        final String inviteInfo = String.format(mContext.getString(R.string.label_group_invite_show), inviter, groupName);

        holder.chatMsg89Text.setText(inviteInfo);
        // The image is preloaded at the size fixed in the layout params. A width or height of
        // MATCH_PARENT or WRAP_CONTENT would arrive here as a negative constant.
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.chatMsg89Img.getLayoutParams();
        int imgWidth = imgParams.width;
        int imgHeight = imgParams.height;
        UITools.preloadGroupImage(mContext, inviteBean.getGroupIcon(), holder.chatMsg89Img, imgWidth, imgHeight, 5);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite bean is converted to GroupQRcodeBean through a JSON round-trip, so
                // only fields whose names match are carried over. The inviter id must parse as a
                // long, and mContext must be an Activity, or the cast fails.
                String json = JSON.toJSONString(inviteBean);
                GroupQRcodeBean bean = new Gson().fromJson(json, GroupQRcodeBean.class);
                GroupQRcodeYQDetailActivity.start((Activity) mContext, bean, Long.parseLong(inviteBean.getGroupInviterId()), msgShow.isMine());
            }
        });
    }

    /**
     * 文件消息
     */
    private void bindFileViewHolder(SimMsgFile msgShow, FileViewHolder holder, int position) {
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

            RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickLayoutParams);

            RelativeLayout.LayoutParams msgBodyLayoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBodyLayoutParams);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });

            if (msgShow.isSendState() && msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);
            }
            Log.e("www:", "outProgress:" + msgShow.getFileProgress() + "issuccessful:" + msgShow.isSuccessful());
            // The send bar shows only while the file is not yet successful and the send state is
            // set. Every other case hides both the bar and the gif, so a recycled holder never
            // carries another message's progress.
            if (!msgShow.isSuccessful() && msgShow.isSendState()) {
                Log.e("www:", "progress:" + msgShow.getFileProgress());
                holder.sim_msg_3_progress_send.setVisibility(View.VISIBLE);
                holder.sim_msg_3_progress_send.setProgress(msgShow.getFileProgress());

                // Above 98 percent the bar is swapped for the looping gif, so the last stretch of
                // the upload shows as activity rather than a bar stuck near full. Only when the
                // gif is not yet playing is its resource set and play started, so later rebinds do
                // not restart the animation.
                if (msgShow.getFileProgress() > 98) {
                    if (!holder.sending_l.isPlaying()) {
                        holder.sending_l.setGifResource(R.mipmap.download);
                        holder.sending_l.play();
                    }

                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.sim_msg_3_progress_send.setVisibility(View.GONE);
                } else {
                    holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                }
            } else {
                holder.sim_msg_3_progress_send.setVisibility(View.GONE);
                holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
            }
            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
            holder.sim_msg_3_progress_receive.setVisibility(View.GONE);
        } else {
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickLayoutParams);

            RelativeLayout.LayoutParams msgBodyLayoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBodyLayoutParams);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                public boolean onLongClick(View v) {
                    // Unlike the group-invite binder, this passes the position captured at bind
                    // time. It can be stale if items are inserted or removed before the next
                    // rebind.
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            holder.icon_r_iv.setVisibility(View.GONE);
            holder.sim_msg_3_progress_send.setVisibility(View.GONE);
            // For received files, the receive bar is shown until the message is successful. The
            // send bar is always hidden on this side.
            if (msgShow.isSuccessful()) {
                holder.sim_msg_3_progress_receive.setVisibility(View.GONE);
            } else {
                holder.sim_msg_3_progress_receive.setVisibility(View.VISIBLE);
                holder.sim_msg_3_progress_receive.setProgress(msgShow.getFileProgress());
            }
        }

        if (CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            holder.nick_tv.setText(msgShow.getNick());
        } else {
            ImFriendEntivity entivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (entivity != null && !StringUtils.isEmpty(entivity.getRemark())) {
                holder.nick_tv.setText(entivity.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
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
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);

        holder.simChatMsg4Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));

        // 具体内容渲染, 文件
        FileBean fileBean = msgShow.getContent();
        holder.chatMsg4Filename.setText(fileBean.getFileName());

        String lastFix = "";
        // The suffix is taken from the URL rather than the file name, and it keeps the dot. For
        // example, "a/b.pdf" gives ".pdf". A null URL or one with no dot leaves it empty, and the
        // icon lookup gets "".
        if (fileBean.getFileUrl() != null && fileBean.getFileUrl().lastIndexOf(".") >= 0) {
            lastFix = fileBean.getFileUrl().substring(fileBean.getFileUrl().lastIndexOf("."));
        }

        holder.chatMsg4Img.setBackground(UITools.loadImageResRadius(mContext, FileIconUtil.fileIcon(mContext, lastFix), 0));
        holder.chatMsg4FileSize.setText(fileBean.getFileSize());
        if (msgShow.isMine() && msgShow.isSendState()) {
           holder.chatMsg4FileState.setVisibility(View.VISIBLE);
        } else {
            holder.chatMsg4FileState.setText("");
            holder.chatMsg4FileState.setVisibility(View.INVISIBLE);
        }
        // This runs after the visibility branch, so the state text always ends up as "sent" for
        // completed messages and "" otherwise, even when the branch above has just cleared it. The
        // view stays invisible unless the message is mine and its send state is set.
        holder.chatMsg4FileState.setText(msgShow.isCompleted() ? mContext.getString(R.string.label_sent) : "");

        holder.simChatMsg4Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only content whose file URL starts with "http" is opened. Any other value, such
                // as a local path, gets the "upload not finished" toast instead. Content that is
                // non-null but has a null URL would throw here.
                if (msgShow.getContent() != null && msgShow.getContent().getFileUrl().startsWith("http")) {
                    SimFileExplorerActivity.start(mContext, msgShow.getMsgId(), msgShow.getContent(), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
                } else {
                    ToastTool.showShortToast("文件上传未完成,请稍后重试");
                }
            }
        });
        holder.simChatMsg4Container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                // The menu entries depend on the send time, ownership, the adapter-wide role, the
                // send state and whether this is a history view.
                List<MenuAdapter.MenuBean> menuList = initPopupMenuData(position, msgShow.getSendTime(), msgShow.isMine(), role,  msgShow.isSendState(),isHistory);
                showPopupMenu(v, menuList, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int menuId) {
                        // The popup is dismissed before any action runs, so a listener that
                        // changes the list never sees it still open.
                        popupWindow.dismiss();
                        if (menuId == R.id.popup_menu_trans) {
                            // 转他人
                            doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
                        } else if(menuId == R.id.popup_menu_collect){
                            // 收藏
                            doCollect(6, JSON.toJSONString(msgShow.getContent()),msgShow.getUserId(),msgShow.getNick(),msgShow.getMsgHead());
                        } else if (menuId == R.id.popup_menu_withdraw) {
                            // 撤回
                            if (simMsgRecyclerListener != null) {
                                // Withdraw is refused when the send time differs from the current
                                // clock by more than 120000 ms (2 minutes), in either direction
                                // because of Math.abs. For example, a message sent at 1000000 ms
                                // may be withdrawn up to 1120000 ms. getSendTime must hold a
                                // decimal millisecond string, or Long.parseLong throws on the
                                // click.
                                if (Math.abs(Long.parseLong(msgShow.getSendTime()) - System.currentTimeMillis()) > 120000L) {
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                } else {
                                    simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()),position);
                                }
                            }
                        } else if (menuId == R.id.popup_menu_delete) {
                            // 删除
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(),position);
                            }
                        } else if (menuId == R.id.popup_menu_multi_select) {
                            // 多选
                            if (simMsgRecyclerListener != null) {
                                // The selection set is emptied before entering multi-select, so
                                // ids from an earlier session are not pre-checked.
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        } else {
                            // An unhandled menu id only shows its number in a toast.
                            ToastTool.showShortToast(menuId + "");
                        }

                    }
                });
                return true;
            }
        });
    }
}
