/*
 * Works in one of two modes chosen by the constructor: small-emoji pages draw text, and sticker
 * pages draw images and track each sticker's load state. In sticker mode the state and holder
 * arrays belong to the whole tab and are shared by its pages, so a cell's slot is startIndex +
 * position. getView starts a load for any sticker that is not ready, the loader callback writes
 * the state back, and handleItemClick retries failed stickers.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.ixdetec.bqmmsdk.widget.FaceGridItemView;
import com.valnezo.sdk.sticker.StickerHolder;

import java.util.List;

/**
 * The cells of a keyboard page. Small emojis (the emoji panel, with its delete cells) show their
 * text; stickers show their picture, and their state in the page's shared array: 0 loading, 1
 * shown (a tap sends it), -1 failed (a tap loads it again).
 */
public class FaceGridAdapter extends BaseAdapter {

    public static final int STATE_LOADING = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_FAILED = -1;

    private final Activity activity;
    private final List<Emoji> emojis;
    /**
     * Shared with other pages; its length must cover startIndex + getCount(), since getView
     * indexes it without a bounds check.
     */
    private final int[] states;
    private final int startIndex;
    private final StickerHolder[] stickers;
    private final boolean stickerPage;
    /**
     * -1 for sticker pages, which compute 70dp on each getView from the parent's context.
     */
    private final int cellHeight;

    /**
     * A page of small emojis.
     */
    public FaceGridAdapter(Activity activity, List<Emoji> emojis) {
        this.activity = activity;
        this.emojis = emojis;
        this.states = null;
        this.startIndex = 0;
        this.stickers = null;
        this.stickerPage = false;
        // 40dp rounded: at density 1.5 that is 60px.
        this.cellHeight = dp(activity, 40);
    }

    /**
     * A page of stickers; states and stickers are the tab's arrays, this page's cells starting at
     * startIndex.
     */
    public FaceGridAdapter(List<Emoji> emojis, int[] states, int startIndex, StickerHolder[] stickers) {
        this.activity = null;
        this.emojis = emojis;
        this.states = states;
        this.startIndex = startIndex;
        this.stickers = stickers;
        this.stickerPage = true;
        this.cellHeight = -1;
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
        FaceGridItemView cell = convertView instanceof FaceGridItemView ? (FaceGridItemView) convertView
                : new FaceGridItemView(parent.getContext());
        int height = cellHeight > 0 ? cellHeight : dp(parent.getContext(), 70);
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        Emoji emoji = emojis.get(position);
        if (!stickerPage) {
            // Clears any picture a recycled cell still holds, so only the text shows.
            cell.getImageView().setImageDrawable(null);
            if ("delete_flag".equals(emoji.getEmoCode())) {
                cell.getTextView().setText("\u232B");
                cell.setContentDescription("delete");
            } else {
                cell.getTextView().setText(emoji.getEmoCode());
                cell.setContentDescription(emoji.getEmoText());
            }
            return cell;
        }
        // Clears any text a recycled cell may still show.
        cell.getTextView().setText("");
        cell.setContentDescription(emoji.getEmoText());
        // E.g. startIndex 16 and position 3 give slot 19 in the tab's arrays.
        int index = startIndex + position;
        // The holder array may be shorter than the state array; a slot past its end gets no
        // holder.
        StickerHolder holder = index < stickers.length ? stickers[index] : null;
        if (holder != null) {
            holder.bind(cell.getImageView());
        }
        // Any state other than ready starts a load, so a cell redrawn while still loading starts
        // another request.
        if (states[index] != STATE_READY) {
            load(position, cell);
        } else {
            cell.setTag(emoji.getEmoCode());
            ImageLoader.with(cell.getImageView()).load(emoji.getMainImage());
        }
        return cell;
    }

    /**
     * A tap on a sticker not shown yet: a failed one is loaded again.
     */
    public void handleItemClick(int position, FaceGridItemView cell) {
        // Ready and loading stickers are ignored here; only a failed one is retried, and only on
        // sticker pages.
        if (stickerPage && states[startIndex + position] == STATE_FAILED) {
            load(position, cell);
        }
    }

    private void load(int position, final FaceGridItemView cell) {
        final int index = startIndex + position;
        final Emoji emoji = emojis.get(position);
        states[index] = STATE_LOADING;
        // The tag marks which sticker this cell shows; the callback compares it so that a recycled
        // cell never receives another sticker's bitmap.
        cell.setTag(emoji.getEmoCode());
        ImageLoader.loadBitmap(emoji.getMainImage(), new ImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The state is written even if the cell now shows something else, so a later
                // getView sees the result.
                states[index] = bitmap != null ? STATE_READY : STATE_FAILED;
                // A null code never matches the tag, so such a sticker is marked ready but is
                // drawn only by the next getView.
                if (bitmap != null && emoji.getEmoCode() != null && emoji.getEmoCode().equals(cell.getTag())) {
                    cell.getImageView().setImageBitmap(bitmap);
                }
            }
        });
    }

    private static int dp(android.content.Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
