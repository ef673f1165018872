package vip.songzi.chat.sim;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.yuyh.library.utils.GlideUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.viewhoder.TextViewHolder;
import vip.songzi.chat.tools.BubbleUtil;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.activities.FriendDetailActivity;

public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PopupWindow popupWindow;
    private SimMsgRecyclerListener simMsgRecyclerListener;
    private Context mContext;

    private Set<String> multiMsgIds = new HashSet<>();

    private int role = -1;

    //是否显示nick_tv
    private boolean showNickName = false;

    //是否显示checkBox
    private boolean showCheckBox = false;

    //是否是历史消息
    private boolean isHistory = false;

    /**
     * 文本消息
     */
    private void bindTextHolder(final SimMsgText msgShow, TextViewHolder holder, final int position) {
        TextBean content = msgShow.getContent();
        // A message with no content is bound as an empty TextBean, so the later getters can be
        // called without null checks.
        if (content == null) {
            content = new TextBean();
        }
        if (StringUtils.isNotBlank(content.getMessageBubbleName())) {
            holder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, content.getMessageBubbleName(), msgShow.isMine()));
        } else {
            holder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, "default", msgShow.isMine()));
        }
        // The dimension resource is the fallback size. It is kept when the field is blank or fails
        // to parse, so a bad value from the sender never breaks binding.
        float dJson = mContext.getResources().getDimension(R.dimen.sim_default_font_size);
        if (!StringUtils.isBlank(content.getMsgFontSize())) {
            try {
                dJson = Float.parseFloat(content.getMsgFontSize());
            } catch (NumberFormatException e) {
                Log.w("SimMsgRecycle", "bindTextHolder: invalid font size " + content.getMsgFontSize());
            }
        }
        // Same fallback rule as the font size. Color.parseColor accepts forms such as "#RRGGBB"
        // and "#AARRGGBB" and throws IllegalArgumentException on anything else, which leaves the
        // default color.
        int color = mContext.getResources().getColor(R.color.sim_msg_font_color);
        if (!StringUtils.isBlank(content.getMsgColor())) {
            try {
                color = Color.parseColor(content.getMsgColor());
            } catch (IllegalArgumentException e) {
                Log.w("SimMsgRecycle", "bindTextHolder: invalid font color " + content.getMsgColor());
            }
        }
        // These are copied into final locals so the anonymous listeners below can capture them.
        final float fontSize = dJson;
        final int fontColor = color;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.content_tv.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.content_tv.setLayoutParams(layoutParams);
        holder.sending_l.setGifResource(R.mipmap.sim_chat_msg_sending);
        holder.content_tv.setTextColor(fontColor);
        holder.content_tv.setUnicodeEmojiSpanSizeRatio(1.5f);
        // All status and avatar views start hidden. Each branch then shows only what applies to
        // its side, so nothing carries over from a recycled row.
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

            // For the user's own messages, the nickname and body are anchored to the end edge. The
            // opposite START rule must be removed, or a row recycled from an incoming message
            // would keep both rules and stretch across the row.
            RelativeLayout.LayoutParams nickTvLp = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTvLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickTvLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickTvLp);

            RelativeLayout.LayoutParams msgLp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgLp);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Long.valueOf throws NumberFormatException if the user id is not numeric, and
                    // that would crash inside the click handler.
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // When the message is sent, the sending animation is paused and hidden, and the read
            // mark appears only if the message asks for it.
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

            //设置文本字体大小
            holder.content_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CurrentUserUtils.fontSize());
            holder.msgText34.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CurrentUserUtils.fontSize());
        } else {
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());

            // This mirrors the outgoing branch: anchor to the start edge and drop the END rule
            // left by a recycled outgoing row.
            RelativeLayout.LayoutParams nickTvLp = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTvLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickTvLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickTvLp);

            RelativeLayout.LayoutParams msgLp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgLp);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_r_iv.setVisibility(View.GONE);

            //设置文本字体大小
            holder.content_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            holder.msgText34.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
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

            // A long press on an incoming avatar hands the position, user id and nickname to the
            // listener. simMsgRecyclerListener is dereferenced here without the null check that
            // the menu actions use.
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
        }
        // 显示用户昵称：该用户有备注，显示备注；未设置备注，显示用户昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity findFriend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (findFriend != null && !StringUtils.isEmpty(findFriend.getRemark())) {
                holder.nick_tv.setText(findFriend.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        // A nickname is only ever shown for other people's messages, and only when showNickName is
        // on.
        if (this.showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }
        holder.multiCheck.setVisibility(this.showCheckBox ? View.VISIBLE : View.GONE);
        // The checked state comes from multiMsgIds, not from the view, so selection survives
        // scrolling and holder reuse.
        holder.multiCheck.setChecked(this.multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }

        // 消息内容显示
        // 图片和贴图
        int favoriteType = 1;
        View myView = null;
        if (SimMsgText.Type.GIF == msgShow.getType()) {
            FrameLayout.LayoutParams dtImageViewLp = (FrameLayout.LayoutParams) holder.dtImageView.getLayoutParams();
            int gifSize = UITools.dp2px(mContext, mContext.getResources().getDimension(R.dimen.sim_default_stick_size));
            dtImageViewLp.width = gifSize;
            // The height keeps the GIF's aspect ratio at the fixed width. For example, a 200×100
            // message at gifSize 300 gives a height of round(100 × 300 / 200) = 150. A width of 0
            // makes the float division Infinity or NaN, and Math.round then yields
            // Integer.MAX_VALUE or 0.
            dtImageViewLp.height = Math.round((float) msgShow.getHeight() * (float) gifSize / msgShow.getWidth());
            holder.dtImageView.setLayoutParams(dtImageViewLp);
            // GIFs and stickers are drawn without a bubble. Padding is cleared, and the background
            // alpha is set to 0 instead of removing the background, so the text branch can restore
            // it with alpha 255.
            holder.msgSkin_layout.setPadding(0, 0, 0, 0);
            if (holder.msgSkin_layout.getBackground() != null) {
                holder.msgSkin_layout.getBackground().setAlpha(0);
            }
            holder.dtImageView.setVisibility(View.VISIBLE);
            holder.content_tv.setVisibility(View.GONE);
            holder.msgText34.setVisibility(View.GONE);
            ValnezoStore.loadImageInto(holder.dtImageView, msgShow.getStickUrl(), msgShow.getImageId(), gifSize,
                    Math.round((float) msgShow.getHeight() * (float) gifSize / msgShow.getWidth()));
            favoriteType = -1;
            myView = holder.dtImageView;
        } else if (msgShow.getType() == SimMsgText.Type.STICKER) {
            holder.msgText34.setVisibility(View.GONE);
            holder.dtImageView.setVisibility(View.GONE);
            holder.content_tv.setVisibility(View.VISIBLE);
            // 设置贴图大小
            holder.content_tv.setStickerSize(UITools.dp2px(mContext, mContext.getResources().getDimension(R.dimen.sim_default_stick_size)));
            // getBackground() can return null when the bubble lookup yields no drawable, hence the
            // check before setAlpha in each branch.
            if (holder.msgSkin_layout.getBackground() != null) {
                holder.msgSkin_layout.getBackground().setAlpha(0);
            }
            holder.content_tv.showSticker(msgShow.getImageId());
            favoriteType = 5;
            myView = holder.content_tv;
        } else {
            holder.msgText34.setVisibility(View.VISIBLE);
            holder.dtImageView.setVisibility(View.GONE);
            holder.content_tv.setVisibility(View.GONE);
            if (holder.msgSkin_layout.getBackground() != null) {
                holder.msgSkin_layout.getBackground().setAlpha(255);
            }
            // 设置表情大小
            holder.msgText34.setText(UITools.getFaceFromText(content.getMsgString(), holder.msgText34.getTextSize() * 1.5f));
            // The view that receives the long-press menu depends on the message kind: the GIF
            // image, the sticker view, or the whole bubble for text.
            myView = holder.msgSkin_layout;
        }
        // This is a final copy so the menu callbacks can read the favorite type.
        int finalFavoriteType = favoriteType;
        myView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");

                List<MenuAdapter.MenuBean> menuList = initPopupMenuData(position, msgShow.getSendTime(), msgShow.isMine(), role, msgShow.isSendState(), isHistory);

                showPopupMenu(v, menuList, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int id) {
                        // The popup is dismissed before any action runs, so it closes even if the
                        // action throws.
                        popupWindow.dismiss();
                        if (id == R.id.popup_menu_copy) {
                            if (doCopy(msgShow.getContent().getMsgString())) {
                                ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_copied));
                            } else {
                                ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_copied_error));
                            }
                        } else if (id == R.id.popup_menu_trans) {
                            doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
                        } else if (id == R.id.popup_menu_collect) {
                            if (finalFavoriteType == -1) {
                                // Collecting first checks whether the item is already in the
                                // collection. If it is, the same "collected" toast is shown
                                // without a second request. Network failure at either step shows
                                // the busy message.
                                ValnezoStore.collectionHasGif(msgShow.getImageId(), new CollectionExistsCallback() {
                                    @Override
                                    public void onSuccess(boolean collectionHasGif) {
                                        if (!collectionHasGif) {
                                            ValnezoStore.collectGif(msgShow.getImageId(), new DTOutcomeListener() {
                                                @Override
                                                public void onSuccess() {
                                                    //成功回调
                                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                                                }

                                                @Override
                                                public void onFailure(int code, String message) {
                                                    // 提示用户当前网络繁忙，请稍后重试
                                                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                                                }
                                            });
                                        } else {
                                            ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int failureCode, String reason) {
                                        ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                                    }
                                });
                            } else if (finalFavoriteType == 5) {
                                ValnezoStore.collectionHasSticker(msgShow.getImageId(), new CollectionExistsCallback() {
                                    @Override
                                    public void onSuccess(boolean collectionHasSticker) {
                                        if (!collectionHasSticker) {
                                            ValnezoStore.collectSticker(msgShow.getImageId(), new DTOutcomeListener() {
                                                @Override
                                                public void onSuccess() {
                                                    //成功回调
                                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                                                }

                                                @Override
                                                public void onFailure(int code, String message) {
                                                    // 提示用户当前网络繁忙，请稍后重试
                                                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                                                }
                                            });
                                        } else {
                                            ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int failureCode, String reason) {
                                        ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                                    }
                                });
                            } else {
                                doCollect(finalFavoriteType, JSON.toJSONString(msgShow.getContent()), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
                            }
                        } else if (id == R.id.popup_menu_withdraw) {
                            if (simMsgRecyclerListener != null) {
                                // A message can only be withdrawn within 120000 ms, which is 2
                                // minutes, of its send time. sendTime is parsed as epoch
                                // milliseconds, and the absolute value also rejects a send time
                                // more than 2 minutes in the future. A non-numeric sendTime throws
                                // NumberFormatException.
                                if (Math.abs(Long.parseLong(msgShow.getSendTime()) - System.currentTimeMillis()) > 120000) {
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                } else {
                                    simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()), position);
                                }
                            }
                        } else if (id == R.id.popup_menu_delete) {
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        } else if (id == R.id.popup_menu_multi_select) {
                            if (simMsgRecyclerListener != null) {
                                // The previous selection is cleared before entering multi-select
                                // mode, so ids from an earlier session are not pre-checked.
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        } else {
                            ToastTool.showShortToast("" + id);
                        }
                    }
                });
                return true;
            }
        });
    }

}
