/*
 * Each page selection checks that page's dot, stores the index in the fragment's currentPage and
 * the shared FaceResources.currentPage, and starts playback through loadPageStickers, which also
 * updates currentPageIndex.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.FaceResources;

/**
 * viewpager切换页面时改变底部小白点选中状态，并加载该页的表情
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final FacePageFragment facePage;

	PageChangeListener(FacePageFragment facePage) {
		this.facePage = facePage;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		facePage.radioButtons[position].setChecked(true);

		facePage.currentPage = position;
		FaceResources.currentPage = position;

		facePage.loadPageStickers(position);
	}
}
