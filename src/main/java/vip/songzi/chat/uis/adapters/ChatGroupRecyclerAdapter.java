/*
 * Renders a group chat's message list. Each ImMessage's type picks a layout, and the bind methods
 * fill it and send taps to listener interfaces set by the host screen. getItemViewType passes the
 * type through except for 45, which it splits by sender into two private view types;
 * onCreateViewHolder turns any unlisted type into the one-line notice row. onBindViewHolder
 * dispatches on the holder class, and every bubble goes through bindCommon for date, time, sender,
 * avatar, send state and selection before a type-specific binder runs. Several rows share state
 * here: the multi-select flag, the playing voice position and the single tracked upload progress.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valnezo.store.widget.DTStoreMessageView;
import com.yuyh.library.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.ButterKnife;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.uis.beans.FriendmpBean;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 旧版群聊（以及群聊天记录）的消息列表：一条消息的 type 即它的样式（常量见下，与 ChatGroupOwnerRecyclerAdapter 相同，
 * 另有群邀请 45、截屏提示 46），发送状态 0 发送中、1 已发出、2 失败（点失败图标重发）。
 * 群设置了显示群昵称（ImGroupEntivity.isshowname）时每条消息上显示发送人；别人的消息显示出来即回调 @ 已读。
 * 多选模式（isMore）下每条前出现选择框。
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int FROM_USER_MSG = 0;     //接收文字消息
    public static final int TO_USER_MSG = 1;     //发送文字消息
    public static final int FROM_USER_IMG = 2;    //接收图片
    public static final int TO_USER_IMG = 3;    //发送图片
    public static final int FROM_USER_VOICE = 4;    //接收语音
    public static final int TO_USER_VOICE = 5;    //发送语音
    public static final int FROM_USER_REDPACKET = 6;    //别人发红包提示
    public static final int TO_USER_REDPACKET = 7;    //发送红包之后显示
    public static final int SHOW_PROMP_RED = 8;    //红包领取提示
    public static final int TO_USER_TRANSFER = 9;    //自己给别人转账
    public static final int FROM_USER_TRANSFER = 10;    //别人转账提示
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;    //别人领完自己转账后的提示
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;    //自己领取别人的转账
    public static final int SHOW_TRANSFER_BACK = 13;    //转账被领取提示
    public static final int SHOW_REDPACKET_BACK = 14;    //红包过期退回提示
    public static final int TO_USER_LOCATION = 15;    //发送地址
    public static final int FROM_USER_LOCATION = 16;    //接收地址
    public static final int TO_WITHDRAW_MSG = 17;    //我撤回的消息
    public static final int FROM_WITHDRAW_MSG = 18;    //别人撤回的消息
    public static final int TO_USER_EMOJI = 19;    //发送表情
    public static final int FROM_USER_EMOJI = 20;    //接收表情
    public static final int TO_USER_EMOJI_TEXT = 21;    //发送图文混排
    public static final int FROM_USER_EMOJI_TEXT = 22;    //接收图文混排
    public static final int TO_USER_FILE = 25;    //发送文件
    public static final int FROM_USER_FILE = 26;    //接收文件
    public static final int TO_USER_VEDIO = 27;    //发送视频
    public static final int FROM_USER_VEDIO = 28;    //接收视频
    public static final int SHOW_PROMP_JOIN_GROUP = 30;    //入群提示
    public static final int SHOW_PROMP_DELETE_GROUP = 31;   //踢人群提示
    public static final int SHOW_PROMP_REDPACKET_NOFINISH = 32;   //自己的红包没有领完
    public static final int TO_USER_AA = 33;    //自己发起的AA收款
    public static final int FROM_USER_AA = 34;    //别人发起的AA收款
    public static final int TO_USER_READDELETE = 35;    //发送阅后即焚
    public static final int FROM_USER_READDELETE = 36;    //接收阅后即焚
    public static final int TO_USER_FRIEND_MP = 37;    //发送名片
    public static final int FROM_USER_FRIEND_MP = 38;    //接收名片
    public static final int TO_USER_MORE_AUDIOVIDEO = 39;    //发起了群音视频通话
    public static final int TO_USER_MORE_AUDIOVIDEO_168 = 40;
    public static final int TO_USER_MORE_AUDIOVIDEO_end = 41;    //群音视频通话结束
    public static final int GROUP_QRCODE = 45;    //群邀请（群二维码名片），自己发的显示在右边
    public static final int SHOW_SCREEN_SHOT = 46;    //截屏提示

    /** 群邀请用的两种样式（不是消息的 type） */
    private static final int VIEW_FROM_GROUP_QRCODE = 1045;
    /**
     * Both values are above 1000, so they cannot collide with any message type constant here.
     */
    private static final int VIEW_TO_GROUP_QRCODE = 1046;

    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-.]+\\S*");

    private Context context;
    private LayoutInflater inflater;
    /** 调用者的列表本身（构造、isMore、myNotifyDataSetChanged 都直接换成传入的列表） */
    private List<ImMessage> userList = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<>();
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private ImGroupEntivity mImGroupEntivity;
    /** 文字消息（表情动画）用的界面线程 Handler */
    public Handler handler;
    private String friendnicknames;
    /**
     * Progress of one upload at a time. Only the row whose msgId equals msgID draws it.
     */
    private int progressint;
    private String progressstr;
    private String msgID;
    /** 多选（转发、删除）模式 */
    private boolean isShowMore = false;
    /** 表情是否动态显示 */
    private boolean isGif = true;
    /** 正在播放的语音的位置，-1 为没有 */
    private int voicePlayPosition = -1;
    /**
     * Reloaded for every row bound in the sending state, so it refers to the last such row.
     */
    private Animation an;
    /**
     * Always two decimals. Example: 5 becomes "5.00" and 0.5 becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    private IItemHeadImageClickBack imageClickBack;
    public onLongClickMsgListenler onlongclicklistenler;
    public onReadAiteListenler onReadAiteListenler;
    private OnclickDownloadListenler onclickDownloadListenler;
    SendErrorListener sendErrorListener;//发送失败的点击事件
    private OnTouchUplistener onTouchUplistener;
    private VoiceIsRead voiceIsRead;//语音阅读的点击事件
    private RedPacketOnClick mRedPacketOnClick;//红包的点击事件
    private FanYiOnClick mFanYiOnClick;//翻译的点击事件
    private SelectMessageOnClick mSelectMessageOnClick;
    private ChatRecyclerAdapter.OnUtilListener onUtilListener;

    /** 列表刷新时是否重新加载图片 */
    public boolean isPicRefresh = true;
    /** 未读语音的位置（十进制字符串） */
    public List<String> unReadPosition = new ArrayList<>();

    /**
     * Handler() binds to the looper of the thread that constructs the adapter, which is the thread
     * used for the animated text.
     */
    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> userList, onLongClickMsgListenler onlongclicklistenler) {
        this.context = context;
        this.userList = userList;
        this.onlongclicklistenler = onlongclicklistenler;
        this.inflater = LayoutInflater.from(context);
        handler = new Handler();
    }

    // ---------------- 回调 ----------------

    /** 头像：type 0 别人的头像，1 自己的头像 */
    public interface IItemHeadImageClickBack {
        void headImageClick(int position, int type);

        void headImageLongClick(int position, int type);
    }

    /** 发送失败，点了重发 */
    public interface SendErrorListener {
        void onClick(int position);
    }

    /** 长按消息：type 为消息样式 */
    public interface onLongClickMsgListenler {
        void longClick(View view, int position, int type);
    }

    /** 别人的消息已显示（清掉对应的 @ 记录） */
    public interface onReadAiteListenler {
        void isRead(ImMessage message);
    }

    /** 语音已读 */
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    /** 红包、转账、AA 的点击：type 0 拆别人的红包，1 看自己的红包，2 收别人的转账，3 看自己的转账，6 AA */
    public interface RedPacketOnClick {
        void redOnClick(ImMessage imMessage, int type);
    }

    /** 翻译：flag 0 翻译 content，1 显示已有译文，2 收起译文 */
    public interface FanYiOnClick {
        void fanYiOnClick(String content, int position, int flag);
    }

    /** 文件、视频的点击（打开或下载）：type 为消息样式 */
    public interface OnclickDownloadListenler {
        void clickDown(int position, int type);
    }

    /** 阅后即焚消息看完（松手） */
    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    /** 多选模式下点了一条消息 */
    public interface SelectMessageOnClick {
        void selectMessageOnClick(int position);
    }

    public void setOnlongclicklistenler(onLongClickMsgListenler onlongclicklistenler) {
        this.onlongclicklistenler = onlongclicklistenler;
    }

    public void setOnReadAiteListenler(onReadAiteListenler onReadAiteListenler) {
        this.onReadAiteListenler = onReadAiteListenler;
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }

    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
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

    public void setImageClickBack(IItemHeadImageClickBack imageClickBack) {
        this.imageClickBack = imageClickBack;
    }

    public void setSelectMessageListener(SelectMessageOnClick selectMessageListener) {
        this.mSelectMessageOnClick = selectMessageListener;
    }

    public void setOnUtilListener(ChatRecyclerAdapter.OnUtilListener onUtilListener) {
        this.onUtilListener = onUtilListener;
    }

    // ---------------- 数据 ----------------

    public void setGroupEntivity(ImGroupEntivity groupEntivity) {
        this.mImGroupEntivity = groupEntivity;
    }

    public void setImFriendEntivity(List<ImFriendEntivity> list) {
        this.mFriendEntivities = list;
    }

    public void setFriendnicknames(String friendnicknames) {
        this.friendnicknames = friendnicknames;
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

    /**
     * 上传进度：只记一条消息（msgID）的进度
     */
    public void setProgressint(int progressint, String progressstr, String msgID) {
        this.progressint = progressint;
        this.progressstr = progressstr;
        this.msgID = msgID;
        // Redraws every row on each progress tick. Setting a new msgID makes the previous
        // message's bar disappear.
        notifyDataSetChanged();
    }

    /**
     * 进入（true）或退出（false）多选模式；list 为空时保留当前消息
     */
    public void isMore(boolean isMore, List<ImMessage> list) {
        this.isShowMore = isMore;
        // A null list keeps the current list but still changes the mode and redraws.
        if (list != null) {
            this.userList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * 是否在多选模式
     */
    public boolean getShowStats() {
        return isShowMore;
    }

    public void myNotifyDataSetChanged(List<ImMessage> mUserList) {
        if (mUserList != null) {
            this.userList = mUserList;
        }
        notifyDataSetChanged();
    }

    public void stopPlayVoice() {
        stopPlayVoice(true);
    }

    /**
     * 停止正在播放的语音；isShowVoice 为 true 时通知界面（"11102"）
     */
    public void stopPlayVoice(boolean isShowVoice) {
        // Clears the position before notifying, so the rebound row draws as stopped. The bounds
        // check covers a list that shrank while the voice was playing.
        if (voicePlayPosition != -1) {
            MediaManager.pause();
            int position = voicePlayPosition;
            voicePlayPosition = -1;
            if (position < getItemCount()) {
                notifyItemChanged(position);
            }
        }
        if (isShowVoice) {
            // Posted even when nothing was playing.
            EventBus.getDefault().post("11102");
        }
    }

    @Override
    public int getItemViewType(int position) {
        ImMessage message = userList.get(position);
        int type = message.getType();
        if (type == GROUP_QRCODE) {
            // Example: a type 45 message from the current user becomes view type 1046, and one
            // from anyone else becomes 1045.
            return isMine(message) ? VIEW_TO_GROUP_QRCODE : VIEW_FROM_GROUP_QRCODE;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return userList == null ? 0 : userList.size();
    }

    private boolean isMine(ImMessage message) {
        // Compares the sender id as a string with the current user id. A null sender is never
        // treated as the current user.
        return message.getFromid() != null && (message.getFromid() + "").equals(ToolsUtils.getMyUserId());
    }

    // ---------------- 样式 ----------------

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case is paired with whether the row belongs to the current user; that flag picks
        // view ids and click types later.
        switch (viewType) {
            case FROM_USER_MSG:
                return new MessageViewHolder(inflate(R.layout.layout_msgfrom_list_item, parent), false);
            case TO_USER_MSG:
                return new MessageViewHolder(inflate(R.layout.layout_msgto_list_item, parent), true);
            case FROM_USER_EMOJI:
            case FROM_USER_EMOJI_TEXT:
                return new MessageViewHolder(inflate(R.layout.layout_emojifrom_list_item, parent), false);
            case TO_USER_EMOJI:
            case TO_USER_EMOJI_TEXT:
                return new MessageViewHolder(inflate(R.layout.layout_emojito_list_item, parent), true);
            case FROM_USER_IMG:
                return new MessageViewHolder(inflate(R.layout.layout_imagefrom_list_item, parent), false);
            case TO_USER_IMG:
                return new MessageViewHolder(inflate(R.layout.layout_imageto_list_item, parent), true);
            case FROM_USER_VOICE:
                return new MessageViewHolder(inflate(R.layout.layout_voicefrom_list_item, parent), false);
            case TO_USER_VOICE:
                return new MessageViewHolder(inflate(R.layout.layout_voiceto_list_item, parent), true);
            case FROM_USER_REDPACKET:
                return new MessageViewHolder(inflate(R.layout.layout_redpacketfrom_list_item, parent), false);
            case TO_USER_REDPACKET:
                return new MessageViewHolder(inflate(R.layout.layout_redpacketto_list_item, parent), true);
            case FROM_USER_TRANSFER:
            case FROM_USER_TRANSFER_OTHER_GET:
                return new MessageViewHolder(inflate(R.layout.layout_transferfrom_list_item, parent), false);
            case TO_USER_TRANSFER:
            case TO_USER_TRANSFER_OTHER_GET:
                return new MessageViewHolder(inflate(R.layout.layout_transferto_list_item, parent), true);
            case FROM_USER_LOCATION:
                return new MessageViewHolder(inflate(R.layout.layout_locationfrom_list_item, parent), false);
            case TO_USER_LOCATION:
                return new MessageViewHolder(inflate(R.layout.layout_locationto_list_item, parent), true);
            case FROM_USER_FILE:
                return new MessageViewHolder(inflate(R.layout.layout_filefrom_list_item, parent), false);
            case TO_USER_FILE:
                return new MessageViewHolder(inflate(R.layout.layout_fileto_list_item, parent), true);
            case FROM_USER_VEDIO:
                return new MessageViewHolder(inflate(R.layout.layout_vediofrom_list_item, parent), false);
            case TO_USER_VEDIO:
                return new MessageViewHolder(inflate(R.layout.layout_vedioto_list_item, parent), true);
            case FROM_USER_READDELETE:
                return new MessageViewHolder(inflate(R.layout.layout_readdeletefrom_list_item, parent), false);
            case TO_USER_READDELETE:
                return new MessageViewHolder(inflate(R.layout.layout_readdeleteto_list_item, parent), true);
            case FROM_USER_FRIEND_MP:
                return new MessageViewHolder(inflate(R.layout.layout_from_friend_mp_item, parent), false);
            case TO_USER_FRIEND_MP:
                return new MessageViewHolder(inflate(R.layout.layout_friend_mp_item, parent), true);
            case FROM_USER_AA:
                return new FromAaViewHolder(inflate(R.layout.layout_aa_fromuser, parent));
            case TO_USER_AA:
                return new ToAaViewHolder(inflate(R.layout.layout_aa_touser, parent));
            case VIEW_FROM_GROUP_QRCODE:
                return new FromGroupQRcodeViewHolder(inflate(R.layout.layout_from_friend_mp_item, parent));
            case VIEW_TO_GROUP_QRCODE:
                return new ToGroupQRcodeViewHolder(inflate(R.layout.layout_friend_mp_item, parent));
            case SHOW_PROMP_RED:
            case SHOW_TRANSFER_BACK:
            case SHOW_REDPACKET_BACK:
            case SHOW_PROMP_JOIN_GROUP:
            case SHOW_PROMP_DELETE_GROUP:
            case SHOW_PROMP_REDPACKET_NOFINISH:
                return new PromptViewHolder(inflate(R.layout.layout_prompt_list_item, parent));
            // Covers withdrawals, call notices and screenshots, plus any type not listed above,
            // such as 40.
            default:
                return new WithdrawViewHolder(inflate(R.layout.layout_withdraw_item, parent));
        }
    }

    private View inflate(int layout, ViewGroup parent) {
        // attachToRoot must be false, because RecyclerView attaches the row itself.
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImMessage tbub = userList.get(position);
        // The view type, not the raw message type, so group-invite rows see 1045 or 1046 here.
        int type = getItemViewType(position);
        if (holder instanceof MessageViewHolder) {
            bindMessage((MessageViewHolder) holder, tbub, position, type);
        } else if (holder instanceof FromAaViewHolder) {
            FromAaViewHolder h = (FromAaViewHolder) holder;
            bindCommon(h.chat_time, h.tv_time, h.name, h.headicon, null, h.iv_msg_quan, h.rl_msg_all, tbub, position, false);
            // AA rows use click type 6 on both sides.
            bindMoney(tbub, position, h.txt_money, h.beizhu, h.buttom, h.relative_transfer, 6);
        } else if (holder instanceof ToAaViewHolder) {
            ToAaViewHolder h = (ToAaViewHolder) holder;
            bindCommon(h.chat_time, h.tv_time, h.name, h.headicon, h.mysendFailImg, h.iv_msg_quan, h.rl_msg_all, tbub, position, true);
            bindMoney(tbub, position, h.txt_money, h.beizhu, h.buttom, h.relative_transfer, 6);
        } else if (holder instanceof FromGroupQRcodeViewHolder) {
            FromGroupQRcodeViewHolder h = (FromGroupQRcodeViewHolder) holder;
            bindCommon(h.chat_time, h.tv_time, h.name, h.headicon, null, h.iv_msg_quan, h.rl_msg_all, tbub, position, false);
            bindGroupCard(tbub, position, h.iv_group_head, h.tv_content, h.ll_content);
        } else if (holder instanceof ToGroupQRcodeViewHolder) {
            ToGroupQRcodeViewHolder h = (ToGroupQRcodeViewHolder) holder;
            bindCommon(h.chat_time, h.tv_time, h.name, h.headicon, h.mysendFailImg, h.iv_msg_quan, h.rl_msg_all, tbub, position, true);
            bindGroupCard(tbub, position, h.iv_group_head, h.tv_content, h.ll_content);
        } else if (holder instanceof PromptViewHolder) {
            ((PromptViewHolder) holder).txt_red_name.setText(promptText(tbub, type));
        } else if (holder instanceof WithdrawViewHolder) {
            TextView tv = ((WithdrawViewHolder) holder).tv_withdraw;
            tv.setVisibility(View.VISIBLE);
            // Any type without its own case here shows the unknown-message string.
            switch (type) {
                case TO_WITHDRAW_MSG:
                    tv.setText(context.getResources().getString(R.string.uwithdrawamsg));
                    break;
                case FROM_WITHDRAW_MSG:
                    tv.setText("\"" + tbub.getFromname() + "\"" + context.getResources().getString(R.string.withdrawamsg));
                    break;
                case TO_USER_MORE_AUDIOVIDEO:
                    tv.setText(tbub.getFromname() + "发起了一个音视频通话！");
                    break;
                case TO_USER_MORE_AUDIOVIDEO_end:
                    tv.setText("音视频通话已结束！");
                    break;
                case SHOW_SCREEN_SHOT:
                    // Reads "you" for the current user; anyone else is named in quotes.
                    tv.setText((isMine(tbub) ? "你" : "\"" + tbub.getFromname() + "\"") + "在聊天中截屏了");
                    break;
                default:
                    tv.setText(context.getResources().getString(R.string.not_know_type_message));
                    break;
            }
        }
    }

    /**
     * 各样式共有的部分：日期、时刻、发送人、头像、发送状态、@ 已读、多选
     */
    private void bindCommon(TextView chatTime, TextView tvTime, TextView name, ImageView headicon, final ImageView sendFailImg,
                            ImageView select, View all, final ImMessage tbub, final int position, final boolean mine) {
        if (chatTime != null) {
            // The first row passes no previous time and always shows its date. Other rows compare
            // with the previous message. Example: previous 1000000, this 1030000 is 30 seconds
            // apart and gives null, so the date is hidden; 1070000 gives 70 seconds and shows the
            // date.
            String time = position == 0 ? getTime(tbub.getSendTime() + "", null)
                    : getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            chatTime.setVisibility(time == null ? View.GONE : View.VISIBLE);
            chatTime.setText(time);
        }
        if (tvTime != null) {
            tvTime.setText(getTimeHM(tbub.getSendTime() + ""));
        }
        if (name != null) {
            // Sender names show only when a group is set and that group has isshowname on.
            if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
                name.setText(senderName(tbub));
                name.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
            }
        }
        if (headicon != null) {
            GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), headicon);
            headicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A head tap is ignored in multi-select mode, but a long press still reaches
                    // the listener.
                    if (imageClickBack != null && !isShowMore) {
                        imageClickBack.headImageClick(position, mine ? 1 : 0);
                    }
                }
            });
            headicon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 长按别人的头像：在输入框里 @ 他
                    if (imageClickBack != null) {
                        imageClickBack.headImageLongClick(position, mine ? 1 : 0);
                    }
                    return true;
                }
            });
        }
        if (sendFailImg != null) {
            // State 0 shows a spinning loader, 2 shows a resend icon that reports the row
            // position, and any other state, such as 1, hides the icon. Each branch resets the
            // animation or the listener, because the holder may be reused by a row in another
            // state.
            switch (tbub.getSendState()) {
                case 0:
                    an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                    an.setInterpolator(new LinearInterpolator());
                    an.setRepeatCount(Animation.INFINITE);
                    sendFailImg.setBackgroundResource(R.mipmap.loading);
                    sendFailImg.startAnimation(an);
                    sendFailImg.setVisibility(View.VISIBLE);
                    sendFailImg.setOnClickListener(null);
                    break;
                case 2:
                    sendFailImg.clearAnimation();
                    sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    sendFailImg.setVisibility(View.VISIBLE);
                    sendFailImg.setOnClickListener(new ChatGroupRecyclerAdapter$170(this, position));
                    break;
                default:
                    sendFailImg.clearAnimation();
                    sendFailImg.setVisibility(View.GONE);
                    break;
            }
        }
        // Called on every bind of someone else's message, including rebinds while scrolling, so
        // the listener must tolerate repeat calls.
        if (!mine && onReadAiteListenler != null) {
            onReadAiteListenler.isRead(tbub);
        }
        if (select != null) {
            if (isShowMore) {
                // A row counts as selected when selectMessage is neither null, empty nor "2".
                // Example: "1" shows the checked icon, and "2" or null shows the unchecked one.
                select.setImageResource(tbub.getSelectMessage() != null && !"".equals(tbub.getSelectMessage())
                        && !"2".equals(tbub.getSelectMessage()) ? R.drawable.select_message_yes : R.drawable.select_message_no);
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }
        }
        // One listener serves both the whole row and the checkbox. Outside multi-select it does
        // nothing.
        View.OnClickListener selectClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowMore && mSelectMessageOnClick != null) {
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        };
        if (all != null) {
            all.setOnClickListener(selectClick);
        }
        if (select != null) {
            select.setOnClickListener(selectClick);
        }
    }

    /**
     * 发送人：群成员列表里的群昵称（备注）优先，否则消息里的发送人名称
     */
    private String senderName(ImMessage tbub) {
        // The first friend whose id matches ends the search. Mark name comes first, then name; if
        // both are empty it uses the message's sender name, and "" when that is null.
        if (mFriendEntivities != null && tbub.getFromid() != null) {
            for (ImFriendEntivity friend : mFriendEntivities) {
                if (friend != null && tbub.getFromid().equals(friend.getId())) {
                    if (!TextUtils.isEmpty(friend.getMarkName())) {
                        return friend.getMarkName();
                    }
                    if (!TextUtils.isEmpty(friend.getName())) {
                        return friend.getName();
                    }
                    break;
                }
            }
        }
        return tbub.getFromname() == null ? "" : tbub.getFromname();
    }

    private void bindMessage(final MessageViewHolder h, final ImMessage tbub, final int position, final int type) {
        bindCommon(h.chat_time, h.tv_time, h.name, h.headicon, h.sendFailImg, h.iv_msg_quan, h.rl_msg_all, tbub, position, h.mine);
        View longClickView = h.bubble();
        // Burn-after-reading images get no long press here, because bindImage uses the press
        // itself to show them.
        if (longClickView != null && type != FROM_USER_READDELETE && type != TO_USER_READDELETE) {
            longClickView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isShowMore) {
                        return true;
                    }
                    if (onlongclicklistenler != null) {
                        onlongclicklistenler.longClick(v, position, type);
                    }
                    return true;
                }
            });
        }
        switch (type) {
            case FROM_USER_MSG:
            case TO_USER_MSG:
            case FROM_USER_EMOJI:
            case TO_USER_EMOJI:
            case FROM_USER_EMOJI_TEXT:
            case TO_USER_EMOJI_TEXT:
                bindText(h, tbub, position);
                break;
            case FROM_USER_IMG:
            case TO_USER_IMG:
            case FROM_USER_READDELETE:
            case TO_USER_READDELETE:
                bindImage(h, tbub, position, type);
                break;
            case FROM_USER_VOICE:
            case TO_USER_VOICE:
                bindVoice(h, tbub, position);
                break;
            case FROM_USER_REDPACKET:
            case TO_USER_REDPACKET:
                // Click type 0 opens someone else's red packet and 1 views the current user's own.
                bindRedPacket(h, tbub, position, type == FROM_USER_REDPACKET ? 0 : 1);
                break;
            case FROM_USER_TRANSFER:
            case FROM_USER_TRANSFER_OTHER_GET:
            case TO_USER_TRANSFER:
            case TO_USER_TRANSFER_OTHER_GET:
                bindMoney(tbub, position, h.txt_money, h.txt_beizhu, h.buttom, h.relative_transfer,
                        h.mine ? 3 : 2);
                break;
            case FROM_USER_LOCATION:
            case TO_USER_LOCATION:
                bindLocation(h, tbub);
                break;
            case FROM_USER_FILE:
            case TO_USER_FILE:
            case FROM_USER_VEDIO:
            case TO_USER_VEDIO:
                bindFile(h, tbub, position, type);
                break;
            case FROM_USER_FRIEND_MP:
            case TO_USER_FRIEND_MP:
                bindCard(h, tbub);
                // Types with no case here, such as the AA and prompt types, never reach this
                // switch with a MessageViewHolder.
                break;
        }
    }

    private void bindText(MessageViewHolder h, final ImMessage tbub, final int position) {
        final String content = textOf(tbub);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowMore) {
                    if (mSelectMessageOnClick != null) {
                        mSelectMessageOnClick.selectMessageOnClick(position);
                    }
                    return;
                }
                // Outside multi-select, a tap opens only the first link in the text through
                // OnClick(0, url). Text without a link does nothing.
                Matcher m = URL.matcher(content);
                if (m.find() && onUtilListener != null) {
                    onUtilListener.OnClick(0, m.group());
                }
            }
        };
        // A layout has exactly one of storeContent and content, depending on the class of its
        // content view.
        if (h.storeContent != null) {
            // 表情、图文混排：有表情编码的显示为表情图，否则显示文字
            MsgEntity msgEntity = null;
            try {
                msgEntity = new Gson().fromJson(tbub.getContent(), MsgEntity.class);
            } catch (Exception e) {
                // 内容不是 JSON 时按文字显示
            }
            // Shows a sticker only when the JSON carries non-empty msgCodes. Plain text or JSON
            // without codes is shown as text.
            if (msgEntity != null && !TextUtils.isEmpty(msgEntity.getMsgCodes())) {
                h.storeContent.showSticker(msgEntity.getMsgString());
            } else {
                h.storeContent.showText(content);
            }
            h.storeContent.setOnClickListener(click);
        }
        if (h.content != null) {
            h.content.setVisibility(View.VISIBLE);
            h.content.setTag(position);
            h.content.setSpanText(handler, content, isGif);
            // Example: with App.fontSize 1.25 the text is 20sp.
            h.content.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16 * App.fontSize);
            h.content.setOnClickListener(click);
        }
        if (h.content_fy != null) {
            // The translation shows only when the flag is "1" and translated text exists.
            boolean show = "1".equals(tbub.getIsShowFY()) && !TextUtils.isEmpty(tbub.getContent_fy());
            h.content_fy.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                h.content_fy.setText(tbub.getContent_fy());
            }
        }
        if (h.button_fanyi != null) {
            h.button_fanyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFanYiOnClick == null) {
                        return;
                    }
                    // Cycles through three states: a shown translation is hidden (2), a stored but
                    // hidden one is shown (1), and otherwise the text is sent for translation (0).
                    if ("1".equals(tbub.getIsShowFY())) {
                        mFanYiOnClick.fanYiOnClick("", position, 2);
                    } else if (!TextUtils.isEmpty(tbub.getContent_fy())) {
                        mFanYiOnClick.fanYiOnClick("", position, 1);
                    } else {
                        mFanYiOnClick.fanYiOnClick(content, position, 0);
                    }
                }
            });
        }
    }

    /**
     * 文字消息的文字：图文混排（messageType 34）的内容为 JSON，取其中的 msgString
     */
    private String textOf(ImMessage tbub) {
        String content = tbub.getContent() == null ? "" : tbub.getContent();
        // Example: content {"msgString":"hi"} with messageType 34 gives "hi". A missing key or
        // invalid JSON falls back to the raw content.
        if (tbub.getMessageType() != null && tbub.getMessageType() == 34) {
            try {
                JSONObject json = new JSONObject(content);
                return json.optString("msgString", content);
            } catch (Exception e) {
                return content;
            }
        }
        return content;
    }

    private void bindImage(final MessageViewHolder h, final ImMessage tbub, final int position, final int type) {
        if (h.image_message == null) {
            return;
        }
        // A local file path wins over the remote URL.
        String path = !TextUtils.isEmpty(tbub.getFilePath()) ? tbub.getFilePath() : tbub.getFileUrl();
        if (type == FROM_USER_READDELETE || type == TO_USER_READDELETE) {
            // 阅后即焚：按住才显示（交给长按回调），松手即焚
            h.image_message.setImageResource(R.mipmap.chat_default_img);
            h.image_message.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && onlongclicklistenler != null) {
                        onlongclicklistenler.longClick(v, position, type);
                    } else if ((event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) && onTouchUplistener != null) {
                        onTouchUplistener.onTouchup(position);
                    }
                    // Consuming every event keeps a click or long click from firing. Down starts
                    // the view through longClick, and up or cancel ends it through onTouchup.
                    return true;
                }
            });
            return;
        }
        // When false, no load starts and the view keeps the bitmap it already had.
        if (isPicRefresh) {
            GlideUtils.loadImage(context, path, h.image_message);
        }
        h.image_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowMore) {
                    if (mSelectMessageOnClick != null) {
                        mSelectMessageOnClick.selectMessageOnClick(position);
                    }
                    return;
                }
                if (onclickDownloadListenler != null) {
                    onclickDownloadListenler.clickDown(position, type);
                }
            }
        });
    }

    private void bindVoice(final MessageViewHolder h, final ImMessage tbub, final int position) {
        if (h.voice_time != null) {
            // Example: 3.6 seconds shows as 4".
            h.voice_time.setText(Math.round(tbub.getUserVoiceTime()) + "\"");
        }
        if (h.receiver_voice_unread != null) {
            // Positions are stored as strings, so the row's position is compared in the same form.
            h.receiver_voice_unread.setVisibility(unReadPosition.contains("" + position) ? View.VISIBLE : View.GONE);
        }
        if (h.voice_anim != null) {
            h.voice_anim.setBackgroundResource(h.mine ? R.mipmap.adj : R.mipmap.receiver_voice_node_playing003);
        }
        View click = h.voice_group != null ? h.voice_group : h.itemView;
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowMore) {
                    if (mSelectMessageOnClick != null) {
                        mSelectMessageOnClick.selectMessageOnClick(position);
                    }
                    return;
                }
                // Tapping the playing row stops it and posts the event. Tapping another row first
                // stops the current one without the event, then plays the new one.
                if (voicePlayPosition == position) {
                    stopPlayVoice();
                    return;
                }
                stopPlayVoice(false);
                voicePlayPosition = position;
                if (h.receiver_voice_unread != null) {
                    h.receiver_voice_unread.setVisibility(View.GONE);
                }
                if (voiceIsRead != null) {
                    voiceIsRead.voiceOnClick(position);
                }
                // Falls back in order: local path, remote URL, then the message content.
                String path = !TextUtils.isEmpty(tbub.getFilePath()) ? tbub.getFilePath() : tbub.getFileUrl();
                if (path == null) {
                    path = tbub.getContent();
                }
                MediaManager.playSound(context, path, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Resets the playing position before rebinding, so the row draws as
                        // stopped.
                        voicePlayPosition = -1;
                        notifyItemChanged(position);
                    }
                }, AudioManager.STREAM_MUSIC);
            }
        });
    }

    private void bindRedPacket(MessageViewHolder h, final ImMessage tbub, final int position, final int clickType) {
        if (h.txt_beizhu != null) {
            try {
                JSONObject json = new JSONObject(tbub.getContent());
                // Uses "content", then "remark", and shows the default note when both are missing
                // or the content is not JSON.
                String note = json.optString("content", json.optString("remark", ""));
                h.txt_beizhu.setText(TextUtils.isEmpty(note) ? context.getString(R.string.group_red_message) : note);
            } catch (Exception e) {
                h.txt_beizhu.setText(context.getString(R.string.group_red_message));
            }
        }
        View click = h.relative_redpacket != null ? h.relative_redpacket : h.itemView;
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowMore) {
                    if (mSelectMessageOnClick != null) {
                        mSelectMessageOnClick.selectMessageOnClick(position);
                    }
                    return;
                }
                if (mRedPacketOnClick != null) {
                    mRedPacketOnClick.redOnClick(tbub, clickType);
                }
            }
        });
    }

    /**
     * 转账、AA：金额与备注，点开交给 RedPacketOnClick（clickType 见其说明）
     */
    private void bindMoney(final ImMessage tbub, final int position, TextView money, TextView note, TextView bottom,
                           View click, final int clickType) {
        try {
            JSONObject json = new JSONObject(tbub.getContent());
            // Keys are tried in order: amount, oneAmt, money. Example: {"oneAmt":"12.5"} shows
            // "￥12.50". Non-numeric text throws, which clears the amount and leaves the note
            // untouched.
            String amount = json.optString("amount", json.optString("oneAmt", json.optString("money", "")));
            if (money != null) {
                money.setText(TextUtils.isEmpty(amount) ? "" : "￥" + df.format(Double.parseDouble(amount)));
            }
            if (note != null) {
                note.setText(json.optString("remark", json.optString("description", "")));
            }
        } catch (Exception e) {
            if (money != null) {
                money.setText("");
            }
        }
        if (bottom != null) {
            // Only click type 6 (AA) gets the collection label; every other type gets the transfer
            // label.
            bottom.setText(clickType == 6 ? context.getString(R.string.aa_collection) : context.getString(R.string.group_tran_message));
        }
        if (click != null) {
            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowMore) {
                        if (mSelectMessageOnClick != null) {
                            mSelectMessageOnClick.selectMessageOnClick(position);
                        }
                        return;
                    }
                    if (mRedPacketOnClick != null) {
                        mRedPacketOnClick.redOnClick(tbub, clickType);
                    }
                }
            });
        }
    }

    private void bindLocation(MessageViewHolder h, ImMessage tbub) {
        try {
            // Missing JSON or a parse failure, including a null result, is only logged, and the
            // row keeps its previous text and image.
            LocationEntivity location = new Gson().fromJson(tbub.getContent(), LocationEntivity.class);
            if (h.tv_addr != null) {
                h.tv_addr.setText(location.getAddr());
            }
            if (h.image_message != null) {
                GlideUtils.loadImage(context.getApplicationContext(), location.getUrl(), h.image_message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindFile(final MessageViewHolder h, final ImMessage tbub, final int position, final int type) {
        if (h.file_name != null) {
            // Starts from the file name in the local path and lets a "fileName" key in the content
            // override it.
            String name = tbub.getFilePath() != null ? new java.io.File(tbub.getFilePath()).getName() : "";
            try {
                JSONObject json = new JSONObject(tbub.getContent());
                name = json.optString("fileName", name);
                if (h.file_size != null) {
                    h.file_size.setText(json.optString("fileSize", ""));
                }
            } catch (Exception e) {
                // 内容不是 JSON 时只显示文件名
            }
            h.file_name.setText(name);
        }
        if (h.progressbar != null) {
            // The bar shows only for the tracked message while progress is below 100. Example:
            // msgId matches and progress 40 shows the bar and progressstr; at 100 both hide.
            boolean uploading = tbub.getMsgId() != null && tbub.getMsgId().equals(msgID) && progressint < 100;
            h.progressbar.setVisibility(uploading ? View.VISIBLE : View.GONE);
            h.progressbar.setProgress(progressint);
            if (h.file_state != null && uploading) {
                h.file_state.setText(progressstr);
            }
        }
        // Only layouts with a video-length view load a preview image from the remote URL.
        if (h.tv_videotime != null && h.image_message != null) {
            GlideUtils.loadImage(context, tbub.getFileUrl(), h.image_message);
        }
        // Picks the first view that exists: image, file block, then the whole row.
        View click = h.image_message != null ? h.image_message : (h.relative_file != null ? h.relative_file : h.itemView);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowMore) {
                    if (mSelectMessageOnClick != null) {
                        mSelectMessageOnClick.selectMessageOnClick(position);
                    }
                    return;
                }
                // Any playing voice stops before a file or video opens.
                stopPlayVoice();
                if (onclickDownloadListenler != null) {
                    onclickDownloadListenler.clickDown(position, type);
                }
            }
        });
    }

    private void bindCard(MessageViewHolder h, ImMessage tbub) {
        try {
            FriendmpBean card = new Gson().fromJson(tbub.getContent(), FriendmpBean.class);
            if (h.txt_name != null) {
                h.txt_name.setText(card.getNickName());
            }
            if (h.txt_uid != null) {
                // An IM value that is null, or the literal text "null", leaves the line empty.
                h.txt_uid.setText(card.getIM() == null || "null".equals(card.getIM()) ? "" : "IM ：" + card.getIM());
            }
            if (h.image_head != null) {
                GlideUtils.loadHeadCircularImage(context, card.getHeadUrl(), h.image_head);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 群邀请：群名与群头像，点开交给 OnclickDownloadListenler（type 45）
     */
    private void bindGroupCard(ImMessage tbub, final int position, ImageView head, TextView text, View content) {
        try {
            JSONObject json = new JSONObject(tbub.getContent());
            // Tries groupName then name, and groupHeadUrl then headUrl. Content that is not JSON
            // is shown as raw text.
            text.setText(json.optString("groupName", json.optString("name", "")));
            GlideUtils.loadHeadCircularImage(context, json.optString("groupHeadUrl", json.optString("headUrl", "")), head);
        } catch (Exception e) {
            text.setText(tbub.getContent());
        }
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowMore) {
                        if (mSelectMessageOnClick != null) {
                            mSelectMessageOnClick.selectMessageOnClick(position);
                        }
                        return;
                    }
                    if (onclickDownloadListenler != null) {
                        // Reports message type 45, not the private view type.
                        onclickDownloadListenler.clickDown(position, GROUP_QRCODE);
                    }
                }
            });
        }
    }

    /**
     * 提示行的文字：入群、退群（内容为成员 JSON），红包领取、过期退回，红包未领完
     */
    private String promptText(ImMessage tbub, int type) {
        switch (type) {
            case SHOW_PROMP_JOIN_GROUP:
            case SHOW_PROMP_DELETE_GROUP: {
                String name = null;
                try {
                    // A join or quit row with no readable member name uses a generic "someone"
                    // string.
                    ImFriendEntivity member = new Gson().fromJson(tbub.getContent(), ImFriendEntivity.class);
                    name = member == null ? null : member.getName();
                } catch (Exception e) {
                    // 内容不是成员 JSON
                }
                if (TextUtils.isEmpty(name)) {
                    name = context.getResources().getString(R.string.have_people);
                }
                return name + context.getString(type == SHOW_PROMP_JOIN_GROUP ? R.string.join_group : R.string.quit_group);
            }
            case SHOW_REDPACKET_BACK:
                return context.getString(R.string.red_package_overtime_balance_already_back);
            case SHOW_PROMP_RED:
                // The special text applies only when the current user is both sender and
                // destination. Every other red packet prompt falls through to the generic text
                // below.
                if (("" + tbub.getDestid()).equals(ToolsUtils.getMyUserId()) && isMine(tbub)) {
                    return context.getString(R.string.you_receive_youself_red_package);
                }
                break;
            default:
                break;
        }
        try {
            // Generic prompt text: a non-empty msgString from the JSON, otherwise the raw content.
            JSONObject json = new JSONObject(tbub.getContent());
            String s = json.optString("msgString", "");
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        } catch (Exception e) {
            // 不是 JSON 时原样显示
        }
        return tbub.getContent();
    }

    /**
     * 日期（"yyyy-MM-dd"）：第一条（bTime 为空）总显示；与上一条相隔一分钟以上才显示，否则为 null
     */
    public static String getTime(String aTime, String bTime) {
        long now;
        try {
            now = Long.parseLong(aTime);
        } catch (Exception e) {
            // A time that is not a number is treated as now.
            now = System.currentTimeMillis();
        }
        // A null or "0" previous time always shows the date.
        if (bTime != null && !"0".equals(bTime)) {
            try {
                long pre = Long.parseLong(bTime);
                // The gap is inclusive: exactly 60000 ms apart still hides the date.
                if (now - pre <= 60 * 1000L) {
                    return null;
                }
            } catch (Exception e) {
                // 上一条没有时间时照常显示
            }
        }
        // A new formatter per call, with the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
    }

    /**
     * 时刻（"HH:mm"）
     */
    public static String getTimeHM(String aTime) {
        long now;
        try {
            now = Long.parseLong(aTime);
        } catch (Exception e) {
            // A time that is not a number shows the current time.
            now = System.currentTimeMillis();
        }
        return new SimpleDateFormat("HH:mm").format(new Date(now));
    }

    // ---------------- ViewHolder ----------------

    /**
     * 文字、图片、语音、红包、转账、位置、文件、视频、阅后即焚、名片：按布局里有的 id 取控件
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Chooses between the sending and receiving view ids. It also decides click types, the
         * voice icon and whether a send-state icon exists.
         */
        final boolean mine;
        TextView chat_time;
        TextView tv_time;
        TextView name;
        ImageView headicon;
        ImageView sendFailImg;
        ImageView iv_msg_quan;
        RelativeLayout rl_msg_all;
        GifTextView content;
        DTStoreMessageView storeContent;
        GifTextView content_fy;
        TextView button_fanyi;
        BubbleImageView image_message;
        TextView voice_time;
        View voice_anim;
        View receiver_voice_unread;
        LinearLayout voice_group;
        View relative_redpacket;
        View relative_transfer;
        TextView txt_beizhu;
        TextView txt_money;
        TextView buttom;
        TextView tv_addr;
        TextView file_name;
        TextView file_size;
        TextView file_state;
        ProgressBar progressbar;
        View relative_file;
        TextView tv_videotime;
        ImageView image_head;
        TextView txt_name;
        TextView txt_uid;

        MessageViewHolder(View itemView, boolean mine) {
            super(itemView);
            this.mine = mine;
            chat_time = find(mine ? R.id.mychat_time : R.id.chat_time);
            tv_time = find(R.id.tv_time);
            name = find(R.id.name);
            headicon = find(mine ? R.id.tb_my_user_icon : R.id.tb_other_user_icon);
            // Only the current user's bubbles have a send-state icon; for others it stays null,
            // and bindCommon skips it.
            sendFailImg = mine ? (ImageView) find(R.id.mysend_fail_img) : null;
            iv_msg_quan = find(R.id.iv_msg_quan);
            rl_msg_all = find(R.id.rl_msg_all);
            // The class of the content view decides which text path bindText takes; a view of any
            // other class leaves both fields null.
            View c = itemView.findViewById(mine ? R.id.mycontent : R.id.content);
            content = c instanceof GifTextView ? (GifTextView) c : null;
            storeContent = c instanceof DTStoreMessageView ? (DTStoreMessageView) c : null;
            View fy = itemView.findViewById(R.id.content_fy);
            content_fy = fy instanceof GifTextView ? (GifTextView) fy : null;
            button_fanyi = find(R.id.button_fanyi);
            image_message = find(R.id.image_message);
            voice_time = find(R.id.voice_time);
            voice_anim = find(mine ? R.id.id_recorder_anim : R.id.id_receiver_recorder_anim);
            receiver_voice_unread = find(R.id.receiver_voice_unread);
            voice_group = find(R.id.voice_group);
            relative_redpacket = find(R.id.relative_redpacket);
            relative_transfer = find(R.id.relative_transfer);
            txt_beizhu = find(R.id.txt_beizhu);
            txt_money = find(R.id.txt_money);
            buttom = find(R.id.buttom);
            tv_addr = find(R.id.tv_addr);
            file_name = find(R.id.file_name);
            file_size = find(R.id.file_size);
            file_state = find(R.id.file_state);
            progressbar = find(R.id.progressbar);
            relative_file = find(R.id.relative_file);
            tv_videotime = find(R.id.tv_videotime);
            image_head = find(R.id.image_head);
            txt_name = find(R.id.txt_name);
            txt_uid = find(R.id.txt_uid);
        }

        @SuppressWarnings("unchecked")
        private <T extends View> T find(int id) {
            // The cast is unchecked here. A view of the wrong class at an id throws
            // ClassCastException when assigned to its typed field.
            return (T) itemView.findViewById(id);
        }

        /** 长按的对象：消息气泡 */
        View bubble() {
            // storeContent is not a candidate, so rows whose content view is a DTStoreMessageView
            // fall through to the later choices or to the whole row.
            if (content != null) {
                return content;
            }
            if (image_message != null) {
                return image_message;
            }
            if (voice_group != null) {
                return voice_group;
            }
            if (relative_redpacket != null) {
                return relative_redpacket;
            }
            if (relative_transfer != null) {
                return relative_transfer;
            }
            if (relative_file != null) {
                return relative_file;
            }
            return itemView;
        }
    }

    /**
     * 别人发起的 AA 收款（控件由 ChatGroupRecyclerAdapter$FromAaViewHolder_ViewBinding 绑定）
     */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        TextView chat_time;
        ImageView headicon;
        ImageView iv_msg_quan;
        RelativeLayout rl_msg_all;
        TextView name;
        ImageView imageHb;
        TextView beizhu;
        TextView txt_money;
        TextView buttom;
        TextView tv_time;
        RelativeLayout relative_transfer;

        FromAaViewHolder(View itemView) {
            super(itemView);
            // All fields are filled by ButterKnife from the row view; a field left unbound stays
            // null.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 自己发起的 AA 收款
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        TextView chat_time;
        ImageView iv_msg_quan;
        RelativeLayout rl_msg_all;
        ImageView headicon;
        TextView name;
        ImageView mysendFailImg;
        ImageView imageHb;
        TextView beizhu;
        TextView txt_money;
        TextView buttom;
        TextView tv_time;
        RelativeLayout relative_transfer;

        ToAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 别人发来的群邀请
     */
    static class FromGroupQRcodeViewHolder extends RecyclerView.ViewHolder {
        TextView chat_time;
        ImageView iv_msg_quan;
        ImageView headicon;
        RelativeLayout rl_msg_all;
        TextView name;
        TextView tv_time;
        ImageView iv_group_head;
        TextView tv_content;
        LinearLayout ll_content;

        FromGroupQRcodeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 自己发出的群邀请
     */
    static class ToGroupQRcodeViewHolder extends RecyclerView.ViewHolder {
        TextView chat_time;
        ImageView iv_msg_quan;
        ImageView headicon;
        RelativeLayout rl_msg_all;
        TextView name;
        ImageView mysendFailImg;
        TextView tv_time;
        ImageView iv_group_head;
        TextView tv_content;
        LinearLayout ll_content;

        ToGroupQRcodeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 红包、转账、入群退群的提示
     */
    static class PromptViewHolder extends RecyclerView.ViewHolder {
        TextView txt_red_name;

        PromptViewHolder(View itemView) {
            super(itemView);
            // The single text view that promptText fills.
            txt_red_name = (TextView) itemView.findViewById(R.id.txt_red_name);
        }
    }

    /**
     * 撤回、截屏、群音视频通话的提示（以及不认识的消息）
     */
    static class WithdrawViewHolder extends RecyclerView.ViewHolder {
        TextView tv_withdraw;

        WithdrawViewHolder(View itemView) {
            super(itemView);
            // bindCommon never runs for this row, so it shows no date, avatar or selection box.
            tv_withdraw = (TextView) itemView.findViewById(R.id.tv_withdraw);
        }
    }
}
