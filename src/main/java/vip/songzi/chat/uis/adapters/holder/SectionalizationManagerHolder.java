/*
 * Holds one row of the group management list, showing the group name and a delete control. Only
 * taps on the delete view are reported, through onDeleteGroupClick with the row's adapter
 * position.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.SectionalizationManagerAdpter;

public class SectionalizationManagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    public final TextView group_name;
    public final TextView delete;
    private SectionalizationManagerAdpter.SectionalizationManagerListClickListener mSectionalizationManagerListClickListener;

    public SectionalizationManagerHolder(View view, SectionalizationManagerAdpter.SectionalizationManagerListClickListener listClickListener) {
        super(view);
        mView = view;
        mSectionalizationManagerListClickListener = listClickListener;
        this.group_name = view.findViewById(R.id.group_name);
        this.delete = view.findViewById(R.id.delete);
        // The row's root gets no listener here, so tapping the name or elsewhere in the row
        // reports nothing through this holder.
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mSectionalizationManagerListClickListener != null) {
            mSectionalizationManagerListClickListener.onDeleteGroupClick(v, getAdapterPosition());
        }
    }
}
