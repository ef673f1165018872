/*
 * Hands out a fresh id from View.generateViewId for views made in code.
 */
package com.valnezo.sdk.util;

import android.view.View;

/**
 * Ids for views built in code.
 */
public class ViewIds {

    public static int next() {
        return View.generateViewId();
    }
}
