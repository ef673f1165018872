/*
 * Single-choice list of type names, where exactly one row index is marked as chosen. Tapping a row
 * moves the choice there and rebinds only the old and new rows, and callers read the result back
 * with getSelecterNum.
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
import vip.songzi.chat.entities.LiangSortItem;

public class LiangSortAdapter extends RecyclerView.Adapter<LiangSortAdapter.ViewHold> {
    private static final String TAG = "LiangSortAdapter";
    private Context mContext;
    private List<LiangSortItem.ListBean> datas;
    /**
     * Index of the chosen row. It starts at 0, so the first item is chosen before any tap. It is
     * not checked against the list size.
     */
    private int selecterNum = 0;

    public LiangSortAdapter(Context mContext, List<LiangSortItem.ListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;

    }

    /**
     * Returns the chosen index for the caller to look up in its own list.
     */
    public int getSelecterNum() {
        return selecterNum;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_gift_list, viewGroup, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold viewHold, final int position) {
        final LiangSortItem.ListBean listBean = datas.get(position);
        // The chosen row shows the checkbox_partial icon and all others show checkbox_unchecked.
        // Setting both cases keeps recycled rows correct.
        if (position == selecterNum) {
            viewHold.image_head.setBackgroundResource(R.mipmap.checkbox_partial);
        } else {
            viewHold.image_head.setBackgroundResource(R.mipmap.checkbox_unchecked);
        }
        viewHold.txt_name.setText(listBean.getTypeName());
        viewHold.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old index is saved before it is overwritten, so both rows can be refreshed.
                // For example, with row 0 chosen, tapping row 2 rebinds row 0 as unchecked and row
                // 2 as checked. Tapping the chosen row rebinds it twice and changes nothing.
                int temp = selecterNum;
                selecterNum = position;
                notifyItemChanged(temp);
                notifyItemChanged(selecterNum);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        ImageView image_head;
        TextView txt_name;

        public ViewHold(View itemView) {
            super(itemView);
            this.view = itemView;
            image_head = itemView.findViewById(R.id.image_head);
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }
}
