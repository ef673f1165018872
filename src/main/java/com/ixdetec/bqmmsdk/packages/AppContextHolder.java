/*
 * Process-wide singleton holding the application context and a weak reference to the current
 * keyboard view, plus a helper that opens a tapped message's target as a url. The keyboard is held
 * weakly so a closed screen's view can be collected, after which getKeyboard returns null.
 */
package com.ixdetec.bqmmsdk.packages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valnezo.store.widget.DTStoreKeyboard;

import java.lang.ref.WeakReference;

/**
 * Holds what the SDK's parts share: the application context and the keyboard now set with
 * ValnezoStore.setKeyboard.
 */
public class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();

    private Context context;
    private WeakReference<DTStoreKeyboard> keyboard = new WeakReference<>(null);

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        if (context != null) {
            // Keeps the application context rather than an activity, so the holder does not keep a
            // screen alive; a null argument leaves the old context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * @return the keyboard of the chat screen now open, or null
     */
    public DTStoreKeyboard getKeyboard() {
        return keyboard.get();
    }

    public DTStoreKeyboard getStoreKeyboard() {
        return getKeyboard();
    }

    public void setKeyboard(DTStoreKeyboard view) {
        // Passing null clears the keyboard.
        keyboard = new WeakReference<>(view);
    }

    /**
     * Opens what a message asks to open when tapped: a url, in the browser.
     */
    public void openClickTarget(Activity activity, Object target) {
        if (activity == null || target == null) {
            return;
        }
        try {
            // Any target becomes a Uri through toString; when no activity handles it, the
            // exception is swallowed and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.toString())));
        } catch (ActivityNotFoundException e) {
            // nothing can show it
        }
    }
}
