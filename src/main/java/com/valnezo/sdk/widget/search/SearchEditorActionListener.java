/*
 * Handles the search action or an Enter key press in the search box: it hides the keyboard, then
 * passes the trimmed text to the panel's callback.
 */
package com.valnezo.sdk.widget.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The soft keyboard's search key searches the typed keyword; an empty box does nothing.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchPanel searchPanel;

    SearchEditorActionListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the text view handles them. For the Enter key, only key
        // down searches; key up is ignored.
        if (actionId != EditorInfo.IME_ACTION_SEARCH
                && !(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            return false;
        }
        String keyword = v.getText().toString().trim();
        if (keyword.length() > 0 && searchPanel.callback != null) {
            searchPanel.hideKeyboard();
            searchPanel.callback.onSearch(keyword);
        }
        // Returns true even for empty text or a missing callback, so the key is consumed either
        // way.
        return true;
    }
}
