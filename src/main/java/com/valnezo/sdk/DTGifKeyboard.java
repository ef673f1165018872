/*
 * Keeps static keyboard state: the config provider, the toolbar look, the send listener and the
 * one search popup. Actions go through handleAction, which tracks each one, opens url targets and
 * then tells the context. showSearch loads the hot keywords first, then puts a SearchPanel in a
 * focusable popup just above the anchor. The nested Controller answers the panel: it runs searches
 * and turns a tapped result into a DTImage for the send listener. Only one popup reference is
 * held, so opening a search always closes the previous popup first.
 */
package com.valnezo.sdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.valnezo.base.action.ActionContext;
import com.valnezo.core.data.entity.action.ActionData;
import com.valnezo.core.data.entity.action.model.ActionModel;
import com.valnezo.core.data.entity.search.SearchItemData;
import com.valnezo.sdk.callback.SearchCallback;
import com.valnezo.sdk.keyword.KeywordModel;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.sdk.model.search.SearchRequest;
import com.valnezo.sdk.util.DensityUtils;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.widget.search.SearchPanel;
import com.valnezo.store.BQMMEventTracker;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The GIF part of the keyboard: the search panel (shown in a popup above the chat's input),
 * actions, event tracking and the search's look.
 */
public class DTGifKeyboard {

    /**
     * The look of a GIF page's title bar.
     */
    public static class ToolbarConfig {
        /**
         * These defaults hold until a caller edits the shared instance returned by
         * getToolbarConfig; there is no setter.
         */
        public String title = "GIF";
        public int backgroundColor = 0xFFFFFFFF;
        public int titleColor = 0xFF333333;
    }

    private static DTGifKeyboardConfigProvider configProvider = new DTGifKeyboardConfigProvider();
    private static ToolbarConfig toolbarConfig = new ToolbarConfig();
    private static DTStoreSendMessageListener sendMessageListener;
    /**
     * After an outside tap closes the popup, this field stays set, but isShowing then reports
     * false, so isSearchShowing is still correct.
     */
    private static PopupWindow searchPopup;

    public static DTGifKeyboardConfigProvider getConfigProvider() {
        return configProvider;
    }

    public static void setConfigProvider(DTGifKeyboardConfigProvider provider) {
        configProvider = provider;
    }

    public static ToolbarConfig getToolbarConfig() {
        return toolbarConfig;
    }

    /**
     * Who gets the GIF the user picks in the search.
     */
    public static void setSendMessageListener(DTStoreSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public static void trackEvent(String event, HashMap<String, Object> params) {
        // The event is sent as one string: the name, then a space and the map's toString when
        // params are given, e.g. gifSent {keyword=cat, id=42}. HashMap order may vary.
        BQMMEventTracker.track(event + (params == null ? "" : " " + params));
    }

    /**
     * Runs an action: a url opens in the browser, a search opens the search; the context is told.
     */
    public static void handleAction(Activity activity, ActionModel model, ActionData data, ActionContext context) {
        // Tracked as "action_" plus the model's name, e.g. action_open_url.
        trackEvent("action_" + model, null);
        // Only OPEN_URL with a non-null url does work here. Every other model is only tracked and
        // passed to the context.
        if (model == ActionModel.OPEN_URL && data != null && data.url != null) {
            // activity is null when the call comes from performAction; it is passed through
            // unchanged.
            AppContextHolder.getInstance().openClickTarget(activity, data.url);
        }
        if (context != null) {
            context.onAction(model, data);
        }
    }

    public static void startAction(Activity activity, com.valnezo.data.remote.model.action.type.ActionModel model,
                                   com.valnezo.data.remote.model.action.ActionData data,
                                   com.valnezo.core.callback.ActionContext context) {
        // Overload for the keyboard tabs' subtypes. They widen to the base types, so the behaviour
        // matches handleAction exactly.
        handleAction(activity, model, data, context);
    }

    /**
     * Runs an action that needs no activity.
     */
    public static void performAction(com.valnezo.data.remote.model.action.type.ActionModel model,
                                     com.valnezo.data.remote.model.action.ActionData data,
                                     com.valnezo.core.callback.ActionContext context) {
        // Same as startAction with a null activity, so an OPEN_URL reaches openClickTarget without
        // an activity.
        handleAction(null, model, data, context);
    }

    public static boolean isSearchShowing() {
        return searchPopup != null && searchPopup.isShowing();
    }

    public static void dismissSearch() {
        if (searchPopup != null) {
            searchPopup.dismiss();
            // Cleared after dismissing, so a later isSearchShowing or showSearch sees no popup.
            searchPopup = null;
        }
    }

    /**
     * Opens the GIF search above the anchor (the chat's input bar): the hot keywords first, then
     * what the user searches. A picked GIF goes to the send listener.
     */
    public static void showSearch(final Activity activity, final View anchor) {
        dismissSearch();
        KeywordModel.loadHot(new KeywordModel.Callback() {
            @Override
            public void onLoaded(ArrayList<KeywordModel.Keyword> keywords) {
                // The keywords arrive later. If the activity is finishing or the anchor has been
                // detached (no window token), showing a popup against it could fail, so the result
                // is dropped.
                if (activity.isFinishing() || anchor.getWindowToken() == null) {
                    return;
                }
                // After a failed load, keywords is an empty list, never null (see loadHot).
                SearchPanel panel = new SearchPanel(activity, keywords);
                List<String> names = new ArrayList<>();
                for (KeywordModel.Keyword k : keywords) {
                    names.add(k.keyword);
                }
                panel.setHotKeywords(names);
                panel.setCallback(new Controller(panel));
                // Starts on the hot-keyword view with no search results loaded.
                panel.showResults(false, null);
                panel.showHotKeywords();

                int height = DensityUtils.dpToPx(activity, 320);
                // Width follows the anchor once it has been measured. Before layout getWidth is 0,
                // so -1 (match parent) is used. focusable true lets the panel's text field take
                // input.
                PopupWindow popup = new PopupWindow(panel, anchor.getWidth() > 0 ? anchor.getWidth() : -1, height, true);
                popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
                popup.setOutsideTouchable(true);
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                // The popup's bottom edge meets the anchor's top. For example, 320dp at density 3
                // is 960px, so an anchor at y=1500 puts the popup at y=540. An anchor nearer the
                // top is clamped to 0 and the popup overlaps it.
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], Math.max(0, location[1] - height));
                // Stored only once shown, so isSearchShowing stays false while the keywords load.
                searchPopup = popup;
                trackEvent("searchShown", null);
            }
        });
    }

    /**
     * Answers the panel: searches keywords, sends a picked GIF, closes.
     */
    static class Controller implements SearchCallback {

        final SearchPanel panel;

        Controller(SearchPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClose() {
            dismissSearch();
        }

        @Override
        public void onKeywordClick(String keyword) {
            search(keyword);
        }

        @Override
        public void onSearch(String keyword) {
            search(keyword);
        }

        /**
         * A tapped keyword and a typed search share this path: show loading, then the empty state,
         * the results or the error, depending on the request's outcome.
         */
        private void search(final String keyword) {
            panel.showLoading();
            new SearchRequest(keyword, 1).send(new SearchRequest.Callback() {
                @Override
                public void onSuccess(SearchRequest request) {
                    // A request that succeeds with no items shows the empty state rather than an
                    // empty result list.
                    if (request.getItems().isEmpty()) {
                        panel.showEmpty();
                    } else {
                        panel.showResults(true, keyword);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    panel.showError();
                }
            });
        }

        @Override
        public void onResult(String keyword, SearchRequest request, SearchItemData item) {
            // Capacity 2 fits the two tracked entries.
            HashMap<String, Object> params = new HashMap<>(2);
            params.put("keyword", keyword);
            params.put("id", item.id);
            trackEvent("gifSent", params);
            // The title falls back to the search keyword when the item has no text. The url is the
            // first set of primary, secondary and fallback, and may be null.
            DTImage image = new DTImage(item.id, item.imageUrl(), item.text != null ? item.text : keyword,
                    item.width, item.height, item.isAnimated());
            // The popup closes before the listener is called. With no listener set, nothing is
            // sent, although the event has already been tracked.
            dismissSearch();
            if (sendMessageListener != null) {
                sendMessageListener.onSendDTImage(image);
            }
        }
    }
}
