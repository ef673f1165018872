package vip.songzi.chat.sim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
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
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgImgExtra;
import vip.songzi.chat.sim.viewhoder.ImageViewHolder;
import vip.songzi.chat.sim.viewhoder.MsgBurnViewHolder;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.activities.FriendDetailActivity;

public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Set<String> multiMsgIds = new HashSet<>();
    private int role = -1;
    private Context mContext;
    private List<Object> mData;
    private boolean showNickName = false;
    private boolean showCheckBox = false;
    private boolean isHistory = false;

    private SimMsgRecyclerListener simMsgRecyclerListener;

    private PopupWindow popupWindow;



    /**
     * Binds an image message row. Holders are recycled, so every indicator on both sides is hidden
     * first, and each branch below turns on only what it needs. Nothing from a previous message
     * stays visible.
     */
    private void bindImageHolder(final SimMsgImg msgShow, final ImageViewHolder holder, final int position) {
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
            // Own messages align to the end. Each rule is added and its opposite removed, because
            // a recycled holder may still carry the other side's alignment.
            RelativeLayout.LayoutParams nickTv = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTv.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickTv.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickTv);
            RelativeLayout.LayoutParams msgBgLayout = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBgLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBgLayout.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBgLayout);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Long.valueOf throws NumberFormatException if the user id is not numeric.
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setVisibility(View.GONE);

            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
            holder.progressRec.setVisibility(View.GONE);
            // isSuccessful() decides between showing upload progress and showing the send/read
            // indicators.
            if (msgShow.isSuccessful()) {
                holder.progressSend.setVisibility(View.GONE);
                if (msgShow.isCompleted()) {
                    if (msgShow.isSendState() && msgShow.isSendState()) {
                        //stop status //read
                        if (holder.sending_l.isPlaying()) holder.sending_l.pause();
                        holder.sending_l.setVisibility(View.GONE);
                        holder.sendCheckbox_l_check.setVisibility(View.GONE);
                        holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
                    } else {
                        //status
                        if (msgShow.isSuccess() && !msgShow.isSendState()) {
                            if (holder.sending_l.isPlaying()) holder.sending_l.play();
                            holder.sending_l.setVisibility(View.VISIBLE);
                            holder.sendCheckbox_l_check.setVisibility(View.GONE);
                            holder.readState_l_check.setVisibility(View.GONE);
                        } else {
                            //stop status
                            if (holder.sending_l.isPlaying()) holder.sending_l.pause();
                            holder.sending_l.setVisibility(View.GONE);
                            holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                            holder.readState_l_check.setVisibility(View.GONE);
                        }
                    }
                    // The read state is applied after the send-state block and overrides whatever
                    // that block chose.
                    if (msgShow.isReadState()) {
                        //stop status //read
                        holder.readState_l_check.setChecked(msgShow.isReadState());
                        holder.sending_l.setVisibility(View.GONE);
                        holder.sendCheckbox_l_check.setVisibility(View.GONE);
                        holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setChecked(msgShow.isCompleted());
                    holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                    holder.readState_l_check.setVisibility(View.GONE);
                }
            } else {
                holder.progressSend.setVisibility(View.VISIBLE);
                // getImgProgress() feeds the upload bar directly. It is expected to be in the
                // bar's progress range.
                holder.progressSend.setProgress(msgShow.getImgProgress());
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            }
        } else {
            //layout
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            // Messages from others align to the start, with the same add/remove pairing as the
            // own-message branch.
            RelativeLayout.LayoutParams nickTv = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTv.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickTv.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickTv);
            RelativeLayout.LayoutParams msgBgLayout = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBgLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBgLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBgLayout);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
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
            // A long press on the sender's avatar is passed to the listener with this row's
            // position, user id and nick.
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener is called here without a null check, so it must be set before
                    // rows from others are bound.
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            holder.icon_r_iv.setVisibility(View.GONE);

            holder.progressSend.setVisibility(View.GONE);
            // For incoming images, isSuccessful() means the download is finished. The bar and the
            // animation are both hidden.
            if (msgShow.isSuccessful()) {
                holder.progressRec.setVisibility(View.GONE);
                holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
            } else {
                holder.progressRec.setVisibility(View.VISIBLE);
                holder.progressRec.setProgress(msgShow.getImgProgress());
                // Above 98 the bar is replaced by the download animation. play() is called only
                // when it is not already playing, so rebinding does not restart it.
                if (msgShow.getImgProgress()>98){
                    if (!holder.sending_l.isPlaying()){
                        holder.sending_l.setGifResource(R.mipmap.download);
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.progressRec.setVisibility(View.GONE);
                }else{
                    holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                }
            }
        }
        // For other users, a non-empty remark from the local friend record wins over the message
        // nick. The current user always shows the message nick.
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friendEntivity == null || StringUtils.isEmpty(friendEntivity.getRemark())) {
                holder.nick_tv.setText(msgShow.getNick());
            } else {
                holder.nick_tv.setText(friendEntivity.getRemark());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        // The nick is shown only for others' messages, and only when the adapter enables
        // nicknames.
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }

        // The checkbox column follows the adapter-wide showCheckBox flag, not any per-message
        // field.
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The checked state comes from multiMsgIds rather than the view, so a recycled row shows
        // the selection of the message it now holds.
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);

        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // 时间轴展示逻辑
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // Image bubbles draw without the skin padding or background. Both are reset here because a
        // recycled holder may carry another style.
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);

        // 按图片宽高比计算显示尺寸
        ViewGroup.LayoutParams layoutParams = holder.simMsg3ImgView.getLayoutParams();
        double minWidth=((double)UITools.getScreenWidth(mContext)/3);
        double minHeight=((double)UITools.getScreenWidth(mContext)/3);
        double maxWidth=(UITools.getScreenWidth(mContext)-UITools.dp2px(mContext,180.0F));
        double maxHeight=(UITools.getScreenWidth(mContext)-UITools.dp2px(mContext,160.0F));
        double imgWidth=0;
        double imgHeight=0;

        // The w/h in the message extra drive the box size before the image loads, so the row does
        // not jump once the bitmap arrives.
        SimMsgImgExtra extra = JSON.parseObject(msgShow.getExtra(), SimMsgImgExtra.class);
        if (extra!=null){
            imgWidth=extra.getW();
            imgHeight=extra.getH();
        }

        Log.d("www","position:"+position
            +"minWidth"+minWidth
            +"minHeight"+minHeight
            +"maxWidth"+maxWidth
            +"maxHeight"+maxHeight
            +"imageWidth"+imgWidth
            +"imageHeight"+imgHeight
        );
        // Sizing rule: the short side is pinned to a third of the screen width and the long side
        // follows the aspect ratio, capped at the max bound. Example: screen 1080 px gives min
        // 360; an 800x400 image gets height 360 and width 360*800/400 = 720, unless 720 exceeds
        // maxWidth.
        if (imgWidth>imgHeight){
            layoutParams.height=(int)minHeight;
            // If imgHeight is 0 while imgWidth is positive, the division yields infinity. The int
            // cast turns that into Integer.MAX_VALUE, and the cap below then clamps it to
            // maxWidth.
            layoutParams.width=(int)(minHeight*imgWidth/imgHeight);
            if (layoutParams.width>maxWidth){
                layoutParams.width=(int)maxWidth;
            }
        }else if (imgWidth<imgHeight){
            // Portrait case mirrors the landscape one. Example: 400x800 on a 1080 px screen gives
            // width 360 and height 720, capped at maxHeight.
            layoutParams.width=(int)minWidth;
            layoutParams.height=(int)(minWidth*imgHeight/imgWidth);
            if (layoutParams.height>maxHeight){
                layoutParams.height=(int)maxHeight;
            }
        }else{
            if (imgWidth>maxWidth){
                // An oversized square image takes maxWidth by maxHeight. These two bounds use
                // different dp offsets, so the box is not square.
                layoutParams.width=(int)maxWidth;
                layoutParams.height=(int)maxHeight;
            }else if (imgWidth>minWidth){
                layoutParams.width=(int)imgWidth;
                layoutParams.height=(int)imgHeight;
            }else{
                layoutParams.width=(int)minWidth;
                layoutParams.height=(int)minHeight;
            }
        }
        holder.simMsg3ImgView.setLayoutParams(layoutParams);

        // GIFs go through a separate loader so they animate. All other types load as still images.
        if (msgShow.getImageType() == SimMsgImg.ImageType.GIF) {
            UITools.preloadImageGif(mContext, msgShow.getOriginalUrl(), holder.simMsg3ImgView);
        } else {
            UITools.preloadImage(mContext, msgShow.getOriginalUrl(), holder.simMsg3ImgView);
        }
        holder.simMsg3ImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is attached.
                if (simMsgRecyclerListener != null) {
                    simMsgRecyclerListener.openPhotoView(msgShow.getMsgId());
                }
            }
        });
        holder.simMsg3ImgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                List<MenuAdapter.MenuBean> items = initPopupMenuData(
                        position,
                        msgShow.getSendTime(),
                        msgShow.isMine(),
                        role,
                        msgShow.isSendState(),
                        isHistory);
                showPopupMenu(v, items, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int value) {
                        // The menu is dismissed before any action runs, so a toast or callback
                        // never appears under an open popup.
                        popupWindow.dismiss();
                        if (value == R.id.popup_menu_trans) {
                            doTransWithExtra(msgShow.getOriginalUrl(), msgShow.getMsgType(), msgShow.getExtra());
                        } else if (value == R.id.popup_menu_collect) {
                            doCollect(2, msgShow.getOriginalUrl(), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
                        } else if (value == R.id.popup_menu_withdraw) {
                            //撤回
                            if (simMsgRecyclerListener != null) {
                                // 增加时间判断，如果超过两分钟，给出错误提示
                                long lTimeL = Long.parseLong(msgShow.getSendTime());
                                long lTimeR = System.currentTimeMillis();
                                if (Math.abs(lTimeL - lTimeR) > 120000L) {
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                } else {
                                    simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), msgShow.getOriginalUrl(), position);
                                }
                            }
                        } else if (value == R.id.popup_menu_delete) {
                            //删除
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        } else if (value == R.id.popup_menu_multi_select) {
                            //多选
                            if (simMsgRecyclerListener != null) {
                                // Selection starts empty each time multi-select mode is entered
                                // from a menu.
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        } else {
                            ToastTool.showShortToast(value + "");
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * Binds a burn-after-reading row. It uses the same reset-then-enable pattern as the image
     * rows, but has no progress views.
     */
    private void bindBurnHolder(final SimMsgBurn msgShow, final MsgBurnViewHolder holder, final int position) {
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
            RelativeLayout.LayoutParams nickTv = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTv.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickTv.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickTv);
            RelativeLayout.LayoutParams msgBgLayout = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBgLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBgLayout.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBgLayout);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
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
            holder.icon_l_iv.setVisibility(View.GONE);

            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
            // The send indicator is chosen first, the same way as for image rows.
            if (msgShow.isSendState() && msgShow.isSendState()) {
                //stop status //read
                if (holder.sending_l.isPlaying()) holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
            } else {
                //status
                if (msgShow.isSuccess() && !msgShow.isSendState()) {
                    if (holder.sending_l.isPlaying()) holder.sending_l.play();
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(View.GONE);
                } else {
                    //stop status
                    if (holder.sending_l.isPlaying()) holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                    holder.readState_l_check.setVisibility(View.GONE);
                }
            }
            // Once the message is read, all own-side indicators are hidden, including the read
            // mark.
            if (msgShow.isReadState()) {
                //stop status //read
                holder.readState_l_check.setChecked(msgShow.isReadState());
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            }
        } else {
            //layout
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams nickTv = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTv.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickTv.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickTv);
            RelativeLayout.LayoutParams msgBgLayout = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBgLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBgLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBgLayout);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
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
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            holder.icon_r_iv.setVisibility(View.GONE);
        }
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friendEntivity == null || StringUtils.isEmpty(friendEntivity.getRemark())) {
                holder.nick_tv.setText(msgShow.getNick());
            } else {
                holder.nick_tv.setText(friendEntivity.getRemark());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);

        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // 时间轴展示逻辑
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // The placeholder image reflects the fired flag, so a message that has been viewed shows
        // the read variant.
        holder.simMsg31Img.setBackground(mContext.getResources().getDrawable(msgShow.isFired() ? R.mipmap.session_snapchat_other_readed : R.mipmap.session_snapchat_other_unread));
        holder.simMsg31Img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The reveal is requested on press-down, and only for messages not yet fired.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //开始显示
                    if (simMsgRecyclerListener != null) {
                        if (!msgShow.isFired()) {
                            simMsgRecyclerListener.showBurn(msgShow.getOriginalUrl(), msgShow.getMsgId(), position);
                        }
                    }
                }
                // Returning false lets the touch continue to the view's other handlers.
                return false;
            }
        });
    }

    /**
     * Marks a burn message as fired. It only does so if the item at position is a SimMsgBurn with
     * the same id. Otherwise nothing changes and no refresh is posted. position must be within
     * mData's bounds, or get() throws.
     */
    public void updateFired(String msgId, int position) {
        if (mData != null) {
            Object object = mData.get(position);
            if (!(object instanceof SimMsgBurn)) {
                position = -1;
            } else {
                SimMsgBurn simMsgBurn = (SimMsgBurn) mData.get(position);
                if (simMsgBurn.getMsgId().equals(msgId)) {
                    simMsgBurn.setFired(true);
                    mData.set(position, simMsgBurn);
                } else {
                    position = -1;
                }
            }
            // Only the single changed row is refreshed. A mismatch has already set position to -1
            // and skips the refresh.
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }


}
