/*
 * Stand-in for EasyFloat (com.lzf.easyfloat.interfaces.OnInvokeView), which Maven Central does not
 * serve. Gets the float's inflated view to set it up.
 */
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
