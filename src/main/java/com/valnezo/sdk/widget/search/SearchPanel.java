/*
 * Builds the search page as one vertical LinearLayout: a 40dp header, a two-row hot keyword flow
 * and a result list. Loading, empty and error views are added below these the first time each is
 * needed. The header switches between two states: a row of keyword chips with a search icon, or a
 * bordered text box. The show methods and focusSearchInput set which header state and which
 * content view are visible. The listener classes in this package use the package-private fields
 * together with hideKeyboard, focusSearchInput and showNotice, and every outward event goes
 * through the public callback, which may be null.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.core.data.entity.search.SearchItemData;
import com.valnezo.sdk.DTGifKeyboard;
import com.valnezo.sdk.callback.SearchCallback;
import com.valnezo.sdk.keyword.KeywordModel;
import com.valnezo.sdk.util.DensityUtils;
import com.valnezo.sdk.util.EditTextStyler;
import com.valnezo.sdk.util.ViewIds;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.widget.SearchResultView;
import com.valnezo.sdk.widget.search.adapter.SearchResultAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchPanel extends LinearLayout {

    private final Context context;

    /**
     * In keyword mode the header shows searchIcon and topKeywordFlow with searchBox gone, and
     * input mode reverses all three. Listener classes switch these fields directly, so any new
     * state must set all three together.
     */
    ImageView searchIcon;
    RelativeLayout searchBox;
    EditText searchInput;
    private ImageView clearTextButton;
    private ImageView closeButton;

    /**
     * Each of these is built on first use by its create method and is null until then, so every
     * show method null-checks the ones it does not create itself.
     */
    private RelativeLayout loadingView;
    private RelativeLayout emptyView;
    private RelativeLayout errorView;
    private ListView resultList;

    /**
     * One-row chip strip inside the header, placed beside the search icon.
     */
    FlowLayout2 topKeywordFlow;
    /**
     * Up to two rows of chips under the header, hidden until a show call makes it visible.
     */
    private FlowLayout2 hotKeywordFlow;

    private RelativeLayout headerLayout;

    /**
     * 8dp. It serves as the hot flow's top and bottom margin, in getContentHeight, and as an
     * argument to SearchResultView.load in showNotice.
     */
    private final int verticalMargin;

    /**
     * Public and replaceable at any time; every listener tests it for null before using it.
     */
    public SearchCallback callback;

    private final SearchResultAdapter resultAdapter;


    public SearchPanel(Context context, ArrayList<KeywordModel.Keyword> hotList) {
        super(context);
        this.context = context;
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(0xFFFFFFFF);

        int flowHSpacing = DensityUtils.dpToPx(context, 4);
        int flowVSpacing = DensityUtils.dpToPx(context, 6);
        verticalMargin = DensityUtils.dpToPx(context, 8);

        int horizontalMargin = DensityUtils.dpToPx(context, 10);

        // The order of the addView calls fixes the vertical order: header first, then the hot
        // keyword flow, then the result list. Lazily built views are appended after these.
        buildHeader();

        hotKeywordFlow = new FlowLayout2(context);
        hotKeywordFlow.setMaxLines(2);
        hotKeywordFlow.setHorizontalSpacing(flowHSpacing);
        hotKeywordFlow.setVerticalSpacing(flowVSpacing);

        LayoutParams hotKeywordParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hotKeywordParams.leftMargin = horizontalMargin;
        hotKeywordParams.rightMargin = horizontalMargin;
        hotKeywordParams.topMargin = verticalMargin;
        hotKeywordParams.bottomMargin = verticalMargin;

        hotKeywordFlow.setVisibility(GONE);
        this.addView(hotKeywordFlow, hotKeywordParams);

        // The adapter must exist before createResultList, which attaches the result listener to it
        // and sets it on the list.
        resultAdapter = new SearchResultAdapter(getContext(), hotList);
        createResultList();

        // Being clickable makes the panel consume taps on its empty areas, so they do not reach
        // views behind it.
        this.setClickable(true);
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    public int getContentHeight() {
        // 40dp matches the header height set in buildHeader (5 x 8dp). Example at density 2: 80 +
        // 2 x 16 = 112 px plus the hot flow's totalHeight from its last layout pass.
        int toolbarHeight = DensityUtils.dpToPx(context, 40);
        return toolbarHeight + hotKeywordFlow.getTotalHeight() + verticalMargin * 2;
    }

    public void showHotKeywords() {
        hotKeywordFlow.setVisibility(VISIBLE);
    }

    public void hideHotKeywords() {
        hotKeywordFlow.setVisibility(GONE);
    }

    public void showLoading() {
        // Builds the loading view only on the first call; later calls reuse it.
        createLoadingView();

        // Each show method leaves exactly one of the list, loading, empty and error views visible.
        resultList.setVisibility(ListView.GONE);
        if (errorView != null) errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        if (emptyView != null) emptyView.setVisibility(GONE);

        // Old results are cleared before the new search runs, and the hidden list is scrolled back
        // to the top so the next results start at the first row.
        resultAdapter.clear();

        resultList.smoothScrollToPosition(0);

        hideKeyboard();
    }

    public void showEmpty() {
        createEmptyView();

        // The hot keyword flow is shown together with the empty notice.
        hotKeywordFlow.setVisibility(VISIBLE);

        if (loadingView != null) loadingView.setVisibility(GONE);
        resultList.setVisibility(ListView.GONE);
        if (errorView != null) errorView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);

        hideKeyboard();
    }

    public void showError() {
        createErrorView();

        // An error always leaves the header in input mode, whatever state it was in before.
        searchIcon.setVisibility(GONE);
        topKeywordFlow.setVisibility(GONE);
        searchBox.setVisibility(VISIBLE);

        if (searchInput.hasFocus()) {
            searchInput.clearFocus();
        }

        if (loadingView != null) loadingView.setVisibility(GONE);
        resultList.setVisibility(ListView.GONE);
        errorView.setVisibility(VISIBLE);
        if (emptyView != null) emptyView.setVisibility(GONE);

        hideKeyboard();
    }

    public void showResults(boolean hasKeyword, String keyword) {
        // With a keyword, the header shows the chip row and the search icon; without one, it shows
        // the text box.
        if (hasKeyword) {
            searchIcon.setVisibility(VISIBLE);
            topKeywordFlow.setVisibility(VISIBLE);
            searchBox.setVisibility(GONE);
        } else {
            searchIcon.setVisibility(GONE);
            topKeywordFlow.setVisibility(GONE);
            searchBox.setVisibility(VISIBLE);
        }

        resultList.setVisibility(ListView.VISIBLE);
        if (loadingView != null) loadingView.setVisibility(GONE);
        if (errorView != null) errorView.setVisibility(GONE);
        if (emptyView != null) emptyView.setVisibility(GONE);

        hideKeyboard();

        // The adapter receives the keyword state and is told to redraw; the list was made visible
        // above, so the new rows appear at once.
        resultAdapter.setResults(hasKeyword, keyword);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Runs when the search icon is tapped. It switches the header to input mode, shows the hot
     * keyword flow in place of the results, and opens the soft keyboard on the input.
     */
    final void focusSearchInput() {
        searchIcon.setVisibility(GONE);
        topKeywordFlow.setVisibility(GONE);
        searchBox.setVisibility(VISIBLE);
        searchInput.requestFocus();

        hotKeywordFlow.setVisibility(VISIBLE);

        resultList.setVisibility(ListView.GONE);
        if (loadingView != null) loadingView.setVisibility(GONE);
        if (errorView != null) errorView.setVisibility(GONE);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hideKeyboard
            // does.
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        }
    }

    public void setHotKeywords(List<String> topKeywords) {
        // A null list is ignored and the current chips stay; an empty list clears both flows.
        if (topKeywords == null) {
            return;
        }

        topKeywordFlow.removeAllViews();
        hotKeywordFlow.removeAllViews();
        for (int i = 0; i < topKeywords.size(); i++) {
            String keyword = topKeywords.get(i);

            // Each keyword gets two separate chips, one per flow, because a view can have only one
            // parent. The flag tells the click listener which flow the tap came from.
            BorderedTextLayout itemLayout = createKeywordItem(keyword, true);
            topKeywordFlow.addView(itemLayout);

            BorderedTextLayout itemLayout2 = createKeywordItem(keyword, false);
            hotKeywordFlow.addView(itemLayout2);
        }
    }

    private void buildHeader() {
        // Example sizes: 8dp gives a 24dp icon and close button, a 40dp header, a 30dp search box
        // height and 12dp icon side margins. The local verticalMargin here shadows the field.
        int borderHeight = DensityUtils.dpToPx(context, 1);
        int flowHSpacing = DensityUtils.dpToPx(context, 4);
        int flowVSpacing = DensityUtils.dpToPx(context, 6);
        int horizontalMargin = DensityUtils.dpToPx(context, 8);
        int iconSize = horizontalMargin * 3;
        int horizontalMargin2 = DensityUtils.dpToPx(context, 10);
        int verticalMargin = horizontalMargin2 * 3;

        int verticalMargin2 = iconSize >> 1;

        headerLayout = new RelativeLayout(context);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, horizontalMargin * 5);
        this.addView(headerLayout, headerParams);

        int closeButtonSize = iconSize;
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
        closeParams.rightMargin = horizontalMargin << 1;
        closeParams.alignWithParent = true;
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);

        closeButton = new ImageView(context);
        // The button needs an id because the search box and the search icon are anchored LEFT_OF
        // it.
        closeButton.setId(ViewIds.next());
        try {
            Drawable d = new AssetDrawable(context.getResources(), "dt_search_page_close.png");
            closeButton.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }
        headerLayout.addView(closeButton, closeParams);
        closeButton.setOnClickListener(new CloseClickListener(this));

        searchBox = createSearchBox();
        RelativeLayout.LayoutParams searchBoxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, verticalMargin);
        searchBoxParams.leftMargin = horizontalMargin;
        // alignWithParent makes RelativeLayout use the parent as the anchor if the close button is
        // gone.
        searchBoxParams.alignWithParent = true;
        searchBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        searchBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchBoxParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
        headerLayout.addView(searchBox, searchBoxParams);
        // Hidden at first, so the header opens in keyword mode until a show method or an icon tap
        // switches it.
        searchBox.setVisibility(GONE);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = verticalMargin2;
        iconParams.leftMargin = verticalMargin2;
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The icon sits left of the close button, and the chip row in turn sits left of the icon.
        iconParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());

        searchIcon = new ImageView(context);
        searchIcon.setId(ViewIds.next());
        try {
            Drawable d = new AssetDrawable(context.getResources(), "dt_search_black.png");
            searchIcon.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }
        headerLayout.addView(searchIcon, iconParams);
        searchIcon.setOnClickListener(new SearchClickListener(this));

        RelativeLayout.LayoutParams kfParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, iconSize);
        kfParams.leftMargin = horizontalMargin2;
        kfParams.alignWithParent = true;
        kfParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        kfParams.addRule(RelativeLayout.CENTER_VERTICAL);
        kfParams.addRule(RelativeLayout.LEFT_OF, searchIcon.getId());

        topKeywordFlow = new FlowLayout2(context);
        // Limited to one row; FlowLayout2 lays out at zero size any chip that would wrap to a
        // second row.
        topKeywordFlow.setMaxLines(1);
        topKeywordFlow.setHorizontalSpacing(flowHSpacing);
        topKeywordFlow.setVerticalSpacing(flowVSpacing);
        headerLayout.addView(topKeywordFlow, kfParams);


        // A 1dp grey line along the header's bottom edge, inset 6dp on each side.
        View border = new View(context);
        border.setBackgroundColor(0xFFD8D8D8);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, borderHeight);
        borderParams.leftMargin = flowVSpacing;
        borderParams.rightMargin = flowVSpacing;
        borderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        headerLayout.addView(border, borderParams);
    }

    private RelativeLayout createSearchBox() {
        // Box colours, border and text style all come from the SDK config provider.
        DTGifKeyboardConfigProvider cp = DTGifKeyboard.getConfigProvider();
        BorderedTextLayout searchBox = new BorderedTextLayout(context);

        searchBox.setBorderRadius(cp.searchTextBorderRadiusDp());
        searchBox.setBorderWidth(cp.searchTextBorderWidthDp());
        searchBox.setBackgroundColor(cp.searchTextBackgroundColor(), true);
        searchBox.setBorderColor(cp.searchTextBorderColor(), true);

        int itemMargin = DensityUtils.dpToPx(context, 6);
        int iconSize = DensityUtils.dpToPx(context, 20);

        RelativeLayout.LayoutParams rightIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        rightIconParams.rightMargin = itemMargin;
        rightIconParams.alignWithParent = true;
        rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightIconParams.addRule(RelativeLayout.CENTER_VERTICAL);

        clearTextButton = new ImageView(context);
        // The clear button and the left icon get ids first so the input can be placed RIGHT_OF the
        // icon and LEFT_OF the button, filling the space between them.
        clearTextButton.setId(ViewIds.next());
        try {
            Drawable d = new AssetDrawable(context.getResources(), "dt_edit_text_clear.png");
            clearTextButton.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }
        searchBox.addView(clearTextButton, rightIconParams);
        clearTextButton.setOnClickListener(new ClearClickListener(this));

        RelativeLayout.LayoutParams leftIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        leftIconParams.leftMargin = itemMargin;
        leftIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        ImageView leftIcon = new ImageView(context);
        leftIcon.setId(ViewIds.next());
        try {
            Drawable d = new AssetDrawable(context.getResources(), "dt_search_gray.png");
            leftIcon.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }
        searchBox.addView(leftIcon, leftIconParams);

        searchInput = new EditText(context);
        searchInput.setTextSize(16);
        searchInput.setTextColor(cp.searchTextColor());
        searchInput.setTypeface(cp.searchTextTypeface());
        searchInput.setPadding(0, 0, 0, 0);
        searchInput.setSingleLine();
        // IME_ACTION_SEARCH puts a search key on the keyboard; pressing it is delivered to
        // SearchEditorActionListener.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable. Both
        // remove the EditText's default background, leaving only the bordered box.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            searchInput.setBackground(null);
        } else {
            searchInput.setBackgroundDrawable(null);
        }
        EditTextStyler.apply(searchInput, 0xFFD8D8D8);

        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        inputParams.rightMargin = itemMargin;
        inputParams.leftMargin = itemMargin;
        inputParams.topMargin = 0;
        inputParams.bottomMargin = 0;
        inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputParams.addRule(RelativeLayout.RIGHT_OF, leftIcon.getId());
        inputParams.addRule(RelativeLayout.LEFT_OF, clearTextButton.getId());
        searchBox.addView(searchInput, inputParams);

        return searchBox;
    }

    private void createErrorView() {
        // Built once and kept. It is appended after the result list and fills the parent, so its
        // visibility alone decides whether it shows.
        if (errorView != null) {
            return;
        }

        RelativeLayout rl = new RelativeLayout(context);
        errorView = rl;
        this.addView(rl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams lImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lImageParams.alignWithParent = true;
        lImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorView.addView(ll, lImageParams);

        ImageView ivImage = new ImageView(context);
        try {
            Drawable d = new AssetDrawable(context.getResources(), "dt_load_fail.png");
            ivImage.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayout.LayoutParams ivImageParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 144), DensityUtils.dpToPx(context, 80));
        ivImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        ll.addView(ivImage, ivImageParams);

        TextView tvNotice = new TextView(context);
        tvNotice.setText("网络故障，请检查网络再重试？");
        tvNotice.setTextColor(0xFFD8D8D8);
        tvNotice.setTextSize(16);

        LinearLayout.LayoutParams tvNoticeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvNoticeParams.topMargin = DensityUtils.dpToPx(context, 10);
        ll.addView(tvNotice, tvNoticeParams);
    }

    private void createEmptyView() {
        // Built once and kept, in the same way as the error view, but with the notice text only.
        if (emptyView != null) {
            return;
        }

        RelativeLayout rl = new RelativeLayout(context);
        emptyView = rl;
        this.addView(rl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams lImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lImageParams.alignWithParent = true;
        lImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.addView(ll, lImageParams);

        TextView tvNotice = new TextView(context);
        tvNotice.setText("无搜索结果，不如尝试下别的关键字？");
        tvNotice.setTextColor(0xFFD8D8D8);
        tvNotice.setTextSize(16);
        // A single line keeps the notice from wrapping into several rows.
        tvNotice.setSingleLine();

        LinearLayout.LayoutParams tvNoticeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ll.addView(tvNotice, tvNoticeParams);
    }

    private void createLoadingView() {
        if (loadingView != null) {
            return;
        }

        RelativeLayout rl = new RelativeLayout(context);
        loadingView = rl;
        this.addView(rl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView loadingImage = new ImageView(context);
        try {
            Drawable drawable = new AssetDrawable(context.getResources(), "dt_loading.png");
            loadingImage.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A 60dp square loading image centered in the view's area.
        int imageSize = DensityUtils.dpToPx(context, 60);
        RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        loadingViewParams.alignWithParent = true;
        loadingViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.addView(loadingImage, loadingViewParams);
    }

    private void createResultList() {
        // The guard makes repeated calls do nothing; the constructor is the only caller shown.
        if (resultList != null) {
            return;
        }

        ListView resultList = new ListView(context);
        this.resultList = resultList;
        // A zero divider height lets result rows sit flush against each other.
        resultList.setDividerHeight(0);
        resultList.setVisibility(GONE);
        resultList.setOnScrollListener(new ResultScrollListener(this));
        LayoutParams resultListParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(resultList, resultListParams);

        RelativeLayout footer = new RelativeLayout(context);
        int footerWidth = DensityUtils.dpToPx(context, 106);
        int footerHeight = DensityUtils.dpToPx(context, 14);
        int footerMargin = DensityUtils.dpToPx(context, 10);
        ImageView footerBar = new ImageView(context);
        Drawable drawable = AssetDrawable.create(context, "dt_icon_shop_footer.png");
        footerBar.setImageDrawable(drawable);
        RelativeLayout.LayoutParams footerBarParams = new RelativeLayout.LayoutParams(footerWidth, footerHeight);
        footerBarParams.alignWithParent = true;
        footerBarParams.topMargin = footerMargin;
        footerBarParams.bottomMargin = footerMargin;
        footerBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerBar.setLayoutParams(footerBarParams);
        footer.addView(footerBar);
        // The footer is added as non-selectable (isSelectable false) and before setAdapter, the
        // order older ListView versions require for footers.
        resultList.addFooterView(footer, null, false);

        resultAdapter.setResultListener(new ResultCallbackListener(this));
        resultList.setAdapter(resultAdapter);
    }

    private BorderedTextLayout createKeywordItem(String keyword, boolean topKeywordFlow) {
        int margin = DensityUtils.dpToPx(context, 2);
        // Side padding is four times the 2dp margin, 8dp, so each chip's text has 2dp above and
        // below and 8dp left and right.
        int sideMargin = margin << 2;
        DTGifKeyboardConfigProvider cp = DTGifKeyboard.getConfigProvider();
        BorderedTextLayout keywordItem = new BorderedTextLayout(context);

        keywordItem.setBackgroundColor(cp.hotKeywordBackgroundColor(), true);
        keywordItem.setBorderColor(cp.hotKeywordBorderColor(), true);
        keywordItem.setBorderWidth(cp.hotKeywordBorderWidthDp());
        keywordItem.setBorderRadius(cp.hotKeywordBorderRadiusDp());

        TextView keywordText = new TextView(context);
        keywordText.setTextSize(16);
        keywordText.setTypeface(cp.hotKeywordTypeface());
        keywordText.setTextColor(cp.hotKeywordColor());
        keywordText.setText(keyword);
        keywordText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        textParams.topMargin = margin;
        textParams.bottomMargin = margin;
        textParams.leftMargin = sideMargin;
        textParams.rightMargin = sideMargin;

        keywordItem.addView(keywordText, textParams);

        // Each chip carries its own keyword and flow flag for the click listener.
        keywordItem.setOnClickListener(new HotKeywordClickListener(this, keyword, topKeywordFlow));

        return keywordItem;
    }

    /**
     * Only when the input has focus does it ask the input method to hide the keyboard for this
     * window and then drop that focus. The panel's own focus is cleared in every case.
     */
    final void hideKeyboard() {
        if (searchInput.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
            searchInput.clearFocus();
        }
        clearFocus();
    }

    public EditText getSearchInput() {
        return searchInput;
    }

    // Reloads the result view with the item's image url
    void showNotice(SearchResultView resultView, SearchItemData searchItemData) {
        String url;
        // Types 0, 1 and 3 take the first non-empty value of primaryText, secondaryText and
        // fallbackText, in that order; any other type reads detail.url. A null url skips the load.
        if (searchItemData.type == 0 ||
                searchItemData.type == 1 ||
                searchItemData.type == 3) {
            if (!TextUtils.isEmpty(searchItemData.primaryText)) {
                url = searchItemData.primaryText;
            } else if (!TextUtils.isEmpty(searchItemData.secondaryText)) {
                url = searchItemData.secondaryText;
            } else {
                url = searchItemData.fallbackText;
            }
        } else {
            url = searchItemData.detail.url;
        }
        if (url != null) {
            resultView.load(url, -1, -1, verticalMargin, true, null);
        }
    }

}
