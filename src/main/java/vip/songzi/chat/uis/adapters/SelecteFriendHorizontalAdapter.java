/*
 * Fills a RecyclerView with circular avatars, one per CountrySortModel, using the item_at_head
 * layout; each row shows only the model's head image, and no click handling is attached here.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;

public class SelecteFriendHorizontalAdapter extends RecyclerView.Adapter<SelecteFriendHorizontalAdapter.ViewHold>{
    private static final String TAG = "SendDynamicActivity";

    private Context mContext;

    private List<CountrySortModel> datas;

    /**
     * The list is stored by reference, so later changes to it show only after the owner notifies
     * the adapter; null yields zero items.
     */
    public SelecteFriendHorizontalAdapter(Context context, List<CountrySortModel> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_head, parent, false);
        ViewHold viewHold = new ViewHold(itemView);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        // Only the avatar is bound: GlideUtils loads getHeadUrl into image_head as a circle.
        GlideUtils.loadHeadCircularImage(mContext,datas.get(position).getHeadUrl(),holder.image_head);

    }

    @Override
    public int getItemCount() {
        return datas == null? 0:datas.size();
    }

    /**
     * Holds the single image_head view found once in each inflated row.
     */
    class ViewHold extends RecyclerView.ViewHolder{
        ImageView image_head;
        public ViewHold(View itemView) {
            super(itemView);
            image_head = (ImageView)itemView.findViewById(R.id.image_head);
        }
    }

}
