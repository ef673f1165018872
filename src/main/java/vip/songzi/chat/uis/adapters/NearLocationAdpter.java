/*
 * Lists nearby points of interest from the AMap search service, one row each with a title and an
 * address line joined from province, city, district and snippet. One selected position, set
 * through setShowPosition, shows that row's selection mark, and every other row hides it. The
 * click listener is handed to each holder when the holder is created.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.holder.NearLocationHolder;

/**
 * 附近Adapter
 */

public class NearLocationAdpter extends RecyclerView.Adapter<NearLocationHolder> {
    private List<PoiItem> mPoiInfos;
    private Context context;
    private int type = 0;
    /**
     * -1 means no row is selected, because no adapter position equals it.
     */
    private int showPosition = -1;//显示痕迹

    public NearLocationAdpter(Context context, List<PoiItem> mPoiInfos) {
        this.context = context;
        this.mPoiInfos = mPoiInfos;
    }

    public NearLocationAdpter(Context context, List<PoiItem> mPoiInfos, int type) {
        this.context = context;
        this.mPoiInfos = mPoiInfos;
        this.type = type;
    }

    public void setShowPosition(int i) {
        showPosition = i;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds every row, keeping the selected position as it was.
     */
    public void refresh(List<PoiItem> mPoiInfos) {
        this.mPoiInfos = mPoiInfos;
        this.notifyDataSetChanged();
    }

    /**
     * Leaves the list null, so getItemCount reports zero until refresh supplies a list.
     */
    public NearLocationAdpter(Context context) {
        this.context = context;
    }


    private NearListClickListener mItemClickListener;

    /**
     * Holders copy the listener reference when they are created, so setting it after rows exist
     * does not reach those holders.
     */
    public void setItemClickListener(NearListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public NearLocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the stored context with the parent's context each time a holder is created.
        context = parent.getContext();
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_item_layout, parent, false);
        return new NearLocationHolder(rootView, this.mItemClickListener);
    }

    @Override
    public void onBindViewHolder(NearLocationHolder holder, int position) {
        PoiItem entity = mPoiInfos.get(position);
        Log.i("info", "适配器中" + " item== " + entity.getTitle());
        holder.address.setText(entity.getTitle());
        // The address parts are joined with no separator.
        holder.addr.setText(entity.getProvinceName() + entity.getCityName() + entity.getAdName() + entity.getSnippet());
        // INVISIBLE rather than GONE keeps the mark's space in the row layout, so selected and
        // unselected rows lay out alike.
        if (showPosition == position) {
            holder.select_address.setVisibility(View.VISIBLE);
        } else {
            holder.select_address.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return mPoiInfos != null ? mPoiInfos.size() : 0;
    }

    public interface NearListClickListener {
        void onSelectClick(View view, int i);
    }


}
