/*
 * Holds one row of the friend search results and forwards taps on the whole row to
 * SearchFriendListClickListener.onSearchItemClick with the adapter position.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.SearchFriendAdpter;

public class SearchFriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View mView;
    public final ImageView head_image;
    public final TextView nick;
    /**
     * agree and sign are only looked up here and get no listener from this holder; the adapter
     * sets their content.
     */
    public final TextView agree;
    public final TextView sign;
    private SearchFriendAdpter.SearchFriendListClickListener mSearchFriendListClickListener;

    public SearchFriendHolder(View view, SearchFriendAdpter.SearchFriendListClickListener listClickListener) {
        super(view);
        mView = view;
        this.mSearchFriendListClickListener = listClickListener;
        this.head_image = view.findViewById(R.id.image);
        this.nick = view.findViewById(R.id.nick);
        this.agree = view.findViewById(R.id.agree);
        this.sign = view.findViewById(R.id.sign);
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mSearchFriendListClickListener != null) {
            mSearchFriendListClickListener.onSearchItemClick(v, getAdapterPosition());
        }
    }
}
