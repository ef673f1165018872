/*
 * Receives the package detail response for an EmojiPageFragment and feeds it back into that
 * fragment. onSuccess treats the result as a PackageDetail. Its items are parsed into the
 * fragment's emojis field, the fragment's listener is told about them, and the first grid page is
 * built through firstPage and showEmojis.
 */
package com.ixdetec.bqmmsdk.emojipage;

import com.valnezo.store.net.RequestCallback;
import com.valnezo.store.net.model.EmojiItem;
import com.valnezo.store.net.model.PackageDetail;
import com.ixdetec.baseframe.util.LogUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.util.PackageParser;

import java.util.List;

class PackageDetailCallback extends RequestCallback {
    PackageDetailCallback(EmojiPageFragment page) {
        this.page = page;
    }

    final EmojiPageFragment page;

    @Override
    public void onSuccess(Object result, long tag) {
        handleDetail((PackageDetail) result, tag);
    }

    public void handleDetail(PackageDetail result, long tag) {
        List<EmojiItem> emojis =result.getEmojiList();
        page.emojis = PackageParser.parseEmojis(emojis);

        // An empty or null parse leaves the page without a grid and skips the listener, although
        // page.emojis has already been overwritten.
        if (page.emojis == null || page.emojis.size() <= 0) {
            return;
        }

        if (page.listener != null && page.emojiPackage != null) {
            page.listener.onInitPreloadData(page.emojiPackage.getGuid(),
                    page.emojis);
        }

        List<Emoji> showEmojis = page.firstPage(page.emojis);

        page.showEmojis(showEmojis);
    }

    @Override
    public void onFailure(int code, String message) {
        LogUtils.log("onError " + code
                + " " + message + " when getPackageDetail");
    }
}
