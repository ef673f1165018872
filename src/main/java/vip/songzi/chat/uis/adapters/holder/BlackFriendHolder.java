/*
 * Holds the child views of one friend row: avatar, state icon, name, pinyin label, detail text and
 * a delete button. A click anywhere on the row becomes an onAgreeNewFriendClick call on the
 * FriendListClickListener, carrying the holder's current adapter position.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.BlackFriendAdpter;

public class BlackFriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    public final ImageView head_image;
    public final ImageView state_image;
    public final TextView name;
    public final TextView text_pinyin;
    public final TextView item_detail;
    public final Button delete;
    private BlackFriendAdpter.FriendListClickListener mFriendListClickListener;

    public BlackFriendHolder(View view, BlackFriendAdpter.FriendListClickListener mFriendListClickListener) {
        super(view);
        mView = view;
        this.mFriendListClickListener = mFriendListClickListener;
        head_image = (ImageView) mView.findViewById(R.id.img);
        state_image = (ImageView) mView.findViewById(R.id.invitation_state_image);
        name = (TextView) mView.findViewById(R.id.item_name);
        text_pinyin =  (TextView)mView.findViewById(R.id.text_pinyin);
        item_detail = (TextView) mView.findViewById(R.id.item_detail);
        delete = (Button)mView.findViewById(R.id.delete);
        // Only the whole row gets a listener here; the delete button is found but not wired in
        // this class.
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mFriendListClickListener != null) {
            // getAdapterPosition takes pending adapter changes into account and returns
            // RecyclerView.NO_POSITION (-1) once the item has been removed, so the listener can
            // receive -1.
            mFriendListClickListener.onAgreeNewFriendClick(view, getAdapterPosition());
        }
    }
}
