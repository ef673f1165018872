/*
 * Shows one page of the owner fragment's collection as grid cells, each with a thumbnail and a
 * remove mark. The adapter keeps no copy: count and items are read from owner.getEmojis() on each
 * call, so the page follows the collection as it changes. Each cell's behaviour is wired by
 * DefaultTabFragment.bind.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.emojipage.DefaultTabFragment;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.ixdetec.bqmmsdk.ui.model.EmojiItem;
import com.ixdetec.bqmmsdk.widget.FaceGridItemView;


/**
 * A page of the collection tab: each collected sticker with its "x".
 */
public class EmojiItemAdapter extends BaseAdapter {

    private final DefaultTabFragment owner;
    private final int page;
    private final int pageSize;

    /**
     * Shows the page-th pageSize stickers of the owner's collection as it is now.
     */
    public EmojiItemAdapter(DefaultTabFragment owner, int page, int pageSize) {
        this.owner = owner;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        int size = owner.getEmojis().size();
        int from = page * pageSize;
        // E.g. with 10 items and pageSize 8, page 1 has min(10, 16) - 8 = 2 cells; page 2 would
        // give -6, which is clamped to 0.
        return Math.max(0, Math.min(size, from + pageSize) - from);
    }

    @Override
    public EmojiItem getItem(int position) {
        // The position is offset by the page start; it is valid only while getCount still covers
        // it.
        return owner.getEmojis().get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Always a new cell and never convertView, because a remove view is added to every cell;
        // reusing a cell would stack another remove view on it.
        FaceGridItemView cell = new FaceGridItemView(parent.getContext());
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (70 * parent.getResources().getDisplayMetrics().density)));
        EmojiItem item = getItem(position);
        // Falls back to the full image when there is no thumbnail.
        ImageLoader.with(cell.getImageView()).load(item.thumb != null ? item.thumb : item.image);
        cell.setContentDescription(item.text);

        TextView remove = new TextView(parent.getContext());
        remove.setText("\u00D7");
        remove.setGravity(Gravity.CENTER);
        remove.setTextColor(0xFF999999);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cell.addView(remove, lp);
        DefaultTabFragment.bind(owner, cell, remove, item, this);
        return cell;
    }
}
