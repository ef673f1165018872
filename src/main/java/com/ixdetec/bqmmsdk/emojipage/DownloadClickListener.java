/*
 * Handles the preload download button on an emoji page fragment. It refuses with a toast when the
 * SDK is restricted or the network is unavailable. Otherwise it attaches the page's fetched emojis
 * to its package, hands the package to the DownloadManager singleton, disables the button in a
 * downloading state, and records a tracking event carrying the package guid. Progress after this
 * point comes from the fragment's download listener, not from here.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;

import com.valnezo.store.BQMMEventTracker;
import com.ixdetec.baseframe.util.NetworkUtils;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.tracking.model.TrackingEvents;
import com.ixdetec.bqmmsdk.util.SdkUtils;
import com.ixdetec.bqmmsdk.widget.ProgressButton;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

/**
 * 下载点击
 *
 */
class DownloadClickListener implements View.OnClickListener {
    DownloadClickListener(EmojiPageFragment page) {
        this.page = page;
    }

    final EmojiPageFragment page;

    @Override
    public void onClick(View v) {
        if (SdkUtils.isRestricted()) {
            SdkUtils.showToast(page.activity, StringResources.Tips.restrictedTip);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(page.activity)) {
            SdkUtils.showToast(page.activity, StringResources.Tips.networkErrorTip);
            return;
        }
        // Emojis come only from setEmojis or the package detail callback; until one of them has
        // filled the list, the click does nothing and shows no toast.
        if (page.emojis == null || page.emojis.size() == 0) {
            return;
        }
        page.emojiPackage.setEmojis(page.emojis);

        DownloadManager.getInstance().startDownload(page.emojiPackage);
        page.preloadButton.setState(ProgressButton.STATE_DOWNLOADING);
        page.preloadButton.showProgress(StringResources.Tips.downloadingText, -1.0F);
        page.preloadButton.setEnabled(false);
        //需要埋点
        page.preloadButton.setTextColor(-15022369);
        BQMMEventParam  preloadPackageParam = new BQMMEventParam();
        preloadPackageParam.setPackageId(page.emojiPackage.getGuid());
        BQMMEventTracker.track(TrackingEvents.BQMMEventName.downloadPreloadPackage.toString(), preloadPackageParam);
    }
}
