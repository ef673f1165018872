/*
 * Backs a ViewPager with a fixed list of Fragment instances. Page i returns the fragment at list
 * index i.
 */
package vip.songzi.chat.uis.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：第 i 页为列表中的第 i 个 Fragment
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's list by reference. The page count follows that list, and changes to it
     * only show after the pager is notified.
     */
    private final List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
