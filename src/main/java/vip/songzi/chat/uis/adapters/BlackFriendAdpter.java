/*
 * Lists friend entries in a RecyclerView, each row showing a circular head image, a display name,
 * the entry's sign and a visible delete control. Rows reuse child_item_layout and hide its state
 * image and pinyin label. The list comes from the first constructor or from refresh. A tap on a
 * row's delete control reports that row's position to the listener set through
 * setItemRmClickListener, while the listener from setItemClickListener is handed to each new
 * holder.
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
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.uis.adapters.holder.BlackFriendHolder;

public class BlackFriendAdpter extends RecyclerView.Adapter<BlackFriendHolder> {
    private Context context;
    private List<ImFriendEntivity> mFrientEntivities;
    public BlackFriendAdpter(Context context,List<ImFriendEntivity> friendEntivities){
        this.context = context;
        mFrientEntivities = friendEntivities;
    }
    /**
     * Leaves the list null, so the adapter shows no rows until refresh supplies one.
     */
    public BlackFriendAdpter(Context context){
        this.context = context;
    }
    /**
     * Replaces the list reference and redraws every row; passing null empties the view.
     */
    public void refresh(List<ImFriendEntivity> friendEntivities){
        this.mFrientEntivities = friendEntivities;
        notifyDataSetChanged();
    }

    @Override
    public BlackFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwrites the stored context with the RecyclerView's, so image loading in
        // onBindViewHolder uses the parent's context from here on.
        context = parent.getContext();
        // The item-click listener is passed by value at creation, so holders built before
        // setItemClickListener is called keep the listener they were given.
        return new BlackFriendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item_layout, parent, false),mItemClickListener);
    }

    @Override
    public void onBindViewHolder(BlackFriendHolder holder, final int position) {
        // Both layout parts are hidden on every bind, since a recycled holder may come back with
        // any state.
        holder.state_image.setVisibility(View.GONE);
        holder.text_pinyin.setVisibility(View.GONE);
        String name = mFrientEntivities.get(position).getRemark();
        // A remark that is null or empty falls back to the name, e.g. remark "" with name "A"
        // shows "A".
        if (name == null || "".equals(name)) {
            name = mFrientEntivities.get(position).getName();
        }
        GlideUtils.loadCircleImage(context,mFrientEntivities.get(position).getHeadUrl(),holder.head_image);
        holder.name.setText(name);
        holder.item_detail.setText(mFrientEntivities.get(position).getSign());
        holder.delete.setVisibility(View.VISIBLE);
        // A fresh listener is set on each bind so the control reports this row's position;
        // position is final so the anonymous class can capture it.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setItemRmClickListener to have been called before any delete tap, as
                // the field is used without a check.
                mBlackListClickListener.onBlackListClickListener(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFrientEntivities != null ? mFrientEntivities.size() : 0;
    }
    /**
     * 好友列表的点击接口回调
     */
    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int pos);
    }
    public interface BlackListClickListener {
        void onBlackListClickListener(View view,int pos);
    }

    private BlackListClickListener mBlackListClickListener;
    private FriendListClickListener mItemClickListener;
    public void setItemClickListener(FriendListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    /**
     * Sets the callback that every row's delete control calls with its position.
     */
    public void setItemRmClickListener(BlackListClickListener blackListClickListener) {
        this.mBlackListClickListener = blackListClickListener;
    }
}
