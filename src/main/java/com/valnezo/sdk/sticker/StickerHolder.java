/*
 * Pairs a sticker's store meta with a weakly held ImageView and a playing flag, and loads either
 * the full picture or the thumbnail into that view through ImageLoader. bind, play, stop and load
 * all end in show, which picks the url from the flag. Because the view is held weakly, a collected
 * view turns every later load into a no-op.
 */
package com.valnezo.sdk.sticker;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.valnezo.store.net.model.EmojiItem;

import java.lang.ref.WeakReference;

/**
 * A sticker known to the store (its meta: the picture's urls, and the ad it carries if any) and the
 * view it is bound to: play shows the animated picture, stop the still one.
 */
public class StickerHolder {

    public static class AdInfo {
        public String id;
        public String link;
    }

    public static class Meta {
        /**
         * The sticker's code, text and pictures; null when the store does not know the code.
         */
        public EmojiItem info;
        /**
         * The ad the sticker carries; null for most.
         */
        public AdInfo adInfo;
    }

    public final Meta meta;
    /**
     * Starts as an empty reference, so play, stop and load do nothing before bind.
     */
    private WeakReference<ImageView> view = new WeakReference<>(null);
    private boolean playing;

    public StickerHolder(Meta meta) {
        this.meta = meta;
    }

    public void bind(ImageView imageView) {
        view = new WeakReference<>(imageView);
        show(playing ? main() : still());
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
        show(main());
    }

    public void stop() {
        playing = false;
        show(still());
    }

    /**
     * Loads the picture again into the bound view.
     */
    public void load() {
        show(playing ? main() : still());
    }

    /**
     * @return what click tracking reports with the sticker: its code and ad id
     */
    public String getTrackInfo() {
        String code = meta.info == null ? "" : meta.info.code;
        String ad = meta.adInfo == null ? "" : meta.adInfo.id;
        // Missing parts become empty strings; for example, code abc with no ad gives "abc|".
        return code + "|" + ad;
    }

    private String main() {
        return meta.info == null ? null : meta.info.image;
    }

    private String still() {
        if (meta.info == null) {
            return null;
        }
        // Falls back to the full picture when there is no thumbnail, so stop may show the same url
        // as play.
        return meta.info.thumb != null ? meta.info.thumb : meta.info.image;
    }

    private void show(final String url) {
        final ImageView imageView = view.get();
        if (imageView == null || url == null) {
            return;
        }
        ImageLoader.loadBitmap(url, new ImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // Checks that the holder is still bound to this view, so a slow load does not land
                // in a view after the holder was rebound to another one.
                if (bitmap != null && view.get() == imageView) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
