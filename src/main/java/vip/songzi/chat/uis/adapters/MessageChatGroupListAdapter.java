/*
 * Adapts a group chat's list of ImMessage records to a list view, one row per message, with the
 * row layout and binding chosen by each message's type code. getView inflates a new row on every
 * call, wraps it in a per-type holder, and passes holder, message and position to a binding method
 * that fills in avatar, name, time header and body. Time headers come from getTime and getDay,
 * which compare each message's send time with the previous row's and with the current clock. Taps
 * go to listener interfaces the host sets beforehand. Voice playback runs through the shared
 * voicePlayPosition, MediaManager and stopPlayVoice, which an EventBus string event can also
 * trigger.
 */
package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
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
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.uis.activities.ImageViewActivity;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Extends BaseAdapter without overriding getItemViewType. Row selection happens entirely inside
 * getView's switch on ImMessage.getType().
 */
public class MessageChatGroupListAdapter extends BaseAdapter {

    /**
     * Type codes 13 and 14, like the other constants below, are compared against
     * ImMessage.getType() in getView. Both render the shared prompt layout; only the text that
     * their binding methods set differs.
     */
    public  static final int SHOW_TRANSFER_BACK=13;//群转账过期
    public  static final int SHOW_REDPACKET_BACK=14;//群红包过期

    /**
     * 消息type
     */
    public final static int FROM_USER_MSG = 0;
    /**
     * Codes come in pairs: FROM codes bind with the sender's avatar and name taken from the
     * message, and TO codes bind with the local user's avatar and nickname.
     */
    public final static int TO_USER_MSG = 1;
    public final static int FROM_USER_IMG = 2;
    public final static int TO_USER_IMG = 3;
    public final static int FROM_USER_VOICE = 4;
    public final static int TO_USER_VOICE = 5;
    public final static int FROM_USER_REDPACKET = 6;
    public final static int TO_USER_REDPACKET = 7;
    /**
     * Prompt row that shows the packet-received text. It is the only prompt binding that also
     * makes the packet icon visible.
     */
    public final static int SHOW_PROMP_RED = 8;
    public final static int TO_USER_TRANSFER = 9; // 发出去的
    public final static int FROM_USER_TRANSFER = 10; // 收到的
    public final static int FROM_USER_TRANSFER_OTHER_GET = 11; // 别人收到的
    public final static int TO_USER_TRANSFER_OTHER_GET = 12; // 对方的相应【对方已收钱】

    /**
     * Returned from getViewTypeCount. getView builds a fresh row for each call and never hands
     * back a recycled view, so this count does not limit which type codes can be displayed.
     */
    public final static int VIEW_TYPE_COUNT = 18;

    /**
     * Codes 30 to 32 are group notices. Codes 30 and 31 read a member name from the message JSON;
     * code 32 shows the same expired-balance text as code 14.
     */
    public final static int SHOW_PROMP_JOIN_GROUP = 30;//加人进群
    public final static int SHOW_PROMP_DELETE_GROUP = 31;//退出
    public final static int SHOW_PROMP_REDPACKET_NOFINISH = 32;//群红包过期

    /**
     * Reassigned on every bind of an incoming voice row, so only the handler from the most recent
     * bind exists at any time.
     */
    private Handler mHandler;
    /**
     * Optional; every call site checks it for null before notifying the host that a voice clip
     * started.
     */
    private VoiceIsRead voiceIsRead;
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Optional; the failure icon's click handler checks it for null before calling.
     */
    SendErrorListener sendErrorListener;
    /**
     * Called without a null check from avatar taps on incoming rows, so it must be set before
     * those rows can be tapped.
     */
    private HeadUserOnClick mHeadUserOnClick;
    private FanYiOnClick mFanYiOnClick;
    /**
     * Called without a null check from red packet and transfer rows, so it must be set before
     * those rows can be tapped.
     */
    private RedPacketOnClick mRedPacketOnClick;
    /**
     * Backs getCount, getItem and getView, and supplies the previous message for time headers.
     * myNotifyDataSetChanged replaces it by reference.
     */
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * Passed whole to ImageViewActivity on any picture tap. imagePosition maps an adapter position
     * to the index of that row's picture within this list.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Key is the adapter position and value is the index into imageList. A position with no entry
     * yields a null Integer for the clickedIndex extra.
     */
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    /**
     * Holds positions as decimal strings. Each is compared with position + "", so the entry "5"
     * shows the unread dot on row 5 only.
     */
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * -1 means nothing is playing. Any other value is the adapter position of the playing row, and
     * it also equals the id given to that row's animation view, which is how stopPlayVoice finds
     * the view again.
     */
    private int voicePlayPosition = -1;// 语音动画 那个位置在播放
    private boolean isGif = true;
    public boolean isPicRefresh = true;
    /**
     * Together with mMinItemWith, this sizes the voice bubble as min + max / 90 × seconds. See the
     * voice binding methods for worked numbers.
     */
    private int mMaxItemWith;// 语音条最大宽度
    private int mMinItemWith;// 语音条最小宽度
    /**
     * Overwritten by every bind of a row in sending state. Each row's view keeps the animation
     * instance it was started with.
     */
    private Animation loadingAnimation;
    /**
     * Avatar URL used for every outgoing row. It is read once at construction and replaced by an
     * empty string when null.
     */
    private String selfHeadImg;
    /**
     * Pattern with at least one integer digit and exactly two decimals. Used only through
     * getdoubTwoMoney.
     */
    DecimalFormat moneyFormat = new DecimalFormat("######0.00");
    /**
     * Created on the constructing thread's Looper and passed to GifTextView.setSpanText by both
     * text row bindings.
     */
    public Handler handler;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

