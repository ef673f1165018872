/*
 * Looks up an app resource id by reflection on the nested R class named after the context's
 * package; type "drawable" and name "icon" read the static field icon of the package's R$drawable.
 */
package com.ixdetec.bqmmsdk.resourceutil;

import android.content.Context;

/**
 * Finds a resource id of the app by type and name through its R class, so the SDK needs no R of
 * its own.
 */
public class ResourceLookup {

    /**
     * @return the id, or 0 when R has no such resource
     * @throws ClassNotFoundException when the app has no R class for that type
     */
    public static int getIdentifier(Context context, String type, String name) throws ClassNotFoundException {
        // R must sit in the package the context reports, or Class.forName throws.
        Class<?> r = Class.forName(context.getPackageName() + ".R$" + type);
        try {
            return r.getField(name).getInt(null);
        } catch (NoSuchFieldException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        }
    }
}
