/*
 * Hands a fixed array of prebuilt grids to a ViewPager, one page each. Every grid is its own page
 * key, so instantiateItem attaches and returns it and destroyItem detaches it. The array keeps the
 * grids alive, so a page that comes back is the same view with its adapter intact.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * The pages of a keyboard tab, one grid each.
 */
public class FacePagerAdapter extends PagerAdapter {

    private final GridView[] pages;

    public FacePagerAdapter(GridView[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = pages[position];
        // ViewGroup.addView throws when the child already has a parent, so a grid that is still
        // attached is returned as it is instead of being added twice.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
