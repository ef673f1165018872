package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Binds the incoming and outgoing video and file rows of a chat message list. Only incoming rows
 * carry a selection checkbox, and only incoming rows send read receipts.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * -1 means no read receipt has been sent yet. It is set once, on the first unread message
     * bound, and never reset here.
     */
    private long timefirst = -1;
    private String selfHeadImg;

    /**
     * Only the message whose id equals msgID shows download or upload progress. progressint and
     * progressstr hold that one transfer's state, so a second transfer replaces the first.
     */
    private String msgID;
    SendErrorListener sendErrorListener;
    private Animation an;
    private HeadUserOnClick mHeadUserOnClick;

    private int progressint;
    private String progressstr;

    private OnreadMsgListenler onreadmsgListenler;// 发送已读消息的回调接口
    private OnlongclickMsgListenler onlongclickMsgListenler;//消息长按响应事件回调接口
    private OnclickDownloadListenler onclickDownloadListenler;//文件下载的回调接口

    /**
     * The head, download and long-press listeners are called without a null check, so they must be
     * set before incoming video rows are bound.
     */
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        try {
            // Only "1" counts as selected; null or any other value shows the unchecked box.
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
            public void onClick(View view) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        // tbub is the object bound at this position. notifyItemChanged rebinds the
                        // row so the checkbox image follows the new flag.
                        ChatEvidenceRecyclerAdapter.this.userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        ChatEvidenceRecyclerAdapter.this.userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The time label compares this message with the one above it, and a null result hides the
        // label. The first row passes null as the previous time and always shows the label.
        if (position != 0) {
            String timeinfo = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timeinfo != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeinfo);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeinfo = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeinfo);
        }

        // The in-memory flag is set before the receipt is sent, so a rebind of this row does not
        // send it again. The stored row is updated only if it still exists.
        if (tbub.isRead()) {
        } else {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage message = ImMessage.findById(ImMessage.class, tbub.getId());
            if (message != null) {
                message.setRead(true);
                message.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timeNow = System.currentTimeMillis();
            List<String> sendmsgList = new ArrayList<>();
            sendmsgList.add(tbub.getMsgId());
            // The list is cleared right after this call, so a listener that keeps it must copy it
            // first.
            onreadmsgListenler.sendread(sendmsgList);
            sendmsgList.clear();
        }

        String jsondata = tbub.getContent();
        // No try/catch here, so content that is not video JSON throws during binding.
        VedioEntity vedioEntity = new Gson().fromJson(jsondata, VedioEntity.class);
        int pictime = vedioEntity.getVedioSize();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // A number given to format is read as milliseconds since the epoch. For example, 95000
        // shows as 01:35. Only minutes and seconds are printed, so a whole hour drops out.
        String s = formatter.format(pictime);
        holder.tv_videotime.setText(s);
        int hegiht = DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadImage(context.getApplicationContext(), vedioEntity.getGetVedioBitmapUrl(), holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // Incoming video rows pass code 28 to both the click and long-press callbacks.
                onclickDownloadListenler.clickDown(position, 28);
            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 28, holder.image_Msg);
                return true;
            }
        });
    }

    /**
     * Outgoing video rows show the send-state icon and the read/unread text instead of a checkbox.
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {
        int hegiht = DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);

        // send state: 0 sending, 1 sent, 2 failed
        switch (tbub.getSendState()) {
            case 1:
                // A recycled holder may still be spinning from an earlier "sending" bind. Clearing
                // the animation stops that spin before the icon is hidden or swapped.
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
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 0:
                // The animation is stored in the shared field, so each "sending" row bound
                // replaces the previous reference. The linear interpolator with infinite repeats
                // gives a steady spin.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lir = new LinearInterpolator();
                an.setInterpolator(lir);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // A state other than 0, 1 or 2 leaves the icon as the previous bind left it.
                break;
        }

        if (tbub.isRead()) {
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        } else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }

        if (position != 0) {
            String timeinfo = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timeinfo != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeinfo);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeinfo = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeinfo);
        }


        holder.image_group.setVisibility(View.VISIBLE);
        String jsondata = tbub.getContent();
        VedioEntity vedioEntity = new Gson().fromJson(jsondata, VedioEntity.class);
        int pictime = vedioEntity.getVedioSize();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        String s = formatter.format(pictime);
        holder.tv_videotime.setText(s);
        String url = "";
        // A local thumbnail is preferred when the stored path JSON points to a file that still
        // exists. Otherwise the remote thumbnail URL from the content is used. A null image path
        // makes new File throw, which lands in the catch and uses the remote URL.
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            String entityPath = tbub.getFilePath();
            PathEntivity pathEntivity = new Gson().fromJson(entityPath, PathEntivity.class);
            try {
                File file = new File(pathEntivity.getImgPath());
                if (file.exists()) {
                    url = pathEntivity.getImgPath();
                } else {
                    url = vedioEntity.getGetVedioBitmapUrl();
                }
            } catch (Exception e) {
                url = vedioEntity.getGetVedioBitmapUrl();
            }
        } else {
            url = vedioEntity.getGetVedioBitmapUrl();
        }

        GlideUtils.loadImage(context.getApplicationContext(), url, holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }


    /**
     * The head, download and long-press listeners are not null-checked here either and must be set
     * before incoming file rows are bound.
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        Log.i("info", "收到文件===" + tbub.toString());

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
            public void onClick(View view) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        ChatEvidenceRecyclerAdapter.this.userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        ChatEvidenceRecyclerAdapter.this.userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (position != 0) {
            String timeinfo = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timeinfo != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeinfo);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeinfo = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeinfo);
        }

        if (tbub.isRead()) {
        } else {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage message = ImMessage.findById(ImMessage.class, tbub.getId());
            if (message != null) {
                message.setRead(true);
                message.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timeNow = System.currentTimeMillis();
            List<String> sendmsgList = new ArrayList<>();
            sendmsgList.add(tbub.getMsgId());
            onreadmsgListenler.sendread(sendmsgList);
            sendmsgList.clear();
        }

        String jsondata = tbub.getContent();
        // If the content does not parse as file JSON, a toast is shown and the name, size, state
        // and click handler are not updated in this bind.
        try {
            FileMsgEntivity fileMsgEntivity = new Gson().fromJson(jsondata, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            boolean isFilished = fileMsgEntivity.isFilished();

            if (msgID != null) {
                if (tbub.getMsgId().equals(msgID)) {
                    // A progress of 0 hides the bar, and 100 shows the downloaded text and hides
                    // it again.
                    if (progressint == 0) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        Log.i("info", "显示进度progressstr=" + progressstr);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(progressint);
                        holder.tvFileState.setText(progressstr + "%");
                        if (progressint == 100) {
                            holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // This check runs after the progress block, so a finished flag stored in the content
            // takes precedence over transient progress.
            if (isFilished) {
                Log.i("info", "filished==" + isFilished);
                holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.tvFileState.setText(context.getResources().getString(R.string.down_no));
            }

            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    // The content is parsed again at click time, so a download that finished after
                    // this row was bound is seen as finished.
                    String jsondata = tbub.getContent();
                    FileMsgEntivity fileMsgEntivity = new Gson().fromJson(jsondata, FileMsgEntivity.class);
                    String filepath = tbub.getFilePath();
                    if (fileMsgEntivity.isFilished()) {
                        // When the file is marked finished but has no path, the click does
                        // nothing. A null intent from openFile means the format toast is shown
                        // instead of an activity.
                        if (filepath != null) {
                            Intent intent = ToolsUtils.openFile(filepath);
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.file_geshi), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Incoming file rows use code 26 for both the download click and the
                        // long-press.
                        onclickDownloadListenler.clickDown(position, 26);
                    }
                }
            });
        } catch (Exception e) {
            ToolsUtils.showToast(context, context.getResources().getString(R.string.file_jiexi_fail));
        }

        holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 26, holder.filelayout);
                return true;
            }
        });
    }

    /**
     * Outgoing file content is parsed without a try/catch, so malformed JSON throws during
     * binding.
     */
    private void touserFileLayout(final TouserFileViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);


        // send state: 0 sending, 1 sent, 2 failed
        switch (tbub.getSendState()) {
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
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lir = new LinearInterpolator();
                an.setInterpolator(lir);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
        }

        if (tbub.isRead()) {
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        } else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }

        if (position != 0) {
            String timeinfo = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timeinfo != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeinfo);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeinfo = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeinfo);
        }


        String jsondata = tbub.getContent();
        FileMsgEntivity fileMsgEntivity = new Gson().fromJson(jsondata, FileMsgEntivity.class);
        String name = fileMsgEntivity.getFileName();
        String size = fileMsgEntivity.getFileSize();
        boolean isFilished = fileMsgEntivity.isFilished();
        holder.tvFilename.setText(name);
        holder.tvFilesize.setText(size);

        if (msgID != null) {
            if (tbub.getMsgId().equals(msgID)) {
                // Unlike incoming files, progress 100 does not swap the label here. The finished
                // flag below is what sets the sent text.
                if (progressint == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.tvFileState.setText(progressstr + "%");
                    holder.progressBar.setProgress(progressint);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }


        // There is no else branch. When the flag is false, the state text keeps whatever the
        // progress block or an earlier bind set.
        if (isFilished) {
            holder.tvFileState.setText(context.getResources().getString(R.string.send_yes));
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
            }
        });
        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }


    /**
     * The layout must contain every id looked up here, since the bind methods use these views
     * without null checks. Incoming rows use the other-user icon and chat_time ids.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private ImageView headicon;
        private ImageView image_select;
        private BubbleImageView image_Msg;
        private TextView tv_videotime;

        public FromuserVedioViewHolder(View view) {
            super(view);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
        }
    }


    /**
     * Outgoing rows use the my-user icon and mychat_time ids, and add the send-state icon, the
     * read text and the image group.
     */
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView tvread;
        private RelativeLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tv_videotime;

        public TouserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
        }
    }


}
