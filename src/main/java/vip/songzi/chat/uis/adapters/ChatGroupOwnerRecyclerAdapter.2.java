package vip.songzi.chat.uis.adapters;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.beans.FriendmpBean;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;

/**
 * Binds one chat row per ImMessage in userList. Each row gets its view type from getItemViewType,
 * and the bind step is picked by that type. Row callbacks go to the listener fields, which may be
 * null and are checked before each call.
 */
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private static final String TAG = ChatGroupOwnerRecyclerAdapter.class.getSimpleName();
    /**
     * Positions in this list are the positions handed to every row callback, and the previous
     * entry is used for the time header.
     */
    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    private boolean isShowMore = false;//是否为多选状态
    /**
     * One field shared by all rows. Each bind in the sending state replaces it, so it only holds
     * the animation created most recently.
     */
    private Animation an;
    private SelectMessageOnClick mSelectMessageOnClick;
    private IItemHeadImageClickBack imageClickBack;

    private ImGroupEntivity mImGroupEntivity;

    private OnTouchUplistener onTouchUplistener;
    public onLongClickMsgListenler onlongclicklistenler;
    SendErrorListener sendErrorListener;

    public onReadAiteListenler onReadAiteListenler;

    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        TextView beizhu;
        TextView buttom;
        TextView chat_time;
        ImageView headicon;
        ImageView imageHb;
        ImageView iv_msg_quan;
        ImageView mysendFailImg;
        TextView name;
        RelativeLayout relative_transfer;
        RelativeLayout rl_msg_all;
        TextView txt_money;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        TextView beizhu;
        TextView buttom;
        TextView chat_time;
        ImageView headicon;
        ImageView imageHb;
        ImageView iv_msg_quan;
        TextView name;
        RelativeLayout relative_transfer;
        RelativeLayout rl_msg_all;
        TextView txt_money;

        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface onReadAiteListenler {
        void isRead(ImMessage message);
    }

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private RelativeLayout rl_msg_all;
        private TextView name;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) view.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            rl_msg_all = (RelativeLayout) view.findViewById(R.id.rl_msg_all);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private BubbleImageView image_Msg;
        private TextView name;
        private TextView tv_time;

        public FromUserImageViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) view.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) view.findViewById(R.id.rl_msg_all);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private GifTextView content;
        private TextView name;

        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) view.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) view.findViewById(R.id.rl_msg_all);
            content = (GifTextView) view.findViewById(R.id.content);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View view) {
            super(view);
            txt_red_name = (TextView) view.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
        }
    }

    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View view) {
            super(view);
            tvcontent = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImMessage im = userList.get(position);
        Log.i(TAG, "tbub: --------------tbub--" + im.toString());
        // Every cast here must match the holder class built for the same type in
        // onCreateViewHolder; a mismatch throws ClassCastException during binding.
        switch (getItemViewType(position)) {
            case 0:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, im, position);
                break;
            case 1:
                toMsgUserLayout((ToUserMsgViewHolder) holder, im, position);
                break;
            case 2:
                fromImgUserLayout((FromUserImageViewHolder) holder, im, position);
                break;
            case 3:
                toImgUserLayout((ToUserImgViewHolder) holder, im, position);
                break;
            case 4:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, im, position);
                break;
            case 5:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, im, position);
                break;
            case 6:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder, im, position);
                break;
            case 7:
                toRedPacketUserLayout((ToUserRedViewHolder) holder, im, position);
                break;
            case 8:
                PromptViewLayout((PromptViewHolder) holder, im, position);
                break;
            case 9:
                toTransferUserLayout((ToUserTransferViewHolder) holder, im, position);
                break;
            case 10:
                fromTransferUserLayout((FromUserTransferViewHolder) holder, im, position);
                break;
            case 11:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder, im, position);
                break;
            case 12:
                toTransferUserLayout2((ToUserTransferViewHolder) holder, im, position);
                break;
            case 14:
                RedPacketViewLayout((PromptViewHolder) holder, im, position);
                break;
            case 15:
                toLocationUserLayout((ToUserLocationViewHolder) holder, im, position);
                break;
            case 16:
                fromLocationUserLayout((FromUserLocationViewHolder) holder, im, position);
                break;
            case 17:
                towithdrawLayout((WithdrawViewholders) holder, im, position);
                break;
            case 18:
                fromwithdrawLayout((WithdrawViewholders) holder, im, position);
                break;
            case 19:
                touseremojiLayout((TouserEmojiViewHolder) holder, im, position);
                break;
            case 20:
                fromuseremojiLayout((FromuserEmojiViewHolder) holder, im, position);
                break;
            case 21:
                touseremojitextLayout((TouserEmojitextViewHolder) holder, im, position);
                break;
            case 22:
                fromuseremojitextLayout((FromuserEmojitextViewHolder) holder, im, position);
                break;
            case 25:
                touserFileLayout((TouserFileViewHolder) holder, im, position);
                break;
            case 26:
                fromuserFileLayout((FromuserFileViewHolder) holder, im, position);
                break;
            case 27:
                touserVedioLayout((TouserVedioViewHolder) holder, im, position);
                break;
            case 28:
                fromuserVedioLayout((FromuserVedioViewHolder) holder, im, position);
                break;
            case 30:
                AddGroupViewLayout((PromptViewHolder) holder, im, position);
                break;
            case 31:
                DeleteGroupViewLayout((PromptViewHolder) holder, im, position);
                break;
            case 32:
                // Unlike the other prompt rows, this one passes the fixed value 10032 where the
                // row position would go, so PromptViewLayout gets that value, not the row index.
                PromptViewLayout((PromptViewHolder) holder, im, 10032);
                break;
            case 33:
                touseraaLayout((ToAaViewHolder) holder, im, position);
                break;
            case 34:
                fromuseraaLayout((FromAaViewHolder) holder, im, position);
                break;
            case 35:
                touserreaddeleteLayout((ToreaddeleteHolder) holder, im, position);
                break;
            case 36:
                fromuserreaddeleteLayout((FromreaddeleteHolder) holder, im, position);
                break;
            case 37:
                setToUserFriendMp((FriendMPViewHolder) holder, im, position);
                break;
            case 38:
                setFromUserFriendMp((FriendMPFromViewHolder) holder, im, position);
                break;
            // Types 39 and 41 share the same tip layout and holder class.
            case 39:
                audioVideoTip((WithdrawViewholders) holder, im, position);
                break;
            case 41:
                audioVideoTip((WithdrawViewholders) holder, im, position);
                break;
            // Types with no case here (13, 23, 24, 29, 40 and any others) must also have been
            // given a WithdrawViewholders, or the cast fails.
            default:
                nocaseLayout((WithdrawViewholders) holder);
                break;
        }
    }

    /**
     * Binds an outgoing contact card. The message content is JSON for a FriendmpBean.
     */
    private void setToUserFriendMp(final FriendMPViewHolder holder, final ImMessage im, final int position) {
        if (isShowMore) {
            // A null, empty or "2" selection value counts as not selected; any other value shows
            // the selected mark.
            if (im.getSelectMessage() == null || im.getSelectMessage().equals("") || im.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        } else {
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        // Click listeners capture the position from this bind. If rows are inserted or removed
        // without a rebind, the callback gets the old index.
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        GlideUtils.loadHeadCircularImage(context, im.getImageIconUrl(), holder.headicon);
        // The adapter's own onClick reads the destination id back from this tag.
        holder.headicon.setTag(R.id.imageId, im.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    // The second argument tells the callback which side the avatar is on: 1 here
                    // for outgoing, 0 for incoming rows.
                    imageClickBack.headImageLongClick(position, 1);
                }

                return true;
            }
        });
        // The time header shows only when getTime returns non-null for this message's send time
        // compared with the previous message's. The first row has no previous message, so it
        // always shows the header.
        if (position != 0) {
            String s = getTime(im.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (s != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(s);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String s = getTime(im.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(s);
        }
        // Send states: 0 sending, 1 sent, 2 failed. Any other value leaves the indicator as a
        // recycled view last had it.
        switch (im.getSendState()) {
            case 0:
                // A fresh infinite, linear spin is started on every bind while the message is
                // still sending.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                // A recycled view may still be running the sending spin, so it is cleared before
                // the indicator is hidden or swapped.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // In the failed state, tapping the icon hands the row position to
                // sendErrorListener so it can resend.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        // If the JSON cannot be parsed, the exception is only printed, and the card keeps whatever
        // a previous bind left in it.
        try {
            final FriendmpBean friendmpBean = new Gson().fromJson(im.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ：" + friendmpBean.getContactId());
            }
            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only for a non-empty contact id. That id must be a
                    // decimal string that fits in a long for Long.parseLong. This handler runs
                    // later, outside the surrounding try block.
                    if (friendmpBean.getContactId() != null && !"".equals(friendmpBean.getContactId())) {
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        intent.putExtra("id", Long.parseLong(friendmpBean.getContactId()));
                        context.startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds an incoming contact card. It mirrors the outgoing version, minus the send-state
     * indicator, and adds the read notice.
     */
    private void setFromUserFriendMp(final FriendMPFromViewHolder holder, final ImMessage im, final int position) {
        if (isShowMore) {
            if (im.getSelectMessage() == null || im.getSelectMessage().equals("") || im.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        } else {
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        GlideUtils.loadHeadCircularImage(context, im.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId, im.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }

                return true;
            }
        });

        if (position != 0) {
            String s = getTime(im.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (s != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(s);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String s = getTime(im.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(s);
        }
        // This runs on every bind, including rebinds while scrolling, so the read callback and the
        // EventBus post can fire many times for the same message.
        if (im != null) {
            if (onReadAiteListenler != null) {
                onReadAiteListenler.isRead(im);
            }
            //是否有人@我，发送eventbus通知，显示已@我通知
            EventBus.getDefault().post(context.getString(R.string.aiteisread));
        }
        try {
            final FriendmpBean friendmpBean = new Gson().fromJson(im.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ：" + friendmpBean.getContactId());
            }
            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friendmpBean.getContactId() != null && !"".equals(friendmpBean.getContactId())) {
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        intent.putExtra("id", Long.parseLong(friendmpBean.getContactId()));
                        context.startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds an incoming read-then-delete message. Its content is driven by press and release on
     * the image, not by clicks.
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage im, final int position) {
        if (isShowMore) {
            if (im.getSelectMessage() == null || im.getSelectMessage().equals("") || im.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        } else {
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        GlideUtils.loadHeadCircularImage(context, im.getImageIconUrl(), holder.headicon);
        // The sender name shows only when a group entity is set and that group has name display
        // turned on; otherwise it is hidden.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(im.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String s = getTime(im.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (s != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(s);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String s = getTime(im.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(s);
        }
        // Returning true consumes every touch event on the image, so its own click and long-click
        // handlers never fire.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // The longClick callback fires right at finger down, not after a long-press
                    // delay. It gets the image view, the row position and 35.
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");
                        if (onlongclicklistenler != null) {
                            onlongclicklistenler.longClick(holder.image_Msg, position, 35);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "按下");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    // Cancel is handled like release, so onTouchup still arrives when a parent,
                    // such as the scrolling list, takes over the gesture.
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info2", "333按下");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }

                return true;
            }
        });
        // The same destination-id tag contract as the contact rows; the long press reports 0 for
        // the incoming side.
        holder.headicon.setTag(R.id.imageId, im.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }


}
