/*
 * Handles the answer to the recommendation request. On success it stores the next expiry time,
 * clears the manager's loading flag and starts a RecommendLoadTask on a new thread with the
 * sections. On failure it only clears the flag.
 */
package com.ixdetec.bqmmsdk.packages;

import com.ixdetec.bqmmsdk.utils.Settings2;
import com.valnezo.store.net.RequestCallback;
import com.valnezo.store.network.model.RecommendSection;

import java.util.List;

/**
 * Answer of the recommendation request started by EmojiPackageManager.refreshIfExpired: the
 * sections are worked through off the main thread; they stay valid for a day.
 */
class PackageQueryCallback extends RequestCallback {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    static final long EXPIRE_MILLIS = 24L * 60 * 60 * 1000;

    final EmojiPackageManager manager;

    PackageQueryCallback(EmojiPackageManager manager) {
        this.manager = manager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result, long tag) {
        // saved now, so no second request starts while the task works
        Settings2.getInstance().setRecommendExpireTime(tag + EXPIRE_MILLIS);
        manager.loading = false;
        new Thread(manager.new RecommendLoadTask((List<RecommendSection>) result, tag + EXPIRE_MILLIS)).start();
    }

    @Override
    public void onFailure(int code, String message) {
        manager.loading = false;
    }
}
