/*
 * Binds one row of the conversation list. The constructor looks up the avatar, selection marker,
 * name, preview text, time, unread count, mention label and VIP icon views, and routes taps and
 * long presses to a MessageAdpter.MessageListClickListener along with the row's adapter position.
 * The holder keeps no data of its own; the adapter fills the public views when it binds a row.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.MessageAdpter;

public class MessageHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    public final View mView;
    public final ImageView img;
    public final ImageView iv_selecte;
    public final RelativeLayout relative_allview;
    public final TextView content;
    public final TextView nick;
    public final TextView time;
    public final TextView unread_number;
    public final TextView tvaite;
    public final ImageView ivVip;
    /**
     * May be null, and both handlers then do nothing.
     */
    private MessageAdpter.MessageListClickListener mMessageListClickListener;

    public MessageHolder(View view, MessageAdpter.MessageListClickListener listClickListener) {
        super(view);
        mView = view;
        mMessageListClickListener = listClickListener;
        img = view.findViewById(R.id.img);
        iv_selecte = view.findViewById(R.id.iv_selecte);
        relative_allview = view.findViewById(R.id.relative_allview);
        content = view.findViewById(R.id.content);
        nick = view.findViewById(R.id.nick);
        time = view.findViewById(R.id.time);
        unread_number = view.findViewById(R.id.unread_number);
        tvaite = view.findViewById(R.id.tv_aite);
        ivVip = view.findViewById(R.id.iv_vip);
        // Preview, time, name and the whole row share one click handler, so the listener tells
        // them apart by the View it receives.
        content.setOnClickListener(this);
        time.setOnClickListener(this);
        nick.setOnClickListener(this);
        mView.setOnClickListener(this);
        mView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mMessageListClickListener != null) {
            // The position comes straight from getAdapterPosition(), which returns
            // RecyclerView.NO_POSITION (-1) while the row is detached from the adapter data.
            mMessageListClickListener.onMessageListClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mMessageListClickListener != null) {
            mMessageListClickListener.onMessageLongListClick(v, getAdapterPosition());
        }
        // Returning true consumes the long press, so no ordinary click follows it, even when no
        // listener is set.
        return true;
    }
}
