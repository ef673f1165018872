/*
 * A ViewPager adapter over a fixed list of prebuilt page views, each paired by index with a number
 * in a parallel list. Views are added to and removed from the container as the pager asks, and
 * each view serves as its own key.
 */
package vip.songzi.chat.sim;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SimChatMenuPageAdapter extends PagerAdapter {
    private List<View> pages;
    private List<Integer> pageNumbers;

    public SimChatMenuPageAdapter(List<View> pages, List<Integer> pageNumbers) {
        this.pages = pages;
        this.pageNumbers = pageNumbers;
    }

    @Override
    public int getCount() {
        return pages.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Scans every entry and keeps the last matching index. For example, numbers [3,5,3] and
     * pageNum 3 return the third view, and no match returns null.
     */
    public View getPageByPageNum(int pageNum) {
        int index = -1;
        for (int i = 0; i < pageNumbers.size(); i++) {
            if (pageNum == pageNumbers.get(i)) {
                index = i;
            }
        }
        if (index > -1) {
            return pages.get(index);
        }
        return null;
    }
}
