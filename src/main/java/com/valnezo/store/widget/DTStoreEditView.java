/*
 * An EditText whose watcher re-applies emoji spans over the whole text after every change, so
 * typed, pasted and inserted emoji codes are all drawn the same way. insertEmoji writes an emoji's
 * code in place of the selection and leaves the styling to that watcher. deleteBackward sends a
 * delete key press, so the normal key handling does the removal.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.valnezo.store.EmojiSpans;
import com.valnezo.store.event.listener.StoreEventListener;

/**
 * The chat's input box that takes the keyboard's emojis: they go in at the cursor and are drawn
 * with the app's emoji pictures (sized by the span size ratio), and the keyboard's delete cell
 * deletes like the soft keyboard's.
 */
public class DTStoreEditView extends EditText {

    /**
     * Told of the keyboard's events (set by ValnezoStore through DTStoreListenerBinder).
     */
    StoreEventListener listener;

    /**
     * Multiplier on the text size that gives the emoji span size in pixels; 1f makes an emoji as
     * tall as the text. A new ratio only shows at the next edit, because spans are rebuilt only in
     * afterTextChanged.
     */
    private float unicodeEmojiSpanSizeRatio = 1f;

    public DTStoreEditView(Context context) {
        this(context, null);
    }

    public DTStoreEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DTStoreEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spans are rebuilt over the full range, not just the changed part; e.g. a 42px
                // text size with ratio 1.2 gives round(50.4) = 50px.
                EmojiSpans.apply(s, 0, s.length(), Math.round(getTextSize() * unicodeEmojiSpanSizeRatio));
            }
        });
    }

    public StoreEventListener getListener() {
        return listener;
    }

    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
        this.unicodeEmojiSpanSizeRatio = ratio;
    }

    /**
     * Puts a small emoji in at the cursor (over the selection).
     */
    public void insertEmoji(Emoji emoji) {
        String code = emoji.getEmoCode();
        if (code == null) {
            return;
        }
        Editable text = getText();
        // Selection indices are -1 when there is no cursor, so they are clamped to 0. Min and max
        // then order them, because the start can lie past the end after a backward selection.
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(0, getSelectionEnd());
        text.replace(Math.min(start, end), Math.max(start, end), code);
    }

    /**
     * Deletes the character (or emoji) before the cursor, as the delete key does.
     */
    public void deleteBackward() {
        // A down and an up event make one full key press, so the delete acts once, the same as a
        // tap on the soft keyboard's delete key.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
