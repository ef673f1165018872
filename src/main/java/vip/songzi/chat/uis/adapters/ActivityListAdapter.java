/*
 * Shows JPGroupActivityBean entries as rows with a title, a formatted begin time, an address and
 * the first logo image. Row taps go to an optional listener along with the bound position.
 * notifichge swaps in a new list and refreshes every row.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.JPGroupActivityBean;

public class ActivityListAdapter extends BaseRecycleViewAdapter {


    private List<JPGroupActivityBean> data = new ArrayList<>();
    private ActivityListAdapter.OnItemClickListenler onItemClickListenler;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Uses the caller's list directly in place of the default empty list.
     */
    public ActivityListAdapter(Context context, List<JPGroupActivityBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListenler(ActivityListAdapter.OnItemClickListenler onItemClickListenler) {
        this.onItemClickListenler = onItemClickListenler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_activity_list_item, parent, false);
        ActivityListAdapter.MyViewHolder viewHolder = new ActivityListAdapter.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ActivityListAdapter.MyViewHolder viewHolder = (ActivityListAdapter.MyViewHolder) holder;
        // The listener field is read at click time, so one set after binding still applies. If it
        // is null, taps do nothing.
        viewHolder.rl_activity_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenler != null) {
                    // Passes the position captured when this row was last bound.
                    onItemClickListenler.onItemclick(position);
                }
            }
        });
        JPGroupActivityBean bean = data.get(position);
        viewHolder.tv_local_name.setText(bean.getTitle());
        try {
            // beginTime must be a decimal string of epoch milliseconds. It is shown as
            // year-month-day hour:minute in the default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = simpleDateFormat.format(Long.parseLong(bean.getBeginTime()));
            viewHolder.tv_location.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tv_group_address.setText(bean.getAddress());
        // logo holds comma-separated image urls; the first one is shown
        String logoStr = bean.getLogo();
        // A null logo counts as an empty one, and split always returns at least one element.
        String[] split = (logoStr == null ? "" : logoStr).split(",");
        // For "a.png,b.png" only "a.png" is loaded. An empty or null logo passes "" to GlideUtils.
        if (split != null && split.length > 0) {
            String url = split[0];
            GlideUtils.loadImage(context, url, viewHolder.imicon);
        }

    }

    /**
     * Replaces the list reference instead of copying it, then rebinds every row.
     */
    public void notifichge(List<JPGroupActivityBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_activity_list)
        RelativeLayout rl_activity_list;
        @BindView(R.id.imicon)
        ImageView imicon;
        @BindView(R.id.tv_local_name)
        TextView tv_local_name;
        @BindView(R.id.tv_location)
        TextView tv_location;
        @BindView(R.id.tv_group_address)
        TextView tv_group_address;


        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListenler {
        void onItemclick(int p);

    }

}
