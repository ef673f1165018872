/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout.SlidingTabLayout), which Maven Central does not
 * serve (the served fork is androidx). Written from the callers: a scrolling row of the pager's
 * page titles (PagerAdapter.getPageTitle); tapping a tab turns the ViewPager and calls the
 * OnTabSelectListener, turning the pager moves the indicator; setCurrentTab turns both.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends TabStrip {

    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.viewPager = vp;
        // This stub listens only for onPageSelected, so the indicator jumps once the page is
        // chosen; the library's SlidingTabLayout also follows onPageScrolled, sliding the
        // indicator and scrolling the row as the pager moves.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
        selectTab(vp.getCurrentItem());
    }

    public void notifyDataSetChanged() {
        List<String> titles = new ArrayList<>();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence t = adapter.getPageTitle(i);
                titles.add(t == null ? "" : t.toString());
            }
        }
        setTitles(titles);
    }

    @Override
    void onTabChosen(int position) {
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }
}
