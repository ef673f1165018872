/*
 * Lists users as rows with a circular head image and a nickname. Each bind sets a click listener
 * on the whole row, which passes the position to the optional listener. notifichge swaps in a new
 * list and redraws every row.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.PariseListBean;

public class RewardUserAdapter extends BaseRecycleViewAdapter {

    private Context context;
    private List<PariseListBean.ListBean> data = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListenler onItemClickListenler;
    public RewardUserAdapter(Context context, List<PariseListBean.ListBean> data) {
        this.context = context;
        // The list is kept by reference and must not be null, because getItemCount calls size() on
        // it directly.
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListenler(OnItemClickListenler onItemClickListenler) {
        this.onItemClickListenler = onItemClickListenler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.layout_reward_item,
                parent, false);
        RewardUserAdapter.MyViewHolder vh = new RewardUserAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RewardUserAdapter.MyViewHolder myViewHolder= (RewardUserAdapter.MyViewHolder)holder;

        // Each bind replaces the row's previous listener, so a tap reports the position captured
        // when this row was last bound.
        myViewHolder.ll_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListenler!=null){
                    onItemClickListenler.onItemclick(position);
                }
            }
        });

        GlideUtils.loadHeadCircularImage(context,data.get(position).getHeadUrl(),myViewHolder.iv_reward_icon);
        myViewHolder.tv_reward_name.setText(data.get(position).getNickName());
    }

    /**
     * Replaces the list reference, not its contents, and rebinds every row; the new list must not
     * be null either.
     */
    public void  notifichge(List<PariseListBean.ListBean> data) {
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_reward)
        LinearLayout ll_reward;
        @BindView(R.id.iv_reward_icon)
        ImageView iv_reward_icon;
        @BindView(R.id.tv_reward_name)
        TextView tv_reward_name;
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public interface OnItemClickListenler{
        void onItemclick(int postion);
    }
}
