/*
 * Stand-in for Umeng Share (com.umeng.socialize.media.UMImage), which Maven Central does not serve.
 * An image to share, by URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

}
