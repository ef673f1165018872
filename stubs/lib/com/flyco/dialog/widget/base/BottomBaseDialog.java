/*
 * Stand-in for FlycoDialog (com.flyco.dialog.widget.base.BottomBaseDialog), which Maven Central
 * does not serve. A BaseDialog across the bottom of the screen, full width.
 */
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        mWidthScale = 1;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.BOTTOM;
    }
}
