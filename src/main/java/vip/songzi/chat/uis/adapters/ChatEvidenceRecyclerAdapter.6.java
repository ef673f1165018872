package vip.songzi.chat.uis.adapters;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.uis.activities.ImagePagerActivity;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;
import vip.songzi.chat.uis.widgets.MediaManager;

/**
 * Binds chat evidence rows: incoming images and voice, and outgoing text and location. Clicks are
 * passed to listener interfaces set by the owner.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int mMaxItemWith;
    private int mMinItemWith;
    public Handler handler;
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * The full image list handed to the image pager. imagePosition indexes into it.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    // 消息图片位置
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    private String selfHeadImg;//自己的头像
    private Animation an;
    SendErrorListener sendErrorListener;

    private HeadUserOnClick mHeadUserOnClick;    //点击头像

    private onStartplayVoice onStartplayVoice; //表示用户点击语音

    private VoiceIsRead voiceIsRead;         //语音是否已读
    /**
     * Positions of unread voice messages, stored as strings.
     */
    public List<String> unReadPosition = new ArrayList<>(); //记录语音的位置
    /**
     * -1 means no voice is playing. Otherwise this is the adapter position of the clip being
     * played.
     */
    private int voicePlayPosition = -1;
    /**
     * -1 until the first read receipt is sent.
     */
    private long timefirst = -1;

    private OnreadMsgListenler onreadmsgListenler;
    private OnlongclickMsgListenler onlongclickMsgListenler;//消息长按

    public interface onStartplayVoice {
        void onclickvoice(int position);
    }


    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg; //图片路径
        private ImageView image_select;

        public FromUserImageViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
        }
    }


    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView tvread;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }


    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private RelativeLayout image_group;
        private ImageView sendFailImg;
        private TextView tvread;

        public ToUserLocationViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tv_addr = (TextView) view.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }


    /**
     * //别人发送的图片
     *
     * @param holder
     * @param position
     */
    private void fromImgUserLayout(final FromUserImageViewHolder holder, final ImMessage tbub, final int position) {
        //设置用户头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        //点击头像
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is always 0 in this adapter. mHeadUserOnClick must be set
                // before binding, as it is called without a null check.
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        try {
            // "1" shows the partial checkbox, and any other value, including null, shows it
            // unchecked.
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
                    // A tap flips the flag between "1" and "0" on the same object.
                    // notifyItemChanged then rebinds the row so the checkbox redraws. The position
                    // used is the one captured at bind time.
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        //拿到Message对象
                        ImMessage m = tbub;
                        //对Message对象中的某一个属性进行设置
                        m.setIsShowFY("0");
                        //重新设置此坐标的数据源
                        userList.set(position, m);
                    } else {
                        //拿到Message对象
                        ImMessage m = tbub;
                        //对Message对象中的某一个属性进行设置
                        m.setIsShowFY("1");
                        //重新设置此坐标的数据源
                        userList.set(position, m);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        if (position != 0) {
            // The time header compares this message with the previous one. A null result from
            // getTime hides the header. The first item always shows it, with null as the previous
            // time.
            String timeDiffer = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeDiffer != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeDiffer);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String timeDiffer = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeDiffer);
        }


        // This marks the message read in the stored record and in the in-memory item, so a later
        // rebind does not send the read receipt again. The receipt carries this one message id.
        if (!tbub.isRead()) {
            ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
            if (imMessage != null) {
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            // timefirst is only set on the first receipt sent by this adapter and is never reset
            // here.
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long ip = System.currentTimeMillis();
            List<String> msglist = new ArrayList<>();
            msglist.add(tbub.getMsgId());
            // onreadmsgListenler must be set before binding. It is called without a null check.
            onreadmsgListenler.sendread(msglist);
            msglist.clear();
        }

        if (tbub.getContent().contains(".gif")) {
            GlideUtils.loadImage(context.getApplicationContext(), tbub.getContent(), holder.image_Msg);
        } else {
            GlideUtils.loadImage(context.getApplicationContext(), tbub.getContent(), holder.image_Msg);
        }
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any playing voice is stopped before the image pager opens.
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ArrayList<String> arrayList = imageList;
                // imagePosition maps the adapter position to an index in imageList. Without an
                // entry the tap opens nothing.
                if (imagePosition.get(position) != null) {
                    ImagePagerActivity.startImagePagerActivity(context, arrayList, imagePosition.get(position), imageSize);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            //消息长按
            @Override
            public boolean onLongClick(View v) {
                // The long-press type code passed here is 2 for image messages and 4 for voice
                // messages.
                onlongclickMsgListenler.msgLongClick(position, 2, holder.image_Msg);
                return true;
            }
        });

    }


    /**
     * //别人发送的录音
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage tbub, final int position) {
        //设置用户头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        //点击头像
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        //拿到Message对象
                        ImMessage m = tbub;
                        //对Message对象中的某一个属性进行设置
                        m.setIsShowFY("0");
                        //重新设置此坐标的数据源
                        userList.set(position, m);
                    } else {
                        //拿到Message对象
                        ImMessage m = tbub;
                        //对Message对象中的某一个属性进行设置
                        m.setIsShowFY("1");
                        //重新设置此坐标的数据源
                        userList.set(position, m);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        if (position != 0) {
            String timeDiffer = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeDiffer != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeDiffer);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String timeDiffer = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeDiffer);
        }
        // The unread dot is hidden first because the holder may be reused. It is shown again only
        // if this position appears in unReadPosition.
        holder.voice_group.setVisibility(View.VISIBLE);
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }

        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String pStr : unReadPosition) {
                // unReadPosition holds positions as strings, so the int position is compared as
                // text.
                if (pStr.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // The view id is set to the adapter position because the click handler reads it back with
        // getId() to know which item was tapped and which one is playing.
        holder.voice_anim.setId(position);

        //设置播放时的动画
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
            drawable.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }


        //消息长按
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            //消息长按
            @Override
            public boolean onLongClick(View v) {
                onlongclickMsgListenler.msgLongClick(position, 4, holder.voice_group);
                return true;
            }
        });
        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play callback fires on every tap, before read handling, with the position
                // taken from the view id.
                onStartplayVoice.onclickvoice(holder.voice_anim.getId());
                // Voice messages are marked read on tap rather than on display. The same
                // store-update-and-receipt steps as for images run once per message.
                if (!tbub.isRead()) {
                    if (timefirst == -1) {
                        timefirst = System.currentTimeMillis();
                    }
                    long ip = System.currentTimeMillis();
                    List<String> msgidlist = new ArrayList<>();
                    msgidlist.add(tbub.getMsgId());

                    ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    if (imMessage != null) {
                        imMessage.setRead(true);
                        imMessage.save();
                    }

                    onreadmsgListenler.sendread(msgidlist);
                    tbub.setRead(true);
                    msgidlist.clear();

                }


                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }

                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                // This works as a toggle. -1 means nothing is playing, so the tap starts this
                // clip. Any other value means a clip is playing, so the tap only stops it.
                if (voicePlayPosition == -1) {
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();
                    String message_content = "";
                    if (tbub.getUserVoiceUrl() == null) {
                        message_content = "";
                    } else {
                        message_content = tbub.getUserVoiceUrl();
                    }

                    // A null or empty voice URL skips the animation, the voiceIsRead callback and
                    // playback.
                    if (!message_content.equals("")) {
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        drawable.start();

                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // Subscribers match on the exact strings: "11101" is posted just before
                        // playback and "11102" on completion. Both must stay in step with the
                        // receivers.
                        EventBus.getDefault().post("11101");
                        // The completion callback resets voicePlayPosition to -1 and restores the
                        // still icon, so the next tap starts playback again.
                        MediaManager.playSound(context, message_content, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                EventBus.getDefault().post("11102");
                                stopPlayVoice();
                                voicePlayPosition = -1;
                                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                            }
                        }, 3);
                    }
                } else {
                    stopPlayVoice();
                }
            }
        });
        float voiceTime = tbub.getUserVoiceTime();
        Log.i("-----", "onCompletion:=002voiceTime=" + voiceTime);
        BigDecimal b = new BigDecimal(voiceTime);
        // Duration is shown rounded half-up to one decimal, so 7.46 shows as 7.5".
        float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(f1 + "\"");
        ViewGroup.LayoutParams params = holder.voice_image.getLayoutParams();
        // Bar width grows linearly with length and reaches mMinItemWith + mMaxItemWith at 90
        // seconds. For example, with min 100, max 450 and a 9 s clip, the width is 100 + 5 * 9 =
        // 145 px.
        params.width = (int) (mMinItemWith + (mMaxItemWith / 90.0f) * tbub.getUserVoiceTime());
        holder.voice_image.setLayoutParams(params);
    }




    /**
     * //用户发送的文本消息
     *
     * @param holder
     * @param position
     */
    private void toMsgUserLayout(final ToUserMsgViewHolder holder, final ImMessage message, final int position) {
        //设置用户头像
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);

        // Case 0 starts an endless linear spin on the status icon. Cases 1 and 2 clear it because
        // a recycled holder may still be spinning. Any other state leaves the icon as the previous
        // binding left it.
        switch (message.getSendState()) {  //0:正在发送;1:成功;2:发送失败
        case 0:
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
        case 2:
            holder.sendFailImg.clearAnimation();
            holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
            holder.sendFailImg.setVisibility(View.VISIBLE);
            // The resend listener is only attached in the failed state and does nothing if
            // sendErrorListener is null.
            holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendErrorListener != null)
                        sendErrorListener.onClick(position);
                }
            });
                break;
        }
        if (position != 0) {
            String timeDiffer = getTime("" + message.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeDiffer != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeDiffer);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String timeDiffer = getTime("" + message.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeDiffer);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            //消息长按
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so no click follows it. No other action
                // is taken.
                return true;
            }
        });
        String fileUrl = message.getContent();
        holder.content.setSpanText(handler, fileUrl, false);

    }

    /**
     * //我发送的位置
     *
     * @param holder
     */
    private void toLocationUserLayout(final ToUserLocationViewHolder holder, final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        switch (message.getSendState()) {  /*0:正在发送;1:成功;2:发送失败*/
            case 0:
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
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null)
                            sendErrorListener.onClick(position);
                    }
                });
                break;
        }
        //已读未读
        if (message.isRead()) {
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        } else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        if (position != 0) {

            String timeDiffer = getTime(message.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timeDiffer != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeDiffer);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String timeDiffer = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeDiffer);
        }
        holder.image_group.setVisibility(View.VISIBLE);

        String fileUrl = "";
        // A non-empty local file path is preferred over the remote URL. Both are replaced by the
        // URL in the JSON content when it parses.
        if (message.getFilePath() != null && !message.getFilePath().equals("")) {
            fileUrl = message.getFilePath();
        } else if (message.getFileUrl() !=
                null) {
            fileUrl = message.getFileUrl();

        }
        final String content = message.getContent();
        String path = fileUrl;
        // If the content is not location JSON, or parses to null, the exception is swallowed. The
        // image falls back to the file path or URL, and tv_addr is left as it was.
        try {
            Gson gson = new Gson();
            LocationEntivity imEntivity = gson.fromJson(content, LocationEntivity.class);
            path = imEntivity.getUrl();
            holder.tv_addr.setText(imEntivity.getAddr());
        } catch (Exception e) {

        }
        GlideUtils.loadImage(context.getApplicationContext(), path, holder.image_Msg);
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            //消息长按
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // Content containing "storage" does nothing on tap. Otherwise it is parsed again,
                // and its lat, lut and addr are passed on.
                if (content.contains("storage")) {

                } else {
                    Gson gson = new Gson();
                    LocationEntivity imEntivity = gson.fromJson(content, LocationEntivity.class);
                    if (imEntivity != null) {
                        toLocationActivity(imEntivity.getLat(), imEntivity.getLut(), imEntivity.getAddr());
                    }
                }

            }
        });
    }


}
