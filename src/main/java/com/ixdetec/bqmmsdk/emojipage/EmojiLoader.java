/*
 * Runs off the main thread. It loads a package's emojis from the cache and inserts a delete marker
 * after every 20 emojis, so each 21-cell page ends with one. It then posts the list to the panel's
 * handler, which builds the pages.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.packages.EmojiCache;

import java.util.List;

class EmojiLoader implements Runnable {

    final EmojiPanelFragment panel;

    EmojiLoader(EmojiPanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        EmojiCache cache = EmojiCache.getInstance();
        if (panel.emojiPackage == null) {
            return;
        }
        List<Emoji> emojis = cache.getEmojis(panel.emojiPackage.getGuid());
        int size = emojis.size();
        // Makes one pass per page, ceil(size / 20), with size read before any insert. Example: 45
        // emojis give 3 passes, with markers at 20 and 41 and one appended as item 47, so 48 items
        // fill pages of 21, 21 and 6. An empty list gets no marker.
        for (int i = 0; i < size / (7 * 3 - 1) + (size % (7 * 3 - 1) == 0 ? 0 : 1); i++) {
            // 满20个添加一个删除表情，删除表情要添加实际上要计算，例如满120个了，那么要在最后添加还需满20就添加的表情
            Emoji emoji = new Emoji();
            emoji.setEmoCode("delete_flag");
            // On the last pass the marker is appended instead, closing a short final page.
            if (i == (size / (20) + (size % (7 * 3 - 1) == 0 ? 0 : 1)) - 1) {
                emojis.add(emoji);
            } else {
                // The index (i+1)*20 + i accounts for the i markers already inserted.
                emojis.add((i + 1) * (7 * 3 - 1) + i, emoji);
            }
        }
        Message msg = new Message();
        // Must match the case PanelHandler handles.
        msg.what = 74600;// 生成gridview
        msg.obj = emojis;
        panel.handler.sendMessage(msg);
    }

}
