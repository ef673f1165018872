/*
 * Holds one row of the phone contacts list and reports taps to
 * PhoneUsersAdpter.FriendListClickListener through onAgreeNewFriendClick. The third argument tells
 * the listener where the tap came from: 1 for the yaoqing button and 0 for the row itself.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.PhoneUsersAdpter;

public class PhoneUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    public final ImageView head_image;
    public final TextView name;
    public final TextView item_detail;
    public final Button yaoqing;
    private PhoneUsersAdpter.FriendListClickListener mFriendListClickListener;

    public PhoneUserHolder(View view, final PhoneUsersAdpter.FriendListClickListener listener) {
        super(view);
        mView = view;
        mFriendListClickListener = listener;
        this.head_image = view.findViewById(R.id.img);
        this.name = view.findViewById(R.id.item_name);
        this.item_detail = view.findViewById(R.id.item_detail);
        this.yaoqing = view.findViewById(R.id.yaoqing);
        // Both listeners are set only when the layout contains yaoqing. In a layout without it,
        // neither the button nor the row reports taps.
        if (yaoqing != null) {
            yaoqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFriendListClickListener != null) {
                        mFriendListClickListener.onAgreeNewFriendClick(v, getAdapterPosition(), 1);
                    }

                }
            });
            mView.setOnClickListener(this);
        }
    }

    /**
     * Returns the row's root view, the same view the constructor received.
     */
    public View getmView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        if (mFriendListClickListener != null) {
            mFriendListClickListener.onAgreeNewFriendClick(v, getAdapterPosition(), 0);
        }
    }
}
