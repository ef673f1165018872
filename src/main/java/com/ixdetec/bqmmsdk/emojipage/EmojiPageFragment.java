/*
 * Shows a preview of one emoji package with a download button. initData reads the package from the
 * arguments and either uses emojis already given through setEmojis or requests the package detail,
 * whose callback parses the items into the shared emojis field and calls back into firstPage and
 * showEmojis. showEmojis cuts a list into grid pages for a ViewPager, with a row of radio
 * indicators. While the page is resumed, a weakly held listener mirrors DownloadManager events for
 * this package on the button that DownloadClickListener starts.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnezo.store.net.api.PackageDetailApi;
import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.baseframe.util.DensityUtils;
import com.ixdetec.baseframe.util.LogUtils;
import com.ixdetec.bqmmsdk.adapter.EmojiAdapter;
import com.ixdetec.bqmmsdk.adapter.FacePagerAdapter;
import com.ixdetec.bqmmsdk.adapter.StickerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.download.event.DownloadEvent;
import com.ixdetec.bqmmsdk.download.event.DownloadListener;
import com.ixdetec.bqmmsdk.layout.FaceDrawables;
import com.ixdetec.bqmmsdk.layout.ViewFactory;
import com.ixdetec.bqmmsdk.resourceutil.FaceResources;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.widget.FaceGridView;
import com.ixdetec.bqmmsdk.widget.ProgressButton;
import com.ixdetec.bqmmsdk.widget.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情页面
 */
public class EmojiPageFragment extends BaseFragment {

    private ViewPager viewPager;
    private LinearLayout radioGroup;
    private LinearLayout preloadLayout;
    private TextView preloadName;
    /**
     * Shared with DownloadClickListener and the download listener, which both change its state,
     * label and enabled flag.
     */
    ProgressButton preloadButton;
    Activity activity;
    private GridView[] pages;
    /**
     * Collects the sublist shown on each grid page; each build call appends to it without
     * clearing.
     */
    private List<List<Emoji>> pageLists = new ArrayList<>();

    /**
     * Holds one indicator per grid page, indexed by page position so onPageSelected can check the
     * matching one.
     */
    RadioButton[] indicators;

    /**
     * Read from the fragment arguments in initData; getFragmentTag and the download listener
     * assume it is already set.
     */
    EmojiPackage emojiPackage;
    /**
     * Optional; when set, it is given the package guid and the parsed list once the detail request
     * returns a non-empty list.
     */
    PreloadDataListener listener;

    private int pageCount;
    private int index;
    /**
     * Full emoji list of the package, set through setEmojis or by PackageDetailCallback;
     * DownloadClickListener copies it into the package before downloading.
     */
    List<Emoji> emojis;

    public EmojiPageFragment() {

    }

