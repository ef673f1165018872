/*
 * Binds a list of chat messages to list rows, picking one of fifteen message types (text, image,
 * voice, red packet, transfer and notice rows, mostly in an incoming and an outgoing form) from
 * each message's type constant. getView inflates a new row on every call, wraps it in a matching
 * holder and hands it to a per-type layout method, which fills the avatar, the time header, the
 * body and the click handlers. Taps are reported back through listener interfaces that the owner
 * sets. Voice playback state lives in voicePlayPosition, which both voice row kinds, stopPlayVoice
 * and the EventBus stop event share. Time headers come from getTime and getDay, which compare each
 * message's send time with the previous row's.
 */
package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.uis.activities.ImageViewActivity;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Must be built with an Activity as its context: stopPlayVoice casts context to Activity to find
 * the playing row. The constructor also registers the adapter on the default EventBus.
 */
public class MessageChatListAdapter extends BaseAdapter {


    /**
     * Returned by getViewTypeCount. Because getView never reuses conver_view, this count does not
     * change how rows are built.
     */
    private static final int VIEW_TYPE_COUNT = 16;
    /**
     * Matches a bracketed token with no whitespace inside, lazily. So "[a][b]" yields two matches
     * and "[a b]" yields none.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
    private Context context;
    private LayoutInflater mLayoutInflater;                     //转化器
    private String selfHeadImg;
    private List<ImMessage> userList = new ArrayList<>();
    private int mMinItemWith;  //消息文本区的最小宽度，通过计算获取具体数值
    private int mMaxItemWith;  //消息文本区的最大宽度，通过计算获取具体数值
    /**
     * Bound to the looper of the thread that built the adapter. It is passed to
     * GifTextView.setSpanText for every text row.
     */
    public Handler handler;
    private RedPacketOnClick mRedPacketOnClick;
    private HeadUserOnClick mHeadUserOnClick;
    private FanYiOnClick mFanYiOnClick;
    /**
     * Image addresses handed to ImageViewActivity as the "images" extra on any image tap. They
     * come from setImageList and are not derived from userList here.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Maps an adapter position to that image's index in imageList. It is looked up when an image
     * row is tapped.
     */
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    /**
     * Replaced each time an incoming voice row is bound, so it always belongs to the most recently
     * bound such row.
     */
    private Handler mHandler;
    /**
     * Adapter position of the voice row that is playing now, or -1 for none. It is also used as
     * the view id of that row's animation view, which is how stopPlayVoice locates it.
     */
    private int voicePlayPosition = -1;
    private boolean isGif = true;
    public static final int FROM_USER_MSG = 0, TO_USER_MSG = 1, FROM_USER_IMG = 2,
            TO_USER_IMG = 3, FROM_USER_VOICE = 4, TO_USER_VOICE = 5,
            FROM_USER_REDPACKET = 6, TO_USER_REDPACKET = 7, SHOW_PROMP_RED = 8,
            TO_USER_TRANSFER = 9, FROM_USER_TRANSFER = 10, FROM_USER_TRANSFER_OTHER_GET = 11,
            TO_USER_TRANSFER_OTHER_GET = 12, SHOW_TRANSFER_BACK = 13, SHOW_REDPACKET_BACK = 14;
    /**
     * At least one integer digit and exactly two decimals, so 3 becomes "3.00" and 0.5 becomes
     * "0.50".
     */
    DecimalFormat moneyFormat = new DecimalFormat("######0.00");
    /**
     * Entries are positions written as decimal strings, such as "7". A voice row whose position
     * appears here shows its unread dot.
     */
    public List<String> unReadPosition = new ArrayList<>(); // 语音未读的position
    public boolean isPicRefresh = true;

    public MessageChatListAdapter(Context context) {
        // Registration lets onStopEvent receive String events posted on the default bus.
        EventBus.getDefault().register(this);
        // The own avatar URL is read once here, so later changes are not picked up by this adapter
        // instance.
        selfHeadImg = ToolsUtils.getUser().getHeadUrl();
        // A missing own avatar URL becomes an empty string, so the Glide helper in the outgoing
        // layouts never gets null from here.
        if (selfHeadImg == null) {
            selfHeadImg = "";
        }
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        // The screen width is read once. The bubble widths derived from it are only set in this
        // constructor.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // On a 1080-pixel-wide screen the max is 540 and the min is 162. The voice layouts add a
        // share of the max for each second of audio on top of the min.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.50f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        handler = new Handler();
    }

