/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout.CommonTabLayout), which Maven Central does not
 * serve (the served fork is androidx). Written from the callers: tabs from a list of
 * CustomTabEntity, a tap selects one and calls the OnTabSelectListener, the indicator colour can be
 * changed; it is not tied to a pager (the caller turns the pager in onTabSelect).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends TabStrip {

    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        // as the library: no tabs is a caller's fault
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Only the titles are shown in this stub; the library's CommonTabLayout also draws each
        // entity's selected and unselected icons.
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity e : tabEntities) {
            titles.add(e.getTabTitle());
        }
        setTitles(titles);
    }
}
