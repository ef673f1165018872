package vip.songzi.chat.uis.adapters;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.activities.AAActivity;
import vip.songzi.chat.uis.widgets.BubbleImageView;

/**
 * Shows the chat evidence list: sent and received read-delete messages, AA messages and payfor
 * messages, each with its own holder and bind method. Every received row carries a selection
 * checkbox backed by isShowFY.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    //自己头像
    private String selfHeadImg;
    private List<ImMessage> userList = new ArrayList<>();
    SendErrorListener sendErrorListener;

    /**
     * -1 means not yet set. It is set once, when the first unread received message is marked read.
     */
    private long timefirst = -1;
    //动画
    private Animation an;

    private HeadUserOnClick mHeadUserOnClick;
    private RedPacketOnClick mRedPacketOnClick;
    private OnTouchUplistener onTouchUplistener;
    private OnreadMsgListenler onreadmsgListenler;

    /**
     * Binds a received read-delete message: avatar, selection checkbox, time header, read receipt
     * and touch reporting on the image.
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            // "1" means selected and shows the partial icon. Null or any other value shows
            // unchecked.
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
                        // The position is the one captured at bind time. Rows must be rebound
                        // after inserts or removals, or this writes to and refreshes the old
                        // index.
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    // Rebinding this row redraws the checkbox from the flag just toggled.
                    notifyItemChanged(position);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // The time header depends on the previous message's send time, and a null result hides it.
        // Row 0 has no predecessor, so its header is always shown.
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
        // Marking read happens when the row is bound, that is when it first comes on screen. The
        // in-memory flag is set as well, so a later rebind does not report the same message again.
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
            // Each unread message is reported on its own, as a one-element list of its message id.
            // This listener has no null check, so it must be set before any unread received row is
            // bound.
            onreadmsgListenler.sendread(mmst);
            // The list is emptied right after the call, so the listener must copy anything it
            // keeps rather than hold this list.
            mmst.clear();
        }

        // Returning true consumes every event, so the image gets no click or long click of its
        // own. Both UP and CANCEL report the position, so the listener sees the end of every
        // gesture.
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
     * Binds a sent read-delete message. It shows the send state icon and the read or unread label,
     * using the own avatar instead of the sender's.
     */
    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, final ImMessage tbub, final int position) {
        int screen_1_of_2 = DimenUtils.getScreenWidth()/3;
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        // Only states 0, 1 and 2 are handled. Any other value leaves the icon as the recycled view
        // had it.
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
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                an.setInterpolator(interpolator);
                // -1 repeats without end. The spin only stops when a rebind with state 1 or 2
                // clears the animation.
                an.setRepeatCount(-1);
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
     * Binds a received AA message. Content is JSON read as AAentivity, and an empty or missing msg
     * falls back to the aa_brife text.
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
        // The label depends on whether this message has already been paid.
        if (tbub.isPayed()) {
            holder.txt_money.setText(context.getResources().getString(R.string.pay_money_1));
        } else {
            holder.txt_money.setText(context.getResources().getString(R.string.pay_money_2));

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
        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                // Tag 2 marks the received side and tag 1 the sent side. The whole message goes
                // along as the "data" extra.
                intent.putExtra("tag", 2);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Binds a sent AA message. It parses the same AAentivity JSON as the received side but has no
     * checkbox and no paid label.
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
     * Binds a sent payfor message. Here the content is shown as the amount as it stands, while the
     * received side reads "amt" from JSON.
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
                    // Code 0 marks a sent payfor tap and 5 a received one. A tap without a
                    // listener is only logged.
                    mRedPacketOnClick.redOnClick(tbub, 0);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }

        });

    }

    /**
     * Binds a received payfor message. Content must be a JSON object with an "amt" key, otherwise
     * the amount text is left unchanged.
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
            JSONObject object = new JSONObject(content);
            // getString throws when "amt" is absent, so this case lands in the catch below.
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
     * Sent rows look up the "my" view ids, and received rows use tb_other_user_icon and chat_time.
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

    /**
     * ButterKnife fails on bind if any annotated id is absent from the inflated layout. ToAa and
     * Topayfor need the same set of ids.
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.rightt)
        ImageView imageHb;
        @BindView(R.id.txt_red)
        TextView txt_money;
        @BindView(R.id.txt_money_redbrife)
        TextView beizhu;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.buttom)
        TextView buttom;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class TopayforViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.rightt)
        ImageView imageHb;
        @BindView(R.id.txt_red)
        TextView txt_money;
        @BindView(R.id.txt_money_redbrife)
        TextView beizhu;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.buttom)
        TextView buttom;

        TopayforViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Received holders add image_select and drop mysend_fail_img, compared with the sent ones.
     */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.rightt)
        ImageView imageHb;
        @BindView(R.id.txt_red)
        TextView txt_money;
        @BindView(R.id.txt_money_redbrife)
        TextView beizhu;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_select)
        ImageView image_select;

        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FrompayforViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.rightt)
        ImageView imageHb;
        @BindView(R.id.txt_red)
        TextView txt_money;
        @BindView(R.id.txt_money_redbrife)
        TextView beizhu;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_select)
        ImageView image_select;

        public FrompayforViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
