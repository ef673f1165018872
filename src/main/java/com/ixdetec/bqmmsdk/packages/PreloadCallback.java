/*
 * Turns the detail answer for the packages to preload into EmojiPackage objects with PackageParser
 * and hands the whole list to the PackagesCallback at once. The result is cast unchecked to a list
 * of PackageDetail, so the request must produce that type. On failure the callback is never
 * called.
 */
package com.ixdetec.bqmmsdk.packages;

import android.content.Context;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.util.PackageParser;
import com.valnezo.store.net.RequestCallback;
import com.valnezo.store.net.model.PackageDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the detail request for the packages to preload: hands them, with their emojis, to the
 * callback.
 */
class PreloadCallback extends RequestCallback {

    final EmojiPackageManager manager;
    final Context context;
    final EmojiPackageManager.PackagesCallback callback;

    PreloadCallback(EmojiPackageManager manager, Context context, EmojiPackageManager.PackagesCallback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result, long tag) {
        List<EmojiPackage> packages = new ArrayList<>();
        for (PackageDetail detail : (List<PackageDetail>) result) {
            packages.add(PackageParser.parseDetail(detail));
        }
        callback.onLoaded(packages);
    }

    @Override
    public void onFailure(int code, String message) {
        // the preloads are asked again when the recommendations expire
    }
}
