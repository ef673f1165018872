/*
 * Decodes an asset by name into a BitmapDrawable with the given resources. create and load turn a
 * read failure into null instead of throwing.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * A picture from the app's assets folder.
 */
public class AssetDrawable extends BitmapDrawable {

    public AssetDrawable(Resources res, String name) throws IOException {
        // Opening throws IOException when no asset has that name, and the constructor passes it
        // on.
        super(res, res.getAssets().open(name));
    }

    /**
     * @return the drawable, or null when the asset cannot be read
     */
    public static AssetDrawable create(Context context, String name) {
        try {
            return new AssetDrawable(context.getResources(), name);
        } catch (IOException e) {
            return null;
        }
    }

    public static AssetDrawable load(Context context, String name) {
        return create(context, name);
    }
}
