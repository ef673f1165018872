/*
 * Static pixel sizes and a page index shared by the keyboard's pages; the sizes are computed once
 * from the system display metrics when the class loads.
 */
package com.ixdetec.bqmmsdk.resourceutil;

import android.content.res.Resources;

/**
 * Sizes and page state shared by the keyboard's pages.
 */
public class FaceResources {

    /**
     * Page last shown in an emoji panel, shared by every panel.
     */
    public static int currentPage = 0;

    /**
     * A panel whose current page equals this value reopens at currentPage.
     */
    public static final int restorePageFlag = -1;

    /**
     * Size of a page indicator dot, in pixels.
     */
    public static int indicatorSize = dp(8);

    /**
     * Size of a page indicator on the sticker pages, in pixels.
     */
    public static int itemSize = dp(8);

    private static int dp(int dp) {
        // Rounds to the nearest pixel: 8dp at density 1.33 is 10.64, plus 0.5 gives 11.14,
        // truncated to 11.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
