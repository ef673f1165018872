/*
 * Opens a preview popup when an emoji cell is long-pressed, except on a page's last cell, where
 * EmojiLoader puts the delete marker.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.widget.AdapterView;

import com.ixdetec.bqmmsdk.widget.FaceGridView;

import java.util.List;

class EmojiItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final EmojiPanelFragment panel;
    final List list;
    final FaceGridView grid;
    EmojiItemLongClickListener(EmojiPanelFragment panel, List list, FaceGridView grid) {
        this.panel = panel;
        this.list = list;
        this.grid = grid;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        if (position == (list.size() - 1)) {

        } else {
            panel.showPreviewPopup(view, position, list);
            grid.startPreview(position);
        }
        // Returning true consumes the long press, so the click listener does not also fire for it.
        return true;
    }
}
