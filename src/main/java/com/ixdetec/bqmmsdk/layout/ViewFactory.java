/*
 * Builds the emoji keyboard interface entirely in code as Android view trees, with no XML layouts.
 * Each public method creates a fresh root view, gives fixed numeric ids to the children that must
 * be found later, records each one in a name-to-id map and stores that map as the root's tag
 * before returning it. createKeyboardView assembles the outer keyboard: a pager area stacked above
 * a bottom tab bar holding a store button, an optional search-GIF button built by
 * createSearchGifButton, and a tab strip. createFragmentView builds one page with an inner pager,
 * a dot indicator and hidden overlays, while createTabItemView and createRecommendView build a
 * single tab cell and a single recommendation row. No state is kept between calls.
 */
package com.ixdetec.bqmmsdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valnezo.sdk.util.DensityUtils;
import com.valnezo.sdk.widget.search.AssetDrawable;
import com.ixdetec.baseframe.utils.DisplayUtil;
import com.ixdetec.bqmmsdk.emojipage.PagerSlidingTabStrip;
import com.ixdetec.bqmmsdk.widget.error.ErrorLayout;
import com.ixdetec.bqmmsdk.ui.GifMovieView;
import com.ixdetec.bqmmsdk.ui.ProgressButton;
import com.ixdetec.bqmmsdk.ui.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holder of static builders only; every call builds new views for the given context and returns
 * them unattached, so the caller decides where the tree is added.
 */
public class ViewFactory {
    /**
     * Create keyboard view programmatically
     */
    public static View createKeyboardView(Context context, boolean isSearchGif) {
        // Sizes shared by the tab bar items: a 34-high bar, 50-wide cells and 28-square icons, so
        // each centered icon has about (50-28)/2 = 11 spare on each side and (34-28)/2 = 3 above
        // and below. The same three values are repeated in createSearchGifButton and
        // createTabItemView and must stay equal for the cells to line up.
        int tabLayoutHeight = DisplayUtil.dp2px(34);
        int tabLayoutItemWidth = DisplayUtil.dp2px(50);
        int tabLayoutItemImgWidth = DisplayUtil.dp2px(28);
        // Filled as each addressable child receives its id and stored as the root's tag at the
        // end, so a caller holding only the returned view can read an id by key and pass it to
        // findViewById on that root.
        Map<String, Integer> layoutIdMap = new HashMap<String, Integer>();

        RelativeLayout relativeLayoutBox = new RelativeLayout(context);
        // An id must be set before getId() is read into the map or used as a rule anchor; a view
        // with no id reports View.NO_ID, which would make the dependent rules find no anchor.
        relativeLayoutBox.setId(335544327);
        layoutIdMap.put("keyboardRelativeLayoutBox", relativeLayoutBox.getId());
        // LinearLayout params, so the root expects a LinearLayout parent and fills it in both
        // directions.
        LinearLayout.LayoutParams relativeLayoutBoxParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayoutBox.setLayoutParams(relativeLayoutBoxParams);
        // add border to keyboard layout
        TextView textViewTopSplitLine = new TextView(context);
        // A line one pixel high across the full width, drawn at the top edge as the keyboard's
        // upper border.
        RelativeLayout.LayoutParams textViewTopSplitLineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        textViewTopSplitLine.setBackgroundColor(0xaabcbcbc);
        // For ALIGN_PARENT_* rules RelativeLayout only checks that the subject is non-zero, so
        // passing the root's id here acts as "true".
        textViewTopSplitLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                relativeLayoutBox.getId());
        textViewTopSplitLine.setLayoutParams(textViewTopSplitLineParams);
        relativeLayoutBox.addView(textViewTopSplitLine);

