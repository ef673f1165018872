/*
 * Shows chat messages using each ImMessage's type number as the view type: onCreateViewHolder
 * builds the matching layout and holder, and onBindViewHolder casts back to that holder and calls
 * a per-type layout method. Received rows carry a selection checkbox stored in the message's
 * isShowFY field. Many of them also send a one-time read receipt through OnreadMsgListenler, and
 * rows with a time view get a header that getTime and getDay derive from the previous row. Taps
 * and long presses go to caller-supplied listener interfaces. Voice rows play through
 * MediaManager, track the playing row in voicePlayPosition and post EventBus strings when play
 * starts and stops.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.widget.DTStoreMessageView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;
import vip.songzi.chat.utils.ToolsUtils;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import butterknife.BindView;
import com.google.gson.Gson;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.uis.activities.AAActivity;
import android.widget.Toast;
import java.io.File;
import java.text.SimpleDateFormat;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.VedioEntity;
import com.valnezo.store.ValnezoStore;
import com.yuyh.library.utils.ScreenUtil;
import org.json.JSONArray;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.uis.beans.BQwebTypeBean;
import android.app.Activity;
import android.text.TextUtils;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.publicCode.PublicDetailsActivity;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.activities.ToLocationActivity;
import vip.songzi.chat.uis.beans.FriendmpBean;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import java.math.BigDecimal;
import org.greenrobot.eventbus.EventBus;
import vip.songzi.chat.uis.activities.ImagePagerActivity;
import vip.songzi.chat.uis.widgets.MediaManager;
import android.media.AudioManager;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ProgressBar;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import android.widget.FrameLayout;

/**
 * 消息记录的适配器
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants must equal the numbers stored in ImMessage.getType(), because
     * getItemViewType passes that number through unchanged. onCreateViewHolder and
     * onBindViewHolder must map each value to the same holder class, or the cast in
     * onBindViewHolder throws ClassCastException. A value with no case in either switch falls to
     * the default branch and is shown as an unknown-type row.
     */
    public static final int FROM_USER_MSG = 0x0000;//user的文字消息
    public static final int FROM_USER_IMG = 0x0002;//user的图片消息
    public static final int FROM_USER_VOICE = 0x0004;//user的语音消息
    public static final int FROM_USER_REDPACKET = 0x0006;//user的红包消息
    public static final int SHOW_PROMP_RED = 0x0008;//红包被抢时，对方以及自己的显示消息
    public static final int FROM_USER_TRANSFER = 0x000a;//user的转账消息
    public static final int FROM_USER_TRANSFER_OTHER_GET = 0x000b;//other收到user的转账后的显示消息
    public static final int SHOW_TRANSFER_BACK = 0x000d;//转账，被对方退回
    public static final int SHOW_REDPACKET_BACK = 0x000e;//红包，被对方退回
    public static final int FROM_USER_LOCATION = 0x0010;//user的位置消息
    public static final int FROM_WITHDRAW_MSG = 0x0012;//消息撤回
    public static final int FROM_USER_EMOJI = 0x0014;//表情
    /**
     * 0x0017 (23) has no case in either switch, so a message of this type is shown by the default
     * branch as an unknown-type row.
     */
    public static final int FROM_USER_MSG_READ = 0x0017;//user已读消息
    public static final int FROM_USER_EMOJI_TEXT = 0x0016;//user表情消息（自己翻译官文字）
    public static final int FROM_USER_FILE = 0x001A;//user文件
    public static final int FROM_USER_VEDIO = 0x001C;//user视频
    /**
     * 0x0022 is 34. This type inflates the AA layout, and tapping the row opens AAActivity with
     * tag 2.
     */
    public static final int FROM_USER_AA = 0x0022;
    public static final int FROM_USER_PAYFOR = 0x001D;//代付款
    public static final int FROM_USER_READDELETE = 0x0024;//阅后即焚消息
    public static final int FROM_USER_FRIEND_MP = 0X0026;//名片

    /**
     * 0x0065 is 101 and 0x0067 is 103, the same numbers callmessageLayout tests on
     * ImMessage.getType(). Both types reuse the withdraw layout and show only a call notice text.
     */
    public static final int FROM_USER_CALLVIDEO = 0x0065;//音视频
    public static final int FROM_USER_CALLVIDEO_AS = 0x0067;//音视频 未接 挂断
    /**
     * The tag does not match the class name, so log lines from this adapter appear under
     * "ChatRecyclerAdapter". Some methods pass that literal directly instead of TAG.
     */
    private static final String TAG = "ChatRecyclerAdapter";
    private Context context;
    private LayoutInflater inflater;
    private LayoutInflater mLayoutInflater;
    /**
     * Voice bubble width bounds in pixels, set in the constructor to 15% and 50% of the screen
     * width. The voice layout methods start from the minimum and add a part that grows with clip
     * length.
     */
    private int mMinItemWith;
    private int mMaxItemWith;
    /**
     * The constructor and myNotifyDataSetChanged store the caller's list reference, not a copy.
     * Checkbox toggles written back with userList.set, and read flags set on its elements,
     * therefore also change the caller's list.
     */
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * Image locations handed to ImagePagerActivity when an image row is tapped. The adapter reads
     * but never fills it; setImageList replaces it and imagePosition indexes into it.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Maps an adapter position to an index in imageList. A tapped received image whose position
     * has no entry opens nothing. A tapped sent image with no entry opens the pager at index 0.
     */
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    private Handler mHandler;
    /**
     * Receives the id of an incoming message the first time it is bound unread. Several layout
     * methods call it without a null check, so it must be supplied through the constructor or the
     * setter before rows are bound.
     */
    private OnreadMsgListenler onreadmsgListenler;
    private OnclickDownloadListenler onclickDownloadListenler;
    private OnlongclickMsgListenler onlongclickMsgListenler;
    private String selfHeadImg;
    private String friendnickname;
    private onStartplayVoice onStartplayVoice;
    private OnTouchUplistener onTouchUplistener;
    /**
     * Download display state for exactly one file message. msgID selects the message, progressint
     * is the percentage (0 hides the bar), and progressstr is the text placed before "%".
     * setProgressint sets all three together.
     */
    private int progressint;
    private String progressstr;
    private String msgID;
    private FanYiOnClick mFanYiOnClick;
    private RedPacketOnClick mRedPacketOnClick;
    private ImessageOnlongClick imessageOnlongClick;
    private HeadUserOnClick mHeadUserOnClick;
    SendErrorListener sendErrorListener;
    private VoiceIsRead voiceIsRead;
    /**
     * Stays -1 until the first read receipt is sent from a bind or a voice tap. It then keeps the
     * epoch milliseconds of that first receipt and is never reset.
     */
    private long timefirst = -1L;

    public void setOnStartplayVoice(ChatEvidenceRecyclerAdapter.onStartplayVoice onStartplayVoice) {
        this.onStartplayVoice = onStartplayVoice;
    }

    /**
     * The touch listeners read this field when the event happens. The setter also rebinds every
     * row through notifyDataSetChanged.
     */
    public void setOnTouchUplistener(ChatEvidenceRecyclerAdapter.OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
        notifyDataSetChanged();
    }

    /**
     * Stores the progress of one download and rebinds every row. Only the file row whose message
     * id equals msgID reads these values. A call for another message replaces the display of the
     * previous one, so two downloads cannot show progress at the same time.
     */
    public void setProgressint(int progressint, String progress, String msgID) {
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progress;
        notifyDataSetChanged();
    }

    /**
     * Needed before a received video or a not-yet-finished received file is tapped. Both taps call
     * clickDown without a null check.
     */
    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }

    /**
     * Holder for the received sticker row. content shows a sticker code or text, and mycontent_gif
     * shows a remotely loaded image. fromuseremojiLayout makes exactly one of the two visible in
     * each of its three branches.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private DTImageView mycontent_gif;
        private ImageView image_select;
        private TextView chat_time;
        private DTStoreMessageView content;
        private GifTextView content_fy;
        private LinearLayout linear_content;

        public FromuserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            mycontent_gif = itemView.findViewById(R.id.mycontent_gif);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = itemView.findViewById(R.id.content);
            content_fy = itemView.findViewById(R.id.content_fy);
            linear_content = itemView.findViewById(R.id.linear_content);
        }
    }

    /**
     * Holder for a received video row. image_Msg shows the thumbnail and tv_videotime the mm:ss
     * duration string.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_videotime;

        public FromuserVedioViewHolder(View itemView) {
            super(itemView);
            image_select = (ImageView)
                    itemView.findViewById(R.id.image_select);
            headicon = (ImageView) itemView.findViewById
                    (R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) itemView.findViewById
                    (R.id.image_message);
            tv_videotime = (TextView) itemView.findViewById(R.id.tv_videotime);
        }
    }

    /**
     * user的位置消息
     */
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for a received location. image_Msg shows the map image URL from the content and
         * tv_addr the address text.
         */
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;

        public FromUserLocationViewHolder(View itemView) {
            super(itemView);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
        }
    }

    /**
     * user的AA消息
     */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for the received AA row. fromuseraaLayout reads headicon, image_select,
         * chat_time, txt_money, beizhu and relative_transfer from it.
         */
        ImageView headicon, image_select;
        RelativeLayout relative_transfer;
        TextView beizhu, buttom,txt_money,chat_time, name;
        ImageView imageHb;

        public FromAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * user的代付消息
     */
    static class FrompayforViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for the received pay-for row. fromuserpayforLayout reads headicon, image_select,
         * chat_time, buttom, txt_money and relative_transfer from it.
         */
        ImageView headicon, image_select;
        RelativeLayout relative_transfer;
        TextView beizhu, buttom,txt_money,chat_time, name;
        ImageView imageHb;

        public FrompayforViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holder for a received contact card. The card's own head image, name and id views sit beside
     * the sender's head and the checkbox.
     */
    class FriendMPFromViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private View imview;
        private ImageView image_select;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;

        public FriendMPFromViewHolder(View itemView) {
            super(itemView);
            // imview keeps the root view, so setFromUserFriendMp can put the card click listener
            // on the whole row.
            imview = itemView;
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_head = (ImageView) imview.findViewById(R.id.image_head);
            txt_name = (TextView) imview.findViewById(R.id.txt_name);
            txt_uid = (TextView) imview.findViewById(R.id.txt_uid);
        }
    }

    /**
     * 已读消息
     */
    public interface OnreadMsgListenler {
        /**
         * Always called with a list holding one message id. Every caller clears that list right
         * after sendread returns, so an implementation must read or copy the ids during the call
         * and must not keep the list.
         */
        void sendread(List<String> msgIds);
    }

    /**
     * 有文件和视频要下载，文件下载监听
     */
    public interface OnclickDownloadListenler {
        /**
         * type is the view-type number of the tapped row: 26 (0x1A, FROM_USER_FILE) for an
         * unfinished file, or 28 (0x1C, FROM_USER_VEDIO) for a video.
         */
        void clickDown(int positon, int type);
    }

    /**
     * 长按消息监听
     */
    public interface OnlongclickMsgListenler {
        /**
         * type is the view-type number of the pressed row: 0 text, 2 image, 4 voice, 16 location,
         * 20 sticker, 22 mixed text, 26 file, 28 video. view is the widget that received the long
         * press.
         */
        void msgLongClick(int positon, int type, View view);
    }

    /**
     * 音频，按钮点击监听
     */
    public interface onStartplayVoice {
        /**
         * positon is the id given to the voice animation view at bind time, which the voice
         * layouts set to the adapter position of that bind.
         */
        void onclickvoice(int positon);
    }

    /**
     * 翻译点击监听
     */
    public interface FanYiOnClick {
        /**
         * type is 2 when the message's isShowFY is "1", 1 when content_fy already holds a
         * non-empty text, and 0 otherwise. Only type 0 carries the text to translate in content;
         * types 1 and 2 pass "".
         */
        void fanYiOnClick(String content, int position, int type);
    }

    /**
     * 长按消息监听
     */
    public interface ImessageOnlongClick {
        void longClickMessage(int position, int type);
    }

    /**
     * 头像点击监听
     */
    public interface HeadUserOnClick {
        /**
         * Every head tap in this adapter passes type 0 together with the row's bind-time position.
         */
        void detailsOnClick(int position, int type);
    }

    /**
     * 红包点击监听
     */
    public interface RedPacketOnClick {
        /**
         * The int is a fixed code per row kind. Received red packet passes 0 and sent red packet
         * 1. Received transfer and sent collected transfer pass 2. Sent transfer and received
         * collected transfer pass 3. Received pay-for passes 5 and sent pay-for 0.
         */
        void redOnClick(ImMessage message, int position);
    }

    /**
     * 语音已读监听
     */
    public interface VoiceIsRead {
        /**
         * Called with the adapter position just before a voice clip starts playing, on both the
         * received and the sent voice rows.
         */
        void voiceOnClick(int position);
    }

    /**
     * 发送失败点击监听
     */
    public interface SendErrorListener {
        /**
         * Called with the bind-time adapter position when the retry icon of a sent item in send
         * state 2 is tapped.
         */
        void onClick(int position);
    }

    public void setOnreadmsgListenler(OnreadMsgListenler onreadmsgListenler) {
        this.onreadmsgListenler = onreadmsgListenler;
    }

    public String getFriendnickname() {
        return friendnickname;
    }

    public void setFriendnickname(String friendnickname) {
        this.friendnickname = friendnickname;
    }

    // 消息记录的Item的点击监听
    public interface OnTouchUplistener {
        /**
         * Fired on both ACTION_UP and ACTION_CANCEL of the burn-after-read image. The listener
         * therefore hears about the end of a press even when a parent view takes the gesture away.
         */
        void onTouchup(int positon);
    }
    /**
     * Adapter positions, as decimal strings, whose voice rows show the unread dot. Both voice
     * layouts compare each entry with position + "", so position 12 must be stored as "12", not
     * "012".
     */
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Two fraction digits and at least one integer digit: 12.5 formats as "12.50" and 0.5 as
     * "0.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    public void setOnlongclickMsgListenler(OnlongclickMsgListenler onlongclickMsgListenler) {
        this.onlongclickMsgListenler = onlongclickMsgListenler;
    }

    /**
     * Returns "0.00" for an empty string, for null (parseDouble throws NullPointerException and
     * the catch keeps 0), and for text that is not a number. An amount field therefore never fails
     * the bind; "12.5" returns "12.50".
     */
    private String getdoubTwoMoney(String beforefmt) {
        double money = 0;
        try {
            if (!"".equals(beforefmt)) {
                money = Double.parseDouble(beforefmt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return df.format(money);
    }

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void setRedPacketListener(RedPacketOnClick mRedPacketOnClick) {
        this.mRedPacketOnClick = mRedPacketOnClick;
    }

    public void setImessageOnlongClickListener(ImessageOnlongClick imessageOnlongClick) {
        this.imessageOnlongClick = imessageOnlongClick;
    }

    public void setHeadUserListener(HeadUserOnClick mHeadUserOnClick) {
        this.mHeadUserOnClick = mHeadUserOnClick;
    }

    public void setFanYiListener(FanYiOnClick mFanYiOnClick) {
        this.mFanYiOnClick = mFanYiOnClick;
    }

    // 动图实现方案
    private boolean isGif = true;
    // 刷新图片
    public boolean isPicRefresh = true;

    /**
     * selfHeadImg is read once here from ToolsUtils.getUser(), so sent rows keep the value from
     * construction, with null stored as "". The display metrics size the voice bubbles: a
     * 1080-pixel-wide screen gives mMaxItemWith 540 and mMinItemWith 162.
     */
    public ChatEvidenceRecyclerAdapter(Context context, List<ImMessage> userList, OnreadMsgListenler onReadListener, ChatEvidenceRecyclerAdapter.OnlongclickMsgListenler onlongclickMsgListenler) {
        selfHeadImg = ToolsUtils.getUser().getHeadUrl();
        if (selfHeadImg==null) {
            selfHeadImg = "";
        }
        this.context = context;
        this.userList = userList;
        inflater = LayoutInflater.from(context);
        this.onreadmsgListenler = onReadListener;
        this.onlongclickMsgListenler = onlongclickMsgListenler;
        mLayoutInflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // new Handler() binds to the Looper of the constructing thread. The text rows pass this
        // handler to setSpanText, so the thread that builds the adapter decides where that work is
        // posted.
        handler = new Handler();
    }

    public Handler handler;

    public void setIsGif(boolean gif) {
        isGif = gif;
    }

    public void setImageList(ArrayList<String> mImageList) {
        this.imageList = mImageList;
    }

    public void setImagePosition(HashMap<Integer, Integer> mImagePosition) {
        this.imagePosition = mImagePosition;
    }


    /**
     * Matches a bracketed run of non-space characters such as "[smile]". The lazy quantifier makes
     * "[a][b]" two matches rather than one match spanning both.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");


    /**
     * Replaces the list reference and rebinds every row. The size is logged before the swap, so
     * passing null throws NullPointerException at the log call and the old list stays.
     */
    public void myNotifyDataSetChanged(List<ImMessage> userList) {
        Log.i(TAG, "myNotifyDataSetChanged: " + "--------------------userList.size()=" + userList.size());
        this.userList = userList;
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Several types share a layout: both transfer types use the transfer layout, the three prompt
     * types share the prompt layout, and the call, withdraw and unknown types share the withdraw
     * layout. The holder class chosen here is what onBindViewHolder casts to, so the two switches
     * must change together.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (i) {
            case FROM_USER_MSG://user的文字消息
                view = inflater.inflate(R.layout.evidence_layout_msgfrom_list_item, viewGroup, false);
                viewHolder = new FromUserMsgViewHolder(view);
                break;
            case FROM_USER_IMG://user的图片消息
                view = inflater.inflate(R.layout.evidence_layout_imagefrom_list_item, viewGroup, false);
                viewHolder = new FromUserImageViewHolder(view);
                break;
            case FROM_USER_VOICE://user的语音消息
                view = inflater.inflate(R.layout.evidence_layout_voicefrom_list_item, viewGroup, false);
                viewHolder = new FromUserVoiceViewHolder(view);
                break;
            case FROM_USER_REDPACKET://user的红包消息
                view = inflater.inflate(R.layout.evidence_layout_redpacketfrom_list_item, viewGroup, false);
                viewHolder = new FromUserRedViewHolder(view);
                break;
            case FROM_USER_LOCATION://user的位置消息
                view = inflater.inflate(R.layout.evidence_layout_locationfrom_list_item, viewGroup, false);
                viewHolder = new FromUserLocationViewHolder(view);
                break;
            case FROM_USER_TRANSFER://user的转账消息
                view = inflater.inflate(R.layout.evidence_layout_transferfrom_list_item, viewGroup, false);
                viewHolder = new FromUserTransferViewHolder(view);
                break;
            case FROM_USER_TRANSFER_OTHER_GET://other领取 user的转账消息
                view = inflater.inflate(R.layout.evidence_layout_transferfrom_list_item, viewGroup, false);
                viewHolder = new FromUserTransferViewHolder(view);
                break;
            case FROM_USER_CALLVIDEO://音视频
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
            case FROM_WITHDRAW_MSG://消息撤回
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
            case SHOW_PROMP_RED://显示text提示：红包抢光
                view = inflater.inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                viewHolder = new PromptViewHolder(view);
                break;
            case SHOW_TRANSFER_BACK://显示text提示：转账退回
                view = inflater.inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                viewHolder = new PromptViewHolder(view);
                break;
            case SHOW_REDPACKET_BACK://显示text提示：红包退回
                view = inflater.inflate(R.layout.layout_prompt_list_item, viewGroup, false);
                viewHolder = new PromptViewHolder(view);
                break;
            case FROM_USER_EMOJI:
                view = inflater.inflate(R.layout.evidence_layout_emojifrom_list_item, viewGroup, false);
                viewHolder = new FromuserEmojiViewHolder(view);
                break;
            case FROM_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.evidence_layout_emojifrom_list_item, viewGroup, false);
                viewHolder = new FromuserEmojitextViewHolder(view);
                break;
            case FROM_USER_FILE:
                view = inflater.inflate(R.layout.evidence_layout_filefrom_list_item, viewGroup, false);
                viewHolder = new FromuserFileViewHolder(view);
                break;
            case FROM_USER_VEDIO:
                view = inflater.inflate(R.layout.evidence_layout_vediofrom_list_item, viewGroup, false);
                viewHolder = new FromuserVedioViewHolder(view);
                break;
            case FROM_USER_AA:
                view = inflater.inflate(R.layout.evidence_layout_aa_fromuser, viewGroup, false);
                viewHolder = new FromAaViewHolder(view);
                break;
            case FROM_USER_PAYFOR:
                view = inflater.inflate(R.layout.evidence_layout_payfor_fromuser, viewGroup, false);
                viewHolder = new FrompayforViewHolder(view);
                break;
            case FROM_USER_READDELETE:
                view = inflater.inflate(R.layout.evidence_layout_readdeletefrom_list_item, viewGroup, false);
                viewHolder = new FromreaddeleteHolder(view);
                break;
            case FROM_USER_FRIEND_MP:
                view = inflater.inflate(R.layout.evidence_layout_from_friend_mp_item, viewGroup, false);
                viewHolder = new FriendMPFromViewHolder(view);
                break;
            case FROM_USER_CALLVIDEO_AS:
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Runs on the main thread for String events posted on the default EventBus while this adapter
     * is registered, and only "1110" stops playback. stopPlayVoice posts "11102", which does not
     * equal "1110", so stopping does not trigger this handler again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String prompt) {
        Log.i("wgdinfo", "onStopEvent: ---000000000-STOP_VOICE_PLAY-----");
        if (prompt.equals("1110")) {
            Log.i("wgdinfo", "onStopEvent: ---1111111-STOP_VOICE_PLAY-----");
            stopPlayVoice();
        }
    }

    /**
     * Shared by every sent row in send state 0. Each such bind loads a new animation into this
     * field, so it only refers to the spinner bound most recently.
     */
    private Animation an;
    /**
     * Adapter position of the clip now playing, or -1 when none. It doubles as a view id, because
     * the voice layouts set each animation view's id to its position and stopPlayVoice looks the
     * view up by this value.
     */
    private int voicePlayPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImMessage message = userList.get(position);
        // The type is read again from the message, not from the holder. A message's type must not
        // change between creation and binding, or the cast below no longer matches the holder.
        int type = getItemViewType(position);
        Log.i(TAG, "onBindViewHolder: --------------itemViewType--" + type);
        switch (type) {
            case FROM_USER_MSG:
                FromUserMsgViewHolder msgHolder = (FromUserMsgViewHolder) viewHolder;//user的文字消息
                fromMsgUserLayout(msgHolder, message, position);
                break;
            case FROM_USER_IMG://user的图片消息
                final FromUserImageViewHolder imageViewHolder = (FromUserImageViewHolder) viewHolder;
                fromImgUserLayout(imageViewHolder, message, position);
                break;
            case FROM_USER_VOICE:
                final FromUserVoiceViewHolder voiceViewHolder = (FromUserVoiceViewHolder) viewHolder;
                fromVoiceUserLayout(voiceViewHolder, message, position);
                break;
            case FROM_USER_LOCATION://user的位置消息
                final FromUserLocationViewHolder locationViewHolder = (FromUserLocationViewHolder) viewHolder;
                fromLocationUserLayout(locationViewHolder, message, position);
                break;
            case FROM_USER_REDPACKET://user的红包消息
                final FromUserRedViewHolder redViewHolder = (FromUserRedViewHolder) viewHolder;
                fromRedPacketUserLayout(redViewHolder, message, position);
                break;
            case FROM_USER_TRANSFER://user的转账消息
                final FromUserTransferViewHolder transferViewHolder = (FromUserTransferViewHolder) viewHolder;
                fromTransferUserLayout(transferViewHolder, message, position);
                break;
            case FROM_USER_TRANSFER_OTHER_GET://other领取user的转账
                final FromUserTransferViewHolder transferViewHolder2 = (FromUserTransferViewHolder) viewHolder;
                //other领取user的转账
                fromTransferUserLayout2(transferViewHolder2, message, position);
                break;
            case SHOW_PROMP_RED://显示text提示：红包抢光
                PromptViewHolder redViewHolder4 = (PromptViewHolder) viewHolder;
                PromptViewLayout(redViewHolder4, message, position);
                break;
            case SHOW_REDPACKET_BACK://显示text提示：红包退回
                PromptViewHolder redViewHolder2 = (PromptViewHolder) viewHolder;
                RedPacketViewLayout(redViewHolder2, message, position);
                break;
            case SHOW_TRANSFER_BACK://显示text提示：转账退回
                PromptViewHolder redViewHolder3 = (PromptViewHolder) viewHolder;
                TransferViewLayout(redViewHolder3, message, position);
                break;
            case FROM_USER_EMOJI:
                FromuserEmojiViewHolder emojiViewHolder = (FromuserEmojiViewHolder) viewHolder;//user的表情消息
                fromuseremojiLayout(emojiViewHolder, message, position);
                break;
            case FROM_USER_EMOJI_TEXT:
                FromuserEmojitextViewHolder emojiViewHolder4 = (FromuserEmojitextViewHolder) viewHolder;//user的表情文字消息
                fromuseremojitextLayout(emojiViewHolder4, message, position);
                break;
            case FROM_USER_FILE:
                FromuserFileViewHolder emojiViewHolder2 = (FromuserFileViewHolder) viewHolder;//user的文件消息
                fromuserFileLayout(emojiViewHolder2, message, position);
                break;
            case FROM_USER_VEDIO:
                FromuserVedioViewHolder emojiViewHolder3 = (FromuserVedioViewHolder) viewHolder;//user的视频消息
                fromuserVedioLayout(emojiViewHolder3, message, position);
                break;
            case FROM_USER_AA:
                FromAaViewHolder fromAaViewHolder = (FromAaViewHolder) viewHolder;//user的AA消息
                fromuseraaLayout(fromAaViewHolder, message, position);
                break;
            case FROM_USER_PAYFOR:
                FrompayforViewHolder frompayforViewHolder = (FrompayforViewHolder) viewHolder;//user的代付消息
                fromuserpayforLayout(frompayforViewHolder, message, position);
                break;
            case FROM_WITHDRAW_MSG:
                WithdrawViewHolder emojiViewHolder5 = (WithdrawViewHolder) viewHolder;//撤回消息
                fromwithdrawLayout(emojiViewHolder5, message, position);
                break;
            case FROM_USER_READDELETE:
                FromreaddeleteHolder deleteHolder = (FromreaddeleteHolder) viewHolder;//user的阅后即焚消息
                fromuserreaddeleteLayout(deleteHolder, message, position);
                break;
            case FROM_USER_FRIEND_MP:
                FriendMPFromViewHolder fromMPViewHolder = (FriendMPFromViewHolder) viewHolder;//user的名片消息
                setFromUserFriendMp(fromMPViewHolder, message, position);
                break;
            case FROM_USER_CALLVIDEO:
                WithdrawViewHolder callvideoholder = (WithdrawViewHolder) viewHolder;//音视频消息
                callmessageLayout(callvideoholder, message, position);
                break;
            case FROM_USER_CALLVIDEO_AS:
                WithdrawViewHolder callvideoholder_as = (WithdrawViewHolder) viewHolder;//音视频 未接 挂断
                callmessageLayout(callvideoholder_as, message, position);
                break;
            // Types without their own case land here. onCreateViewHolder's default branch built a
            // WithdrawViewHolder for them, so this cast matches.
            default:
                WithdrawViewHolder emojiViewHolder6 = (WithdrawViewHolder) viewHolder;//未知类型
                nocaseLayout(emojiViewHolder6);
                break;
        }
    }

    /**
     * Binds a received burn-after-read item: head, checkbox, time header, read receipt, and a
     * touch handler on the image view. No image is loaded in this method; the handler only reports
     * when the touch ends.
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setHeadUserListener must be called before any head is tapped, since this call
                // has no null check.
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            // isShowFY "1" marks the row as selected and shows the partially checked image; null
            // or any other value shows the unchecked image.
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //切换选中状态
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Flips isShowFY between "1" and "0" on the same message object, writes it
                    // back at the bind-time position, and rebinds only that row so the checkbox
                    // image changes.
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // Position 0 always makes the header visible and compares with nothing. Later rows pass
        // the previous message's send time, and getTime returns null to hide the header when the
        // gap rule in getTime is not met.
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
        // An unread item is marked read in storage through findById and save, then in memory, then
        // its id goes to onreadmsgListenler. The in-memory flag makes a later bind of the same
        // object skip the receipt, even if no stored row was found.
        if (!tbub.isRead()) {
            //更改本地数据库
            ImMessage cmtmp = ImMessage.findById(ImMessage.class, tbub.getId());
            if (cmtmp != null) {
                cmtmp.setRead(true);
                cmtmp.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> mmst = new ArrayList<>();
            mmst.add(tbub.getMsgId());
            onreadmsgListenler.sendread(mmst);
            mmst.clear();
        }

        // Returning true for every event makes the image consume the whole gesture. ACTION_UP and
        // ACTION_CANCEL both report the position, while ACTION_DOWN and ACTION_MOVE only log.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info2", "000按下");
                        break;
                    default:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info2", "222按下");

                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info2", "111抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info2", "333按下");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }

                        break;
                }
                return true;
            }
        });
    }

    /**
     * Binds a sent burn-after-read item: self head, send-state icon, read label, time header, and
     * the same touch reporting as the received variant. The group view is forced visible because
     * recycled holders may have hidden it.
     */
    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, final ImMessage tbub, final int position) {
        int screen_1_of_2 = DimenUtils.getScreenWidth()/3;
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        // Send state 0 starts an endless linear spin on the loading icon, 1 hides the icon, and 2
        // shows the retry icon whose tap goes to sendErrorListener. Any other value leaves the
        // icon exactly as the recycled holder had it.
        switch (tbub.getSendState()) {
            case 1: //发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2: //发送失败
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
            case 0: //发送中
                // A fresh animation is loaded on every bind and stored in the shared field an. The
                // repeat count -1 is the value of Animation.INFINITE, so the spin only stops when
                // a later bind clears it.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                an.setInterpolator(interpolator);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        // Sent items show read_yes or read_no from the message's read flag. Nothing on the sent
        // side changes that flag; it only reflects what the stored message says.
        if (tbub.isRead()) {
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        } else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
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
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");
                        break;
                    default:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "按下");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info2", "333按下");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }

                        break;
                }
                return true;
            }
        });
    }

    /**
     * Binds a received AA item: checkbox, time header, a payment label chosen by isPayed, the note
     * text from the AAentivity JSON in content, and a tap that opens AAActivity. No read receipt
     * is sent for this type.
     */
    private void fromuseraaLayout(final FromAaViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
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
        //切换选中状态
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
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
        // isPayed picks between the pay_money_1 and pay_money_2 strings; no amount is shown in
        // txt_money for this row.
        if (tbub.isPayed()) {
            holder.txt_money.setText(context.getResources().getString(R.string.pay_money_1));
        } else {
            holder.txt_money.setText(context.getResources().getString(R.string.pay_money_2));

        }
        // The content must be AAentivity JSON. A null or empty note shows the aa_brife default. A
        // parse failure is swallowed, which leaves beizhu with whatever text the holder already
        // had.
        final String content = tbub.getContent();
        try {
            Gson gson = new Gson();
            String msg = gson.fromJson(content, AAentivity.class).getMsg();
            if (msg != null && !StringUtils.isEmpty(msg)) {
                holder.beizhu.setText(msg);
            } else {
                holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
            }
        } catch (Exception e) {
        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtra with the message compiles only because ImMessage is Serializable or
                // Parcelable. This received row passes tag 2, while touseraaLayout passes 1.
                Intent intent = new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                intent.putExtra("tag", 2);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Sent AA item: self head, time header, the same note rules as the received row, and
     * AAActivity with tag 1 on tap. It has no checkbox, payment label or send-state handling.
     */
    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, final int i) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        if (i != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(i - 1).getSendTime() + "");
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

        final String content = tbub.getContent();
        try {
            Gson gson = new Gson();
            String msg = gson.fromJson(content, AAentivity.class).getMsg();
            if (msg != null && !StringUtils.isEmpty(msg)) {
                holder.beizhu.setText(msg);
            } else {
                holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                intent.putExtra("tag", 1);
                context.startActivity(intent);
            }

        });
    }

    /**
     * Sent pay-for item: the whole content string is shown as the amount, while the received side
     * reads an "amt" field from JSON. A tap calls redOnClick with code 0.
     */
    private void touserpayforLayout(final TopayforViewHolder holder, final ImMessage tbub, final int i) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        if (i != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(i - 1).getSendTime() + "");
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
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        final String content = tbub.getContent();
        holder.txt_money.setText(content);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 0);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }

        });

    }

    /**
     * Received pay-for item: checkbox and time header as on the other received rows, the amount
     * from the "amt" key of the JSON content, and redOnClick with code 5 on tap. No read receipt
     * is sent.
     */
    private void fromuserpayforLayout(final FrompayforViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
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
        //切换选中状态
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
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
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        String content = tbub.getContent();
        try {
            // getString throws JSONException when the content is not a JSON object or has no "amt"
            // key. The catch leaves txt_money with its previous text.
            JSONObject object = new JSONObject(content);
            String amt = object.getString("amt");
            holder.txt_money.setText(amt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 5);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }

        });

    }


    /**
     * Holder for a sent burn-after-read row, with the send-state icon, the read label and
     * image_group that touserreaddeleteLayout forces visible.
     */
    class ToreaddeleteHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tvread;
        private LinearLayout image_group;

        public ToreaddeleteHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            sendFailImg = itemView.findViewById(R.id.mysend_fail_img);
            image_group = itemView.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tvread = itemView.findViewById(R.id.tv_read);

        }
    }

    /**
     * Holder for a received burn-after-read row. image_Msg receives the touch listener that
     * reports release and cancel.
     */
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BubbleImageView image_Msg;

        public FromreaddeleteHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);

        }
    }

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

    /**
     * Same bindings as ToAaViewHolder, used for the sent pay-for layout.
     */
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
    }//文件下载的回调接口

    /**
     * Received video row: checkbox, time header, read receipt, then thumbnail and duration from
     * the VedioEntity JSON in content. A tap stops voice playback and calls
     * onclickDownloadListenler with type 28 (0x1C). A long press reports the same type.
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

        // A message already read does nothing here. An unread one gets the same one-time storage
        // update and receipt as the other received rows.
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

        // The content must be VedioEntity JSON. There is no try around this parse, so a Gson error
        // or null content throws out of onBindViewHolder.
        String jsondata = tbub.getContent();
        VedioEntity vedioEntity = new Gson().fromJson(jsondata, VedioEntity.class);
        int pictime = vedioEntity.getVedioSize();
        // SimpleDateFormat.format reads the Integer as epoch milliseconds in the default time
        // zone, so a vedioSize of 65000 prints "01:05". Only minutes and seconds are printed, so
        // lengths of an hour or more wrap.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        String s = formatter.format(pictime);
        holder.tv_videotime.setText(s);
        int hegiht = DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadImage(context.getApplicationContext(), vedioEntity.getGetVedioBitmapUrl(), holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any voice clip before handing the video to the download listener, so audio
                // does not carry on while the video is handled.
                stopPlayVoice();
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
     * Sent video row: send state, read label, time header and duration. The thumbnail prefers a
     * local image path from the PathEntivity JSON in filePath. It falls back to the remote
     * thumbnail URL when filePath is null or empty, the file does not exist, or reading the path
     * throws.
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {
        int hegiht = DimenUtils.getScreenWidth() / 3;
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


        holder.image_group.setVisibility(View.VISIBLE);
        String jsondata = tbub.getContent();
        VedioEntity vedioEntity = new Gson().fromJson(jsondata, VedioEntity.class);
        int pictime = vedioEntity.getVedioSize();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        String s = formatter.format(pictime);
        holder.tv_videotime.setText(s);
        // For example, a filePath whose imgPath names an existing file loads that file. If the
        // file has been deleted, getGetVedioBitmapUrl() is used instead.
        String url = "";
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
        // Taps only stop voice playback, and long presses are consumed without a callback, so a
        // sent video opens nothing from this row.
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
     * Received file row: checkbox, time header, read receipt, and name, size and finished flag
     * from the FileMsgEntivity JSON. Progress set through setProgressint is applied only when this
     * message's id matches msgID. A tap opens the stored file when finished and otherwise asks for
     * a download with type 26 (0x1A).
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
        try {
            FileMsgEntivity fileMsgEntivity = new Gson().fromJson(jsondata, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            boolean isFilished = fileMsgEntivity.isFilished();

            // Progress 0 hides the bar. Values 1 to 99 show the bar at that value with the percent
            // text. 100 hides the bar again and sets the down_yes text.
            if (msgID != null) {
                if (tbub.getMsgId().equals(msgID)) {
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

            // The finished flag is applied after the progress block, so it decides the state text
            // that remains. A finished file always ends with down_yes and no bar.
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
                    // The content is parsed again at tap time, so the listener acts on the
                    // finished flag the message holds at that moment, not the one seen at bind.
                    String jsondata = tbub.getContent();
                    FileMsgEntivity fileMsgEntivity = new Gson().fromJson(jsondata, FileMsgEntivity.class);
                    String filepath = tbub.getFilePath();
                    if (fileMsgEntivity.isFilished()) {
                        if (filepath != null) {
                            // ToolsUtils.openFile builds the intent for the stored path, and a
                            // null intent is reported with the file_geshi toast. A null filePath
                            // on a finished file makes the tap do nothing.
                            Intent intent = ToolsUtils.openFile(filepath);
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.file_geshi), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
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
     * Sent file row: send state, read label, time header, and name and size from FileMsgEntivity.
     * Progress text shows while this message matches msgID with a non-zero value, and a finished
     * file shows send_yes with the bar hidden. The content is parsed outside any try, so it must
     * be valid JSON.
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

        // Unlike the received row, progress 100 does not hide the bar here. Only the finished flag
        // below does that.
        if (msgID != null) {
            if (tbub.getMsgId().equals(msgID)) {
                if (progressint == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.tvFileState.setText(progressstr + "%");
                    holder.progressBar.setProgress(progressint);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }


        // Only a finished file changes the state text. An unfinished one keeps the progress text
        // or the holder's previous text.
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
     * Holder for a sent video row; image_group is a RelativeLayout here, while the burn-after-read
     * holder uses a LinearLayout for the same id.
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

    /**
     * ViewHolder for a sent message shown with mixed text and stickers.
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        /**
         * headicon, chat_time, sendFailImg and tvread are looked up by the "my"-prefixed ids used
         * on the sent side.
         */
        private ImageView headicon;
        private TextView chat_time;
        private DTStoreMessageView content;
        private ImageView sendFailImg;
        private TextView tvread;

        public TouserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (DTStoreMessageView) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
        }
    }

    /**
     * 文字消息
     * @param holder
     * @param tbub
     * @param position
     */
    private void touseremojitextLayout(final TouserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        // Sent mixed-text row: self head, send state, read label and time header. The text is set
        // only when msgCodes is null or empty, using the sent bubble and a 40 dp sticker size.
        // Otherwise the content view keeps whatever it showed before.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //0正在发送，1发送完成，2发送错误
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                an.setInterpolator(interpolator);
                an.setRepeatCount(-1);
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
                        if (sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        if (position != 0) {
            String timesamp = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timesamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timesamp = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesamp);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        String msg = tbub.getContent();
        MsgEntity msgEntity = new Gson().fromJson(msg, MsgEntity.class);
        // Gson must produce a non-null MsgEntity here, since getMsgCodes() is called on it without
        // a check.
        if (msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtil.dp2px(3), ScreenUtil.dp2px(1), ScreenUtil.dp2px(3), ScreenUtil.dp2px(1));
            holder.content.setLayoutParams(params);
            holder.content.setBackgroundResource(R.drawable.chatto_bg_focused);
            holder.content.setText(msgEntity.getMsgString());
            holder.content.setStickerSize(ScreenUtil.dp2px(40));
        }
    }

    /**
     * ViewHolder for a sent sticker message.
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for a sent sticker row, with the same view ids as the sent mixed-text holder.
         */
        private ImageView headicon;
        private TextView chat_time;
        private DTStoreMessageView content;
        private ImageView sendFailImg;
        private TextView tvread;

        public TouserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (DTStoreMessageView) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
        }
    }

    private void touseremojiLayout(final TouserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        // Binds self head, send state, read label and time header like the other sent rows. The
        // long press on content is consumed without a callback.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //0正在发送，1发送完成，2发送错误
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                an.setInterpolator(interpolator);
                an.setRepeatCount(-1);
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
                        if (sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        if (position != 0) {
            String timesamp = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timesamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timesamp = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesamp);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        String msg = tbub.getContent();
        FaceBody faceBody = new Gson().fromJson(msg, FaceBody.class);
        Log.d("faceBody", "消息内容是" + msg);
    }

    // 图文混排消息 处理
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        // Received mixed text-and-sticker row. Non-empty msgCodes switch the content view to
        // sticker mode with 100 dp stickers on the chat background; otherwise plain text is shown
        // with a 40 dp sticker size. The translate button and long press report view type 22
        // (0x16).
        Log.i("ChatRecyclerAdapter", "fromuseremojitextLayout: ==========图文混排==========");
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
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
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (position != 0) {
            String timesamp = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timesamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timesamp = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesamp);
        }
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage myMsg = ImMessage.findById(ImMessage.class, tbub.getId());
            if (myMsg != null) {
                myMsg.setRead(true);
                myMsg.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> list = new ArrayList<>();
            list.add(tbub.getMsgId());
            onreadmsgListenler.sendread(list);
            list.clear();
        }

        holder.content.setVisibility(View.VISIBLE);
        String msg = tbub.getContent();
        final MsgEntity msgEntity;
        msgEntity = new Gson().fromJson(msg, MsgEntity.class);
        if (msgEntity != null && msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            try {
                // The JSONArray parse only confirms that msgCodes is a JSON array. If it is not,
                // the sticker setup below is skipped and the content view keeps its previous look.
                JSONArray iiii = new JSONArray(msgEntity.getMsgCodes());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(ScreenUtil.dp2px(10), 0, 0, 0);
                holder.content.setLayoutParams(params);
                holder.content.setBackgroundResource(R.color.chat_backgroud);

                holder.content.showSticker(msgEntity.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info", "iiii==" + iiii);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("faceBody", "onMessage: ==================004======");
            if (msgEntity != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(ScreenUtil.dp2px(3), ScreenUtil.dp2px(1), ScreenUtil.dp2px(3), ScreenUtil.dp2px(1));
                holder.content.setLayoutParams(params);
                holder.content.showText(msgEntity.getMsgString() + "");
                holder.content.setTextColor(context.getResources().getColor(R.color.default_text));
                holder.content.setStickerSize(ScreenUtil.dp2px(40));
            }
        }
        holder.content.setTag(Integer.valueOf(position));

        // The translate button is always shown and the translation view always hidden; content_fy
        // is not filled anywhere in this method.
        holder.button_fanyi.setVisibility(View.VISIBLE);
        holder.content_fy.setVisibility(View.GONE);

        holder.linear_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i("ChatRecyclerAdapter", "fromuseremojitextLayout: ==========图文混排====长按点击======");
                onlongclickMsgListenler.msgLongClick(position,22, holder.linear_content);
                return true;
            }
        });
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowFY is also the selection flag set by the checkbox, so a selected row sends
                // type 2 on translate instead of 1 or 0.
                if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                    mFanYiOnClick.fanYiOnClick("", position, 2);
                } else {
                    if (tbub.getContent_fy() != null && !"".equals(tbub.getContent_fy())) {
                        mFanYiOnClick.fanYiOnClick("", position, 1);
                    } else {
                        // When Gson produced no entity, the raw content string is sent for
                        // translation instead of the parsed text.
                        mFanYiOnClick.fanYiOnClick(msgEntity==null?msg:msgEntity.getMsgString(), position, 0);
                    }
                }
            }
        });

    }

    /**
     * Received sticker row with three cases tried in order. Non-empty msgCodes show the first code
     * as a 100 dp sticker. Otherwise a non-null msg_data loads a remote image with its id and size
     * into mycontent_gif. Otherwise the text is shown in the received bubble. A long press reports
     * type 20 (0x14).
     */
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        Log.i("ChatRecyclerAdapter", "fromuseremojiLayout: ==========文字消息？==========");
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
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
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (position != 0) {
            String timesamp = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timesamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timesamp = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesamp);
        }
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage myMsg = ImMessage.findById(ImMessage.class, tbub.getId());
            if (myMsg != null) {
                myMsg.setRead(true);
                myMsg.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> list = new ArrayList<>();
            list.add(tbub.getMsgId());
            onreadmsgListenler.sendread(list);
            list.clear();
        }
        holder.content.setVisibility(View.VISIBLE);
        String msg = tbub.getContent();
        // The content must be FaceBody JSON that Gson turns into a non-null object, since its
        // fields are read below without a null check.
        FaceBody faceBody = new Gson().fromJson(msg, FaceBody.class);
        Log.d("faceBody", "消息内容是" + msg);
        if (faceBody.getMsgCodes() != null && !"".equals(faceBody.getMsgCodes())) {
            try {
                JSONArray iiii = new JSONArray(faceBody.getMsgCodes());
                holder.mycontent_gif.setVisibility(View.GONE);
                holder.content.setBackgroundResource(R.color.chat_backgroud);
                // Takes the first entry of the first inner array: msgCodes [["a","b"],["c"]] shows
                // "a". An empty outer or inner array throws JSONException, and the views stay as
                // they were.
                holder.content.showSticker(iiii.getJSONArray(0).getString(0));
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
                holder.content.setVisibility(View.VISIBLE);
                Log.i("info", "iiii==" + iiii);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (faceBody.getMsg_data() != null) {
            BQwebTypeBean qwebTypeBean = faceBody.getMsg_data();
            holder.content.setVisibility(View.GONE);
            // Hands the URL, data id, width and height to the store loader, which fills
            // mycontent_gif. content is hidden so only the loaded image shows.
            ValnezoStore.loadImageInto(holder.mycontent_gif,
                    qwebTypeBean.getSticker_url(),
                    qwebTypeBean.getData_id(),
                    qwebTypeBean.getW(),
                    qwebTypeBean.getH());
            holder.mycontent_gif.setVisibility(View.VISIBLE);
        } else {
            holder.mycontent_gif.setVisibility(View.GONE);
            holder.content.setBackgroundResource(R.drawable.chatfrom_bg_focused);
            holder.content.showText(faceBody.getMsgString());
            holder.content.setStickerSize(ScreenUtil.dp2px(40));
            holder.content.setVisibility(View.VISIBLE);
        }
        holder.content.setTag(Integer.valueOf(position));
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclickMsgListenler.msgLongClick(position, 20,holder.content);
                return true;
            }
        });

    }


    //撤回消息 处理
    class WithdrawViewHolder extends RecyclerView.ViewHolder {
        /**
         * Single text view shared by withdrawn, call-notice and unknown-type rows; each of those
         * layout methods only sets its text.
         */
        private TextView tv_withdraw;

        public WithdrawViewHolder(View itemView) {
            super(itemView);
            tv_withdraw = (TextView) itemView.findViewById(R.id.tv_withdraw);
        }
    }


    /**
     * Call notice. Type 103 (0x67) shows a call-ended text. Type 101 (0x65) shows a request text
     * for content "1" and a cancel text for "0". Any other content, or any other type, leaves the
     * text as the recycled holder had it.
     */
    private void callmessageLayout(WithdrawViewHolder holder, ImMessage zxb, int position) {
        Log.i("info", "type==" + zxb.getType());
        switch (zxb.getType()) {
            case 103:
                holder.tv_withdraw.setText("视屏通话结束");
                break;
            case 101:
                // getContent() must be non-null for type 101, since equals is called on it.
                if (zxb.getContent().equals("1")) {
                    holder.tv_withdraw.setText("对方发起了视屏通话请求");
                } else if (zxb.getContent().equals("0")) {
                    holder.tv_withdraw.setText("对方取消了视屏通话请求");
                }
                break;
        }
    }

    /**
     * Holder for the sent contact card, with the send-state icon and read label beside the card
     * views.
     */
    class FriendMPViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;
        private View imview;
        private ImageView sendFailImg;
        private TextView tvread;

        public FriendMPViewHolder(View view) {
            super(view);
            imview = view;
            // headicon and chat_time are looked up through itemView, which the ViewHolder
            // constructor has already set to view, so they come from the same layout as the other
            // fields.
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_head = (ImageView) view.findViewById(R.id.image_head);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_uid = (TextView) view.findViewById(R.id.txt_uid);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }

    /**
     * Holder for received plain text. fromMsgUserLayout fills content through setSpanText and
     * keeps content_fy hidden.
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_select;
        private ImageView headicon;
        private TextView chat_time;
        private TextView button_fanyi;
        private GifTextView content;
        private GifTextView content_fy;


        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            button_fanyi = (TextView) view.findViewById(R.id.button_fanyi);
            content = (GifTextView) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
            image_select = (ImageView) view.findViewById(R.id.image_select);

        }

    }

    /**
     * Sent contact card: head from the message's icon URL rather than selfHeadImg, time header,
     * read label, send state, and the card's head image, nickname and "ID ：" contact id. A tap
     * opens FriendDetailActivity with the contact id parsed as a long.
     */
    private void setToUserFriendMp(final FriendMPViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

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



            if(tbub.isRead()){
                holder.tvread.setText(context.getResources().getString(R.string.read_yes));
            }else{
                holder.tvread.setText(context.getResources().getString(R.string.read_no));
            }



        // send state: 0 sending, 1 sent, 2 failed
        switch (tbub.getSendState()) {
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
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        try {
            final FriendmpBean friendmpBean = new Gson().fromJson(tbub.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ：" + friendmpBean.getContactId());
            }
            // This listener runs at tap time, after the enclosing try has ended, so its exceptions
            // are not caught there. The contact id must parse as a long.
            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (friendmpBean.getContactId() != null && !"".equals(friendmpBean.getContactId())) {
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        intent.putExtra("id", Long.parseLong(friendmpBean.getContactId()));
                        context.startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Received contact card. Checkbox, time header and read receipt follow the usual received-row
     * pattern. The card's type field picks both the label and the tap target: "publicNo" opens
     * PublicDetailsActivity, and any other type opens FriendDetailActivity when a contact id is
     * present.
     */
    private void setFromUserFriendMp(FriendMPFromViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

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
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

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

        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage tbubIm = ImMessage.findById(ImMessage.class, tbub.getId());
            if (tbubIm != null) {
                tbubIm.setRead(true);
                tbubIm.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> msgid = new ArrayList<>();
            msgid.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgid);
            msgid.clear();
        }

        try {
            final FriendmpBean friendmpBean = new Gson().fromJson(tbub.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                // Both loads target image_head. The second request for the same view is the one
                // meant to show, as a circular head.
                GlideUtils.loadHeadCircularImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                // In both branches the nickname set just above is replaced by a fixed label, so
                // the row shows the card kind rather than the person's name.
                if (TextUtils.equals("publicNo", friendmpBean.getType())) {
                    holder.txt_name.setText("公众号名片");
                    holder.txt_uid.setVisibility(View.GONE);
                } else {
                    // An IM value of null, "" or the literal text "null" hides txt_uid with
                    // INVISIBLE, which keeps its space in the layout.
                    if (friendmpBean.getIM() != null && !friendmpBean.getIM().equals("") && !friendmpBean.getIM().equals("null")) {
                        holder.txt_uid.setText("IM ：" + friendmpBean.getIM());
                    } else {
                        holder.txt_uid.setVisibility(View.INVISIBLE);
                    }
                    holder.txt_name.setText("个人名片");
                }
            }
            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals("publicNo", friendmpBean.getType())) {
                        // The cast needs the adapter's context to be an Activity whenever a public
                        // account card is tapped.
                        PublicDetailsActivity.start((Activity) context, friendmpBean.getContactId());
                    } else if (friendmpBean.getContactId() != null && !"".equals(friendmpBean.getContactId())) {
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        intent.putExtra("id", Long.parseLong(friendmpBean.getContactId()));
                        context.startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for any view type without its own case, with the string resource for unknown message
     * types.
     */
    private void nocaseLayout(WithdrawViewHolder holder) {
        holder.tv_withdraw.setText(context.getResources().getString(R.string.not_know_type_message));
    }

    private void towithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, int position) {
        // Fixed text only; the message and position are not read.
        holder.tv_withdraw.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }

    private void fromwithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, int position) {
        // friendnickname is wrapped in quotes. If setFriendnickname was never called, the row
        // reads "null" in quotes, because Java string concatenation turns a null reference into
        // "null".
        holder.tv_withdraw.setText("\"" + friendnickname + "\"" + context.getResources().getString(R.string.withdrawamsg));
    }

    @Override
    public int getItemViewType(int position) {
        // Called for every position RecyclerView queries, so the message's toString() runs each
        // time.
        Log.i("ChatRecyclerAdapter", "getItemViewType: -----" + userList.get(position).toString());
        // Returns the stored message type unchanged, which is why the view-type constants must
        // equal the stored type numbers.
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView makes no calls that would index into it.
        return userList == null ? 0 : userList.size();
    }

    /**
     * Received plain text row. The text goes through setSpanText with the adapter's handler. A
     * long press reports type 0. The translate button follows the same 2/1/0 rule as the
     * mixed-text row but sends the raw content.
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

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
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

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
        holder.content.setVisibility(View.VISIBLE);
        final String content = tbub.getContent();
        holder.content.setSpanText(handler, content, false);

        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage tbubIm = ImMessage.findById(ImMessage.class, tbub.getId());
            if (tbubIm != null) {
                tbubIm.setRead(true);
                tbubIm.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> msgid = new ArrayList<>();
            msgid.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgid);
            msgid.clear();
        }
        // The bind position is stored as the view tag so it can be read back from the content view
        // alone.
        holder.content.setTag(position);
        holder.content_fy.setVisibility(View.GONE);

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 0, holder.content);
                return true;
            }
        });
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                    mFanYiOnClick.fanYiOnClick("", position, 2);
                } else {
                    if (tbub.getContent_fy() != null && !"".equals(tbub.getContent_fy())) {
                        mFanYiOnClick.fanYiOnClick("", position, 1);
                    } else {
                        mFanYiOnClick.fanYiOnClick(content, position, 0);
                    }
                }
            }
        });
    }

    /**
     * 进入定位详情界面
     */
    private void toLocationActivity(double lat, double lut, String addr) {
        // Puts the coordinates and address under the keys "lat", "lut" and "addr"; the receiving
        // screen must read the same keys.
        Intent intentLoc = new Intent(context, ToLocationActivity.class);
        intentLoc.putExtra("lat", lat);
        intentLoc.putExtra("lut", lut);
        intentLoc.putExtra("addr", addr);
        context.startActivity(intentLoc);
    }

    /**
     * Received location row. The content must be LocationEntivity JSON giving address, map image
     * URL and coordinates. A tap stops voice playback and opens the location screen. A long press
     * reports type 16 (0x10). The parse has no try, so bad content throws out of the bind.
     */
    private void fromLocationUserLayout(final FromUserLocationViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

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
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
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
        if (!tbub.isRead()) {
            ImMessage tbubIm = ImMessage.findById(ImMessage.class, tbub.getId());
            if (tbubIm != null) {
                tbubIm.setRead(true);
                tbubIm.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> msgid = new ArrayList<>();
            msgid.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgid);
            msgid.clear();
        }
        String content = tbub.getContent();
        final LocationEntivity locationentivity = new Gson().fromJson(content, LocationEntivity.class);
        holder.tv_addr.setText(locationentivity.getAddr());
        // The map image is requested with the application context rather than the adapter's
        // context.
        GlideUtils.loadImage(context.getApplicationContext(), locationentivity.getUrl(), holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                toLocationActivity(locationentivity.getLat(), locationentivity.getLut(), locationentivity.getAddr());
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 16, holder.image_Msg);
                return true;
            }
        });
    }


    /**
     * Holder for a received image. image_Msg is the BubbleImageView that shows the picture and
     * takes the tap and long press.
     */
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


    /**
     * Holder for sent plain text, with the send-state icon and read label.
     */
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


    /**
     * Holder for a sent location, whose image_group is forced visible in toLocationUserLayout.
     */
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
            // Received image row: head, checkbox, time header and read receipt, then the image URL
            // taken directly from content. A tap opens ImagePagerActivity at the index
            // imagePosition gives for this position, and only when an index exists. A long press
            // reports type 2.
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


        if (!tbub.isRead()) {
            ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
            if (imMessage != null) {
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long ip = System.currentTimeMillis();
            List<String> msglist = new ArrayList<>();
            msglist.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msglist);
            msglist.clear();
        }

        // For this row, content is itself the image location rather than JSON, so it is passed to
        // the loader as it stands.
        if (tbub.getContent().contains(".gif")) {
            GlideUtils.loadImage(context.getApplicationContext(), tbub.getContent(), holder.image_Msg);
        } else {
            GlideUtils.loadImage(context.getApplicationContext(), tbub.getContent(), holder.image_Msg);
        }
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // The pager receives the tapped view's measured size together with the shared
                // imageList.
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ArrayList<String> arrayList = imageList;
                // position is boxed to an Integer key here, matching how imagePosition is typed. A
                // missing key makes the tap open nothing.
                if (imagePosition.get(position) != null) {
                    ImagePagerActivity.startImagePagerActivity(context, arrayList, imagePosition.get(position), imageSize);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            //消息长按
            @Override
            public boolean onLongClick(View v) {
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
            // Received voice row: checkbox, time header, an unread dot for positions listed in
            // unReadPosition, and play-on-tap. No read receipt is sent at bind; the first receipt
            // for a voice message comes from the tap handler.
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
        holder.voice_group.setVisibility(View.VISIBLE);
        // The dot is hidden first and shown again only when the position is listed, so a recycled
        // holder never keeps a dot from another message.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }

        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String pStr : unReadPosition) {
                if (pStr.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // Setting the id to the position lets stopPlayVoice reach this view with ((Activity)
        // context).findViewById(voicePlayPosition). That lookup returns the first view in the
        // window with that id.
        holder.voice_anim.setId(position);

        //设置播放时的动画
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            // The cast requires voice_play_receiver to be an animation-list drawable, since
            // getBackground() returns whatever drawable was just set.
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
                // The callback gets the id the view was given at bind, which equals the bind-time
                // position.
                onStartplayVoice.onclickvoice(holder.voice_anim.getId());
                // Sends the receipt only for an unread message. The stored row is saved before the
                // listener is called, and the in-memory flag is set after it returns.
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
                // A clip starts only when nothing is playing. A tap while any clip plays, this one
                // or another, just stops it, so switching to another clip takes two taps.
                if (voicePlayPosition == -1) {
                    // voicePlayPosition is -1 at this point, so this call only posts "11102" and
                    // pauses nothing.
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();
                    String message_content = "";
                    if (tbub.getUserVoiceUrl() == null) {
                        message_content = "";
                    } else {
                        message_content = tbub.getUserVoiceUrl();
                    }

                    // A null or empty voice URL has already set voicePlayPosition but starts
                    // nothing. The next tap therefore goes to the stop branch, which clears the
                    // position.
                    if (!message_content.equals("")) {
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        drawable.start();

                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // "11101" is posted before playback starts and "11102" when it completes.
                        // onStopEvent in this class reacts to neither string.
                        EventBus.getDefault().post("11101");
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
        // Rounds to one decimal, half up: 3.46 seconds shows 3.5" and 3.44 seconds shows 3.4".
        float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(f1 + "\"");
        ViewGroup.LayoutParams params = holder.voice_image.getLayoutParams();
        // Width grows linearly with clip length. With mMinItemWith 162 and mMaxItemWith 540, 10
        // seconds gives 162 + 6 × 10 = 222 px and 90 seconds gives 702 px. No upper limit is
        // applied, so longer clips grow past mMaxItemWith.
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

        // Sent plain text row: self head, send-state icon, time header and the text through
        // setSpanText. The long press is consumed without a callback, and this method sets no read
        // label.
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
        // Sent location row: send state, read label and time header. The map image URL comes from
        // the LocationEntivity JSON, and the file path or URL fallback is kept only when parsing
        // throws. A tap opens the location screen unless the content contains "storage".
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

        // Fallback order for the image source: a non-empty filePath, then a non-null fileUrl, else
        // "".
        String fileUrl = "";
        if (message.getFilePath() != null && !message.getFilePath().equals("")) {
            fileUrl = message.getFilePath();
        } else if (message.getFileUrl() !=
                null) {
            fileUrl = message.getFileUrl();

        }
        final String content = message.getContent();
        String path = fileUrl;
        try {
            Gson gson = new Gson();
            LocationEntivity imEntivity = gson.fromJson(content, LocationEntivity.class);
            // A successful parse replaces the fallback path with the entity's URL and sets the
            // address text.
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
                // Content that contains "storage" skips the location screen entirely. Any other
                // content is parsed again at tap time, and a null entity also opens nothing.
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
    /**
     * Holder for a sent image; image_group is a LinearLayout and image_Msg is the picture the tap
     * and long press act on.
     */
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
        // Sent image row: send state, read label, time header, and an image loaded from the first
        // available of a non-empty filePath, a non-null fileUrl, or content. A tap opens the pager
        // at the mapped index, or at index 0 when this position has no entry.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        final int sendState = tbub.getSendState();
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
        // loadFilePath can only be null if content is null, and then contains() throws below, so
        // content must be set when both file fields are empty.
        String loadFilePath;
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
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ArrayList<String> list=imageList;
                Log.i("ChatRecyclerAdapter", "onClick: --------0003----------position-"+position);
                Log.i("ChatRecyclerAdapter", "onClick: --------0004----------imagePosition.get(position)-"+imagePosition.get(position));
                if (imagePosition.get(position) !=null){
                    Log.i("ChatRecyclerAdapter", "onClick: --------0002-----------");
                    ImagePagerActivity.startImagePagerActivity(context, list,imagePosition.get(position),imageSize);
                }else {
                    ImagePagerActivity.startImagePagerActivity(context, list,0,imageSize);
                    Log.i("ChatRecyclerAdapter", "onClick: --------0001-----------");
                }
            }
        });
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
        // Sent voice row. The whole bind runs in one try, so any failure only prints a stack trace
        // and leaves the row partly bound. Playback follows the received row's rules but plays
        // fileUrl and resets to the sent-side icon.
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
                    // The sending spinner on this row uses the xsearch_loading image, where the
                    // other sent rows use loading.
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

            // This holder never looks up receiver_voice_unread, so the field is null and both
            // checks here skip the unread dot.
            if (holder.receiver_voice_unread!=null){
                holder.receiver_voice_unread.setVisibility(View.GONE);
            }
            if (holder.receiver_voice_unread!=null && unReadPosition !=null){
                for (String pos : unReadPosition){
                    if (pos.equals("" + position)){
                        holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            // Same id scheme as the received voice row: the view id equals the adapter position,
            // which is how stopPlayVoice finds this view again.
            holder.voice_anim.setId(position);
            if(position == voicePlayPosition){
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) holder.voice_anim.getBackground();
                mAnimationDrawable.start();
            }else{
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            }
            holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartplayVoice.onclickvoice(holder.voice_anim.getId());
                    if (holder.receiver_voice_unread!=null){
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }

                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                    // The same single-clip rule applies: a tap starts playback only when nothing
                    // is playing, and otherwise it stops the current clip.
                    if(voicePlayPosition == -1){
                        //这里防止开始又播放另外一条
                        stopPlayVoice();
                        voicePlayPosition =  holder.voice_anim.getId();

                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable mAnimationDrawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        mAnimationDrawable.start();
                        // A null fileUrl becomes "", which is still passed to
                        // MediaManager.playSound. The received row skips playback for an empty
                        // URL.
                        String pathVoice = tbub.getFileUrl()==null ? "" : tbub.getFileUrl();

                        if (voiceIsRead !=null){
                            voiceIsRead.voiceOnClick(position);
                        }
                        EventBus.getDefault().post("11101");
                        // The completion callback clears voicePlayPosition and resets the icon
                        // through the holder captured at bind time.
                        MediaManager.playSound(context,pathVoice, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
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
            BigDecimal b = new BigDecimal(voiceTime);
            voiceTime = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText("" + voiceTime + "\"");
            //根据语音播放时间改变背景节点（宽度）
            ViewGroup.LayoutParams layoutParams = holder.voice_image.getLayoutParams();
            // Same linear width rule as the received voice row: mMinItemWith plus one ninetieth of
            // mMaxItemWith per second of clip.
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
        // Sent red packet row. A packet type of "3" switches the icon and button text and hides
        // the details hint; any other type, or a null result from getRedPacket, uses the standard
        // look. The send-state icon is always hidden, and a tap calls redOnClick with code 1.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);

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
                    mRedPacketOnClick.redOnClick(tbub,1);
                }else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        // The content is parsed a second time with Gson and must give a non-null bean. An empty
        // note shows the default ordinary-packet message; any other value is shown as it stands.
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
        // Received red packet row: checkbox, the same type "3" switch as the sent side, head tap,
        // time header, and redOnClick with code 0 on tap. No read receipt is sent.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        try {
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
                    mRedPacketOnClick.redOnClick(tbub,0);
                }else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        // Same precondition as the sent side: Gson must return a non-null RedPacketEntivity, since
        // getMsg() is called on it directly.
        RedPacketEntivity red=new Gson().fromJson(tbub.getContent(),RedPacketEntivity.class);
        holder.beizhu.setText("".equals(red.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : red.getMsg());
    }

    /**发送的转账
     */
    private void  toTransferUserLayout(final ToUserTransferViewHolder holder, final ImMessage tbub, final int position){
        // Sent transfer: the note text, or look_detail when it is empty, and the amount through
        // getdoubTwoMoney, so "12.5" shows "12.50". A tap calls redOnClick with code 3. A null
        // result from getTransfer leaves the note and amount views unchanged.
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
                    mRedPacketOnClick.redOnClick(tbub,3);
                }else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    /**
     * Holder for centred prompt rows. image_hb is made visible only by PromptViewLayout; the two
     * other prompt methods set only txt_red_name.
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

    /**
     * Sent transfer that has been collected: a fixed collected text, the amount to two decimals,
     * the shouqian icon, and redOnClick with code 2. The send-state icon is always hidden.
     */
    private void toTransferUserLayout2(final ChatEvidenceRecyclerAdapter.ToUserTransferViewHolder holder, final ImMessage chatMessage, int position) {
        GlideUtils.loadHeadCircularImage(context, this.selfHeadImg, holder.headicon);
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        String messageSendTime;
        if (position != 0) {
            /**
             * 两个参数，一个是自己的发送时间，一个是上一条信息的发送时间
             * 相减后取不足一小时的分钟数，不小于1就把时分显示出来，否则不显示
             * 日期在另一个方法中处理
             */
            messageSendTime = getTime(chatMessage.getSendTime() + "",
                    userList.get(position - 1).getSendTime() + "");
            if (messageSendTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(messageSendTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else if (position == 0) {
            messageSendTime = getTime(chatMessage.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(messageSendTime);
        }
        // A null result from getTransfer leaves both text views with the holder's previous values.
        // The icon below is set in either case.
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

    /**
     * Received transfer: head tap and checkbox as on the other received rows, the note falling
     * back to look_detail when empty, and the amount to two decimals. A tap calls redOnClick with
     * code 2. No read receipt is sent.
     */
    private void fromTransferUserLayout(final ChatEvidenceRecyclerAdapter.FromUserTransferViewHolder holder, final ImMessage chatMessage, final int position) {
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
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        TransferEntivity transferEntity = ToolsUtils.getTransfer(chatMessage.getContent());
        if (transferEntity != null) {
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

    /**
     * Received collected transfer (0x0B): a fixed yet_receive_money note, the shouqian icon, and
     * redOnClick with code 3. The buttom label is not set here, so it keeps the layout's or the
     * recycled holder's text.
     */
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
                    mRedPacketOnClick.redOnClick(chatMessage, 3);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    /**
     * SHOW_PROMP_RED (0x08): a fixed text, with the packet icon made visible.
     */
    private void PromptViewLayout(ChatEvidenceRecyclerAdapter.PromptViewHolder holder, ImMessage chatMessage,
                                  int position) {
        holder.txt_red_name.setText(R.string.yout_red_package_already_received);
        holder.image_hb.setVisibility(View.VISIBLE);
    }

    /**
     * SHOW_TRANSFER_BACK (0x0D): a fixed text only. image_hb keeps whatever visibility the holder
     * already had.
     */
    private void TransferViewLayout(ChatEvidenceRecyclerAdapter.PromptViewHolder holder, ImMessage chatMessage,
                                    int position) {
        holder.txt_red_name.setText(R.string.transfer_overtime_money_already_back);
    }

    /**
     * SHOW_REDPACKET_BACK (0x0E): a fixed text only, with the same image_hb behaviour as the
     * transfer prompt.
     */
    private void RedPacketViewLayout(ChatEvidenceRecyclerAdapter.PromptViewHolder holder, ImMessage chatMessage,
                                     int position) {
        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }

    /**
     * 发聊天消息时判断是否需要显示时间
     */
    public String getTime(String nowMessageSendTime, String preMessageSendTime) {
        // An empty, "0" or null send time is replaced by the current time as epoch milliseconds.
        // The literal equals calls come first, so the null value never has a method called on it.
        if ("".equals(nowMessageSendTime) || "0".equals(nowMessageSendTime) || nowMessageSendTime == null) {
            nowMessageSendTime = String.valueOf(System.currentTimeMillis());
        }
        // Returns the header text, or null to hide it. With a previous time, both values become
        // "yyyy-MM-dd HH:mm" and only the minutes left over after whole hours decide: a 62-minute
        // gap gives hour 1 and min 2 and shows the time, while exactly 60 minutes gives min 0 and
        // returns null. Without a previous time, the header is built from the current value alone.
        // getDay may add a date prefix.
        String time = null; //存放返回的时间，相差时分（例如：12：53）
        if (preMessageSendTime != null && !preMessageSendTime.equals("0")) {
            try {
                // Only 13-character values, the length of epoch milliseconds, are converted.
                // Anything else must already be in "yyyy-MM-dd HH:mm" form, or parse throws, the
                // catch keeps time null, and the header is hidden.
                if (nowMessageSendTime.length() == 13) {
                    nowMessageSendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                            new Date(Long.parseLong(nowMessageSendTime)));
                }
                if (preMessageSendTime.length() == 13) {
                    preMessageSendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                            new Date(Long.parseLong(preMessageSendTime)));
                }
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date now = df.parse(nowMessageSendTime);
                Date pre = df.parse(preMessageSendTime);
                long diff = now.getTime() - pre.getTime();
                // day, hour and min split the gap into whole days, leftover hours and leftover
                // minutes. A gap of 1 day 0 hours 5 minutes gives min 5, so the header shows.
                long day = diff / (24 * 60 * 60 * 1000);
                long hour = (diff / (60 * 60 * 1000) - day * 24);
                // Because both times are cut to the minute, 12:00:59 and 12:01:01 count as one
                // minute apart and show a header, while 12:01:01 and 12:01:59 count as zero. A
                // negative gap gives a negative min and also hides it.
                long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
                // 不足一小时的分钟数不小于1就显示
                if (min >= 1) {
                    // Characters from index 11 of "yyyy-MM-dd HH:mm" are "HH:mm", since the date
                    // and the following space take 11 characters.
                    time = nowMessageSendTime.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For a row with no previous time, a value longer than 11 characters is parsed as
            // epoch milliseconds, and this branch has no try, so it must be numeric. A value of 11
            // characters or fewer leaves time null.
            if (nowMessageSendTime.length() > 11) {
                nowMessageSendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                        new Date(Long.parseLong(nowMessageSendTime)));
                time = nowMessageSendTime.substring(11);
            }
        }
        // In the usual paths getDay receives the converted "yyyy-MM-dd HH:mm" text, which its
        // length check leaves alone. A time "14:05" on a message three days old becomes the
        // month-day prefix followed by " 14:05".
        String day = getDay(nowMessageSendTime);
        if (time != null && day != null) {
            time = day + " " + time;
        }
        return time;
    }

    public static String returnTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date());
    }

    /**
     * Returns a date prefix or null: null for under one day old, "MM-dd" (characters 5 to 9) for 1
     * to 364 days, "yyyy-MM-dd" for 365 days or more. The count is whole 24-hour periods, not
     * calendar days, so a message sent at 23:50 and viewed at 00:10 the next day gets no prefix.
     * Future times also give null.
     */
    public String getDay(String now) {
        String now2 = returnTime();
        String day = null;
        // null, "null" and "" fall back to the current time, which always gives a null prefix.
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
            long day1 = diff / (24 * 60 * 60 * 1000);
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
     * Reads the whole file into memory in 2048-byte chunks, then decodes it with inSampleSize 3,
     * which asks the decoder for a subsampled, smaller bitmap. Returns null when the file cannot
     * be opened or read, and also when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream input = new BufferedInputStream(fis);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] arr2 = new byte[2048];
            int len;
            // read returns -1 at end of stream, so the loop stops there. It also stops on a
            // zero-length read, which a blocking file stream does not return for a non-empty
            // buffer.
            while ((len = input.read(arr2)) > 0) {//通过while循环将流中数据存入到arr2字节数组中
                outStream.write(arr2, 0, len);//将读到的数据写入输出流
                outStream.flush();
            }
            outStream.close();
            fis.close();
            input.close();
            byte[] dataPicture = outStream.toByteArray();
            BitmapFactory.Options option = new BitmapFactory.Options();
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


    /**
     * Same as stopPlayVoice(true), so it always posts "11102", even when nothing is playing.
     */
    public void stopPlayVoice() {
        stopPlayVoice(true);
    }

    /**
     * Resets the playing row's icon, pauses MediaManager and clears voicePlayPosition. The
     * receiver icon is used for type 4 (FROM_USER_VOICE) and the sender icon for any other type.
     * With nothing playing, only the optional "11102" post happens. The context must be an
     * Activity for the view lookup.
     */
    public void stopPlayVoice(boolean isPost) {
        if (isPost) {
            EventBus.getDefault().post("11102");
        }
        if (voicePlayPosition != -1) {
            View view = ((Activity) context).findViewById(voicePlayPosition);
            if (view != null) {
                // getItemViewType indexes userList, so voicePlayPosition must still be a valid
                // position in the current list when this runs.
                if (getItemViewType(voicePlayPosition) == 4) {
                    view.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    view.setBackgroundResource(R.mipmap.adj);
                }
            }
            // MediaManager is paused even when the view could not be found, so playback stops
            // regardless of whether the icon was reset.
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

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

    /**
     * Holder for a sent file row: name, size, state text and progress bar, plus the send-state
     * icon and read label.
     */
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

    /**
     * Holder for a received file row. filelayout is the file bubble that takes the tap and long
     * press in fromuserFileLayout.
     */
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

    /**
     * Holder for a received voice row. voice_image is the bubble whose width the bind sets, and
     * voice_anim carries the adapter position as its view id.
     */
    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        private FrameLayout voice_image;
        private View voice_anim;
        private ImageView image_select;

        public FromUserVoiceViewHolder(View voiceview) {
            super(voiceview);
            headicon = (ImageView) voiceview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) voiceview.findViewById(R.id.chat_time);
            voice_group =  (LinearLayout) voiceview.findViewById(R.id.voice_group);
            voice_time =  (TextView) voiceview.findViewById(R.id.voice_time);
            receiver_voice_unread =  voiceview.findViewById(R.id.receiver_voice_unread);
            voice_image =  (FrameLayout) voiceview.findViewById(R.id.voice_receiver_image);
            voice_anim =  voiceview.findViewById(R.id.id_receiver_recorder_anim);
            image_select =  voiceview.findViewById(R.id.image_select);
        }
    }

    /**
     * sendFailImg is never looked up here and stays null; fromRedPacketUserLayout does not read
     * it.
     */
    class FromUserRedViewHolder extends  RecyclerView.ViewHolder {
            private ImageView sendFailImg;
            private ImageView headicon;
            private ImageView image_hb;
            private ImageView image_select;
            private TextView buttom;
            private TextView txt_go_detail;
            private TextView chat_time;
            private TextView beizhu;
            private RelativeLayout relative_redpacket;
        public FromUserRedViewHolder(View redview) {
            super(redview);
            headicon = (ImageView) redview.findViewById(R.id.tb_other_user_icon);
            image_hb = (ImageView) redview.findViewById(R.id.image_hb);
            image_select =  redview.findViewById(R.id.image_select);
            buttom= (TextView) redview.findViewById(R.id.buttom);
            txt_go_detail= (TextView) redview.findViewById(R.id.txt_go_detail);
            chat_time = (TextView) redview.findViewById(R.id.chat_time);
            beizhu = (TextView) redview.findViewById(R.id.txt_beizhu);
            relative_redpacket =  (RelativeLayout) redview.findViewById(R.id.relative_redpacket);
        }
    }
    /**
     * sendFailImg is never looked up here and stays null; neither received transfer method reads
     * it.
     */
    class FromUserTransferViewHolder extends  RecyclerView.ViewHolder {
            private ImageView sendFailImg;
            private ImageView image_hb;
            private ImageView image_select;
            private ImageView headicon;
            private TextView chat_time;
            private TextView beizhu;
            private TextView txt_money;
            private TextView buttom;
            private RelativeLayout relative_transfer;
        public FromUserTransferViewHolder(View redview) {
            super(redview);
            image_hb = (ImageView) redview.findViewById(R.id.image_hb);
            image_select =  redview.findViewById(R.id.image_select);
            headicon = (ImageView) redview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) redview.findViewById(R.id.chat_time);
            beizhu = (TextView) redview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) redview.findViewById(R.id.txt_money);
            buttom= (TextView) redview.findViewById(R.id.buttom);
            relative_transfer =  (RelativeLayout) redview.findViewById(R.id.relative_transfer);
        }
    }

    /**发送语音消息*/
    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder{
        /**
         * receiver_voice_unread is declared below but never looked up in the constructor, so it
         * stays null for sent voice rows.
         */
        private  ImageView headicon;
        private  TextView chat_time;
        private  LinearLayout voice_group;
        private  TextView voice_time;
        private FrameLayout voice_image;
        private View voice_anim;
        private ImageView sendFailImg;
        private TextView tvread;
        private View receiver_voice_unread;
        public ToUserVoiceViewHolder(View voiceview ) {
            super(voiceview);
           headicon = (ImageView) voiceview.findViewById(R.id.tb_my_user_icon);
           chat_time = (TextView) voiceview.findViewById(R.id.mychat_time);
           voice_group =  (LinearLayout) voiceview.findViewById(R.id.voice_group);
           voice_time =  (TextView) voiceview.findViewById(R.id.voice_time);
           voice_image =  (FrameLayout) voiceview.findViewById(R.id.voice_image);
           voice_anim =  voiceview.findViewById(R.id.id_recorder_anim);
           sendFailImg = (ImageView) voiceview.findViewById(R.id.mysend_fail_img);
          tvread = (TextView) voiceview.findViewById(R.id.tv_read);
        }
    }



    /**发送转账信息**/
    class ToUserTransferViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holder for sent transfer rows; both toTransferUserLayout and toTransferUserLayout2 hide
         * its send-state icon.
         */
        private ImageView headicon;
        private ImageView image_hb;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private TextView txt_money;
        private RelativeLayout relative_transfer;
        private TextView buttom;
        public ToUserTransferViewHolder(View redview) {
            super(redview);
            headicon = (ImageView) redview.findViewById(R.id.tb_my_user_icon);
            image_hb = (ImageView) redview.findViewById(R.id.image_hb);
            sendFailImg = (ImageView) redview.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) redview.findViewById(R.id.mychat_time);
            beizhu = (TextView) redview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) redview.findViewById(R.id.txt_money);
            relative_transfer =  (RelativeLayout) redview.findViewById(R.id.relative_transfer);
            buttom = (TextView) redview.findViewById(R.id.buttom);
        }
    }

    /**发送红包**/
    class ToUserRedViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holder for a sent red packet; txt_go_detail is shown or hidden by packet type in
         * toRedPacketUserLayout.
         */
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
        private ImageView image_hb;
        private TextView buttom;
        private TextView txt_go_detail;
        public ToUserRedViewHolder(View redview) {
            super(redview);
            headicon = (ImageView) redview.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) redview.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) redview.findViewById(R.id.mychat_time);
            beizhu = (TextView) redview.findViewById(R.id.txt_beizhu);
            relative_redpacket =  (RelativeLayout) redview.findViewById(R.id.relative_redpacket);
            image_hb = (ImageView) redview.findViewById(R.id.image_hb);
            buttom = (TextView) redview.findViewById(R.id.buttom);
            txt_go_detail = (TextView) redview.findViewById(R.id.txt_go_detail);

        }
    }

    /**接受文本图片类型的消息*/
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for the received mixed text-and-sticker row. content is the sticker-capable view,
         * and linear_content is the view that takes the long press.
         */
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private TextView button_fanyi;
        private DTStoreMessageView content;
        private GifTextView content_fy;
        private LinearLayout linear_content;
        private LinearLayout linear_all;

        public FromuserEmojitextViewHolder(View emojiView) {
            super(emojiView);
            headicon = (ImageView) emojiView.findViewById(R.id.tb_other_user_icon);
            image_select = emojiView.findViewById(R.id.image_select);
            chat_time = (TextView) emojiView.findViewById(R.id.chat_time);
            button_fanyi = (TextView) emojiView.findViewById(R.id.button_fanyi);
            content = (DTStoreMessageView) emojiView.findViewById(R.id.content);
            content_fy = (GifTextView) emojiView.findViewById(R.id.content_fy);
            linear_content = (LinearLayout) emojiView.findViewById(R.id.linear_content);
            linear_all = (LinearLayout) emojiView.findViewById(R.id.linear_all);
        }
    }
}
