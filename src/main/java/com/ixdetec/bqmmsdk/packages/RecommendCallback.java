/*
 * Receives the preloaded packages and passes them, with the recommended list given at
 * construction, to applyRecommend on the package manager singleton.
 */
package com.ixdetec.bqmmsdk.packages;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the preloaded packages (with their emojis) of a recommendation answer and hands them, with
 * the store's recommended list, to the package manager as pending changes.
 */
class RecommendCallback implements EmojiPackageManager.PackagesCallback {

    final EmojiPackageManager.RecommendLoadTask task;
    final List<EmojiPackage> recommend;

    RecommendCallback(EmojiPackageManager.RecommendLoadTask task, List<EmojiPackage> recommend) {
        this.task = task;
        this.recommend = recommend;
    }

    @Override
    public void onLoaded(List<EmojiPackage> packages) {
        // A null recommended list is passed on as an empty one, so applyRecommend always gets a
        // non-null first argument.
        List<EmojiPackage> online = recommend != null ? recommend : new ArrayList<EmojiPackage>();
        EmojiPackageManager.getInstance().applyRecommend(online, packages);
    }
}
