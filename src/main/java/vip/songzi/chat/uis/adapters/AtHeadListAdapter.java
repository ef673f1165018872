/*
 * Shows a row of circular head images in a RecyclerView, one per entry of the list given to the
 * constructor. Each row inflates item_at_head and loads the entry's head URL into its ImageView
 * through GlideUtils. The list is kept by reference, so changes the caller makes to it appear once
 * the adapter is notified.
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

public class AtHeadListAdapter extends RecyclerView.Adapter<AtHeadListAdapter.ViewHold> {
    private static final String TAG = "SendDynamicActivity";
    private Context mContext;
    private List<CountrySortModel> datas;

    public AtHeadListAdapter(Context context, List<CountrySortModel> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_head, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        // Uses the constructor's Context for image loading; position indexes datas directly, which
        // is only reached when getItemCount reported a non-null list.
        GlideUtils.loadCircleImage(mContext,datas.get(position).getHeadUrl(),holder.image_head);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder{
        ImageView image_head;
        public ViewHold(View itemView) {
            super(itemView);
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
        }
    }
}
