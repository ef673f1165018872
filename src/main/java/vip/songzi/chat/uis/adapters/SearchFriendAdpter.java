/*
 * Shows friend search results as rows with a head image, a name and a signature, using a
 * SearchFriendHolder that gets the click listener when it is created. refresh swaps the list and
 * redraws, and a flag controls whether the signature line is shown.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.uis.adapters.holder.SearchFriendHolder;

public class SearchFriendAdpter extends RecyclerView.Adapter<SearchFriendHolder> {
    private List<ImFriendEntivity> mGroupEntivities;
    private SearchFriendListClickListener mItemClickListener;
    private Context context;

    private boolean signIsVisible=true;

    /**
     * This constructor leaves the list null, so getItemCount returns 0 until refresh supplies one.
     */
    public SearchFriendAdpter(Context context) {
        this.context=context;
    }

    public SearchFriendAdpter(Context context,List<ImFriendEntivity> mGroupEntivities) {
        this.context=context;
     this.mGroupEntivities=mGroupEntivities;
    }

    public void refresh(List<ImFriendEntivity> groupInfoEntivities) {
        this.mGroupEntivities=groupInfoEntivities;
        notifyDataSetChanged();
    }

    public void setItemClickListener(SearchFriendListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    @NonNull
    @Override
    public SearchFriendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The stored context is replaced by the parent's, and onBindViewHolder uses it to load
        // images.
        context=parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_friend, parent, false);
        // The listener is handed over when the holder is created, so holders built before
        // setItemClickListener keep the listener that was set at that time.
        SearchFriendHolder adminHolder = new SearchFriendHolder(itemView,mItemClickListener);
        return adminHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchFriendHolder holder, int position) {

        GlideUtils.loadHeadCircularImage(context, mGroupEntivities.get(position).getHeadUrl(), holder.head_image);
        holder.nick.setText(mGroupEntivities.get(position).getName());
        holder.sign.setText(mGroupEntivities.get(position).getSign());

        // Visibility is set on every bind, so recycled rows follow the current flag.
        holder.sign.setVisibility(signIsVisible?View.VISIBLE:View.GONE);
    }

    /**
     * Does not notify, so the change shows only as rows are bound again or after refresh.
     */
    public void setSignIsVisible(boolean signIsVisible){
        this.signIsVisible=signIsVisible;
    }

    @Override
    public int getItemCount() {
        return mGroupEntivities != null ? mGroupEntivities.size() : 0;
    }

    public interface SearchFriendListClickListener {
        void onSearchItemClick(View view, int postion);
    }
}
