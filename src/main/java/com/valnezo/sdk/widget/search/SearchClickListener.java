/*
 * Switches the search panel to text input when its search icon is tapped, by calling
 * focusSearchInput.
 */
package com.valnezo.sdk.widget.search;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final SearchPanel searchPanel;


    SearchClickListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }


    @Override
    public void onClick(View v) {
        searchPanel.focusSearchInput();
    }
}
