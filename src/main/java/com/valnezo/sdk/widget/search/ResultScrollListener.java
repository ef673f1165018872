/*
 * Asks the panel to hide the soft keyboard when the result list starts moving.
 */
package com.valnezo.sdk.widget.search;

import android.widget.AbsListView;

/**
 * Puts the soft keyboard away once the user scrolls the results.
 */
class ResultScrollListener implements AbsListView.OnScrollListener {

    final SearchPanel searchPanel;

    ResultScrollListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both touch scrolling and flinging count. Returning to idle does nothing, and onScroll is
        // left empty.
        if (scrollState != SCROLL_STATE_IDLE) {
            searchPanel.hideKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
