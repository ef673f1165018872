/*
 * Shows up to six circular reward avatars in a RecyclerView, and the first cell always shows the
 * fixed parise image instead of a head URL. Each cell's icon reports its bound position to an
 * optional OnItemClickListenler. Holders get their icon view through ButterKnife binding.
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
import vip.songzi.chat.uis.beans.PariseListEntivity;

/**
 * 打赏人的头像列表
 */
public class PariseListAdapter extends BaseRecycleViewAdapter {
    private Context context;
    private List<PariseListEntivity> rewardListEntivities = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListenler onItemClickListenler;

    public PariseListAdapter(Context context, List<PariseListEntivity> rewardListEntivities) {
        this.context = context;
        // The argument replaces the initial empty list, so it must not be null, or getItemCount
        // throws.
        this.rewardListEntivities = rewardListEntivities;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListenler(OnItemClickListenler onItemClickListenler) {
        this.onItemClickListenler = onItemClickListenler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.reward_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hloder, final int position) {
        MyViewHolder holder = (MyViewHolder) hloder;
        // Example: with 10 entities, cells 0 to 5 are shown. Cell 0 shows the image and cells 1 to
        // 5 load the head URLs of entities 1 to 5, so entity 0's head is never loaded.
        if (position == 0) {
            holder.ci_reward_icon.setImageResource(R.mipmap.parise);
        } else {
            GlideUtils.loadCircleImage(context, rewardListEntivities.get(position).getHeadUrl(), holder.ci_reward_icon);
        }

        holder.ci_reward_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenler != null) {
                    // Sends the position captured at bind time, not the live adapter position.
                    onItemClickListenler.onItemclick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return rewardListEntivities.size() > 6 ? 6 : rewardListEntivities.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ci_reward_icon)
        CircleImageView ci_reward_icon;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListenler {
        void onItemclick(int position);
    }

}
