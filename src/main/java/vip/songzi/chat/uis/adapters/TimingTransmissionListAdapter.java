/*
 * Lists scheduled messages, showing each item's text and its send time. The stored content is a
 * JSON string, parsed with Gson into a TimingTransmissionBean to get the text on screen. The send
 * time is epoch milliseconds shown to the minute. Row taps pass the tapped view and its position
 * to a listener, and notifichge replaces the whole list and redraws every row.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.TimingTransmissionBean;
import vip.songzi.chat.uis.beans.TimingTransmissionListBean;

public class TimingTransmissionListAdapter extends BaseRecycleViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TimingTransmissionListBean.TTsLBs> data =new ArrayList<>();
    private OnItemClickListenler onItemClickListenler;
    public TimingTransmissionListAdapter(Context context, List<TimingTransmissionListBean.TTsLBs> list) {
        this.context=context;
        this.data=list;
        inflater=LayoutInflater.from(context);
    }

    public void setOnItemClickListenler(OnItemClickListenler clickListenler) {
        this.onItemClickListenler = clickListenler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.timing_transmission_list_adapter, parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The JSON is parsed again on every bind; nothing from it is cached between binds.
        String content = new Gson().fromJson(data.get(position).getContent(), TimingTransmissionBean.class).getMsgString();
        myViewHolder.tt_tv_content.setText(content);
        // sendTime must be a decimal string of epoch milliseconds for Long.parseLong.
        String sendTime = getDateToString(Long.parseLong(data.get(position).getSendTime()));
        myViewHolder.tt_tv_date.setText(sendTime);
        myViewHolder.tt_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListenler must be
                // called before any row can be tapped.
                onItemClickListenler.onItemclick(v,position);
            }
        });
    }
    /**
     * Formats epoch milliseconds as a 24-hour date and time to the minute, dropping seconds. It
     * uses the device's default time zone and creates a new formatter on each call.
     */
    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Stores the caller's list itself and redraws all rows.
     */
    public void notifichge(List<TimingTransmissionListBean.TTsLBs> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    static  class MyViewHolder  extends RecyclerView.ViewHolder {

        LinearLayout tt_item;
        TextView tt_tv_content;
        TextView tt_tv_date;
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
    public interface OnItemClickListenler {
        void onItemclick(View v,int postion);
    }
}
