/*
 * Shows a horizontally scrolling row of tabs, one per page of a ViewPager, and keeps the selected
 * tab in step with the pager. setViewPager adds a page-change listener that calls selectTab, then
 * builds the tabs with notifyDataSetChanged. Tapping a tab goes through TabClickListener with the
 * tab's index. selectTab marks one child selected, scrolls it toward the middle and records its
 * index in selected, which dispatchDraw reads to paint the indicator under that tab. The setters
 * only store values: padding and expand take effect when the tabs are next built, and the heights
 * at the next draw.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdetec.bqmmsdk.adapter.EmojiPackagePagerAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.ixdetec.bqmmsdk.layout.FaceDrawables;
import com.ixdetec.bqmmsdk.layout.ViewFactory;

import java.util.List;
import java.util.Map;

/**
 * The keyboard's row of tabs, one per page of the pager (a package's cover). Tapping a tab shows
 * its page; the page shown has its tab selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Set by setViewPager; while it is null, notifyDataSetChanged builds no tabs.
     */
    public ViewPager pager;
    private final LinearLayout tabsContainer;
    private int indicatorHeight;
    private int underlineHeight;
    private boolean shouldExpand;
    private int tabPadding;
    /**
     * Index of the selected tab, or -1 for none; -1 also makes the next selectTab run even for
     * position 0.
     */
    private int selected = -1;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Lets the tab row stretch to the strip's width when the tabs are narrower, so
        // shouldExpand weights have room to fill.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Keeps the tab selection following swipes of the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Makes the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Old tabs go first, so with no pager or adapter the strip is left empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Only an EmojiPackagePagerAdapter supplies packages; with any other adapter every tab
        // uses the page title as its description and gets no icon.
        List<EmojiPackage> packages = adapter instanceof EmojiPackagePagerAdapter
                ? ((EmojiPackagePagerAdapter) adapter).getPackages() : null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = ViewFactory.createTabItemView(getContext());
            @SuppressWarnings("unchecked")
            Map<String, Integer> ids = (Map<String, Integer>) tab.getTag();
            ImageView icon = (ImageView) tab.findViewById(ids.get("tabItemImageView"));
            // Relies on the package list being at least as long as the adapter's count.
            EmojiPackage p = packages == null ? null : packages.get(i);
            if (p != null) {
                tab.setContentDescription(p.getName());
                if (p.getCover() != null) {
                    // The cover loads asynchronously; the icon stays blank until ImageLoader sets
                    // the bitmap.
                    ImageLoader.with(icon).load(p.getCover());
                } else {
                    icon.setImageDrawable(defaultIcon(p));
                }
            } else {
                tab.setContentDescription(adapter.getPageTitle(i));
            }
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new TabClickListener(this, i));
            // Keeps the width the factory gave the tab but fills the strip's height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tab.getLayoutParams().width, LayoutParams.MATCH_PARENT);
            if (shouldExpand) {
                // With weight 1, every tab gets an equal share of the leftover width.
                lp.weight = 1;
            }
            tabsContainer.addView(tab, lp);
        }
        // Reset because the new tabs start unselected, so selectTab must run even when the current
        // item equals the old index.
        selected = -1;
        selectTab(pager.getCurrentItem());
    }

    private Drawable defaultIcon(EmojiPackage p) {
        String name;
        // Tab type "-1" gets the collection icon, "0" the recommend icon, and anything else, null
        // included, the emoji icon.
        if ("-1".equals(p.getTab_type())) {
            name = "bqmm_tab_collection.png";
        } else if ("0".equals(p.getTab_type())) {
            name = "bqmm_tab_recommend.png";
        } else {
            name = "bqmm_tab_emoji.png";
        }
        return FaceDrawables.fromAssets(name, getContext());
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public View getTabAt(int position) {
        return tabsContainer.getChildAt(position);
    }

    public void selectTab(int position) {
        // Selecting the same index again does nothing, so no new scroll is started.
        if (position == selected) {
            return;
        }
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        // Null when the position is out of range, such as -1; the loop above has then cleared
        // every tab's selection.
        if (tab != null) {
            // Centers the tab: with the strip 400 wide and a tab at left 500 and 100 wide, the
            // target is 500 - 200 + 50 = 350; tabs near the start clamp to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2), 0);
        }
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        // Drawn after the children, so the lines lie over the tabs' backgrounds.
        super.dispatchDraw(canvas);
        if (underlineHeight > 0) {
            linePaint.setColor(0xFFE4E4E4);
            // Offset by getScrollX because the canvas is in content coordinates; this keeps the
            // underline across the visible width while scrolling.
            canvas.drawRect(getScrollX(), getHeight() - underlineHeight, getScrollX() + getWidth(), getHeight(), linePaint);
        }
        View tab = selected < 0 ? null : tabsContainer.getChildAt(selected);
        if (indicatorHeight > 0 && tab != null) {
            linePaint.setColor(0xFF1AC6DF);
            // Tab bounds are in the container's coordinates, which match the scroll content, so
            // the indicator moves with its tab.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), linePaint);
        }
    }

    /**
     * One Paint serves both bars; its color is set before each rectangle.
     */
    private final android.graphics.Paint linePaint = new android.graphics.Paint();

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTabPaddingLeftRight(int padding) {
        this.tabPadding = padding;
    }
}
