/*
 * Handles taps on the search panel's close button: when the panel has a callback, it hides the
 * keyboard and then reports the close.
 */
package com.valnezo.sdk.widget.search;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SearchPanel searchPanel;


    CloseClickListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }


    @Override
    public void onClick(View v) {
        if (searchPanel.callback != null) {
            searchPanel.hideKeyboard();
            searchPanel.callback.onClose();
        }
    }
}
