package com.ixdetec.bqmmsdk.packages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Holds what the SDK's parts share: the application context and the keyboard now set with
 * ValnezoStore.setKeyboard.
 */
public class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();

    private Context context;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Opens what a message asks to open when tapped: a url, in the browser.
     */
    public void openClickTarget(Activity activity, Object target) {
        if (activity == null || target == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.toString())));
        } catch (ActivityNotFoundException e) {
            // nothing can show it
        }
    }
}
