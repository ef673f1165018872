package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.FaceResources;

/**
 * Keeps the panel's selected index and the shared FaceResources.currentPage in step with the
 * pager.
 */
class EmojiPageSelectListener implements ViewPager.OnPageChangeListener {
    final DefaultTabFragment panel;

    EmojiPageSelectListener(DefaultTabFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        this.panel.selectedIndex = i;
        // Static field shared by all panels, so the page survives when the panel is rebuilt.
        FaceResources.currentPage = i;
        this.panel.showPage(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
