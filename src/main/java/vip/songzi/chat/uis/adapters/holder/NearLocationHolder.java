/*
 * Holds one address row of the nearby-location list and forwards taps on the whole row to a
 * NearLocationAdpter.NearListClickListener.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.NearLocationAdpter;

public class NearLocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    public final ImageView select_address;
    public final TextView address;
    public final TextView addr;
    private NearLocationAdpter.NearListClickListener mNearListClickListener;

    public NearLocationHolder(View view, NearLocationAdpter.NearListClickListener listClickListener) {
        super(view);
        mView = view;
        mNearListClickListener = listClickListener;
        this.select_address = view.findViewById(R.id.select_address);
        this.address = view.findViewById(R.id.address);
        this.addr = view.findViewById(R.id.tv_addr);
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mNearListClickListener != null) {
            // The index sent is the adapter position minus 2, so the row at adapter position 2
            // arrives as 0 and position 5 arrives as 3. Rows above position 2 give negative
            // values.
            mNearListClickListener.onSelectClick(v, getAdapterPosition() - 2);
        }
    }
}
