/*
 * Adapts the shared DynamicBean list for a RecyclerView, using one item layout for every type.
 * getItemViewType picks a category, onCreateViewHolder creates the matching DynamicViewHolderBase
 * and stores it in the item view's tag, and onBindViewHolder reads that tag back and lets it fill
 * the row. The list is held by reference, so changes made elsewhere appear after a notify call.
 */
package vip.songzi.chat.dynamic.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.dynamic.DynManageContainer;
import vip.songzi.chat.dynamic.base.BaseViewHolder;
import vip.songzi.chat.dynamic.base.DynamicViewHolderBase;
import vip.songzi.chat.dynamic.bean.DynamicBean;
import vip.songzi.chat.dynamic.holder.DynViewHolderArticle;
import vip.songzi.chat.dynamic.holder.DynViewHolderDefault;
import vip.songzi.chat.dynamic.holder.DynViewHolderText;
import vip.songzi.chat.dynamic.holder.DynViewHolderVideo;

/**
 * 群动态列表：type "1" 为文章，有视频的为视频，有文字或图片的为图文，其余按未知类型显示
 */
public class DynamicAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_ARTICLE = 2;
    private static final int TYPE_VIDEO = 3;

    private final RecyclerView recyclerView;
    private final List<DynamicBean> items;
    private final DynManageContainer container;

    public DynamicAdapter(RecyclerView recyclerView, List<DynamicBean> items, DynManageContainer container) {
        this.recyclerView = recyclerView;
        this.items = items;
        this.container = container;
    }

    @Override
    public int getItemViewType(int position) {
        DynamicBean bean = items.get(position);
        // Checks run in order, so an article with a video still counts as an article and a video
        // with text counts as video; for example, type "2" with no video but with images becomes
        // TYPE_TEXT.
        if ("1".equals(bean.getType())) {
            return TYPE_ARTICLE;
        }
        if (!TextUtils.isEmpty(bean.getFeedVideo())) {
            return TYPE_VIDEO;
        }
        if (!TextUtils.isEmpty(bean.getFeedText()) || !TextUtils.isEmpty(bean.getFeedImgs())) {
            return TYPE_TEXT;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item, parent, false));
        DynamicViewHolderBase manager;
        switch (viewType) {
            case TYPE_ARTICLE:
                manager = new DynViewHolderArticle();
                break;
            case TYPE_VIDEO:
                manager = new DynViewHolderVideo();
                break;
            case TYPE_TEXT:
                manager = new DynViewHolderText();
                break;
            default:
                manager = new DynViewHolderDefault();
                break;
        }
        // The holder logic lives in the tag keyed by R.id.dynamic_layout, and RecyclerView reuses
        // holders only within the same view type, so the tag always matches the bound item's type.
        holder.itemView.setTag(R.id.dynamic_layout, manager);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        DynamicViewHolderBase manager = (DynamicViewHolderBase) holder.itemView.getTag(R.id.dynamic_layout);
        // The scrolling flag is true whenever the list is not idle at bind time, whether dragging
        // or settling.
        manager.convert(holder, items.get(position), position, recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE, container);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 刷新一条
     */
    public void notifyDataItemChanged(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /**
     * 最后一条的位置
     */
    public int getBottomDataPosition() {
        // Never below 0, so an empty list also gives 0, the same as a one-item list.
        return Math.max(0, getItemCount() - 1);
    }
}
