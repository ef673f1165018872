/*
 * Shows an array of image urls as circular avatars, one item_at_head row each, loaded through
 * GlideUtils. setDatas swaps in a new array and refreshes the list.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yuyh.library.utils.GlideUtils;

import vip.songzi.chat.R;

public class AtHeadAdapter extends RecyclerView.Adapter<AtHeadAdapter.ViewHold> {

    /**
     * May be null; getItemCount then reports zero, so no row is bound.
     */
    private String[] datas;
    private Context mContext;
    private static final String TAG = "SendDynamicActivity";

    public AtHeadAdapter(Context mContext, String[] datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context; mContext is used only for image loading.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_at_head, viewGroup, false);
        ViewHold viewHold = new ViewHold(view);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold viewHold, int i) {
        GlideUtils.loadCircleImage(mContext, datas[i], viewHold.image_head);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.length;
    }

    public void setDatas(String[] datas) {
        // Replaces the reference without copying, so later edits to the caller's array show up on
        // the next bind.
        this.datas = datas;
        notifyDataSetChanged();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        ImageView image_head;

        public ViewHold(View itemView) {
            super(itemView);
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
        }
    }
}
