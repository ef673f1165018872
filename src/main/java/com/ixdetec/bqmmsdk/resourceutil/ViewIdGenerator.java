/*
 * Wraps View.generateViewId, whose ids do not clash with the R.id values generated at build time.
 */
package com.ixdetec.bqmmsdk.resourceutil;

import android.view.View;

/**
 * Ids for views built in code, unique in the process.
 */
public class ViewIdGenerator {

    public static int generate() {
        return View.generateViewId();
    }
}
