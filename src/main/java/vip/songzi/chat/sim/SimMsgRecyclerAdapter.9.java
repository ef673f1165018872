package vip.songzi.chat.sim;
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
import com.yuyh.library.utils.GlideUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.sim.contentbeans.LocationBean;
import vip.songzi.chat.sim.contentbeans.PersonCardBean;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.viewhoder.LocationViewHolder;
import vip.songzi.chat.sim.viewhoder.PersonCardViewHolder;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.activities.ToLocationActivity;

/**
 * 消息列表Adapter
 */
public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private SimMsgRecyclerListener simMsgRecyclerListener;
    private Set<String> multiMsgIds = new HashSet<>();  // 多选
    private int role = -1;
    private boolean showNickName = false;
    private boolean showCheckBox = false;   // 是否显示多重选择checkbox
    private PopupWindow popupWindow;
    private boolean isHistory = false;

    /**
     * Binds a contact-card message. Holders are recycled, so every send and read indicator on both
     * sides is hidden first. The branches below then show only the ones that apply, and nothing
     * left over from a previous message stays on screen.
     */
    private void bindPersonCardViewHolder(SimMsgPersonCard msgShow, PersonCardViewHolder holder) {
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Your own messages are laid out on the right with the right avatar. Everyone else's go on
        // the left. Each branch must set every view it owns, because the other branch may have
        // changed them on this holder earlier.
        if (msgShow.isMine()) {
            // 1、收到、发送状态：readState_l_check
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            // nick_tv、夹层msgBody_layout布局参数
            RelativeLayout.LayoutParams leftStatusParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            // The START rule is removed as well as END being added, because a recycled holder may
            // still carry START. If a RelativeLayout child keeps both rules, it stretches across
            // the parent instead of hugging one side.
            leftStatusParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            leftStatusParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(leftStatusParams);
            RelativeLayout.LayoutParams msgBodyParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBodyParams);
            // 2、引用右侧图片，抬头
            holder.icon_r_iv.setVisibility(View.VISIBLE);
            // The avatar loads asynchronously into a recycled view. Each bind must start a new
            // load so the image follows the current message.
            GlideUtils.loadHeadCircularImage(mContext,
                    msgShow.getMsgHead(),
                    holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The user id is parsed as a long when the avatar is tapped. A null or
                    // non-numeric id throws NumberFormatException inside the click handler.
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            // 3、发送状态：sending_l
            if (!(msgShow.isSendState() && msgShow.isSendState())) {
                // This branch shows the sending spinner and hides both check marks. The else path
                // shows the sent check mark and hides the spinner, pausing it if it is running.
                if (msgShow.isSuccess() && !msgShow.isSendState()) {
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

            } else {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                // The read mark appears only when the message asks for it via isShowRead.
                // Otherwise only the spinner or sent states above are possible.
                if (msgShow.isShowRead()) {
                    holder.readState_l_check.setVisibility(View.VISIBLE);
                } else {
                    holder.readState_l_check.setVisibility(View.GONE);
                }
            }
            // 4、左侧隐藏头像及收发状态
            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {
            // 1、收到、发送状态：readState_r_check
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            // nick_tv、夹层msgBody_layout布局参数
            RelativeLayout.LayoutParams leftStatusParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            leftStatusParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            leftStatusParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(leftStatusParams);
            RelativeLayout.LayoutParams msgBodyParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBodyParams);
            // 2、引用左侧图片，抬头
            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext,
                    msgShow.getMsgHead(),
                    holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read from the holder at long-press time, not at bind time.
                    // If items were inserted or removed without a rebind, it still reflects where
                    // the row is now.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(), msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            // 4、右侧隐藏头像
            holder.icon_r_iv.setVisibility(View.GONE);
        }

        // 昵称、隐藏发送方昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friendEntivity != null && !StringUtils.isEmpty(friendEntivity.getRemark())) {
                holder.nick_tv.setText(friendEntivity.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        // The nick is shown only for other people's messages, and only when showNickName is on.
        // Your own nick is set but never visible.
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }
        // 5、多选
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The check state comes from multiMsgIds, not from the view. A recycled row therefore
        // shows the right selection for the message it now holds.
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        // 6、隐藏文本显示body
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        // 7、时间
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // The timestamp text is always set, but shown only when the message is flagged for it.
        // Consecutive messages can hide it this way.
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // 8、名片内容
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        // The outer skin has its background removed so that only the card container's
        // side-specific bubble is drawn.
        holder.msgSkin_layout.setBackground(null);
        holder.simChatMsg28Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));
        PersonCardBean personCardBean = msgShow.getContent();
        holder.chatMsg28Nick.setText(personCardBean.getNickName());
        // These are the declared layout sizes passed as the requested image size. For fixed sizes
        // they are pixels. For MATCH_PARENT or WRAP_CONTENT they are those negative constants.
        LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) holder.chatMsg28Img.getLayoutParams();
        int width = cardLp.width;
        int height = cardLp.height;
        UITools.preloadSmallImage(mContext,
                personCardBean.getHeadUrl(),
                holder.chatMsg28Img,
                width,
                height);

        // 11、单击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendDetailActivity.class);
                // The contact id is parsed when the card is tapped. A null or non-numeric id
                // throws NumberFormatException. Only "id" is sent here, unlike the avatar taps,
                // which also send "type".
                intent.putExtra("id", Long.parseLong(personCardBean.getContactId()));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Binds a location message. It follows the same side and status rules as the card binder. Here
     * `position` is the index at bind time, and every callback below captures it. If rows move
     * without a rebind, those callbacks report the older index.
     */
    private void bindLocationViewHolder(SimMsgLocation msgShow, LocationViewHolder holder, int position) {
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        if (msgShow.isMine()) {
            // 1、收到、发送状态：readState_l_check
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            // nick_tv、夹层msgBody_layout布局参数
            RelativeLayout.LayoutParams leftStatusParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            // The START rule is removed as well as END being added, for the same recycling reason
            // as in the card binder.
            leftStatusParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            leftStatusParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(leftStatusParams);
            RelativeLayout.LayoutParams msgBodyParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBodyParams);
            // 2、引用右侧图片，抬头
            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext,
                    msgShow.getMsgHead(),
                    holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The user id is parsed on tap, so a non-numeric id throws inside the handler.
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            // 3、发送状态：sending_l
            if (!(msgShow.isSendState() && msgShow.isSendState())) {
                if (msgShow.isSuccess() && !msgShow.isSendState()) {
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

            } else {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                // The read mark is visible only when isShowRead is set on the message.
                if (msgShow.isShowRead()) {
                    holder.readState_l_check.setVisibility(View.VISIBLE);
                } else {
                    holder.readState_l_check.setVisibility(View.GONE);
                }
            }
            // 4、左侧隐藏头像及收发状态
            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {
            // 1、收到、发送状态：readState_r_check
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            // nick_tv、夹层msgBody_layout布局参数
            RelativeLayout.LayoutParams leftStatusParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            leftStatusParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            leftStatusParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(leftStatusParams);
            RelativeLayout.LayoutParams msgBodyParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBodyParams);
            // 2、引用左侧图片，抬头
            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext,
                    msgShow.getMsgHead(),
                    holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // This passes the bind-time position, not the holder's current layout position
                    // as the card binder does.
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            // 4、右侧隐藏头像
            holder.icon_r_iv.setVisibility(View.GONE);
        }

        // 昵称、隐藏发送方昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friendEntivity != null && !StringUtils.isEmpty(friendEntivity.getRemark())) {
                holder.nick_tv.setText(friendEntivity.getRemark());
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
        // 5、多选
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // Selection is restored from multiMsgIds on every bind so it survives recycling.
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        // 6、隐藏文本显示body
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        // 7、时间
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // 8、位置内容
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        // The skin background is cleared so that only the side-specific bubble set on the location
        // container is drawn.
        holder.msgSkin_layout.setBackground(null);
        holder.simChatMsg29Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));
        LocationBean locationBean = msgShow.getContent();
        holder.chatMsg29Address.setText(locationBean.getAddr());
        // These are the declared layout sizes of the map thumbnail, used as the requested load
        // size. They can be negative layout constants rather than pixels.
        LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) holder.chatMsg29Img.getLayoutParams();
        int width = cardLp.width;
        int height = cardLp.height;
        UITools.preloadSmallImage(mContext,
                locationBean.getUrl(),
                holder.chatMsg29Img,
                width,
                height);

        // 11、单击、长按监听
        holder.simChatMsg29Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ToLocationActivity.class);
                // Latitude and longitude are stored as strings and parsed on tap. A null or
                // non-numeric value throws NumberFormatException. The receiving screen reads the
                // keys "lat", "lut" and "addr".
                intent.putExtra("lat", Double.valueOf(locationBean.getLat()));
                intent.putExtra("lut", Double.valueOf(locationBean.getLut()));
                intent.putExtra("addr", locationBean.getAddr());
                mContext.startActivity(intent);
            }
        });
        holder.simChatMsg29Container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                // The menu items depend on send time, side, role, send state and the history flag,
                // so the same message can offer different actions in different contexts.
                List<MenuAdapter.MenuBean> menuBean = initPopupMenuData(position, msgShow.getSendTime(), msgShow.isMine(), role, msgShow.isSendState(), isHistory);
                showPopupMenu(v, menuBean, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int menuId) {
                        // The popup is dismissed before any action runs, so it closes whichever
                        // item was chosen, including the fallback.
                        popupWindow.dismiss();
                        if (menuId == R.id.popup_menu_trans) {
                            // The content is serialized to JSON so the forward and collect paths
                            // receive a string, not the bean.
                            doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
                        } else if (menuId == R.id.popup_menu_collect) {
                            doCollect(29, JSON.toJSONString(msgShow.getContent()), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
                        } else if (menuId == R.id.popup_menu_withdraw) {
                            if (simMsgRecyclerListener != null) {
                                // The send time is a millisecond string. A non-numeric value
                                // throws here. The window is 2 * 60 * 1000 = 120000 ms, and the
                                // absolute difference allows for clock skew either way. For
                                // example, a message sent 90 s ago can be withdrawn, while one
                                // sent 150 s ago, or stamped 150 s in the future, shows the error
                                // toast.
                                long t = Long.parseLong(msgShow.getSendTime());
                                if (Math.abs(t - System.currentTimeMillis()) > 2 * 60 * 1000) {
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                } else {
                                    simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()), position);
                                }
                            }
                        } else if (menuId == R.id.popup_menu_delete) {
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        } else if (menuId == R.id.popup_menu_multi_select) {
                            if (simMsgRecyclerListener != null) {
                                // The previous selection is cleared before entering multi-select,
                                // so the new session starts empty.
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        } else {
                            // Any menu id without a handler is shown as a toast with its numeric
                            // id.
                            ToastTool.showShortToast("" + menuId);
                        }
                    }
                });
                return true;
            }
        });
    }

}
