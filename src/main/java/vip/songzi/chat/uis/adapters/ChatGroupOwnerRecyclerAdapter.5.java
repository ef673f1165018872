package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.store.widget.DTStoreMessageView;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.uis.widgets.GifTextView;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Adapter for the group chat message list. It is also the click listener for every avatar, which
 * lets one listener serve all rows.
 */
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>

implements View.OnClickListener{
    private static final String TAG = ChatGroupOwnerRecyclerAdapter.class.getSimpleName();
    public onLongClickMsgListenler onlongclicklistenler;
    /**
     * Starts empty rather than null, so binding code can index it before any messages are set.
     */
    private List<ImMessage> userList = new ArrayList<>();
    public Handler handler;
    private IItemHeadImageClickBack imageClickBack;
    private FanYiOnClick mFanYiOnClick;
    private ImGroupEntivity mImGroupEntivity;
    private SelectMessageOnClick mSelectMessageOnClick;
    private Context context;
    private Animation an;
    /**
     * When true, rows are in multi-select mode and show the selection circle.
     */
    private boolean isShowMore = false;
    public onReadAiteListenler onReadAiteListenler;
    SendErrorListener sendErrorListener;

    /**
     * Called while a row is bound whose message lists the current user among its mentioned ids.
     */
    public interface onReadAiteListenler{
        /**
         * This can run on every rebind of the same row, so implementations should tolerate
         * repeated calls for one message.
         */
        public void isRead(ImMessage tbub);
    }

    /**
     * Holder for plain text from other members. It uses the other-user avatar id and has a sender
     * name field.
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon,iv_msg_quan;
        private GifTextView content;
        private TextView chat_time,name;
        private RelativeLayout rl_msg_all;
        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView)view.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) view.findViewById(R.id.rl_msg_all);
            content = (GifTextView) view.findViewById(R.id.content);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Holder for the current user's own sticker messages. It uses the mine-side view ids and has a
     * send-state icon.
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
     * Same as the sticker holder, plus tv_time for the clock time under the message.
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
     * Binds a sticker or text message from another member. The content is JSON for MsgEntity; if
     * parsing fails, the raw string is used for translation.
     */
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        // Both branches set visibility because holders are recycled and may carry the previous
        // row's state.
        if (isShowMore) {
            // A message counts as selected only if selectMessage is non-null, non-empty and not
            // "2". For example, "1" is selected, while "2" and "" are not.
            if (tbub.getSelectMessage() != null && (!tbub.getSelectMessage().equals("")) && !tbub.getSelectMessage().equals("2")) {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else {
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        // Listeners capture the position at bind time. Inserting or removing items needs a notify
        // that rebinds, or taps report old positions.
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
        // The tag carries the sender's destid to this adapter's shared onClick.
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

        // A time header shows only when getTime returns non-null for this message against the one
        // before it. The list must therefore be in display order.
        if(position!=0){
            String compareTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if(compareTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(compareTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            // The first row has nothing to compare with, so its header is always shown.
            String compareTime = getTime(""+tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(compareTime);
        }

        holder.tv_time.setText(getTimeHM(""+tbub.getSendTime()));

        holder.content.setVisibility(View.VISIBLE);
        final String content = tbub.getContent();
        Log.i("info","收到的表情消息=="+content);
        // data is declared outside the try so later code can tell a parsed message (non-null) from
        // a failed parse (null).
        MsgEntity data = null;
        try {
            // Gson returns null for null or empty input. The getMsgCodes call then throws, the
            // catch below handles it, and data stays null.
            data =new Gson().fromJson(content, MsgEntity.class);
            // With no msgCodes the message is shown as text with 40dp stickers. Wrap-content
            // params replace whatever size a recycled view had.
            if (data.getMsgCodes() == null || "".equals(data.getMsgCodes())) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.content.setLayoutParams(ll);
                holder.content.setText(data.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40f));
            }

            if(data.getAiteId() != null && data.getAiteId().size()>0){
                for(int i=0;i<data.getAiteId().size();i++){
                    // Ids are turned into strings before comparing, so numeric and string ids
                    // match. Each matching entry fires once, so a duplicated id fires twice.
                    if((data.getAiteId().get(i)+"").equals(ToolsUtils.getMyUserId())){
                        if(tbub!=null){
                            if(onReadAiteListenler!=null){
                                onReadAiteListenler.isRead(tbub);
                            }
                            // A string resource is the event payload, so subscribers must match on
                            // that same string.
                            EventBus.getDefault().post(context.getString(R.string.aiteisread));
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.i("info","",e);
        }

        holder.content.setTag(position);
        holder.button_fanyi.setVisibility(View.VISIBLE);
        // content2 is the text offered for translation: msgString when parsing worked, otherwise
        // the raw content.
        String content2 = content;
        if(data!=null){
            content2 = data.getMsgString();
        }
        // isShowFY "1" means the translation is expanded, and the button then reads as hide.
        if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
            holder.content_fy.setVisibility(View.VISIBLE);
            FanYiBean baiduTranslationApi = new Gson().fromJson(tbub.getContent_fy(), FanYiBean.class);
            if (baiduTranslationApi != null) {
                // Only the first translation result is shown.
                holder.content_fy.setText(baiduTranslationApi.getTrans_result().get(0).getDst());
            } else {
                // If content_fy parses to null, the message's own text is shown instead.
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
                // 22 is the type code this adapter passes for sticker-text long presses; plain
                // text passes 0.
                onlongclicklistenler.longClick(holder.content,position,22);
                return true;
            }
        });
        // A final copy is needed so the click listener can capture it.
        final String strcontent = content2;
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                    // Mode 2 hides the translation. Mode 1 reuses the stored content_fy. Mode 0
                    // asks for a new translation of strcontent.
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

        // The bubble style is applied only when the JSON parsed, so a failed parse leaves the
        // recycled view's bubble as it was.
        if(data != null){
            ToolsUtils.setMsgBubble(data.getMessageBubbleName(),holder.linear_content);
        }
    }

    /**
     * Binds the current user's own sticker or text message, including the send-state icon.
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
                // Each sending row loads a fresh animation into the shared field an. The field
                // only ever refers to the last one started.
                an=
                        AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lir=new LinearInterpolator();
                an.setInterpolator(lir);
                // The loading spinner repeats until a later bind of this holder clears it.
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Clearing is needed because a recycled holder may still run the spinner from an
                // earlier sending-state bind.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // Resend reports the bound position, so the listener must know which message
                // failed.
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
        // Time header rule is the same as for received messages: always on the first row,
        // otherwise only when getTime returns non-null.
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

        holder.tv_time.setText(getTimeHM(""+tbub.getSendTime()));

        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click,true);
                onlongclicklistenler.longClick(holder.content,position,22);
                return true;
            }
        });
        String content = tbub.getContent();
        try {
            MsgEntity data =new Gson().fromJson(content, MsgEntity.class);
            if (data.getMsgCodes() == null || "".equals(data.getMsgCodes())) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are 3dp left and right and 1dp top and bottom. Received messages set no
                // margins.
                ll.setMargins(ScreenUtil.dp2px(3f), ScreenUtil.dp2px(1f), ScreenUtil.dp2px(3f), ScreenUtil.dp2px(1f));
                holder.content.setLayoutParams(ll);
                holder.content.setText(data.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40f));
            }
        }catch (Exception e){

        }

        ToolsUtils.setMsgBubble(false,holder.content);
    }

    /**
     * Binds the current user's own sticker message. Send-state and time-header rules match
     * touseremojitextLayout.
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
                onlongclicklistenler.longClick(holder.content,position,22);
                return true;
            }
        });

        String content = tbub.getContent();
        FaceBody faceBody = new Gson().fromJson(content, FaceBody.class);
        Log.d("faceBody","收到的表情消息"+content);
    }
    /**
     * Binds a plain text message from another member.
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
        // The handler is passed to GifTextView along with the content.
        holder.content.setSpanText(handler, imMessage.getContent(), false);

            holder.content.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    holder.content.setTag(R.string.long_click,true);
                    // Plain text passes type 0 and the long-pressed view itself.
                    onlongclicklistenler.longClick(v,position,0);
                    return true;
                }
            });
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

        // Runs after setSpanText so link detection works on the text just set.
        ToolsUtils.setAutoLink(holder.content);
    }


}
