/*
 * Pairs a support-library Fragment with a tab title and two icon ints. Through FlycoTabLayout's
 * CustomTabEntity the same object supplies a tab layout's title and icons while also holding the
 * Fragment.
 */
package vip.songzi.chat.uis.beans;

import android.support.v4.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 底部菜单
 */

public class FragmentPagerBean implements CustomTabEntity {

    private Fragment mFragment;
    private String mTitles;
    /**
     * The icon fields are public and mutable, so changing them after construction changes what
     * getTabSelectedIcon and getTabUnselectedIcon return.
     */
    public  int selectedIcon;
    public  int unSelectedIcon;

    public FragmentPagerBean(Fragment mFragment, String mTitles, int selectedIcon, int unSelectedIcon) {
        this.mFragment = mFragment;
        this.mTitles = mTitles;
        this.selectedIcon=selectedIcon;
        this.unSelectedIcon=unSelectedIcon;
    }

    public Fragment getmFragment() {
        return mFragment;
    }

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    public String getmTitles() {
        return mTitles;
    }

    public void setmTitles(String mTitles) {
        this.mTitles = mTitles;
    }

    /**
     * Returns the same mTitles that setmTitles changes, so a renamed bean reports the new title
     * the next time the tab layout asks.
     */
    @Override
    public String getTabTitle() {
        return mTitles;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
