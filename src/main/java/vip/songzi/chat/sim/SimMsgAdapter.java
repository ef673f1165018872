/*
 * A ListView adapter that shows each SimMsgText as one text row, using its content's message
 * string. The list is held by reference, so changes to it or a swap through setmData appear only
 * after the caller notifies the adapter.
 */
package vip.songzi.chat.sim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgText;

public class SimMsgAdapter extends BaseAdapter {
    private Context mContext;
    private LinkedList<SimMsgText> mData;


    public SimMsgAdapter(Context context, LinkedList<SimMsgText> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row rather than reusing convertView. The holder is stored under
        // the sim_msg_text tag key.
        SimMsgViewHolder holder = new SimMsgViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.sim_chat_msg_text, parent, false);
        holder.content = convertView.findViewById(R.id.sim_msg_text);
        convertView.setTag(R.id.sim_msg_text, holder);
        SimMsgText text = mData.get(position);
        holder.content.setText(text.getContent().getMsgString());
        return convertView;
    }

    private static class SimMsgViewHolder {
        private TextView content;


    }

    public void setmData(LinkedList<SimMsgText> data) {
        this.mData = data;
    }
}
