package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.uis.activities.ToLocationActivity;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 聊天框消息适配器
 **/
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = ChatGroupOwnerRecyclerAdapter.class.getSimpleName();

    /**
     * Messages in display order; time labels read the previous entry, so inserts must keep this
     * order.
     */
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * -1 means no voice message is playing.
     */
    private int voicePlayPosition = -1;
    private PlayerManager playerManager = PlayerManager.getManager();
    private SelectMessageOnClick mSelectMessageOnClick;
    private RedPacketOnClick mRedPacketOnClick;
    /*群设置*/
    private ImGroupEntivity mImGroupEntivity;

    /*是否显示消息多选*/
    private boolean isShowMore = false;

    /** 点击事件层 **/
    private IItemHeadImageClickBack imageClickBack;

    private Context context;

    /**
     * Formats money with two fixed decimals; shared by every bind on this adapter.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    /** 点击事件监听 **/
    public interface onLongClickMsgListenler{
        void longClick(View msgView, int position, int itemId);
    }

    public interface  onReadAiteListenler {
        void isRead(ImMessage itemId);
    }

    /**
     * 列表项头像的点击监听接口
     * */
    public interface IItemHeadImageClickBack{
        /**
         * 头像点击监听
         * @param headImage
         * @param imageUserID
         */
        void headImageClick(View headImage, long imageUserID);

        /**
         * 长按了头像后执行操作
         * @param imagePos
         */
        void headImageLongClick(int imagePos, int longType);
    }
    /**
     * 手指抬起的监听接口
     * */
    public interface OnTouchUplistener {
        /** 当手指抬起时 **/
        void onTouchup(int position);
    }
    public onReadAiteListenler onReadAiteListenler;

    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView name;
        private ImageView headicon;
        private TextView chat_time;
        private ImageView iv_msg_quan;
        private ImageView sendFailImg;
        private RelativeLayout rl_msg_all;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;

        public ToUserImgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) itemView.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            name = (TextView) itemView.findViewById(R.id.name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private TextView name;
        private TextView tv_time;
        private ImageView headicon;
        private LinearLayout voice_group;
        private RelativeLayout rl_msg_all;
        private ImageView sendFailImg;
        private ImageView iv_msg_quan;
        private RelativeLayout voice_image;
        private TextView voice_time;
        private View voice_anim;
        private View receiver_voice_unread;

        public ToUserVoiceViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) itemView.findViewById(R.id.voice_group);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            voice_time = (TextView) itemView.findViewById(R.id.voice_time);
            voice_image = (RelativeLayout) itemView.findViewById(R.id.voice_image);
            voice_anim = itemView.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            name = (TextView) itemView.findViewById(R.id.name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private ImageView headicon;
        private GifTextView content;
        private TextView name;
        private ImageView sendFailImg;
        private ImageView iv_msg_quan;
        private RelativeLayout rl_msg_all;

        public ToUserMsgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (GifTextView) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private TextView tv_time;

        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) itemView.findViewById(R.id.image_group);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView name;
        private TextView tv_time;
        private RelativeLayout rl_msg_all;
        private LinearLayout voice_group;
        private FrameLayout voice_image;
        private TextView voice_time;
        private View voice_anim;
        private View receiver_voice_unread;

        public FromUserVoiceViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            voice_group = (LinearLayout) itemView.findViewById(R.id.voice_group);
            voice_time = (TextView) itemView.findViewById(R.id.voice_time);
            receiver_voice_unread = itemView.findViewById(R.id.receiver_voice_unread);
            voice_image = (FrameLayout) itemView.findViewById(R.id.voice_receiver_image);
            voice_anim = itemView.findViewById(R.id.id_receiver_recorder_anim);
            name = (TextView) itemView.findViewById(R.id.name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private TextView name;
        private TextView tv_time;

        public FromUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            name = (TextView) itemView.findViewById(R.id.name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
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

        public FromUserImageViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            name = (TextView) itemView.findViewById(R.id.name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }



    private void AddGroupViewLayout(PromptViewHolder holder, ImMessage tbub, int position) {
        Gson gson = new Gson();
        // The join notice's content is JSON read as a friend entity. A null or empty name falls
        // back to the have_people string.
        ImFriendEntivity imGroupEntivity = gson.fromJson(tbub.getContent(), ImFriendEntivity.class);
        String name = imGroupEntivity.getName();
        if(null == name || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name + context.getString(R.string.join_group));

    }

    private void DeleteGroupViewLayout(PromptViewHolder holder, ImMessage tbub, int position) {
        Gson gson = new Gson();
        // Same parsing and fallback as the join notice, with the quit suffix.
        ImFriendEntivity imGroupEntivity = gson.fromJson(tbub.getContent(), ImFriendEntivity.class);
        String name = imGroupEntivity.getName();
        if(null == name || "".equals(name)){
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name  + context.getString(R.string.quit_group));

    }
    private void RedPacketViewLayout(PromptViewHolder holder, ImMessage tbub, int position) {

        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }
    /**
     * 信息提示框
     * **/
    private void PromptViewLayout(PromptViewHolder holder, ImMessage tbub, int position) {
        // 10032：红包消息类型
        if (10032 == position) {
            Gson gson = new Gson();
            RedPacketEntivity redPacketEntivity = gson.fromJson(tbub.getContent(), RedPacketEntivity.class);
            // msg holds milliseconds; dividing by 1000 gives seconds for getTimeString, e.g. 90000
            // becomes 90. A non-numeric msg throws NumberFormatException.
            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(redPacketEntivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            // destid is turned into a string so it can be compared with the string user id.
            if (("" + tbub.getDestid()).equals(ToolsUtils.getMyUserId())) {
                holder.txt_red_name.setText(R.string.you_receive_youself_red_package);
            } else {
                holder.txt_red_name.setText(tbub.getFromname() + context.getString(R.string.receive_your_red_package));
            }
        }

        // The red-packet icon is always made visible for prompt rows bound here.
        holder.image_hb.setVisibility(View.VISIBLE);

    }

    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.iv_msg_quan)
        ImageView iv_msg_quan;

        @BindView(R.id.image_aa)
        ImageView imageHb;
        @BindView(R.id.rl_msg_all)
        RelativeLayout rl_msg_all;
        @BindView(R.id.tv_buttom)
        TextView buttom;
        @BindView(R.id.tv_beizhu)
        TextView beizhu;
        @BindView(R.id.tv_money)
        TextView txt_money;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;

        ToAaViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields from itemView; the fields stay non-private
            // because ButterKnife cannot bind private fields.
            ButterKnife.bind(this, itemView);
        }
    }
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_beizhu)
        TextView beizhu;
        @BindView(R.id.tv_money)
        TextView txt_money;
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.tb_from_user_icon)
        ImageView headicon;
        @BindView(R.id.rl_msg_all)
        RelativeLayout rl_msg_all;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.iv_msg_quan)
        ImageView iv_msg_quan;
        @BindView(R.id.image_aa)
        ImageView imageHb;
        @BindView(R.id.tv_buttom)
        TextView buttom;
        @BindView(R.id.name)
        TextView name;

        public FromAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View itemView) {
            super(itemView);
            txt_red_name = (TextView) itemView.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) itemView.findViewById(R.id.image_hb);
        }
    }

    private void fromTransferUserLayout2(FromUserTransferViewHolder holder, ImMessage tbub, int position) {

        if (isShowMore) {
            // A message counts as selected only when its flag is non-null, non-empty and not "2".
            // The checkbox appears only in multi-select mode.
            if(tbub.getSelectMessage() !=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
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
        /**
         * 多选的监听事件
         */
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles selection the same way as tapping the
                // checkbox; both forward the bound position.
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        //加载用户头像
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(),holder.headicon);
        // The sender name shows only after group settings are set and enable names; otherwise it
        // is hidden.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        // The first item always shows its date. Later items compare with the previous entry in
        // userList, so the list order must match the display order.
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
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        // The amount is set only when the content parses as a transfer.
        if (transferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    // Type 2 tells the red-packet callback that this is a transfer tap.
                    mRedPacketOnClick.redOnClick(tbub, 2);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only views with the tb_other_user_icon id are handled. The tag must hold a Long under
        // R.id.imageId, or the cast fails.
        if (v.getId() == R.id.tb_other_user_icon) {
            if (imageClickBack != null) {
                imageClickBack.headImageClick(v, (Long) v.getTag(R.id.imageId));
            }

        }
    }

    /**
     * 时间格式进行转化
     */
    public String getTime(String aTime, String bTime) {
        String timeLong = null;
        if ("".equals(aTime) || "0".equals(aTime) || aTime == null) {
            aTime = returnTime();
        }
        // With no previous time (null or "0"), the date is shown whenever aTime is longer than 11
        // characters, such as a 13-digit millisecond value. Shorter values return null.
        if (bTime == null || bTime.equals("0")) {
            if (aTime.length() > 11) {
                timeLong = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(aTime)));
            }
        } else {
            try {
                long ltime = 0l;
                long ftime = 0l;
                // Only 13-character values are parsed as millisecond timestamps. Any other length
                // leaves the value at 0, so a non-13-character bTime makes the gap equal to aTime
                // and the date is shown.
                if (aTime.length() == 13) {
                    ltime = Long.parseLong(aTime);
                }
                if (bTime.length() == 13) {
                    ftime = Long.parseLong(bTime);
                }
                Log.i("wgd", "getTime: ====================aTime======" + ltime);
                Log.i("wgd", "getTime: ====================bTime======" + ftime);
                // The date is shown only when this message is more than 60 * 1000 = 60000 ms after
                // the previous one. Returning null tells the caller to hide the time label.
                if (ltime - ftime > 60 * 1000) {
                    timeLong = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(aTime)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeLong;
    }


    /**
     * 时间格式进行转化
     */
    public String getTimeHM(String aTime) {
        String timeLong = null;
        if ("".equals(aTime) || "0".equals(aTime) || aTime == null) {
            aTime = returnTime();
        }

        // Values of 11 characters or fewer return null instead of an "HH:mm" time.
        if (aTime.length() > 11) {
            timeLong = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(aTime)));
        }
        return timeLong;
    }

    /***
     * 获取系统当前时间
     */
    public static String returnTime() {
        // Returns the current time as "yyyy-MM-dd HH:mm", e.g. 16 characters long.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(new Date());
    }

    public String getDay(String tTime) {
        String currentTime = returnTime();
        if (null == tTime || tTime.equals("null") || "".equals(tTime)) {
            tTime = returnTime();
        }
        String day = null;
        try {
            // A 13-character millisecond value is reformatted to the same "yyyy-MM-dd HH:mm"
            // pattern, so both sides parse alike. Any other string must already match that
            // pattern, or parse throws and null is returned.
            if (tTime.length() == 13) {
                tTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(tTime)));
            }
            DateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date begin = dfs.parse(currentTime);
            Date end = dfs.parse(tTime);
            long between = (begin.getTime() - end.getTime());
            // 1000 * 3600 * 24 = 86400000 ms per day, which fits in an int. Integer division
            // truncates, so a 23-hour gap gives 0.
            long interval = between / (1000 * 3600 * 24);
            // One year or more returns "yyyy-MM-dd" (characters 0 to 10). One to 364 days returns
            // "MM-dd" (characters 5 to 10). Under a day, or a time in the future, returns null.
            if (interval >= 365) {
                day = tTime.substring(0, 10);
            } else if (interval >= 1 && interval < 365) {
                day = tTime.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;

    }

    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream in = new BufferedInputStream(fis);

            // The whole file is buffered in memory before decoding, 2048 bytes per read.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            while ((len = in.read(buffer)) > 0) {
                byteOut.write(buffer, 0, len);
                byteOut.flush();
            }
            byteOut.close();
            fis.close();
            in.close();

            byte[] data = byteOut.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder rounds a sample size down to a power of two, so 3 acts as 2. Width and
            // height are halved, which leaves about a quarter of the pixels.
            options.inSampleSize = 3;

            // Returns null when the bytes are not a decodable image. A missing file or a read
            // error also returns null through the catch blocks.
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 收到停止事件时停止播放语音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String s) {
        // Every String posted on the default EventBus reaches this method on the main thread. Only
        // "1110" stops playback; any other value is ignored.
        if (s.equals("1110")) {
            stopPlayVoice();
        }
    }


    public void stopPlayVoice() {
        stopPlayVoice(true);
    }

    /**
     * 停止播放
     */
    public void stopPlayVoice(boolean isShowVoice) {
        if (isShowVoice) {
            // The "11102" event is posted before checking whether anything is playing, so
            // listeners receive it even when no voice is active.
            EventBus.getDefault().post("11102");
        }
        // voicePlayPosition is used both as a view id for findViewById and as an adapter position
        // for getItemViewType, so the playing item's view must carry its position as its id. Type
        // 4 gets the receiver voice icon and every other type gets the sender icon.
        if (voicePlayPosition != -1) {
            // The context must be an Activity here; any other Context throws ClassCastException.
            View view = ((Activity) context).findViewById(voicePlayPosition);
            if (view != null) {
                if (getItemViewType(voicePlayPosition) == 4) {
                    view.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    view.setBackgroundResource(R.mipmap.adj);
                }
            }
            if (playerManager != null) {
                playerManager.stop();
            }
            // Resetting to -1 makes later calls skip the view reset and player stop; they still
            // post "11102" when isShowVoice is true.
            voicePlayPosition = -1;
        }
    }

    private void toLocationActivity(double latitude, double longitude, String locationAddress) {
        Intent intent = new Intent(context, ToLocationActivity.class);
        intent.putExtra("lat", latitude);
        // The extra keys "lat", "lut" and "addr" must match the keys ToLocationActivity reads.
        intent.putExtra("lut", longitude);
        intent.putExtra("addr", locationAddress);
        context.startActivity(intent);
    }

    private String getdoubTwoMoney(String money) {
        double playValue = 0;
        try {
            // An empty string keeps 0. A null or non-numeric string throws inside the try and is
            // caught, so both produce "0.00".
            if (!"".equals(money)) {
                playValue = Double.parseDouble(money);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pattern always gives two decimals and at least one integer digit, e.g. "5" becomes
        // "5.00" and "3.456" becomes "3.46".
        return df.format(playValue);
    }
}
