/*
 * Holds the avatar and name views of one group row and forwards a click on the row to the
 * GroupListClickListener, together with the holder's current adapter position.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.GroupAdpter;

public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    private GroupAdpter.GroupListClickListener mGroupListClickListener;
    public final ImageView img;
    public final TextView name;

    public GroupHolder(View view, GroupAdpter.GroupListClickListener mGroupListClickListener1) {
        super(view);
        mView = view;
        mGroupListClickListener = mGroupListClickListener1;
        img = (ImageView) mView.findViewById(R.id.img);
        name = (TextView) mView.findViewById(R.id.name);
        // The whole row is the click target, so the view passed on to the listener is the row
        // itself.
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mGroupListClickListener != null) {
            // getAdapterPosition can return -1 (NO_POSITION) during removal, and the listener gets
            // that value as is.
            mGroupListClickListener.onGroupListClick(view, getAdapterPosition());
        }
    }
}
