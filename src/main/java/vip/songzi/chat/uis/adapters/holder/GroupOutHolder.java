/*
 * Holds the child views of a group-related contact row: avatar, state icon, avatar tip badge,
 * name, pinyin label and detail text. A click on the row calls onAgreeNewFriendClick on
 * GroupOutAdpter's FriendListClickListener with the holder's current adapter position.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.GroupOutAdpter;

public class GroupOutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    public final ImageView head_image;
    public final ImageView state_image;
    public final ImageView image_head_tip;
    public final TextView name;
    public final TextView text_pinyin;
    public final TextView item_detail;
    private GroupOutAdpter.FriendListClickListener mFriendListClickListener;

    public GroupOutHolder(View view, GroupOutAdpter.FriendListClickListener mFriendListClickListener) {
        super(view);
        mView = view;
        this.mFriendListClickListener = mFriendListClickListener;
        head_image = (ImageView) mView.findViewById(R.id.img);
        state_image = (ImageView) mView.findViewById(R.id.invitation_state_image);
        image_head_tip = (ImageView) mView.findViewById(R.id.image_head_tip);
        name = (TextView) mView.findViewById(R.id.item_name);
        text_pinyin =  (TextView)mView.findViewById(R.id.text_pinyin);
        item_detail = (TextView) mView.findViewById(R.id.item_detail);
        // The holder itself is the row's listener, so onClick always receives the row view.
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mFriendListClickListener != null) {
            // The position is read at click time, so it follows inserts and removals, and it is -1
            // if the item is already gone.
            mFriendListClickListener.onAgreeNewFriendClick(view, getAdapterPosition());
        }
    }
}
