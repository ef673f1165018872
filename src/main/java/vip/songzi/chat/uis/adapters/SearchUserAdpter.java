/*
 * Shows user search results in item_search_friend rows with an avatar, a nickname and an optional
 * sign line. refresh can replace the whole backing list. Each SearchFriendHolder receives the
 * click listener when it is created, so setItemClickListener must be called before the
 * RecyclerView first builds holders.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MemorandumSearchUserEntity;
import vip.songzi.chat.uis.adapters.holder.SearchFriendHolder;

public class SearchUserAdpter extends RecyclerView.Adapter<SearchFriendHolder> {
    private Context context;
    private List<MemorandumSearchUserEntity.DataEntity.InfoEntity> mGroupEntivities;
    private SearchFriendAdpter.SearchFriendListClickListener mItemClickListener;
    /**
     * Read only while binding; setSignIsVisible does not notify, so rows on screen keep their old
     * state until they are rebound or refresh is called.
     */
    private boolean signIsVisible = true;//是否显示标签

    /**
     * With no list, the adapter reports zero items until refresh supplies one.
     */
    public SearchUserAdpter(Context context) {
        this.context = context;
    }

    public SearchUserAdpter(Context context, List<MemorandumSearchUserEntity.DataEntity.InfoEntity> mGroupEntivities) {
        this.context = context;
        this.mGroupEntivities = mGroupEntivities;
    }

    public void refresh(List<MemorandumSearchUserEntity.DataEntity.InfoEntity> gtnEntitys) {
        this.mGroupEntivities = gtnEntitys;
        // The list reference is replaced and every row is redrawn; a null list is accepted and
        // shows as empty.
        notifyDataSetChanged();
    }

    public void setItemClickListener(SearchFriendAdpter.SearchFriendListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public SearchFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is overwritten with the parent's, so image loads during binding use the
        // RecyclerView's context, not the constructor's.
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
