/*
 * Shows only the avatars of a list of SelectGroupUserBean. Taps on an avatar image report its
 * position and bean to the listener, and the adapter itself changes nothing on tap.
 */
package vip.songzi.chat.audiovideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;

public class SelectGroupUserHeadAdapter extends RecyclerView.Adapter<SelectGroupUserHeadAdapter.ViewHold> {
    private static final String TAG = "SendDynamicActivity";
    private Context mContext;
    /**
     * Held by reference; null is allowed and counts as zero items.
     */
    private List<SelectGroupUserBean> datas;
    private OnViewHeadClickListener mOnViewClickListener;

    public void setListener(OnViewHeadClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }

    public SelectGroupUserHeadAdapter(Context context, List<SelectGroupUserBean> data) {
        this.mContext = context;
        this.datas = data;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_select_group_user_head, viewGroup, false);
        return new ViewHold(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int pos) {
        GlideUtils.loadCircleImage(mContext, datas.get(pos).getGroupFriendEntivity().getHeadUrl(), holder.image_head);
        // The listener is attached to the avatar image, not the whole row, so taps on the rest of
        // the row are not reported.
        holder.image_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnViewClickListener != null) {
                    // The position is captured at bind time, and nothing happens if setListener
                    // was never called.
                    mOnViewClickListener.OnClick(pos, datas.get(pos));
                }

            }
        });


    }


    @Override
    public int getItemCount() {

        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        ImageView image_head;

        public ViewHold(View itemView) {
            super(itemView);
            view = itemView;
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
        }
    }

    public interface OnViewHeadClickListener {
        void OnClick(int pos, SelectGroupUserBean moment);
    }
}
