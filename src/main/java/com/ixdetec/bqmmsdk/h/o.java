/*
 * Plain View subclass with no behavior of its own, used as a type to tell overlay children apart.
 */
package com.ixdetec.bqmmsdk.h;

import android.content.Context;
import android.view.View;

/**
 * Base of the overlay views a DTStoreMessageView lays over its message (the tag icons). Apps that
 * show no overlays hide the message view's children of this type.
 */
public class o extends View {

    public o(Context context) {
        super(context);
    }
}
