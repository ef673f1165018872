/*
 * Lists function menu entries by name and reports taps to an onItemClick callback supplied at
 * construction. The callback receives the position as it was when the row was bound, together with
 * the row's view.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.PublicFunctionMenuBean;

public class PublicMenuAdapter extends RecyclerView.Adapter<PublicMenuAdapter.ViewHold> {
    private static final String TAG = "SendDynamicActivity";
    private Context mContext;
    private List<PublicFunctionMenuBean> datas;
    private onItemClick monItemClick;

    public PublicMenuAdapter(Context mConetxt, List<PublicFunctionMenuBean> datas, onItemClick monItemClick) {
        this.mContext = mConetxt;
        this.monItemClick = monItemClick;
        // A null list is replaced by an empty one, so the rest of the adapter never sees a null
        // datas.
        this.datas = datas == null ? new ArrayList<PublicFunctionMenuBean>() : datas;

    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_menu_function, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(final ViewHold hold, final int position) {
        hold.txt_title.setText(datas.get(position).getFuncName());
        // position is captured at bind time, so if rows are inserted or removed without a rebind,
        // the callback receives the old index.
        hold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with a null listener taps do nothing.
                if (monItemClick != null) {
                    monItemClick.onClick(position, hold.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        TextView txt_title;

        public ViewHold(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * Implemented by the owner to react to a menu tap, given the bound position and the tapped row
     * view.
     */
    public interface onItemClick {
        void onClick(int position, View view);
    }
}
