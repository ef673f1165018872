/*
 * Lists TimeoutContextBean texts as choice rows using the same row layout and click pattern as the
 * recovery list. Binding also has a side effect: a row whose sign is "1" saves its text to shared
 * preferences under the current user id followed by "ReplyContent". That save happens only when
 * the row is bound, on first display, on scrolling into view, or after notifichge redraws the
 * list. The whole list is replaced through notifichge.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import vip.songzi.chat.uis.beans.TimeoutContextBean;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class TimeoutSettingAdapter extends BaseRecycleViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor and notifichge store the caller's list itself, so item changes appear after
     * the next notify.
     */
    private List<TimeoutContextBean> data =new ArrayList<>();
    private OnItemClickListenler onItemClickListenler;
    public TimeoutSettingAdapter(Context context, List<TimeoutContextBean> data) {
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
        // Only an exact empty string hides the icon; any other sign shows it.
        myViewHolder.iv_choice_icon.setVisibility(data.get(position).getSign().equals("")?View.GONE:View.VISIBLE);
        // For a user id of 42 the key is "42ReplyContent". If several rows carry sign "1", the
        // last one bound overwrites the earlier values.
        if (data.get(position).getSign().equals("1")){
            SharedPreferencesUtils.setParam(context, ToolsUtils.getMyUserId()+"ReplyContent", data.get(position).getContext());
        }
        // Taps are reported with the position captured at bind time, and only once a listener has
        // been set.
        myViewHolder.rl_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListenler!=null){
                    onItemClickListenler.onItemclick(position);
                }
            }
        });
    }
    public void notifichge(List<TimeoutContextBean> list) {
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
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListenler {
        void onItemclick(int position);
    }
}
