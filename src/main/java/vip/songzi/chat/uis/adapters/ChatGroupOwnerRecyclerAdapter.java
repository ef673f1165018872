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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;
import vip.songzi.chat.utils.PlayerManager;

public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = ChatGroupOwnerRecyclerAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;//加载自定义视图
    /**
     * Replaced rather than copied by the constructor, isMore and myNotifyDataSetChanged, so it
     * holds the caller's list object.
     */
    private List<ImMessage> userList = new ArrayList();//数据源
    private Animation an;
    private IItemHeadImageClickBack imageClickBack;
    private String friendnicknames;
    public onLongClickMsgListenler onlongclicklistenler;
    public onReadAiteListenler onReadAiteListenler;
    private OnclickDownloadListenler onclickDownloadListenler;
    SendErrorListener sendErrorListener;//发送失败的点击事件
    private OnTouchUplistener onTouchUplistener;
    private VoiceIsRead voiceIsRead;//语音阅读的点击事件
    private RedPacketOnClick mRedPacketOnClick;//红包的点击事件
    private FanYiOnClick mFanYiOnClick;//翻译的点击事件
    /**
     * setImageList stores the caller's list itself, and setImagePosition does the same for
     * imagePosition below.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    public List<String> unReadPosition = new ArrayList<>();
    private ImGroupEntivity mImGroupEntivity;
    private int progressint;
    private String msgID;
    private String progressstr;
    private SelectMessageOnClick mSelectMessageOnClick;
    private Handler mHandler;
    /**
     * -1 until a position is set. Adapter positions start at 0, so -1 matches no item.
     */
    private int voicePlayPosition = -1;

    public interface IItemHeadImageClickBack {
        void headImageClick(View headImage, long senderId);

        void headImageLongClick(int position, int tag);
    }

    public interface SendErrorListener {
        void onClick(int position);
    }

    public interface onLongClickMsgListenler {
        void longClick(View view, int position, int isbackAll);
    }

    public interface onReadAiteListenler {
        void isRead(ImMessage imFriendEntivity);
    }

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    public interface RedPacketOnClick {
        void redOnClick(ImMessage imMessage, int position);
    }

    public interface FanYiOnClick {
        void fanYiOnClick(String content, int isFrom, int position);
    }

    public interface OnclickDownloadListenler {
        void clickDown(int position, int id);
    }

    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;


        // Each view type picks a layout and the holder that reads that layout's ids. A holder
        // paired with a different layout would get null from findViewById for ids that layout
        // lacks. The transfer "other get" types reuse the plain transfer layouts and holders.
        switch (viewType) {
            case FROM_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgfrom_list_item, parent, false);
                viewHolder = new FromUserMsgViewHolder(view);
                break;
            case TO_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgto_list_item, parent, false);
                viewHolder = new ToUserMsgViewHolder(view);
                break;
            case FROM_USER_IMG:
                view = inflater.inflate(R.layout.layout_imagefrom_list_item, parent, false);
                viewHolder = new FromUserImageViewHolder(view);
                break;
            case TO_USER_IMG:
                view = inflater.inflate(R.layout.layout_imageto_list_item, parent, false);
                viewHolder = new ToUserImgViewHolder(view);
                break;
            case FROM_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voicefrom_list_item, parent, false);
                viewHolder = new FromUserVoiceViewHolder(view);
                break;
            case TO_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voiceto_list_item, parent, false);
                viewHolder = new ToUserVoiceViewHolder(view);
                break;
            case FROM_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketfrom_list_item, parent, false);
                viewHolder = new FromUserRedViewHolder(view);
                break;
            case TO_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketto_list_item, parent, false);
                viewHolder = new ToUserRedViewHolder(view);
                break;
            // Prompt-style types share the prompt layout and PromptViewHolder, which holds only
            // one text and one image.
            case SHOW_PROMP_RED:
            case SHOW_PROMP_JOIN_GROUP:
            case SHOW_PROMP_DELETE_GROUP:
                view = inflater.inflate(R.layout.layout_prompt_list_item, parent, false);
                viewHolder = new PromptViewHolder(view);
                break;
            case TO_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferto_list_item, parent, false);
                viewHolder = new ToUserTransferViewHolder(view);
                break;
            case FROM_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, parent, false);
                viewHolder = new FromUserTransferViewHolder(view);
                break;
            case FROM_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, parent, false);
                viewHolder = new FromUserTransferViewHolder(view);
                break;
            case TO_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferto_list_item, parent, false);
                viewHolder = new ToUserTransferViewHolder(view);
                break;
            case SHOW_TRANSFER_BACK:
            case SHOW_REDPACKET_BACK:
            case SHOW_PROMP_REDPACKET_NOFINISH:
                view = inflater.inflate(R.layout.layout_prompt_list_item, parent, false);
                viewHolder = new PromptViewHolder(view);
                break;
            case TO_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationto_list_item, parent, false);
                viewHolder = new ToUserLocationViewHolder(view);
                break;
            case FROM_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationfrom_list_item, parent, false);
                viewHolder = new FromUserLocationViewHolder(view);
                break;
            case TO_WITHDRAW_MSG:
            case FROM_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                viewHolder = new WithdrawViewholders(view);
                break;
            case TO_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojito_list_item, parent, false);
                viewHolder = new TouserEmojiViewHolder(view);
                break;
            case FROM_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojifrom_list_item, parent, false);
                viewHolder = new FromuserEmojiViewHolder(view);
                break;
            case TO_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojito_list_item, parent, false);
                viewHolder = new TouserEmojitextViewHolder(view);
                break;
            case FROM_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojifrom_list_item, parent, false);
                viewHolder = new FromuserEmojitextViewHolder(view);
                break;
            case TO_USER_FILE:
                view = inflater.inflate(R.layout.layout_fileto_list_item, parent, false);
                viewHolder = new TouserFileViewHolder(view);
                break;
            case FROM_USER_FILE:
                view = inflater.inflate(R.layout.layout_filefrom_list_item, parent, false);
                viewHolder = new FromuserFileViewHolder(view);
                break;
            case TO_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vedioto_list_item, parent, false);
                viewHolder = new TouserVedioViewHolder(view);
                break;
            case FROM_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vediofrom_list_item, parent, false);
                viewHolder = new FromuserVedioViewHolder(view);
                break;
            case TO_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_touser, parent, false);
                viewHolder = new ToAaViewHolder(view);
                break;
            case FROM_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_fromuser, parent, false);
                viewHolder = new FromAaViewHolder(view);
                break;
            case TO_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeleteto_list_item, parent, false);
                viewHolder = new ToreaddeleteHolder(view);
                break;
            case FROM_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeletefrom_list_item, parent, false);
                viewHolder = new FromreaddeleteHolder(view);
                break;
            case TO_USER_FRIEND_MP:
                view = inflater.inflate(R.layout.layout_friend_mp_item, parent, false);
                viewHolder = new FriendMPViewHolder(view);
                break;
            case FROM_USER_FRIEND_MP:
                view = inflater.inflate(R.layout.layout_from_friend_mp_item, parent, false);
                viewHolder = new FriendMPFromViewHolder(view);
                break;
            case TO_USER_MORE_AUDIOVIDEO_end:
            case TO_USER_MORE_AUDIOVIDEO:
            // Any view type not listed, including TO_USER_MORE_AUDIOVIDEO_168, lands here and gets
            // the withdraw layout, so a holder is always returned.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                viewHolder = new WithdrawViewholders(view);
                break;

        }
        return viewHolder;
    }

    
    /**
     * Static holder bound by ButterKnife instead of findViewById. Being static, it keeps no
     * reference to the adapter. The From variant below has the same views except mysendFailImg.
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        ImageView headicon;
        ImageView imageHb;
        ImageView iv_msg_quan;
        ImageView mysendFailImg;
        RelativeLayout rl_msg_all;
        RelativeLayout relative_transfer;
        TextView chat_time;
        TextView name;
        TextView buttom;
        TextView txt_money;
        TextView beizhu;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    
    /**
     * Received-side counterpart of ToAaViewHolder, built on layout_aa_fromuser. It has no
     * send-failure image.
     */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        ImageView headicon;
        ImageView imageHb;
        ImageView iv_msg_quan;
        RelativeLayout rl_msg_all;
        RelativeLayout relative_transfer;
        TextView chat_time;
        TextView name;
        TextView buttom;
        TextView txt_money;
        TextView beizhu;

        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * item显示类型
     */
    public static final int TO_USER_MSG = 1;     //发送文字消息
    /**
     * These values are case labels in onCreateViewHolder, so each must stay a distinct
     * compile-time constant. A duplicate value would stop the switch from compiling.
     */
    public static final int FROM_USER_MSG = 0;     //接收文字消息
    public static final int TO_USER_VOICE = 5;    //发送语音
    public static final int FROM_USER_VOICE = 4;    //接收语音
    public static final int TO_USER_IMG = 3;    //发送图片
    public static final int FROM_USER_IMG = 2;    //接收图片
    public static final int TO_USER_LOCATION = 15;    //发送地址
    public static final int FROM_USER_LOCATION = 16;    //接收地址
    public static final int SHOW_PROMP_RED = 8;    //未领取红包
    public static final int TO_USER_REDPACKET = 7;    //发送红包之后显示
    public static final int FROM_USER_REDPACKET = 6;    //别人发红包提示
    public static final int SHOW_REDPACKET_BACK = 14;    //别人领完自己红包的提示
    public static final int FROM_USER_TRANSFER = 10;    //别人转账提示
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;    //别人领完自己转账后的提示
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;    //别人领完自己转账后的提示
    public static final int TO_USER_TRANSFER = 9;    //自己给别人转账成功提示
    public static final int SHOW_TRANSFER_BACK = 13;    //被人领取转账后提示
    public static final int TO_WITHDRAW_MSG = 17;    //我撤回的消息
    public static final int FROM_WITHDRAW_MSG = 18;    //别人撤回的消息
    public static final int TO_USER_EMOJI = 19;    //发送表情
    public static final int FROM_USER_EMOJI = 20;    //接收表情
    public static final int TO_USER_EMOJI_TEXT = 21;    //发送图文混排
    public static final int FROM_USER_EMOJI_TEXT = 22;    //接收图文混排
    public static final int TO_USER_FILE = 25;    //发送文件
    public static final int FROM_USER_FILE = 26;    //接收文件
    public static final int TO_USER_FRIEND_MP = 37;
    public static final int FROM_USER_FRIEND_MP = 38;
    public static final int TO_USER_VEDIO = 27;    //发送视频
    public static final int FROM_USER_VEDIO = 28;    //接收视频
    public static final int SHOW_PROMP_JOIN_GROUP = 30;    //入群提示
    public static final int SHOW_PROMP_DELETE_GROUP = 31;   //踢人群提示
    public static final int SHOW_PROMP_REDPACKET_NOFINISH = 32;   //自己的红包没有领完
    public static final int TO_USER_AA = 33;
    public static final int FROM_USER_AA = 34;
    public static final int TO_USER_READDELETE = 35;
    public static final int FROM_USER_READDELETE = 36;
    public static final int TO_USER_MORE_AUDIOVIDEO = 39;
    public static final int TO_USER_MORE_AUDIOVIDEO_168 = 40;
    public static final int TO_USER_MORE_AUDIOVIDEO_end = 41;
    public Handler handler;
    private int mMaxItemWith;
    private int mMinItemWith;
    private LayoutInflater mLayoutInflater;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private boolean isGif = true;
    private List<Integer> VoiceLoadNow = new ArrayList<>();
    public boolean isPicRefresh = true;
    private PlayerManager playerManager = PlayerManager.getManager();

    public interface SelectMessageOnClick {
        public void selectMessageOnClick(int postion);
    }

    //在这个方法里面关联布局文件
    public ChatGroupOwnerRecyclerAdapter(Context context, List<ImMessage> userList, onLongClickMsgListenler onlongclicklistenler) {
        this.context = context;
        this.userList = userList;
        inflater = LayoutInflater.from(context);
        this.onlongclicklistenler = onlongclicklistenler;
        mLayoutInflater = LayoutInflater.from(context);

        //获取最大和小点位的像素
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Bubble width bounds as fractions of the screen width. On a 1080 px wide screen the
        // maximum is 540 px (50%) and the minimum 162 px (15%); the int cast drops any fraction.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // new Handler() binds to the Looper of the constructing thread, so the adapter must be
        // built on a thread that has one, usually the main thread. Retries posted by
        // myNotifyDataSetChanged run on that thread.
        handler = new Handler();
    }

    public void setGroupEntivity(ImGroupEntivity groupEntivity) {
        this.mImGroupEntivity = groupEntivity;
    }

    private boolean isShowMore = false;

    /**
     * Sets the flag returned by getShowStats and, when a list is given, replaces the data.
     */
    public void isMore(boolean isMore, List<ImMessage> list) {
        this.isShowMore = isMore;
        // A null list keeps the current data, but the list is still refreshed so the new
        // isShowMore state is drawn.
        if (list != null) {
            this.userList = list;
        }
        notifyDataSetChanged();
    }

    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    public void setSelectMessageListener(SelectMessageOnClick selectMessageListener) {
        this.mSelectMessageOnClick = selectMessageListener;
    }

    public void setProgressint(int progressint, String progressstr, String msgID) {
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progressstr;
        // The progress value is stored together with msgID, and the whole list is redrawn on every
        // call.
        notifyDataSetChanged();
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickReDownload
    ) {
        this.onclickDownloadListenler = onclickReDownload;
    }

    public void setOnReadAiteListenler(onReadAiteListenler onReadAiteListenler) {
        this.onReadAiteListenler = onReadAiteListenler;
    }

    public void setOnlongclicklistenler(onLongClickMsgListenler onlongclicklistenler) {
        this.onlongclicklistenler = onlongclicklistenler;
    }

    public void setFriendnicknames(String friendnicknames) {
        this.friendnicknames = friendnicknames;
    }

    public void setImageClickBack(IItemHeadImageClickBack imageClickBack) {
        this.imageClickBack = imageClickBack;
    }

    public void setImFriendEntivity(List<ImFriendEntivity> list) {
        this.mFriendEntivities = list;
    }

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void setRedPacketListener(RedPacketOnClick redPacketOnClick) {
        this.mRedPacketOnClick = redPacketOnClick;
    }

    public void setFanYiListener(FanYiOnClick fanYiOnClick) {
        this.mFanYiOnClick = fanYiOnClick;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    public boolean getShowStats() {
        return isShowMore;
    }

    public void myNotifyDataSetChanged(List<ImMessage> mUserList) {
        // mUserList must not be null, because its size is read here before the list is stored.
        Log.i(TAG, "myNotifyDataSetChanged: --------------------userList.size()=" + mUserList.size());
        // Keeps the caller's list object itself, so later changes the caller makes to it show up
        // on the next refresh.
        this.userList = mUserList;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // If the refresh throws, it is retried through handler; runnable posts itself again
            // after every failure, so retries keep coming until one refresh completes.
            handler.postAtTime(runnable, 300);
        }
    }

    /**
     * Retry task for myNotifyDataSetChanged: each failed notifyDataSetChanged reposts this same
     * runnable, so it stops only after a refresh succeeds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                handler.postAtTime(runnable, 300);
            }
        }
    };

    /**
     * Always two decimals and at least one integer digit: 5 gives "5.00" and 0.5 gives "0.50". The
     * # signs allow any number of leading digits without padding. DecimalFormat is not
     * synchronized, so use this shared instance from one thread only.
     */
    DecimalFormat df = new DecimalFormat("######0.00");


    
    /**
     * Built only for TO_USER_MSG on layout_msgto_list_item. It reads the sent-side ids such as
     * tb_my_user_icon, mychat_time, mycontent and mysend_fail_img.
     */
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private RelativeLayout rl_msg_all;
        private TextView name;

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
    /**
     * Built only for FROM_USER_IMG on layout_imagefrom_list_item. The picture view is a
     * BubbleImageView.
     */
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
    /**
     * Received-side counterpart, built only for FROM_USER_MSG on layout_msgfrom_list_item. It uses
     * tb_other_user_icon and chat_time and has no send-failure image.
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private GifTextView content;
        private TextView name;

        public FromUserMsgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            content = (GifTextView) itemView.findViewById(R.id.content);
            name = (TextView) itemView.findViewById(R.id.name);
        }

    }
    
    /**
     * Shared by every prompt view type (unclaimed red packet, join, removal, transfer and red
     * packet returns, unfinished red packet), all inflated from layout_prompt_list_item.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {

        //提示内容的id
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View itemView) {
            super(itemView);
            txt_red_name = (TextView) itemView.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) itemView.findViewById(R.id.image_hb);
        }
    }

}