        // Bottom tab bar. Its id anchors the bottom split line's ABOVE rule and also the logo's
        // ABOVE rule, which repeats the same literal value, so both must change together.
        RelativeLayout relativeLayoutBoxTab = new RelativeLayout(context);
        relativeLayoutBoxTab.setId(335544329);
        layoutIdMap.put("keyboardRelativeLayoutBoxTab",
                relativeLayoutBoxTab.getId());
        RelativeLayout.LayoutParams relativeLayoutBoxTabParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, tabLayoutHeight);
        // Pinning the bar to the bottom sets up the vertical stack from the bottom edge: tab bar,
        // then the one-pixel split line above it, then the pager area taking all remaining height.
        relativeLayoutBoxTabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayoutBoxTab.setLayoutParams(relativeLayoutBoxTabParams);
        relativeLayoutBoxTab.setBackgroundColor(ResourceUtil.getColor("bqmm_tab_background_color", 0x22bcbcbc));
        relativeLayoutBox.addView(relativeLayoutBoxTab);

        // Store button: a 50x34 cell at the left end of the bar with its 28-square icon centered
        // inside. Its id becomes the left anchor for either the search-GIF button or the tab row,
        // so it is assigned before either rule is built.
        RelativeLayout keyboardButtonStore = new RelativeLayout(context);
        keyboardButtonStore.setId(335544321);
        layoutIdMap.put("keyboardButtonStore", keyboardButtonStore.getId());
        RelativeLayout.LayoutParams keyboardButtonStoreParams = new LayoutParams(
                tabLayoutItemWidth, tabLayoutHeight);
        keyboardButtonStoreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        keyboardButtonStore.setLayoutParams(keyboardButtonStoreParams);
        ImageView keyboardImageViewStore = new ImageView(context);
        LayoutParams keyboardImageViewStoreParams = new LayoutParams(
                tabLayoutItemImgWidth, tabLayoutItemImgWidth);
        keyboardImageViewStoreParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        keyboardImageViewStore.setLayoutParams(keyboardImageViewStoreParams);
        keyboardImageViewStore.setBackgroundDrawable(AssetDrawable.load(context, "bqmm_keyboard_store_bg.png"));
        keyboardButtonStore.addView(keyboardImageViewStore);
        relativeLayoutBoxTab.addView(keyboardButtonStore);

        // Horizontal row holding a one-pixel divider followed by the tab strip; it is wrap-sized
        // and placed to the right of whichever button ends the fixed group on the left.
        LinearLayout linearLayoutTab = new LinearLayout(context);
        linearLayoutTab.setBackgroundColor(Color.TRANSPARENT);
        linearLayoutTab.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams linearLayoutTabParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // With search enabled the bar reads store, search, then the tab row; without it the tab
        // row sits directly right of the store. The map is passed in because createSearchGifButton
        // writes its own keys into it.
        if (isSearchGif) {
            RelativeLayout SearchGifButton = (RelativeLayout) createSearchGifButton(context, keyboardButtonStore, layoutIdMap);
            relativeLayoutBoxTab.addView(SearchGifButton);
            linearLayoutTabParams.addRule(RelativeLayout.RIGHT_OF, SearchGifButton.getId());
        } else {
            linearLayoutTabParams.addRule(RelativeLayout.RIGHT_OF, keyboardButtonStore.getId());
        }

        linearLayoutTab.setLayoutParams(linearLayoutTabParams);
        // Vertical divider one pixel wide and the full row height, separating the fixed buttons
        // from the scrolling tabs.
        TextView textViewSplitLine1 = new TextView(context);
        LayoutParams textViewSplitLineParams1 = new LayoutParams(
                1, LayoutParams.MATCH_PARENT);
        textViewSplitLine1.setBackgroundColor(0xfff4f4f4);
        textViewSplitLineParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textViewSplitLine1.setLayoutParams(textViewSplitLineParams1);
        linearLayoutTab.addView(textViewSplitLine1);
        // The strip keeps the bar height. Indicator and underline heights of zero mean no line is
        // drawn under the selected tab, expand is switched on, and each tab gets 10 of left and
        // right padding.
        PagerSlidingTabStrip PST = new PagerSlidingTabStrip(context);
        LinearLayout.LayoutParams PSTParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, tabLayoutHeight);
        PST.setId(335544322);
        layoutIdMap.put("pagerSlidingTabStrip", PST.getId());
        PST.setVisibility(View.VISIBLE);
        PST.setBackgroundColor(Color.TRANSPARENT);

        PST.setIndicatorHeight(0);
        PST.setShouldExpand(true);
        PST.setTabPaddingLeftRight(DisplayUtil.dp2px(10));
        PST.setUnderlineHeight(0);

        PST.setLayoutParams(PSTParams);
        linearLayoutTab.addView(PST);
        relativeLayoutBoxTab.addView(linearLayoutTab);
        // Horizontal one-pixel line just above the tab bar. Its id anchors the pager area, so it
        // must have its id before the pager area's ABOVE rule reads it.
        TextView textViewBottomSplitLine;
        textViewBottomSplitLine = new TextView(context);
        textViewBottomSplitLine.setId(335544328);
        layoutIdMap.put("textViewBottomSplitLine",
                textViewBottomSplitLine.getId());
        RelativeLayout.LayoutParams textViewBottomSplitLineParams;
        textViewBottomSplitLineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        textViewBottomSplitLine.setBackgroundColor(0xfff4f4f4);
        textViewBottomSplitLineParams.addRule(RelativeLayout.ABOVE,
                relativeLayoutBoxTab.getId());
        textViewBottomSplitLine.setLayoutParams(textViewBottomSplitLineParams);
        relativeLayoutBox.addView(textViewBottomSplitLine);
        // 这里添加一个imageView，用来提示
        ImageView keyboardImageViewEmojiNew = new ImageView(context);
        keyboardImageViewEmojiNew.setId(335544323);
        layoutIdMap.put("keyboardImageViewEmojiNew",
                keyboardImageViewEmojiNew.getId());
        LayoutParams keyboardImageViewEmojiNewParams = new LayoutParams(
                DisplayUtil.dp2px(24), DisplayUtil.dp2px(24));
        keyboardImageViewEmojiNewParams
                .addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        keyboardImageViewEmojiNewParams.addRule(RelativeLayout.ALIGN_TOP);
        keyboardImageViewEmojiNew
                .setLayoutParams(keyboardImageViewEmojiNewParams);
        keyboardImageViewEmojiNew.bringToFront();
        keyboardImageViewEmojiNew.setVisibility(View.GONE);
        keyboardImageViewEmojiNew.setBackgroundDrawable(FaceDrawables.fromAssets("bqmm_newemojitip.png", context));
        relativeLayoutBoxTab.addView(keyboardImageViewEmojiNew);

        // Container for the outer pager, the loading animation and the error view, filling
        // everything above the bottom split line.
        RelativeLayout relativeLayoutBoxViewpager;
        relativeLayoutBoxViewpager = new RelativeLayout(context);
        LayoutParams relativeLayoutBoxViewpagerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        relativeLayoutBoxViewpagerParams.addRule(RelativeLayout.ABOVE,
                textViewBottomSplitLine.getId());
        relativeLayoutBoxViewpager.setLayoutParams(relativeLayoutBoxViewpagerParams);
        relativeLayoutBox.addView(relativeLayoutBoxViewpager);

        // The outer pager fills its container; the loading GIF and error layout added after it are
        // drawn over it whenever they are visible.
        ViewPager keyboardParentViewPager = new ViewPager(context);
        keyboardParentViewPager.setId(335544324);
        layoutIdMap.put("keyboardParentViewPager",
                keyboardParentViewPager.getId());
        RelativeLayout.LayoutParams keyboardParentViewPagerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        keyboardParentViewPagerParams
                .addRule(RelativeLayout.CENTER_VERTICAL);
        keyboardParentViewPager.setLayoutParams(keyboardParentViewPagerParams);
        relativeLayoutBoxViewpager.addView(keyboardParentViewPager);

        // Logo of 46x12 pinned to the right and directly above the tab bar through that bar's
        // literal id, inset 4 from the right and bottom. alignWithParent makes RelativeLayout use
        // the parent edge if the anchor cannot be found or is gone. Added after the pager area, it
        // is drawn on top of the pager.
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(AssetDrawable.load(context, "dt_icon_keyboard.png"));
        int w = DisplayUtil.dp2px(46);
        int h = DisplayUtil.dp2px(12);
        int m = DisplayUtil.dp2px(4);
        LayoutParams logoViewLayoutParams = new LayoutParams(w, h);
        logoViewLayoutParams.alignWithParent = true;
        logoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoViewLayoutParams.addRule(RelativeLayout.ABOVE, 335544329);
        logoViewLayoutParams.rightMargin = m;
        logoViewLayoutParams.bottomMargin = m;
        imageView.setLayoutParams(logoViewLayoutParams);
        relativeLayoutBox.addView(imageView);

        // Loading animation, wrap-sized and centered in the pager area.
        GifMovieView keyboardGifMovieViewProgress;
        keyboardGifMovieViewProgress = new GifMovieView(context);
        RelativeLayout.LayoutParams keyboardGifMovieViewProgressParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        keyboardGifMovieViewProgress.setId(335544325);
        layoutIdMap.put("keyboardGifMovieViewProgress",
                keyboardGifMovieViewProgress.getId());
        keyboardGifMovieViewProgressParams
                .addRule(RelativeLayout.CENTER_IN_PARENT);
        keyboardGifMovieViewProgress
                .setLayoutParams(keyboardGifMovieViewProgressParams);
        relativeLayoutBoxViewpager.addView(keyboardGifMovieViewProgress);

        // Error view covering the pager area and hidden until needed. Its LinearLayout params are
        // converted by the RelativeLayout parent when added, keeping the match-parent size.
        ErrorLayout keyboardErrorLayout;
        keyboardErrorLayout = new ErrorLayout(context);
        keyboardErrorLayout.setId(10000031);
        layoutIdMap.put("keyboardErrorLayout", keyboardErrorLayout.getId());
        LinearLayout.LayoutParams keyboardErrorLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        keyboardErrorLayout.setLayoutParams(keyboardErrorLayoutParams);
        keyboardErrorLayout.setVisibility(View.GONE);
        relativeLayoutBoxViewpager.addView(keyboardErrorLayout);
        // The map is attached only after every key for this tree, including those from
        // createSearchGifButton, has been written.
        relativeLayoutBox.setTag(layoutIdMap);
        return relativeLayoutBox;
    }

    /**
     * Builds the search-GIF cell placed right of leftView and writes its keys into the caller's
     * map. leftView must already have its id, or the RIGHT_OF rule finds no anchor. The returned
     * cell is not attached; the caller adds it to the bar.
     */
    public static View createSearchGifButton(Context context, View leftView, Map<String, Integer> layoutIdMap) {
        int tabLayoutHeight = DisplayUtil.dp2px(34);
        int tabLayoutItemWidth = DisplayUtil.dp2px(50);
        int tabLayoutItemImgWidth = DisplayUtil.dp2px(28);

        RelativeLayout searchGifButton = new RelativeLayout(context);
        // The cell and the divider inside it get the id value that createKeyboardView also gives
        // its bottom split line, so the "textViewBottomSplitLine" key holds that same value
        // whichever method writes it last.
        searchGifButton.setId(335544328);
        layoutIdMap.put("SearchGifButton",
                searchGifButton.getId());
        RelativeLayout.LayoutParams searchGifButtonParams = new LayoutParams(
                tabLayoutItemWidth, tabLayoutHeight);
        searchGifButtonParams.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
        searchGifButton.setLayoutParams(searchGifButtonParams);

        // Icon of 28 square centered in the 50x34 cell, the same geometry as the store icon, so
        // the two buttons look alike.
        ImageView searchGifImage = new ImageView(context);
        RelativeLayout.LayoutParams searchGifImageParams = new LayoutParams(
                tabLayoutItemImgWidth, tabLayoutItemImgWidth);
        searchGifImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchGifImage.setLayoutParams(searchGifImageParams);
        searchGifImage.setBackgroundDrawable(AssetDrawable.load(context, "bqmm_search_gif.png"));
        searchGifButton.addView(searchGifImage);

        // Vertical one-pixel divider on the cell's left edge, separating it from the store button;
        // as with ALIGN_PARENT_TOP above, the non-zero id acts as "true".
        TextView textViewBottomSplitLine;
        textViewBottomSplitLine = new TextView(context);
        textViewBottomSplitLine.setId(335544328);
        layoutIdMap.put("textViewBottomSplitLine",
                textViewBottomSplitLine.getId());
        RelativeLayout.LayoutParams textViewBottomSplitLineParams;
        textViewBottomSplitLineParams = new LayoutParams(
                1, LayoutParams.MATCH_PARENT);
        textViewBottomSplitLine.setBackgroundColor(0xfff4f4f4);
        textViewBottomSplitLineParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, searchGifButton.getId());
        textViewBottomSplitLine.setLayoutParams(textViewBottomSplitLineParams);
        searchGifButton.addView(textViewBottomSplitLine);

        return searchGifButton;
    }

    /**
     * Builds one tab cell: a 50x34 container with zero padding and a centered 28-square image,
     * both recorded in the cell's own map. Every cell uses the same two id values, so an id from
     * this map only identifies a child when searched from within the cell it came from.
     */
    public static View createTabItemView(Context context) {
        int tabLayoutHeight = DisplayUtil.dp2px(34);
        int tabLayoutItemWidth = DisplayUtil.dp2px(50);
        int tabLayoutItemImgWidth = DisplayUtil.dp2px(28);

        Map<String, Integer> layoutIdMap = new HashMap<String, Integer>();
        RelativeLayout tabItemRelativeLayout = new RelativeLayout(context);
        tabItemRelativeLayout.setId(352321537);
        layoutIdMap.put("tabItemRelativeLayout",
                tabItemRelativeLayout.getId());
        ViewGroup.LayoutParams tabItemRelativeLayoutParams = new ViewGroup.LayoutParams(
                tabLayoutItemWidth, tabLayoutHeight);
        // Zero padding keeps the whole 50x34 area as the cell's background and touch area around
        // the 28 icon.
        tabItemRelativeLayout.setPadding(0, 0, 0, 0);
        tabItemRelativeLayout.setBackgroundDrawable(FaceDrawables.tabItemBackground(context));
        tabItemRelativeLayout.setLayoutParams(tabItemRelativeLayoutParams);
        ImageView tabItemImageView = new ImageView(context);
        tabItemImageView.setId(352321538);
        layoutIdMap.put("tabItemImageView", tabItemImageView.getId());
        RelativeLayout.LayoutParams tabItemImageViewParams = new LayoutParams(
                tabLayoutItemImgWidth, tabLayoutItemImgWidth);
        tabItemImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        tabItemImageView.setLayoutParams(tabItemImageViewParams);
        tabItemRelativeLayout.addView(tabItemImageView);
        tabItemRelativeLayout.setTag(layoutIdMap);
        return tabItemRelativeLayout;
    }

    /**
     * Create fragment view
     */
    public static View createFragmentView(Context context) {
        // The page is a FrameLayout stacking, bottom to top, the content frame (pager and dot
        // row), the preload overlay, a centered loading GIF and the error layout. FrameLayout
        // draws later children on top, so a visible error layout covers everything beneath it.
        Map<String, Integer> layoutIdMap = new HashMap<String, Integer>();
        FrameLayout frameLayoutParent;
        frameLayoutParent = new FrameLayout(context);
        ViewGroup.LayoutParams frameLayoutParentParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParent.setLayoutParams(frameLayoutParentParams);
        FrameLayout frameLayout;
        frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(frameLayoutParams);
        frameLayout.setBackgroundColor(ResourceUtil.getColor("bqmm_keyboard_background_color", 0x22bcbcbc));
        // Wrapper for the inner pager, filling the content frame.
        RelativeLayout parentViewpager;
        parentViewpager = new RelativeLayout(context);
        LinearLayout.LayoutParams parentViewpagerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentViewpagerParams.weight = 1;
        parentViewpager.setLayoutParams(parentViewpagerParams);

        ViewPager noScrollViewPager;
        noScrollViewPager = new ViewPager(context);
        noScrollViewPager.setId(369098753);
        layoutIdMap.put("fragmentChildViewPager", noScrollViewPager.getId());
        RelativeLayout.LayoutParams noScrollViewPagerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        noScrollViewPagerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The pager's bottom margin of 36 leaves room for the dot row: its 15 height plus its 5
        // bottom margin use 20, leaving 16 of gap between the pages and the dots.
        noScrollViewPagerParams.bottomMargin = DensityUtils.dip2px(context, 36);
        noScrollViewPager.setLayoutParams(noScrollViewPagerParams);
        parentViewpager.addView(noScrollViewPager);

        frameLayout.addView(parentViewpager);

        // Dot layer placed over the same frame and filling it, so its radio group can align to the
        // bottom edge.
        RelativeLayout parentRadio;
        parentRadio = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentRadiopParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentRadio.setLayoutParams(parentRadiopParams);
        // Horizontal dot row 15 high, centered and 5 above the bottom edge. It is created with no
        // buttons in it.
        RadioGroup radioGroup;
        radioGroup = new RadioGroup(context);
        radioGroup.setId(369098754);
        layoutIdMap.put("fragmentRadioGroup", radioGroup.getId());
        LayoutParams radioGroupParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(15));
        radioGroupParams.setMargins(0, 0, 0, DisplayUtil.dp2px(5));
        radioGroupParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        radioGroupParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        radioGroup.setGravity(RelativeLayout.CENTER_HORIZONTAL);

        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setLayoutParams(radioGroupParams);
        parentRadio.addView(radioGroup);

        frameLayout.addView(parentRadio);

        frameLayoutParent.addView(frameLayout);

        // Preload overlay. With no params set, FrameLayout gives it match-parent defaults, so it
        // covers the whole page with a translucent color. It starts GONE and is clickable, so when
        // shown it consumes taps instead of letting them reach the pager below; its name text and
        // download button are stacked and centered.
        LinearLayout preloadLinearLayout;
        preloadLinearLayout = new LinearLayout(context);
        preloadLinearLayout.setId(369098755);
        layoutIdMap
                .put("fragmentPreloadLinearLayout", preloadLinearLayout.getId());
        preloadLinearLayout.setBackgroundColor(ResourceUtil.getColor("bqmm_preload_covered_layout_background_color", 0x88000000));
        preloadLinearLayout.setGravity(Gravity.CENTER);
        preloadLinearLayout.setOrientation(LinearLayout.VERTICAL);
        preloadLinearLayout.setClickable(true);
        preloadLinearLayout.setVisibility(View.GONE);

        TextView textViewPreloadName;
        textViewPreloadName = new TextView(context);
        textViewPreloadName.setId(369098756);
        layoutIdMap.put("fragmentTextViewPreloadName",
                textViewPreloadName.getId());
        LinearLayout.LayoutParams textViewPreloadNameParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewPreloadName.setLayoutParams(textViewPreloadNameParams);
        textViewPreloadName.setTextColor(ResourceUtil.getColor("bqmm_preload_package_name_text_color", 0xFFFFFFFF));
        // The size is applied in pixels, so no scaled-pixel conversion happens here; the value for
        // the named key must already be in pixels.
        textViewPreloadName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimension("bqmm_preload_package_name_text_size", 18));
        preloadLinearLayout.addView(textViewPreloadName);

        // Download button of 80x35 placed 30 below the name, with centered text, a 2.0 border
        // width and separate named keys for the text, downloading text, border, progress,
        // background and progress background colors.
        ProgressButton buttonPreloadDownLoad;
        buttonPreloadDownLoad = new ProgressButton(context);
        LinearLayout.LayoutParams button12_LayoutParams = new LinearLayout.LayoutParams(
                DisplayUtil.dp2px(80), DisplayUtil.dp2px(35));
        buttonPreloadDownLoad.setId(369098757);
        layoutIdMap.put("fragmentButtonPreloadDownLoad",
                buttonPreloadDownLoad.getId());
        button12_LayoutParams.setMargins(0, DisplayUtil.dp2px(30), 0, 0);
        buttonPreloadDownLoad.setGravity(Gravity.CENTER);

        buttonPreloadDownLoad.setTextColor(ResourceUtil.getColor("bqmm_preload_button_text_color_download", 0xFFFFFFFF));
        buttonPreloadDownLoad.setDownloadingTextColor(ResourceUtil.getColor("bqmm_preload_button_text_color_downloading", 0xFFFFFFFF));
        buttonPreloadDownLoad.setBorderColor(ResourceUtil.getColor("bqmm_preload_button_border_color", 0xFFFFFFFF));
        buttonPreloadDownLoad.setProgressColor(ResourceUtil.getColor("bqmm_preload_button_progress_color", 0xFF1AC6DF));
        buttonPreloadDownLoad.setBackgroundColor(ResourceUtil.getColor("bqmm_preload_button_background_color", 0xFFFFFFFF));
        buttonPreloadDownLoad.setProgressBackgroundColor(ResourceUtil.getColor("bqmm_preload_button_progress_background_color", 0xFFFFFFFF));

        buttonPreloadDownLoad.setBorderWidth(2.0F);
        buttonPreloadDownLoad.setBackgroundDrawable(FaceDrawables.downloadButtonBackground(context));
        buttonPreloadDownLoad.setLayoutParams(button12_LayoutParams);

        preloadLinearLayout.addView(buttonPreloadDownLoad);
        frameLayoutParent.addView(preloadLinearLayout);

        // Loading GIF centered on the page and hidden at start; added after the overlay, it is
        // drawn above it.
        GifMovieView gifMovieView;
        gifMovieView = new GifMovieView(context);
        FrameLayout.LayoutParams gifMovieView0Params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gifMovieView.setId(335544327);
        layoutIdMap.put("defaultEmojiGifMovieView", gifMovieView.getId());
        gifMovieView0Params.gravity = Gravity.CENTER;
        gifMovieView.setLayoutParams(gifMovieView0Params);
        gifMovieView.setVisibility(View.GONE);
        frameLayoutParent.addView(gifMovieView);

        // Error layout added last, so it is the topmost layer when visible; it starts GONE and
        // fills the page.
        ErrorLayout fragmentErrorLayout;
        fragmentErrorLayout = new ErrorLayout(context);
        fragmentErrorLayout.setId(369098758);
        layoutIdMap.put("defaultFragmentErrorLayout", fragmentErrorLayout.getId());
        LinearLayout.LayoutParams fragmentErrorLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fragmentErrorLayout.setLayoutParams(fragmentErrorLayoutParams);
        fragmentErrorLayout.setVisibility(View.GONE);
        frameLayoutParent.addView(fragmentErrorLayout);

        // Tag set only after all seven keys have been written.
        frameLayoutParent.setTag(layoutIdMap);
        return frameLayoutParent;
    }

    /**
     * Recommendation row: a 120-square image at the left, vertically centered, and 20 to its right
     * a column with the name above a download button. Keys go into the row's own map stored as its
     * tag.
     */
    public static View createRecommendView(Context context) {
        Map<String, Integer> layoutIdMap = new HashMap<String, Integer>();
        RelativeLayout relativeLayoutEmoji;
        relativeLayoutEmoji = new RelativeLayout(context);
        ViewGroup.LayoutParams relativeLayoutEmojiParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayoutEmoji.setLayoutParams(relativeLayoutEmojiParams);
        // Centers the image and the column as one group horizontally within the full-width row.
        relativeLayoutEmoji.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageViewemoji;
        imageViewemoji = new ImageView(context);
        imageViewemoji.setId(385875969);
        layoutIdMap.put("recommendImageView", imageViewemoji.getId());
        RelativeLayout.LayoutParams imageViewemojiParams = new RelativeLayout.LayoutParams(
                DisplayUtil.dp2px(120), DisplayUtil.dp2px(120));
        imageViewemojiParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageViewemoji.setLayoutParams(imageViewemojiParams);
        relativeLayoutEmoji.addView(imageViewemoji);

        // The column's RIGHT_OF rule reads the image id, so the image's id must be set before this
        // point.
        LinearLayout parentLinearLayout;
        parentLinearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams parentLinearLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parentLinearLayoutParams.addRule(RelativeLayout.RIGHT_OF,
                imageViewemoji.getId());
        parentLinearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        parentLinearLayoutParams.setMargins(DisplayUtil.dp2px(20), 0, 0, 0);
        parentLinearLayout.setLayoutParams(parentLinearLayoutParams);
        parentLinearLayout.setGravity(Gravity.CENTER);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // Name text at 18sp in black; setMaxEms(6) caps its width at six ems, so longer names wrap
        // onto more lines instead of widening the column.
        TextView textViewName;
        textViewName = new TextView(context);
        textViewName.setId(385875970);
        layoutIdMap.put("recommendTextViewName", textViewName.getId());
        RelativeLayout.LayoutParams textViewNameParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewName.setLayoutParams(textViewNameParams);
        textViewName.setMaxEms(6);
        textViewName.setGravity(Gravity.CENTER);
        textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textViewName.setTextColor(0xff000000);
        parentLinearLayout.addView(textViewName);

        // Download button of 80x35 placed 10 below the name, with a fixed text color and a named
        // key only for the downloading text color.
        ProgressButton button;
        button = new ProgressButton(context);

        LinearLayout.LayoutParams button1Params = new LinearLayout.LayoutParams(
                DisplayUtil.dp2px(80), DisplayUtil.dp2px(35));
        button.setId(385875971);
        layoutIdMap.put("recommendButtonDownLoad", button.getId());
        button1Params.setMargins(0, DisplayUtil.dp2px(10), 0, 0);
        button.setTextColor(0xFF1AC6DF);

        button.setDownloadingTextColor(ResourceUtil.getColor("bqmm_download_button_text_color_downloading", 0xFFFFFFFF));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(FaceDrawables.downloadButtonBackground(context));

        button.setLayoutParams(button1Params);
        parentLinearLayout.addView(button);

        relativeLayoutEmoji.addView(parentLinearLayout);

        // The map, with three keys, is attached as the row's tag before returning.
        relativeLayoutEmoji.setTag(layoutIdMap);
        return relativeLayoutEmoji;
    }
}
