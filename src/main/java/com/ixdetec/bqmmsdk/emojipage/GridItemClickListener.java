/*
 * Handles a tap on one cell of a page grid, turning the page position into the whole-package index
 * by adding the page's start index. Cells whose state is 1 either report an ad click or send the
 * emoji to the keyboard's listener after a tracking event; all other cells go to the adapter's
 * handleItemClick.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.widget.AdapterView;

import com.valnezo.sdk.sticker.StickerHolder;
import com.valnezo.sdk.ad.AdClickTracker;
import com.valnezo.store.BQMMEventTracker;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.adapter.FaceGridAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.widget.FaceGridItemView;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.packages.stats.event.BQMMEventName;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.List;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final FacePageFragment facePage;
	/**
	 * The page's start index in the full emoji list, as passed in by initWidget.
	 */
	final int position;
	final List emojis;
	final FaceGridAdapter adapter;

	GridItemClickListener(FacePageFragment facePage, int position, List emojis, FaceGridAdapter adapter) {
		this.facePage = facePage;
		this.position = position;
		this.emojis = emojis;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (view instanceof FaceGridItemView) {
			FaceGridItemView holderView = (FaceGridItemView)view;
			// For example, the third cell (pos 2) of page 1 gives 8 + 2 = 10 in stickers and
			// stickerStates, while emojis, the page list, is indexed with pos itself.
			int i = position + pos;

			if (facePage.stickerStates[i] == 1) {
				holderView.markAdClicked();
				StickerHolder sticker = facePage.stickers[i];
				// When the metadata carries ad info, the tap goes to AdClickTracker instead of the
				// emoji click path.
				if (sticker != null && sticker.meta.adInfo != null) {
					AdClickTracker.track(
							facePage.getActivity(),
							sticker.meta.adInfo,
							sticker.meta.info,
							"emoji_adclick",
							null,
							sticker.getTrackInfo());
				} else {
					DTStoreKeyboard keyboard = AppContextHolder.getInstance().getKeyboard();
					if (keyboard != null) {
						Emoji emoji = (Emoji) emojis.get(pos);
						// The current time in milliseconds serves as the session id for both the
						// tracked event and the listener call, so the two can be matched.
						String cookie = String.valueOf(System.currentTimeMillis());
						BQMMEventParam param = new BQMMEventParam();
						param.setPackageId(emoji.getPackageId());
						param.setEmojiId(emoji.getGuid());
						param.setSessionId(cookie);
						BQMMEventTracker.track(
							BQMMEventName.clickBigEmojiOnKeyboard.toString(),
							param
						);
						EmojiClickListener listener = keyboard.getListener();
						if (listener != null) {
							listener.onEmojiClick(emoji, cookie);
						}
					}
				}
			} else {
				adapter.handleItemClick(pos, holderView);
			}
		}
	}
}
