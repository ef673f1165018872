/*
 * Stand-in for MarqueeView (com.gongwen.marqueen.util.OnItemClickListener), which Maven Central
 * does not serve. Told which marquee line was tapped.
 */
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
