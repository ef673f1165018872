/*
 * Keeps an EmojiPanelFragment's indicators and indices in step with its pager. Each selected page
 * checks its radio button and becomes currentIndex for preview lookups. It is also saved in the
 * shared FaceResources.currentPage for later restores.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.FaceResources;

class EmojiPanelPageListener implements ViewPager.OnPageChangeListener {
    final EmojiPanelFragment panel;
    EmojiPanelPageListener(EmojiPanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onPageSelected(int position) {
        // radioButtons and the pager share page indices, both built in showEmojiPages.
        panel.radioButtons[position].setChecked(true);
        panel.currentIndex = position;
        FaceResources.currentPage = position;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
