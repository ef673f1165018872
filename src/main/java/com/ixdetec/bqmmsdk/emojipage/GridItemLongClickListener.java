/*
 * Opens the fragment's preview popup for a long-pressed cell of one page, then tells that page's
 * FaceGridView about the press; returning true consumes the event, so no click follows.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.widget.AdapterView;

import com.ixdetec.bqmmsdk.widget.FaceGridView;

import java.util.List;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FacePageFragment facePage;
	final List emojis;
	final FaceGridView gridView;

	GridItemLongClickListener(FacePageFragment facePage, List emojis, FaceGridView gridView) {
		this.facePage = facePage;
		this.emojis = emojis;
		this.gridView = gridView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		facePage.showEmojiPopup(view, position, emojis);
		gridView.notifyItemLongPress(position);
		return true;
	}
}
