/*
 * A SearchResultView that also carries the id of the GIF it shows. Callers set and read the id;
 * this class does not load anything itself.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows a GIF message's picture (ValnezoStore.loadImageInto), by url, at the message's size.
 */
public class DTImageView extends SearchResultView {

    private String imageId;

    public DTImageView(Context context) {
        super(context);
    }

    public DTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the parent's CENTER_CROP so the whole picture fits inside the view.
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * @return the id of the picture shown (its GIF id in the store)
     */
    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
