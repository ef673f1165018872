/*
 * Fills a grid with one cell per emoji in the given list, showing each emoji's code as text and a
 * fixed symbol for the delete entry. The list is kept without copying, so after changing it a
 * caller calls refresh to redraw.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.widget.FaceGridItemView;

import java.util.List;

/**
 * The preview of a package of small emojis not downloaded yet: their text, and the delete cell.
 */
public class EmojiAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Emoji> emojis;

    public EmojiAdapter(Activity activity, List<Emoji> emojis) {
        this.activity = activity;
        this.emojis = emojis;
    }

    public void refresh() {
        notifyDataSetChanged();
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
        // Reuses a recycled FaceGridItemView; the layout and text are set again every time, so
        // nothing stale shows.
        FaceGridItemView cell = convertView instanceof FaceGridItemView ? (FaceGridItemView) convertView
                : new FaceGridItemView(activity);
        // 40dp, truncated rather than rounded: at density 1.5 that is 60px.
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (40 * activity.getResources().getDisplayMetrics().density)));
        Emoji emoji = emojis.get(position);
        cell.getTextView().setText("delete_flag".equals(emoji.getEmoCode()) ? "\u232B" : emoji.getEmoCode());
        return cell;
    }
}