    //更改数据
    public void myNotifyDataSetChanged(List<ImMessage> list) {
        // A null list only redraws the current data. Otherwise the adapter keeps the caller's list
        // object itself, so later edits the caller makes to it show up on the next notify.
        if (list == null) {
            notifyDataSetChanged();
        } else {
            userList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Formats an amount string with two decimals. An empty string counts as zero and gives "0.00".
     * A non-numeric string makes Double.parseDouble throw NumberFormatException.
     */
    private String getdoubTwoMoney(String money) {

        double t_money = 0;
        if (!"".equals(money)) {
            t_money = Double.parseDouble(money);
        }
        return moneyFormat.format(t_money);
    }

    /**
     * Optional. While this is null, a tap on the resend icon of a failed outgoing text, image or
     * voice row does nothing.
     */
    public void setSendErrorListener(SendErrorListener mSendErrorListener) {
        this.sendErrorListener = mSendErrorListener;
    }

    SendErrorListener sendErrorListener;

    /**
     * Optional. It is told the position each time a voice clip starts playing, whether from a tap
     * or from the handler path.
     */
    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    private VoiceIsRead voiceIsRead;

    /**
     * Must be set before any red packet or transfer row is tapped, because those click handlers
     * call it without a null check.
     */
    public void setRedPacketListener(RedPacketOnClick mRedPacketOnClick) {
        this.mRedPacketOnClick = mRedPacketOnClick;
    }

    /**
     * Must be set before an incoming row's avatar is tapped. Outgoing rows attach no avatar
     * listener.
     */
    public void setHeadUserListener(HeadUserOnClick mHeadUserOnClick) {
        this.mHeadUserOnClick = mHeadUserOnClick;
    }

    public void setFanYiListener(FanYiOnClick mFanYiOnClick) {
        this.mFanYiOnClick = mFanYiOnClick;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Keeps the caller's map. It needs an entry for every image row's position so that a tap can
     * pass the viewer a starting index.
     */
    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    //红包详情的回调
    public interface RedPacketOnClick {
        /**
         * content is the message's raw content string. isFrom is 0 for an incoming red packet and
         * 1 for an outgoing one. Transfer rows pass 2 or 3, depending on direction and on whether
         * the money was received.
         */
        void redOnClick(String content, int isFrom);
    }

    //头像jump
    public interface HeadUserOnClick {
        /**
         * This adapter always passes 0 as isFrom, because only incoming rows wire the avatar
         * click.
         */
        void detailsOnClick(int position, int isFrom);
    }

    //发送失败的回调
    public interface SendErrorListener {
        /**
         * Receives the adapter position of the failed message whose resend icon was tapped.
         */
        void onClick(int position);
    }

    //语音未读
    public interface VoiceIsRead {
        /**
         * Receives the position of the voice row whose playback has just started.
         */
        void voiceOnClick(int position);
    }

    //翻译回调
    public interface FanYiOnClick {
        void fanYiOnClick(String content, int position, int isFrom);
    }

    /**
     * Runs on the main thread. Only the exact string "1110" stops playback; any other String event
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String str) {
        if (str.equals("1110")) {
            stopPlayVoice();
        }
    }

    @Override
    public int getCount() {
        // Counts userList, which is the list most recently passed to myNotifyDataSetChanged, or an
        // empty list before that.
        return userList.size();
    }

    @Override
    public Object getItem(int i) {
        // The index must be within 0 to getCount() - 1, or List.get throws.
        return userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so a message's id changes when messages are inserted above it.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }


    @Override
    public View getView(final int position, View conver_view, ViewGroup viewGroup) {
        // position indexes userList directly. Every layout method except the notice ones also
        // reads userList.get(position - 1) for the time header.
        ImMessage mImMessage = userList.get(position);
        // Each case inflates a new row and ignores the recycled conver_view, so every bind starts
        // from the layout's XML defaults. A type outside these fifteen cases returns conver_view
        // exactly as received.
        switch (mImMessage.getType()) {
            case FROM_USER_MSG:
                View from_msg_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_msgfrom_list_item, viewGroup, false);
                conver_view = from_msg_userview;
                FromUserMsgViewHolder mFromMsgViewHolder = new FromUserMsgViewHolder(from_msg_userview);
                fromMsgUserLayout(mFromMsgViewHolder, mImMessage, position);
                break;
            case TO_USER_MSG:
                View to_msg_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_msgto_list_item, viewGroup, false);
                conver_view = to_msg_userview;
                ToUserMsgViewHolder mToMsgViewHolder = new ToUserMsgViewHolder(to_msg_userview);
                toMsgUserLayout(mToMsgViewHolder, mImMessage, position);
                break;
            case FROM_USER_IMG:
                View from_img_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_imagefrom_list_item, viewGroup, false);
                conver_view = from_img_userview;
                FromUserImageViewHolder mFromImageViewHolder = new FromUserImageViewHolder(from_img_userview);
                fromImgUserLayout(mFromImageViewHolder, mImMessage, position);

                break;
            case TO_USER_IMG:
                View to_img_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_imageto_list_item, viewGroup, false);
                conver_view = to_img_userview;
                ToUserImgViewHolder mToImgViewHolder = new ToUserImgViewHolder(to_img_userview);
                toImgUserLayout(mToImgViewHolder, mImMessage, position);
                break;
            case FROM_USER_VOICE:
                View from_voice_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_voicefrom_list_item, viewGroup, false);
                conver_view = from_voice_userview;
                final FromUserVoiceViewHolder mFromVoiceViewHolder = new FromUserVoiceViewHolder(from_voice_userview);
                fromVoiceUserLayout(mFromVoiceViewHolder, mImMessage, position);
                break;
            case TO_USER_VOICE:
                View to_voice_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_voiceto_list_item, viewGroup, false);
                conver_view = to_voice_userview;
                final ToUserVoiceViewHolder mToVoiceViewHolder = new ToUserVoiceViewHolder(to_voice_userview);
                toVoiceUserLayout(mToVoiceViewHolder, mImMessage, position);
                break;
            case FROM_USER_REDPACKET:
                View from_redpacket_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_redpacketfrom_list_item, viewGroup, false);
                conver_view = from_redpacket_userview;
                FromUserRedViewHolder mFromRedViewHolder = new FromUserRedViewHolder(from_redpacket_userview);
                fromRedPacketUserLayout(mFromRedViewHolder, mImMessage, position);
                break;
            case TO_USER_REDPACKET:
                View to_redpacket_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_redpacketto_list_item, viewGroup, false);
                conver_view = to_redpacket_userview;
                ToUserRedViewHolder mToRedViewHolder = new ToUserRedViewHolder(to_redpacket_userview);
                toRedPacketUserLayout(mToRedViewHolder, mImMessage, position);
                break;
            case SHOW_PROMP_RED:
                View show_prompt_redview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                conver_view = show_prompt_redview;
                PromptViewHolder mPromptViewHolder = new PromptViewHolder(show_prompt_redview);
                PromptViewLayout(mPromptViewHolder, mImMessage, position);
                break;
            case TO_USER_TRANSFER:
                View to_transfer_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_transferto_list_item, viewGroup, false);
                conver_view = to_transfer_userview;
                ToUserTransferViewHolder mToTransferViewHolder = new ToUserTransferViewHolder(to_transfer_userview);
                toTransferUserLayout(mToTransferViewHolder, mImMessage, position);
                break;
            case FROM_USER_TRANSFER:
                View from_transfer_userview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_transferfrom_list_item, viewGroup, false);
                conver_view = from_transfer_userview;
                FromUserTransferViewHolder mFromTransferViewHolder = new FromUserTransferViewHolder(from_transfer_userview);
                fromTransferUserLayout(mFromTransferViewHolder, mImMessage, position);
                break;
            // Uses the same layout and holder as FROM_USER_TRANSFER, but is bound by
            // fromTransferUserLayout2, which swaps in the received note text and icon.
            case FROM_USER_TRANSFER_OTHER_GET:
                View from_transfer_userview2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_transferfrom_list_item, viewGroup, false);
                conver_view = from_transfer_userview2;
                FromUserTransferViewHolder mFromTransferViewHolder2 = new FromUserTransferViewHolder(from_transfer_userview2);
                fromTransferUserLayout2(mFromTransferViewHolder2, mImMessage, position);
                break;
            // Uses the outgoing transfer layout, bound by toTransferUserLayout2 for the state
            // where the other side has taken the money.
            case TO_USER_TRANSFER_OTHER_GET:
                View to_transfer_userview2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_transferto_list_item, viewGroup, false);
                conver_view = to_transfer_userview2;
                ToUserTransferViewHolder mToTransferViewHolder2 = new ToUserTransferViewHolder(to_transfer_userview2);
                toTransferUserLayout2(mToTransferViewHolder2, mImMessage, position);
                break;
            // All three notice types share one layout and differ only in the text their layout
            // method sets.
            case SHOW_TRANSFER_BACK:
                View show_prompt_transferview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                conver_view = show_prompt_transferview;
                PromptViewHolder mPromptViewHolder2 = new PromptViewHolder(show_prompt_transferview);
                TransferViewLayout(mPromptViewHolder2, mImMessage, position);
                break;
            case SHOW_REDPACKET_BACK:
                View show_prompt_redpacketview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                conver_view = show_prompt_redpacketview;
                PromptViewHolder mPromptViewHolder3 = new PromptViewHolder(show_prompt_redpacketview);
                RedPacketViewLayout(mPromptViewHolder3, mImMessage, position);
                break;
        }
        return conver_view;
    }

    /*
     * 收取转账
     */
    class FromUserTransferViewHolder {
        //头像
        private ImageView headicon, sendFailImg, image_hb;
        //发送时间
        private TextView chat_time;
        private TextView beizhu;//备注
        private TextView txt_money;//汇款金额
        private RelativeLayout relative_transfer;


        /**
         * Looks up the row's child views once per inflate. sendFailImg stays null here, and no
         * incoming-transfer code reads it.
         */
        public FromUserTransferViewHolder(View itemview) {
            image_hb = itemview.findViewById(R.id.image_hb);
            headicon = (ImageView) itemview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemview.findViewById(R.id.chat_time);
            beizhu = (TextView) itemview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) itemview.findViewById(R.id.txt_money);
            relative_transfer = itemview.findViewById(R.id.relative_transfer);
        }
    }

    /**
     * Holder for an outgoing transfer row. The ids with a "my" prefix point at the outgoing
     * layout's avatar, time and send indicator.
     */
    class ToUserTransferViewHolder {
        private ImageView headicon, image_hb, sendFailImg;
        private TextView chat_time;
        private TextView beizhu;//备注
        private TextView txt_money;//汇款金额
        private RelativeLayout relative_transfer;

        public ToUserTransferViewHolder(View itemview) {
            headicon = (ImageView) itemview.findViewById(R.id.tb_my_user_icon);
            image_hb = itemview.findViewById(R.id.image_hb);
            sendFailImg = itemview.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) itemview.findViewById(R.id.mychat_time);
            beizhu = (TextView) itemview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) itemview.findViewById(R.id.txt_money);
            relative_transfer = itemview.findViewById(R.id.relative_transfer);
        }
    }

