package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.uis.activities.ImagePagerActivity;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Binds chat messages for display. Self-sent image, voice, red packet and transfer rows and
 * received red packet rows each have their own layout method.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Animation an;
    private HeadUserOnClick mHeadUserOnClick;
    private List<ImMessage> userList = new ArrayList<>();
    private ArrayList<String> imageList=new ArrayList<>();
    /**
     * Maps adapter position to index in imageList, for opening the pager at the tapped image.
     */
    private HashMap<Integer,Integer> imagePosition= new HashMap<Integer, Integer>();
    private RedPacketOnClick mRedPacketOnClick;
    private Context context;//上下文
    private VoiceIsRead voiceIsRead;//语音是否播放完毕接口
    /**
     * Minimum bubble width and the extra width reached at 90 seconds of voice.
     */
    private int mMinItemWith;// 语音宽度初始化
    private int mMaxItemWith;
    private String selfHeadImg;//自己头像
    private onStartplayVoice onStartplayVoice;

    /**
     * Positions of unplayed voice messages, stored as strings.
     */
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Adapter position of the voice clip now playing, or -1 when none is.
     */
    private int voicePlayPosition = -1;
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private  ImageView headicon;//头像
        private  ImageView sendFailImg;
        private  LinearLayout image_group;
        private  BubbleImageView image_Msg;//发送显示的消息
        private  TextView chat_time;
        private TextView tvread;
        public ToUserImgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) itemView.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tvread=(TextView) itemView.findViewById(R.id.tv_read);
        }
    }
    /**发送方显示图片
     *
     * @param holder 图片视图
     * @param tbub  消息实体类
     * @param position 监听位置
     */
    private void toImgUserLayout(final ToUserImgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        final int sendState = tbub.getSendState();
        // Send state 0 shows a spinning loader, 1 hides the indicator, and 2 shows the resend
        // icon. Only in state 2 does a click report the position to sendErrorListener.
        switch (sendState) {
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
                        if (sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 0:
                an = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // The loader repeats until a later bind in state 1 or 2 clears the animation on
                // this view.
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        if (tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        // The time header compares each message with the one before it. A null from getTime hides
        // the header, and the first row always shows it.
        if(position!=0){
            String time = getTime(tbub.getSendTime()+"",userList.get(position-1).getSendTime()+"");
            if(time!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String time = getTime(tbub.getSendTime()+"",null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);

        }
        //设置可见
        holder.image_group.setVisibility(View.VISIBLE);
        String loadFilePath;
        // The image source is chosen in order: a non-empty local file path first, then the remote
        // URL, then the message content.
        if (tbub.getFilePath()!=null && !tbub.getFilePath().equals("")){
            loadFilePath = tbub.getFilePath();
        }else if (tbub.getFileUrl()!=null){
            loadFilePath = tbub.getFileUrl();
        }else {
            loadFilePath = tbub.getContent();
        }
        if (loadFilePath.contains(".gif")){
            GlideUtils.loadImage(context.getApplicationContext(), loadFilePath, holder.image_Msg);
        }else {
            GlideUtils.loadImage(context.getApplicationContext(), loadFilePath, holder.image_Msg);
        }

        //图片点击事件
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice playback is stopped before the image pager opens.
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ArrayList<String> list=imageList;
                Log.i("ChatRecyclerAdapter", "onClick: --------0003----------position-"+position);
                Log.i("ChatRecyclerAdapter", "onClick: --------0004----------imagePosition.get(position)-"+imagePosition.get(position));
                // imagePosition maps an adapter position to an index in imageList. A position with
                // no entry opens the pager at the first image.
                if (imagePosition.get(position) !=null){
                    Log.i("ChatRecyclerAdapter", "onClick: --------0002-----------");
                    ImagePagerActivity.startImagePagerActivity(context, list,imagePosition.get(position),imageSize);
                }else {
                    ImagePagerActivity.startImagePagerActivity(context, list,0,imageSize);
                    Log.i("ChatRecyclerAdapter", "onClick: --------0001-----------");
                }
            }
        });
        // Returning true consumes the long press, so no further long-click handling runs for the
        // image.
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 显示语音发送方布局
     * @param holder  语音holder
     * @param tbub 消息实体类
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final ImMessage tbub, final int position) {
        // Any exception while binding a voice row is caught and printed. The bind stops at that
        // point, and the list keeps running.
        try{
            GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
            Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: -----0001-----position="+position+"--");

            final int sendState = tbub.getSendState();
            switch (sendState) {
                case 1:
                    Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======003==position="+position);
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======004==position="+position);
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sendErrorListener!=null){
                                sendErrorListener.onClick(position);
                            }
                        }
                    });
                    break;
                case 0:
                    Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======002==position="+position);
                    an = AnimationUtils.loadAnimation(context,
                            R.anim.update_loading_progressbar_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    an.setInterpolator(lin);
                    an.setRepeatCount(Animation.INFINITE);
                    holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                    holder.sendFailImg.startAnimation(an);
                    an.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
            }
            Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======005==position="+position);
            if (tbub.isRead()){
                holder.tvread.setText(context.getResources().getString(R.string.read_yes));
            }else {
                holder.tvread.setText(context.getResources().getString(R.string.read_no));
            }
            if(position!=0){
                String time = getTime(tbub.getSendTime()+"",userList.get(position-1).getSendTime()+"");
                if(time!=null){
                    holder.chat_time.setVisibility(View.VISIBLE);
                    holder.chat_time.setText(time);
                }else{
                    holder.chat_time.setVisibility(View.GONE);
                }
            }else{
                String time = getTime(tbub.getSendTime()+"",null);
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);

            }
            Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======006==position="+position);
            //显示语音
            holder.voice_group.setVisibility(View.VISIBLE);

            // The unread dot is hidden first, because recycled views may still show it from an
            // earlier row. It is shown again only if this position is listed in unReadPosition.
            if (holder.receiver_voice_unread!=null){
                holder.receiver_voice_unread.setVisibility(View.GONE);
            }
            if (holder.receiver_voice_unread!=null && unReadPosition !=null){
                for (String pos : unReadPosition){
                    // unReadPosition stores positions as decimal strings, so the int position is
                    // turned into text before comparing.
                    if (pos.equals("" + position)){
                        holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            // The view id carries the bound position. The click handler reads it back to decide
            // which row is playing, and voicePlayPosition is compared against it.
            holder.voice_anim.setId(position);
            // Only the row whose position equals voicePlayPosition shows the running animation.
            // Every other row, including recycled views, is reset to the static icon.
            if(position == voicePlayPosition){
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                // voice_play_send must be an animation-list drawable, or this cast throws.
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) holder.voice_anim.getBackground();
                mAnimationDrawable.start();
            }else{
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            }
            // Returning true consumes the long press on the voice bubble.
            holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This callback runs on every click, stop clicks included. It has no null
                    // check, so onStartplayVoice must be set before a voice row can be clicked.
                    onStartplayVoice.onclickvoice(holder.voice_anim.getId());
                    if (holder.receiver_voice_unread!=null){
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }

                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                    // -1 means nothing is playing. A click while any clip plays only stops
                    // playback, so a second clip never starts over the first.
                    if(voicePlayPosition == -1){
                        //这里防止开始又播放另外一条
                        stopPlayVoice();
                        voicePlayPosition =  holder.voice_anim.getId();

                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable mAnimationDrawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        mAnimationDrawable.start();
                        // A missing URL is passed to the player as an empty string.
                        String pathVoice = tbub.getFileUrl()==null ? "" : tbub.getFileUrl();

                        // The read callback fires before playback starts. A null voiceIsRead just
                        // skips it.
                        if (voiceIsRead !=null){
                            voiceIsRead.voiceOnClick(position);
                        }
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context,pathVoice, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On completion playback is stopped, the playing marker is
                                // cleared, and the icon of the holder captured at click time goes
                                // back to the static one.
                                stopPlayVoice();
                                voicePlayPosition = -1;
                                EventBus.getDefault().post("11102");
                                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                            }
                        },AudioManager.STREAM_MUSIC);
                    }else{
                        stopPlayVoice();
                    }

                }
            });


            float voiceTime = tbub.getUserVoiceTime();
            Log.i("-----", "onCompletion:=001voiceTime="+voiceTime+"--position="+position);
            // The duration is rounded half up to one decimal for the label only, so 3.46 shows as
            // 3.5". new BigDecimal(float) keeps the float's exact binary value, so the rounding
            // works on that value.
            BigDecimal b = new BigDecimal(voiceTime);
            voiceTime = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText("" + voiceTime + "\"");
            //根据语音播放时间改变背景节点（宽度）
            ViewGroup.LayoutParams layoutParams = holder.voice_image.getLayoutParams();
            // Bubble width grows linearly with duration, reaching mMinItemWith + mMaxItemWith at
            // 90 seconds. With mMinItemWith 100 and mMaxItemWith 450, a 9 second clip gives 100 +
            // 450 / 90 * 9 = 145 pixels. The raw time is used here, not the rounded one.
            layoutParams.width = (int) (mMinItemWith + mMaxItemWith / 90f * tbub.getUserVoiceTime());
            holder.voice_image.setLayoutParams(layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     *
     * @param holder  自己发送红包的view holder
     * @param tbub 消息实体类
     * @param position 监听位置
     */
    private void  toRedPacketUserLayout(final ToUserRedViewHolder holder, final ImMessage tbub, final int position){
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);

        if (tbub!=null){
            RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
            // Red packet type "3" gets the alternate image and title and hides the detail link.
            // Other types, or content that does not parse, get the default look.
            if (redPacketEntivity !=null && "3".equals(redPacketEntivity.getRedPacketType())){
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            }else {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }
        }

        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if(position!=0){
            String time = getTime(tbub.getSendTime()+"",userList.get(position-1).getSendTime()+"");
            if(time!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String time = getTime(tbub.getSendTime()+"",null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);

        }
        //点击红包
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick!=null&&tbub!=null){
                    // The second argument tells the handler the kind of item: 1 for a red packet
                    // sent by self.
                    mRedPacketOnClick.redOnClick(tbub,1);
                }else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        // The content is parsed again here just for the note. An empty note shows the default red
        // packet text.
        RedPacketEntivity red=new Gson().fromJson(tbub.getContent(),RedPacketEntivity.class);
        holder.beizhu.setText("".equals(red.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : red.getMsg());
    }

    /**
     * 对方发送的红包，勾选框切换消息的选中状态
     *
     * @param holder  对方发送红包的view holder
     * @param tbub 消息实体类
     * @param position 监听位置
     */
    private void  fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage tbub, final int position){
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        try {
            // IsShowFY "1" marks the message as selected. Null or any other value shows it
            // unselected.
            if (tbub.getIsShowFY()!=null && "1".equals(tbub.getIsShowFY())){
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            }else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A click flips IsShowFY between "1" and "0" and writes the message back to
                    // its slot in userList. notifyItemChanged then rebinds the row so the checkbox
                    // icon follows the new state.
                    if (tbub.getIsShowFY()!=null && "1".equals(tbub.getIsShowFY())){
                        ImMessage message = tbub;
                        message.setIsShowFY("0");
                        userList.set(position, message);
                    }else {
                        ImMessage message = tbub;
                        message.setIsShowFY("1");
                        userList.set(position, message);
                    }
                    notifyItemChanged(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        if (tbub!=null){
            RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
            if (redPacketEntivity !=null && "3".equals(redPacketEntivity.getRedPacketType())){
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            }else {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }
        }

        //点击头像
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the avatar reports the row position with a second argument of 0.
                // mHeadUserOnClick has no null check, so it must be set.
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        if(position!=0){
            String time = getTime(tbub.getSendTime()+"",userList.get(position-1).getSendTime()+"");
            if(time!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String time = getTime(tbub.getSendTime()+"",null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);

        }
        //点击红包
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick!=null&&tbub!=null){
                    // 0 marks a red packet received from the other side.
                    mRedPacketOnClick.redOnClick(tbub,0);
                }else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        RedPacketEntivity red=new Gson().fromJson(tbub.getContent(),RedPacketEntivity.class);
        holder.beizhu.setText("".equals(red.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : red.getMsg());
    }

    /**发送的转账
     */
    private void  toTransferUserLayout(final ToUserTransferViewHolder holder, final ImMessage tbub, final int position){
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if(position!=0){
            String time = getTime(tbub.getSendTime()+"",userList.get(position-1).getSendTime()+"");
            if(time!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String time = getTime(tbub.getSendTime()+"",null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);

        }
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        TransferEntivity transfer=ToolsUtils.getTransfer(tbub.getContent());
        if(transfer !=null){
            String msg="";
            // An empty transfer note is replaced by the look-detail text. If the content does not
            // parse, the note and amount views are left untouched.
            if (!mabeijianxi.camera.util.StringUtils.isEmpty(transfer.getMsg())){
                msg=transfer.getMsg();
            }else {
                msg=context.getResources().getString(R.string.look_detail);
            }
            holder.beizhu.setText(msg);
            holder.txt_money.setText(getdoubTwoMoney(transfer.getAmount()));
        }

        //转账点击事件
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick!=null&&tbub!=null){
                    // 3 marks a transfer sent by self.
                    mRedPacketOnClick.redOnClick(tbub,3);
                }else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    /**
     * Told which row was clicked each time a voice bubble is tapped.
     */
    public interface onStartplayVoice {
        void onclickvoice(int position);
    }

    //发送失败监听接口
    SendErrorListener sendErrorListener;
}
