/*
 * Shows one emoji package as pages of eight emojis in a ViewPager, with a row of radio buttons as
 * page dots. initData reads the package from the arguments. It then either builds the pages from a
 * list given earlier through setEmojis, or starts EmojiListLoader, whose message reaches
 * initWidget through FacePageHandler. initWidget splits the list into FaceGridView pages that
 * share the stickers and stickerStates arrays with their adapters, GridItemClickListener and
 * StickerMetaCallback, and asks StickerStore to preload metadata. Stickers play eight at a time
 * for the page in currentPageIndex, driven by PageChangeListener, the page-jump methods and the
 * visibility callbacks.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valnezo.callback.StickerMetaListener;
import com.valnezo.sdk.sticker.StickerHolder;
import com.valnezo.store.BQMMEventTracker;
import com.valnezo.store.listener.StoreListener;
import com.valnezo.store.sticker.StickerStore;
import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.adapter.FaceGridAdapter;
import com.ixdetec.bqmmsdk.adapter.FacePagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.widget.FaceGridView;
import com.ixdetec.bqmmsdk.widget.FacePreviewView;
import com.ixdetec.bqmmsdk.layout.FaceDrawables;
import com.ixdetec.bqmmsdk.layout.ViewFactory;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.packages.stats.event.BQMMEventName;
import com.ixdetec.bqmmsdk.resourceutil.FaceResources;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 表情Fragment
 */
