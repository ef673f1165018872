package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.uis.beans.EventBusUpadateMsg;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Message list adapter for a group chat. It acts as the click listener for head icons, which carry
 * the sender's destid under R.id.imageId.
 */
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public onLongClickMsgListenler onlongclicklistenler;
    private Context context;
    private List<ImMessage> userList = new ArrayList<>();

    private Animation an;
    private PlayerManager playerManager = PlayerManager.getManager();
    private IItemHeadImageClickBack imageClickBack;

    private int voicePlayPosition = -1;
    // positions whose voice file is currently being downloaded
    private List<Integer> VoiceLoadNow = new ArrayList<>();

    private VoiceIsRead voiceIsRead;
    private ImGroupEntivity mImGroupEntivity;
    private boolean isShowMore = false;
    private SelectMessageOnClick mSelectMessageOnClick;
    SendErrorListener sendErrorListener;

    /**
     * Downloads a voice file on the IO pool, saves the local path on the message row, then plays
     * it. Rows are keyed by adapter position, and inOrOut 0 picks the receiver drawables while any
     * other value picks the sender ones.
     */
    private void voiceDunload(final ImMessage msg, final String voicePath, final int position, final ImageView sendFailImg, final View voice_anim, final int inOrOut) {
        // A position still listed as downloading returns at once, so one row never starts a second
        // download.
        if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
            for (int i = 0; i < VoiceLoadNow.size(); i++) {
                if (position == VoiceLoadNow.get(i)) {
                    return;
                }
            }
        }
        // Spinner shown on the status icon while the download runs. It reuses the shared an field,
        // so each call replaces the previous animation object.
        try {
            an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);  //动画对象
            LinearInterpolator interpolator = new LinearInterpolator();
            an.setInterpolator(interpolator);   //这里RotateAnimation对象的setInterpolator()方法参数设为LinearInterpolator对象  //Interpolator插值器  一个辅助接口，实现该接口的类对动画插值进行定义。控制动画的在每个点的改变率。
            an.setRepeatCount(Animation.INFINITE);  //设置重复次数
            sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
            sendFailImg.startAnimation(an);
            an.startNow();
            sendFailImg.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the spinner as soon as MediaManager reports that playback started.
        MediaManager.setMediaPlayerStartListener(new MediaManager.MediaPlayerStartListener() {
            @Override
            public void OnStart() {
                try {
                    sendFailImg.clearAnimation();
                    sendFailImg.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the IO thread. A null or empty result counts as a failed download
                    // and goes to the retry branch below.
                    final String path = HttpAssist.fileDown(voicePath, 13142, msg.getMsgId());
                    if (path != null && !TextUtils.isEmpty(path)) {
                        try {
                            //下载完成删除本地列表
                            if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
                                for (int i = 0; i < VoiceLoadNow.size(); i++) {
                                    if (position == VoiceLoadNow.get(i)) {
                                        VoiceLoadNow.remove(i);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The path is stored on the in-memory message and on the persisted row, so
                        // later binds and reloads use the local file instead of downloading again.
                        msg.setFilePath(path);
                        ImMessage st = ImMessage.findById(ImMessage.class, msg.getId());
                        st.setFilePath(path);
                        st.save();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Posted before the animation starts so listeners can refresh
                                    // the row at this position with the updated message.
                                    EventBus.getDefault().post(new EventBusUpadateMsg(position, msg));
                                    if (inOrOut == 0) {
                                        voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                                    } else {
                                        voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                                    }

                                    AnimationDrawable animationDrawable = (AnimationDrawable) voice_anim.getBackground();
                                    animationDrawable.start();
                                    // Reports the played position, for example so it can be marked
                                    // as read.
                                    if (voiceIsRead != null) {
                                        voiceIsRead.voiceOnClick(position);
                                    }
                                    EventBus.getDefault().post("11101");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Every callback stops the spinner, because playback can end
                                    // or stop before onPrepared ever runs.
                                    playerManager.play(path, new PlayerManager.PlayCallback() {
                                        @Override
                                        public void onPrepared() {
                                            try {
                                                //下载完成语音取消转圈
                                                sendFailImg.clearAnimation();
                                                sendFailImg.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onComplete() {
                                            EventBus.getDefault().post("11102");
                                            try {
                                                // -1 means no voice is playing. It matches the
                                                // field's initial value.
                                                stopPlayVoice();//停止
                                                voicePlayPosition = -1;
                                                if (inOrOut == 0) {
                                                    voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                                } else {
                                                    voice_anim.setBackgroundResource(R.mipmap.adj);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                sendFailImg.clearAnimation();
                                                sendFailImg.setVisibility(View.GONE);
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
                                                if (inOrOut == 0) {
                                                    voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                                } else {
                                                    voice_anim.setBackgroundResource(R.mipmap.adj);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                //下载完成语音取消转圈
                                                sendFailImg.clearAnimation();
                                                sendFailImg.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onRefreshProgress(int currentPosition) {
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
                        });
                    } else {
                        // Download failed: the row swaps the spinner for the resend icon, and
                        // tapping it repeats the same download with the same arguments.
                        try {
                            if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
                                for (int i = 0; i < VoiceLoadNow.size(); i++) {
                                    if (position == VoiceLoadNow.get(i)) {
                                        VoiceLoadNow.remove(i);
                                        return;
                                    }
                                }
                            }
                            sendFailImg.clearAnimation();
                            sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                            sendFailImg.setVisibility(View.VISIBLE);
                            sendFailImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    voiceDunload(msg, voicePath, position, sendFailImg, voice_anim, inOrOut);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds a location message from the other side: selection mark, avatar, optional name, time
     * header and map preview.
     */
    private void fromLocationUserLayout(FromUserLocationViewHolder holder, ImMessage message, final int position) {
        // In multi-select mode a message counts as selected when its select flag is non-null,
        // non-empty and not "2".
        if (isShowMore) {
            if (message.getSelectMessage() != null && !message.getSelectMessage().equals("")
                    && !message.getSelectMessage().equals("2")) {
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
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        // The sender's destid goes on the tag for the shared head-icon click handler in this
        // adapter.
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    // Head long-press reports the position with a fixed 0.
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
        // Sender names are shown only when the group entity exists and has name display turned on.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(message.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        // Row 0 always shows a header. Later rows compare against the previous message's send time
        // and show a header only when getTime returns non-null. The position - 1 lookup relies on
        // position being above 0.
        if (position != 0) {
            String time = getTime("" + message.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + message.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.tv_time.setText(getTimeHM("" + message.getSendTime()));
        String content = message.getContent();
        try {
            // Content is expected to be LocationEntivity JSON. On a parse failure, including null
            // content where Gson returns null, the address, image and click listener keep whatever
            // the recycled view had.
            final LocationEntivity locationEntivity = new Gson().fromJson(content, LocationEntivity.class);
            holder.tv_addr.setText(locationEntivity.getAddr());
            GlideUtils.loadImage(context.getApplicationContext(), locationEntivity.getUrl(), holder.image_Msg);
            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    toLocationActivity(locationEntivity.getLat(), locationEntivity.getLut(), locationEntivity.getAddr());
                }
            });
        } catch (Exception e) {
        }
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 16 marks a long-press on this incoming location layout. The sent layout uses 15.
                onlongclicklistenler.longClick(v, position, 16);
                return true;
            }
        });
    }

    /**
     * Binds a location message sent by the current user. The avatar comes from the logged-in user,
     * not from the message.
     */
    private void toLocationUserLayout(ToUserLocationViewHolder holder, ImMessage message, final int position) {
        String s = "";
        if (isShowMore) {
            if (message.getSelectMessage() != null && !message.getSelectMessage().equals("")
                    && !message.getSelectMessage().equals("2")) {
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
        // 0: sending, 1: sent, 2: failed
        int sendState = message.getSendState();
        // Values other than 0, 1 and 2 leave the status icon exactly as the recycled view had it.
        if (sendState != 0) {
            if (sendState != 1) {
                // Failed sends show the resend icon, and a tap hands the position to
                // sendErrorListener.
                if (sendState == 2) {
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
                }
            } else {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
            }
        } else {
            // Sending state: the infinite linear rotation keeps spinning until a later bind with
            // another state clears it.
            an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
            LinearInterpolator interpolator = new LinearInterpolator();
            an.setInterpolator(interpolator);
            an.setRepeatCount(Animation.INFINITE);
            holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
            holder.sendFailImg.startAnimation(an);
            an.startNow();
            holder.sendFailImg.setVisibility(View.VISIBLE);
        }
        if (position != 0) {
            String time = getTime("" + message.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + message.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.tv_time.setText(getTimeHM("" + message.getSendTime()));
        holder.image_group.setVisibility(View.VISIBLE);
        // Image source fallback: local file path first, then remote file URL. A successful JSON
        // parse below overrides both with the map URL.
        if (message.getFilePath() != null && !message.getFilePath().equals("")) {
            s = message.getFilePath();
        } else if (message.getFileUrl() != null) {
            s = message.getFileUrl();
        }
        final String content = message.getContent();
        Log.i("info", "==content==" + content);
        Log.i("info", "==content==" + content);
        try {
            // If the content is not LocationEntivity JSON, s keeps the path or URL picked above
            // and the address text is not updated.
            LocationEntivity entivity = new Gson().fromJson(content, LocationEntivity.class);
            s = entivity.getUrl();
            holder.tv_addr.setText(entivity.getAddr());
        } catch (Exception e) {
        }
        GlideUtils.loadImage(context.getApplicationContext(), s, holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // Content holding a local storage path is not parsed, so tapping such an image
                // opens nothing.
                if (!content.contains("storage")) {
                    LocationEntivity entivity = new Gson().fromJson(content, LocationEntivity.class);
                    if (entivity != null) {
                        toLocationActivity(entivity.getLat(), entivity.getLut(), entivity.getAddr());
                    }
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 15 marks a long-press on this sent location layout. The incoming layout uses 16.
                onlongclicklistenler.longClick(v, position, 15);
                return true;
            }
        });
    }
}
