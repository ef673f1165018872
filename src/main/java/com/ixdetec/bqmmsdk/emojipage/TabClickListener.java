/*
 * Handles a click on one tab of the emoji panel's tab strip. It selects the tab, gets the fragment
 * at that position from the pager's adapter, and calls refresh on it if it is one of the known
 * fragment types. It then jumps the pager to that position without smooth scrolling. Finally it
 * records a click event with the one-based tab index and a second event chosen by the package's
 * tab type.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valnezo.store.BQMMEventTracker;
import com.ixdetec.baseframe.util.LogUtils;
import com.ixdetec.bqmmsdk.adapter.EmojiPackagePagerAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.tracking.model.TrackingEvents;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

/**
 * 表情面板标签点击处理
 *
 */
class TabClickListener implements View.OnClickListener {
    TabClickListener(PagerSlidingTabStrip tabHolder, int position) {
        this.tabHolder = tabHolder;
        this.position = position;
    }

    final PagerSlidingTabStrip tabHolder;
    final int position;

    @Override
    public void onClick(View v) {
        tabHolder.selectTab(position);
        // instantiateItem is how the fragment for this position is reached; fragments of any other
        // type are not refreshed.
        Fragment fragment = (Fragment) tabHolder.pager.getAdapter().instantiateItem(tabHolder.pager, position);
        if (fragment instanceof EmojiTabFragment) {
            EmojiTabFragment page = (EmojiTabFragment) fragment;
            page.refresh();
        } else if (fragment instanceof EmojiPanelFragment) {
            EmojiPanelFragment page = (EmojiPanelFragment) fragment;
            page.refresh();
        } else if (fragment instanceof PreloadTabFragment) {
            PreloadTabFragment page = (PreloadTabFragment) fragment;
            page.refresh();
        } else if (fragment instanceof FacePageFragment) {
            FacePageFragment page = (FacePageFragment) fragment;
            page.refresh();
        } else if (fragment instanceof DefaultTabFragment) {
            DefaultTabFragment page = (DefaultTabFragment) fragment;
            page.refresh();
        }
        tabHolder.pager.setCurrentItem(position, false);

        //=======需要埋点对数据======
        BQMMEventParam param = new BQMMEventParam();
        // These two params are filled only in the preload and downloaded-package branches; the
        // other branches track without parameters.
        BQMMEventParam preloadPackageParam = new BQMMEventParam();
        BQMMEventParam defaultPackageParam = new BQMMEventParam();
        param.setIndex(position + 1); //position是从0开始的
        BQMMEventTracker.track(TrackingEvents.BQMMEventName.clickTabAt.toString(), param);
        // The adapter is cast to EmojiPackagePagerAdapter, and its package list is indexed by the
        // same position as the tab.
        EmojiPackagePagerAdapter adapter = (EmojiPackagePagerAdapter) tabHolder.pager.getAdapter();
        EmojiPackage emojiPackage = adapter.getPackages().get(position);
        // The tab type picks the event: "0" is recommend, "1" is preload with the guid, and "-1"
        // is collection. Type "2" splits on the default-package flag: "0" records the default tab,
        // and anything else records a downloaded package with its guid and one-based index. Any
        // other type records only the tab click.
        if ("0".equals(emojiPackage.getTab_type())){
            BQMMEventTracker.track(TrackingEvents.BQMMEventName.clickRecommendTab.toString());
        } else if ("2".equals(emojiPackage.getTab_type()) && emojiPackage.getIsDefaultPackage().equals("0")) {
            BQMMEventTracker.track(TrackingEvents.BQMMEventName.clickDefaultTab.toString());
        } else if ("1".equals(emojiPackage.getTab_type())) {
            preloadPackageParam.setPackageId(emojiPackage.getGuid());
            BQMMEventTracker.track(TrackingEvents.BQMMEventName.clickPreloadTab.toString(), preloadPackageParam);
        } else if ("-1".equals(emojiPackage.getTab_type())) {
            BQMMEventTracker.track(TrackingEvents.BQMMEventName.clickCollectionTab.toString());
        } else if ("2".equals(emojiPackage.getTab_type()) && !emojiPackage.getIsDefaultPackage().equals("0")) {
            defaultPackageParam.setPackageId(emojiPackage.getGuid());
            defaultPackageParam.setIndex(position + 1);
            BQMMEventTracker.track(TrackingEvents.BQMMEventName.clickDownloadedPackage.toString(), defaultPackageParam);
            LogUtils.log("clickDownloadedPackage");
        }

    }
}
