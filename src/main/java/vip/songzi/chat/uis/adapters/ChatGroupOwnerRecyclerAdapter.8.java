package vip.songzi.chat.uis.adapters;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.yuyh.library.utils.GlideUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.activities.ImagePagerActivity;
import vip.songzi.chat.uis.widgets.GifTextView;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Adapter for group chat rows. The methods shown bind the current user's text, image and voice
 * messages from userList.
 */
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements View.OnClickListener {
    private static final String TAG = ChatGroupOwnerRecyclerAdapter.class.getSimpleName();
    private Context context;

    private Animation an;
    public onLongClickMsgListenler onlongclicklistenler;

    private int mMinItemWith;// 设置对话框的最大宽度和最小宽度
    private int mMaxItemWith;
    private List<ImMessage> userList = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<>();
    private SelectMessageOnClick mSelectMessageOnClick;
    /**
     * Maps an adapter position to that image's index in imageList.
     */
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    /**
     * Positions are stored as strings and matched against position + "".
     */
    public List<String> unReadPosition = new ArrayList<>();// 没有阅读的语音的位置
    public Handler handler;
    private VoiceIsRead voiceIsRead;//语音消息被点击之后
    SendErrorListener sendErrorListener;//点击重发之后
    /**
     * Holds the adapter position of the playing voice row, or -1 when nothing plays.
     */
    private int voicePlayPosition = -1;//语音消息列表index，未播放
    private PlayerManager playerManager = PlayerManager.getManager();
    private boolean isShowMore = false;
    private ImGroupEntivity mImGroupEntivity;


    // 我的聊天样式
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon,iv_msg_quan;
        private TextView  chat_time,name;
        private GifTextView content;
        private  ImageView sendFailImg;
        private RelativeLayout rl_msg_all;//聊天内容的布局

        public ToUserMsgViewHolder(View itemView) {
            super(itemView);
            headicon=itemView.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan=itemView.findViewById(R.id.iv_msg_quan);
            chat_time=itemView.findViewById(R.id.mychat_time);
            content=itemView.findViewById(R.id.mycontent);
            sendFailImg=itemView.findViewById(R.id.mysend_fail_img);
            rl_msg_all=itemView.findViewById(R.id.rl_msg_all);
            name=itemView.findViewById(R.id.name);
        }
    }

    /**
     * Binds an own text message: selection mark, avatar, optional name, send state, time header,
     * span text and long click.
     */
    private void toMsgUserLayout(final ToUserMsgViewHolder holder, final ImMessage tbubo, int position) {
        // Listeners report the position captured at bind time, so a row must be rebound when
        // positions shift for callbacks to carry the right index.
        final int thisP=position;
        if (isShowMore) {
            // A message counts as selected only when its select flag is non-null, non-empty and
            // not "2".
            if (tbubo.getSelectMessage()!=null && !tbubo.getSelectMessage().equals("") && !tbubo.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        } else {
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        // Listeners are reassigned on every bind so a recycled holder never reports a previous
        // row's position.
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(thisP);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(thisP);
                }
            }
        });

        // These rows are the current user's own messages, so the avatar always comes from
        // ToolsUtils.getUser().
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        ToolsUtils.setMsgBubble(false, holder.content);
        // The sender name is shown only when the group entity is present and isshowname is true.
        if(mImGroupEntivity!=null&&mImGroupEntivity.isshowname()){
            holder.name.setText(  ToolsUtils.getNick(ToolsUtils.getUser()) );
            holder.name.setVisibility(View.VISIBLE);
        }

        // 0：未发送  1：已发送   2：发送失败
        switch (tbubo.getSendState()) {
            case 0:
                // The an field only keeps the latest spinner; each view keeps its own running
                // instance.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // A repeat count of -1 is Animation.INFINITE, so the spinner runs until state 1 or
                // 2 clears it.
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                //设置发送中动画
                break;
            case 1:
                // clearAnimation is needed because a recycled holder may still be spinning from a
                // sending row.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                //隐藏发送状态图标
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                //显示重发图标
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // Resend reports this row's position to sendErrorListener, if one is registered.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送失败点击重发
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(thisP);
                        }
                    }
                });
                break;
            default:
                break;
        }
        //如果第一个，肯定显示时间  ，获取本身的时间
        if (position != 0) {
            String time = getTime(tbubo.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            // A null previous time asks getTime for the stand-alone label of the first row.
            String time = getTime(tbubo.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }


        //文本消息
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setSpanText(handler, tbubo.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-click tag is set on the content view before the listener is notified.
                holder.content.setTag(R.string.long_click, true);
                // onlongclicklistenler is not null-checked and must be set before any long press.
                // Type 1 marks text, 3 image and 5 voice.
                onlongclicklistenler.longClick(v, thisP, 1);
                return true;
            }
        });
        ToolsUtils.setAutoLink(holder.content);
    }


    /**
     * Binds an own image message. The image opens in ImagePagerActivity, using imageList when it
     * is available.
     */
    private void toImgUserLayout(final ToUserImgViewHolder holder, final ImMessage tbubo, final int position) {
        if (isShowMore) {
            if (tbubo.getSelectMessage()!=null && !tbubo.getSelectMessage().equals("") && !tbubo.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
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

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        if(mImGroupEntivity!=null&&mImGroupEntivity.isshowname()){
            holder.name.setText(  ToolsUtils.getNick(ToolsUtils.getUser()) );
            holder.name.setVisibility(View.VISIBLE);
        }

        // 0：未发送  1：已发送   2：发送失败
        switch (tbubo.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                //设置发送中动画
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                //隐藏发送状态图标
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                //显示重发图标
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送失败点击重发
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            default:
                break;
        }
        //如果第一个，肯定显示时间  ，获取本身的时间
        if (position != 0) {
            String time = getTime(tbubo.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String time = getTime(tbubo.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        // Every image row also shows its own hour-minute stamp, even when the date header is
        // hidden.
        holder.tv_time.setText(getTimeHM(tbubo.getSendTime() + ""));


        holder.image_group.setVisibility(View.VISIBLE);
        final String imageUrlSrc;

        // Source priority: a non-empty local filePath, then fileUrl, then content. content must be
        // non-null when neither file field is set, or the contains call fails.
        if (tbubo.getFilePath()!=null && !tbubo.getFilePath().equals("")) {
            imageUrlSrc = tbubo.getFilePath();
        }
        else if (tbubo.getFileUrl() != null) {
            imageUrlSrc = tbubo.getFileUrl();
        }else{
            imageUrlSrc = tbubo.getContent();
        }
        //加载本地图片
        if( imageUrlSrc.contains(".gif")){
            GlideUtils.loadImage(   context.getApplicationContext(), imageUrlSrc,  holder.image_Msg);
        }else{
            GlideUtils.loadImage(   context.getApplicationContext(), imageUrlSrc,  holder.image_Msg);
        }

        final String imageUrlSrcF = imageUrlSrc;


        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any playing voice is stopped before the image pager opens.
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                List<String> photoUrls = imageList;

                Log.i("ImagePage", "onClick: ==================photoUrls="+photoUrls);
                // imagePosition maps an adapter position to its index in imageList. With no entry,
                // the tap does nothing.
                if(imagePosition.get(position)==null){
                    return;
                }
                // If imageList is empty, the pager opens with just this message's image at index
                // 0.
                if (photoUrls != null && photoUrls.size() > 0) {
                    Log.i("ImagePage", "onClick: =========003========="+"photoUrls="+photoUrls);
                    // If opening at the mapped index throws, the pager is opened again at index 0.
                    try {
                        ImagePagerActivity.startImagePagerActivity(context, photoUrls, imagePosition.get(position), imageSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ImagePagerActivity.startImagePagerActivity(context, photoUrls, 0, imageSize);
                    }
                } else {
                    photoUrls = new ArrayList<String>();
                    photoUrls.add(imageUrlSrcF);
                    Log.i("ImagePage", "onClick: ========002=========="+"photoUrls="+photoUrls);
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, 0, imageSize);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 3);
                return true;
            }
        });
    }


    /**
     * Binds an own voice message: send state, unread badge, play/stop toggle, duration label and a
     * bubble width proportional to length.
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final ImMessage tbubo, final int position) {
        if (isShowMore) {
            if (tbubo.getSelectMessage()!=null && !tbubo.getSelectMessage().equals("") && !tbubo.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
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

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        ToolsUtils.setMsgBubble(false, holder.voice_image);
        // 0：未发送  1：已发送   2：发送失败
        switch (tbubo.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                //设置发送中动画
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                //隐藏发送状态图标
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                //显示重发图标
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送失败点击重发
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            default:
                break;
        }
        //如果第一个，肯定显示时间  ，获取本身的时间
        if (position != 0) {
            String time = getTime(tbubo.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String time = getTime(tbubo.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.tv_time.setText(getTimeHM(tbubo.getSendTime() + ""));

        holder.voice_group.setVisibility(View.VISIBLE);
        // The unread badge is hidden first and then shown only if this position is listed, because
        // recycled holders may still show it from another row.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String p : unReadPosition) {
                // unReadPosition stores positions as strings, so the int position is converted to
                // a string for the comparison.
                if (p.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The adapter position is stored as the view id so the click handler can read it back into
        // voicePlayPosition.
        holder.voice_anim.setId(position);
        // On rebind, the row that is currently playing restarts its frame animation. The static
        // icon is set first and then replaced by the animated drawable.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            ((AnimationDrawable) holder.voice_anim.getBackground()).start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 5);
                return true;
            }
        });

        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is hidden at once on tap. unReadPosition is not changed here; that is
                // left to voiceIsRead.
                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                // Tapping the row that is playing only stops it. Tapping any other row stops the
                // current clip first, so at most one voice plays at a time.
                if (position == voicePlayPosition) {
                    stopPlayVoice();
                } else {
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();

                    // A null fileUrl is treated as empty, which skips playback.
                    String voicePath = tbubo.getFileUrl() == null ? "" : tbubo.getFileUrl();
                    Log.i(TAG, "onClick: ============tbub.getFilePath()==========" + tbubo.getFilePath());
                    // Playback needs both a non-empty fileUrl and a non-empty filePath. The
                    // existence check runs on fileUrl, and a miss hands off to voiceDunload with
                    // flag 1. Otherwise filePath is played directly.
                    if (!voicePath.equals("") && tbubo.getFilePath() != null && !"".equals(tbubo.getFilePath())) {
                        if (!ToolsUtils.isExsite(voicePath)) {
                            voiceDunload(tbubo, voicePath, position, holder.sendFailImg, holder.voice_anim, 1);
                        } else {
                            //播放
                            try {
                                holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                                ((AnimationDrawable) holder.voice_anim.getBackground()).start();
                                if (voiceIsRead != null) {
                                    voiceIsRead.voiceOnClick(position);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // "11101" is posted when playback starts, and "11102" is posted on
                            // both completion and stop, so listeners always see a start/end pair.
                            EventBus.getDefault().post("11101");
                            try {
                                playerManager.play(tbubo.getFilePath(), new PlayerManager.PlayCallback() {
                                    @Override
                                    public void onPrepared() {
                                    }

                                    @Override
                                    public void onComplete() {
                                        EventBus.getDefault().post("11102");
                                        try {
                                            stopPlayVoice();
                                            // Reset to -1 after stopping so the next bind shows
                                            // the static icon instead of restarting the animation.
                                            voicePlayPosition = -1;
                                            holder.voice_anim.setBackgroundResource(R.mipmap.adj);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            holder.sendFailImg.clearAnimation();
                                            holder.sendFailImg.setVisibility(View.GONE);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStop() {
                                        EventBus.getDefault().post("11102");
                                        try {
                                            stopPlayVoice();
                                            voicePlayPosition = -1;
                                            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            holder.sendFailImg.clearAnimation();
                                            holder.sendFailImg.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onRefreshProgress(int duration) {
                                        try {
                                            int playPosition = voicePlayPosition;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // The same duration drives both the label and the bubble width.
        float userVoiceTime = tbubo.getUserVoiceTime();
        BigDecimal big = new BigDecimal(userVoiceTime);
        // The duration is rounded half-up to one decimal for the label. For example, 3.25f is
        // exact in binary and shows as 3.3".
        float userVoiceTimeX = big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(userVoiceTimeX + "\"");
        ViewGroup.LayoutParams lp = holder.voice_image.getLayoutParams();
        // The bubble grows linearly with duration: mMinItemWith plus mMaxItemWith/120 per second.
        // With min 100 and max 600, that is 5 px per second, so a 10 s clip is 150 px wide. At 120
        // s the added width equals mMaxItemWith.
        lp.width = (int) (mMinItemWith + mMaxItemWith / 120f * tbubo.getUserVoiceTime());
        holder.voice_image.setLayoutParams(lp);

    }

}
