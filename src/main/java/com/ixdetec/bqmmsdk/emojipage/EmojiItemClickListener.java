/*
 * Handles a tap on one cell of an emoji page grid. A cell holding the page's delete marker sends a
 * delete to the store keyboard's listener. Any other cell gets a short bounce, is handed to the
 * same listener and is logged as a tap event. The list is that page's own slice, so position
 * indexes straight into it.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

import com.valnezo.store.BQMMEventTracker;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.packages.stats.event.BQMMEventName;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.List;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiPanelFragment panel;
    final List list;
    EmojiItemClickListener(EmojiPanelFragment panel, List list) {
        this.panel = panel;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        DTStoreKeyboard keyboard = AppContextHolder.getInstance().getStoreKeyboard();
        // With no keyboard or no listener registered, the tap is dropped silently: no animation
        // plays and no event is logged.
        if (keyboard == null) return;
        EmojiKeyboardListener listener = keyboard
                .getListener();
        if (listener == null) return;
        // EmojiLoader puts an item with this code at the end of each page; it carries no image or
        // ids, so this branch logs nothing.
        if (((Emoji) list.get(position))
                .getEmoCode().equals("delete_flag")) {
            listener.onDelete();
            }else {
                // Scales from 80% to 110% around the cell centre over 100 ms.
                ScaleAnimation mAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(100);
                view.startAnimation(mAnimation);
                listener.onEmojiClick((Emoji) list.get(position));
            BQMMEventParam event = new BQMMEventParam();
            event.setPackageId(((Emoji) list.get(position)).getPackageId());
            event.setEmojiId(((Emoji) list.get(position)).getGuid());
            BQMMEventTracker.trackEvent(BQMMEventName
                            .clickSmallEmojiOnKeyboard.toString(),
                    event);
            }
            }
}
