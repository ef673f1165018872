package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.uis.adapters.holder.SearchFriendHolder;

/**
 * Shows ImFriendEntivity search results in item_search_friend rows with an avatar, a nickname and
 * a sign line that can be hidden. The list can be swapped through refresh. Each SearchFriendHolder
 * gets the click listener as it is constructed, so the listener must be set before holders exist.
 */
public class SearchUserAdpter2 extends RecyclerView.Adapter<SearchFriendHolder> {
    private Context context;
    private List<ImFriendEntivity> mGroupEntivities;
    private SearchFriendAdpter.SearchFriendListClickListener mItemClickListener;
    /**
     * Applied in onBindViewHolder only; setSignIsVisible triggers no redraw, so existing rows
     * change only after a rebind or refresh.
     */
    private boolean signIsVisible = true;//是否显示标签

    /**
     * This constructor leaves the list null, which getItemCount reports as zero rows.
     */
    public SearchUserAdpter2(Context context) {
        this.context = context;
    }

    public SearchUserAdpter2(Context context,  List<ImFriendEntivity> mGroupEntivities) {
        this.context = context;
        this.mGroupEntivities = mGroupEntivities;
    }

    public void refresh(List<ImFriendEntivity> gtnEntitys) {
        this.mGroupEntivities = gtnEntitys;
        // Replaces the list reference and redraws all rows; null yields an empty list.
        notifyDataSetChanged();
    }

    public void setItemClickListener(SearchFriendAdpter.SearchFriendListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public SearchFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the stored one and is what the avatar loads use
        // afterwards.
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_friend, parent, false);
        SearchFriendHolder viewHold = new SearchFriendHolder(itemView, mItemClickListener);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(SearchFriendHolder holder, int position) {
        GlideUtils.loadHeadCircularImage(context, mGroupEntivities.get(position).getHeadUrl(),holder.head_image);
        holder.nick.setText(mGroupEntivities.get(position).getNickName());
        holder.sign.setText(mGroupEntivities.get(position).getSign());
        holder.sign.setVisibility(signIsVisible?View.VISIBLE:View.GONE);
    }

    public void setSignIsVisible(boolean isVisible) {
        this.signIsVisible = isVisible;
    }

    @Override
    public int getItemCount() {
        return mGroupEntivities !=null? mGroupEntivities.size():0;
    }

}
