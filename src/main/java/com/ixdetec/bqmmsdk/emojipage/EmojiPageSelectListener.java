/*
 * Keeps a DefaultTabFragment in step with its pager. Each selected page is stored as the
 * fragment's selectedIndex and in the shared FaceResources.currentPage, then shown through
 * showPage.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.FaceResources;

class EmojiPageSelectListener implements ViewPager.OnPageChangeListener {
    final DefaultTabFragment panel;

    EmojiPageSelectListener(DefaultTabFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.panel.selectedIndex = position;
        // Static and also written by EmojiPanelPageListener, so it holds the page last selected in
        // either kind of pager.
        FaceResources.currentPage = position;
        this.panel.showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
