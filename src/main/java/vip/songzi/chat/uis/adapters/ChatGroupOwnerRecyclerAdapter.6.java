package vip.songzi.chat.uis.adapters;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.VoiceEntivity;
import vip.songzi.chat.uis.activities.ImagePagerActivity;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Binds incoming image and voice message rows of a group chat, with a select mode, date headers,
 * optional sender names and voice playback shared across rows.
 */
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private static final String TAG = ChatGroupOwnerRecyclerAdapter.class.getSimpleName();

    public onLongClickMsgListenler onlongclicklistenler;
    private IItemHeadImageClickBack imageClickBack;

    private List<ImMessage> userList=new ArrayList<ImMessage>();
    private ArrayList<String> imageList=new ArrayList<String>();
    /**
     * Adapter position to index in imageList, used to open the pager at the tapped image.
     */
    private HashMap<Integer,Integer> imagePosition=new HashMap<Integer,Integer>();

    private int mMaxItemWith;
    private int mMinItemWith;

    /**
     * Adapter positions, stored as strings, of voice messages still shown as unread.
     */
    public List<String> unReadPosition = new ArrayList<String>();
    /**
     * Adapter position of the voice row currently playing, or -1 when none is.
     */
    private int voicePlayPosition = -1;
    private PlayerManager playerManager = PlayerManager.getManager();

    private Handler mHandler;
    private Context context;

    private VoiceIsRead voiceIsRead;

    private boolean isShowMore=false;
    private ImGroupEntivity mImGroupEntivity;
    private SelectMessageOnClick mSelectMessageOnClick;

    /**
     * Binds an incoming image row: selection state, avatar, optional name, time header, image and
     * its tap and long-press actions.
     */
    private void fromImgUserLayout(final FromUserImageViewHolder holder, final ImMessage tbub, final int position) {
        if(isShowMore){
            // A null, empty or "2" selection value counts as unselected; any other value shows as
            // selected.
            if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else{
            holder.iv_msg_quan.setVisibility(View.GONE);
        }

        // The checkbox and the whole row both report this position; the listeners are attached
        // even when select mode is off.
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        // 头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // 显示对方昵称
        if(mImGroupEntivity != null && mImGroupEntivity.isshowname()){
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        }else{
            holder.name.setVisibility(View.GONE);
        }
        // 发送的时间
        if (position != 0) {
            String chatSendTime=""+tbub.getSendTime();
            String timeLastSendTime=""+userList.get(position-1).getSendTime();
            String timeStr = getTime(chatSendTime, timeLastSendTime);
            if (timeStr != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeStr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            // The first row has no predecessor, so null is passed and the header is always shown.
            String timeStr = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeStr);
        }

        String timeHMStr=getTimeHM(tbub.getSendTime()+"");
        holder.tv_time.setText(timeHMStr);

        // 显示的图片
        String imgUrl = tbub.getFileUrl()==null?"":tbub.getFileUrl();
        String bigImgUrl = tbub.getImageIconUrl()==null?"":tbub.getImageIconUrl();
        if(imgUrl.contains(".gif")){
            GlideUtils.loadImage(context.getApplicationContext(),imgUrl, holder.image_Msg);
        }else{
            GlideUtils.loadImage(context.getApplicationContext(),imgUrl, holder.image_Msg);
        }
        // 点击放大图片
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice playback is stopped before the image pager opens.
                stopPlayVoice();//停止播放
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(),
                        v.getMeasuredHeight());
                // imagePosition maps this adapter position to its index in the shared imageList;
                // if the lookup or launch throws, the pager opens at the first image instead.
                ArrayList<String> imageUrls = imageList;
                try{
                    ImagePagerActivity.startImagePagerActivity(context,imageUrls,imagePosition.get(position),imageSize);
                }catch (Exception e){
                    e.printStackTrace();
                    ImagePagerActivity.startImagePagerActivity(context,imageUrls,0,imageSize);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 2 marks an image message for the long-click listener, 4 a voice message.
                onlongclicklistenler.longClick(v,position, 2);
                return true;
            }
        });

        // 头像点击事件
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        //头像长按监听
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(imageClickBack != null){//监听头像长按
                    // Both row types report 0 as the second argument.
                    imageClickBack.headImageLongClick(position,0);
                }
                return true;
            }
        });
    }

    /**
     * Binds an incoming voice row: selection state, bubble style, time header, unread badge,
     * playback animation, duration label and bubble width.
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage tbub, final int position) {
        if(isShowMore){
            if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else{
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        // 头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        //显示语音气泡
        try {
            // The content is parsed as JSON only to pick the bubble style; a parse failure or null
            // result keeps the layout's default bubble.
            VoiceEntivity mVoiceEntivity = new Gson().fromJson(tbub.getContent(),VoiceEntivity.class);
            if(mVoiceEntivity != null){
                ToolsUtils.setMsgBubble(mVoiceEntivity.getMessageBubbleName(),holder.voice_image);//加载气泡样式
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // 显示对方昵称
        if(mImGroupEntivity != null && mImGroupEntivity.isshowname()){
            holder.name.setText(tbub.getFromname() );
            holder.name.setVisibility(View.VISIBLE);
        }else{
            holder.name.setVisibility(View.GONE);
        }
        // 发送的时间
        if (position != 0) {
            String chatSendTime=""+tbub.getSendTime();
            String timeLastSendTime=""+userList.get(position-1).getSendTime();
            String timeStr = getTime(chatSendTime, timeLastSendTime);
            if (timeStr != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeStr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeStr = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeStr);
        }
        // 时间
        String timeHMStr=getTimeHM(tbub.getSendTime()+"");
        holder.tv_time.setText(timeHMStr);

        holder.voice_group.setVisibility(View.VISIBLE);
        // Hidden first so a recycled holder from an unread row does not keep its badge; shown
        // again only if this position is listed.
        if(holder.receiver_voice_unread != null){
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if(holder.receiver_voice_unread != null && unReadPosition!=null){
            for (String unread:unReadPosition){
                // unReadPosition stores positions as strings, so the match is against the decimal
                // text of the int.
                if(unread.equals(""+position)){
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // The view id carries the adapter position so the click handler can copy it into
        // voicePlayPosition; it is reset on every bind because holders are recycled.
        holder.voice_anim.setId(position);
        // A row rebound while it is the playing one restarts its animation, so scrolling away and
        // back keeps the playing look.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable animation = (AnimationDrawable) holder.voice_anim.getBackground();
            animation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }

        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v,position,4);
                return true;
            }
        });
        // 点击回调
        holder.voice_group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(holder.receiver_voice_unread != null){
                    holder.receiver_voice_unread.setVisibility(View.GONE);//收到语音   第一次点击   标记已读
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                // Tapping the playing row only stops it; tapping another row stops the current one
                // first, then marks this row as playing before the file is fetched or played.
                if (position == voicePlayPosition) {// 同一个声音
                    stopPlayVoice();
                } else {
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();
                    String  voiceUrl =  tbub.getUserVoiceUrl()==null?"":tbub.getUserVoiceUrl();
                    Log.i(TAG, "onClick: ============tbub.getFilePath()=========="+tbub.getFilePath());
                    if(!voiceUrl.equals("")){
                        try{
                            // When the URL is not found locally the message is downloaded instead
                            // of played, with 0 as the last argument.
                            if(!ToolsUtils.isExsite(voiceUrl)){
                                voiceDunload(tbub, voiceUrl, position,holder.sendFailImg,holder.voice_anim,0);
                            }else{
                                try{
                                    holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                                    AnimationDrawable animation = (AnimationDrawable) holder.voice_anim.getBackground();
                                    animation.start();
                                    if(voiceIsRead !=null){
                                        voiceIsRead.voiceOnClick(position);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // The local path derived from the URL is set on the in-memory
                                // message and on the stored record, so later binds can use it; if
                                // storing fails, playback still uses the in-memory path.
                                if(tbub.getFilePath() == null || TextUtils.isEmpty(tbub.getFilePath())){
                                    tbub.setFilePath(ToolsUtils.getFilePath(voiceUrl));
                                    try{
                                        ImMessage mImMessage = ImMessage.findById(ImMessage.class,tbub.getId());
                                        mImMessage.setFilePath(ToolsUtils.getFilePath(voiceUrl));
                                        mImMessage.save();
                                    }catch (Exception e){
                                    }
                                }
                                // "11101" is posted when playback starts and "11102" when it
                                // completes or is stopped, so subscribers can pair them.
                                EventBus.getDefault().post("11101");
                                playerManager.play(tbub.getFilePath(), new PlayerManager.PlayCallback() {

                                    @Override
                                    public void onPrepared() {
                                    }

                                    @Override
                                    public void onRefreshProgress(int progress) {
                                        try {
                                            // Progress is recorded only while some voice is marked
                                            // as playing; -1 means none.
                                            if (-1 != voicePlayPosition) {
                                                tbub.setUserCurrentPosition(progress);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        EventBus.getDefault().post("11102");
                                        try {
                                            // Completion and stop both clear the playing position
                                            // and restore the idle icon so a later bind does not
                                            // animate this row.
                                            stopPlayVoice();
                                            voicePlayPosition = -1;
                                            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                            holder.sendFailImg.clearAnimation();
                                            holder.sendFailImg.setVisibility(View.GONE);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStop() {
                                        EventBus.getDefault().post("11102");
                                        try {
                                            stopPlayVoice();
                                            voicePlayPosition = -1;
                                            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                            holder.sendFailImg.clearAnimation();
                                            holder.sendFailImg.setVisibility(View.GONE);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Each voice row bind replaces this field, so only the most recently bound row's handler
        // exists; it reacts only to what 1005 whose arg1 equals that row's position and expects
        // msg.obj to be the local file path.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case 1005:
                        if(msg.arg1 == position){//如果是同一位置的语言消息
                            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                            AnimationDrawable animation = (AnimationDrawable) holder.voice_anim.getBackground();
                            animation.start();
                            if(voiceIsRead !=null){
                                voiceIsRead.voiceOnClick(position);
                            }
                            MediaManager.playSound(context, (String) msg.obj, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voicePlayPosition = -1;
                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                }
                            },3);
                        }
                        break;
                }
            };
        };
        Float anInt=tbub.getUserVoiceTime();
        // The Float is unboxed into the BigDecimal, so a null duration throws here; rounding is
        // half-up to one decimal, so 3.25 shows as 3.3".
        BigDecimal b = new BigDecimal(anInt);
        float f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(f + "\"");
        ViewGroup.LayoutParams layoutParams = holder.voice_image.getLayoutParams();// 气泡长度根据时间的长度而增加
        // Bubble width grows linearly with duration, scaled so 120 units of duration add the full
        // mMaxItemWith on top of mMinItemWith; for example max 240, min 60 and duration 30 give 60
        // + 240/120*30 = 120 px. Nothing caps the duration here, so 150 gives 60 + 300 = 360.
        float itemVoiceWith =(float) (mMaxItemWith / 120.0F) * tbub.getUserVoiceTime();
        layoutParams.width = (int) (mMinItemWith + itemVoiceWith);
        holder.voice_image.setLayoutParams(layoutParams);

        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        //头像长按监听
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(imageClickBack != null){//监听头像长按
                    imageClickBack.headImageLongClick(position,0);
                }
                return true;
            }
        });
    }


    /**
     * 对方图片消息
     */
    class FromUserImageViewHolder extends RecyclerView .ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private TextView name;
        private BubbleImageView image_Msg;
        private ImageView iv_msg_quan;
        private RelativeLayout rl_msg_all;
        private TextView tv_time;

        public FromUserImageViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan=view.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            rl_msg_all=view.findViewById(R.id.rl_msg_all);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
