/*
 * Shows a list of Message objects as "name: content" text rows in a RecyclerView. The list is held
 * by reference, so the caller adds to it and must notify the adapter itself. Rows whose sender
 * name is empty get a blue background.
 */
package vip.songzi.chat.audiovideo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import vip.songzi.chat.R;
import vip.songzi.chat.sound.Message;

public class InChannelMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final LayoutInflater mInflater;
    /**
     * Shared with the caller and never copied; getItemCount reads its current size.
     */
    private ArrayList<Message> mMsglist;

    public InChannelMessageListAdapter(Activity ctx, ArrayList<Message> msglist) {
        mInflater = ctx.getLayoutInflater();
        mMsglist = msglist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.in_channel_message, parent, false);

        return new MessageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message msg = mMsglist.get(position);
        MessageHolder clientMsgHolder = (MessageHolder) holder;

        String nickName = msg.getSender().name;
        // TextUtils.isEmpty treats null and "" alike, so both get the blue background. The text
        // line still concatenates the name: a sender "" with content "hi" shows ": hi", and a null
        // name shows "null: hi".
        if (TextUtils.isEmpty(nickName))
            clientMsgHolder.itemView.setBackgroundResource(R.drawable.rounded_bg_blue);
        else
            clientMsgHolder.itemView.setBackgroundResource(R.drawable.rounded_bg);

        clientMsgHolder.msgContent.setText(nickName + ": " + msg.getContent());
    }

    @Override
    public int getItemCount() {
        return mMsglist.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from Message.hashCode, so two messages with equal hashes get the same id.
        return mMsglist.get(position).hashCode();
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        public TextView msgContent;

        public MessageHolder(View itemView) {
            super(itemView);

            // The text view is looked up once per holder and reused on every bind.
            msgContent = (TextView) itemView.findViewById(R.id.msg_content);
        }
    }
}
