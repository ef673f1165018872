/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.CustomTabEntity), which Maven Central
 * does not serve (the served fork is androidx). One tab of a CommonTabLayout: title and icons.
 */
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
