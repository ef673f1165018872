/*
 * Resolves app resources by type and name through ResourceLookup, using the context from
 * AppContextHolder. Both getters return the fallback when there is no context, when the name
 * resolves to id 0, or when the resources reject the id, so callers always receive a value.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.content.res.Resources;

import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.resourceutil.ResourceLookup;

/**
 * The app's own colours and dimensions for the keyboard, looked up by name (e.g.
 * "bqmm_keyboard_background_color"), with a fallback when the app defines none.
 */
public class ResourceUtil {

    public static int getColor(String name, int fallback) {
        Context context = AppContextHolder.getInstance().getContext();
        int id = lookup(context, "color", name);
        // 0 is never a valid Android resource id, so it marks a failed lookup.
        if (id == 0) {
            return fallback;
        }
        try {
            return context.getResources().getColor(id);
        } catch (Resources.NotFoundException e) {
            return fallback;
        }
    }

    /**
     * @return the dimension in pixels, or the fallback
     */
    public static float getDimension(String name, int fallback) {
        Context context = AppContextHolder.getInstance().getContext();
        int id = lookup(context, "dimen", name);
        if (id == 0) {
            return fallback;
        }
        try {
            // The value is scaled to pixels by the display metrics and keeps any fraction, e.g.
            // 10dp at density 2.5 gives 25.0.
            return context.getResources().getDimension(id);
        } catch (Resources.NotFoundException e) {
            return fallback;
        }
    }

    private static int lookup(Context context, String type, String name) {
        if (context == null) {
            return 0;
        }
        try {
            return ResourceLookup.getIdentifier(context, type, name);
        } catch (ClassNotFoundException e) {
            return 0;
        }
    }
}
