/*
 * Holds one row of the new-friend request list. Taps on the agree view and on the whole row both
 * go to NewFriendListClickListener.onAgreeNewFriendClick with the adapter position and 0. The
 * clicked View is what tells the two apart.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.NewFriendAdpter;

public class NewFriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    public final ImageView head_image;
    public final TextView nick;
    /**
     * unagree and content_y get no listener here, so this holder does not report taps on them.
     */
    public final TextView content, agree, unagree, content_y;
    private NewFriendAdpter.NewFriendListClickListener mNewFriendListClickListener;

    public NewFriendHolder(View view, NewFriendAdpter.NewFriendListClickListener listClickListener) {
        super(view);
        mView = view;
        mNewFriendListClickListener = listClickListener;
        this.head_image = view.findViewById(R.id.head_image);
        this.nick = view.findViewById(R.id.nick);
        this.content = view.findViewById(R.id.content);
        this.agree = view.findViewById(R.id.agree);
        this.unagree = view.findViewById(R.id.unagree);
        this.content_y = view.findViewById(R.id.content_y);
        agree.setOnClickListener(this);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewFriendListClickListener != null) {
                    // Skips the callback when getAdapterPosition() is negative, which happens
                    // (RecyclerView.NO_POSITION, -1) while the row is detached from the adapter
                    // data.
                    if (getAdapterPosition() >= 0) {
                        mNewFriendListClickListener.onAgreeNewFriendClick(v, getAdapterPosition(), 0);
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (mNewFriendListClickListener != null) {
            mNewFriendListClickListener.onAgreeNewFriendClick(v, getAdapterPosition(), 0);
        }
    }

}
