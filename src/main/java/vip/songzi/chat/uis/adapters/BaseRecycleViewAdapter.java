package vip.songzi.chat.uis.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 适配器的基类，ViewHolder 用 RecyclerView.ViewHolder，由子类创建和绑定
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
