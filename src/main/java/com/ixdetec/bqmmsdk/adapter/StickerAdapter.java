/*
 * Lists a package's emojis as fixed-height picture cells for a grid, each loaded through
 * ImageLoader and labelled with the emoji's text as its content description.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.ixdetec.bqmmsdk.widget.FaceGridItemView;

import java.util.List;

/**
 * The preview of a sticker package not downloaded yet: the stickers' pictures.
 */
public class StickerAdapter extends BaseAdapter {

    private final List<Emoji> emojis;

    public StickerAdapter(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Emoji getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a FaceGridItemView; any other view is replaced
        // by a new cell.
        FaceGridItemView cell = convertView instanceof FaceGridItemView ? (FaceGridItemView) convertView
                : new FaceGridItemView(parent.getContext());
        // Height is 70dp turned into pixels and truncated by the cast: at density 2.75 that is
        // 192.5, so 192px.
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (70 * parent.getResources().getDisplayMetrics().density)));
        Emoji emoji = emojis.get(position);
        // The thumbnail is preferred; an emoji without one shows its full picture, which may be a
        // url or a local path.
        Object thumb = emoji.getThumbnail() != null ? emoji.getThumbnail() : emoji.getMainImage();
        ImageLoader.with(cell.getImageView()).load(thumb);
        cell.setContentDescription(emoji.getEmoText());
        return cell;
    }
}
