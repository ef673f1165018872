/*
 * Wraps one RecyclerView row view: both getters read the itemView that the superclass constructor
 * stored, so they return the same view that was passed in, and its Context.
 */
package vip.songzi.chat.dynamic.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 群动态列表的一行：整行视图和它的 Context
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
