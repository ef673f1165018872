package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.yuyh.library.utils.GlideUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.utils.ToolsUtils;

public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions index straight into this list, and the item at position - 1 is used for
     * the time gap.
     */
    private List<ImMessage> userList = new ArrayList<>();

    private vip.songzi.chat.uis.adapters.ChatEvidenceRecyclerAdapter.RedPacketOnClick mRedPacketOnClick;
    private vip.songzi.chat.uis.adapters.ChatEvidenceRecyclerAdapter.HeadUserOnClick mHeadUserOnClick;
    private vip.songzi.chat.uis.adapters.ChatEvidenceRecyclerAdapter.onStartplayVoice onStartplayVoice;
    /**
     * -1 is the value for "no voice item playing"; stopPlayVoice resets it to this.
     */
    private int voicePlayPosition = -1;
    private String selfHeadImg;
    private Context context;
    /**
     * The non-greedy match with no whitespace allowed makes "[a][b]" give two separate matches.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

    /**
     * Shared by PromptViewLayout, TransferViewLayout and RedPacketViewLayout. Only
     * PromptViewLayout sets image_hb visibility; the other two set only the text.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_hb;
        private TextView txt_red_name;

        public PromptViewHolder(View itemView) {
            super(itemView);
            txt_red_name = itemView.findViewById(R.id.txt_red_name);
            image_hb = itemView.findViewById(R.id.image_hb);
        }
    }

    private void toTransferUserLayout2(final ChatEvidenceRecyclerAdapter.ToUserTransferViewHolder holder, final ImMessage chatMessage, int position) {
        // The outgoing side always shows the local user's own head image, not the one on the
        // message.
        GlideUtils.loadHeadCircularImage(context, this.selfHeadImg, holder.headicon);
        // The animation is cleared before hiding, so a recycled holder does not keep the
        // failed-send icon animating.
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        String messageSendTime;
        // Every later item decides its time row by the gap to the item just before it in userList.
        if (position != 0) {
            /**
             * 两个参数，一个是自己的发送时间，一个是上一条信息的发送时间
             * 相减后取不足一小时的分钟数，不小于1就把时分显示出来，否则不显示
             * 日期在另一个方法中处理
             */
            messageSendTime = getTime(chatMessage.getSendTime() + "",
                    userList.get(position - 1).getSendTime() + "");
            // A null result means the minute remainder of the gap was under 1, so the row is
            // hidden.
            if (messageSendTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(messageSendTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else if (position == 0) {
            // The first item has no predecessor, so its time row is always made visible.
            messageSendTime = getTime(chatMessage.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(messageSendTime);
        }
        // A null parse result leaves the note and amount views as they were.
        TransferEntivity transferEntity = ToolsUtils.getTransfer(chatMessage.getContent());
        if (transferEntity != null) {
            holder.beizhu.setText("已收钱");
            holder.txt_money.setText(getdoubTwoMoney(transferEntity.getAmount()));
        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && chatMessage != null) {
                    mRedPacketOnClick.redOnClick(chatMessage, 2);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    private void fromTransferUserLayout(final ChatEvidenceRecyclerAdapter.FromUserTransferViewHolder holder, final ImMessage chatMessage, final int position) {
        GlideUtils.loadHeadCircularImage(context, chatMessage.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. A rebind after list changes refreshes
                // it.
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            // Only "1" shows the partial checkbox; null or any other value shows unchecked.
            if (chatMessage.getIsShowFY() != null && "1".equals(chatMessage.getIsShowFY())) {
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
                    // Toggles between "1" and "0". Null or any other value becomes "1".
                    if (chatMessage.getIsShowFY() != null && "1".equals(chatMessage.getIsShowFY())) {
                        chatMessage.setIsShowFY("0");
                        userList.set(position, chatMessage);
                    } else {
                        chatMessage.setIsShowFY("1");
                        userList.set(position, chatMessage);
                    }
                    // Rebinding the item redraws the checkbox from the new isShowFY value.
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //处理showTime 时间
        if (position != 0) {
            /* 两个参数，一个是自己的发送时间，一个是上一条信息的发送时间
             * 相减后取不足一小时的分钟数，不小于1就把时分显示出来，否则不显示
             * 日期在另一个方法中处理*/
            String time = getTime(chatMessage.getSendTime() + "",
                    userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else if (position == 0) {
            String time = getTime(chatMessage.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        TransferEntivity transferEntity = ToolsUtils.getTransfer(chatMessage.getContent());
        if (transferEntity != null) {
            // An empty note falls back to the look-detail text.
            if (mabeijianxi.camera.util.StringUtils.isEmpty(transferEntity.getMsg())) {
                holder.beizhu.setText(context.getResources().getString(R.string.look_detail));
            } else {
                holder.beizhu.setText(transferEntity.getMsg());
            }
            holder.txt_money.setText(getdoubTwoMoney(transferEntity.getAmount()));
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && chatMessage != null) {
                    mRedPacketOnClick.redOnClick(chatMessage, 2);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    private void fromTransferUserLayout2(final ChatEvidenceRecyclerAdapter.FromUserTransferViewHolder holder, final ImMessage chatMessage, final int position) {
        GlideUtils.loadHeadCircularImage(context, chatMessage.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (chatMessage.getIsShowFY() != null && "1".equals(chatMessage.getIsShowFY())) {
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
                    if (chatMessage.getIsShowFY() != null && "1".equals(chatMessage.getIsShowFY())) {
                        chatMessage.setIsShowFY("0");
                        userList.set(position, chatMessage);
                    } else {
                        chatMessage.setIsShowFY("1");
                        userList.set(position, chatMessage);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //处理showTime 时间
        if (position != 0) {
            /* 两个参数，一个是自己的发送时间，一个是上一条信息的发送时间
             * 相减后取不足一小时的分钟数，不小于1就把时分显示出来，否则不显示
             * 日期在另一个方法中处理*/
            String time = getTime(chatMessage.getSendTime() + "",
                    userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else if (position == 0) {
            String time = getTime(chatMessage.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        TransferEntivity transferEntity = ToolsUtils.getTransfer(chatMessage.getContent());
        if (transferEntity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(getdoubTwoMoney(transferEntity.getAmount()));
        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && chatMessage != null) {
                    // The received variant reports click type 3; the other transfer layouts report
                    // 2.
                    mRedPacketOnClick.redOnClick(chatMessage, 3);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    private void PromptViewLayout(ChatEvidenceRecyclerAdapter.PromptViewHolder holder, ImMessage chatMessage,
                                  int position) {
        holder.txt_red_name.setText(R.string.yout_red_package_already_received);
        holder.image_hb.setVisibility(View.VISIBLE);
    }

    private void TransferViewLayout(ChatEvidenceRecyclerAdapter.PromptViewHolder holder, ImMessage chatMessage,
                                    int position) {
        holder.txt_red_name.setText(R.string.transfer_overtime_money_already_back);
    }

    private void RedPacketViewLayout(ChatEvidenceRecyclerAdapter.PromptViewHolder holder, ImMessage chatMessage,
                                     int position) {
        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }

    /**
     * 发聊天消息时判断是否需要显示时间
     */
    public String getTime(String nowMessageSendTime, String preMessageSendTime) {
        // An empty, "0" or null send time is replaced by the current time as "yyyy-MM-dd HH:mm".
        // The literal equals calls come first, so the null value never has a method called on it.
        if ("".equals(nowMessageSendTime) || "0".equals(nowMessageSendTime) || nowMessageSendTime == null) {
            nowMessageSendTime = returnTime();
        }
        String time = null; //存放返回的时间，相差时分（例如：12：53）
        if (preMessageSendTime != null && !preMessageSendTime.equals("0")) {
            try {
                // A 13 character value is taken as epoch milliseconds and first turned into
                // "yyyy-MM-dd HH:mm". Any other value must already be in that pattern or parsing
                // throws, and the catch leaves time null.
                if (nowMessageSendTime.length() == 13) {
                    nowMessageSendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                            new Date(Long.parseLong(nowMessageSendTime)));
                }
                if (preMessageSendTime.length() == 13) {
                    preMessageSendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                            new Date(Long.parseLong(preMessageSendTime)));
                }
                // Both times are parsed at minute precision, so seconds are dropped. Two messages
                // sent within the same clock minute always give a gap of 0.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date now = df.parse(nowMessageSendTime);
                Date pre = df.parse(preMessageSendTime);
                long diff = now.getTime() - pre.getTime();
                long day = diff / (24 * 60 * 60 * 1000);
                long hour = (diff / (60 * 60 * 1000) - day * 24);
                // min is only the minute remainder inside the hour, not the total gap. A 65 minute
                // gap gives hour 1, min 5 and shows the time; a gap of exactly 60 or 120 minutes
                // gives min 0 and hides it, as does any negative gap.
                long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
                // 不足一小时的分钟数不小于1就显示
                if (min >= 1) {
                    // substring(11) of "yyyy-MM-dd HH:mm" keeps only "HH:mm".
                    time = nowMessageSendTime.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no previous message, a value longer than 11 characters is read as epoch
            // milliseconds. A shorter value, such as the "null" text made by the callers'
            // concatenation, leaves time null.
            if (nowMessageSendTime.length() > 11) {
                nowMessageSendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                        new Date(Long.parseLong(nowMessageSendTime)));
                time = nowMessageSendTime.substring(11);
            }
        }
        // The date prefix is attached only when a time is shown. A null day leaves just "HH:mm".
        String day = getDay(nowMessageSendTime);
        if (time != null && day != null) {
            time = day + " " + time;
        }
        return time;
    }

    public static String returnTime() {
        // Produces the 16 character "yyyy-MM-dd HH:mm" form that getTime and getDay parse and cut
        // by index.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date());
    }

    public String getDay(String now) {
        String now2 = returnTime();
        String day = null;
        // The "null" check matters because callers build this string with getSendTime() + "",
        // which gives "null" for a null value.
        if (now == null || now.equals("null") || "".equals(now)) {
            now = returnTime();
        }
        try {
            if (now.length() == 13) {
                now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                        new Date(Long.parseLong(now)));
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now11 = df.parse(now2);
            Date pre = df.parse(now);
            long diff = now11.getTime() - pre.getTime();
            // day1 counts whole 24 hour spans back from now, not calendar days. A message from
            // 23:00 viewed at 08:00 next morning counts as 0 and gets no date.
            long day1 = diff / (24 * 60 * 60 * 1000);
            // A gap of 365 or more spans keeps "yyyy-MM-dd" via substring(0, 10). A gap of 1 to
            // 364 keeps "MM-dd" via substring(5, 10). Same day or future times return null.
            if (day1 >= 365) {
                day = now.substring(0, 10);
            } else if (day1 >= 1 && day1 < 365) {
                day = now.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Reads the whole file into memory, then decodes it. Returns null when the file is missing or
     * a read fails, and the decoder returns null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream input = new BufferedInputStream(fis);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] arr2 = new byte[2048];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = input.read(arr2)) > 0) {//通过while循环将流中数据存入到arr2字节数组中
                outStream.write(arr2, 0, len);//将读到的数据写入输出流
                outStream.flush();
            }
            outStream.close();
            fis.close();
            input.close();
            byte[] dataPicture = outStream.toByteArray();
            BitmapFactory.Options option = new BitmapFactory.Options();
            // A sample size above 1 decodes a smaller bitmap than the file holds, to save memory.
            option.inSampleSize = 3;
            Bitmap bitamp = BitmapFactory.decodeByteArray(dataPicture, 0, dataPicture.length, option);
            return bitamp;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void stopPlayVoice() {
        stopPlayVoice(true);
    }

    public void stopPlayVoice(boolean isPost) {
        if (isPost) {
            // The event is posted before the playing check, so listeners get it even when nothing
            // was playing.
            EventBus.getDefault().post("11102");
        }
        // -1 means nothing is playing. Repeated calls then only post the event and touch neither
        // the player nor any view.
        if (voicePlayPosition != -1) {
            // context must be an Activity here, or the cast throws. voicePlayPosition is used both
            // as a view id and as an adapter position.
            View view = ((Activity) context).findViewById(voicePlayPosition);
            if (view != null) {
                // View type 4 gets the receiver voice frame; every other type gets the default
                // frame.
                if (getItemViewType(voicePlayPosition) == 4) {
                    view.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    view.setBackgroundResource(R.mipmap.adj);
                }
            }
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

    /**
     * str must be non-null. The value returned is always the input string as given.
     */
    private String convertNormalStringToSpannableString(String str) {
        String hackTxt;
        if (str.startsWith("[") && str.endsWith("]")) {
            hackTxt = str + " ";
        } else {
            hackTxt = str;
        }

        Matcher m = EMOTION_URL.matcher(hackTxt);
        while (m.find()) {
            m.group();
        }

        return str;
    }

    public interface onStartplayVoice {
        void onclickvoice(int onTouch);
    }

    /**
     * Bound fields stay non-private because ButterKnife cannot inject private fields. "To" holders
     * use the my-side ids, while "From" holders use the other-side ids and add image_select.
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.beizhu)
        TextView beizhu;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;

        ToAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TopayforViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.beizhu)
        TextView beizhu;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;

        TopayforViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.beizhu)
        TextView beizhu;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.image_select)
        ImageView image_select;

        public FromAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FrompayforViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.beizhu)
        TextView beizhu;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.image_select)
        ImageView image_select;

        public FrompayforViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private BubbleImageView image_Msg;
        /*是否已读的标志*/
        private TextView tvread;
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

    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private ImageView image_select;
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

    private class TouserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private ImageView sendFailImg;
        private RelativeLayout image_group;

        public TouserFileViewHolder(View view) {
            super(view);
            headicon = view.findViewById(R.id.tb_my_user_icon);
            chat_time = view.findViewById(R.id.mychat_time);
            fileicon = (ImageView) view.findViewById(R.id.file_icon);
            tvFilename = (TextView) view.findViewById(R.id.file_name);
            tvFilesize = (TextView) view.findViewById(R.id.file_size);
            tvFileState = (TextView) view.findViewById(R.id.file_state);
            progressBar = view.findViewById(R.id.progressbar);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = view.findViewById(R.id.image_group);
        }
    }

    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private ImageView image_select;
        private RelativeLayout filelayout;

        public FromuserFileViewHolder(View view) {
            super(view);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            headicon = view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            fileicon = (ImageView) view.findViewById(R.id.file_icon);
            tvFilename = (TextView) view.findViewById(R.id.file_name);
            tvFilesize = (TextView) view.findViewById(R.id.file_size);
            tvFileState = (TextView) view.findViewById(R.id.file_state);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            filelayout = (RelativeLayout) view.findViewById(R.id.relative_file);
        }
    }

    public interface OnclickDownloadListenler {
        void clickDown(int po, int kw);
    }

    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    public interface OnreadMsgListenler {
        void sendread(List<String> msgid);
    }
}
