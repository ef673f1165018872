/*
 * Backs a list of GroupEntivity rows laid out with item_sectionalization_manager. The row count
 * follows whichever list the constructor or refresh supplied. Each SectionalizationManagerHolder
 * receives the click listener at creation, so setItemClickListener must come before holders are
 * first created.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupEntivity;
import vip.songzi.chat.uis.adapters.holder.SectionalizationManagerHolder;

public class SectionalizationManagerAdpter extends RecyclerView.Adapter<SectionalizationManagerHolder> {
    private Context context;
    private List<GroupEntivity> mGroupEntivities;
    /**
     * Passed to each holder in onCreateViewHolder; setting it later does not reach holders already
     * built.
     */
    private SectionalizationManagerListClickListener mItemClickListener;

    public SectionalizationManagerAdpter(Context context, List<GroupEntivity> mGroupEntivities) {
        this.context = context;
        this.mGroupEntivities = mGroupEntivities;
    }

    /**
     * Without a list, getItemCount returns zero until refresh is called.
     */
    public SectionalizationManagerAdpter(Context context) {
        this.context = context;
    }

    public void refresh(List<GroupEntivity> gtnEntitys) {
        this.mGroupEntivities = gtnEntitys;
        // Swaps in the new list reference and redraws every row; null shows zero rows.
        notifyDataSetChanged();
    }

    public void setItemClickListener(SectionalizationManagerListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public SectionalizationManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context is replaced by the RecyclerView's own.
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sectionalization_manager, parent, false);
        SectionalizationManagerHolder viewHold = new SectionalizationManagerHolder(itemView,mItemClickListener);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(SectionalizationManagerHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mGroupEntivities !=null? mGroupEntivities.size():0;
    }

    /**
     * Callback given to every holder; onDeleteGroupClick carries the clicked view and a row
     * position.
     */
    public interface SectionalizationManagerListClickListener {
        void onDeleteGroupClick(View view, int position);
    }
}
