/*
 * Lists phone-contact matches followed by one footer row that drives paging. getItemCount adds the
 * footer, and getItemViewType marks it as type 1 so it gets the progress layout. Binding the
 * footer asks IShowMore for more data. After setShowFinish(true), a later footer bind shows the
 * end text and hides the spinner.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.PhoneUserEntivity;
import vip.songzi.chat.uis.adapters.holder.PhoneUserHolder;

/**
 * 手机联系人匹配的适配器
 */

public class PhoneUsersAdpter extends RecyclerView.Adapter<PhoneUserHolder> {
    private static final String TAG = "PhoneUsersAdpter";
    private Context context;
    private boolean   showFinish = false;
    /**
     * Null when the context-only constructor is used, which makes the count 0, so not even the
     * footer is shown.
     */
    private List<PhoneUserEntivity> mFrientEntivities;
    private FriendListClickListener mItemClickListener;
    private IShowMore               iShowMore;
    private       int               type;

    public PhoneUsersAdpter(Context context) {
        type = 0;
        this.context = context;
    }

    public PhoneUsersAdpter(Context context, List<PhoneUserEntivity> mFrientEntivities) {
        type = 0;
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
    }

    public PhoneUsersAdpter(Context context, List<PhoneUserEntivity> mFrientEntivities, int type) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
        this.type = 0;
        this.type = type;
    }

    public void setiShowMore(IShowMore iShowMore) {
        this.iShowMore = iShowMore;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 20 users, positions 0 to 19 are type 0 and position 20 is the footer, type
        // 1.
        return position < mFrientEntivities.size() ? 0 : 1;
    }

    /**
     * 设置item的点击事件
     */
    public void setItemClickListener(FriendListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public PhoneUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = null;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.item_phone_user, parent, false);
                break;
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false);
                break;
        }
        // Both layouts use PhoneUserHolder, which also receives the click listener that is current
        // when the holder is created.
        return new PhoneUserHolder(v, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(PhoneUserHolder holder, int position) {
        // Fires every time the footer is bound, including when it scrolls back into view, so
        // showMore can be called repeatedly and IShowMore must handle repeated requests.
        if (position == mFrientEntivities.size()) {

            if (iShowMore != null) {
                iShowMore.showMore();
            }
            // The footer view only changes when showFinish is true; setShowFinish takes effect on
            // the next footer bind, not at once.
            if (showFinish) {
                TextView txt_load_more = (TextView) holder.getmView().findViewById(R.id.item_text);
                txt_load_more.setVisibility(View.VISIBLE);
                ProgressBar progressBar = (ProgressBar)holder.getmView().findViewById(R.id.item_progress);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void setShowFinish(boolean showFinish) {
        this.showFinish = showFinish;
    }

    @Override
    public int getItemCount() {
        return mFrientEntivities != null ? mFrientEntivities.size() + 1 : 0;
    }

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View v, int position, int type);
    }

    public interface IShowMore {
        void showMore();
    }
}
