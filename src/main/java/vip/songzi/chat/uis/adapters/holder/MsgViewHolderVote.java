/*
 * Binds a vote message bubble in a group chat. The constructor caches the bubble's views once, and
 * initContent must run on every bind. For each row it sets the avatar for the sending side, the
 * send-state indicator for your own messages, mention read handling for other people's messages,
 * the selection marker, the click callbacks, and the date header and send time. Every callback
 * receives the index i passed to initContent rather than reading a position from the holder.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;


public class MsgViewHolderVote extends RecyclerView.ViewHolder{

    private static final String TAG = "MsgViewHolderText";
    List<String> data = new ArrayList<String>();
    TextView name;
    TextView chat_time;
    TextView tv_time;
    TextView txt_name;
    ImageView tb_other_user_icon;
    ImageView tb_my_user_icon;
    ImageView image_head;
    View mView;
    /**
     * Shown only for your own messages: a spinning loading icon while sending, or a resend icon
     * after a failure.
     */
    private ImageView sendFailImg;
    ImageView iv_msg_quan;
    RecyclerView recycler_view;


    public MsgViewHolderVote(View view) {
        super(view);
        mView = view;
        iv_msg_quan = view.findViewById(R.id.iv_msg_quan);
        this.tb_other_user_icon = view.findViewById(R.id.tb_other_user_icon);
        this.tb_my_user_icon = view.findViewById(R.id.tb_my_user_icon);
        this.image_head = view.findViewById(R.id.image_head);
        this.sendFailImg = view.findViewById(R.id.mysend_fail_img);
        this.chat_time = view.findViewById(R.id.chat_time);
        this.tv_time = view.findViewById(R.id.tv_time);
        this.name = view.findViewById(R.id.name);
        this.txt_name = view.findViewById(R.id.txt_name);
        this.recycler_view = view.findViewById(R.id.recycler_view);
    }




    /**
     * my picks which avatar is shown and whether send-state or mention handling runs. bl turns
     * multi-select mode on. nextMessage is the neighbour whose send time decides whether a date
     * header appears. i is the row index handed to every callback. Listeners and visibility are
     * reassigned on each call because the holder is reused for other rows.
     */
    public void initContent(final Context context, final boolean my, final ImMessage message,final ImMessage
            nextMessage,final boolean bl, final int i,
                            final ChatGroupRecyclerAdapter.IItemHeadImageClickBack imageClickBack,
                            final ChatGroupRecyclerAdapter.SendErrorListener messageSendErrorListener,
                            final ChatGroupRecyclerAdapter.onReadAiteListenler listenler, final ChatGroupRecyclerAdapter.SelectMessageOnClick mSelectMessageOnClick){

        //加载头像
        //用于自己的头像
        if (my) {
            GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), tb_my_user_icon);
            tb_my_user_icon.setVisibility(View.VISIBLE);
            tb_other_user_icon.setVisibility(View.GONE);
            //根据 sendState 设置 mysend_fail_img 状态
            sendFailImg.setOnClickListener(null);
            // Values other than 0, 1 and 2 match no case, so the indicator keeps the visibility
            // and animation the reused view last had; only its listener has been cleared.
            switch (message.getSendState()) {
                case 0://正在发送
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim
                            .update_loading_progressbar_anim);

                    LinearInterpolator lin = new LinearInterpolator();  //匀速

                    animation.setInterpolator(lin);

                    // The infinite repeat keeps the icon spinning until a later bind with state 1
                    // or 2 calls clearAnimation().
                    animation.setRepeatCount(Animation.INFINITE);    //循环渐变

                    sendFailImg.setBackgroundResource(R.mipmap.loading);    //添加到控件中

                    sendFailImg.startAnimation(animation);  //开始播放动画

                    animation.startNow();   //立即执行指定动画

                    sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1://发送成功
                    sendFailImg.clearAnimation();
                    sendFailImg.setVisibility(View.GONE);
                    break;
                case 2://发送失败
                    // This stops any spinner left from the sending state before the resend icon is
                    // shown in the same view.
                    sendFailImg.clearAnimation();
                    sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                    sendFailImg.setVisibility(View.VISIBLE);
                    // The resend listener is set only in the failure case. It is cleared before the
                    // switch, so the other states carry no listener.
                    sendFailImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageSendErrorListener!=null){
                                // Hands back the row index i, not the message, so the listener
                                // must look the message up in its own list.
                                messageSendErrorListener.onClick(i);
                            }
                        }
                    });
                    break;
            }
        } else {
            GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), tb_other_user_icon);
            tb_my_user_icon.setVisibility(View.GONE);
            tb_other_user_icon.setVisibility(View.VISIBLE);
            //设置 at 提醒
            if (message!=null){
                if (listenler!=null) {
                    // Incoming messages are reported to the listener through isRead. A string
                    // event built from R.string.aiteisread is then posted on the default EventBus
                    // for any subscriber.
                    listenler.isRead(message);
                }
                EventBus.getDefault().post(context.getString(R.string.aiteisread));
            }
        }
            if (bl){
                // The message counts as selected when getSelectMessage() is non-null, non-empty
                // and not "2". For example, "1" shows select_message_yes, while null, "" or "2"
                // show select_message_no.
                if (message.getSelectMessage()!=null&&!message.getSelectMessage().equals("") && !message
                        .getSelectMessage().equals("2")){
                    iv_msg_quan.setImageResource(R.drawable.select_message_yes);
                }else {
                    iv_msg_quan.setImageResource(R.drawable.select_message_no);
                }
                iv_msg_quan.setVisibility(View.VISIBLE);
            }else {
                iv_msg_quan.setVisibility(View.GONE);
            }

            // The listener is attached even when bl is false; the marker is then GONE and can't be
            // tapped.
            iv_msg_quan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectMessageOnClick != null){
                        mSelectMessageOnClick.selectMessageOnClick(i);
                    }
                }
            });
            //设置icon 点击事件
            tb_other_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickBack != null) {
                        // Passes the row index with 0 as the second argument; the long-press
                        // handler below does the same.
                        imageClickBack.headImageClick(i, 0);
                    }
                }
            });
            tb_other_user_icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (imageClickBack != null) {
                        imageClickBack.headImageLongClick(i, 0);
                    }
                    // Returning true consumes the long press, so the click handler above does not
                    // also fire.
                    return true;
                }
            });


            // For any row but the first, ChatGroupRecyclerAdapter.getTime compares this message's
            // send time with nextMessage's, and the header is shown only when it returns non-null
            // text. The first row passes null as the second time and always makes the header
            // visible.
            if (i != 0) {
                String last = ChatGroupRecyclerAdapter.getTime(message.getSendTime() + "", nextMessage.getSendTime() + "");
                if (last != null) {
                    chat_time.setVisibility(View.VISIBLE);
                    chat_time.setText(last);
                } else {
                    chat_time.setVisibility(View.GONE);
                }
            } else {
                String last = ChatGroupRecyclerAdapter.getTime(message.getSendTime() + "", null);
                chat_time.setVisibility(View.VISIBLE);
                chat_time.setText(last);
            }
            // tv_time is set from getTimeHM on every bind, whether or not the date header is
            // visible.
            tv_time.setText(ChatGroupRecyclerAdapter.getTimeHM(message.getSendTime() + ""));
        }

}
