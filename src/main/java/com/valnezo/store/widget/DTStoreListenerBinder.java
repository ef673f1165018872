/*
 * Static helpers store a StoreEventListener directly into the listener field of a DTStoreKeyboard
 * or DTStoreEditView, replacing any earlier one.
 */
package com.valnezo.store.widget;

import com.valnezo.store.event.listener.StoreEventListener;

public class DTStoreListenerBinder {

    public static void setKeyboardListener(DTStoreKeyboard view, StoreEventListener listener) {
        view.listener = listener;
    }

    public static void setEditViewListener(DTStoreEditView view, StoreEventListener listener) {
        view.listener = listener;
    }

}
