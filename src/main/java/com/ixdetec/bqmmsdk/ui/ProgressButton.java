/*
 * Re-exposes the widget download button under this package; the constructor only forwards the
 * context.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;

/**
 * The download button of com.ixdetec.bqmmsdk.widget, as the layouts build it.
 */
public class ProgressButton extends com.ixdetec.bqmmsdk.widget.ProgressButton {

    public ProgressButton(Context context) {
        super(context);
    }
}
