/*
 * Sets one colour as both the hint text colour and the selection highlight colour of an EditText.
 */
package com.valnezo.sdk.util;

import android.widget.EditText;

/**
 * Colours an edit text's hint and selection highlight.
 */
public class EditTextStyler {

    public static void apply(EditText editText, int color) {
        editText.setHintTextColor(color);
        editText.setHighlightColor(color);
    }
}