    /**
     * Must run on a thread with a Looper because it creates a Handler. Registering with EventBus
     * here makes onStopEvent live from construction onward.
     */
    public MessageChatGroupListAdapter(Context context) {
        EventBus.getDefault().register(this);  //注册eventbus 订阅者 (页面上接收消息)
        // ToolsUtils.getUser() must return a user here, or the getHeadUrl call fails before the
        // adapter is usable.
        selfHeadImg = ToolsUtils.getUser().getHeadUrl();
        if (selfHeadImg == null) {
            selfHeadImg = "";
        }
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Screen width is read once, so later size or orientation changes do not alter the voice
        // bubble limits.
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // Example: a 1080-pixel-wide screen gives a maximum of 540 and, on the next line, a
        // minimum of 162.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.50f);// 屏幕宽度的一半
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);// 屏幕宽度的15%
        handler = new Handler();
    }

    /**
     * Keeps the caller's list object as given; nothing else in this adapter reads it.
     */
    public void setImFriendEntivity(List<ImFriendEntivity> mFriendEntivities) {
        this.mFriendEntivities = mFriendEntivities;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void myNotifyDataSetChanged(List<ImMessage> data) {
        // A null argument keeps the current list and only redraws. Otherwise the caller's list
        // object becomes the backing list, so any later change the caller makes to that same list
        // appears on the next redraw.
        if (data == null) {
            notifyDataSetChanged();
        } else {
            userList = data;
            notifyDataSetChanged();
        }
    }
    /**
     * Turns an amount string into two decimals. For example, "" is treated as 0 and gives "0.00",
     * "3" gives "3.00", and "1234.567" gives "1234.57". A null or non-numeric string reaches
     * Double.parseDouble, which throws.
     */
    private String getdoubTwoMoney(String strMoney) {
        double db1 ;
        // Only the exact empty string is defaulted to zero; a string of spaces still goes to
        // parseDouble.
        if(!"".equals(strMoney)){
        db1 = Double.parseDouble(strMoney);
        }else{
         db1 = 0;
        }

        String money = moneyFormat.format(db1);
        return money;
    }

    /**
     * Receives the row position when the failure icon on an outgoing text, image or voice row is
     * tapped. The host uses that position to resend.
     */
    public interface SendErrorListener {
        void onClick(int position);
    }

    /**
     * 实现发送失败重复发送功能
     *
     * @param sendErrorListener
     */
    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    /**
     * Receives the row position each time a voice clip starts, whether from a tap or from a 1005
     * handler message.
     */
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    /**
     * 语音没点击
     *
     * @param
     */
    public void setVoiceIsReadListener(VoiceIsRead VoiceIsRead) {
        this.voiceIsRead = VoiceIsRead;
    }

    /**
     * The orderNo argument receives the whole message content string, not a separate field. Flags
     * used here: 1 for a sent packet, 0 for a received packet, and 2 or 3 for transfers depending
     * on the row kind.
     */
    public interface RedPacketOnClick {
        void redOnClick(String orderNo, int flag); //flag ==0,收红包,1看红包，2自己收转账，3看转账
    }

    public void setRedPacketListener(RedPacketOnClick RedPacketOnClick) {
        this.mRedPacketOnClick = RedPacketOnClick;
    }

    /**
     * Every call in this adapter passes flag 0, always from an avatar tap on an incoming row.
     */
    public interface HeadUserOnClick {
        void detailsOnClick(int position, int flag); //flag = 0:一对一聊天，1，看转账拉取群成员
    }

    public void setHeadUserListener(HeadUserOnClick HeadUserOnClick) {
        this.mHeadUserOnClick = HeadUserOnClick;
    }

    public interface FanYiOnClick {
        void fanYiOnClick(String str,int fromId,int toId); // 1翻译，0取消 fromId 出发的 消息；toid出发来着的消息
    }

    public void setFanYiListener(FanYiOnClick FanYiOnClick) {
        this.mFanYiOnClick = FanYiOnClick;
    }

    /**
     * Should describe the same pictures as the map set in setImagePosition, because picture taps
     * read both together.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Keys must be adapter positions as used by getView, so this map needs rebuilding whenever
     * userList changes order or length.
     */
    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    /*
     * 得到eventbus发来的消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String a) {
        // Runs on the main thread. Only the exact string "1110" stops playback; any other String
        // posted to EventBus reaches this method and is ignored.
        if (a.equals("1110")) {
            stopPlayVoice();
        }

    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ImMessage itself; an out-of-range position throws from List.get.
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are inserted above a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A type code with no matching case leaves convertView untouched, so the view passed in,
        // possibly null, is returned as is.
        ImMessage userMsg = userList.get(position);
        int msgType = userMsg.getType();
        switch (msgType) {
            case FROM_USER_MSG:
                // Inflating from the parent's context with attachToRoot false lets the row take
                // its layout parameters from the list without being added to it twice.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_list_item, parent, false);
                final FromUserMsgViewHolder viewHolder = new FromUserMsgViewHolder(convertView);
                fromMsgUserLayout(viewHolder, userMsg, position);
                break;
            case TO_USER_MSG:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgto_list_item, parent, false);
                final ToUserMsgViewHolder toUserMsgViewHolder = new ToUserMsgViewHolder(convertView);
                toMsgUserLayout(toUserMsgViewHolder, userMsg, position);
                break;
            case FROM_USER_IMG:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imagefrom_list_item, parent, false);
                final FromUserImageViewHolder imageViewHolder = new FromUserImageViewHolder(convertView);
                fromImgUserLayout(imageViewHolder, userMsg, position);
                break;
            case TO_USER_IMG:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imageto_list_item, parent, false);
                final ToUserImgViewHolder toUserimageViewHolder = new ToUserImgViewHolder(convertView);
                toImgUserLayout(toUserimageViewHolder, userMsg, position);
                break;
            case FROM_USER_VOICE:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voicefrom_list_item, parent, false);
                final FromUserVoiceViewHolder voiceViewHolder = new FromUserVoiceViewHolder(convertView);
                fromVoiceUserLayout(voiceViewHolder, userMsg, position);
                break;
            case TO_USER_VOICE:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voiceto_list_item, parent, false);
                final ToUserVoiceViewHolder toUserVoiceViewHolder = new ToUserVoiceViewHolder(convertView);
                toVoiceUserLayout(toUserVoiceViewHolder, userMsg, position);
                break;
            case FROM_USER_REDPACKET:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_redpacketfrom_list_item, parent, false);
                final FromUserRedViewHolder redViewHolder = new FromUserRedViewHolder(convertView);
                fromRedPacketUserLayout(redViewHolder, userMsg, position);
                break;
            case TO_USER_REDPACKET:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_redpacketto_list_item, parent, false);
                final ToUserRedViewHolder toUserRedViewHolder = new ToUserRedViewHolder(convertView);
                toRedPacketUserLayout(toUserRedViewHolder, userMsg, position);
                break;
            // Each prompt case builds its holder inline, since the holder is only used for this
            // single binding call.
            case SHOW_PROMP_RED:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prompt_list_item, parent, false);
                PromptViewLayout(new PromptViewHolder(convertView), userMsg, position);
                break;
            case TO_USER_TRANSFER:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transferto_list_item, parent, false);
                final ToUserTransferViewHolder transferViewHolder = new ToUserTransferViewHolder(convertView);
                toTransferUserLayout(transferViewHolder, userMsg, position);
                break;
            case FROM_USER_TRANSFER:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transferfrom_list_item, parent, false);
                final FromUserTransferViewHolder fromtransferViewHolder = new FromUserTransferViewHolder(convertView);
                fromTransferUserLayout(fromtransferViewHolder, userMsg, position);
                break;
            // Uses the incoming-transfer layout but binds through fromTransferUserLayout2, which
            // swaps the memo for fixed received text and changes the icon.
            case FROM_USER_TRANSFER_OTHER_GET://别人收取转账
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transferfrom_list_item, parent, false);
                final FromUserTransferViewHolder fromTransferViewHolder = new FromUserTransferViewHolder(convertView);
                fromTransferUserLayout2(fromTransferViewHolder, userMsg, position);
                break;
            // Uses the outgoing-transfer layout, bound by toTransferUserLayout2.
            case TO_USER_TRANSFER_OTHER_GET://自己收取别人的转账

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transferto_list_item, parent, false);
                final ToUserTransferViewHolder toUserTransferViewHolder = new ToUserTransferViewHolder(convertView);
                toTransferUserLayout2(toUserTransferViewHolder, userMsg, position);
                break;
            // All prompt cases inflate the same layout and differ only in the text their binder
            // sets.
            case SHOW_TRANSFER_BACK:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prompt_list_item, parent, false);
                TransferViewLayout(new PromptViewHolder(convertView), userMsg, position);
                break;
            case SHOW_REDPACKET_BACK:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prompt_list_item, parent, false);
                RedPacketViewLayout(new PromptViewHolder(convertView), userMsg, position);
                break;
            case SHOW_PROMP_JOIN_GROUP:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prompt_list_item, parent, false);
                AddGroupViewLayout(new PromptViewHolder(convertView), userMsg, position);
                break;
            case SHOW_PROMP_DELETE_GROUP:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prompt_list_item, parent, false);
                DeleteGroupViewLayout(new PromptViewHolder(convertView), userMsg, position);
                break;
            // Same binder as SHOW_REDPACKET_BACK, so both codes show the identical expired-balance
            // text.
            case SHOW_PROMP_REDPACKET_NOFINISH:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prompt_list_item, parent, false);
                RedPacketViewLayout(new PromptViewHolder(convertView), userMsg, position);
                break;
        }
        // The returned row is never the incoming convertView for a handled type; every handled
        // type gets a freshly inflated view.
        return convertView;
    }
    /**
     * Parses the message content as ImFriendEntivity JSON. Content that is not valid JSON makes
     * Gson throw, and null content gives a null object that fails at getName.
     */
    private void AddGroupViewLayout(PromptViewHolder viewHolder, final ImMessage userMsg, int position) {
        Gson gson = new Gson();
        ImFriendEntivity message = gson.fromJson(userMsg.getContent(),ImFriendEntivity.class);
        String name = message.getName();
        // A missing or empty name falls back to the have_people text so the notice still reads as
        // a sentence.
        if(name == null || "".equals(name)){
            name = context.getResources().getString(R.string.have_people);
        }
        // The join text is appended with no separator, so any spacing must come from the string
        // resources.
        String content = name +context.getString(R.string.join_group);
        viewHolder.txt_red_name.setText(content);
    }

    /**
     * Mirrors AddGroupViewLayout but appends the quit text instead.
     */
    private void DeleteGroupViewLayout(PromptViewHolder viewHolder, final ImMessage userMsg, int position) {
        Gson gson = new Gson();
        ImFriendEntivity message = gson.fromJson(userMsg.getContent(),ImFriendEntivity.class);
        String name = message.getName();
        if(name == null || "".equals(name)){
            name = context.getResources().getString(R.string.have_people);
        }
        String content = name +context.getString(R.string.quit_group);
        viewHolder.txt_red_name.setText(content);
    }

    /**
     * Views of an incoming text row, looked up once per inflate. Incoming layouts use
     * tb_other_user_icon and chat_time, while outgoing ones use tb_my_user_icon and mychat_time.
     */
    class FromUserMsgViewHolder{
        ImageView headicon;
        TextView name;
        TextView chat_time;
        GifTextView content;
        GifTextView content_fy;
        public FromUserMsgViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            name = (TextView) view.findViewById(R.id.name);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (GifTextView) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
        }
    }
    /*
    * 收到的文本信息*/
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, final ImMessage userMsg, final int position) {
        // Incoming rows take avatar and name from the message itself; outgoing rows use the local
        // user instead.
        GlideUtils.loadHeadCircularImage(context, userMsg.getImageIconUrl(), holder.headicon); //设置头像
        holder.name.setText(userMsg.getFromname());//谁发的消息
        holder.name.setVisibility(View.VISIBLE);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position, not a user id, so the host has to map it back to a
                // member through its own copy of the list.
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        // Compares with the previous row's send time. getTime returns null when the two fall
        // within the same minute by its minute component, and the header is then hidden.
        if (position != 0) {
            // Each send time is concatenated onto an empty string before the call. A null boxed
            // value therefore becomes the text "null", which getDay treats as missing.
            String timeString = getTime("" + userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());//返回时间
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            // The first row has no predecessor, so getTime takes its single-timestamp branch. The
            // header is made visible here even if the returned text is null.
            String timeString = getTime("" + userMsg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }
            // Text is always shown for this row type; the same setSpanText call handles emoticon
            // spans through the shared handler.
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setSpanText(handler, userMsg.getContent(), false);//文本展示
    }

    /**
     * Views of an incoming picture row; image_message is a BubbleImageView that GlideUtils loads
     * into.
     */
    class FromUserImageViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private TextView name;
        private BubbleImageView image_Msg;

        /**
         * Uses the same avatar and time ids as the incoming text row, so the shared time-header
         * code applies unchanged.
         */
        public FromUserImageViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            name = (TextView) view.findViewById(R.id.name);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
        }
    }

    private void fromImgUserLayout(final FromUserImageViewHolder hold, final ImMessage userMsg, final int position) {
        GlideUtils.loadHeadCircularImage(context, userMsg.getImageIconUrl(), hold.headicon);
        hold.name.setText(userMsg.getFromname());//谁发的消息
        hold.name.setVisibility(View.VISIBLE);
        hold.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            String timeString = getTime("" + userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                hold.chat_time.setVisibility(View.VISIBLE);
                hold.chat_time.setText(timeString);
            } else {
                hold.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + userMsg.getSendTime(), null);
            hold.chat_time.setVisibility(View.VISIBLE);
            hold.chat_time.setText(timeString);
        }

        // The picture is requested as a square one third of the screen width; for example, a
        // 1080-pixel screen requests 360 by 360.
        final int width =DimenUtils.getScreenWidth() / 3;
        // For incoming pictures the message content is used directly as the image address.
        GlideUtils.loadCircleImage(context, userMsg.getContent(), width, width, hold.image_Msg);
        hold.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops voice playback before leaving for the viewer, so audio and animation do
                // not keep running behind it.
                stopPlayVoice();
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putStringArrayListExtra("images", imageList);
                // The viewer opens at this row's picture through the index stored in imagePosition
                // for this position.
                intent.putExtra("clickedIndex", imagePosition.get(position));
                context.startActivity(intent);
            }
        });
    }
    /**
     * Views of an incoming voice row. The unread dot is looked up here and null-checked before
     * use, because the inflated layout may not provide it.
     */
    class FromUserVoiceViewHolder{
        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        private FrameLayout voice_image;
        private View voice_anim;

        public FromUserVoiceViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            name = (TextView) view.findViewById(R.id.name);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            receiver_voice_unread = view.findViewById(R.id.receiver_voice_unread);
            // The incoming layout uses voice_receiver_image and id_receiver_recorder_anim, while
            // the outgoing holder reads voice_image and id_recorder_anim.
            voice_image = (FrameLayout) view.findViewById(R.id.voice_receiver_image);
            voice_anim = view.findViewById(R.id.id_receiver_recorder_anim);
        }
    }
    /*
    * 语音消息*/
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage userMsg, final int position) {
        // The time-header handling that follows matches the text row: the header is hidden when
        // the previous message is under a minute apart.
        GlideUtils.loadHeadCircularImage(context, userMsg.getImageIconUrl(), holder.headicon);
        holder.name.setText(userMsg.getFromname());//谁发的消息
        holder.name.setVisibility(View.VISIBLE);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            String timeString = getTime("" + userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + userMsg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }

        holder.voice_group.setVisibility(View.VISIBLE);
        // The dot is hidden first and then shown only if this position is listed in
        // unReadPosition, so every bind starts from a hidden dot.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String unread : unReadPosition) {
                if (unread.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The animation view's id is set to the row position so that stopPlayVoice can find it
        // through the Activity's findViewById.
        holder.voice_anim.setId(position);
        // Rebinding the row that is currently playing restarts its animation, so a redraw during
        // playback keeps the playing look.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
            voiceAnimation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }

        // The click handler captures this holder and message, so its completion callback resets
        // this exact view.
        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                // The static icon is restored before deciding whether the tap starts or stops
                // playback.
                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                // 开始播放动画
                if (voicePlayPosition == -1) {
                    // A tap only starts playback when nothing is playing. While any row plays, a
                    // tap on any voice row just stops it, and a second tap is needed to start the
                    // new one.
                    stopPlayVoice();
                    // voicePlayPosition is set before the URL check. A null or empty URL therefore
                    // leaves the row marked as playing with no sound, until the next tap takes the
                    // stop branch.
                    voicePlayPosition = holder.voice_anim.getId();
                    String url = userMsg.getUserVoiceUrl();
                    if (url == null) {
                        url = "";
                    }
                    // The animation and the read callback happen only when there is a URL to play.
                    if (!url.equals("")) {
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
                        voiceAnimation.start();
                        // The host is notified after the unread dot has been hidden locally, so it
                        // can persist the read state.
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // MediaManager plays the clip; the completion listener runs when it
                        // finishes playing.
                        MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On completion the shared position returns to -1 and this
                                // holder's icon is reset. This works because the holder was
                                // captured at bind time.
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

        // Created on the current thread's Looper. Because each bind replaces the field, only the
        // latest incoming voice row answers messages.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message with what 1005 and arg1 equal to this row's position starts its
                // animation and plays msg.obj as a URL. It does not set voicePlayPosition, so
                // stopPlayVoice cannot stop it by position.
                if (msg.what == 1005) {
                    if (msg.arg1 == position) {
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
                        voiceAnimation.start();
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // msg.obj is cast to String, so senders must put the clip address there.
                        MediaManager.playSound(context, (String) msg.obj, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voicePlayPosition = -1;
                                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                            }
                        }, 3);
                    }
                }
            }
        };

        // The duration is in seconds, judging by the 90-second scale and the quote-mark suffix
        // below.
        float voiceTime = userMsg.getUserVoiceTime();
        Log.i("-----", "onCompletion:=002voiceTime=" +voiceTime);
        // BigDecimal keeps the float's exact binary value before HALF_UP rounding to one decimal;
        // for example, 3.25 shows as 3.3" and 3.24 as 3.2".
        BigDecimal big= new BigDecimal(voiceTime);
        voiceTime=big.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(voiceTime + "\"");
        // The layout params are changed in place and then set again so that the view relays out
        // with the new width.
        ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
        // Uses the unrounded duration. With a minimum of 162 and a maximum of 540, 10 seconds
        // gives 162 + 6 × 10 = 222 pixels and 90 seconds gives 702; longer clips are not capped.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 90f * userMsg.getUserVoiceTime());
        holder.voice_image.setLayoutParams(lParams);
    }

    /**
     * Holder shared by every prompt and notice row; only txt_red_name and image_hb are exposed.
     */
    class PromptViewHolder{
        private ImageView image_hb;
        private TextView txt_red_name;

        public PromptViewHolder(View view) {
            txt_red_name = (TextView) view.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
        }
    }
    /*
    * 红包已被领取提示信息*/
    private void PromptViewLayout(PromptViewHolder hold, final ImMessage userMsg, final int position) {
        // This is the only prompt binder that makes image_hb visible; the others leave it as
        // inflated.
        hold.txt_red_name.setText(R.string.yout_red_package_already_received);
        hold.image_hb.setVisibility(View.VISIBLE);
    }
    /*
    * 发收转账提示信息（过期，超时时间内没人领）*/
    private void TransferViewLayout(PromptViewHolder hold, final ImMessage userMsg, final int position) {
        // Ignores message content; every row of this type shows the same fixed text.
        hold.txt_red_name.setText(R.string.transfer_overtime_money_already_back);
    }
    /*
   * 发收红包员，过期信息，返回给自己（过期，超时时间内没人领完）*/
    private void RedPacketViewLayout(PromptViewHolder hold, final ImMessage userMsg, final int position) {
        // Serves both SHOW_REDPACKET_BACK and SHOW_PROMP_REDPACKET_NOFINISH.
        hold.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }

    /**
     * Views of an outgoing text row; sendFailImg serves as both the sending spinner and the resend
     * button.
     */
    class ToUserMsgViewHolder{
        private ImageView headicon;
        private TextView name;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView chat_time;

        /**
         * Outgoing layouts use the my-prefixed ids for avatar, time, content and failure icon.
         */
        public ToUserMsgViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            name = (TextView) view.findViewById(R.id.name);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * 发出去的文本信息
     */
    private void toMsgUserLayout(final ToUserMsgViewHolder holder, final ImMessage userMsg, final int position) {
        // Outgoing rows take avatar and nickname from the local user rather than from the message.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));//谁发的消息

        // For state 0 an icon spins indefinitely, for 1 it is hidden, and for 2 it becomes a
        // resend button; any other value leaves the icon as inflated.
        switch (userMsg.getSendState()) {
            case 0: // 发送中
                // Loaded fresh on each bind, so separate sending rows spin independently rather
                // than sharing one running animation.
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                // INFINITE repeat with a linear interpolator gives a steady spin that lasts until
                // the row is rebound in another state.
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1: // 发送成功
                // Clearing first makes sure the failure icon does not keep spinning if this view
                // had been animated.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2: // 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The click handler is attached only in the failed state, so a sent or sending
                // row's icon does nothing when tapped.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the avatar and packet listeners, this one is guarded by a null
                        // check.
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }

                    }
                });
                break;
        }
        if (position != 0) {
            String timeString = getTime("" + userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + userMsg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setSpanText(handler, userMsg.getContent(), false);

    }

    /**
     * Views of an outgoing picture row; image_group wraps the bubble and is made visible on every
     * bind.
     */
    class ToUserImgViewHolder{
        private ImageView headicon;
        private TextView name;
        private BubbleImageView image_Msg;
        private ImageView sendFailImg;
        private TextView chat_time;
        private LinearLayout image_group;
        /**
         * Same my-prefixed ids as the outgoing text row, plus image_group and image_message.
         */
        public ToUserImgViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            name = (TextView) view.findViewById(R.id.name);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
        }
    }
    /*
    * 发出去的图片消息*/
    private void toImgUserLayout(final ToUserImgViewHolder holder, final ImMessage userMsg, final int position) {
        // The send-state handling below matches the outgoing text row, including the resend click
        // on failure.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));//谁发的消息
        switch (userMsg.getSendState()) {
            case 0: // 发送中

                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1: // 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2: // 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        // Starts empty so that Glide receives a string even when the message has neither a file
        // path nor a URL.
        String imagePath = "";
        if (position != 0) {
            String timeString = getTime("" +  userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" +  userMsg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        // A non-empty local file path takes priority over the remote URL, so a just-sent picture
        // displays from disk.
        if (userMsg.getFilePath() != null && !userMsg.getFilePath().equals("")) {
            imagePath = userMsg.getFilePath();
        } else {
            if (userMsg.getFileUrl() != null) {
                imagePath = userMsg.getFileUrl();
            }
        }

        final int width =DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadCircleImage(context, imagePath, width, width, holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putStringArrayListExtra("images", imageList);
                // Same viewer launch as incoming pictures; imagePosition must include outgoing
                // rows too.
                intent.putExtra("clickedIndex", imagePosition.get(position));
                context.startActivity(intent);
            }
        });

    }

    /**
     * Views of an outgoing voice row. receiver_voice_unread is declared here and only used behind
     * null checks.
     */
    class ToUserVoiceViewHolder{
        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        private FrameLayout voice_image;
        private View voice_anim;
        private ImageView sendFailImg;

        /**
         * The sendFailImg lookup lets outgoing voice rows show the same sending and failure states
         * as text rows.
         */
        public ToUserVoiceViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            name = (TextView) view.findViewById(R.id.name);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            // The outgoing layout names its bubble voice_image and its animation view
            // id_recorder_anim.
            voice_image = (FrameLayout) view.findViewById(R.id.voice_image);
            voice_anim = view.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }

    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final ImMessage userMsg, final int position) {
        // Same send-state switch as text and image rows, except for the loading drawable used
        // while sending.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));//谁发的消息
        switch (userMsg.getSendState()) {
            case 0: // 发送中

                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                // Voice rows use a different loading drawable from text and picture rows.
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1: // 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2: // 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {
            String timeString = getTime("" + userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + userMsg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }
        // The bubble is forced visible because it holds both the tap target and the animation.
        holder.voice_group.setVisibility(View.VISIBLE);
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String unread : unReadPosition) {
                if (unread.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // As with incoming voice, the position is stored as the view id so that stopPlayVoice can
        // locate this view.
        holder.voice_anim.setId(position);


        // Outgoing rows use the voice_play_send animation and the adj icon, which matches the else
        // branch in stopPlayVoice.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
            voiceAnimation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }

        // The start-or-stop rule matches incoming rows: a tap starts only when voicePlayPosition
        // is -1.
        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                // Any row already playing makes this tap a stop-only tap, even if it targets a
                // different row.
                if (voicePlayPosition == -1) {
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();
                    // Unlike incoming rows, the animation starts before the address is read and
                    // without a check that it is non-empty.
                    holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                    AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
                    voiceAnimation.start();
                    // Outgoing voice plays from the message's file URL, not from getUserVoiceUrl
                    // as incoming rows do.
                    String a = userMsg.getFileUrl();
                    if (a == null) {
                        a = "";
                    }
                    // The host is notified for outgoing clips as well, with the same position
                    // argument.
                    if (voiceIsRead != null) {
                        voiceIsRead.voiceOnClick(position);
                    }
                    // A null URL reaches playSound as an empty string.
                    MediaManager.playSound(context, a, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.i("-----", "onCompletion: 停止播放老=" + voicePlayPosition);
                            // Completion clears the shared position and resets this row's icon,
                            // just as for incoming clips.
                            voicePlayPosition = -1;
                            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                        }
                    }, 3);
                } else {  //停止播放

                    stopPlayVoice();
                }
            }
        });

        // Duration is rounded to one decimal for the label in the same way as for incoming voice.
        float voiceTime = userMsg.getUserVoiceTime();
        Log.i("-----", "onCompletion:=001voiceTime=" +voiceTime);
        BigDecimal big= new BigDecimal(voiceTime);
        voiceTime=big.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(voiceTime + "\"");
        ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
        // Same sizing formula as incoming voice: for example, 4.5 seconds with a maximum of 540
        // adds 27 pixels to the minimum.
        lParams.width =
                (int) (mMinItemWith + mMaxItemWith / 90f * userMsg.getUserVoiceTime());
        holder.voice_image.setLayoutParams(lParams);
    }

    /**
     * Views of a sent red packet. relative_redpacket is the whole tap target and beizhu holds the
     * packet's message.
     */
    class ToUserRedViewHolder{
        private ImageView headicon, sendFailImg;
        private TextView name, chat_time, beizhu;
        private RelativeLayout relative_redpacket;

        /**
         * sendFailImg is looked up so it can be hidden; packets never show a sending or failed
         * state.
         */
        public ToUserRedViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            name = (TextView) view.findViewById(R.id.name);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout)view.findViewById(R.id.relative_redpacket);
        }
    }

    /**
     * 发出去的红包消息
     */
    private void toRedPacketUserLayout(final ToUserRedViewHolder holder, final ImMessage userMsg, final int position) {
        // The packet row takes avatar and nickname from the local user, like the other outgoing
        // rows.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));//谁发的消息
        // The icon is cleared and hidden on every bind, whatever the message's send state.
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        if (position != 0) {
            String timeString = getTime("" + userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" + userMsg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }
        // Uses flag 1 for viewing the sender's own packet. There is no null check, so
        // setRedPacketListener must run first.
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRedPacketOnClick.redOnClick( userMsg.getContent(), 1);
            }
        });
        // The content is parsed as RedPacketEntivity JSON, and the same raw content string is also
        // what the click hands to the host.
        Gson gson = new Gson();
        RedPacketEntivity entivity = gson.fromJson(userMsg.getContent(),RedPacketEntivity.class);
        String message = entivity.getMsg();
        // Only an exactly empty msg falls back to the default greeting; a null msg is passed to
        // setText unchanged.
        if("".equals(message)){
            message = context.getString(R.string.ordinary_red_packet_messagemr);
        }
        holder.beizhu.setText(message);

    }
    /**
     * Views of a received red packet. sendFailImg is declared but not looked up, and the binder
     * never touches it.
     */
    class FromUserRedViewHolder{
        private ImageView sendFailImg;
        private ImageView headicon;
        private TextView chat_time;
        private TextView beizhu;
        private TextView name;
        private RelativeLayout relative_redpacket;

        public FromUserRedViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            name = (TextView) view.findViewById(R.id.name);
            relative_redpacket = (RelativeLayout)view.findViewById(R.id.relative_redpacket);
        }
    }
    /*
    * 收到的红包信息*/
    private void fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage userMsg, final int position) {
        // Avatar, name and head tap come from the message, as on the other incoming rows.
        GlideUtils.loadHeadCircularImage(context, userMsg.getImageIconUrl(), holder.headicon);
        holder.name.setText(userMsg.getFromname());//谁发的消息
        holder.name.setVisibility(View.VISIBLE);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String timeString = getTime("" +  userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timeString);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" +  userMsg.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timeString);
        }
        // Uses flag 0, which asks the host to open the received packet for collection.
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRedPacketOnClick.redOnClick(userMsg.getContent(), 0);
            }
        });

        // Same JSON parsing and default greeting as the sent packet.
        Gson gson = new Gson();
        RedPacketEntivity entivity = gson.fromJson(userMsg.getContent(),RedPacketEntivity.class);
        String message = entivity.getMsg();
        if("".equals(message)){
            message = context.getString(R.string.ordinary_red_packet_messagemr);
        }
        holder.beizhu.setText(message);
    }
    /**
     * Views shared by both outgoing transfer bindings; image_hb is the transfer icon that the
     * received variant replaces.
     */
    class ToUserTransferViewHolder{
        private ImageView headicon, sendFailImg, image_hb;
        private TextView name, chat_time, beizhu, txt_money;
        private RelativeLayout relative_transfer;

        public ToUserTransferViewHolder(View view) {
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
            name = (TextView) view.findViewById(R.id.name);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
        }
    }
    /*
    *
    * 自己给别人转账*/
    private void toTransferUserLayout(final ToUserTransferViewHolder hold, final ImMessage userMsg, final int position) {

        // The plain outgoing transfer keeps the memo text and the inflated icon.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, hold.headicon);
        hold.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));//谁发的消息
        hold.sendFailImg.clearAnimation();
        hold.sendFailImg.setVisibility(View.GONE);

        if (position != 0) {
            String timeString = getTime("" +  userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                hold.chat_time.setVisibility(View.VISIBLE);
                hold.chat_time.setText(timeString);
            } else {
                hold.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" +  userMsg.getSendTime(), null);
            hold.chat_time.setVisibility(View.VISIBLE);
            hold.chat_time.setText(timeString);
        }
        // ToolsUtils.getTransfer parses the content. When it gives null, the memo and amount keep
        // their inflated text.
        TransferEntivity transfer = ToolsUtils.getTransfer(userMsg.getContent());
        if (transfer != null) {
            hold.beizhu.setText(transfer.getMsg());
            // The amount is shown with exactly two decimals; see getdoubTwoMoney for how empty and
            // non-numeric amounts behave.
            hold.txt_money.setText(getdoubTwoMoney(transfer.getAmount()));
        }
        // Uses flag 3, which lets the host open the transfer for viewing.
        hold.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRedPacketOnClick.redOnClick(userMsg.getContent(), 3);
            }
        });
    }
    /*
    * 给别人转账，别人已收钱*/
    private void toTransferUserLayout2(final ToUserTransferViewHolder hold, final ImMessage userMsg, final int position) {

        // Unlike toTransferUserLayout, the name view is not set, the memo is replaced by the
        // got-money text, and the icon changes to the received image.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, hold.headicon);
        hold.sendFailImg.clearAnimation();
        hold.sendFailImg.setVisibility(View.GONE);

        if (position != 0) {
            String timeString = getTime("" +  userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                hold.chat_time.setVisibility(View.VISIBLE);
                hold.chat_time.setText(timeString);
            } else {
                hold.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" +  userMsg.getSendTime(), null);
            hold.chat_time.setVisibility(View.VISIBLE);
            hold.chat_time.setText(timeString);
        }
        // The transfer is parsed only to get the amount; its own memo is not shown on this row.
        TransferEntivity transfer = ToolsUtils.getTransfer(userMsg.getContent());
        if (transfer != null) {
            hold.beizhu.setText(context.getResources().getString(R.string.get_money_yes));
            hold.txt_money.setText(getdoubTwoMoney(transfer.getAmount()));
        }
        // The icon is changed even when parsing failed, so a received row always shows the
        // received image.
        hold.image_hb.setBackgroundResource(R.mipmap.shouqian);
        hold.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses flag 2, the same flag the incoming transfer row sends.
                mRedPacketOnClick.redOnClick(userMsg.getContent(), 2);
            }
        });
    }
    /**
     * 转账收
     */
    class FromUserTransferViewHolder {
        /**
         * Views shared by both incoming transfer bindings; sendFailImg is declared but never
         * looked up.
         */
        private ImageView sendFailImg,image_hb;
        private ImageView headicon;
        private TextView chat_time;
        private TextView beizhu,name;
        private TextView txt_money;
        private RelativeLayout relative_transfer;

        public FromUserTransferViewHolder(View view) {
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            name = (TextView) view.findViewById(R.id.name);
            txt_money = (TextView) view.findViewById(R.id.txt_money);

            relative_transfer = (RelativeLayout)view.findViewById(R.id.relative_transfer);
        }
    }
    /*
   * 别人给自己转账*/
    private void fromTransferUserLayout(final FromUserTransferViewHolder hold, final ImMessage userMsg, final int position) {
        // An incoming transfer shows the sender's memo and amount and uses flag 2 when tapped.
        GlideUtils.loadHeadCircularImage(context, userMsg.getImageIconUrl(), hold.headicon);
        hold.name.setText(userMsg.getFromname());//谁发的消息
        hold.name.setVisibility(View.VISIBLE);
        hold.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            String timeString = getTime("" +  userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                hold.chat_time.setVisibility(View.VISIBLE);
                hold.chat_time.setText(timeString);
            } else {
                hold.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" +  userMsg.getSendTime(), null);
            hold.chat_time.setVisibility(View.VISIBLE);
            hold.chat_time.setText(timeString);
        }
        // A null result from getTransfer leaves the memo and amount as inflated.
        TransferEntivity transfer = ToolsUtils.getTransfer(userMsg.getContent());
        if (transfer != null) {
            hold.beizhu.setText(transfer.getMsg());
            hold.txt_money.setText(getdoubTwoMoney(transfer.getAmount()));
        }
        hold.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses flag 2, so the host can collect the transfer.
                mRedPacketOnClick.redOnClick(userMsg.getContent(), 2);
            }
        });
    }
    /*
   * 别人收钱，【别人已收钱】*/
    private void fromTransferUserLayout2(final FromUserTransferViewHolder hold, final ImMessage userMsg, final int position) {
        // Avatar and head tap come from the message, but the name view is left as inflated.
        GlideUtils.loadHeadCircularImage(context, userMsg.getImageIconUrl(), hold.headicon);
        hold.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            String timeString = getTime("" +  userMsg.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                hold.chat_time.setVisibility(View.VISIBLE);
                hold.chat_time.setText(timeString);
            } else {
                hold.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString = getTime("" +  userMsg.getSendTime(), null);
            hold.chat_time.setVisibility(View.VISIBLE);
            hold.chat_time.setText(timeString);
        }
        // The transfer is parsed for the amount only; the memo is replaced by fixed text.
        TransferEntivity transfer = ToolsUtils.getTransfer(userMsg.getContent());
        if (transfer != null) {
            // A fixed already-received text replaces the sender's memo.
            hold.beizhu.setText(R.string.yet_receive_money);
            hold.txt_money.setText(getdoubTwoMoney(transfer.getAmount()));
        }
        // Same received-state icon as toTransferUserLayout2.
        hold.image_hb.setBackgroundResource(R.mipmap.shouqian);
        hold.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses flag 3, which lets the host open the transfer for viewing.
                mRedPacketOnClick.redOnClick(userMsg.getContent(), 3);
            }
        });
    }

    /**
     * 返回消息的显示时间（跨天时带日期）；与上一条消息相差不足1分钟时返回null
     *
     * @param starttimestr
     * @param endtimestr
     * @return
     */
    public String getTime(String starttimestr, String endtimestr) {

        // Stays null unless a branch below produces a time, and null tells callers to hide the
        // header.
        String timestr=null;

        // Null, empty or "0" start times fall back to the current time as a formatted string. The
        // two equals calls come first but cannot throw on null.
        if ("".equals(starttimestr) || "0".equals(starttimestr) || starttimestr == null) {
            starttimestr = returnTime();
        }
        // Every parse problem is caught below and only leaves timestr null; getDay still runs on
        // whatever starttimestr holds by then.
        try {
            // In the two-timestamp branch, values of exactly 13 characters are taken as epoch
            // milliseconds and formatted. Any other string must already match yyyy-MM-dd HH:mm:ss,
            // or parse throws and timestr stays null.
            if (endtimestr != null && !endtimestr.equals("0")) {

                // The length of 13 separates millisecond timestamps from strings that are already
                // formatted; for example, a 10-character seconds value is not converted and fails
                // to parse.
                if (starttimestr.length() == 13) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    starttimestr = sdf.format(new Date(Long.parseLong(starttimestr)));// 时间戳转换成时间
                }
                if (endtimestr.length() == 13) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    endtimestr = sdf.format(new Date(Long.parseLong(endtimestr)));// 时间戳转换成时间
                }


                // Both sides are parsed back with the same pattern, in the default time zone, so
                // the subtraction compares real instants.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startdate = df.parse(starttimestr);
                Date enddate = df.parse(endtimestr);
                // min is the minute part left after removing whole days and hours, in the range 0
                // to 59. For example, 90 seconds apart gives 1 and shows the time, exactly one
                // hour apart gives 0 and hides it, and a start before the end gives a negative
                // value and hides it.
                long l = startdate.getTime() - enddate.getTime();
                // Integer division truncates toward zero, so a negative difference of under a day
                // gives day 0 and hour 0.
                long day = l / (24 * 60 * 60 * 1000);// 天数
                long hour = (l / (60 * 60 * 1000) - day * 24);// 小时
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);// 分钟
                if (min >= 1) {
                    // substring(11) keeps the HH:mm:ss part of the formatted start time.
                    timestr = "" + starttimestr.substring(11);//消息时刻
                }
            } else {
                // The single-timestamp branch is used for the first row. A string longer than 11
                // characters is read as epoch milliseconds; the formatted current-time fallback is
                // not numeric, so parseLong throws and timestr stays null.
                if (starttimestr.length() > 11) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    starttimestr = sdf.format(new Date(Long.parseLong(starttimestr)));// 时间戳转换成时间
                    timestr = "" + starttimestr.substring(11);//消息时刻
                }
            }
        } catch (Exception ex) {
            // The stack trace is printed, and the method continues to the date prefix with timestr
            // still null.
            ex.printStackTrace();
        }
        // getDay sees the start string after any conversion here. A 13-digit value that failed to
        // convert is converted again inside getDay.
        String getDay = getDay(starttimestr);
        // The date prefix is added only when both parts exist; for example, a message 30 days old
        // with a shown time reads "MM-dd HH:mm:ss".
        if(timestr!=null &&  getDay!=null){
            timestr = getDay +" "+timestr;
        }
        return timestr;
    }


    /**
     * 当前时间
     */
    public static String returnTime() {
        //当前系统日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats the current time with the default locale and time zone, the same pattern getTime
        // and getDay parse.
        String currenttimestr = sdf.format(new Date());
        return currenttimestr;
    }

    /**
     * 与当前时间相差一天以上时返回日期，否则返回null
     */
    public String getDay(String starttimestr) {
        // Counts elapsed time from the message to now in whole 24-hour periods, not calendar days.
        // For example, 23 hours ago gives null even across midnight, 30 days gives MM-dd, 400 days
        // gives yyyy-MM-dd, and a future start gives null.
        String endtimestr = returnTime();   //当前系统日期
        // The literal "null", which is what concatenating a null value onto "" produces, is
        // treated like a missing time and replaced by now, giving a zero difference and no date.
        if (starttimestr == null || starttimestr.equals("null") || "".equals(starttimestr)) {
            starttimestr = returnTime();
        }
        String getDay = null;
        try {
            // Thirteen-character values are epoch milliseconds, matching the rule in getTime.
            if (starttimestr.length() == 13) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                starttimestr = sdf.format(new Date(Long.parseLong(starttimestr)));// 时间戳转换成时间
            }
            // Note the swapped names: startdate holds now and enddate holds the message time, so l
            // is positive for past messages.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startdate = df.parse(endtimestr);
            Date enddate = df.parse(starttimestr);
            long l = startdate.getTime() - enddate.getTime();
            long day = l / (24 * 60 * 60 * 1000);//天数
            // A year is counted as 365 whole days; the full date includes the year only from that
            // point on.
            if (day >= 365) {
                getDay = "" + starttimestr.substring(0, 10);//日期
            } else if (day >= 1 && day < 365) {
                getDay = "" + starttimestr.substring(5, 10);//日期
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getDay;
    }


    /*
    * 加载本地图片 */
    public static Bitmap getLoacalBitmap(String url) {
        // Reads the whole file into memory and then decodes it downsampled. Returns null when the
        // file cannot be opened or read, and BitmapFactory itself returns null for bytes it cannot
        // decode.
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream in = new BufferedInputStream(fis);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // A 2048-byte buffer; each read copies only the len bytes actually filled.
            byte[] data = new byte[2048];

            int len = 0;

            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in .read(data)) > 0) {
                bos.write(data, 0, len);
                bos.flush();
            }

            // Streams are closed only after a full successful read.
            bos.close();
            fis.close();
            in .close();

            // The whole file is held in memory twice, in bos and in this copy, before decoding.
            byte[] image = bos.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // BitmapFactory rounds a sample size down to a power of two, so 3 acts as 2 and halves
            // each dimension.
            options.inSampleSize = 3;

            // The offset is 0 and the length is the whole array, so the entire file is decoded.
            return BitmapFactory.decodeByteArray(image, 0, image.length, options);

        } catch (FileNotFoundException e) {
            // A missing file is logged and reported as null rather than thrown.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 停止语音动画
     */
    public void stopPlayVoice() {
        // Does nothing when idle. Otherwise the context must be an Activity, because the playing
        // row's animation view is found by the position stored as its id.
        if (voicePlayPosition != -1) {
            // If no attached view carries that id, the lookup gives null and only the audio is
            // paused.
            View imageView = ((Activity) context).findViewById(voicePlayPosition);
            if (imageView != null) {
                // The idle icon is chosen from getItemViewType for that position: FROM_USER_VOICE
                // gets the receiver icon, and any other value gets the sender icon.
                int type = getItemViewType(voicePlayPosition);
                if (type == FROM_USER_VOICE) {
                    imageView.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    imageView.setBackgroundResource(R.mipmap.adj);
                }
            }
            // Pausing and resetting the position happen whether or not the view was found, so the
            // audio state does not depend on the row being on screen.
            MediaManager.pause();
            // Resetting to -1 lets the next voice tap start playback instead of stopping it.
            voicePlayPosition = -1;
        }
    }

    /**
     * 文字表情
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

    /**
     * Adds a trailing space to a message that is fully bracketed before matching it against
     * EMOTION_URL. The method returns the message it was given, and a null message throws at
     * startsWith.
     */
    private String convertNormalStringToSpannableString(String message) {
        String hackTxt;
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }
        // EMOTION_URL lazily matches a bracketed run with no whitespace. For example, "[a][b]"
        // gives two matches, [a] and then [b], while "[a b]" gives none.
        Matcher localMatcher = EMOTION_URL.matcher(hackTxt);
        while (localMatcher.find()) {
            String str2 = localMatcher.group(0);
        }
        // The unpadded input is returned, not hackTxt.
        return message;
    }
}
