/*
 * Shows a group chat's messages in a RecyclerView. Each ImMessage's type value picks one of many
 * incoming or outgoing layouts and holders, and a bind method for that type fills in the avatar,
 * the sender name, the date header, the send-state icon and the body, which is usually parsed from
 * JSON content with Gson. Binding reads adapter-wide state: the message list, the multi-select
 * flag isShowMore, the file-progress fields, the image-pager index map, and voicePlayPosition,
 * which marks the voice row that is playing. Taps, long presses and touches go out through
 * listener interfaces that the host sets, or start activities directly: friend detail, AA payment,
 * map and image pager. Voice clips play through the shared PlayerManager and are first downloaded
 * on an IO thread when missing. stopPlayVoice resets the playing row by finding its animation view
 * by id in the hosting Activity.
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
import android.content.Intent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import org.greenrobot.eventbus.EventBus;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.beans.FriendmpBean;
import butterknife.Bind;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.StringUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.uis.activities.AAActivity;
import vip.songzi.chat.utils.ToolsUtils;
import android.widget.Toast;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.message.FaceBody;
import android.widget.LinearLayout;
import com.valnezo.store.widget.DTStoreMessageView;
import com.yuyh.library.utils.ScreenUtil;
import vip.songzi.chat.entities.MsgEntity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import java.math.BigDecimal;
import vip.songzi.chat.entities.VoiceEntivity;
import vip.songzi.chat.uis.activities.ImagePagerActivity;
import vip.songzi.chat.uis.widgets.MediaManager;
import android.app.Activity;
import com.yuyh.library.utils.ThreadManager;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.uis.beans.EventBusUpadateMsg;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import butterknife.BindView;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import vip.songzi.chat.uis.activities.ToLocationActivity;
import android.widget.ProgressBar;

/**
 * Implements View.OnClickListener so that this one adapter instance can be set as the click
 * listener on every sender avatar. The bind methods attach it, and onClick reads the sender id
 * from the avatar's tag.
 */
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = ChatGroupOwnerRecyclerAdapter.class.getSimpleName();
    /**
     * Used for inflating layouts, reading string resources and starting activities. stopPlayVoice
     * and voiceDunload cast it to Activity, so voice playback needs this context to be an
     * Activity.
     */
    private Context context;
    /**
     * Inflater that onCreateViewHolder uses for every row layout, built once from the
     * constructor's context.
     */
    private LayoutInflater inflater;//加载自定义视图
    /**
     * Backing list, replaced by reference in the constructor, in isMore and in
     * myNotifyDataSetChanged. Besides the row at position, the bind methods read the row at
     * position - 1 to decide whether a date header is shown.
     */
    private List<ImMessage> userList = new ArrayList();//数据源
    /**
     * Shared by every send-state spinner and by the download spinner. Each row in the sending
     * state loads a fresh Animation into this field, so it only refers to the one started last,
     * while every view keeps its own running animation.
     */
    private Animation an;
    /**
     * Receives avatar taps from onClick and avatar long presses from the bind methods. Each call
     * site checks it for null, so an unset callback just ignores those gestures.
     */
    private IItemHeadImageClickBack imageClickBack;
    private String friendnicknames;
    /**
     * Receives long presses on message bodies. The third argument is a row code chosen by each
     * bind method, for example 0 for received text, 22 for emoji rows and 35 for read-once images.
     * Several bind methods call it without a null check, so the instance given to the constructor
     * has to be non-null.
     */
    public onLongClickMsgListenler onlongclicklistenler;
    /**
     * Notified with the message when a received contact card is bound, and when an emoji-text
     * message lists the current user among its mention ids.
     */
    public onReadAiteListenler onReadAiteListenler;
    /**
     * Called with the position and a row code (25, 26, 27 or 28) when a file or video bubble is
     * tapped. The taps on sent files, sent videos and undownloaded received files call it without
     * a null check.
     */
    private OnclickDownloadListenler onclickDownloadListenler;
    /**
     * Invoked with the adapter position when the resend icon of an outgoing message in send state
     * 2 is tapped.
     */
    SendErrorListener sendErrorListener;//发送失败的点击事件
    /**
     * Receives the position when a read-once image is released or its touch is cancelled. It pairs
     * with the long-click callback sent on ACTION_DOWN.
     */
    private OnTouchUplistener onTouchUplistener;
    /**
     * Told the position once a voice clip starts playing, whether it was already on disk or has
     * just been downloaded.
     */
    private VoiceIsRead voiceIsRead;//语音阅读的点击事件
    /**
     * Shared by red-packet and transfer bubbles. The second argument passed by the bind methods
     * separates them: 0 received packet, 1 sent packet, 2 received transfer, 3 sent transfer.
     */
    private RedPacketOnClick mRedPacketOnClick;//红包的点击事件
    /**
     * Used by the translate button on received emoji-text rows. That button calls it without a
     * null check, so it must be set before those rows can be tapped.
     */
    private FanYiOnClick mFanYiOnClick;//翻译的点击事件
    /**
     * Full list of image URLs handed to ImagePagerActivity when an image bubble is tapped. The
     * host supplies it through setImageList.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Maps an adapter position to that image's index in imageList, so the pager opens on the
     * picture that was tapped.
     */
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    /**
     * Adapter positions, stored as strings, whose voice messages show the unread dot. The voice
     * bind methods compare each entry with the position turned into a string.
     */
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Group settings. When this is null, or isshowname() returns false, received rows hide the
     * sender name.
     */
    private ImGroupEntivity mImGroupEntivity;
    /**
     * Transfer progress for the single file message whose id equals msgID. 0 hides the progress
     * bar, 100 switches to the finished label, and values in between show the percentage.
     */
    private int progressint;
    private String msgID;
    /**
     * Text placed before the percent sign next to the bar; for example "45" is shown as "45%".
     */
    private String progressstr;
    /**
     * Gets the position when a row's checkbox or its whole bubble container is tapped, which is
     * how the host toggles multi-select.
     */
    private SelectMessageOnClick mSelectMessageOnClick;
    /**
     * Reassigned by every bind of a received voice row. It handles what == 1005 only when arg1
     * equals the position captured by the bind that created it.
     */
    private Handler mHandler;
    /**
     * Adapter position of the voice row now playing, or -1 when none is playing. It doubles as the
     * view id of that row's animation view, which stopPlayVoice looks up.
     */
    private int voicePlayPosition = -1;

    /**
     * Avatar callbacks. headImageClick gets the tapped view and the sender id stored in its tag.
     * headImageLongClick gets the position plus 1 for a sent contact card, or 0 for received rows.
     */
    public interface IItemHeadImageClickBack {
        void headImageClick(View headImage, long senderId);

        void headImageLongClick(int position, int tag);
    }

    /**
     * Callback for the resend icon on failed outgoing rows; it gets the adapter position.
     */
    public interface SendErrorListener {
        void onClick(int position);
    }

    /**
     * Long-press callback. isbackAll carries the row code picked by each bind method, and this
     * code does not always equal the view type: sent stickers, for instance, pass 22 although
     * their type is 19.
     */
    public interface onLongClickMsgListenler {
        void longClick(View view, int position, int isbackAll);
    }

    public interface onReadAiteListenler {
        void isRead(ImMessage imFriendEntivity);
    }

    /**
     * Callback for a voice clip starting; it gets the adapter position.
     */
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    /**
     * Callback for red-packet and transfer taps; the second argument is the 0–3 flag described at
     * mRedPacketOnClick.
     */
    public interface RedPacketOnClick {
        void redOnClick(ImMessage imMessage, int position);
    }

    public interface FanYiOnClick {
        void fanYiOnClick(String content, int isFrom, int position);
    }

    /**
     * Callback for file and video taps; id is the row code described at onclickDownloadListenler.
     */
    public interface OnclickDownloadListenler {
        void clickDown(int position, int id);
    }

    /**
     * Callback for the end of a read-once touch, whether by release or cancel.
     */
    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    /**
     * Maps the view type from getItemViewType to a layout and a holder. Any type not listed,
     * including 39, 40 and 41, gets the withdraw notice layout. Wherever two type numbers share a
     * holder class here, onBindViewHolder must cast them to that same class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;


        switch (viewType) {
            // Received text uses the incoming text layout; the holder looks up its views with
            // findViewById.
            case FROM_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgfrom_list_item, parent, false);
                viewHolder = new FromUserMsgViewHolder(view);
                break;
            case TO_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgto_list_item, parent, false);
                viewHolder = new ToUserMsgViewHolder(view);
                break;
            // Image bubbles split by direction; the sent layout adds a send-state icon and an
            // image group container.
            case FROM_USER_IMG:
                view = inflater.inflate(R.layout.layout_imagefrom_list_item, parent, false);
                viewHolder = new FromUserImageViewHolder(view);
                break;
            case TO_USER_IMG:
                view = inflater.inflate(R.layout.layout_imageto_list_item, parent, false);
                viewHolder = new ToUserImgViewHolder(view);
                break;
            // Voice rows; the holders capture the animation view whose id is later set to the
            // position.
            case FROM_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voicefrom_list_item, parent, false);
                viewHolder = new FromUserVoiceViewHolder(view);
                break;
            case TO_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voiceto_list_item, parent, false);
                viewHolder = new ToUserVoiceViewHolder(view);
                break;
            // Red-packet bubbles; both directions share the same field names but look up views
            // with different ids.
            case FROM_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketfrom_list_item, parent, false);
                viewHolder = new FromUserRedViewHolder(view);
                break;
            case TO_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketto_list_item, parent, false);
                viewHolder = new ToUserRedViewHolder(view);
                break;
            // Three notice types share the centered prompt layout and PromptViewHolder.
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
            // Collected-transfer types reuse the ordinary transfer layouts and holders;
            // onBindViewHolder then binds them with the second pair of transfer methods.
            case FROM_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, parent, false);
                viewHolder = new FromUserTransferViewHolder(view);
                break;
            case TO_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferto_list_item, parent, false);
                viewHolder = new ToUserTransferViewHolder(view);
                break;
            // Refund and unfinished-red-packet notices also use the prompt layout, with different
            // text chosen at bind time.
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
            // Both withdraw directions use the same one-line notice layout.
            case TO_WITHDRAW_MSG:
            case FROM_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                viewHolder = new WithdrawViewholders(view);
                break;
            // Sticker and emoji-text rows inflate the same layouts but get different holder
            // classes, because the emoji-text holders also capture tv_time and the translate
            // controls.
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
            // File rows; the holders capture a ProgressBar for transfer progress.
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
            // AA payment rows, whose holders bind their views through ButterKnife.
            case TO_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_touser, parent, false);
                viewHolder = new ToAaViewHolder(view);
                break;
            case FROM_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_fromuser, parent, false);
                viewHolder = new FromAaViewHolder(view);
                break;
            // Read-once image rows, whose bind methods route touches to the long-click and
            // touch-up listeners.
            case TO_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeleteto_list_item, parent, false);
                viewHolder = new ToreaddeleteHolder(view);
                break;
            case FROM_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeletefrom_list_item, parent, false);
                viewHolder = new FromreaddeleteHolder(view);
                break;
            // Contact-card rows use their own layouts for the two directions.
            case TO_USER_FRIEND_MP:
                view = inflater.inflate(R.layout.layout_friend_mp_item, parent, false);
                viewHolder = new FriendMPViewHolder(view);
                break;
            case FROM_USER_FRIEND_MP:
                view = inflater.inflate(R.layout.layout_from_friend_mp_item, parent, false);
                viewHolder = new FriendMPFromViewHolder(view);
                break;
            // Call notices and every unknown type get the one-line notice holder, which
            // audioVideoTip or nocaseLayout then fills.
            case TO_USER_MORE_AUDIOVIDEO_end:
            case TO_USER_MORE_AUDIOVIDEO:
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                viewHolder = new WithdrawViewholders(view);
                break;

        }
        return viewHolder;
    }

    
    /**
     * Holder for a sent AA payment bubble. Unlike most holders here, its views are bound by
     * ButterKnife.bind instead of findViewById.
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
     * Holder for a received AA payment bubble; it has no failure icon, since received rows show no
     * send state.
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
     * View-type codes, equal to the values returned by ImMessage.getType(). onBindViewHolder
     * switches on the raw numbers, so changing a constant also means changing the literal cases
     * there.
     */
    public static final int FROM_USER_MSG = 0;     //接收文字消息
    public static final int TO_USER_VOICE = 5;    //发送语音
    public static final int FROM_USER_VOICE = 4;    //接收语音
    public static final int TO_USER_IMG = 3;    //发送图片
    public static final int FROM_USER_IMG = 2;    //接收图片
    public static final int TO_USER_LOCATION = 15;    //发送地址
    public static final int FROM_USER_LOCATION = 16;    //接收地址
    /**
     * Prompt types 8 and 14 and 32 all bind into PromptViewHolder, but each through a different
     * method.
     */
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
    /**
     * Contact-card types, bound by setToUserFriendMp and setFromUserFriendMp.
     */
    public static final int TO_USER_FRIEND_MP = 37;
    public static final int FROM_USER_FRIEND_MP = 38;
    public static final int TO_USER_VEDIO = 27;    //发送视频
    public static final int FROM_USER_VEDIO = 28;    //接收视频
    public static final int SHOW_PROMP_JOIN_GROUP = 30;    //入群提示
    public static final int SHOW_PROMP_DELETE_GROUP = 31;   //踢人群提示
    public static final int SHOW_PROMP_REDPACKET_NOFINISH = 32;   //自己的红包没有领完
    /**
     * AA payment types, bound by touseraaLayout and fromuseraaLayout.
     */
    public static final int TO_USER_AA = 33;
    public static final int FROM_USER_AA = 34;
    /**
     * Read-once image types, bound by touserreaddeleteLayout and fromuserreaddeleteLayout.
     */
    public static final int TO_USER_READDELETE = 35;
    public static final int FROM_USER_READDELETE = 36;
    /**
     * Call notice types. 39 and 41 are bound by audioVideoTip, while 40 reaches the default branch
     * of both switches.
     */
    public static final int TO_USER_MORE_AUDIOVIDEO = 39;
    public static final int TO_USER_MORE_AUDIOVIDEO_168 = 40;
    public static final int TO_USER_MORE_AUDIOVIDEO_end = 41;
    /**
     * Created on the thread that builds the adapter. It is passed to GifTextView.setSpanText and
     * used for the refresh retries.
     */
    public Handler handler;
    /**
     * Half the screen width in pixels. Voice bubbles add a share of it in proportion to the clip
     * length, and reach the full amount at 120 seconds.
     */
    private int mMaxItemWith;
    /**
     * 15 percent of the screen width, the width of a voice bubble for a clip of zero seconds.
     */
    private int mMinItemWith;
    private LayoutInflater mLayoutInflater;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private boolean isGif = true;
    /**
     * Positions whose voice download counts as in progress. voiceDunload returns early for a
     * position that is listed here and removes the entry when a download ends.
     */
    private List<Integer> VoiceLoadNow = new ArrayList<>();
    public boolean isPicRefresh = true;
    /**
     * Shared PlayerManager singleton. Every voice row plays through it, so each new playback is
     * preceded by stopPlayVoice to end the previous one.
     */
    private PlayerManager playerManager = PlayerManager.getManager();

    /**
     * Callback for multi-select taps; it gets the adapter position.
     */
    public interface SelectMessageOnClick {
        public void selectMessageOnClick(int postion);
    }

    //在这个方法里面关联布局文件
    public ChatGroupOwnerRecyclerAdapter(Context context, List<ImMessage> userList, onLongClickMsgListenler onlongclicklistenler) {
        // Both inflater fields come from the same context. The list is kept by reference, so the
        // host and the adapter see the same list object.
        this.context = context;
        this.userList = userList;
        inflater = LayoutInflater.from(context);
        this.onlongclicklistenler = onlongclicklistenler;
        mLayoutInflater = LayoutInflater.from(context);

        //获取最大和小点位的像素
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen width is measured once, here. On a 1080-pixel-wide screen mMaxItemWith is 540 and
        // mMinItemWith is 162, and a later rotation keeps these values.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // new Handler() takes the looper of the constructing thread, so the adapter must be
        // created on a looper thread, normally the main one.
        handler = new Handler();
    }

    /**
     * Stored for the sender-name checks. Rows already on screen only change after the next rebind.
     */
    public void setGroupEntivity(ImGroupEntivity groupEntivity) {
        this.mImGroupEntivity = groupEntivity;
    }

    /**
     * Multi-select mode. When true, message rows show a checkbox, shown as checked unless
     * getSelectMessage() is null, "" or "2".
     */
    private boolean isShowMore = false;

    /**
     * Switches multi-select mode. When a list is given it is swapped in before a full refresh;
     * passing null keeps the current list but still refreshes.
     */
    public void isMore(boolean isMore, List<ImMessage> list) {
        this.isShowMore = isMore;
        if (list != null) {
            this.userList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * The touch-up callback is read when the touch happens, so it can be set after binding.
     */
    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    /**
     * The multi-select callback is read at tap time, so setting it later still affects rows
     * already bound.
     */
    public void setSelectMessageListener(SelectMessageOnClick selectMessageListener) {
        this.mSelectMessageOnClick = selectMessageListener;
    }

    /**
     * Records one message's transfer progress and rebinds every row. File rows compare their own
     * msgId with msgID to decide whether the progress belongs to them.
     */
    public void setProgressint(int progressint, String progressstr, String msgID) {
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progressstr;
        notifyDataSetChanged();
    }

    /**
     * The download callback is read at tap time. File and sent-video taps call it without checking
     * for null.
     */
    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickReDownload
    ) {
        this.onclickDownloadListenler = onclickReDownload;
    }

    /**
     * The mention callback; fired during binding of received contact cards and mentioning
     * emoji-text rows.
     */
    public void setOnReadAiteListenler(onReadAiteListenler onReadAiteListenler) {
        this.onReadAiteListenler = onReadAiteListenler;
    }

    /**
     * Replaces the long-press callback given to the constructor.
     */
    public void setOnlongclicklistenler(onLongClickMsgListenler onlongclicklistenler) {
        this.onlongclicklistenler = onlongclicklistenler;
    }

    public void setFriendnicknames(String friendnicknames) {
        this.friendnicknames = friendnicknames;
    }

    /**
     * The avatar callback is checked for null at each use, so leaving it unset only disables
     * avatar gestures.
     */
    public void setImageClickBack(IItemHeadImageClickBack imageClickBack) {
        this.imageClickBack = imageClickBack;
    }

    public void setImFriendEntivity(List<ImFriendEntivity> list) {
        this.mFriendEntivities = list;
    }

    /**
     * Only failed outgoing rows use this callback, from their resend icon.
     */
    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    /**
     * Called after a voice clip starts playing, from the local path or after a download.
     */
    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    /**
     * Shared by red-packet and transfer taps; a null callback makes those taps only log.
     */
    public void setRedPacketListener(RedPacketOnClick redPacketOnClick) {
        this.mRedPacketOnClick = redPacketOnClick;
    }

    /**
     * Must be set before received emoji-text rows are tapped, because their translate button calls
     * it without a null check.
     */
    public void setFanYiListener(FanYiOnClick fanYiOnClick) {
        this.mFanYiOnClick = fanYiOnClick;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * Replaces the list reference. The image tap handlers read the field when tapped, so a later
     * replacement is seen without rebinding.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Keys are adapter positions. A missing key makes a sent-image tap do nothing, while a
     * received-image tap opens the pager at index 0.
     */
    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    /**
     * Reports whether multi-select mode is on.
     */
    public boolean getShowStats() {
        return isShowMore;
    }

    /**
     * Swaps in a new list and refreshes. If notifyDataSetChanged throws, for example while the
     * RecyclerView is computing a layout, the refresh is retried through runnable.
     */
    public void myNotifyDataSetChanged(List<ImMessage> mUserList) {
        // size() is called before the assignment, so a null argument throws here.
        Log.i(TAG, "myNotifyDataSetChanged: --------------------userList.size()=" + mUserList.size());
        this.userList = mUserList;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // postAtTime takes an uptime in milliseconds, and 300 is already in the past, so the
            // retry runs as soon as the handler's queue reaches it.
            handler.postAtTime(runnable, 300);
        }
    }

    /**
     * Retries the refresh and, on another exception, schedules itself the same way, repeating
     * until notifyDataSetChanged succeeds.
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
     * Formats amounts with at least one integer digit and exactly two decimals: 12.5 becomes
     * "12.50" and 0 becomes "0.00".
     */
    DecimalFormat df = new DecimalFormat("######0.00");


    
    /**
     * Holder for a sent text bubble. Its views use the my* ids of the outgoing layout, including
     * the send-state icon.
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
     * Holder for a received image, including the small time label tv_time under the bubble.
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
     * Holder for a received text bubble. content is a GifTextView so that emoji spans can animate.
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
     * Shared by every centered notice type. image_hb is a small icon that PromptViewLayout makes
     * visible.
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

    /**
     * Holds the single text line used for withdraw notices, call notices and unknown types.
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View view) {
            super(view);
            tvcontent = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    /**
     * Dispatches on the raw view-type numbers. Each cast relies on onCreateViewHolder having built
     * the matching holder class for that number.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The message at position is fetched once and handed to the bind method, which may also
        // read userList at position - 1.
        ImMessage im = userList.get(position);
        // Logs the whole message at info level on every bind.
        Log.i(TAG, "tbub: --------------tbub--" + im.toString());
        switch (getItemViewType(position)) {
            // Cases 0 to 7 are the plain chat kinds, split into received (even) and sent (odd)
            // pairs.
            case 0:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, im, position);
                break;
            case 1:
                toMsgUserLayout((ToUserMsgViewHolder) holder, im, position);
                break;
            case 2:
                fromImgUserLayout((FromUserImageViewHolder) holder, im, position);
                break;
            case 3:
                toImgUserLayout((ToUserImgViewHolder) holder, im, position);
                break;
            case 4:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, im, position);
                break;
            case 5:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, im, position);
                break;
            case 6:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder, im, position);
                break;
            case 7:
                toRedPacketUserLayout((ToUserRedViewHolder) holder, im, position);
                break;
            // Case 8 passes the real position to PromptViewLayout, which then uses the ordinary
            // red-packet-received text.
            case 8:
                PromptViewLayout((PromptViewHolder) holder, im, position);
                break;
            case 9:
                toTransferUserLayout((ToUserTransferViewHolder) holder, im, position);
                break;
            case 10:
                fromTransferUserLayout((FromUserTransferViewHolder) holder, im, position);
                break;
            case 11:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder, im, position);
                break;
            case 12:
                toTransferUserLayout2((ToUserTransferViewHolder) holder, im, position);
                break;
            // Refund notice; it ignores the message content and shows a fixed string.
            case 14:
                RedPacketViewLayout((PromptViewHolder) holder, im, position);
                break;
            case 15:
                toLocationUserLayout((ToUserLocationViewHolder) holder, im, position);
                break;
            case 16:
                fromLocationUserLayout((FromUserLocationViewHolder) holder, im, position);
                break;
            case 17:
                towithdrawLayout((WithdrawViewholders) holder, im, position);
                break;
            case 18:
                fromwithdrawLayout((WithdrawViewholders) holder, im, position);
                break;
            case 19:
                touseremojiLayout((TouserEmojiViewHolder) holder, im, position);
                break;
            case 20:
                fromuseremojiLayout((FromuserEmojiViewHolder) holder, im, position);
                break;
            case 21:
                touseremojitextLayout((TouserEmojitextViewHolder) holder, im, position);
                break;
            case 22:
                fromuseremojitextLayout((FromuserEmojitextViewHolder) holder, im, position);
                break;
            case 25:
                touserFileLayout((TouserFileViewHolder) holder, im, position);
                break;
            case 26:
                fromuserFileLayout((FromuserFileViewHolder) holder, im, position);
                break;
            case 27:
                touserVedioLayout((TouserVedioViewHolder) holder, im, position);
                break;
            case 28:
                fromuserVedioLayout((FromuserVedioViewHolder) holder, im, position);
                break;
            case 30:
                AddGroupViewLayout((PromptViewHolder) holder, im, position);
                break;
            case 31:
                DeleteGroupViewLayout((PromptViewHolder) holder, im, position);
                break;
            case 32:
                // Type 32 passes 10032 instead of the position, and PromptViewLayout reads that
                // value as the signal to show the unfinished-red-packet text.
                PromptViewLayout((PromptViewHolder) holder, im, 10032);
                break;
            case 33:
                touseraaLayout((ToAaViewHolder) holder, im, position);
                break;
            case 34:
                fromuseraaLayout((FromAaViewHolder) holder, im, position);
                break;
            case 35:
                touserreaddeleteLayout((ToreaddeleteHolder) holder, im, position);
                break;
            case 36:
                fromuserreaddeleteLayout((FromreaddeleteHolder) holder, im, position);
                break;
            case 37:
                setToUserFriendMp((FriendMPViewHolder) holder, im, position);
                break;
            case 38:
                setFromUserFriendMp((FriendMPFromViewHolder) holder, im, position);
                break;
            // Both call-notice types go to audioVideoTip, which re-reads the type to pick its
            // text. Type 40 falls through to the default branch.
            case 39:
                audioVideoTip((WithdrawViewholders) holder, im, position);
                break;
            case 41:
                audioVideoTip((WithdrawViewholders) holder, im, position);
                break;
            default:
                // Unknown types get a blank row, since nocaseLayout hides its text.
                nocaseLayout((WithdrawViewholders) holder);
                break;
        }
    }

    /**
     * Binds a sent contact card: checkbox, avatar, date header and send state, then the card
     * itself, parsed from the JSON content as a FriendmpBean.
     */
    private void setToUserFriendMp(final FriendMPViewHolder holder, final ImMessage im, final int position) {
        if (isShowMore) {
            // Null, "" or "2" count as unselected; any other value shows the checked icon.
            if (im.getSelectMessage() == null || im.getSelectMessage().equals("") || im.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }
            // Outside multi-select mode the checkbox is removed from the layout entirely (GONE),
            // not just made invisible.
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        } else {
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        // Both the checkbox and the whole bubble area report the tap, so either one toggles the
        // selection.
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
        // Here the avatar comes from the message itself, while the other sent rows load the
        // current user's avatar from ToolsUtils.
        GlideUtils.loadHeadCircularImage(context, im.getImageIconUrl(), holder.headicon);
        // The tag carries the id that onClick would pass on, but this avatar has the outgoing icon
        // id, which onClick does not react to.
        holder.headicon.setTag(R.id.imageId, im.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    // 1 marks a long press on a sent contact card; every received row passes 0.
                    imageClickBack.headImageLongClick(position, 1);
                }

                return true;
            }
        });
        // The header compares this message with the one above it. The first row passes null
        // instead, which shows a date whenever the send time has more than 11 digits.
        if (position != 0) {
            String s = getTime(im.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (s != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(s);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String s = getTime(im.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(s);
        }
        // Send state: 0 shows a spinning loading icon, 1 hides the icon, and 2 shows a resend icon
        // whose tap reports the position. Other values leave the icon as the recycled view had it.
        switch (im.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // The repeat count is infinite, so the spinner keeps rotating until a rebind with
                // state 1 or 2 calls clearAnimation.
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
            // Content that is not FriendmpBean JSON throws inside the try; the exception is only
            // printed, and the card fields keep what the recycled view showed.
            final FriendmpBean friendmpBean = new Gson().fromJson(im.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                // The contact id is prefixed with a full-width colon label, e.g. "ID ：12345".
                holder.txt_uid.setText("ID ：" + friendmpBean.getContactId());
            }
            // The card opens FriendDetailActivity only for a non-empty contact id, and
            // Long.parseLong needs that id to be numeric.
            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Binds a received contact card. Besides the steps shared with the sent card, it reports the
     * message to onReadAiteListenler and posts aiteisread on every bind.
     */
    private void setFromUserFriendMp(final FriendMPFromViewHolder holder, final ImMessage im, final int position) {
        if (isShowMore) {
            // Same selection rule as the sent card: null, "" or "2" means unselected.
            if (im.getSelectMessage() == null || im.getSelectMessage().equals("") || im.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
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
        // The sender's avatar URL is stored on the message.
        GlideUtils.loadHeadCircularImage(context, im.getImageIconUrl(), holder.headicon);
        // The sender id goes under R.id.imageId; onClick reads it back as a Long when the avatar
        // has the incoming icon id.
        holder.headicon.setTag(R.id.imageId, im.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }

                return true;
            }
        });

        // With no previous row, getTime receives null and shows the date if the send time has more
        // than 11 digits.
        if (position != 0) {
            String s = getTime(im.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (s != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(s);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String s = getTime(im.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(s);
        }
        // Every bind of this row calls the listener and posts the aiteisread string on the default
        // EventBus, so scrolling it back into view repeats both.
        if (im != null) {
            if (onReadAiteListenler != null) {
                onReadAiteListenler.isRead(im);
            }
            //是否有人@我，发送eventbus通知，显示已@我通知
            EventBus.getDefault().post(context.getString(R.string.aiteisread));
        }
        try {
            // Parsed a second way per bind, exactly as on the sent side, with parse errors only
            // printed.
            final FriendmpBean friendmpBean = new Gson().fromJson(im.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ：" + friendmpBean.getContactId());
            }
            // The root card view opens the contact's detail screen when the id is present.
            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Binds a received read-once image: avatar, optional sender name and date header. No picture
     * is loaded here; touches on the image drive the viewing through the long-click and touch-up
     * listeners.
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage im, final int position) {
        if (isShowMore) {
            if (im.getSelectMessage() == null || im.getSelectMessage().equals("") || im.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            } else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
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
        GlideUtils.loadHeadCircularImage(context, im.getImageIconUrl(), holder.headicon);
        // The name is shown only when group settings exist and enable names.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(im.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        // Date header logic, shared with the other rows: a date only when more than a minute has
        // passed since the previous message.
        if (position != 0) {
            String s = getTime(im.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (s != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(s);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String s = getTime(im.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(s);
        }
        // DOWN starts viewing by sending a long click with code 35. UP and CANCEL both report
        // onTouchup, so the host can end the viewing even when the finger slides off.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");
                        if (onlongclicklistenler != null) {
                            onlongclicklistenler.longClick(holder.image_Msg, position, 35);
                        }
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

                // Returning true keeps the gesture, so ACTION_UP and ACTION_CANCEL reach this
                // listener.
                return true;
            }
        });
        // The avatar is tagged for onClick, and its long press reports code 0.
        holder.headicon.setTag(R.id.imageId, im.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }

    /**
     * Binds a sent read-once image using the current user's avatar and nickname from ToolsUtils.
     * The nickname is set without checking the group's show-name setting.
     */
    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, ImMessage tbub, final int position) {
        if (isShowMore) {
            // Selection rule again: an unset, empty or "2" flag shows the unchecked icon.
            if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }
        else  {
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        // The checkbox and the bubble container forward taps to the same selection callback.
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

        //读取头像
        GlideUtils.loadHeadCircularImage(context,ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        // The name text is set on every bind; its visibility is not changed here.
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));

        //判断消息的发送状态
        switch (tbub.getSendState()) {
            case 1: // 已发送
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;

            case 2: // 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(
                        R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                //为重发按钮注册事件监听器
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 0: // 发送中
                //开始旋转动画
                an = AnimationUtils
                        .loadAnimation(context,
                                R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        //判断是否加上日期的栏
				if (position != 0) {
					// Only times of exactly 13 digits are compared; see getTime for how other
					// lengths behave.
					String time = getTime("" + tbub.getSendTime(),"" + userList.get(position-1).getSendTime());
					if (time != null) {
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
					} else {
						// 隐藏时间栏
						holder.chat_time.setVisibility(View.GONE);
					}

				} else {
					String time = getTime(""+ tbub.getSendTime(), null);
					holder.chat_time.setVisibility(View.VISIBLE);
					holder.chat_time.setText(time);
				}
        // The image group is made visible on every bind, in case the recycled view had it hidden.
        holder.image_group.setVisibility(View.VISIBLE);

				//为长按状态添加监听事件
				holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						try{
								// Same gesture handling as the received read-once row. Here CANCEL
								// returns straight away, and any exception inside is only printed.
								switch (event.getAction()) {
										case MotionEvent.ACTION_DOWN:
												Log.i("info", "按下");
												// 执行长按操作
												if (onlongclicklistenler != null) {
														onlongclicklistenler.longClick(holder.image_Msg, position, 35);
												}
												break;
										case MotionEvent.ACTION_UP:
												Log.i("info", "抬起");

												if (onTouchUplistener != null) {
														onTouchUplistener.onTouchup(position);
												}
												break;
										case MotionEvent.ACTION_MOVE:
												Log.i("info", "按下");
												break;
										case MotionEvent.ACTION_CANCEL:
												Log.i("info2", "333按下");
												if (onTouchUplistener != null) {
														onTouchUplistener.onTouchup(position);
												}
												return true;
								}
						}catch(Exception e){
								e.printStackTrace();
						}
						return true;

					}

				
				});
    }

		/**
		 * Binds a received AA payment request: avatar, date header, a remark parsed from the
		 * AAentivity JSON, and a tap that opens AAActivity.
		 */
		private void fromuseraaLayout(FromAaViewHolder holder, final ImMessage tbub, final int position) {
				// Multi-select checkbox, as in the other rows.
				if (isShowMore) {
						if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
						}
						else {
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
						}
						holder.iv_msg_quan.setVisibility(View.VISIBLE);
				} else {
						holder.iv_msg_quan.setVisibility(View.GONE);
				}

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
				// The sender's avatar, tagged for onClick, with long press code 0.
				GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

				holder.headicon.setTag(R.id.imageId, tbub.getDestid());
				holder.headicon.setOnClickListener(this);
				holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
								if (imageClickBack != null) {
										imageClickBack.headImageLongClick(position, 0);
								}
								return true;
						}
				});

				//判断是否加上日期的栏
				if (position != 0) {
						String time = getTime(""+ tbub.getSendTime(),""
								+ userList.get(position - 1).getSendTime());
						if (time != null) {
								holder.chat_time.setVisibility(View.VISIBLE);
								holder.chat_time.setText(time);
						} else {
								// 隐藏时间栏
								holder.chat_time.setVisibility(View.GONE);
						}

				} else {
						String time = getTime(tbub.getSendTime()+"" , null);
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
				}

				tbub.isPayed();
				// The remark falls back to the aa_brife text when msg is null or empty.
				String content = tbub.getContent();
				Gson gson = new Gson();
				try{
						// Parse failures are caught and ignored, leaving the remark as the
						// recycled view showed it.
						AAentivity AAentivity = gson.fromJson(content,AAentivity.class);
						String brif=AAentivity.getMsg();
						if(brif!=null&& !StringUtils.isEmpty(brif)){
								holder.beizhu.setText(brif);
						}else{
								holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
						}

				}catch (Exception e){
				}

				holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// The whole message goes into the intent under "data"; tag 2 marks
								// the received side, and touseraaLayout passes 1.
								Intent intent=new Intent(context, AAActivity.class);
								intent.putExtra("data",tbub);
								intent.putExtra("tag",2);
								context.startActivity(intent);
						}
				});
		}

		/**
		 * Binds a sent AA request. It matches the received version, except that the avatar gets no
		 * tag and no long-press handler.
		 */
		private void touseraaLayout(ToAaViewHolder holder, final ImMessage tbub, final int position) {
				if (isShowMore) {
						if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
						}
						else {
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
						}
						holder.iv_msg_quan.setVisibility(View.VISIBLE);
				} else {
						holder.iv_msg_quan.setVisibility(View.GONE);
				}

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
				GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

				//判断是否加上日期的栏
				if (position != 0) {
						String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
						if (time != null) {
								holder.chat_time.setVisibility(View.VISIBLE);
								holder.chat_time.setText(time);
						} else {
								// 隐藏时间栏
								holder.chat_time.setVisibility(View.GONE);
						}

				} else {
						String time = getTime("" + tbub.getSendTime(), null);
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
				}

				// Same remark rule as the received side: msg when non-empty, otherwise the
				// aa_brife string.
				String content = tbub.getContent();
				Gson gson = new Gson();
				try{
						AAentivity AAentivity = gson.fromJson(content,AAentivity.class);
						String brif=AAentivity.getMsg();
						if(brif!=null&& !StringUtils.isEmpty(brif)){
								holder.beizhu.setText(brif);
						}else{
								holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
						}

				}catch (Exception e){
				}

				holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// tag 1 tells AAActivity this is the sender's own request.
								Intent intent=new Intent(context, AAActivity.class);
								intent.putExtra("data",tbub);
								intent.putExtra("tag",1);
								context.startActivity(intent);
						}
				});

		}

		/**
		 * Binds a received video: thumbnail URL and duration from the VedioEntity JSON, the
		 * send-time label, and taps that hand off to the download listener.
		 */
		private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position) {
				if (isShowMore) {
						if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
						}
						else {
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
						}
						holder.iv_msg_quan.setVisibility(View.VISIBLE);
				} else {
						holder.iv_msg_quan.setVisibility(View.GONE);
				}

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
				GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

				holder.headicon.setTag(R.id.imageId, tbub.getDestid());
				holder.headicon.setOnClickListener(this);
				holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
								if (imageClickBack != null) {
										imageClickBack.headImageLongClick(position, 0);
								}
								return true;
						}
				});

				// The sender name follows the group's show-name setting.
				if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
						holder.name.setText(tbub.getFromname());
						holder.name.setVisibility(View.VISIBLE);
				} else {
						holder.name.setVisibility(View.GONE);
				}

				//判断是否加上日期的栏
				if (position != 0) {
						String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
						if (time != null) {
								holder.chat_time.setVisibility(View.VISIBLE);
								holder.chat_time.setText(time);
						} else {
								// 隐藏时间栏
								holder.chat_time.setVisibility(View.GONE);
						}

				} else {
						String time = getTime("" + tbub.getSendTime(), null);
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
				}

				// tv_time shows the HH:mm send time from getTimeHM.
				holder.tv_time.setText(getTimeHM(""+tbub.getSendTime()));
				String content = tbub.getContent();
				Gson gson = new Gson();
				// This parse has no try, so content that is not VedioEntity JSON throws out of the
				// bind.
				VedioEntity vedioEntivity=gson.fromJson(content, VedioEntity.class);
				int data=vedioEntivity.getVedioSize();
				// format treats the number as epoch milliseconds, so a size of 75000 prints
				// "01:15" in time zones offset by whole hours.
				SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
				String times = formatter.format(data);

				holder.tv_videotime.setText(times);

				int width= DimenUtils.getScreenWidth();
				width=width/3;

				// The remote thumbnail is loaded with the application context.
				GlideUtils.loadImage(context.getApplicationContext(), vedioEntivity.getGetVedioBitmapUrl() , holder.image_Msg);

				holder.image_Msg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// Any playing voice is stopped before the video is handled.
								stopPlayVoice();
								// 执行单击操作
								if (onclickDownloadListenler != null) {
										// Code 28 tells the listener this is a received video.
										onclickDownloadListenler.clickDown(position, 28);
								}
						}
				});
				holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
								// 执行长按操作
								if (onlongclicklistenler != null) {
										// Long press reports code 28 with the image view as the
										// anchor.
										onlongclicklistenler.longClick(holder.image_Msg, position, 28);
								}
								return true;
						}
				});


		}

		/**
		 * Binds a sent video. The thumbnail prefers a local image recorded in the message's
		 * filePath JSON and falls back to the remote bitmap URL.
		 */
		private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {
				if (isShowMore) {
						if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
						}
						else {
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
						}
						holder.iv_msg_quan.setVisibility(View.VISIBLE);
				} else {
						holder.iv_msg_quan.setVisibility(View.GONE);
				}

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
				GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

				//判断消息的发送状态
				switch (tbub.getSendState()) {
						case 1: // 已发送
								holder.sendFailImg.clearAnimation();
								holder.sendFailImg.setVisibility(View.GONE);
								break;

						case 2: // 发送失败
								holder.sendFailImg.clearAnimation();
								holder.sendFailImg.setBackgroundResource(
										R.mipmap.msg_state_fail_resend_pressed);
								holder.sendFailImg.setVisibility(View.VISIBLE);
								//为重发按钮注册事件监听器
								holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
												if (sendErrorListener != null) {
														sendErrorListener.onClick(position);
												}
										}
								});
								break;
						case 0: // 发送中
								//开始旋转动画
								an = AnimationUtils
										.loadAnimation(context,
												R.anim.update_loading_progressbar_anim);
								LinearInterpolator lin = new LinearInterpolator();
								an.setInterpolator(lin);
								an.setRepeatCount(Animation.INFINITE);
								holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
								holder.sendFailImg.startAnimation(an);
								an.startNow();
								holder.sendFailImg.setVisibility(View.VISIBLE);
								break;
						default:
								break;
				}
				//判断是否加上日期的栏
				if (position != 0) {
						String time = getTime("" + tbub.getSendTime(),"" + userList.get(position-1).getSendTime());
						if (time != null) {
								holder.chat_time.setVisibility(View.VISIBLE);
								holder.chat_time.setText(time);
						} else {
								// 隐藏时间栏
								holder.chat_time.setVisibility(View.GONE);
						}

				} else {
						String time = getTime("" + tbub.getSendTime(), null);
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
				}

				String content = tbub.getContent();
				Gson gson = new Gson();
				// Like the received side, this parse is outside any try and throws on malformed
				// content.
				VedioEntity vedioEntivity = gson.fromJson(content, VedioEntity.class);
				int data = vedioEntivity.getVedioSize();
				SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
				String times = formatter.format(data);
				holder.tv_videotime.setText(times);
				holder.tv_time.setText(getTimeHM(""+tbub.getSendTime()));
				// Thumbnail choice: the PathEntivity imgPath when that file exists, otherwise
				// getGetVedioBitmapUrl(). An exception from the File check also falls back to the
				// URL.
				String imagePath= "";

				// 优先使用本地缩略图，否则使用远程地址
				if(tbub.getFilePath()!=null && !tbub.getFilePath().equals("")){
						Gson gsonimage = new Gson();
						// The PathEntivity parse sits outside the try, so only the file-existence
						// check is guarded.
						PathEntivity pathEntivity = gsonimage.fromJson(tbub.getFilePath(), PathEntivity.class);
						try {
								File file=new File(pathEntivity.getImgPath());
								if (file.exists()) {
										imagePath = pathEntivity.getImgPath();
								} else {
										imagePath = vedioEntivity.getGetVedioBitmapUrl();
								}
						} catch (Exception e) {
								imagePath = vedioEntivity.getGetVedioBitmapUrl();
						}
				}else{
						imagePath = vedioEntivity.getGetVedioBitmapUrl();
				}

				int width= DimenUtils.getScreenWidth();
				width=width/3;

				GlideUtils.loadImage(context.getApplicationContext(), imagePath , holder.image_Msg);


				// The tap stops any voice and then reports code 27 to onclickDownloadListenler,
				// without a null check.
				holder.image_Msg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								stopPlayVoice();
								// 执行单击操作
								onclickDownloadListenler.clickDown(position, 27);
						}
				});
				holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
								// 执行长按操作
								if (onlongclicklistenler != null) {
										// Long press reports code 27 for a sent video.
										onlongclicklistenler.longClick(holder.image_Msg, position, 27);
								}
								return true;
						}
				});


		}




    /**
     * 文件布局  来自对方的消息
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage message, final int position) {
        // Binds a received file: name, size, download state and progress from the FileMsgEntivity
        // JSON. A tap opens the file once it is downloaded, or asks the listener to download it.
        if (isShowMore == true) {
            // Written the other way round from some rows, with the same result: only a non-null
            // value other than "" and "2" shows the checked icon.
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
        // The name is hidden both when group settings are missing and when they disable names.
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
            // The previous row's time is read with position - 1, which is why the first row takes
            // the else branch.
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
        // The HH:mm send time is shown under the bubble.
        holder.tv_time.setText(getTimeHM(message.getSendTime() + ""));

        /**
         * 内容设置
         */
        String content = message.getContent();
        try {
            // Any exception while parsing or binding the file section is swallowed, and none of
            // the file views or tap handlers are updated for that bind.
            final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            boolean filished = fileMsgEntivity.isFilished();
            // Progress applies only to the message whose id equals msgID. 0 hides the bar and 100
            // switches to the finished label; for example progressint 45 with progressstr "45"
            // shows the bar at 45 and "45%".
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
            // The stored finished flag sets the label: the done text with the bar hidden, or the
            // not-downloaded text.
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

                    // isFilished is read from the entity parsed at bind time, so a download
                    // finished since then is only seen after a rebind.
                    String filePath = message.getFilePath();
                    boolean filishs = fileMsgEntivity.isFilished();
                    if(filishs == true){
                        if(filePath!=null){
                            // A null intent from openFile shows the file_no toast instead of
                            // starting an activity.
                            Intent intent = ToolsUtils.openFile(filePath);
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.file_no), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        // Code 26 asks the listener to download this received file; there is no
                        // null check.
                        onclickDownloadListenler.clickDown(position, 26);
                    }
                }
            });

            holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onlongclicklistenler != null){
                        // Long press reports code 26 with the file layout as the anchor.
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
        // Binds a sent file: send state, name and size, upload progress, and a tap on the image
        // group that always asks the download listener, with code 25.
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
        // Read once into a final local so that the resend listener and the switch agree.
        final int sendState = message.getSendState();
        // 0 = sending, 1 = sent, 2 = failed
        switch (sendState) {
            case 0:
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
                        if (null != sendErrorListener) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            default:
                break;
        }

        // Date header logic for the sent file row, unchanged from the others.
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
        try {
            final
            //json解析未处理
            FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);

            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();

            boolean filished = fileMsgEntivity.isFilished();

            // Only a finished flag changes the label here; otherwise the label keeps what the
            // recycled view showed until progress arrives.
            if(filished == true){
                holder.tvFileState.setText(context.getResources().getString(R.string.send_yes));
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
        } catch (Exception e) {
        }

        // Same progress rule as received files, with send_yes as the finished label. This check
        // runs outside the try that guards the parse.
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
        // The tap stops any voice and reports code 25 without a null check.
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
                    // Long press reports code 25, anchored on the image group.
                    onlongclicklistenler.longClick(holder.image_group,position,25);
                }
                return true;
            }
        });
    }

    /**
     * Unknown types still get a row, but its text is set and then hidden, which leaves an empty
     * line.
     */
    private void nocaseLayout( WithdrawViewholders holders) {
        holders.tvcontent.setText(context.getResources().getString(R.string.not_know_type_message));
        holders.tvcontent.setVisibility(View.GONE);
    }

    /**
     * Chooses the text by re-reading the view type: 39 names the sender as having started an audio
     * or video call, and 41 says the call has ended. Other types leave the text unchanged.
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

    /**
     * Notice for a message withdrawn by the current user; the original content is not shown.
     */
    private void towithdrawLayout(WithdrawViewholders holders, ImMessage message,int position) {
        holders.tvcontent.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }

    /**
     * Wraps the sender's name in quotes before the withdraw text.
     */
    private void fromwithdrawLayout(WithdrawViewholders holders, ImMessage message,int position) {
        holders.tvcontent.setText("\""+message.getFromname()+"\""+context.getResources().getString(R.string.withdrawamsg));
    }


    /**
     * Uses the stored message type as the view type unchanged, so it has to be one of the
     * constants above to get a matching holder; unknown values get the notice layout.
     */
    @Override
    public int getItemViewType(int position){
        ImMessage imMessage = userList.get(position);
        int type = imMessage.getType();
        return type;
    }

    /**
     * One row per message; notices and call tips are messages in the same list.
     */
    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * 表情布局  来自对方的消息
     */
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, final ImMessage message, final int position) {
        // Binds a received sticker message: checkbox, avatar, name, date header, the optional
        // translation line and the long press.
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
        // The name is shown only when group settings exist and enable names.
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
        // fromJson runs without a try, so content that is not valid JSON throws out of the bind.
        FaceBody faceBody = new Gson().fromJson(content, FaceBody.class);
        Log.d("faceBody", "消息内容是" + content);
        // The position is stored as the content view's plain tag, while the long-press marker uses
        // a keyed tag, so the two do not overwrite each other.
        holder.content.setTag(Integer.valueOf(position));
        // The translation line shows only when getIsShowFY() is "1". It shows the first result's
        // dst from the FanYiBean JSON, or the raw content when that JSON parses to null.
        if (message.getIsShowFY() != null && "1".equals(message.getIsShowFY())) {
            holder.content_fy.setVisibility(View.VISIBLE);
            FanYiBean fanYiBean = new Gson().fromJson(message.getContent_fy(), FanYiBean.class);
            if (fanYiBean != null) {
                holder.content_fy.setText(fanYiBean.getTrans_result().get(0).getDst());
            } else {
                holder.content_fy.setText(content);
            }
        } else {
            holder.content_fy.setVisibility(View.GONE);
        }
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Tags the view under R.string.long_click and then reports code 22.
                holder.content.setTag(R.string.long_click, Boolean.valueOf(true));
                if(onlongclicklistenler != null){
                    onlongclicklistenler.longClick(holder.content,position,22);
                }
                return true;
            }
        });
    }

    /**
     * Holder for a sent sticker; content is a DTStoreMessageView looked up by the my* ids.
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon,iv_msg_quan;
        private DTStoreMessageView content;
        private TextView chat_time;
        private ImageView sendFailImg;
        private RelativeLayout rl_msg_all;
        public TouserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView)view.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) view.findViewById(R.id.rl_msg_all);
            content = (DTStoreMessageView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * Holder for sent emoji-text; it adds tv_time for the HH:mm label.
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon,iv_msg_quan;
        private DTStoreMessageView content;
        private TextView chat_time,tv_time;
        private ImageView sendFailImg;
        private RelativeLayout rl_msg_all;
        public TouserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView)view.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) view.findViewById(R.id.rl_msg_all);
            content = (DTStoreMessageView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Binds a received message that mixes emoji and text, parsed as MsgEntity JSON. It also
     * detects mentions of the current user and drives the translate button.
     */
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        if (isShowMore) {
            if (tbub.getSelectMessage() != null && (!tbub.getSelectMessage().equals("")) && !tbub.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else {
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
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(),holder.headicon);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position,0);
                }
                return true;
            }
        });

        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        }else {
            holder.name.setVisibility(View.GONE);
        }

        if(position!=0){
            String compareTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if(compareTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(compareTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String compareTime = getTime(""+tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(compareTime);
        }

        // HH:mm label under the bubble.
        holder.tv_time.setText(getTimeHM(""+tbub.getSendTime()));

        holder.content.setVisibility(View.VISIBLE);
        final String content = tbub.getContent();
        Log.i("info","收到的表情消息=="+content);
        MsgEntity data = null;
        try {
            data =new Gson().fromJson(content, MsgEntity.class);
            // Without sticker codes the message is treated as plain text: the view is reset to
            // wrap_content and shows getMsgString() with stickers sized at 40dp.
            if (data.getMsgCodes() == null || "".equals(data.getMsgCodes())) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.content.setLayoutParams(ll);
                holder.content.setText(data.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40f));
            }

            // Each aiteId entry equal to the current user's id, compared as strings, notifies
            // onReadAiteListenler and posts aiteisread, so two matching entries notify twice.
            if(data.getAiteId() != null && data.getAiteId().size()>0){
                for(int i=0;i<data.getAiteId().size();i++){
                    if((data.getAiteId().get(i)+"").equals(ToolsUtils.getMyUserId())){
                        if(tbub!=null){
                            if(onReadAiteListenler!=null){
                                onReadAiteListenler.isRead(tbub);
                            }
                            EventBus.getDefault().post(context.getString(R.string.aiteisread));
                        }
                    }
                }
            }
        }catch (Exception e){
            // A parse error is logged and data stays null, so later steps fall back to the raw
            // content.
            Log.i("info","",e);
        }

        holder.content.setTag(position);
        holder.button_fanyi.setVisibility(View.VISIBLE);
        // The text offered for translation is the parsed getMsgString() when parsing worked,
        // otherwise the raw JSON content.
        String content2 = content;
        if(data!=null){
            content2 = data.getMsgString();
        }
        // With a translation showing, the button offers to hide it; otherwise it offers to
        // translate.
        if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
            holder.content_fy.setVisibility(View.VISIBLE);
            FanYiBean baiduTranslationApi = new Gson().fromJson(tbub.getContent_fy(), FanYiBean.class);
            if (baiduTranslationApi != null) {
                holder.content_fy.setText(baiduTranslationApi.getTrans_result().get(0).getDst());
            } else {
                holder.content_fy.setText(content2);
            }
            holder.button_fanyi.setText(context.getResources().getString(R.string.chat_button_yinc));
        } else {
            holder.content_fy.setVisibility(View.GONE);
            holder.button_fanyi.setText(context.getResources().getString(R.string.chat_button_fanyi));
        }

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click,true);
                // Long press reports code 22 without a null check on the listener.
                onlongclicklistenler.longClick(holder.content,position,22);
                return true;
            }
        });
        final String strcontent = content2;
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is the mode: 2 while the translation is shown, 1 when a
                // cached translation exists, and 0 with the text to translate. The position goes
                // in the second argument.
                if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                    mFanYiOnClick.fanYiOnClick("", position,2);
                } else {
                    Log.i(TAG, "onClick: ================tbub.getContent_fy()===========" + tbub.getContent_fy());
                    Log.i(TAG, "onClick: ================tbub.getContent()===========" + tbub.getContent());
                    if (tbub.getContent_fy() != null && !"".equals(tbub.getContent_fy())) {
                        mFanYiOnClick.fanYiOnClick("", position, 1);
                    } else {
                        mFanYiOnClick.fanYiOnClick(strcontent, position, 0);
                    }
                }
            }
        });

        if(data != null){
            // Applies the bubble style named in the message, only when parsing succeeded.
            ToolsUtils.setMsgBubble(data.getMessageBubbleName(),holder.linear_content);
        }
    }

    /**
     * Binds sent emoji-text. The parse is the same as on the received side, with 3dp and 1dp
     * margins added, but there is no mention or translation handling.
     */
    private void touseremojitextLayout(final TouserEmojitextViewHolder holder, ImMessage tbub, final int position) {
        if (isShowMore) {
            if (tbub.getSelectMessage() != null && (!tbub.getSelectMessage().equals("")) && !tbub.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else {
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
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(),holder.headicon);
        // 0: sending, 1: sent, 2: failed
        switch (tbub.getSendState()) {
            case 0:
                an=
                        AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lir=new LinearInterpolator();
                an.setInterpolator(lir);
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
        if(position!=0){
            String compareTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if(compareTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(compareTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String compareTime = getTime(""+tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(compareTime);
        }

        // HH:mm label under the bubble.
        holder.tv_time.setText(getTimeHM(""+tbub.getSendTime()));

        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click,true);
                // Long press code 22, as for received emoji-text.
                onlongclicklistenler.longClick(holder.content,position,22);
                return true;
            }
        });
        String content = tbub.getContent();
        try {
            MsgEntity data =new Gson().fromJson(content, MsgEntity.class);
            // Plain-text case: wrap_content with 3dp side and 1dp vertical margins, text from
            // getMsgString() and 40dp stickers.
            if (data.getMsgCodes() == null || "".equals(data.getMsgCodes())) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setMargins(ScreenUtil.dp2px(3f), ScreenUtil.dp2px(1f), ScreenUtil.dp2px(3f), ScreenUtil.dp2px(1f));
                holder.content.setLayoutParams(ll);
                holder.content.setText(data.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40f));
            }
        }catch (Exception e){

        }

        // Passes false rather than a bubble name, like the other sent rows.
        ToolsUtils.setMsgBubble(false,holder.content);
    }

    /**
     * Binds a sent sticker: checkbox, avatar, send state, date header and long press. The content
     * is parsed only for logging.
     */
    private void touseremojiLayout(final TouserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        if (isShowMore) {
            if (tbub.getSelectMessage() != null && (!tbub.getSelectMessage().equals("")) && !tbub.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else {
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
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(),holder.headicon);
        // 0: sending, 1: sent, 2: failed
        switch (tbub.getSendState()) {
            case 0:
                an=
                        AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lir=new LinearInterpolator();
                an.setInterpolator(lir);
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
        if(position!=0){
            String compareTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if(compareTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(compareTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String compareTime = getTime(""+tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(compareTime);
        }

        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click,true);
                // Long press code 22 without a null check.
                onlongclicklistenler.longClick(holder.content,position,22);
                return true;
            }
        });

        String content = tbub.getContent();
        // fromJson has no try here, so malformed content throws out of the bind.
        FaceBody faceBody = new Gson().fromJson(content, FaceBody.class);
        Log.d("faceBody","收到的表情消息"+content);
    }
    /**
     * Binds received text. GifTextView.setSpanText renders it with the adapter's handler, and
     * auto-linking is applied last.
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, final ImMessage imMessage,final int position) {
        if (isShowMore) {
            if (imMessage.getSelectMessage() != null && (!imMessage.getSelectMessage().equals("")) && !imMessage.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else {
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
        GlideUtils.loadHeadCircularImage(context,imMessage.getImageIconUrl(),holder.headicon);
        // The name is shown only when group settings enable it.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(imMessage.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        }else {
            holder.name.setVisibility(View.GONE);
        }
        if(position!=0){
            String compareTime = getTime("" + imMessage.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if(compareTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(compareTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String compareTime = getTime("" + imMessage.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(compareTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setSpanText(handler, imMessage.getContent(), false);

            holder.content.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    holder.content.setTag(R.string.long_click,true);
                    // Passes the pressed view and code 0; there is no null check on the listener.
                    onlongclicklistenler.longClick(v,position,0);
                    return true;
                }
            });
        // The avatar is tagged and uses the shared onClick, with long press code 0.
        holder.headicon.setTag(R.id.imageId, imMessage.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position,0);
                }
                return true;
            }
        });

        // Links are enabled on the content after its spans are set.
        ToolsUtils.setAutoLink(holder.content);
    }

    /**
     * Binds a received image from getFileUrl(). A tap opens ImagePagerActivity over imageList at
     * the index that imagePosition gives for this row.
     */
    private void fromImgUserLayout(final FromUserImageViewHolder holder, final ImMessage tbub, final int position) {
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
            String timeStr = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeStr);
        }

        // HH:mm send time under the image.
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
                stopPlayVoice();//停止播放
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(),
                        v.getMeasuredHeight());
                ArrayList<String> imageUrls = imageList;
                try{
                    // A missing imagePosition entry makes the unboxing throw; the catch then opens
                    // the pager at index 0.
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
                // Long press code 2, with no null check.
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
                    imageClickBack.headImageLongClick(position,0);
                }
                return true;
            }
        });
    }

    /**
     * Binds a received voice message: bubble style, unread dot, playing animation, the tap that
     * plays or downloads, and a bubble width that grows with the clip length.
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
            // Only the bubble style comes from the VoiceEntivity JSON; a parse error is printed
            // and the default style stays.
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
        // The dot is hidden first and shown again only if unReadPosition lists this position, so
        // recycled views lose a stale dot.
        if(holder.receiver_voice_unread != null){
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if(holder.receiver_voice_unread != null && unReadPosition!=null){
            for (String unread:unReadPosition){
                if(unread.equals(""+position)){
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // The animation view's id is set to the position, so stopPlayVoice can find it later with
        // findViewById.
        holder.voice_anim.setId(position);
        // A row rebound while it is playing restarts its frame animation; other rows show the
        // static frame.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable animation = (AnimationDrawable) holder.voice_anim.getBackground();
            animation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }

        // Long press code 4, without a null check.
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
                // Tapping the playing row stops it. Tapping another row stops whatever is playing
                // and starts this one.
                if (position == voicePlayPosition) {// 同一个声音
                    stopPlayVoice();
                } else {
                    stopPlayVoice();
                    // voice_anim.getId() equals the position set during binding.
                    voicePlayPosition = holder.voice_anim.getId();
                    String  voiceUrl =  tbub.getUserVoiceUrl()==null?"":tbub.getUserVoiceUrl();
                    Log.i(TAG, "onClick: ============tbub.getFilePath()=========="+tbub.getFilePath());
                    // An empty voice URL does nothing beyond stopping the previous playback.
                    if(!voiceUrl.equals("")){
                        try{
                            // A clip not yet on disk is downloaded and played by voiceDunload,
                            // with inOrOut 0 for the received style.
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
                                // When the message has no local path, the path derived from the
                                // URL is saved both on the in-memory message and on its stored
                                // ImMessage record. A failed database update is ignored.
                                if(tbub.getFilePath() == null || TextUtils.isEmpty(tbub.getFilePath())){
                                    tbub.setFilePath(ToolsUtils.getFilePath(voiceUrl));
                                    try{
                                        ImMessage mImMessage = ImMessage.findById(ImMessage.class,tbub.getId());
                                        mImMessage.setFilePath(ToolsUtils.getFilePath(voiceUrl));
                                        mImMessage.save();
                                    }catch (Exception e){
                                    }
                                }
                                // Posts "11101" on the default EventBus before playback; the
                                // completion and stop callbacks post "11102".
                                EventBus.getDefault().post("11101");
                                playerManager.play(tbub.getFilePath(), new PlayerManager.PlayCallback() {

                                    @Override
                                    public void onPrepared() {
                                    }

                                    @Override
                                    public void onRefreshProgress(int progress) {
                                        try {
                                            // Progress is recorded on the message only while some
                                            // voice is marked as playing.
                                            if (-1 != voicePlayPosition) {
                                                tbub.setUserCurrentPosition(progress);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Completion and stop share the same reset: stop playback,
                                        // clear voicePlayPosition, restore the static frame and
                                        // hide the spinner.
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

        // Replaced on every bind of a received voice row, so only the handler from the last such
        // bind exists. A message with what 1005 and arg1 equal to that position starts the
        // animation and plays msg.obj as a path through MediaManager.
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
                                    // After MediaManager finishes, the position is cleared and the
                                    // static frame restored.
                                    voicePlayPosition = -1;
                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                }
                            },3);
                        }
                        break;
                }
            };
        };
        // The duration label is rounded half-up to one decimal, so 3.46 shows as 3.5".
        Float anInt=tbub.getUserVoiceTime();
        BigDecimal b = new BigDecimal(anInt);
        float f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(f + "\"");
        ViewGroup.LayoutParams layoutParams = holder.voice_image.getLayoutParams();// 气泡长度根据时间的长度而增加
        // The width grows linearly. With a 1080-pixel screen (max 540, min 162) a 12-second clip
        // gets 162 + 540 / 120 * 12 = 216 px, and a 120-second clip reaches 702 px.
        float itemVoiceWith =(mMaxItemWith / 120.0F) * tbub.getUserVoiceTime();
        layoutParams.width = (int) (mMinItemWith + itemVoiceWith);
        holder.voice_image.setLayoutParams(layoutParams);

        // The avatar is tagged for onClick, and its long press reports code 0.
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
     * Downloads a voice clip on the IO thread, stores its local path on the message and in the
     * database, then plays it on the UI thread. inOrOut 0 uses the received animation and frames;
     * any other value uses the sent ones. On failure the spinner turns into a resend icon that
     * retries the whole download.
     */
    private void voiceDunload(final ImMessage msg, final String voicePath, final int position, final ImageView sendFailImg, final View voice_anim, final int inOrOut) {
        // A position already listed in VoiceLoadNow counts as downloading, and the call returns
        // without doing anything.
        if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
            for (int i = 0; i < VoiceLoadNow.size(); i++) {
                if (position == VoiceLoadNow.get(i)) {
                    return;
                }
            }
        }
        try {
            // Shows a spinning icon on sendFailImg while the download runs.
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
        // Registers a MediaManager start listener that hides the spinner once playback begins.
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
        // The network download runs on ThreadManager's IO executor, off the UI thread.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 13142 and the message id are passed through to HttpAssist.fileDown; a null
                    // or empty return counts as failure.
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

                        // The path is stored on the in-memory message first, so the row sees it
                        // without a reload.
                        msg.setFilePath(path);
                        // The stored record is looked up by id and updated, so a later load of
                        // this message finds the path.
                        ImMessage st = ImMessage.findById(ImMessage.class, msg.getId());
                        st.setFilePath(path);
                        st.save();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Posts an EventBusUpadateMsg with the position and the
                                    // updated message before starting the animation.
                                    EventBus.getDefault().post(new EventBusUpadateMsg(position, msg));
                                    // inOrOut 0 picks the receiver frame animation; any other
                                    // value picks the sender one.
                                    if (inOrOut == 0) {
                                        voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                                    } else {
                                        voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                                    }

                                    AnimationDrawable animationDrawable = (AnimationDrawable) voice_anim.getBackground();
                                    animationDrawable.start();
                                    if (voiceIsRead != null) {
                                        voiceIsRead.voiceOnClick(position);
                                    }
                                    EventBus.getDefault().post("11101");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Playback starts from the downloaded path, not from the
                                    // message field.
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
                                            // Completion resets the same state as a tap on the
                                            // playing row, then hides the spinner.
                                            EventBus.getDefault().post("11102");
                                            try {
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
                                            // Stop resets exactly like completion, picking the
                                            // static frame by inOrOut.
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
                        // On failure the position is removed from VoiceLoadNow if it is listed,
                        // returning early in that case as well.
                        try {
                            if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
                                for (int i = 0; i < VoiceLoadNow.size(); i++) {
                                    if (position == VoiceLoadNow.get(i)) {
                                        VoiceLoadNow.remove(i);
                                        return;
                                    }
                                }
                            }
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        sendFailImg.clearAnimation();
                                        // The spinner becomes the resend icon on the UI thread,
                                        // since this branch runs on the IO thread.
                                        sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                                        sendFailImg.setVisibility(View.VISIBLE);
                                        sendFailImg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The resend tap retries with the same arguments.
                                                voiceDunload(msg, voicePath, position, sendFailImg, voice_anim, inOrOut);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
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
     * Binds a received location: the address and map image from the LocationEntivity JSON, with a
     * tap opening ToLocationActivity at its coordinates.
     */
    private void fromLocationUserLayout(FromUserLocationViewHolder holder, ImMessage message, final int position) {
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
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
        // The sender name follows the group's show-name setting.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(message.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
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
        // HH:mm send time under the bubble.
        holder.tv_time.setText(getTimeHM("" + message.getSendTime()));
        String content = message.getContent();
        try {
            // A parse failure is ignored, so the address, image and tap handler are not set for
            // that bind.
            final LocationEntivity locationEntivity = new Gson().fromJson(content, LocationEntivity.class);
            holder.tv_addr.setText(locationEntivity.getAddr());
            GlideUtils.loadImage(context.getApplicationContext(), locationEntivity.getUrl(), holder.image_Msg);
            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    // The tap stops any voice before opening the map with the JSON's lat, lut and
                    // addr.
                    toLocationActivity(locationEntivity.getLat(), locationEntivity.getLut(), locationEntivity.getAddr());
                }
            });
        } catch (Exception e) {
        }
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press code 16, without a null check.
                onlongclicklistenler.longClick(v, position, 16);
                return true;
            }
        });
    }

    /**
     * Binds a sent location. The send state is handled with nested ifs, with the same 0/1/2
     * meaning as the switches elsewhere.
     */
    private void toLocationUserLayout(ToUserLocationViewHolder holder, ImMessage message, final int position) {
        // Image source: the local file path, else the file URL, then overridden by the JSON map
        // URL whenever the content parses.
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
        // The current user's avatar, from ToolsUtils.getUser().
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        // 0: sending, 1: sent, 2: failed
        int sendState = message.getSendState();
        // State 0 spins, 1 hides the icon, 2 shows the resend icon; other values change nothing.
        if (sendState != 0) {
            if (sendState != 1) {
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
        // The image group is made visible on each bind.
        holder.image_group.setVisibility(View.VISIBLE);
        if (message.getFilePath() != null && !message.getFilePath().equals("")) {
            s = message.getFilePath();
        } else if (message.getFileUrl() != null) {
            s = message.getFileUrl();
        }
        final String content = message.getContent();
        // The content is logged twice at info level.
        Log.i("info", "==content==" + content);
        Log.i("info", "==content==" + content);
        try {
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
                // Content that contains "storage" is not treated as location JSON and the tap does
                // nothing; otherwise the JSON coordinates open the map.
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
                // Long press code 15, without a null check.
                onlongclicklistenler.longClick(v, position, 15);
                return true;
            }
        });
    }

    /**
     * Binds sent text with the current user's avatar, and with the nickname when the group shows
     * names.
     */
    private void toMsgUserLayout(final ToUserMsgViewHolder holder, final ImMessage tbubo, int position) {
        // thisP copies the non-final parameter so that the anonymous listeners can capture it.
        final int thisP=position;
        if (isShowMore) {
            if (tbubo.getSelectMessage()!=null && !tbubo.getSelectMessage().equals("") && !tbubo.getSelectMessage().equals("2")) {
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
                    mSelectMessageOnClick.selectMessageOnClick(thisP);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(thisP);
                }
            }
        });

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        // Outgoing text keeps the default bubble, chosen by passing false.
        ToolsUtils.setMsgBubble(false, holder.content);
        if(mImGroupEntivity!=null&&mImGroupEntivity.isshowname()){
            holder.name.setText(  ToolsUtils.getNick(ToolsUtils.getUser()) );
            holder.name.setVisibility(View.VISIBLE);
        }

        // 0：未发送  1：已发送   2：发送失败
        switch (tbubo.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // -1 is the value of Animation.INFINITE, so the spinner repeats until cleared.
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                //设置发送中动画
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                //隐藏发送状态图标
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                //显示重发图标
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送失败点击重发
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(thisP);
                        }
                    }
                });
                break;
            default:
                break;
        }
        //如果第一个，肯定显示时间  ，获取本身的时间
        if (position != 0) {
            String time = getTime(tbubo.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String time = getTime(tbubo.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }


        //文本消息
        holder.content.setVisibility(View.VISIBLE);
        // Rendered by GifTextView.setSpanText with the adapter handler, as on the received side.
        holder.content.setSpanText(handler, tbubo.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click, true);
                // Long press code 1, without a null check.
                onlongclicklistenler.longClick(v, thisP, 1);
                return true;
            }
        });
        ToolsUtils.setAutoLink(holder.content);
    }


    /**
     * Binds a sent image. The image source is the local file path if set, else the file URL, else
     * the raw content.
     */
    private void toImgUserLayout(final ToUserImgViewHolder holder, final ImMessage tbubo, final int position) {
        if (isShowMore) {
            if (tbubo.getSelectMessage()!=null && !tbubo.getSelectMessage().equals("") && !tbubo.getSelectMessage().equals("2")) {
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

        // Avatar and optional nickname come from the current user, not from the message.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        if(mImGroupEntivity!=null&&mImGroupEntivity.isshowname()){
            holder.name.setText(  ToolsUtils.getNick(ToolsUtils.getUser()) );
            holder.name.setVisibility(View.VISIBLE);
        }

        // 0：未发送  1：已发送   2：发送失败
        switch (tbubo.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                //设置发送中动画
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                //隐藏发送状态图标
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                //显示重发图标
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送失败点击重发
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            default:
                break;
        }
        //如果第一个，肯定显示时间  ，获取本身的时间
        if (position != 0) {
            String time = getTime(tbubo.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String time = getTime(tbubo.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        // HH:mm label under the image.
        holder.tv_time.setText(getTimeHM(tbubo.getSendTime() + ""));


        holder.image_group.setVisibility(View.VISIBLE);
        // Final so the tap handler can fall back to this single image.
        final String imageUrlSrc;

        if (tbubo.getFilePath()!=null && !tbubo.getFilePath().equals("")) {
            imageUrlSrc = tbubo.getFilePath();
        }
        else if (tbubo.getFileUrl() != null) {
            imageUrlSrc = tbubo.getFileUrl();
        }else{
            imageUrlSrc = tbubo.getContent();
        }
        //加载本地图片
        if( imageUrlSrc.contains(".gif")){
            GlideUtils.loadImage(   context.getApplicationContext(), imageUrlSrc,  holder.image_Msg);
        }else{
            GlideUtils.loadImage(   context.getApplicationContext(), imageUrlSrc,  holder.image_Msg);
        }

        final String imageUrlSrcF = imageUrlSrc;


        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                List<String> photoUrls = imageList;

                Log.i("ImagePage", "onClick: ==================photoUrls="+photoUrls);
                // With no imagePosition entry for this row, the tap returns without opening the
                // pager.
                if(imagePosition.get(position)==null){
                    return;
                }
                // A non-empty imageList opens at the mapped index, with index 0 if that throws. An
                // empty list opens a one-item list holding just this image.
                if (photoUrls != null && photoUrls.size() > 0) {
                    Log.i("ImagePage", "onClick: =========003========="+"photoUrls="+photoUrls);
                    try {
                        ImagePagerActivity.startImagePagerActivity(context, photoUrls, imagePosition.get(position), imageSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ImagePagerActivity.startImagePagerActivity(context, photoUrls, 0, imageSize);
                    }
                } else {
                    photoUrls = new ArrayList<String>();
                    photoUrls.add(imageUrlSrcF);
                    Log.i("ImagePage", "onClick: ========002=========="+"photoUrls="+photoUrls);
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, 0, imageSize);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press code 3, without a null check.
                onlongclicklistenler.longClick(v, position, 3);
                return true;
            }
        });
    }


    /**
     * Binds a sent voice message. It mirrors the received version but reads getFileUrl(), uses the
     * sent animation frames and downloads with inOrOut 1.
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final ImMessage tbubo, final int position) {
        if (isShowMore) {
            if (tbubo.getSelectMessage()!=null && !tbubo.getSelectMessage().equals("") && !tbubo.getSelectMessage().equals("2")) {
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
        // Outgoing voice keeps the default bubble style.
        ToolsUtils.setMsgBubble(false, holder.voice_image);
        // 0：未发送  1：已发送   2：发送失败
        switch (tbubo.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                //设置发送中动画
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                //隐藏发送状态图标
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                //显示重发图标
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送失败点击重发
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            default:
                break;
        }
        //如果第一个，肯定显示时间  ，获取本身的时间
        if (position != 0) {
            String time = getTime(tbubo.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String time = getTime(tbubo.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.tv_time.setText(getTimeHM(tbubo.getSendTime() + ""));

        holder.voice_group.setVisibility(View.VISIBLE);
        // ToUserVoiceViewHolder never looks up an unread dot, so this field is null and both
        // checks skip it.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String p : unReadPosition) {
                if (p.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // As on the received side, the position becomes the animation view's id for stopPlayVoice.
        holder.voice_anim.setId(position);
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            ((AnimationDrawable) holder.voice_anim.getBackground()).start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press code 5, without a null check.
                onlongclicklistenler.longClick(v, position, 5);
                return true;
            }
        });

        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                // Same toggle as received voice: tapping the playing row stops it, tapping another
                // switches to it.
                if (position == voicePlayPosition) {
                    stopPlayVoice();
                } else {
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();

                    String voicePath = tbubo.getFileUrl() == null ? "" : tbubo.getFileUrl();
                    Log.i(TAG, "onClick: ============tbub.getFilePath()==========" + tbubo.getFilePath());
                    // Playback needs both a file URL and a stored local path; if either is empty
                    // the tap only stops any current voice.
                    if (!voicePath.equals("") && tbubo.getFilePath() != null && !"".equals(tbubo.getFilePath())) {
                        // The existence check uses the URL, while playback uses getFilePath().
                        if (!ToolsUtils.isExsite(voicePath)) {
                            voiceDunload(tbubo, voicePath, position, holder.sendFailImg, holder.voice_anim, 1);
                        } else {
                            //播放
                            try {
                                holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                                ((AnimationDrawable) holder.voice_anim.getBackground()).start();
                                if (voiceIsRead != null) {
                                    voiceIsRead.voiceOnClick(position);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posts "11101" before playback, like the received side.
                            EventBus.getDefault().post("11101");
                            try {
                                playerManager.play(tbubo.getFilePath(), new PlayerManager.PlayCallback() {
                                    @Override
                                    public void onPrepared() {
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Completion and stop both post "11102", reset the
                                        // position and frame, and hide the spinner.
                                        EventBus.getDefault().post("11102");
                                        try {
                                            stopPlayVoice();
                                            voicePlayPosition = -1;
                                            holder.voice_anim.setBackgroundResource(R.mipmap.adj);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            holder.sendFailImg.clearAnimation();
                                            holder.sendFailImg.setVisibility(View.GONE);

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
                                            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            holder.sendFailImg.clearAnimation();
                                            holder.sendFailImg.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onRefreshProgress(int duration) {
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
                    }
                }
            }
        });

        // The duration label uses the same half-up rounding to one decimal as received voice.
        float userVoiceTime = tbubo.getUserVoiceTime();
        BigDecimal big = new BigDecimal(userVoiceTime);
        float userVoiceTimeX = big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(userVoiceTimeX + "\"");
        ViewGroup.LayoutParams lp = holder.voice_image.getLayoutParams();
        // Same width rule as received voice: mMinItemWith plus mMaxItemWith / 120 for each second.
        lp.width = (int) (mMinItemWith + mMaxItemWith / 120f * tbubo.getUserVoiceTime());
        holder.voice_image.setLayoutParams(lp);

    }

    /**
     * Binds a sent red packet. The packet type picks the icon and titles, the remark comes from
     * the JSON msg, and a tap reports flag 1.
     */
    private void toRedPacketUserLayout(ToUserRedViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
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
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        // The current user's avatar; this row sets no avatar tag or long press.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        if (tbub != null) {
            RedPacketEntivity entivity= ToolsUtils.getRedPacket(tbub.getContent());
            // Type "3" gets the small_hbimg_s icon, the title_red_packet_kl title and no detail
            // link. Any other type, or an entity that did not parse, gets the ordinary look.
            if (entivity!= null && "3".equals(entivity.getRedPacketType())) {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            }else{
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }
        }
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
            holder.name.setVisibility(View.VISIBLE);
        }

        // Sent packets show no send state; the icon is cleared and hidden on every bind.
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String showTime = getTime("" +  tbub.getSendTime(), "" +userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // HH:mm send time.
        holder.tv_time.setText(getTimeHM("" + tbub.getSendTime()));
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 1);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        // Parsed again with Gson outside any try. An empty msg shows the default remark, and a
        // null msg is passed to setText as is.
        RedPacketEntivity redPacketEntivity=new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(redPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : redPacketEntivity.getMsg());
    }

    /**
     * Binds a received red packet: the same type-based look as the sent side, the sender's avatar
     * and name, tap flag 0, and an avatar tag for onClick.
     */
    private void fromRedPacketUserLayout(FromUserRedViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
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
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        // Same type "3" rule as the sent packet.
        if (tbub != null) {
            RedPacketEntivity entivity= ToolsUtils.getRedPacket(tbub.getContent());
            if (entivity!= null && "3".equals(entivity.getRedPacketType())) {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            }else{
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }
        }

        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""+userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        holder.tv_time.setText(getTimeHM("" + tbub.getSendTime()));
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 0);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        RedPacketEntivity redPacketEntivity=new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        // Empty msg falls back to the ordinary red-packet remark.
        holder.beizhu.setText("".equals(redPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : redPacketEntivity.getMsg());
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }

    /**
     * Binds a sent transfer: the remark or the look_detail text, the amount formatted to two
     * decimals, and tap flag 3.
     */
    private void toTransferUserLayout(ToUserTransferViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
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
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
            holder.name.setVisibility(View.VISIBLE);
        }
        // Transfers show no send state, so the icon is cleared on each bind.
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String showTime = getTime("" +  tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" +  tbub.getSendTime() , null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // The bottom label is fixed to the transfer title.
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        TransferEntivity entivity= ToolsUtils.getTransfer(tbub.getContent());
        if (entivity!= null) {
            String msg;
            // An empty remark shows look_detail instead.
            if (!mabeijianxi.camera.util.StringUtils.isEmpty(entivity.getMsg())) {
                msg = entivity.getMsg();
            } else {
                msg = context.getResources().getString(R.string.look_detail);
            }
            holder.beizhu.setText(msg);
            // getdoubTwoMoney turns "12.5" into "12.50", and an unparsable amount into "0.00".
            holder.txt_money.setText(getdoubTwoMoney(entivity.getAmount()));
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 3);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    /**
     * Binds a sent transfer that the recipient has collected: the fixed yet_receive_money remark,
     * the raw amount string and the shouqian icon.
     */
    private void toTransferUserLayout2(ToUserTransferViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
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
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
            holder.name.setVisibility(View.VISIBLE);
        }
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String showTime = getTime("" +  tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        TransferEntivity entivity= ToolsUtils.getTransfer(tbub.getContent());
        if (entivity!= null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            // Unlike the first transfer layout, the amount is shown as stored, without two-decimal
            // formatting.
            holder.txt_money.setText(entivity.getAmount());
        }
        // The collected icon replaces the default transfer image.
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 3);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    /**
     * Binds a received transfer: the sender's avatar and optional name, the remark or look_detail,
     * the two-decimal amount, and tap flag 2.
     */
    private void fromTransferUserLayout(FromUserTransferViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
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
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            String showTime = getTime("" +  tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" +  tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        TransferEntivity entivity= ToolsUtils.getTransfer(tbub.getContent());
        if (entivity!= null) {
            if (mabeijianxi.camera.util.StringUtils.isEmpty(entivity.getMsg())) {
                holder.beizhu.setText(context.getResources().getString(R.string.look_detail));
            } else {
                holder.beizhu.setText(entivity.getMsg());
            }
            // The amount goes through getdoubTwoMoney, so "5" shows as "5.00".
            holder.txt_money.setText(getdoubTwoMoney(entivity.getAmount()));
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 2);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        // The sender's avatar is tagged for onClick, with long press code 0.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }

    /**
     * Holder for a sent image. image_group is a LinearLayout in this layout, while sent locations
     * use a RelativeLayout.
     */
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

    /**
     * Holder for a sent voice message. It has no unread-dot lookup, and voice_image is a
     * RelativeLayout whose width is set per clip.
     */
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
    /**
     * Holder for a sent location, with the address line and send-state icon.
     */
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
    /**
     * Holder for a received voice message. sendFailImg carries the download spinner and the retry
     * icon that voiceDunload manages.
     */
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
    /**
     * Holder for a received location, with the address line and HH:mm label.
     */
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



    /**
     * Join notice. The joining member's name comes from the content parsed as an ImFriendEntivity,
     * falling back to have_people when null or empty.
     */
    private void AddGroupViewLayout(PromptViewHolder holder, ImMessage tbub, int position) {
        Gson gson = new Gson();
        // There is no try here. Content that is not JSON throws out of the bind, and null content
        // makes fromJson return null, so getName then throws.
        ImFriendEntivity imGroupEntivity = gson.fromJson(tbub.getContent(), ImFriendEntivity.class);
        String name = imGroupEntivity.getName();
        if(null == name || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name + context.getString(R.string.join_group));

    }

    /**
     * Leave or removal notice, built the same way with the quit_group suffix.
     */
    private void DeleteGroupViewLayout(PromptViewHolder holder, ImMessage tbub, int position) {
        Gson gson = new Gson();
        ImFriendEntivity imGroupEntivity = gson.fromJson(tbub.getContent(), ImFriendEntivity.class);
        String name = imGroupEntivity.getName();
        if(null == name || "".equals(name)){
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name  + context.getString(R.string.quit_group));

    }
    /**
     * Refund notice with a fixed string; the message content is not read.
     */
    private void RedPacketViewLayout(PromptViewHolder holder, ImMessage tbub, int position) {

        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }
    /**
     * 信息提示框
     * **/
    private void PromptViewLayout(PromptViewHolder holder, ImMessage tbub, int position) {
        // 10032：红包消息类型
        if (10032 == position) {
            // The 10032 branch reads the packet JSON's msg as milliseconds, divides it by 1000 and
            // formats it with ToolsUtils.getTimeString. A non-numeric msg throws
            // NumberFormatException out of the bind.
            Gson gson = new Gson();
            RedPacketEntivity redPacketEntivity = gson.fromJson(tbub.getContent(), RedPacketEntivity.class);
            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(redPacketEntivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            // The text differs when the destination id, read as a string, equals the current
            // user's id.
            if (("" + tbub.getDestid()).equals(ToolsUtils.getMyUserId())) {
                holder.txt_red_name.setText(R.string.you_receive_youself_red_package);
            } else {
                holder.txt_red_name.setText(tbub.getFromname() + context.getString(R.string.receive_your_red_package));
            }
        }

        // The red-packet icon is shown for both notice variants.
        holder.image_hb.setVisibility(View.VISIBLE);

    }

    /**
     * Binds a received transfer after collection: the fixed yet_receive_money remark, the raw
     * amount, the shouqian icon and tap flag 2.
     */
    private void fromTransferUserLayout2(FromUserTransferViewHolder holder, ImMessage tbub, int position) {

        if (isShowMore) {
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
                if (mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        //加载用户头像
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(),holder.headicon);
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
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
        // ToolsUtils.getTransfer can return null, in which case the remark and amount keep their
        // recycled values.
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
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
                return true;
            }
        });
    }


    /**
     * Shared avatar listener. Only views whose id is tb_other_user_icon report, and the tag under
     * R.id.imageId has to hold a Long.
     */
    @Override
    public void onClick(View v) {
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
        // Returns a yyyy-MM-dd header or null. With no previous time it formats aTime when aTime
        // has more than 11 digits. Otherwise the two 13-digit times must be more than 60000 ms
        // apart: 90000 ms apart gives a date, exactly 60000 gives null.
        String timeLong = null;
        // An empty or "0" time is replaced by the current time. The literal is on the left of each
        // equals, so a null aTime reaches the final test without throwing.
        if ("".equals(aTime) || "0".equals(aTime) || aTime == null) {
            aTime = String.valueOf(System.currentTimeMillis());
        }
        // "0" as the previous time is treated like having no previous message.
        if (bTime == null || bTime.equals("0")) {
            if (aTime.length() > 11) {
                timeLong = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(aTime)));
            }
        } else {
            try {
                long ltime = 0l;
                long ftime = 0l;
                // A time that is not exactly 13 digits counts as 0. A short aTime gives a negative
                // difference and no header, while a short bTime makes any 13-digit aTime show one.
                if (aTime.length() == 13) {
                    ltime = Long.parseLong(aTime);
                }
                if (bTime.length() == 13) {
                    ftime = Long.parseLong(bTime);
                }
                Log.i("wgd", "getTime: ====================aTime======" + ltime);
                Log.i("wgd", "getTime: ====================bTime======" + ftime);
                if (ltime - ftime > 60 * 1000) {
                    // The formatted time is aTime's; a non-numeric string throws inside the try
                    // and yields null.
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
        // Returns HH:mm for times longer than 11 digits and null otherwise; empty or "0" input
        // uses the current time.
        String timeLong = null;
        if ("".equals(aTime) || "0".equals(aTime) || aTime == null) {
            aTime = String.valueOf(System.currentTimeMillis());
        }

        if (aTime.length() > 11) {
            timeLong = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(aTime)));
        }
        return timeLong;
    }

    /***
     * 获取系统当前时间
     */
    public static String returnTime() {
        // The current local time as yyyy-MM-dd HH:mm, the format getDay parses.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(new Date());
    }

    public String getDay(String tTime) {
        // Returns yyyy-MM-dd for times 365 or more whole days ago, MM-dd for 1 to 364 days, and
        // null for less than a day or on a parse error. For example, 40 days ago yields characters
        // 5 to 10 of the formatted time, which is the MM-dd part.
        String currentTime = returnTime();
        // null, "null" and "" all become the current time, which then gives a 0-day interval and a
        // null result.
        if (null == tTime || tTime.equals("null") || "".equals(tTime)) {
            tTime = returnTime();
        }
        String day = null;
        try {
            // A 13-digit millisecond string is first turned into the yyyy-MM-dd HH:mm text that is
            // parsed below.
            if (tTime.length() == 13) {
                tTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(tTime)));
            }
            DateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date begin = dfs.parse(currentTime);
            Date end = dfs.parse(tTime);
            long between = (begin.getTime() - end.getTime());
            // Integer division counts whole days, so 23 hours 59 minutes gives 0 and no label.
            long interval = between / (1000 * 3600 * 24);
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

    /**
     * Reads the whole file into memory, then decodes it with inSampleSize 3 to shrink the bitmap.
     * A missing file or a read error returns null.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream in = new BufferedInputStream(fis);

            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            // read returns -1 at the end of the stream, which ends the copy loop.
            while ((len = in.read(buffer)) > 0) {
                byteOut.write(buffer, 0, len);
                byteOut.flush();
            }
            byteOut.close();
            fis.close();
            in.close();

            byte[] data = byteOut.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size above 1 makes the decoder skip pixels, so the result is smaller than
            // the file's full resolution.
            options.inSampleSize = 3;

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
        // Receives String events on the main thread once the adapter is registered with EventBus;
        // only "1110" stops playback.
        if (s.equals("1110")) {
            stopPlayVoice();
        }
    }


    /**
     * Stops playback and also posts "11102".
     */
    public void stopPlayVoice() {
        stopPlayVoice(true);
    }

    /**
     * 停止播放
     */
    public void stopPlayVoice(boolean isShowVoice) {
        // With isShowVoice true, the string "11102" is posted first. Playback and the row's frame
        // are only reset when a row is marked as playing.
        if (isShowVoice) {
            EventBus.getDefault().post("11102");
        }
        if (voicePlayPosition != -1) {
            // Finds the playing row's animation view by its id, which is the adapter position. If
            // no such view is found, only the player is stopped.
            View view = ((Activity) context).findViewById(voicePlayPosition);
            if (view != null) {
                // Type 4 (received voice) gets the receiver frame; any other type gets the sent
                // frame.
                if (getItemViewType(voicePlayPosition) == 4) {
                    view.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    view.setBackgroundResource(R.mipmap.adj);
                }
            }
            if (playerManager != null) {
                playerManager.stop();
            }
            // Cleared last, so getItemViewType above still sees the old position.
            voicePlayPosition = -1;
        }
    }

    /**
     * Passes the coordinates under "lat" and "lut" and the address under "addr".
     */
    private void toLocationActivity(double latitude, double longitude, String locationAddress) {
        Intent intent = new Intent(context, ToLocationActivity.class);
        intent.putExtra("lat", latitude);
        intent.putExtra("lut", longitude);
        intent.putExtra("addr", locationAddress);
        context.startActivity(intent);
    }

    /**
     * Empty or unparsable money becomes 0 and prints "0.00". A null money throws inside the try
     * and also prints "0.00".
     */
    private String getdoubTwoMoney(String money) {
        double playValue = 0;
        try {
            if (!"".equals(money)) {
                playValue = Double.parseDouble(money);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return df.format(playValue);
    }

    /**
     * 红包消息ViewHolder
     *
     */
    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView sendFailImg;
        private ImageView iv_msg_quan;
        private RelativeLayout rl_msg_all;
        private TextView chat_time, beizhu, name, buttom;
        private RelativeLayout relative_redpacket;
        private ImageView image_hb;
        private TextView txt_go_detail, tv_time;

        public FromUserRedViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            beizhu = (TextView) imview.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) imview.findViewById(R.id.relative_redpacket);
            name = (TextView) imview.findViewById(R.id.name);
            image_hb = (ImageView) imview.findViewById(R.id.image_hb);
            buttom = (TextView) imview.findViewById(R.id.buttom);
            txt_go_detail = (TextView) imview.findViewById(R.id.txt_go_detail);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * Holder for a sent red packet; it includes the send-state icon that the bind method clears.
     */
    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private ImageView sendFailImg;
        private RelativeLayout rl_msg_all;
        private TextView chat_time, beizhu, name, buttom;
        private RelativeLayout relative_redpacket;
        private ImageView image_hb;
        private TextView txt_go_detail, tv_time;

        public ToUserRedViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            // itemView is the same view as imview once super() has run, so mixing the two names
            // finds the same children.
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            beizhu = (TextView) imview.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) imview.findViewById(R.id.relative_redpacket);
            name = (TextView) imview.findViewById(R.id.name);
            image_hb = (ImageView) imview.findViewById(R.id.image_hb);
            buttom = (TextView) imview.findViewById(R.id.buttom);
            txt_go_detail = (TextView) imview.findViewById(R.id.txt_go_detail);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * 转账消息ViewHolder
     *
     */
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for a received transfer, shared by types 10 and 11.
         */
        private ImageView headicon, sendFailImg;
        private ImageView iv_msg_quan, image_hb;
        private TextView chat_time, beizhu, txt_money, name, buttom;
        private RelativeLayout relative_transfer, rl_msg_all;

        public FromUserTransferViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            image_hb = (ImageView) imview.findViewById(R.id.image_hb);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            beizhu = (TextView) imview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) imview.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) imview.findViewById(R.id.relative_transfer);
            name = (TextView) imview.findViewById(R.id.name);
            buttom = (TextView) imview.findViewById(R.id.buttom);
        }

    }

    /**
     * Holder for a sent transfer, shared by types 9 and 12.
     */
    class ToUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private ImageView sendFailImg;
        private TextView chat_time, beizhu, txt_money, name, buttom;
        private RelativeLayout rl_msg_all;
        private RelativeLayout relative_transfer;
        private ImageView image_hb;

        public ToUserTransferViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            // As in the red-packet holder, itemView and imview refer to the same root view here.
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            beizhu = (TextView) imview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) imview.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) imview.findViewById(R.id.relative_transfer);
            name = (TextView) imview.findViewById(R.id.name);
            buttom = (TextView) imview.findViewById(R.id.buttom);
            image_hb = (ImageView) imview.findViewById(R.id.image_hb);
        }

    }

    /**
     * Holder for a received sticker, with a translation line below the content.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private DTStoreMessageView content;
        private GifTextView content_fy;
        private TextView name;
        private LinearLayout linear_content;

        public FromuserEmojiViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            content = (DTStoreMessageView) imview.findViewById(R.id.content);
            content_fy = (GifTextView) imview.findViewById(R.id.content_fy);
            name = (TextView) imview.findViewById(R.id.name);
            linear_content = (LinearLayout) imview
                    .findViewById(R.id.linear_content);
        }

    }

    /**
     * Holder for received emoji-text, adding the translate button and the HH:mm label.
     */
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout rl_msg_all;
        private ImageView iv_msg_quan;
        private TextView chat_time, button_fanyi, name;
        private DTStoreMessageView content;
        private GifTextView content_fy;
        private LinearLayout linear_content;
        private TextView tv_time;

        public FromuserEmojitextViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            button_fanyi = (TextView) imview.findViewById(R.id.button_fanyi);
            content = (DTStoreMessageView) imview.findViewById(R.id.content);
            content_fy = (GifTextView) imview.findViewById(R.id.content_fy);
            name = (TextView) imview.findViewById(R.id.name);
            linear_content = (LinearLayout) imview.findViewById(R.id.linear_content);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * Holder for a received video, with the duration label over the thumbnail.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private RelativeLayout rl_msg_all;
        private TextView chat_time, tv_videotime, name;
        private BubbleImageView image_Msg;
        private TextView tv_time;

        public FromuserVedioViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) imview.findViewById(R.id.image_message);
            tv_videotime = (TextView) imview.findViewById(R.id.tv_videotime);
            name = (TextView) imview.findViewById(R.id.name);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * 发送方视频
     *
     */
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for a sent video, with the send-state icon and a duration label.
         */
        private ImageView headicon;
        private RelativeLayout rl_msg_all;
        private ImageView iv_msg_quan;
        private TextView chat_time, tvread, tv_time;
        private ImageView sendFailImg;
        private BubbleImageView image_Msg;
        private RelativeLayout image_group;
        private TextView tv_videotime;

        public TouserVedioViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) imview.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
            tv_videotime = (TextView) itemView.findViewById(R.id.tv_videotime);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * Keeps the root view as imview, whose tap opens the contact's detail screen.
     */
    class FriendMPFromViewHolder extends RecyclerView.ViewHolder {
        private View imview;
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private ImageView image_head;
        private TextView txt_name, txt_uid;

        public FriendMPFromViewHolder(View imview) {
            super(imview);
            this.imview = imview;
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            image_head = (ImageView) imview.findViewById(R.id.image_head);
            txt_name = (TextView) imview.findViewById(R.id.txt_name);
            txt_uid = (TextView) imview.findViewById(R.id.txt_uid);
        }

    }

    /**
     * Holder for a sent contact card. It adds the send-state icon, and its avatar has the outgoing
     * id.
     */
    class FriendMPViewHolder extends RecyclerView.ViewHolder {
        private View imview;
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private ImageView image_head;
        private TextView txt_name, txt_uid, tvread;
        private ImageView sendFailImg;

        public FriendMPViewHolder(View imview) {
            super(imview);
            this.imview = imview;
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            image_head = (ImageView) imview.findViewById(R.id.image_head);
            txt_name = (TextView) imview.findViewById(R.id.txt_name);
            txt_uid = (TextView) imview.findViewById(R.id.txt_uid);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) imview.findViewById(R.id.tv_read);
        }
    }

    /**
     * 接收方文件
     *
     */
    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for a received file, with the progress bar and the relative_file container that
         * takes the taps.
         */
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time, tvFilename, tvFilesize, tvFileState, tvread, name;
        private RelativeLayout rl_msg_all, filelayout;
        private ImageView fileicon;
        private ProgressBar progressBar;
        private TextView tv_time;

        public FromuserFileViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            fileicon = (ImageView) imview.findViewById(R.id.file_icon);
            tvFilename = (TextView) imview.findViewById(R.id.file_name);
            tvFilesize = (TextView) imview.findViewById(R.id.file_size);
            tvFileState = (TextView) imview.findViewById(R.id.file_state);
            progressBar = (ProgressBar) imview.findViewById(R.id.progressbar);
            tvread = (TextView) imview.findViewById(R.id.tv_read);
            filelayout = (RelativeLayout) imview.findViewById(R.id.relative_file);
            name = (TextView) imview.findViewById(R.id.name);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * 发送方文件
     *
     */
    private class TouserFileViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for a sent file; image_group is the tap target for the download listener.
         */
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time, tvFilename, tvFilesize, tvFileState, tvread;
        private RelativeLayout rl_msg_all;
        private ImageView fileicon, sendFailImg;
        private ProgressBar progressBar;
        private RelativeLayout image_group;
        private LinearLayout linear_content;
        private TextView tv_time;

        public TouserFileViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            fileicon = (ImageView) imview.findViewById(R.id.file_icon);
            tvFilename = (TextView) imview.findViewById(R.id.file_name);
            tvFilesize = (TextView) imview.findViewById(R.id.file_size);
            tvFileState = (TextView) imview.findViewById(R.id.file_state);
            progressBar = (ProgressBar) imview.findViewById(R.id.progressbar);
            tvread = (TextView) imview.findViewById(R.id.tv_read);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) imview.findViewById(R.id.image_group);
            linear_content = (LinearLayout) imview.findViewById(R.id.linear_content);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for a received read-once image; image_Msg takes the touch gestures.
     */
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout rl_msg_all;
        private ImageView iv_msg_quan;
        private TextView chat_time, name;
        private BubbleImageView image_Msg;

        public FromreaddeleteHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) imview.findViewById(R.id.image_message);
            name = (TextView) imview.findViewById(R.id.name);
        }

    }

    /**
     * 发送仅一次阅读消息
     *
     */
    class ToreaddeleteHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for a sent read-once image, with the send-state icon and image_group container.
         */
        private ImageView headicon;
        private RelativeLayout rl_msg_all;
        private ImageView iv_msg_quan;
        private TextView chat_time, tvread, name;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;

        public ToreaddeleteHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) imview.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
            name = (TextView) imview.findViewById(R.id.name);
        }
    }
}
