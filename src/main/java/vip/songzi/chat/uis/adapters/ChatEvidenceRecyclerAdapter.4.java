package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.widget.DTStoreMessageView;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.uis.beans.BQwebTypeBean;
import vip.songzi.chat.uis.widgets.GifTextView;

/**
 * Binds chat messages to rows by kind: sent or received, text or sticker, plus call notices. Each
 * kind has its own holder and bind method.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    private String selfHeadImg;
    private FanYiOnClick mFanYiOnClick;
    private HeadUserOnClick mHeadUserOnClick;
    /**
     * -1 means no unread incoming message has been bound yet.
     */
    private long timefirst = -1;
    /**
     * Shared by all rows. Each bind in the sending state replaces it with a fresh animation, and
     * the view keeps its own reference.
     */
    private Animation an;
    private OnreadMsgListenler onreadmsgListenler;
    private OnlongclickMsgListenler onlongclickMsgListenler;
    SendErrorListener sendErrorListener;

    /**
     * ViewHolder for a sent message shown with mixed text and stickers.
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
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
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        //0正在发送，1发送完成，2发送错误
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                an.setInterpolator(interpolator);
                // A repeat count of -1 is Animation.INFINITE: the spinner keeps turning until
                // state 1 or 2 calls clearAnimation.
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
                // The listener is looked up at click time, so it may be set after binding. The
                // position is fixed at bind time.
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
        // The first row always shows its time, computed with no previous message. Later rows
        // compare with the message just above, and a null result hides the label.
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
        // Returning true consumes the long press on outgoing rows, so no other long-click handling
        // runs for them.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        String msg = tbub.getContent();
        MsgEntity msgEntity = new Gson().fromJson(msg, MsgEntity.class);
        // When codes are present nothing is set on content here, so the row keeps the text, layout
        // and background from its previous binding.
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

    /**
     * Binds a sent sticker row. The content is parsed and logged but not shown in the content
     * view.
     */
    private void touseremojiLayout(final TouserEmojiViewHolder holder, final ImMessage tbub, final int position) {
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

    /**
     * ViewHolder for a received sticker message.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private DTStoreMessageView content;
        private GifTextView content_fy;
        private LinearLayout linear_content;
        private DTImageView mycontent_gif;
        private ImageView image_select;

        public FromuserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            mycontent_gif = (DTImageView) itemView.findViewById(R.id.mycontent_gif);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);

            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (DTStoreMessageView) itemView.findViewById(R.id.content);
            content_fy = (GifTextView) itemView.findViewById(R.id.content_fy);
            linear_content = (LinearLayout) itemView.findViewById(R.id.linear_content);
        }
    }

    // 图文混排消息 处理
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        Log.i("ChatRecyclerAdapter", "fromuseremojitextLayout: ==========图文混排==========");
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        try {
            // Only the exact string "1" counts as selected. Null or any other value shows the
            // unchecked box.
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A tap flips IsShowFY between "0" and "1" on the same message object, then rebinds the
        // row so the checkbox icon follows. The position is the one captured at bind time.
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
        // The read receipt is sent from binding, so it fires only when an incoming row is actually
        // bound, one message id per call.
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            // The read flag is saved to storage and also set on the in-memory message. Without the
            // in-memory flag, every rebind of this row would send the read receipt again.
            ImMessage myMsg = ImMessage.findById(ImMessage.class, tbub.getId());
            if (myMsg != null) {
                myMsg.setRead(true);
                myMsg.save();
            }
            tbub.setRead(true);
            // timefirst stays -1 until the first unread incoming message is bound. After that it
            // is never overwritten.
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            System.currentTimeMillis();
            List<String> list = new ArrayList<>();
            list.add(tbub.getMsgId());
            onreadmsgListenler.sendread(list);
            // The list is cleared right after sendread returns, so the listener must copy the ids
            // before returning if it keeps them.
            list.clear();
        }

        holder.content.setVisibility(View.VISIBLE);
        String msg = tbub.getContent();
        final MsgEntity msgEntity;
        msgEntity = new Gson().fromJson(msg, MsgEntity.class);
        // fromJson returns null for null or empty content, hence the null check before reading
        // codes.
        if (msgEntity != null && msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            try {
                // The codes are only parsed to confirm they are a JSON array. The sticker shown is
                // taken from getMsgString. A JSONException skips the layout and background
                // changes.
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
        // The position is stored on the view so code holding only the view can find its message.
        holder.content.setTag(Integer.valueOf(position));

        // The translate button is always shown, and any earlier translation view is hidden on
        // every bind.
        holder.button_fanyi.setVisibility(View.VISIBLE);
        holder.content_fy.setVisibility(View.GONE);

        holder.linear_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i("ChatRecyclerAdapter", "fromuseremojitextLayout: ==========图文混排====长按点击======");
                // 22 is passed for mixed rows and 20 for sticker rows, so the listener can tell
                // the two apart.
                onlongclickMsgListenler.msgLongClick(position,22, holder.linear_content);
                return true;
            }
        });
        // The mode tells the listener what to do. Mode 2 is used when the row is selected ("1").
        // Mode 1 is used when translated text already exists. Mode 0 requests a translation of the
        // text, or of the raw content when it did not parse. Only mode 0 passes a non-empty
        // string.
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                    mFanYiOnClick.fanYiOnClick("", position, 2);
                } else {
                    if (tbub.getContent_fy() != null && !"".equals(tbub.getContent_fy())) {
                        mFanYiOnClick.fanYiOnClick("", position, 1);
                    } else {
                        // msgEntity is null when Gson gets null or empty content, so the raw
                        // content string is sent instead.
                        mFanYiOnClick.fanYiOnClick(msgEntity==null?msg:msgEntity.getMsgString(), position, 0);
                    }
                }
            }
        });

    }

    /**
     * Binds a received sticker message. It marks the message read and chooses store sticker, web
     * sticker or plain text from the parsed body.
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
        FaceBody faceBody = new Gson().fromJson(msg, FaceBody.class);
        Log.d("faceBody", "消息内容是" + msg);
        // Three mutually exclusive cases: codes present means a store sticker in content, msg_data
        // present means a web sticker in the GIF view, and otherwise plain text. Each case hides
        // the view it does not use, because holders are recycled.
        if (faceBody.getMsgCodes() != null && !"".equals(faceBody.getMsgCodes())) {
            try {
                JSONArray iiii = new JSONArray(faceBody.getMsgCodes());
                holder.mycontent_gif.setVisibility(View.GONE);
                holder.content.setBackgroundResource(R.color.chat_backgroud);
                // The sticker id is the first string of the first inner array, so codes of
                // [["a","b"]] show "a". An empty or malformed array throws JSONException, which is
                // caught here, leaving both views with their visibility from the previous binding.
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
        private TextView tv_withdraw;

        public WithdrawViewHolder(View itemView) {
            super(itemView);
            tv_withdraw = (TextView) itemView.findViewById(R.id.tv_withdraw);
        }
    }


    /**
     * Binds call notices into the withdraw row layout.
     */
    private void callmessageLayout(WithdrawViewHolder holder, ImMessage zxb, int position) {
        Log.i("info", "type==" + zxb.getType());
        // Type 103 has a fixed text, and type 101 chooses its text from the content "1" or "0".
        // Any other type or content leaves the text from the recycled holder.
        switch (zxb.getType()) {
            case 103:
                holder.tv_withdraw.setText("视屏通话结束");
                break;
            case 101:
                if (zxb.getContent().equals("1")) {
                    holder.tv_withdraw.setText("对方发起了视屏通话请求");
                } else if (zxb.getContent().equals("0")) {
                    holder.tv_withdraw.setText("对方取消了视屏通话请求");
                }
                break;
        }
    }

    /**
     * mode is 0, 1 or 2 as described where fanYiOnClick is called; yuanwenString is empty unless
     * mode is 0.
     */
    public interface FanYiOnClick {
        public void fanYiOnClick(String yuanwenString, int position, int mode);
    }

}