    /**
     * Holder for an incoming red packet row. Its sendFailImg is never looked up.
     */
    class FromUserRedViewHolder {

        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private TextView beizhu;//备注
        private RelativeLayout relative_redpacket;

        public FromUserRedViewHolder(View itemview) {
            headicon = (ImageView) itemview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemview.findViewById(R.id.chat_time);
            beizhu = (TextView) itemview.findViewById(R.id.txt_beizhu);
            relative_redpacket = itemview.findViewById(R.id.relative_redpacket);
        }
    }

    /**
     * Holder for an outgoing red packet row. The send indicator is looked up only so the layout
     * method can hide it.
     */
    class ToUserRedViewHolder {
        private ImageView headicon, sendFailImg;//头像 发送状态
        //发送时间
        private TextView chat_time;
        private TextView beizhu;//备注
        private RelativeLayout relative_redpacket;

        public ToUserRedViewHolder(View itemview) {
            headicon = (ImageView) itemview.findViewById(R.id.tb_my_user_icon);
            sendFailImg = itemview.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) itemview.findViewById(R.id.mychat_time);
            beizhu = (TextView) itemview.findViewById(R.id.txt_beizhu);
            relative_redpacket = itemview.findViewById(R.id.relative_redpacket);
        }
    }


    /*提醒消息*/
    class PromptViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        /**
         * image_hb is only made visible by PromptViewLayout; the other two notice types leave it
         * as inflated.
         */
        public PromptViewHolder(View itemview) {
            txt_red_name = itemview.findViewById(R.id.txt_red_name);
            image_hb = itemview.findViewById(R.id.image_hb);
        }
    }

    /**
     * Holder for an incoming voice row. voice_anim is the view whose background switches between
     * the idle icon and the playing animation, and whose id is set to the row position.
     */
    class FromUserVoiceViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        private View voice_anim;
        private FrameLayout voice_image;

        public FromUserVoiceViewHolder(View itemview) {
            headicon = (ImageView) itemview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemview.findViewById(R.id.chat_time);
            voice_group = itemview.findViewById(R.id.voice_group);
            voice_time = itemview.findViewById(R.id.voice_time);
            receiver_voice_unread = itemview.findViewById(R.id.receiver_voice_unread);
            voice_image = (FrameLayout) itemview.findViewById(R.id.voice_receiver_image);
            voice_anim = itemview.findViewById(R.id.id_receiver_recorder_anim);
        }
    }

    /**
     * Holder for an outgoing voice row. receiver_voice_unread is not looked up here, so it stays
     * null.
     */
    class ToUserVoiceViewHolder {
        private ImageView headicon;
        //发送时间
        private TextView chat_time;
        private View receiver_voice_unread;
        private LinearLayout voice_group;
        private TextView voice_time;
        private FrameLayout voice_image;
        private View voice_anim;
        private ImageView sendFailImg;

        public ToUserVoiceViewHolder(View itemview) {
            headicon = (ImageView) itemview.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemview.findViewById(R.id.mychat_time);
            voice_group = itemview.findViewById(R.id.voice_group);
            voice_time = itemview.findViewById(R.id.voice_time);
            voice_image = (FrameLayout) itemview.findViewById(R.id.voice_image);
            voice_anim = itemview.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) itemview.findViewById(R.id.mysend_fail_img);//发送失败
        }
    }

    //对方文字消息
    class FromUserMsgViewHolder {
        ImageView headicon;    //头像
        TextView chat_time;   //发送时间
        GifTextView content;
        GifTextView content_fy;

        /**
         * Caches the views of an incoming text row.
         */
        public FromUserMsgViewHolder(View itemview) {
            headicon = (ImageView) itemview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemview.findViewById(R.id.chat_time);
            content = (GifTextView) itemview.findViewById(R.id.content);
            content_fy = (GifTextView) itemview.findViewById(R.id.content_fy);
        }
    }


    //自己文字消息
    class ToUserMsgViewHolder {
        private ImageView headicon;
        //发送时间
        private TextView chat_time;
        private ImageView sendFailImg;
        private GifTextView content;

        /**
         * Caches the views of an outgoing text row, including the send-state indicator.
         */
        public ToUserMsgViewHolder(View itemview) {
            headicon = (ImageView) itemview.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemview.findViewById(R.id.mychat_time);
            content = (GifTextView) itemview.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemview.findViewById(R.id.mysend_fail_img);


        }
    }

    class FromUserImageViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;

        /**
         * Caches the avatar, time header and bubble image of an incoming picture row.
         */
        public FromUserImageViewHolder(View itemview) {
            headicon = (ImageView) itemview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemview.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) itemview.findViewById(R.id.image_message);
        }
    }

    class ToUserImgViewHolder {
        private ImageView headicon;
        //发送时间
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;

        /**
         * image_group wraps the outgoing picture and is made visible by toImgUserLayout.
         */
        public ToUserImgViewHolder(View itemview) {
            headicon = (ImageView) itemview.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemview.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) itemview.findViewById(R.id.mysend_fail_img);
            image_group = itemview.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) itemview.findViewById(R.id.image_message);
        }
    }

    /**
     * Shared slot for the spinner. Each bind of a row in the sending state loads a fresh instance
     * and starts it on that row's indicator, replacing the earlier reference.
     */
    private Animation loadingAnim;


    /*
     * 他人转账
     */
    private void fromTransferUserLayout(FromUserTransferViewHolder mFromTransferViewHolder, ImMessage mImMessage, int position) {
        final ImMessage mImMessage1 = mImMessage;

        // Incoming rows load the sender's avatar from the message. An avatar tap is reported as
        // detailsOnClick(position, 0).
        GlideUtils.loadHeadCircularImage(context, mImMessage1.getImageIconUrl(), mFromTransferViewHolder.headicon);
        mFromTransferViewHolder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        //设置时间
        if (position != 0) {
            // Compares this send time with the previous row's. The header shows only when getTime
            // returns text, and is hidden when the two messages are too close together.
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mFromTransferViewHolder.chat_time.setVisibility(View.VISIBLE);
                mFromTransferViewHolder.chat_time.setText(time);
            } else {
                mFromTransferViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            // The first row passes null as the previous time, so getTime takes its first-message
            // branch and the header view is always made visible. For a send time of 11 characters
            // or fewer the text is null, so the header is empty.
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mFromTransferViewHolder.chat_time.setVisibility(View.VISIBLE);
            mFromTransferViewHolder.chat_time.setText(time);
        }
        // ToolsUtils.getTransfer parses the content. A null result leaves the note and the amount
        // at the layout's defaults.
        TransferEntivity mTranEntivity = ToolsUtils.getTransfer(mImMessage1.getContent());

        if (mTranEntivity != null) {
            //转账备注
            mFromTransferViewHolder.beizhu.setText(mTranEntivity.getMsg());
            //转账金额
            mFromTransferViewHolder.txt_money.setText(getdoubTwoMoney(mTranEntivity.getAmount()));
        }
        // A tap on the card reports the raw content with code 2. The outgoing transfer that was
        // received uses the same code.
        mFromTransferViewHolder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(mImMessage1.getContent(), 2);
            }
        });


    }


    /*
     *  他人转账(已收款)
     */
    private void fromTransferUserLayout2(FromUserTransferViewHolder mFromTransferViewHolder, ImMessage mImMessage, int position) {
        final ImMessage mImMessage1 = mImMessage;

        GlideUtils.loadHeadCircularImage(context, mImMessage1.getImageIconUrl(), mFromTransferViewHolder.headicon);
        mFromTransferViewHolder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        //设置时间
        if (position != 0) {
            // Example: a previous message at 10:00:00 and this one at 10:05:30 give a 5-minute
            // part, so the header reads "10:05:30", with a date prefix if the message is a day or
            // more old.
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mFromTransferViewHolder.chat_time.setVisibility(View.VISIBLE);
                mFromTransferViewHolder.chat_time.setText(time);
            } else {
                mFromTransferViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mFromTransferViewHolder.chat_time.setVisibility(View.VISIBLE);
            mFromTransferViewHolder.chat_time.setText(time);
        }
        TransferEntivity mTranEntivity = ToolsUtils.getTransfer(mImMessage1.getContent());

        // The note becomes a fixed "received" string rather than the transfer's own message. Only
        // the amount still comes from the parsed entity.
        if (mTranEntivity != null) {
            //转账备注
            mFromTransferViewHolder.beizhu.setText(R.string.yet_receive_money);
            //转账金额
            mFromTransferViewHolder.txt_money.setText(getdoubTwoMoney(mTranEntivity.getAmount()));
        }
        // Switches the card icon to the received variant; the plain incoming transfer row keeps
        // the layout's icon.
        mFromTransferViewHolder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        mFromTransferViewHolder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 here, against 2 for an incoming transfer that has not been received.
                mRedPacketOnClick.redOnClick(mImMessage1.getContent(), 3);
            }
        });

    }

    /*
     * 自己转账
     */
    private void toTransferUserLayout(ToUserTransferViewHolder mToTransferViewHolder, ImMessage mImMessage, final int position) {
        final ImMessage mImMessage1 = mImMessage;

        //设置头像
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, mToTransferViewHolder.headicon);

        //表示隐藏发送失败。
        mToTransferViewHolder.sendFailImg.clearAnimation();
        // Transfers have no send-state handling: the indicator is cleared and hidden whatever
        // getSendState returns.
        mToTransferViewHolder.sendFailImg.setVisibility(View.GONE);

        //设置时间
        if (position != 0) {
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mToTransferViewHolder.chat_time.setVisibility(View.VISIBLE);
                mToTransferViewHolder.chat_time.setText(time);
            } else {
                mToTransferViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mToTransferViewHolder.chat_time.setVisibility(View.VISIBLE);
            mToTransferViewHolder.chat_time.setText(time);
        }
        //转账实体
        TransferEntivity mTranEntivity = ToolsUtils.getTransfer(mImMessage1.getContent());
        // Same parse as the incoming row: the note and amount are set only when getTransfer
        // returns an entity.
        if (mTranEntivity != null) {
            //转账备注
            mToTransferViewHolder.beizhu.setText(mTranEntivity.getMsg());
            //转账金额
            mToTransferViewHolder.txt_money.setText(getdoubTwoMoney(mTranEntivity.getAmount()));
        }

        // An outgoing transfer that is still pending reports code 3.
        mToTransferViewHolder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(mImMessage1.getContent(), 3);
            }
        });

    }

    /*
     * 自己转账(对方已领取)
     */
    private void toTransferUserLayout2(ToUserTransferViewHolder mToTransferViewHolder, ImMessage mImMessage, final int position) {
        final ImMessage mImMessage1 = mImMessage;

        //设置头像
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, mToTransferViewHolder.headicon);

        //表示隐藏发送失败。
        mToTransferViewHolder.sendFailImg.clearAnimation();
        mToTransferViewHolder.sendFailImg.setVisibility(View.GONE);

        //设置时间
        if (position != 0) {
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mToTransferViewHolder.chat_time.setVisibility(View.VISIBLE);
                mToTransferViewHolder.chat_time.setText(time);
            } else {
                mToTransferViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mToTransferViewHolder.chat_time.setVisibility(View.VISIBLE);
            mToTransferViewHolder.chat_time.setText(time);
        }
        //转账实体
        TransferEntivity mTranEntivity = ToolsUtils.getTransfer(mImMessage1.getContent());
        // Once the other side has taken the money, the note shows a fixed string from resources
        // and only the amount comes from the entity.
        if (mTranEntivity != null) {
            //转账备注
            mToTransferViewHolder.beizhu.setText(context.getResources().getString(R.string.get_money_yes));
            //转账金额
            mToTransferViewHolder.txt_money.setText(getdoubTwoMoney(mTranEntivity.getAmount()));
        }
        // Same received icon as the incoming received row.
        mToTransferViewHolder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        mToTransferViewHolder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 here, against 3 for the outgoing transfer that is still pending.
                mRedPacketOnClick.redOnClick(mImMessage1.getContent(), 2);
            }
        });

    }

    /**
     * 显示红包已被领取的提醒信息
     *
     * @param mImMessage
     * @param position
     */
    private void PromptViewLayout(PromptViewHolder mPromptViewHolder, final ImMessage mImMessage, final int position) {
        // Only the text and the icon's visibility change. The message and position arguments are
        // not read.
        mPromptViewHolder.txt_red_name.setText(R.string.yout_red_package_already_received);
        mPromptViewHolder.image_hb.setVisibility(View.VISIBLE);
    }

    /**
     * 显示转账超时退回的提醒信息
     *
     * @param mImMessage
     * @param position
     */
    private void TransferViewLayout(PromptViewHolder mPromptViewHolder, final ImMessage mImMessage, final int position) {
        // Unlike PromptViewLayout, the icon's visibility is left as the layout inflates it.
        mPromptViewHolder.txt_red_name.setText(R.string.transfer_overtime_money_already_back);
    }

    /**
     * 显示红包超时余额退回的提醒信息
     *
     * @param mImMessage
     * @param position
     */
    private void RedPacketViewLayout(PromptViewHolder mPromptViewHolder, final ImMessage mImMessage, final int position) {
        // Shares the notice layout and sets only the text for an expired red packet whose balance
        // was returned.
        mPromptViewHolder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }

    /*
     * 自己红包
     */
    private void toRedPacketUserLayout(ToUserRedViewHolder mToRedViewHolder, ImMessage mImMessage, final int position) {
        final ImMessage mImMessage1 = mImMessage;
        //设置头像
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, mToRedViewHolder.headicon);
        //表示隐藏发送失败。
        mToRedViewHolder.sendFailImg.clearAnimation();
        // Like transfers, red packets ignore send state and always hide the indicator.
        mToRedViewHolder.sendFailImg.setVisibility(View.GONE);

        //设置时间
        if (position != 0) {
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mToRedViewHolder.chat_time.setVisibility(View.VISIBLE);
                mToRedViewHolder.chat_time.setText(time);
            } else {
                mToRedViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mToRedViewHolder.chat_time.setVisibility(View.VISIBLE);
            mToRedViewHolder.chat_time.setText(time);
        }
        // Code 1 marks the user's own red packet.
        mToRedViewHolder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(mImMessage1.getContent(), 1);
            }
        });


        // Gson parses the content directly, so it must be red-packet JSON; malformed text throws
        // JsonSyntaxException while the row is being bound. An empty message falls back to a
        // default note string.
        RedPacketEntivity mRedPacket = new Gson().fromJson(mImMessage1.getContent(),RedPacketEntivity.class);
        if ("".equals(mRedPacket.getMsg())) {
            mToRedViewHolder.beizhu.setText(context.getString(R.string.ordinary_red_packet_messagemr));
        } else {
            mToRedViewHolder.beizhu.setText(mRedPacket.getMsg());
        }
    }


    /*
     * 他人红包
     */
    private void fromRedPacketUserLayout(FromUserRedViewHolder mFromRedViewHolder, ImMessage mImMessage, int position) {
        final ImMessage mImMessage1 = mImMessage;

        GlideUtils.loadHeadCircularImage(context, mImMessage1.getImageIconUrl(), mFromRedViewHolder.headicon);
        mFromRedViewHolder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same avatar contract as other incoming rows: position plus 0.
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        //设置时间
        if (position != 0) {
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mFromRedViewHolder.chat_time.setVisibility(View.VISIBLE);
                mFromRedViewHolder.chat_time.setText(time);
            } else {
                mFromRedViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mFromRedViewHolder.chat_time.setVisibility(View.VISIBLE);
            mFromRedViewHolder.chat_time.setText(time);
        }

        //点击跳转到红包详情。
        mFromRedViewHolder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 marks a red packet received from someone else.
                mRedPacketOnClick.redOnClick(mImMessage1.getContent(), 0);
            }
        });

        //红包备注说明
        RedPacketEntivity mRedPacket = new Gson().fromJson(mImMessage1.getContent(),RedPacketEntivity.class);


        // Same default note as the outgoing row when the packet carries an empty message.
        if ("".equals(mRedPacket.getMsg())) {
            mFromRedViewHolder.beizhu.setText(context.getString(R.string.ordinary_red_packet_messagemr));
        } else {
            mFromRedViewHolder.beizhu.setText(mRedPacket.getMsg());
        }


    }

    /*
     * 收到的消息显示UI
     */
    private void fromMsgUserLayout(FromUserMsgViewHolder mFromMsgViewHolder, ImMessage mImMessage, int position) {
        final ImMessage mImMessage1 = mImMessage;

        GlideUtils.loadHeadCircularImage(context, mImMessage1.getImageIconUrl(), mFromMsgViewHolder.headicon);
        mFromMsgViewHolder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        //设置时间
        if (position != 0) {
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mFromMsgViewHolder.chat_time.setVisibility(View.VISIBLE);
                mFromMsgViewHolder.chat_time.setText(time);
            } else {
                mFromMsgViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mFromMsgViewHolder.chat_time.setVisibility(View.VISIBLE);
            mFromMsgViewHolder.chat_time.setText(time);
        }


        // Text is drawn by GifTextView.setSpanText, which receives the shared handler and the raw
        // content.
        mFromMsgViewHolder.content.setVisibility(View.VISIBLE);

        //设置内容。
        mFromMsgViewHolder.content.setSpanText(handler, mImMessage1.getContent(), false);

    }

    /*
     * 他人图片
     */
    private void fromImgUserLayout(FromUserImageViewHolder mFromImageViewHolder, ImMessage mImMessage, int position) {
        final ImMessage mImMessage1 = mImMessage;

        GlideUtils.loadHeadCircularImage(context, mImMessage1.getImageIconUrl(), mFromImageViewHolder.headicon);
        mFromImageViewHolder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        //设置时间
        if (position != 0) {
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mFromImageViewHolder.chat_time.setVisibility(View.VISIBLE);
                mFromImageViewHolder.chat_time.setText(time);
            } else {
                mFromImageViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mFromImageViewHolder.chat_time.setVisibility(View.VISIBLE);
            mFromImageViewHolder.chat_time.setText(time);
        }

        // The thumbnail is requested as a square one third of the screen width, such as 360 by 360
        // on a 1080-pixel screen. The message content is used as the image address.
        int with = DimenUtils.getScreenWidth() / 3;

        GlideUtils.loadCircleImage(context, mImMessage1.getContent(), with, with, mFromImageViewHolder.image_Msg);
        mFromImageViewHolder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any playing voice clip is stopped before the full-screen viewer opens.
                stopPlayVoice();
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putStringArrayListExtra("images", imageList);
                // The viewer gets the whole imageList plus this row's index in it, looked up from
                // imagePosition by adapter position.
                intent.putExtra("clickedIndex", imagePosition.get(position));
                context.startActivity(intent);
            }
        });
    }


    /*
     * 他人声音
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder mFromVoiceViewHolder, final ImMessage mImMessage, final int position) {
        final ImMessage mImFrVoiceMessage = mImMessage;
        GlideUtils.loadHeadCircularImage(context, mImFrVoiceMessage.getImageIconUrl(), mFromVoiceViewHolder.headicon);
        mFromVoiceViewHolder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        //设置时间
        if (position != 0) {
            String time = getTime("" + mImMessage.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mFromVoiceViewHolder.chat_time.setVisibility(View.VISIBLE);
                mFromVoiceViewHolder.chat_time.setText(time);
            } else {
                mFromVoiceViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage.getSendTime(), null);
            mFromVoiceViewHolder.chat_time.setVisibility(View.VISIBLE);
            mFromVoiceViewHolder.chat_time.setText(time);
        }
        // The voice bubble container is made visible before its state and click handler are set.
        mFromVoiceViewHolder.voice_group.setVisibility(View.VISIBLE);


        // The unread dot is hidden first and shown only when this position is listed in
        // unReadPosition. Positions are compared as strings, so position 12 matches "12".
        if (mFromVoiceViewHolder.receiver_voice_unread != null) {
            mFromVoiceViewHolder.receiver_voice_unread.setVisibility(View.GONE);
        }


        if (mFromVoiceViewHolder.receiver_voice_unread != null && this.unReadPosition != null) {
            for (String unReadPosi : unReadPosition) {
                if (unReadPosi.equals("" + position)) {
                    mFromVoiceViewHolder.receiver_voice_unread.setVisibility(View.VISIBLE);
                }
            }

        }

        // Giving the animation view the position as its id lets stopPlayVoice find it later
        // through the Activity's findViewById.
        mFromVoiceViewHolder.voice_anim.setId(position);

        // A row rebuilt while its clip is playing, for example after a scroll or a data refresh,
        // restarts the playing animation so the fresh inflate keeps the playing look.
        if (position == voicePlayPosition) {
            mFromVoiceViewHolder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            mFromVoiceViewHolder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable animation = ((AnimationDrawable) mFromVoiceViewHolder.voice_anim.getBackground());
            animation.start();
        } else {

            mFromVoiceViewHolder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);


        }
        mFromVoiceViewHolder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap clears the unread dot at once; the stored unread list is left to the
                // voiceIsRead listener.
                if (mFromVoiceViewHolder.receiver_voice_unread != null)
                    mFromVoiceViewHolder.receiver_voice_unread.setVisibility(View.GONE);

                mFromVoiceViewHolder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                // A tap starts this clip only when nothing is playing. A tap while any clip plays,
                // in this row or another, just stops it, so starting a different clip takes a
                // second tap.
                if (voicePlayPosition == -1) {

                    stopPlayVoice();
                    // Recorded before playback so that stopPlayVoice and later binds can find the
                    // playing row.
                    voicePlayPosition = mFromVoiceViewHolder.voice_anim.getId();
                    // A null URL counts as empty. An empty path skips the animation, the read
                    // callback and playback.
                    String path = mImFrVoiceMessage.getUserVoiceUrl() == null ? "" : mImFrVoiceMessage.getUserVoiceUrl();
                    if (!path.equals("")) {
                        mFromVoiceViewHolder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable animation = ((AnimationDrawable) mFromVoiceViewHolder.voice_anim.getBackground());
                        animation.start();

                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // The completion callback clears the playing position and restores this
                        // holder's idle icon, so the next tap starts playback again.
                        MediaManager.playSound(context, path, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voicePlayPosition = -1;
                                mFromVoiceViewHolder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                            }
                        }, AudioManager.STREAM_MUSIC);
                    }
                } else {
                    stopPlayVoice();
                }
            }
        });


        // Handles messages whose what is 1005 and whose arg1 equals the position this handler was
        // built for. obj must be the audio path as a String. It plays the clip and marks it read,
        // but does not set voicePlayPosition.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 1005 && msg.arg1 == position) {
                    mFromVoiceViewHolder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                    AnimationDrawable animation = ((AnimationDrawable) mFromVoiceViewHolder.voice_anim.getBackground());
                    animation.start();
                    if (voiceIsRead != null) {
                        voiceIsRead.voiceOnClick(position);
                    }
                    MediaManager.playSound(context, (String) msg.obj, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voicePlayPosition = -1;
                            mFromVoiceViewHolder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                        }
                    }, AudioManager.STREAM_MUSIC);

                }
            }
        };


        //声音时长
        float voiceTime = mImFrVoiceMessage.getUserVoiceTime();
        Log.i("-----", "onCompletion:=002voiceTime=" + voiceTime);
        // The shown duration is rounded half-up to one decimal: 3.46 seconds displays as 3.5
        // followed by a double-quote mark.
        BigDecimal bigDecimal = new BigDecimal(voiceTime);
        float count = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        mFromVoiceViewHolder.voice_time.setText(count + "\"");
        ViewGroup.LayoutParams lParams = mFromVoiceViewHolder.voice_image.getLayoutParams();
        // Width grows in a straight line from mMinItemWith by mMaxItemWith/90 per second. With a
        // min of 162 and a max of 540, a 10-second clip gets 222 pixels and a 90-second clip 702;
        // nothing caps longer clips.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 90f * mImFrVoiceMessage.getUserVoiceTime());
        mFromVoiceViewHolder.voice_image.setLayoutParams(lParams);
    }


    /*
     * 自己发送的消息显示UI
     */
    private void toMsgUserLayout(ToUserMsgViewHolder mToMsgViewHolder, final ImMessage mImMessage, final int position) {
        // Send state 1 means sent, 0 sending and 2 failed. Any other value matches no case and
        // leaves the indicator as inflated.
        final ImMessage mImMessage1 = mImMessage;
        //设置头像
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, mToMsgViewHolder.headicon);
        //发送成功或者失败
        switch (mImMessage1.getSendState()) {
            //发送成功
            case 1:
                mToMsgViewHolder.sendFailImg.clearAnimation();
                mToMsgViewHolder.sendFailImg.setVisibility(View.GONE);
                break;
            //发送中
            case 0:
                // Sending state: a freshly loaded spinner with a linear rate and a repeat count of
                // -1 turns on the indicator until a later bind shows another state.
                loadingAnim = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                //加入动画插值器，匀速
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnim.setInterpolator(lin);
                //无限循环
                loadingAnim.setRepeatCount(-1);

                mToMsgViewHolder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                mToMsgViewHolder.sendFailImg.startAnimation(loadingAnim);
                loadingAnim.startNow();//表示启动Animation
                mToMsgViewHolder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            //发送失败
            case 2:
                // Failed state: any spinner is cleared, the resend icon is shown, and a tap goes
                // to sendErrorListener with this row's position.
                mToMsgViewHolder.sendFailImg.clearAnimation();
                mToMsgViewHolder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                mToMsgViewHolder.sendFailImg.setVisibility(View.VISIBLE);

                mToMsgViewHolder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        //设置时间
        if (position != 0) {
            // Same header rule as the incoming rows: it shows only when getTime finds a
            // minute-part gap of at least 1 from the previous message.
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mToMsgViewHolder.chat_time.setVisibility(View.VISIBLE);
                mToMsgViewHolder.chat_time.setText(time);
            } else {
                mToMsgViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mToMsgViewHolder.chat_time.setVisibility(View.VISIBLE);
            mToMsgViewHolder.chat_time.setText(time);
        }

        // As with incoming text, the content view is forced visible and then filled through
        // setSpanText.
        mToMsgViewHolder.content.setVisibility(View.VISIBLE);

        //设置内容。
        mToMsgViewHolder.content.setSpanText(handler, mImMessage1.getContent(), false);
    }


    /*
     * 自己图片
     */
    private void toImgUserLayout(ToUserImgViewHolder mToImgViewHolder, final ImMessage mImMessage, final int position) {
        final ImMessage mImMessage1 = mImMessage;
        //设置头像
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, mToImgViewHolder.headicon);
        //发送成功或者失败
        switch (mImMessage1.getSendState()) {
            //发送成功
            case 1:
                // Image rows use the same three send states as text rows.
                mToImgViewHolder.sendFailImg.clearAnimation();
                mToImgViewHolder.sendFailImg.setVisibility(View.GONE);
                break;
            //发送中
            case 0:
                //通过AnimationUtils.loadAnimation(this, R.anim.rorate_anim)方法来加载XML文件中的动画，返回一个Animation对象
                loadingAnim = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                //加入动画插入器。
                LinearInterpolator lin = new LinearInterpolator();
                //加入动画插值器，匀速
                loadingAnim.setInterpolator(lin);
                //动画执行次数
                loadingAnim.setRepeatCount(-1);

                // The same spinner image and animation as text rows, applied to the image row's
                // indicator.
                mToImgViewHolder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                mToImgViewHolder.sendFailImg.startAnimation(loadingAnim);
                loadingAnim.startNow();//表示启动Animation
                mToImgViewHolder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            //发送失败
            case 2:
                mToImgViewHolder.sendFailImg.clearAnimation();
                mToImgViewHolder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                mToImgViewHolder.sendFailImg.setVisibility(View.VISIBLE);

                mToImgViewHolder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        //设置时间
        if (position != 0) {
            String time = getTime("" + mImMessage1.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mToImgViewHolder.chat_time.setVisibility(View.VISIBLE);
                mToImgViewHolder.chat_time.setText(time);
            } else {
                mToImgViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMessage1.getSendTime(), null);
            mToImgViewHolder.chat_time.setVisibility(View.VISIBLE);
            mToImgViewHolder.chat_time.setText(time);
        }
        //内容区
        mToImgViewHolder.image_group.setVisibility(View.VISIBLE);

        // Prefers a non-empty local file path over the remote URL. With neither present, an empty
        // string goes to the image loader.
        String fileUrl = "";

        if (mImMessage1.getFilePath() != null && !mImMessage1.getFilePath().equals("")) {
            fileUrl = mImMessage1.getFilePath();
        } else {
            if (mImMessage1.getFileUrl() != null) {
                fileUrl = mImMessage1.getFileUrl();
            }
        }
        // Same one-third-of-screen square request as incoming images.
        int with = DimenUtils.getScreenWidth() / 3;

        GlideUtils.loadCircleImage(context, fileUrl, with, with, mToImgViewHolder.image_Msg);
        mToImgViewHolder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putStringArrayListExtra("images", imageList);
                // Same viewer launch as incoming images, keyed by this row's position in
                // imagePosition.
                intent.putExtra("clickedIndex", imagePosition.get(position));
                context.startActivity(intent);
            }
        });
    }


    /*
     * 自己声音
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder mToVoiceViewHolder, final ImMessage mImMessage, final int position) {
        final ImMessage mImMeVoiceMessage = mImMessage;
        //设置头像
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, mToVoiceViewHolder.headicon);
        //发送成功或者失败
        switch (mImMeVoiceMessage.getSendState()) {
            //发送成功
            case 1:
                mToVoiceViewHolder.sendFailImg.clearAnimation();
                mToVoiceViewHolder.sendFailImg.setVisibility(View.GONE);
                break;
            //发送中
            case 0:
                //通过AnimationUtils.loadAnimation(this, R.anim.rorate_anim)方法来加载XML文件中的动画，返回一个Animation对象
                loadingAnim = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                //加入动画插入器。
                LinearInterpolator lin = new LinearInterpolator();
                //加入动画插值器，匀速
                loadingAnim.setInterpolator(lin);
                //动画执行次数
                loadingAnim.setRepeatCount(-1);

                // Outgoing voice rows use a different spinner image from the text and image rows.
                mToVoiceViewHolder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                mToVoiceViewHolder.sendFailImg.startAnimation(loadingAnim);
                loadingAnim.startNow();//表示启动Animation
                mToVoiceViewHolder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            //发送失败
            case 2:
                mToVoiceViewHolder.sendFailImg.clearAnimation();
                mToVoiceViewHolder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                mToVoiceViewHolder.sendFailImg.setVisibility(View.VISIBLE);
                mToVoiceViewHolder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        //设置时间
        if (position != 0) {
            String time = getTime("" + mImMeVoiceMessage.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                mToVoiceViewHolder.chat_time.setVisibility(View.VISIBLE);
                mToVoiceViewHolder.chat_time.setText(time);
            } else {
                mToVoiceViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + mImMeVoiceMessage.getSendTime(), null);
            mToVoiceViewHolder.chat_time.setVisibility(View.VISIBLE);
            mToVoiceViewHolder.chat_time.setText(time);
        }

        mToVoiceViewHolder.voice_group.setVisibility(View.VISIBLE);


        // receiver_voice_unread is never looked up in ToUserVoiceViewHolder, so both unread checks
        // here find null and skip.
        if (mToVoiceViewHolder.receiver_voice_unread != null) {
            mToVoiceViewHolder.receiver_voice_unread.setVisibility(View.GONE);
        }


        if (mToVoiceViewHolder.receiver_voice_unread != null && this.unReadPosition != null) {
            for (String unReadPosi : unReadPosition) {
                if (unReadPosi.equals("" + position)) {
                    mToVoiceViewHolder.receiver_voice_unread.setVisibility(View.VISIBLE);
                }
            }

        }

        // Same id tagging as incoming voice rows, so stopPlayVoice can reset this row's icon.
        mToVoiceViewHolder.voice_anim.setId(position);
        // As with incoming rows, a row rebuilt for the playing position restarts the outgoing-side
        // animation.
        if (position == voicePlayPosition) {
            mToVoiceViewHolder.voice_anim.setBackgroundResource(R.mipmap.adj);
            mToVoiceViewHolder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable animation = ((AnimationDrawable) mToVoiceViewHolder.voice_anim.getBackground());
            animation.start();
        } else {
            mToVoiceViewHolder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }

        mToVoiceViewHolder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToVoiceViewHolder.receiver_voice_unread != null)
                    mToVoiceViewHolder.receiver_voice_unread.setVisibility(View.GONE);

                mToVoiceViewHolder.voice_anim.setBackgroundResource(R.mipmap.adj);
                // Same toggle as incoming voice: start only when nothing plays, otherwise stop.
                if (voicePlayPosition == -1) {

                    stopPlayVoice();
                    voicePlayPosition = mToVoiceViewHolder.voice_anim.getId();
                    mToVoiceViewHolder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                    AnimationDrawable animation = ((AnimationDrawable) mToVoiceViewHolder.voice_anim.getBackground());
                    animation.start();
                    // Outgoing clips play from getFileUrl, with null treated as empty.
                    String path = mImMeVoiceMessage.getFileUrl() == null ? "" : mImMeVoiceMessage.getFileUrl();
                    if (voiceIsRead != null) {
                        voiceIsRead.voiceOnClick(position);
                    }
                    // On completion, the playing position is cleared and the idle outgoing icon is
                    // restored on this holder's view.
                    MediaManager.playSound(context, path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.i("-----", "onCompletion: 停止播放老=" + voicePlayPosition);
                            voicePlayPosition = -1;
                            mToVoiceViewHolder.voice_anim.setBackgroundResource(R.mipmap.adj);
                        }
                    }, AudioManager.STREAM_MUSIC);
                } else {
                    stopPlayVoice();
                }
            }
        });
        //声音时长
        float voiceTime = mImMeVoiceMessage.getUserVoiceTime();
        Log.i("-----", "onCompletion:=001voiceTime=" + voiceTime);
        BigDecimal bigDecimal = new BigDecimal(voiceTime);
        // Same one-decimal half-up rounding as incoming voice rows.
        float count = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        mToVoiceViewHolder.voice_time.setText(count + "\"");
        ViewGroup.LayoutParams lParams = mToVoiceViewHolder.voice_image.getLayoutParams();
        // Same width formula as incoming voice rows.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 90f * mImMeVoiceMessage.getUserVoiceTime());
        mToVoiceViewHolder.voice_image.setLayoutParams(lParams);
    }


    /**
     * Does nothing when no clip is playing. Otherwise it finds the playing row's animation view by
     * id in the Activity, resets it to an idle icon, pauses MediaManager and clears
     * voicePlayPosition. When no view with that id is found, only the pause and the reset of
     * voicePlayPosition happen.
     */
    public void stopPlayVoice() {
        if (voicePlayPosition != -1) {
            View voice_anim = ((Activity)context).findViewById(voicePlayPosition);
            if (voice_anim != null) {

                // Picks the idle icon by comparing getItemViewType for the playing position with
                // FROM_USER_VOICE.
                if (getItemViewType(voicePlayPosition) == FROM_USER_VOICE) {
                    voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    voice_anim.setBackgroundResource(R.mipmap.adj);
                }
            }

            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }


    /**
     * Returns the header text for a message, or null when none should show. time is this message's
     * send time and time2 the previous one's, each as "yyyy-MM-dd HH:mm:ss" text or epoch
     * milliseconds.
     */
    public String getTime(String time, String time2) {

        String timeback = null;

        // An empty, "0" or null send time falls back to the current clock, formatted by
        // returnTime.
        if ("".equals(time) || "0".equals(time) || time == null) {
            time = returnTime();
        }

        // With no previous message a header is always produced. Only a value longer than 11
        // characters gives one, and an all-digit value is read as epoch milliseconds.
        if (time2 == null || time2.equals("0")) {
            if (time.length() > 11) {
                if (time.matches("\\d+")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    time = sdf.format(new Date(Long.parseLong(time)));
                }
                // substring(11) keeps the "HH:mm:ss" part of a "yyyy-MM-dd HH:mm:ss" string.
                timeback = time.substring(11);
            }
        } else {

            try {


                // Only 13-character values are read as epoch milliseconds here. A non-numeric one
                // makes parseLong throw, and the catch below turns that into no header.
                if (time.length() == 13) {
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    time = simpleDate.format(new Date(Long.parseLong(time)));
                }

                if (time2.length() == 13) {
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    time2 = simpleDate.format(new Date(Long.parseLong(time2)));
                }


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = sdf.parse(time);
                Date d2 = sdf.parse(time2);
                //毫秒ms
                long diff = d1.getTime() - d2.getTime();
                // m is the minutes part of the gap within its hour. Examples: 5 min 30 s gives 5,
                // 61 min gives 1, exactly 60 min gives 0, 125 min gives 5 and 30 s gives 0. A
                // negative gap, from a message dated before the previous one, never reaches 1.
                long m = diff / (60 * 1000) - diff / (60 * 60 * 1000) * 60;

                if (m >= 1) {
                    timeback = time.substring(11);
                }
            } catch (Exception e) {
                // A parse failure leaves timeback null, so the caller hides the header.
                e.printStackTrace();
            }
        }

        //显示年月日
        String days = getDay(time);
        // The date prefix comes from getDay on this message's time, already converted from
        // milliseconds above where that applied. A message from the last day gets no prefix; one
        // two days old reads "MM-dd HH:mm:ss".
        if (timeback != null && days != null) {
            timeback = days + " " + timeback;
        }
        return timeback;
    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss". A new formatter is built on each call, so no
     * formatter state is shared.
     */
    public static String returnTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String time = sdf.format(new Date());


        return time;
    }

    /*
     * 显示年月日
     */
    public String getDay(String time) {

        // Returns the date part for a header prefix: "yyyy-MM-dd" when the time is 365 or more
        // whole days before now, "MM-dd" for 1 to 364 days, and null for under a day, a future
        // time or an unparsable value.
        String know_time = returnTime();
        String timeback = null;

        // Null, the text "null" and the empty string all mean now, which gives a zero gap and so
        // no prefix.
        if (time == null || time.equals("null")) {
            time = returnTime();
        } else if ("".equals(time)) {
            time = returnTime();
        }

        try {


            // Epoch milliseconds are recognised only by a length of 13, the same rule getTime
            // uses.
            if (time.length() == 13) {
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                time = simpleDate.format(new Date(Long.parseLong(time)));
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = sdf.parse(know_time);
            Date d2 = sdf.parse(time);
            //毫秒ms
            long diff = d1.getTime() - d2.getTime();
            //时间差(天)
            long s2 = diff / (24 * 60 * 60 * 1000);
            // Whole days are counted by truncating division, so 23 hours is 0 days and gives no
            // prefix.
            if (s2 >= 365) {
                timeback = time.substring(0, 10);
            } else if (s2 >= 1 && s2 < 365) {
                timeback = time.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeback;
    }

    //根据图片路径得到bitmap数据
    public static Bitmap getLoacalBitmap(String url) {
        // Reads the whole file into memory 2048 bytes at a time, then decodes it subsampled
        // through inSampleSize to cut memory use. A missing or unreadable file, or bytes that do
        // not decode, gives null.
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int current = 0;
            while ((current = bis.read(buffer)) > 0) {
                baos.write(buffer, 0, current);
                baos.flush();
            }
            baos.close();
            fis.close();
            bis.close();
            byte[] abyte = baos.toByteArray();
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = 3;
            return BitmapFactory.decodeByteArray(abyte, 0, abyte.length, option);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    private String convertNormalStringToSpannableString(
            String message) {
        String hackTxt;
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }
        Matcher localMatcher = EMOTION_URL.matcher(hackTxt);
        while (localMatcher.find()) {
            localMatcher.group(0);
        }
        return message;
    }

}
