/*
 * Relays events from the search result adapter back to its panel. A failed load hands the item to
 * the panel's showNotice so it is loaded again, and a ready result reaches the panel's callback.
 * Actions are passed to the SDK's action handler.
 */
package com.valnezo.sdk.widget.search;

import android.app.Activity;

import com.valnezo.base.action.ActionContext;
import com.valnezo.core.data.entity.action.ActionData;
import com.valnezo.core.data.entity.action.model.ActionModel;
import com.valnezo.core.data.entity.search.SearchItemData;
import com.valnezo.sdk.DTGifKeyboard;
import com.valnezo.sdk.model.search.SearchRequest;
import com.valnezo.sdk.visible.image.state.LoadState;
import com.valnezo.sdk.widget.SearchResultView;
import com.valnezo.sdk.widget.search.adapter.SearchResultAdapter;

class ResultCallbackListener implements SearchResultAdapter.ResultListener {

    final SearchPanel searchPanel;


    ResultCallbackListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }


    @Override
    public void onResult(SearchResultView resultView, String keyword,
                         SearchRequest request,
                         SearchItemData searchItemData) {
        if (resultView.getState() == LoadState.FAILED) {
            searchPanel.showNotice(resultView, searchItemData);
        } else if (resultView.getState() == LoadState.READY) {
            if (searchPanel.callback != null && searchItemData != null) {
                searchPanel.callback.onResult(keyword, request, searchItemData);
            }
        }
    }


    @Override
    public void onAction(ActionModel actionModel, ActionData actionData,
                         ActionContext context) {
        // The cast requires the panel to have been built with an Activity context; otherwise it
        // throws ClassCastException.
        DTGifKeyboard.handleAction((Activity) searchPanel.getContext(),
                actionModel, actionData, context);
    }

}
