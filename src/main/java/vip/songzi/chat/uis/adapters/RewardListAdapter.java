/*
 * Shows up to six reward icons in a RecyclerView through one holder type. The first cell always
 * shows a fixed local icon; the others load each entry's icon as a circle through GlideUtils. A
 * tap on any icon passes its adapter position to the optional listener.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.RewardListEntivity;

public class RewardListAdapter extends BaseRecycleViewAdapter {
   private LayoutInflater inflater;
   private List<RewardListEntivity> rewardListEntivities=new ArrayList<>();
   private  Context context;

   private OnItemClickListenler onItemClickListenler;
    public RewardListAdapter(Context context, List<RewardListEntivity> rewardListEntivities) {
        this.context=context;
        // The caller's list is kept by reference, so it must not be null, and the caller's later
        // edits show after a notify.
        this.rewardListEntivities=rewardListEntivities;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListenler(OnItemClickListenler onItemClickListenler) {
        this.onItemClickListenler = onItemClickListenler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.reward_list_item,
                parent, false);
        RewardListAdapter.MyViewHolder vh = new RewardListAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RewardListAdapter.MyViewHolder myViewHolder= (RewardListAdapter.MyViewHolder) holder;
        // Position 0 ignores its entry's icon and always shows the fixed local image.
        if (position==0){
            myViewHolder.ci_reward_icon.setImageResource(R.mipmap.msg_dashang);
        }else {
            GlideUtils.loadCircleImage(context, rewardListEntivities.get(position).getRewardIcon(), myViewHolder.ci_reward_icon);
        }
        // A new listener is set on every bind, replacing the one from the view's previous
        // position; it reports the position captured at bind time.
        myViewHolder.ci_reward_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenler!=null){
                    onItemClickListenler.onItemclick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at six; e.g. with 9 entries only positions 0 to 5 are bound, and the rest
        // are never shown.
        if (rewardListEntivities.size()>6){
            return 6;
        }else {
            return rewardListEntivities.size();
        }
    }




    static
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ci_reward_icon)
        CircleImageView ci_reward_icon;
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    public  interface OnItemClickListenler{
        void onItemclick(int posotion);
    }
}
