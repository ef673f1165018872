/*
 * Stand-in for MarqueeView (com.gongwen.marqueen.SimpleMarqueeView), which Maven Central does not
 * serve. A MarqueeView of text lines (SimpleMF).
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SimpleMarqueeView<E> extends MarqueeView<TextView, E> {

    public SimpleMarqueeView(Context context) {
        super(context);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        // Its XML text attributes go unread here, unlike the library's.
        super(context, attrs);
    }
}
