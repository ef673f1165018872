/*
 * Holds the avatar, an identification badge and the name views of one group member row. onClick
 * forwards a click to the GroupMemberListClickListener with the current adapter position. The
 * long-click listener argument is not stored.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.GroupMemberAdpter;

public class GroupMemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    public final ImageView img;
    public final  ImageView image_identification;
    public final TextView txt_name;
    private GroupMemberAdpter.GroupMemberListClickListener mGroupMemberListClickListener;

    public GroupMemberHolder(View view, GroupMemberAdpter.GroupMemberListClickListener mGroupMemberListClickListener1,
                             GroupMemberAdpter.GroupMemberListLongClickListener mGroupMemberListLongClickListener) {
        super(view);
        mView = view;
        mGroupMemberListClickListener = mGroupMemberListClickListener1;
        img = (ImageView) mView.findViewById(R.id.img);
        image_identification = (ImageView) mView.findViewById(R.id.image_identification);
        // The constructor does not call setOnClickListener, so onClick runs only if other code
        // registers this holder as a view's listener.
        txt_name = (TextView) mView.findViewById(R.id.txt_name);
    }

    @Override
    public void onClick(View view) {
        if (mGroupMemberListClickListener != null) {
            mGroupMemberListClickListener.onGroupMemberListClick(view, getAdapterPosition());
        }
    }
}
