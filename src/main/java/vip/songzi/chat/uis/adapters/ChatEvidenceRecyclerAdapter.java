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

/**
 * 消息记录的适配器
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are the view-type keys shared by onCreateViewHolder and onBindViewHolder, so
     * each must stay distinct. A value with no case of its own, such as FROM_USER_MSG_READ here,
     * falls to the default withdraw row in both methods.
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
    public static final int FROM_USER_MSG_READ = 0x0017;//user已读消息
    public static final int FROM_USER_EMOJI_TEXT = 0x0016;//user表情消息（自己翻译官文字）
    public static final int FROM_USER_FILE = 0x001A;//user文件
    public static final int FROM_USER_VEDIO = 0x001C;//user视频
    public static final int FROM_USER_AA = 0x0022;
    public static final int FROM_USER_PAYFOR = 0x001D;//代付款
    public static final int FROM_USER_READDELETE = 0x0024;//阅后即焚消息
    public static final int FROM_USER_FRIEND_MP = 0X0026;//名片

    public static final int FROM_USER_CALLVIDEO = 0x0065;//音视频
    public static final int FROM_USER_CALLVIDEO_AS = 0x0067;//音视频 未接 挂断
    private static final String TAG = "ChatRecyclerAdapter";
    private Context context;
    private LayoutInflater inflater;
    private LayoutInflater mLayoutInflater;
    private int mMinItemWith;
    private int mMaxItemWith;
    private List<ImMessage> userList = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<>();
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    private Handler mHandler;
    private OnreadMsgListenler onreadmsgListenler;
    private OnclickDownloadListenler onclickDownloadListenler;
    private OnlongclickMsgListenler onlongclickMsgListenler;
    private String selfHeadImg;
    private String friendnickname;
    private onStartplayVoice onStartplayVoice;
    private OnTouchUplistener onTouchUplistener;
    private int progressint;
    private String progressstr;
    private String msgID;
    private FanYiOnClick mFanYiOnClick;
    private RedPacketOnClick mRedPacketOnClick;
    private ImessageOnlongClick imessageOnlongClick;
    private HeadUserOnClick mHeadUserOnClick;
    SendErrorListener sendErrorListener;
    private VoiceIsRead voiceIsRead;
    private long timefirst = -1L;

    public void setOnStartplayVoice(ChatEvidenceRecyclerAdapter.onStartplayVoice onStartplayVoice) {
        this.onStartplayVoice = onStartplayVoice;
    }

    /**
     * Rows already on screen are redrawn so they pick up the new listener.
     */
    public void setOnTouchUplistener(ChatEvidenceRecyclerAdapter.OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
        notifyDataSetChanged();
    }

    /**
     * Progress is kept for only one message id at a time, and every call redraws every row.
     * Frequent progress updates therefore rebind the whole list each time.
     */
    public void setProgressint(int progressint, String progress, String msgID) {
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progress;
        notifyDataSetChanged();
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }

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
        ImageView headicon, image_select;
        RelativeLayout relative_transfer;
        TextView beizhu, buttom,txt_money,chat_time, name;
        ImageView imageHb;

        public FrompayforViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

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
        void sendread(List<String> msgIds);
    }

    /**
     * 有文件和视频要下载，文件下载监听
     */
    public interface OnclickDownloadListenler {
        void clickDown(int positon, int type);
    }

    /**
     * 长按消息监听
     */
    public interface OnlongclickMsgListenler {
        void msgLongClick(int positon, int type, View view);
    }

    /**
     * 音频，按钮点击监听
     */
    public interface onStartplayVoice {
        void onclickvoice(int positon);
    }

    /**
     * 翻译点击监听
     */
    public interface FanYiOnClick {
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
        void detailsOnClick(int position, int type);
    }

    /**
     * 红包点击监听
     */
    public interface RedPacketOnClick {
        void redOnClick(ImMessage message, int position);
    }

    /**
     * 语音已读监听
     */
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    /**
     * 发送失败点击监听
     */
    public interface SendErrorListener {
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
        void onTouchup(int positon);
    }
    /**
     * Public and mutable, so code outside the adapter can read and change it directly.
     */
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Always two decimals with no grouping. For example 0.5 gives "0.50" and 1234 gives "1234.00".
     * Extra digits are rounded half-even by DecimalFormat's default, so 3.456 gives "3.46".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    public void setOnlongclickMsgListenler(OnlongclickMsgListenler onlongclickMsgListenler) {
        this.onlongclickMsgListenler = onlongclickMsgListenler;
    }

    /**
     * Never throws for bad input. An empty string skips parsing and yields "0.00". Null or
     * non-numeric text makes parseDouble throw; the exception is caught and printed, and the
     * result is "0.00". For example "12.5" gives "12.50".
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
     * The list is kept by reference, not copied. Changes the caller makes to it show up only after
     * a notify call.
     */
    public ChatEvidenceRecyclerAdapter(Context context, List<ImMessage> userList, OnreadMsgListenler onReadListener, ChatEvidenceRecyclerAdapter.OnlongclickMsgListenler onlongclickMsgListenler) {
        // getHeadUrl is called on the result directly, so a current user must exist when the
        // adapter is built. A null head URL becomes "" so later code can use it without a null
        // check.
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
        // Item widths are computed once from the screen width here and are not recomputed later,
        // for example after rotation. At 1080 px wide the max is 540 and the min is 162.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // new Handler() binds to the Looper of the constructing thread. The adapter must therefore
        // be built on a thread that has one, normally the main thread.
        handler = new Handler();
    }

    public Handler handler;

    public void setIsGif(boolean gif) {
        isGif = gif;
    }

    /**
     * The list is stored as given, not copied, so later edits by the caller are seen here.
     */
    public void setImageList(ArrayList<String> mImageList) {
        this.imageList = mImageList;
    }

    /**
     * Stored as given, like the image list.
     */
    public void setImagePosition(HashMap<Integer, Integer> mImagePosition) {
        this.imagePosition = mImagePosition;
    }


    /**
     * Matches a bracketed run of one or more non-space characters, matching as little as possible.
     * "[smile]" captures "smile", "[a][b]" gives two matches, and "[]" gives none.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");


    /**
     * The new list replaces the old one by reference. A null list throws on the log line before
     * anything is assigned.
     */
    public void myNotifyDataSetChanged(List<ImMessage> userList) {
        Log.i(TAG, "myNotifyDataSetChanged: " + "--------------------userList.size()=" + userList.size());
        this.userList = userList;
        // An exception from notifyDataSetChanged, such as RecyclerView's IllegalStateException
        // when it is called during layout or scroll, is printed and ignored. The new list is still
        // kept, but the rows may not refresh until the next notify.
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each type must create the holder class that onBindViewHolder casts to for the same type;
     * otherwise binding throws ClassCastException. Several types share one holder and one layout.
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
            // Shares the transfer layout and holder with FROM_USER_TRANSFER. Only the bind method
            // differs.
            case FROM_USER_TRANSFER_OTHER_GET://other领取 user的转账消息
                view = inflater.inflate(R.layout.evidence_layout_transferfrom_list_item, viewGroup, false);
                viewHolder = new FromUserTransferViewHolder(view);
                break;
            // Call records reuse the withdraw row, as does FROM_USER_CALLVIDEO_AS below.
            case FROM_USER_CALLVIDEO://音视频
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
            case FROM_WITHDRAW_MSG://消息撤回
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
            // The three prompt types share one layout and holder. The text differs only in their
            // bind methods.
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
            // Unknown types still get a row. This must stay a WithdrawViewHolder because the
            // default case in onBindViewHolder casts to it.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, viewGroup, false);
                viewHolder = new WithdrawViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * EventBus delivers this on the main thread, so stopping playback can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String prompt) {
        Log.i("wgdinfo", "onStopEvent: ---000000000-STOP_VOICE_PLAY-----");
        // Only the exact string "1110" stops voice playback. Any other posted string reaches this
        // method and is ignored.
        if (prompt.equals("1110")) {
            Log.i("wgdinfo", "onStopEvent: ---1111111-STOP_VOICE_PLAY-----");
            stopPlayVoice();
        }
    }

    private Animation an;
    /**
     * Starts at -1, which is never a valid adapter position.
     */
    private int voicePlayPosition = -1;

    /**
     * Dispatches on the same view-type values as onCreateViewHolder. Every case casts the holder
     * to the class created for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position must be within the current userList. If the list was changed without a
        // notify call, this can go out of range.
        ImMessage message = userList.get(position);
        // getItemViewType must return, for this position, the same value it returned when the
        // holder was created. Otherwise the casts below fail.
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
                // Same holder class as FROM_USER_TRANSFER, filled by the receiver-side bind
                // method.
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
            // Matches the default in onCreateViewHolder, which always builds a WithdrawViewHolder,
            // so this cast holds for any unlisted type.
            default:
                WithdrawViewHolder emojiViewHolder6 = (WithdrawViewHolder) viewHolder;//未知类型
                nocaseLayout(emojiViewHolder6);
                break;
        }
    }

}
