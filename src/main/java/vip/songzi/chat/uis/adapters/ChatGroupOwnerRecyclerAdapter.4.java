package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Binds chat rows for a group chat. The view type of each row is the message's own type number,
 * and time headers compare each message with the one just before it in userList.
 */
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context context;
    private boolean isShowMore = false;
    public onLongClickMsgListenler onlongclicklistenler;
    private IItemHeadImageClickBack imageClickBack;
    private Animation an;
    private OnclickDownloadListenler onclickDownloadListenler;
    private ImGroupEntivity mImGroupEntivity;
    private int progressint;
    private String progressstr;
    private String msgID;
    SendErrorListener sendErrorListener;
    private SelectMessageOnClick mSelectMessageOnClick;


    /**
     * 消息撤回
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;
        public WithdrawViewholders(View itemView) {
            super(itemView);
            tvcontent = (TextView)itemView.findViewById(R.id.tv_withdraw);
        }
    }




    /**
     * 文件布局  来自对方的消息
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage message, final int position) {
        if (isShowMore == true) {
            // A message counts as selected when its select flag is set and is neither empty nor
            // "2". Null also counts as not selected.
            if (message.getSelectMessage() != null && !message.getSelectMessage().equals("") && !message.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        } else {
            holder.iv_msg_quan.setVisibility(View.GONE);
        }

        // The badge and the whole row report the position captured when the row was bound, not the
        // current adapter position.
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

        /**
         * 头像设置
         */
        GlideUtils.loadHeadCircularImage(context,message.getImageIconUrl(),holder.headicon);
        // The sender id is stored under R.id.imageId so this adapter's shared onClick can tell
        // which avatar was tapped.
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(imageClickBack != null){
                    imageClickBack.headImageLongClick(position,0);
                }
                return true;
            }
        });
        // The sender name is shown only when a group is set and that group enables names.
        // Otherwise it stays hidden.
        if(mImGroupEntivity != null){
            if(mImGroupEntivity.isshowname() == true){
                holder.name.setText(message.getFromname());
                holder.name.setVisibility(View.VISIBLE);
            }else{
                holder.name.setVisibility(View.GONE);
            }
        }else{
            holder.name.setVisibility(View.GONE);
        }

        /**
         * 时间显示设置
         */

        if (position != 0) {
            String showTime = getTime(message.getSendTime() + "",
                    userList.get((position - 1)).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            // The first row has no previous message, so its header is always shown.
            String showTime = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.tv_time.setText(getTimeHM(message.getSendTime() + ""));

        /**
         * 内容设置
         */
        String content = message.getContent();
        // If the file JSON does not parse, the exception is swallowed and the file name, size,
        // state and click handlers are not set for this bind.
        try {
            final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            boolean filished = fileMsgEntivity.isFilished();
            // Progress applies only to the row whose message id equals msgID. A progress of 0
            // hides the bar. For example, progressstr "42" shows "42%", and 100 replaces the
            // percentage with the done text.
            if(msgID!=null){
                if (message.getMsgId().equals(msgID)){
                    if(progressint ==0){
                        holder.progressBar.setVisibility(View.GONE);
                    }else{
                        Log.i("info","显示进度progressstr="+progressstr);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(progressint);
                        holder.tvFileState.setText(progressstr+"%");
                        if(progressint==100){
                            holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // This runs after the progress block, so a finished entity always ends up with the
            // done text and a hidden bar.
            if(filished){
                Log.i("info","filished=="+filished);
                holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                holder.progressBar.setVisibility(View.GONE);
            }else{
                holder.tvFileState.setText(context.getResources().getString(R.string.down_no));
            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);

            /**
             * 文件逻辑处理 下载完后打开文件，未下载则开始下载
             */
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();

                    String filePath = message.getFilePath();
                    // Reads the entity parsed at bind time. A download finishing later takes
                    // effect only after the row is rebound.
                    boolean filishs = fileMsgEntivity.isFilished();
                    if(filishs == true){
                        // A finished file with no local path does nothing when tapped.
                        if(filePath!=null){
                            Intent intent = ToolsUtils.openFile(filePath);
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.file_no), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        // Not finished, so a download is requested. 26 is the same code the long
                        // press passes for this row kind.
                        onclickDownloadListenler.clickDown(position, 26);
                    }
                }
            });

            holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onlongclicklistenler != null){
                        onlongclicklistenler.longClick(holder.filelayout,position,26);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 文件布局  来自自己的消息 message 是自己的消息
     */
    private void touserFileLayout( final TouserFileViewHolder holder, final ImMessage message, final int position) {
        if (isShowMore == true) {
            if (message.getSelectMessage() != null && !message.getSelectMessage().equals("") && !message.getSelectMessage().equals("2")) {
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

        /**
         * 头像设置
         */
        GlideUtils.loadHeadCircularImage(context,message.getImageIconUrl(),holder.headicon);
        // The spinner, the fail icon and their animations live on a recycled view, so every state
        // must reset them.
        final int sendState = message.getSendState();
        // 0 = sending, 1 = sent, 2 = failed
        switch (sendState) {
            case 0:
                // A new animation is loaded on each bind and kept in the shared field an. Linear
                // timing with infinite repeat keeps the loading icon turning at a steady rate
                // until the state changes.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                an.setInterpolator(linearInterpolator);
                an.setRepeatCount(Animation.INFINITE);

                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Stops any spinner left on this recycled view from an earlier bind in the sending
                // state.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The retry tap is wired only in the failed state and reports the bound position.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != sendErrorListener) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            default:
                break;
        }

        if (position != 0) {
            String showTime = getTime(message.getSendTime() + "",
                    userList.get((position - 1)).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.tv_time.setText(getTimeHM(message.getSendTime() + ""));

        String content = message.getContent();
        // A send that has finished shows the sent text. An unfinished send leaves the state text
        // untouched here.
        try {
            final
            //json解析未处理
            FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);

            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();

            boolean filished = fileMsgEntivity.isFilished();

            if(filished == true){
                holder.tvFileState.setText(context.getResources().getString(R.string.send_yes));
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
        } catch (Exception e) {
        }

        // This block sits outside the try, so progress is still shown even when the file JSON
        // fails to parse. A progress of 100 switches to the sent text.
        if(msgID!=null){
            if (message.getMsgId().equals(msgID)){
                if(progressint ==0){
                    holder.progressBar.setVisibility(View.GONE);
                }else{
                    holder.tvFileState.setText(progressstr+"%");
                    holder.progressBar.setProgress(progressint);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    if(progressint==100){
                        holder.tvFileState.setText(context.getResources().getString(R.string.send_yes));
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
        /**
         * 下载文件
         */
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position,25);
            }
        });
        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onlongclicklistenler != null){
                    onlongclicklistenler.longClick(holder.image_group,position,25);
                }
                return true;
            }
        });
    }

    /**
     * Unknown types get placeholder text but the view is hidden, so the row renders blank.
     */
    private void nocaseLayout( WithdrawViewholders holders) {
        holders.tvcontent.setText(context.getResources().getString(R.string.not_know_type_message));
        holders.tvcontent.setVisibility(View.GONE);
    }

    /**
     * The text is picked by the row's view type. Types other than 39 and 41 leave the text as it
     * was.
     */
    private void audioVideoTip(WithdrawViewholders holders, ImMessage message,int position) {
        int itemViewType = this.getItemViewType(position);
        switch (itemViewType){
            case 39:
                holders.tvcontent.setText(message.getFromname()+"发起了一个音视频通话！");
                break;
            case 41:
                holders.tvcontent.setText("音视频通话已结束！");
                break;
            default :
                break;
        }
    }

    private void towithdrawLayout(WithdrawViewholders holders, ImMessage message,int position) {
        holders.tvcontent.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }

    private void fromwithdrawLayout(WithdrawViewholders holders, ImMessage message,int position) {
        // The sender name is wrapped in double quotes before the withdrawn-message text.
        holders.tvcontent.setText("\""+message.getFromname()+"\""+context.getResources().getString(R.string.withdrawamsg));
    }


    /**
     * The raw message type is returned unchanged, so every type value that can occur must have a
     * matching holder. This file uses 22, 25, 26, 39 and 41.
     */
    @Override
    public int getItemViewType(int position){
        ImMessage imMessage = userList.get(position);
        int type = imMessage.getType();
        return type;
    }


    /**
     * Order matters here. Each row reads index position - 1 as the previous message to decide
     * whether to show a time header.
     */
    private List<ImMessage> userList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * 表情布局  来自对方的消息
     */
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, final ImMessage message, final int position) {
        if (isShowMore == true) {
            if (message.getSelectMessage() != null && !message.getSelectMessage().equals("") && !message.getSelectMessage().equals("2")) {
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

        GlideUtils.loadHeadCircularImage(context,message.getImageIconUrl(),holder.headicon);
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(imageClickBack != null){
                    imageClickBack.headImageLongClick(position,0);
                }
                return true;
            }
        });
        // Same rule as the file rows: names are shown only when a group is set and enables them.
        if(mImGroupEntivity != null && mImGroupEntivity.isshowname()){
            holder.name.setText(message.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        }else{
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            String showTime = getTime(message.getSendTime() + "",
                    userList.get((position - 1)).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        holder.content.setVisibility(View.VISIBLE);
        String content = message.getContent();
        FaceBody faceBody = new Gson().fromJson(content, FaceBody.class);
        Log.d("faceBody", "消息内容是" + content);
        // The position is stored as the default tag. The long-press flag below uses a separate
        // keyed tag, so the two do not overwrite each other.
        holder.content.setTag(Integer.valueOf(position));
        // A translation is shown only when the flag is exactly "1". The first entry of
        // trans_result supplies the text. If the stored translation parses to null, the original
        // content is shown instead.
        if (message.getIsShowFY() != null && "1".equals(message.getIsShowFY())) {
            holder.content_fy.setVisibility(View.VISIBLE);
            FanYiBean fanYiBean = new Gson().fromJson(message.getContent_fy(), FanYiBean.class);
            if (fanYiBean != null) {
                holder.content_fy.setText(((FanYiBean.fanyiContent) fanYiBean.getTrans_result().get(0)).getDst());
            } else {
                holder.content_fy.setText(content);
            }
        } else {
            holder.content_fy.setVisibility(View.GONE);
        }
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The flag is set before the listener runs, so any code reading the tag during or
                // after the callback sees the long press.
                holder.content.setTag(R.string.long_click, Boolean.valueOf(true));
                if(onlongclicklistenler != null){
                    onlongclicklistenler.longClick(holder.content,position,22);
                }
                return true;
            }
        });
    }
}
