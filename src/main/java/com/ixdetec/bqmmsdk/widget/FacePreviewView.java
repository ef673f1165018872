/*
 * Renders one message into this TextView as text with emoji spans, a single sticker, or a web
 * picture. showMessage clears the previous state, then routes to showText, showSticker or
 * showPicture. A sticker is looked up first among downloaded emojis in EmojiDataCenter, then
 * fetched through StickerStore, and both ways end in showPicture, which loads the bitmap through
 * ImageLoader and places it as an ImageSpan. stickerCode and loadingKey record what is currently
 * wanted, so callbacks for an older message are dropped. Every path ends in notifyLoaded, except a
 * load deferred while scrolling and a stale callback.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.data.EmojiDataCenter;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.valnezo.callback.StickerMetaListener;
import com.valnezo.sdk.sticker.StickerHolder;
import com.valnezo.store.EmojiSpans;
import com.valnezo.store.sticker.StickerStore;

import org.json.JSONArray;

/**
 * Shows a message of the keyboard: text with emojis, a sticker (by its code: from the downloaded
 * packages, else from the store's cloud) or a web picture. Stickers and pictures load
 * asynchronously; the OnLoadListener hears when a load ends, isLoadSuccess tells how.
 */
public class FacePreviewView extends TextView {

    /**
     * Type tags for showMessage; EMOJITYPE and any other value, null included, are shown as plain
     * text.
     */
    public static final String FACETYPE = "facetype";
    public static final String EMOJITYPE = "emojitype";
    public static final String WEBTYPE = "webtype";

    public interface OnLoadListener {
        void onLoaded();
    }

    private OnLoadListener onLoadListener;
    private int stickerSize;
    private int emojiSize;
    private float unicodeEmojiSpanSizeRatio = 1f;
    private boolean scrolling;
    private Class[] conflictSpanClasses;
    private Object clickTarget;
    private boolean loadSuccess;
    private String loadingKey;
    private String stickerCode;
    private Drawable picture;

    public FacePreviewView(Context context) {
        super(context);
        // Default sticker width of 100dp in pixels, e.g. 200px at density 2; setStickerSize or
        // setPreviewSize replace it.
        stickerSize = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setStickerSize(int stickerSize) {
        this.stickerSize = stickerSize;
    }

    public int getStickerSize() {
        return stickerSize;
    }

    /**
     * The size of a sticker shown as a preview (the keyboard's long press).
     */
    public void setPreviewSize(int size) {
        // Writes the same field as setStickerSize, so the last call to either one decides the
        // width.
        this.stickerSize = size;
    }

    public void setEmojiSize(int emojiSize) {
        this.emojiSize = emojiSize;
    }

    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
        this.unicodeEmojiSpanSizeRatio = ratio;
    }

    /**
     * While the list holding the view scrolls, pictures are not loaded; they load when it stops.
     */
    public void setScrolling(boolean scrolling) {
        // Resumes only on the change from scrolling to stopped, and only for a sticker not yet
        // loaded; e.g. a sticker skipped during a fling reloads when setScrolling(false) follows
        // setScrolling(true). The retry passes null text, so the placeholder becomes empty rather
        // than the bracketed text.
        boolean resume = this.scrolling && !scrolling;
        this.scrolling = scrolling;
        if (resume && stickerCode != null && !loadSuccess) {
            showSticker(stickerCode, null);
        }
    }

    public void setConflictSpanClasses(Class[] conflictSpanClasses) {
        this.conflictSpanClasses = conflictSpanClasses;
    }

    /**
     * @return what a tap on the message opens (a web picture's url), or null
     */
    public Object getClickTarget() {
        return clickTarget;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    /**
     * @return the sticker shown, or null when the message holds none
     */
    public String getStickerCode() {
        return stickerCode;
    }

    /**
     * @return the sticker's or picture's drawable once loaded, else null
     */
    public Drawable getPicture() {
        return picture;
    }

    /**
     * @param text the message's text (the fallback text of a sticker)
     * @param type FACETYPE, EMOJITYPE or WEBTYPE
     * @param data the message's elements, [[value, typeCode], ...]: "0" text, "1" emoji, "2" sticker
     */
    public void showMessage(String text, String type, JSONArray data) {
        // Reset before routing, so a text message keeps no old sticker code, tap target or
        // picture, and a late image callback from the previous load sees a different key and is
        // dropped.
        clickTarget = null;
        stickerCode = null;
        picture = null;
        loadingKey = null;
        if (FACETYPE.equals(type)) {
            // Prefers the first element tagged "2", e.g. [["hi","0"],["abc","2"]] gives "abc";
            // when no element has that tag, the first element of any type is used.
            String code = firstValue(data, "2");
            if (code == null) {
                code = firstValue(data, null);
            }
            showSticker(code, text);
        } else if (WEBTYPE.equals(type)) {
            String url = firstValue(data, null);
            // The same url is the tap target; the caption is the message text, or empty when there
            // is none.
            clickTarget = url;
            showPicture(url, text == null ? "" : text);
        } else {
            showText(text == null ? "" : text);
        }
    }

    /**
     * Shows one emoji: a small emoji as text, a sticker as its picture.
     */
    public void setEmoji(Emoji emoji) {
        // Small emojis skip the loaders: their code is drawn as text with emoji spans.
        if (emoji.isEmoji()) {
            if (emojiSize > 0) {
                // Applied only when a size was set; otherwise the current text size stays and
                // showText scales it by the ratio.
                setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, emojiSize);
            }
            stickerCode = null;
            loadingKey = null;
            showText(emoji.getEmoCode());
        } else {
            // Recording the code lets setScrolling and getStickerCode see this sticker; the
            // picture comes from the emoji's own main image, not from StickerStore.
            stickerCode = emoji.getEmoCode();
            showPicture(emoji.getMainImage(), emoji.getEmoText());
        }
    }

