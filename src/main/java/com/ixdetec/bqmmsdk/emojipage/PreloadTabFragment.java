/*
 * Page of a package that is not yet downloaded; refresh only re-enables the download button
 * inherited from EmojiPageFragment.
 */
package com.ixdetec.bqmmsdk.emojipage;

/**
 * The tab of a package put on the keyboard before it is downloaded: the first page of its emojis
 * under a cover with the download button.
 */
public class PreloadTabFragment extends EmojiPageFragment {

    /**
     * Shown again: the download button may be used again (a failed download can be retried).
     */
    public void refresh() {
        enablePreloadButton();
    }
}
