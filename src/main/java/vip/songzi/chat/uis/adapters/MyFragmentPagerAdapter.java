/*
 * Pages a list of fragment beans through a state-saving pager adapter, taking each page's title
 * and fragment from the bean at that position. Calling notifyDataSetChanged records the current
 * page count. The pager's following getItemPosition calls then use up that count by returning
 * POSITION_NONE, so the existing pages are destroyed and rebuilt from the current list.
 */
package vip.songzi.chat.uis.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.uis.beans.FragmentPagerBean;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<FragmentPagerBean> mFragments = new ArrayList<FragmentPagerBean>();
    /**
     * Counts how many more getItemPosition calls must answer POSITION_NONE after the last
     * notifyDataSetChanged. At zero, the base class decides.
     */
    private int mChildCount = 0;

    public MyFragmentPagerAdapter(FragmentManager fm, List<FragmentPagerBean> fragments) {
        super(fm);
        // Keeps the caller's list itself, so later changes to that list show up after
        // notifyDataSetChanged.
        mFragments = fragments;

    }

    @Override
    public int getCount() {
        // A null list gives zero pages, but getItem and getPageTitle still index the list
        // directly.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getmTitles();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position).getmFragment();
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is set before the base call, because the base call makes the pager query
        // getItemPosition for its pages. With 3 pages, the next 3 queries get POSITION_NONE.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Once the counter reaches zero, later queries use the base result until
        // notifyDataSetChanged is called again.
        if (mChildCount > 0) {
            mChildCount--;
            // 原来的数据与最新的数据集不一样,在showpager重新加载的时候 不保存原来的结果
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class removes the page and drops it from its cache.
        super.destroyItem(container, position, object);
    }
}
