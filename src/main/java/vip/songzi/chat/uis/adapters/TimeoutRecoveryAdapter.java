/*
 * Lists TimeoutRecoveryBean texts as choice rows, showing a marker icon on rows whose sign is
 * non-empty. Taps on a row are reported by position to an optional listener. The caller swaps in a
 * whole new list through notifichge, which redraws every row. The holder's three views are filled
 * by ButterKnife.bind through the matching binding class.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.TimeoutRecoveryBean;

public class TimeoutRecoveryAdapter extends BaseRecycleViewAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Both the constructor and notifichge store the caller's list itself, not a copy.
     */
    private List<TimeoutRecoveryBean> data =new ArrayList<>();
    private OnItemClickListenler onItemClickListenler;
    public TimeoutRecoveryAdapter(Context context,List<TimeoutRecoveryBean> data) {
        this.context=context;
        this.data=data;
        inflater=LayoutInflater.from(context);
    }

    public void setOnItemClickListenler(OnItemClickListenler clickListenler) {
        this.onItemClickListenler = clickListenler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_caree_item,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tv_choice_title.setText(data.get(position).getContext());
        // TextUtils.isEmpty treats a null sign and an empty sign alike, so both hide the icon.
        myViewHolder.iv_choice_icon.setVisibility(TextUtils.isEmpty(data.get(position).getSign())?View.GONE:View.VISIBLE);
        // A new listener is set on each bind, capturing the position at bind time. Until
        // setOnItemClickListenler is called, taps are ignored because of the null check.
        myViewHolder.rl_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListenler!=null){
                    onItemClickListenler.onItemclick(position);
                }
            }
        });

    }

    /**
     * Replaces the backing list and redraws all rows. No per-item change is reported, so there is
     * no item animation.
     */
    public void notifichge(List<TimeoutRecoveryBean> list) {
        this.data = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_choice_icon;
        RelativeLayout rl_choice;
        TextView tv_choice_title;

        /**
         * ButterKnife.bind looks up and runs the binding class for this holder, which fills the
         * three fields from the row view.
         */
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListenler {
        void onItemclick(int position);
    }
}
