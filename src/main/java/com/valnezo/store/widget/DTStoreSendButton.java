/*
 * A Button that installs its own dispatcher as the superclass's click listener and passes each tap
 * on, first to the single listener from setOnClickListener and then to each added one. Because
 * setOnClickListener is overridden, callers cannot replace the dispatcher.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's send button: a tap goes to the listener set with setOnClickListener and to every
 * listener added with addOnClickListener, in the order added.
 */
public class DTStoreSendButton extends Button {

    private List<OnClickListener> listeners;
    private OnClickListener clickListener;

    public DTStoreSendButton(Context context) {
        this(context, null);
    }

    public DTStoreSendButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public DTStoreSendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // Iterating over a copy lets a listener add or remove listeners during a tap
                // without a ConcurrentModificationException; such changes take effect from the
                // next tap.
                for (OnClickListener l : new ArrayList<>(listeners())) {
                    l.onClick(v);
                }
            }
        });
    }

    /**
     * Created on first use; every access goes through here, so the field is never read as null.
     */
    private List<OnClickListener> listeners() {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        return listeners;
    }

    public void addOnClickListener(OnClickListener listener) {
        // Null and duplicate listeners are ignored, so a listener added twice is still called once
        // per tap.
        if (listener != null && !listeners().contains(listener)) {
            listeners().add(listener);
        }
    }

    public void removeOnClickListener(OnClickListener listener) {
        // Removing a listener that was never added does nothing.
        listeners().remove(listener);
    }

    /**
     * Replaces the one listener set this way; the added listeners stay.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }
}
