/*
 * Lists purchasable numbers, showing each one with its price, and forwards taps on a row's buy
 * button to an OnBuyClickLisener as a position only. The caller keeps the same list it passed in
 * and looks the item up by that position.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.GetVipNumBean;

public class LiangIMAdapter extends RecyclerView.Adapter<LiangIMAdapter.ViewHold> {
    private static final String TAG = "LiangSortAdapter";
    private Context mContext;
    private List<GetVipNumBean.ListBean> datas;
/**
 * Optional; while it is null, taps on buy do nothing.
 */
private OnBuyClickLisener onBuyClickLisener;
    public void setOnBuyClickLisener(OnBuyClickLisener onBuyClickLisener) {
        this.onBuyClickLisener = onBuyClickLisener;
    }

    public LiangIMAdapter(Context mContext, List<GetVipNumBean.ListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_liang_im, viewGroup, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold viewHold, final int position) {
        final GetVipNumBean.ListBean listBean = datas.get(position);
        // Row text is the number followed by the price in full-width brackets, so num 888888 and
        // price 100 give "888888（￥：100）".
        viewHold.txt_name.setText(listBean.getNum() + "（￥："+listBean.getPrice()+"）");
        // The row click handler is deliberately empty, so only the buy view reacts to taps.
        viewHold.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        viewHold.txt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBuyClickLisener != null) {
                    // Only the index is passed, so the listener must read the bean from its own
                    // copy of the list.
                    onBuyClickLisener.OnBuy(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        TextView txt_name;
        TextView txt_buy;

        public ViewHold(View itemView) {
            super(itemView);
            this.view = itemView;
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_buy = itemView.findViewById(R.id.txt_buy);
        }
    }

    public interface OnBuyClickLisener {
        void OnBuy(int position);
    }
}
