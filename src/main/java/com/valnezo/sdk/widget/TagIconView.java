/*
 * A view built only by passing the context to o's constructor; it adds no behaviour of its own.
 */
package com.valnezo.sdk.widget;

import android.content.Context;

import com.ixdetec.bqmmsdk.h.o;

/**
 * An icon laid over a sticker message; the icon is the view's background.
 */
public class TagIconView extends o {

    public TagIconView(Context context) {
        super(context);
    }
}
