/*
 * Base adapter that holds a data list and leaves view creation to subclasses. onBindViewHolder
 * hands each item to the subclass's bind, then sets a click listener on the row. The listener is
 * looked up when the click happens, so it can be set or replaced after the adapter is attached.
 */
package vip.songzi.chat.view.downlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 下拉面板里横排小图标的适配器基类：数据列表，点一项通知 ItemClickListener
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 点了第 position 项
     */
    public interface ItemClickListener {
        void onItemClicked(int position, View view);
    }

    /**
     * Held by reference, not copied. Changes made by the caller need a notify call to show up.
     */
    protected final List<T> datas;
    protected ItemClickListener itemClickListener;

    public CommonAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public CommonAdapter<T> setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /** 显示第 position 项 */
    protected abstract void bind(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bind(holder, datas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Uses the holder's position at click time rather than the bound one, so it
                    // stays correct after items move. It can be -1 (NO_POSITION) while an update
                    // is pending.
                    itemClickListener.onItemClicked(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of throwing.
        return datas == null ? 0 : datas.size();
    }
}
