package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.publicCode.PublicDetailsActivity;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.activities.ToLocationActivity;
import vip.songzi.chat.uis.beans.FriendmpBean;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;

/**
 * Shows a chat history in which each row's layout is chosen by the message type. Incoming rows
 * carry a selection checkbox driven by isShowFY, and outgoing friend cards show their send and
 * read state.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The loading animation used for the outgoing send-state icon.
     */
    private Animation an;
    private String friendnickname;
    private FanYiOnClick mFanYiOnClick;
    private HeadUserOnClick mHeadUserOnClick;
    SendErrorListener sendErrorListener;
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * The time the first unread message was bound, or -1 until that happens.
     */
    private long timefirst = -1L;
    private Context context;
    private OnreadMsgListenler onreadmsgListenler;
    private OnlongclickMsgListenler onlongclickMsgListenler;
    /**
     * Passed to GifTextView when span text is set.
     */
    public Handler handler;

    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;


        public FromUserLocationViewHolder(View view) {
            super(view);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tv_addr = (TextView) view.findViewById(R.id.tv_addr);
        }
    }

    /**
     * Incoming friend card: it uses the other-user ids plus a selection checkbox.
     */
    class FriendMPFromViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;
        private View imview;


        public FriendMPFromViewHolder(View view) {
            super(view);
            imview = view;
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_head = (ImageView) view.findViewById(R.id.image_head);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_uid = (TextView) view.findViewById(R.id.txt_uid);

        }
    }

    /**
     * Outgoing friend card: it uses the my-side ids and adds the send-fail icon and the read
     * label.
     */
    class FriendMPViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;
        private View imview;
        private ImageView sendFailImg;
        private TextView tvread;

        public FriendMPViewHolder(View view) {
            super(view);
            imview = view;
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_head = (ImageView) view.findViewById(R.id.image_head);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_uid = (TextView) view.findViewById(R.id.txt_uid);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }

    class WithdrawViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_withdraw;


        public WithdrawViewHolder(View view) {
            super(view);
            tv_withdraw = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_select;
        private ImageView headicon;
        private TextView chat_time;
        private TextView button_fanyi;
        private GifTextView content;
        private GifTextView content_fy;


        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            button_fanyi = (TextView) view.findViewById(R.id.button_fanyi);
            content = (GifTextView) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
            image_select = (ImageView) view.findViewById(R.id.image_select);

        }

    }

    private void setToUserFriendMp(final FriendMPViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is always 0 from every avatar in this adapter.
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        // Only the first row always shows a time header. For later rows the time is compared with
        // the previous message's time, and the header is hidden when getTime returns null. Both
        // times are turned into strings with + "".
        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }



            // The read label follows isRead on the outgoing message.
            if(tbub.isRead()){
                holder.tvread.setText(context.getResources().getString(R.string.read_yes));
            }else{
                holder.tvread.setText(context.getResources().getString(R.string.read_no));
            }



        // send state: 0 sending, 1 sent, 2 failed
        switch (tbub.getSendState()) {
            case 0:
                // The shared field an is replaced on every bind in the sending state, so it only
                // ever holds the most recent loading animation.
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
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            // The retry listener is attached only in the failed state. The click reports the
            // position captured at this bind.
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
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
        // If the content fails to parse, the stack trace is printed and the holder keeps whatever
        // text and image it showed before. If Gson returns null, the card fields are left as they
        // were.
        try {
            final FriendmpBean friendmpBean = new Gson().fromJson(tbub.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ：" + friendmpBean.getContactId());
            }
            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (friendmpBean.getContactId() != null && !"".equals(friendmpBean.getContactId())) {
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        // The contact id is parsed to a long for the detail screen. The card is
                        // opened only when the id is non-empty.
                        intent.putExtra("id", Long.parseLong(friendmpBean.getContactId()));
                        context.startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void setFromUserFriendMp(FriendMPFromViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            // The checkbox is drawn as partial only when isShowFY is "1"; null or any other value
            // shows it unchecked.
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tapping toggles isShowFY between "1" and "0" on the bound item and writes it
                    // back at the same position, then rebinds that row so the checkbox is redrawn.
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }

        // Binding an unread incoming card marks it read three ways: the stored row is found by id
        // and saved, the in-memory item is flipped, and a receipt is sent for just this one
        // message id. Scrolling a message into view is therefore what counts as reading it, and
        // onreadmsgListenler must be set before the first bind.
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage tbubIm = ImMessage.findById(ImMessage.class, tbub.getId());
            if (tbubIm != null) {
                tbubIm.setRead(true);
                tbubIm.save();
            }
            tbub.setRead(true);
            // timefirst stays -1 until the first unread message is bound; later binds never
            // overwrite it.
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> msgid = new ArrayList<>();
            msgid.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgid);
            // The id list is cleared right after sendread returns, so a listener that needs the
            // ids later must copy them rather than keep this list.
            msgid.clear();
        }

        try {
            final FriendmpBean friendmpBean = new Gson().fromJson(tbub.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                GlideUtils.loadHeadCircularImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                // Both branches replace the nickname set just above with a fixed label. "公众号名片"
                // means public account card and "个人名片" means personal card.
                if (TextUtils.equals("publicNo", friendmpBean.getType())) {
                    holder.txt_name.setText("公众号名片");
                    holder.txt_uid.setVisibility(View.GONE);
                } else {
                    // An IM value that is null, empty or the literal text "null" hides the IM line
                    // but keeps its space, because INVISIBLE is used here rather than GONE.
                    if (friendmpBean.getIM() != null && !friendmpBean.getIM().equals("") && !friendmpBean.getIM().equals("null")) {
                        holder.txt_uid.setText("IM ：" + friendmpBean.getIM());
                    } else {
                        holder.txt_uid.setVisibility(View.INVISIBLE);
                    }
                    holder.txt_name.setText("个人名片");
                }
            }
            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals("publicNo", friendmpBean.getType())) {
                        // Public account cards open their detail screen by contact id. This cast
                        // requires the adapter's context to be an Activity.
                        PublicDetailsActivity.start((Activity) context, friendmpBean.getContactId());
                    } else if (friendmpBean.getContactId() != null && !"".equals(friendmpBean.getContactId())) {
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
     * Fallback text for rows whose type has no dedicated layout.
     */
    private void nocaseLayout(WithdrawViewHolder holder) {
        holder.tv_withdraw.setText(context.getResources().getString(R.string.not_know_type_message));
    }

    private void towithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, int position) {
        holder.tv_withdraw.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }

    private void fromwithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, int position) {
        // The friend's nickname is wrapped in quotes before the recalled-message text. If it was
        // never set, the word null appears.
        holder.tv_withdraw.setText("\"" + friendnickname + "\"" + context.getResources().getString(R.string.withdrawamsg));
    }

    /**
     * The message's own type is returned unchanged as the view type, so every type code in the
     * list needs a matching holder when holders are created.
     */
    @Override
    public int getItemViewType(int position) {
        Log.i("ChatRecyclerAdapter", "getItemViewType: -----" + userList.get(position).toString());
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return userList == null ? 0 : userList.size();
    }

    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.content.setVisibility(View.VISIBLE);
        final String content = tbub.getContent();
        holder.content.setSpanText(handler, content, false);

        // The same read handling as the friend card: the row is saved as read, the item is
        // flipped, and a single-id receipt goes out before the long-click and translate handlers
        // are attached.
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage tbubIm = ImMessage.findById(ImMessage.class, tbub.getId());
            if (tbubIm != null) {
                tbubIm.setRead(true);
                tbubIm.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> msgid = new ArrayList<>();
            msgid.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgid);
            msgid.clear();
        }
        // The row position is kept as the content view's tag.
        holder.content.setTag(position);
        // The translation view is always hidden in this layout, whatever isShowFY holds.
        holder.content_fy.setVisibility(View.GONE);

        // Returning true consumes the long press, so no click follows it. Type code 0 identifies a
        // text message to the listener.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 0, holder.content);
                return true;
            }
        });
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three translate modes: 2 when isShowFY is "1", 1 when a translation is already
                // stored in content_fy, and 0 otherwise, which passes the original text to be
                // translated. Modes 1 and 2 pass an empty string.
                if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                    mFanYiOnClick.fanYiOnClick("", position, 2);
                } else {
                    if (tbub.getContent_fy() != null && !"".equals(tbub.getContent_fy())) {
                        mFanYiOnClick.fanYiOnClick("", position, 1);
                    } else {
                        mFanYiOnClick.fanYiOnClick(content, position, 0);
                    }
                }
            }
        });
    }

    /**
     * 进入定位详情界面
     */
    private void toLocationActivity(double lat, double lut, String addr) {
        Intent intentLoc = new Intent(context, ToLocationActivity.class);
        intentLoc.putExtra("lat", lat);
        intentLoc.putExtra("lut", lut);
        intentLoc.putExtra("addr", addr);
        context.startActivity(intentLoc);
    }

    private void fromLocationUserLayout(final FromUserLocationViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        // The same read handling for location messages: an unread item is marked read and its
        // receipt is sent on bind.
        if (!tbub.isRead()) {
            ImMessage tbubIm = ImMessage.findById(ImMessage.class, tbub.getId());
            if (tbubIm != null) {
                tbubIm.setRead(true);
                tbubIm.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> msgid = new ArrayList<>();
            msgid.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgid);
            msgid.clear();
        }
        String content = tbub.getContent();
        // Content is expected to be location JSON. If Gson returns null here, the getAddr call
        // right after it throws, because this parse is not inside a try.
        final LocationEntivity locationentivity = new Gson().fromJson(content, LocationEntivity.class);
        holder.tv_addr.setText(locationentivity.getAddr());
        // The image is loaded with the application context rather than the adapter's context.
        GlideUtils.loadImage(context.getApplicationContext(), locationentivity.getUrl(), holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stopPlayVoice runs before the location screen is started.
                stopPlayVoice();
                toLocationActivity(locationentivity.getLat(), locationentivity.getLut(), locationentivity.getAddr());
            }
        });
        // Type code 16 identifies a location message to the long-click listener.
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 16, holder.image_Msg);
                return true;
            }
        });
    }

}
