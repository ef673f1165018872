package com.valnezo.sdk.callback;

import com.valnezo.core.data.entity.search.SearchItemData;
import com.valnezo.sdk.model.search.SearchRequest;

/**
 * What the GIF search panel asks of its owner.
 */
public interface SearchCallback {

    /**
     * The close button was tapped.
     */
    void onClose();

    /**
     * A hot keyword was tapped: search it.
     */
    void onKeywordClick(String keyword);

    /**
     * The keyboard's search key was pressed on the typed keyword: search it.
     */
    void onSearch(String keyword);

    /**
     * A loaded result was tapped: send it.
     */
    void onResult(String keyword, SearchRequest request, SearchItemData item);
}