    /**
     * Shows the sticker of a code list such as [["code","2"]].
     */
    public void setEmojiData(JSONArray data) {
        showMessage(null, FACETYPE, data);
    }

    private void showText(String text) {
        SpannableString s = new SpannableString(text);
        removeConflicts(s);
        // Span size in pixels: emojiSize when set, else the text size times the ratio, e.g. 40px
        // text with ratio 1.2 gives 48.
        float size = emojiSize > 0 ? emojiSize : getTextSize() * unicodeEmojiSpanSizeRatio;
        EmojiSpans.apply(s, 0, s.length(), Math.round(size));
        setText(s);
        // Text needs no loading, so it counts as a success at once.
        loadSuccess = true;
        notifyLoaded();
    }

    private void showSticker(final String code, final String text) {
        stickerCode = code;
        loadSuccess = false;
        // Placeholder while loading: the fallback text in square brackets, e.g. "[smile]", or
        // empty when there is none.
        setText(text == null ? "" : "[" + text + "]");
        if (code == null) {
            notifyLoaded();
            return;
        }
        // Deferred while scrolling; no load event fires until setScrolling(false) retries.
        if (scrolling) {
            return;
        }
        // Downloaded packages come first, so a local sticker needs no request to the store.
        Emoji local = EmojiDataCenter.getInstance().getEmoji(code);
        if (local != null && local.getMainImage() != null) {
            showPicture(local.getMainImage(), text);
            return;
        }
        StickerStore.preload(new String[]{code}, new StickerMetaListener() {
            @Override
            public void onMetaReady() {
                // The view may have moved on to another message; a stale result is dropped without
                // notifying.
                if (!code.equals(stickerCode)) {
                    return;
                }
                StickerHolder holder = StickerStore.getHolder(code);
                if (holder != null && holder.meta.info != null && holder.meta.info.image != null) {
                    // The message's own text takes precedence over the store's text for the span.
                    showPicture(holder.meta.info.image, text != null ? text : holder.meta.info.text);
                } else {
                    notifyLoaded();
                }
            }

            @Override
            public void onFailure(int failure, String msg) {
                if (code.equals(stickerCode)) {
                    notifyLoaded();
                }
            }
        });
    }

    private void showPicture(final String url, final String text) {
        loadSuccess = false;
        // Marks this url as the current load; any callback for a different url is ignored.
        loadingKey = url;
        if (url == null) {
            notifyLoaded();
            return;
        }
        ImageLoader.loadBitmap(url, new ImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (!url.equals(loadingKey)) {
                    return;
                }
                if (bitmap != null) {
                    BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                    int w = stickerSize;
                    int h = stickerSize;
                    if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        // Width stays at stickerSize and height keeps the bitmap's aspect ratio,
                        // e.g. size 300 with a 200×100 bitmap gives 300×150.
                        h = Math.round(stickerSize * (float) bitmap.getHeight() / bitmap.getWidth());
                    }
                    d.setBounds(0, 0, w, h);
                    picture = d;
                    // A span needs at least one character to cover, so empty text becomes a single
                    // space; the span covers the whole text, so the picture takes the text's
                    // place.
                    SpannableStringBuilder s = new SpannableStringBuilder(text == null || text.length() == 0 ? " " : text);
                    s.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(s);
                    loadSuccess = true;
                }
                // Fires on a null bitmap too; loadSuccess then stays false, so listeners can tell
                // a failure through isLoadSuccess.
                notifyLoaded();
            }
        });
    }

    private void removeConflicts(SpannableString s) {
        if (conflictSpanClasses == null) {
            return;
        }
        for (Class c : conflictSpanClasses) {
            for (Object span : s.getSpans(0, s.length(), c)) {
                s.removeSpan(span);
            }
        }
    }

    private void notifyLoaded() {
        if (onLoadListener != null) {
            onLoadListener.onLoaded();
        }
    }

    /**
     * @return the value of the first element of that type code (any type when null)
     */
    private static String firstValue(JSONArray data, String typeCode) {
        // Elements may be [value, typeCode] arrays or bare values, and a bare value matches only
        // when typeCode is null; e.g. ["abc"] gives "abc" for null and null for "2".
        if (data == null) {
            return null;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONArray item = data.optJSONArray(i);
            if (item == null) {
                if (typeCode == null) {
                    return data.optString(i, null);
                }
                continue;
            }
            if (typeCode == null || typeCode.equals(item.optString(1, null))) {
                return item.optString(0, null);
            }
        }
        return null;
    }
}
