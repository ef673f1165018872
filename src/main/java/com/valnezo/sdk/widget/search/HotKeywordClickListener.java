/*
 * Handles a tap on one hot keyword chip. With a callback set, it copies the keyword into the
 * search input, hides the keyboard, reports the keyword and switches the header to the text box.
 * The tap is tracked whether or not a callback is set.
 */
package com.valnezo.sdk.widget.search;

import android.view.View;

import java.util.HashMap;

import com.valnezo.sdk.DTGifKeyboard;

class HotKeywordClickListener implements View.OnClickListener {

    final SearchPanel searchPanel;

    final String keyword;
    final boolean topKeywordFlow;


    HotKeywordClickListener(SearchPanel searchPanel, String keyword, boolean topKeywordFlow) {
        this.searchPanel = searchPanel;
        this.keyword = keyword;
        this.topKeywordFlow = topKeywordFlow;
    }


    @Override
    public void onClick(View v) {
        if (searchPanel.callback != null) {
            searchPanel.searchInput.setText(keyword);
            searchPanel.hideKeyboard();
            searchPanel.callback.onKeywordClick(keyword);

            searchPanel.searchBox.setVisibility(View.VISIBLE);
            searchPanel.searchIcon.setVisibility(View.GONE);
            searchPanel.topKeywordFlow.setVisibility(View.GONE);
        }

        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("keyword", keyword);
        // 0 marks a chip from the one-row header flow, and 1 marks a chip from the two-row hot
        // keyword flow below it.
        params.put("input", topKeywordFlow ? 0 : 1);
        DTGifKeyboard.trackEvent("hotkeywordClicked", params);
    }
}
