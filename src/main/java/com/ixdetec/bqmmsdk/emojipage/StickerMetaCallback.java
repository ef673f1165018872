/*
 * Receives StickerStore's preload result for the fragment's emoji codes. onMetaReady looks up a
 * holder for each code into stickers. Then, for the current page's eight slots, it plays holders
 * when the fragment is visible and applies each slot's stickerStates value. Failures are only
 * logged.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.util.Log;

import com.valnezo.callback.StickerMetaListener;
import com.valnezo.sdk.sticker.StickerHolder;
import com.valnezo.store.sticker.StickerStore;

class StickerMetaCallback implements StickerMetaListener {
	final FacePageFragment facePage;

	StickerMetaCallback(FacePageFragment facePage) {
		this.facePage = facePage;
	}

	@Override
	public void onMetaReady() {
		// Relies on initWidget having sized stickers to emojiList before the preload started.
		int size = facePage.emojiList.size();
		for (int i = 0; i < size; i++) {
			facePage.stickers[i] = StickerStore
					.getHolder(facePage.emojiList.get(i)
							.getEmoCode());
		}


		int startIndex = facePage.currentPageIndex * 8;
		int endIndex = startIndex + 8;
		for (int i = startIndex; i < endIndex; i++) {
			if (i >= 0 && i < facePage.stickers.length) {
				StickerHolder holder = facePage.stickers[i];
				if (holder != null && holder.meta.info != null) {
					if (facePage.visible) {
						holder.play();
					}
					// State -1 stops the holder and state 1 loads it, after any play above; other
					// values leave it as it is.
					if (facePage.stickerStates[i] == -1) {
						holder.stop();
					} else if (facePage.stickerStates[i] == 1) {
						holder.load();
					}
				}
			}
		}

	}

	@Override
	public void onFailure(int code, String msg) {
		Log.w("ValnezoStore", "Sticker meta failure: " + code + " " + msg);
	}
}
