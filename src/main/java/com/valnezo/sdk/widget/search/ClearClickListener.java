/*
 * On click, reaches into the panel's searchInput field and sets it to empty text.
 */
package com.valnezo.sdk.widget.search;

import android.view.View;

/**
 * Empties the search box.
 */
class ClearClickListener implements View.OnClickListener {

    final SearchPanel searchPanel;

    ClearClickListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public void onClick(View v) {
        searchPanel.searchInput.setText("");
    }
}
