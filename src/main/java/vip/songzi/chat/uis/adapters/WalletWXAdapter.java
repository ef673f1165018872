/*
 * Adapts a list of WalletWXItemBean rows, each an icon and a name, for a RecyclerView, with an
 * optional single header view at position 0. getItemViewType returns the position itself, so
 * onCreateViewHolder receives the adapter position as its type and uses it to choose the header
 * holder or an inflated row. onBindViewHolder moves adapter positions back by one when a header
 * exists, so they index datas. A row click reports the bean's type and its data index to the
 * ViewOnclickListener.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.WalletWXItemBean;

@SuppressWarnings("ALL")
public class WalletWXAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WalletWXItemBean> datas;
    private View headView;
    private ViewOnclickListener mViewOnclickListener;
    /**
     * The callback gets the clicked bean's getType value and its index in datas; the index leaves
     * out the header.
     */
    public interface ViewOnclickListener{
        void OnClick(int type,int index);
    }
    public void setViewOnclickListener(ViewOnclickListener mViewOnclickListener) {
        this.mViewOnclickListener = mViewOnclickListener;
    }
    /**
     * The header is not an element of datas; setting one moves every row down by one position and
     * adds one to getItemCount.
     */
    public void setHeadView(View headView){
        this.headView=headView;
    }
    public boolean isHeader(int position) {
        return headView != null && position == 0;
    }
    private static final String TAG = "SendDynamicActivity";
    private Context mContext;

    public WalletWXAdapter(Context context, List<WalletWXItemBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parameter is really the view type, which getItemViewType makes equal to the adapter
        // position, so type 0 with a header set is the header row.
        if (headView != null && position == 0) {
            return new HeadViewHold(headView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_wallet_wx, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (headView != null) {
            // Turns the adapter position into a datas index: with a header, adapter position 3
            // reads datas.get(2), and the header itself becomes -1.
            position--;
        }
        if (headView == null || -1 != position) {
            // An exception from the list lookup or from the ViewHold casts is caught and printed,
            // so a bad index leaves that row unbound instead of ending the bind.
            try {
                final WalletWXItemBean mDynViewBean = datas.get(position);
                if (mDynViewBean != null) {
                    ((ViewHold) viewHolder).image_head.setBackgroundResource(mDynViewBean.getIcon());
                    ((ViewHold) viewHolder).txt_name.setText(mDynViewBean.getName());
                }
                // A final copy is needed for the anonymous listener; the click looks up
                // datas.get(pos) when it fires, so it reports the type held at that index at click
                // time.
                final int pos = position;
                ((ViewHold) viewHolder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewOnclickListener != null) {
                            mViewOnclickListener.OnClick(datas.get(pos).getType(),pos);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 4 beans plus a header give 5 rows; a null list counts as 0.
        return (datas == null ? 0 : datas.size()) + (headView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position;
        // this is what lets onCreateViewHolder find the header by comparing with 0.
        return position;
    }

    class HeadViewHold extends RecyclerView.ViewHolder {

        public HeadViewHold(View itemView) {
            super(itemView);
        }
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        ImageView image_head;
        TextView txt_name;
        public ViewHold(View itemView) {
            super(itemView);
            view = itemView;
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }

}