public class FacePageFragment extends BaseFragment implements
        StoreListener,
        FaceGridView.FaceGridViewListener {
    /**
     * Set from getActivity() only on first inflation; the grid views, dots and popup are all built
     * with it.
     */
    private Activity activity;
    private ViewPager viewPager;
    private GridView[] gridViews;
    private LinearLayout radioGroup;
    /**
     * One dot per page, indexed like gridViews; PageChangeListener checks the entry for the
     * selected page.
     */
    RadioButton[] radioButtons;
    /**
     * The preview popup last opened, kept so it can be dismissed before another opens.
     */
    private PopupWindow popupWindow;
    /**
     * Read from the "face_folder_path" argument in initData; EmojiListLoader, FacePageHandler and
     * getInstanceKey all read it.
     */
    EmojiPackage emojiPackage;
    /**
     * List supplied through setEmojis; when non-empty, initData builds the pages from it without
     * starting a loader thread.
     */
    private List<Emoji> emojis;
    /**
     * Page count from initWidget, used by goToLastPage; it stays 0 until the pages exist.
     */
    private int pageCount;
    private int pendingPage;

    private boolean reuseState;
    /**
     * Returned unchanged on later inflaterView calls, so the pager, pages and dots built into it
     * survive re-creation of the fragment's view.
     */
    private View cachedView;
    /**
     * One sublist per page, in page order; onGridLongPress picks the one for currentPage.
     */
    private List<List<Emoji>> pageEmojiLists = new ArrayList<>();
    // 当前显示的页（由ViewPager切换时更新）
    int currentPage = 0;

    public void setPendingPage(int pendingPage) {
        this.pendingPage = pendingPage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View inflaterView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
    ) {
        Logger.debug("FaceFragment inflaterView -----ssss");

        if (cachedView != null) {
            return cachedView;
        }

        activity = getActivity();
        View faceView = ViewFactory.createFragmentView(activity);
        // The factory puts the child view ids in a map stored as the root view's tag; the two keys
        // here must match the ones it writes, or the id lookup fails.
        Map<String, Object> faceViewTagMap = (Map<String, Object>) faceView.getTag();
        viewPager = (ViewPager) faceView.findViewById((Integer) faceViewTagMap.get("fragmentChildViewPager"));
        radioGroup = (LinearLayout) faceView.findViewById((Integer) faceViewTagMap.get("fragmentRadioGroup"));

        cachedView = faceView;

        return faceView;
    }

    @Override
    protected void initData() {
        Logger.debug("FaceFragment initData -----ssss");
        super.initData();

        // 获取当前对象的表情集合
        emojiPackage = (EmojiPackage) getArguments().getSerializable("face_folder_path");

        // Without a package there is nothing to load, and the fragment stays empty.
        if (emojiPackage == null) {
            Logger.debug("emojiPackage is null in FacePageFragment");
            return;
        }

        // 有预缓存的，直接调用缓存
        if (emojis != null && emojis.size() > 0) {
            initWidget(emojis);
        } else {
            // 新建线程，读取表情列表，存入list
            new Thread(new EmojiListLoader(this)).start();
        }
    }

    /**
     * Builds the pages only while gridViews is null and then always plays page 0, so a repeat call
     * with a list only replays the first page; a null or empty list returns before either step.
     */
    protected void initWidget(List<Emoji> emojis) {
        if (reuseState) {
            Logger.debug("FaceFragment initWidget  mReuseState = true-----ssss");
            return;
        }

        if (emojis == null || emojis.size() <= 0) {
            return;
        }

        if (gridViews == null) {
            // emojiList, stickers and stickerStates share one index, the emoji's position in the
            // full list; StickerMetaCallback fills stickers once the preload of these codes is
            // ready.
            this.emojiList = emojis;
            stickers = new StickerHolder[emojis.size()];
            stickerStates = new int[emojis.size()];
            int len = emojis.size();
            String[] stickerIds = new String[len];
            for (int i = 0; i < len; i++) {
                stickerIds[i] = emojis.get(i).getEmoCode();
            }
            StickerStore.preload(stickerIds, stickerCallback);

            int emojiCount = emojis.size();
            int pageEmojiCount = 8;
            // 页数,每页8个表情
            int pageCount = (emojiCount / pageEmojiCount) + (emojiCount % pageEmojiCount == 0 ? 0 : 1);
            this.pageCount = pageCount;
            gridViews = new GridView[pageCount];
            radioButtons = new RadioButton[pageCount];

            for (int i = 0; i < pageCount; i++) {
                int startIndex = i * pageEmojiCount;
                int endIndex = startIndex + pageEmojiCount;
                // Clips the last page to the list end; with 19 emojis, page 2 covers indices 16 to
                // 18.
                if (endIndex > emojiCount) {
                    endIndex = emojiCount;
                }
                // 设置每一页的表情
                List<Emoji> startEmojis = emojis.subList(startIndex, endIndex);
                // gridview
                FaceGridView gridView = new FaceGridView(activity);
                // The adapter gets the shared arrays plus startIndex, so cell p on this page maps
                // to global index startIndex + p.
                FaceGridAdapter emojiGridAdapter = new FaceGridAdapter(
                        startEmojis,
                        stickerStates,
                        startIndex,
                        stickers
                );
                gridView.setAdapter(emojiGridAdapter);
                gridView.setNumColumns(4);
                gridView.setBackgroundColor(Color.TRANSPARENT);
                gridView.setHorizontalSpacing(1);
                gridView.setVerticalSpacing(1);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setCacheColorHint(0);
                gridView.setVerticalScrollBarEnabled(false);
                // 格子点击事件代理
                gridView.setListener(this);
                gridView.setPadding(5, 0, 5, 0);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // 设置layoutParam
                FrameLayout.LayoutParams paramsOfGifView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                paramsOfGifView.gravity = Gravity.CENTER;
                gridView.setLayoutParams(paramsOfGifView);
                gridView.setGravity(Gravity.CENTER);

                // The click listener uses the same offset to index stickers and stickerStates.
                gridView.setOnItemClickListener(new GridItemClickListener(this, startIndex, startEmojis, emojiGridAdapter));

                gridView.setOnItemLongClickListener(new GridItemLongClickListener(this, startEmojis, gridView));

                // 存入一页
                gridViews[i] = gridView;
                // 存入list
                pageEmojiLists.add(startEmojis);
                // 底部小黑点的群
                RadioButton rb = new RadioButton(activity);
                // A single page gets no background on its dot.
                if (pageCount > 1) {
                    rb.setBackgroundDrawable(FaceDrawables.getRadioDrawable());
                }
                rb.setButtonDrawable(FaceDrawables.getRadioDrawable());

                int emojiWidth = FaceResources.itemSize;
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(emojiWidth, emojiWidth);
                params.leftMargin = DensityUtils.dpToPx(10.0F);
                radioGroup.addView(rb, params);
                radioButtons[i] = rb;
            }
            radioButtons[viewPager.getCurrentItem()].setChecked(true);

            FacePagerAdapter page = new FacePagerAdapter(gridViews);
            viewPager.setAdapter(page);
            // Later page changes update the dots, currentPage and playback through
            // PageChangeListener.
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
        }
        loadPageStickers(0);
    }

    /**
     * Page whose stickers play, set by loadPageStickers and the goTo methods; StickerMetaCallback
     * reads it to pick which slots to start.
     */
    int currentPageIndex = 0;
    /**
     * Set by onVisible and onInvisible; while false, loadPageStickers only records the page, and
     * StickerMetaCallback does not start playback.
     */
    boolean visible = false;

    /**
     * Records pageIndex, then, if visible and stickers exist, plays each holder that has metadata
     * info in slots pageIndex*8 to pageIndex*8+7; for page 1 that is 8 to 15, and slots past
     * stickers.length on a short last page are skipped.
     */
    void loadPageStickers(int pageIndex) {
        currentPageIndex = pageIndex;

        if (visible && stickers != null) {
            int startIndex = pageIndex * 8;
            int endIndex = startIndex + 8;
            for (int i = startIndex; i < endIndex; i++) {
                if (i >= 0 && i < stickers.length) {
                    StickerHolder holder = stickers[i];
                    if (holder != null && holder.meta.info != null) {
                        holder.play();
                    }
                }
            }
        }
    }

    /**
     * Opens a 120 dp popup holding a 90 dp preview of the emoji at position in pageEmojiList,
     * placed just above the cell, then tracks a long-press event with the emoji's package id and
     * guid; the preview data is a JSON array holding one pair of the emoji code and "2".
     */
    void showEmojiPopup(View view, final int position, List<Emoji> pageEmojiList) {
        LinearLayout previewLayout = new LinearLayout(this.activity);
        previewLayout.setGravity(Gravity.CENTER);
        previewLayout.setBackgroundDrawable(FaceDrawables.getDrawable("bqmm_pop_1.9.png", this.activity));
        previewLayout.setPadding(DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(15.0F));

        final FacePreviewView istv = new FacePreviewView(this.activity);

        istv.setPreviewSize(DensityUtils.dpToPx(90.0F));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        istv.setLayoutParams(params);

        JSONArray dataJsonArray = new JSONArray();
        JSONArray subItemJsonArray = new JSONArray();
        subItemJsonArray.put(pageEmojiList.get(position).getEmoCode());
        subItemJsonArray.put("2");
        dataJsonArray.put(subItemJsonArray);
        istv.setEmojiData(dataJsonArray);

        previewLayout.addView(istv);

        this.popupWindow = new PopupWindow(previewLayout, DensityUtils.dpToPx(120.0F), DensityUtils.dpToPx(120.0F));
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The column in the four-wide grid sets the x anchor: column 0 aligns the popup's left
        // edge with the cell, column 3 its right edge, and columns 1 and 2 center it. For example,
        // a 120 px popup over a 60 px cell shifts left by (120 - 60) / 2 = 30 px. The y value puts
        // the popup's bottom at the cell's top.
        int x = position % 4;
        if (x == 0) {
            this.popupWindow.showAtLocation(view, 0, location[0], location[1] - this.popupWindow.getHeight());
        } else if (x == 3) {
            this.popupWindow.showAtLocation(view, 0, location[0] - (this.popupWindow.getWidth() - view.getWidth()), location[1] - this.popupWindow.getHeight());
        } else {
            this.popupWindow.showAtLocation(view, 0, location[0] - (this.popupWindow.getWidth() - view.getWidth()) / 2, location[1] - this.popupWindow.getHeight());
        }

        BQMMEventParam eventParam = new BQMMEventParam();
        eventParam.setPackageId(pageEmojiList.get(position).getPackageId());
        eventParam.setEmojiId(pageEmojiList.get(position).getGuid());
        BQMMEventTracker.track(BQMMEventName.longPressBigEmojiOnKeyboard.toString(),
                eventParam);
    }

    /**
     * Position -1 only closes the popup; any other position reopens it over that child of the grid
     * for currentPage, so currentPage must match the page on screen.
     */
    @Override
    public void onGridLongPress(int position) {
        if (position == -1) {
            dismissPopup();
            return;
        }
        View view = gridViews[currentPage].getChildAt(position);
        dismissPopup();
        showEmojiPopup(view, position, pageEmojiLists.get(currentPage));
    }

    private void dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Takes effect only if set before initData runs.
     */
    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    /**
     * Jumps without animation; a real page change reaches loadPageStickers through the pager's
     * onPageSelected, otherwise the current page is played again directly.
     */
    public void goToLastPage() {
        if (viewPager != null) {
            int lastPageIndex = pageCount - 1;
            if (lastPageIndex != currentPageIndex) {
                viewPager.setCurrentItem(pageCount - 1, false);
                currentPageIndex = lastPageIndex;
            } else {
                loadPageStickers(currentPageIndex);
            }
        }
    }

    /**
     * The tab was tapped again: its stickers play again.
     */
    public void refresh() {
        loadCurrentPageStickers();
    }

    public void goToFirstPage() {
        if (viewPager != null) {
            if (currentPageIndex != 0) {
                viewPager.setCurrentItem(0, false);
                currentPageIndex = 0;
            } else {
                loadPageStickers(currentPageIndex);
            }
        }
    }

    @Override
    public String getInstanceKey() {
        // Keyed by package guid, so initData must have set emojiPackage before this is called.
        return FacePageFragment.class.getName() + emojiPackage.getGuid();
    }

    @Override
    public void loadCurrentPageStickers() {
        int startIndex = currentPageIndex * 8;
        int endIndex = startIndex + 8;

        if (stickers != null) {
            int j = startIndex;
            for (; j < endIndex; j++) {
                if (j >= 0 && j < stickers.length) {
                    StickerHolder holder = stickers[j];
                    if (holder != null && holder.meta.info != null) {
                        holder.play();
                    }
                }
            }
        }
    }

    @Override
    public void onVisible() {
        // Plays only on a change from hidden to shown, so repeated onVisible calls do not restart
        // the stickers.
        if (!visible) {
            loadCurrentPageStickers();
            visible = true;
        }
    }

    @Override
    public void onInvisible() {
        // Stops nothing already playing; it only blocks later playback from loadPageStickers and
        // StickerMetaCallback.
        visible = false;
    }

    /**
     * Runs on the Looper of the thread that builds the fragment, since the field uses the
     * no-argument Handler constructor. It holds the fragment weakly so a queued message does not
     * keep a dropped fragment reachable; a cleared reference or another message code is ignored.
     */
    static class FacePageHandler extends Handler {
        WeakReference<FacePageFragment> pageRef;
        FacePageHandler(FacePageFragment refToWrap) {
            this.pageRef = new WeakReference<>(refToWrap);
        }
        @Override
        public void handleMessage(Message msg) {
            FacePageFragment facePage = pageRef.get();
            if (facePage != null) {
                if (msg.what == 74599) {
                    List<Emoji> emojis = ((List<Emoji>) msg.obj);
                    if (msg.obj != null) {
                        // Hands the keyboard the loaded list keyed by package guid before the
                        // pages are built, only when both the keyboard and the package exist.
                        if (AppContextHolder.getInstance().getKeyboard() != null
                                && facePage.emojiPackage != null) {
                            AppContextHolder.getInstance().getKeyboard()
                                    .onInitFaceData(facePage.emojiPackage.getGuid(), emojis);
                        }
                        facePage.initWidget(emojis);
                        Logger.debug("FaceFragment initWidget -----end" + facePage.emojiPackage.getName());
                    }
                }
            }
        }
    }
    FacePageHandler handler = new FacePageHandler(this);
    /**
     * Full list set by initWidget; StickerMetaCallback maps it to holders by index.
     */
    List<Emoji> emojiList;
    /**
     * Holders by emoji index, null until onMetaReady fills them.
     */
    StickerHolder[] stickers;
    /**
     * Per-emoji states shared with the adapters, GridItemClickListener and StickerMetaCallback;
     * this class only allocates the array, with every entry 0.
     */
    int[] stickerStates;
    private StickerMetaListener stickerCallback = new StickerMetaCallback(this);
}