    public EmojiPageFragment(int index) {
        this.index = index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 更新某个包下载进度
     */
    private static class DownloadProgressListener extends DownloadListener {

        /**
         * Held weakly so the DownloadManager's registration does not keep the fragment alive;
         * events that arrive after the fragment is collected are dropped.
         */
        WeakReference<EmojiPageFragment> owner = null;

        DownloadProgressListener(EmojiPageFragment owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onEvent(DownloadEvent event) {
            if (owner == null || owner.get() == null) {
                return;
            }
            EmojiPageFragment page = owner.get();

            // Events for other packages are ignored; only the package shown on this page moves the
            // button.
            if (event.getEmojiPackage().getGuid().equals(page.emojiPackage.getGuid())) {
                if (event.status.equals(DownloadEvent.Status.DOWNLOADING)) {
                    page.preloadButton.setEnabled(false);
                    page.preloadButton.setState(ProgressButton.STATE_DOWNLOADING);
                    page.preloadButton.setTextColor(ResourceUtil.getColor("bqmm_preload_button_text_color_download", -1));
                    // The ratio of current to total is scaled to a rounded percent for
                    // showProgress.
                    float progress = event.getCurrent() / event.getTotal();
                    page.preloadButton.showProgress(StringResources.Tips.downloadingText, Math.round(progress*100));
                } else if (event.status.equals(DownloadEvent.Status.DONE)) {
                    page.preloadButton.setEnabled(true);
                } else if (event.status.equals(DownloadEvent.Status.FAIL)) {
                    page.preloadButton.setState(ProgressButton.STATE_IDLE);
                    page.preloadButton.setLabel("下载");
                    page.preloadButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Created together with the fragment; it is registered only between onResume and onPause.
     */
    private DownloadProgressListener downloadListener = new DownloadProgressListener(this);


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree comes from ViewFactory rather than an XML layout; its tag maps names to
        // generated view ids, and that map is how each child is found below.
        activity = getActivity();
        View faceView = ViewFactory.createFragmentView(activity);
        Map<String, Integer> idMap = (Map<String, Integer>) faceView.getTag();
        viewPager = (ViewPager) faceView.findViewById(idMap.get("fragmentChildViewPager"));
        radioGroup = (LinearLayout) faceView.findViewById(idMap.get("fragmentRadioGroup"));
        preloadLayout = (LinearLayout) faceView.findViewById(idMap.get("fragmentPreloadLinearLayout"));
        preloadName = (TextView) faceView.findViewById(idMap.get("fragmentTextViewPreloadName"));
        preloadButton = (ProgressButton) faceView.findViewById(idMap.get("fragmentButtonPreloadDownLoad"));
        preloadLayout.setVisibility(View.VISIBLE);
        return faceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the manager never holds this listener while the
        // page is paused.
        DownloadManager.getInstance().addListener(downloadListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // The package arrives as a Serializable argument under this key. Without it, the page
        // keeps its empty view and the button never gets a click listener.
        emojiPackage = (EmojiPackage) bundle.getSerializable("face_folder_path");
        if (emojiPackage == null) {
            LogUtils.log("emojiPackage is null in FacePageFragment");
            return;
        }
        preloadName.setText(emojiPackage.getName());

        // Emojis already supplied through setEmojis skip the network request; otherwise
        // PackageDetailCallback fills them in and builds the grid later.
        if (emojis != null && emojis.size() > 0) {
            List<Emoji> showEmojis = firstPage(emojis);
            showEmojis(showEmojis);
        } else {
            loadPackageDetail();
        }

        // The button is reset and wired here even while the detail request is still pending, so a
        // click before the request returns finds no emojis and does nothing.
        preloadButton.setState(ProgressButton.STATE_IDLE);
        preloadButton.setLabel("下载");
        preloadButton.setOnClickListener(new DownloadClickListener(this));
    }

    private void loadPackageDetail() {
        PackageDetailApi api = new PackageDetailApi();
        // The callback holds this fragment directly and writes the parsed emojis into its fields
        // before building the grid.
        api.getPackageDetail(emojiPackage.getGuid(), new PackageDetailCallback(this));
    }

    public void enablePreloadButton() {
        if (preloadButton != null) {
            preloadButton.setEnabled(true);
        }
    }

    /**
     * 只显示第一页的表情
     */
    final List<Emoji> firstPage(List<Emoji> emojis) {
        // The first item sets the limit: 21 for an emoji and 8 for a sticker, one grid page of
        // each kind, and a shorter list is taken whole. For example, 10 emojis give 10, 30 emojis
        // give the first 21, and 20 stickers give 8. The list must be non-empty, which both
        // callers check.
        List<Emoji> showEmojis = new ArrayList<>();
        int pageSize = 8;
        if (emojis.get(0).isEmoji())
            pageSize = 21;
        if (emojis.size() < pageSize)
            pageSize = emojis.size();
        for (int i = 0; i < pageSize; ++i) {
            showEmojis.add(emojis.get(i));
        }
        return showEmojis;
    }

    protected void showEmojis(List<Emoji> showEmojis) {
        if (showEmojis == null || showEmojis.size() == 0) {
            return;
        }
        // The first item's kind picks the layout for the whole list, so a mixed list is laid out
        // as that kind.
        if (showEmojis.get(0).isEmoji()) {
            buildEmojiPages(showEmojis);
        } else {
            buildStickerPages(showEmojis);
        }
    }

    /**
     * 为emoji创建表格
     */
    private void buildEmojiPages(List<Emoji> emojis) {
        // A delete entry with the code "delete_flag" is appended to the given list; from firstPage
        // that list is a fresh copy, so the package's own emojis are left unchanged.
        Emoji delEmoji = new Emoji();
        delEmoji.setEmoCode("delete_flag");
        emojis.add(delEmoji);

        int emojiTotal = emojis.size();
        final int EMOJI_NUM_PER_PAGE = 21;
        final int EMOJI_COLUMN_NUM = 7;

        // Ceiling division: 10 emojis plus the delete entry make 11 items and one page; 21 emojis
        // plus the delete entry make 22 items, and 22/21 = 1 plus one for the remainder gives 2
        // pages.
        pageCount = emojiTotal / EMOJI_NUM_PER_PAGE
                + (emojiTotal % EMOJI_NUM_PER_PAGE == 0 ? 0 : 1);

        pages = new GridView[pageCount];
        indicators = new RadioButton[pageCount];

        // 创建GridView
        for (int i = 0; i < pageCount; i++) {
            int page_start = i * EMOJI_NUM_PER_PAGE;
            int page_end = page_start + EMOJI_NUM_PER_PAGE;
            if (page_end > emojiTotal) {
                page_end = emojiTotal;
            }

            // Each page is a view over the given list, not a copy, so a later structural change to
            // that list would invalidate these views.
            List<Emoji> emojiList = emojis.subList(page_start, page_end);
            FaceGridView gridView = new FaceGridView(activity);
            EmojiAdapter adapter = new EmojiAdapter(activity, emojiList);
            gridView.setAdapter(adapter);

            gridView.setNumColumns(EMOJI_COLUMN_NUM);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setPadding(2, 0, 2, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            gridView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pages[i] = gridView;
            pageLists.add(emojiList);

            RadioButton radio = new RadioButton(activity);
            // The background indicator drawable is added only when there is more than one page;
            // the button drawable is set in both cases.
            if (pageCount > 1) {
                radio.setBackgroundDrawable(FaceDrawables.createIndicator());
            }
            radio.setButtonDrawable(FaceDrawables.createIndicator());

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    FaceResources.indicatorSize, FaceResources.indicatorSize);
            layoutParams.leftMargin = DensityUtils.dip2px(10f);
            radioGroup.addView(radio, layoutParams);

            if (i == 0) {
                radio.setChecked(true);
            }
            indicators[i] = radio;
        }
        FacePagerAdapter adapter = new FacePagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the indicator for the new page and refreshes that page's EmojiAdapter;
                // the cast holds because every grid built here uses an EmojiAdapter.
                indicators[position].setChecked(true);
                EmojiAdapter adapter = (EmojiAdapter) pages[position].getAdapter();
                adapter.refresh();
            }
        });
    }

    private void buildStickerPages(List<Emoji> emojis) {
        int emojiTotal = emojis.size();

        final int STICKER_NUM_PER_PAGE = 8;
        // Same ceiling division with 8 per page and no delete entry: 8 stickers make one page, and
        // 9 make two.
        pageCount = emojiTotal / STICKER_NUM_PER_PAGE
                + (emojiTotal % STICKER_NUM_PER_PAGE == 0 ? 0 : 1);

        pages = new GridView[pageCount];
        indicators = new RadioButton[pageCount];

        for (int i = 0; i < pageCount; i++) {
            int page_start = i * STICKER_NUM_PER_PAGE;
            int page_end = page_start + STICKER_NUM_PER_PAGE;
            if (page_end > emojiTotal) {
                page_end = emojiTotal;
            }

            List<Emoji> emojiList = emojis.subList(page_start, page_end);
            FaceGridView gridView = new FaceGridView(activity);
            StickerAdapter adapter = new StickerAdapter(emojiList);
            gridView.setAdapter(adapter);

            gridView.setNumColumns(4);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(
                    Color.TRANSPARENT));
            gridView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pages[i] = gridView;
            pageLists.add(emojiList);

            RadioButton radio = new RadioButton(activity);
            if (pageCount > 1) {
                radio.setBackgroundDrawable(FaceDrawables.createIndicator());
            }
            radio.setButtonDrawable(FaceDrawables.createIndicator());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    FaceResources.indicatorSize, FaceResources.indicatorSize);
            layoutParams.leftMargin = DensityUtils.dip2px(10f);
            radioGroup.addView(radio, layoutParams);
            if (i == 0) {
                radio.setChecked(true);
            }
            indicators[i] = radio;
        }
        FacePagerAdapter adapter = new FacePagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sticker pages only move the indicator; unlike the emoji grid, no adapter refresh
                // happens.
                indicators[position].setChecked(true);
            }
        });
    }

    public void setListener(PreloadDataListener listener) {
        this.listener = listener;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    /**
     * fragment唯一标识
     */
    @Override
    public String getFragmentTag() {
        // Joins the class name with the package guid so each package page gets its own tag;
        // emojiPackage must already have been set by initData.
        return EmojiPageFragment.class.getName() + emojiPackage.getGuid();
    }
}
