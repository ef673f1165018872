/*
 * Shows one emoji package as swipeable pages of 7-by-3 grids with a row of indicator buttons.
 * loadArguments reads the package and starts EmojiLoader on a thread. The loader's result returns
 * as a message to PanelHandler, which calls showEmojiPages to cut the list into 21-item pages and
 * build a grid, adapter, listeners and indicator for each. Long presses and drags open a preview
 * popup above the touched cell through showPreviewPopup and onPreviewPosition. The page last
 * selected lives in the static FaceResources.currentPage, shared with other panels, and is used to
 * reopen at that page.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valnezo.store.BQMMEventTracker;
import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.baseframe.utils.LogUtil;
import com.ixdetec.bqmmsdk.adapter.FaceGridAdapter;
import com.ixdetec.bqmmsdk.adapter.FacePagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.ixdetec.bqmmsdk.layout.FaceDrawables;
import com.ixdetec.bqmmsdk.layout.ViewFactory;
import com.ixdetec.bqmmsdk.packages.stats.event.BQMMEventName;
import com.ixdetec.bqmmsdk.resourceutil.FaceResources;
import com.ixdetec.bqmmsdk.widget.FaceGridView;
import com.ixdetec.bqmmsdk.widget.FacePreviewView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情面板
 */
public class EmojiPanelFragment extends BaseFragment implements FaceGridView.FaceGridViewListener {

    /**
     * Read by EmojiLoader on its own thread; when the arguments lack it, the loader posts nothing.
     */
    EmojiPackage emojiPackage;
    private LinearLayout radioGroup;
    private Activity activity;
    /**
     * One grid per page, at the same index as the pager position and as pages; null until the
     * loader's message arrives.
     */
    private GridView[] gridViews;
    RadioButton[] radioButtons;
    private PopupWindow popupWindow;
    private int pageCount;
    /**
     * Holds one sub-list of the loaded list per page, in page order; onPreviewPosition looks them
     * up by currentIndex.
     */
    private List<List<Emoji>> pages = new ArrayList<List<Emoji>>();
    /**
     * Pager position of the page on screen, kept current by EmojiPanelPageListener.
     */
    int currentIndex = 0;
    /**
     * Only compared with FaceResources.restorePageFlag, to decide whether showEmojiPages jumps to
     * the saved page.
     */
    private int currentPage;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * showEmojiPages runs there and not on the loader thread.
     */
    Handler handler = new PanelHandler(this);

    private static class PanelHandler extends Handler {
        /**
         * A weak reference lets a closed fragment be collected while a loader message is still
         * queued; that message is then ignored.
         */
        WeakReference<EmojiPanelFragment> panelRef;

        PanelHandler(EmojiPanelFragment panel) {
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            EmojiPanelFragment panel = panelRef.get();
            if (panel == null) return;
            switch (msg.what) {
                case 74600:
                    panel.showEmojiPages((List<Emoji>) msg.obj);
                    break;
            }
        }

    }

    private ViewPager viewPager;

    public EmojiPanelFragment() {
        super();
    }

    public void setCurrentPage(int index) {
        this.currentPage = index;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View v = ViewFactory.createFragmentView(activity);
        @SuppressWarnings("unchecked")
        Map<String, Integer> viewIds = (Map<String, Integer>) v.getTag();
        viewPager = (ViewPager) v.findViewById(viewIds.get("fragmentChildViewPager"));
        radioGroup = (LinearLayout) v.findViewById(viewIds.get("fragmentRadioGroup"));
        return v;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();

        Bundle bundle = getArguments();

        // The package arrives serialized under this key; if it is missing, that is only logged.
        emojiPackage = (EmojiPackage) bundle.getSerializable("face_folder_path");
        if (emojiPackage == null)
            LogUtil.log(this.getClass().getSimpleName()
                    + " line 69, emojipackage is null");
        // Each call starts a new loader thread; the pages are built later, when its message
        // arrives.
        new Thread(new EmojiLoader(this)).start();
    }

    protected void showEmojiPages(List<Emoji> emojis) {
        // Pages are built only on the first call; later calls only apply the page restore below.
        if (gridViews == null) {
            int size = emojis.size();
            // Ceiling of size / 21; for example, 48 items from EmojiLoader give 3 pages.
            pageCount = size / (3 * 7) + (size % (7 * 3) == 0 ? 0 : 1);
            gridViews = new GridView[pageCount];
            radioButtons = new RadioButton[pageCount];

            final int facesPerPage = 7 * 3;
            for (int i = 0; i < pageCount; i++) {
                int from = i * (facesPerPage);
                int to = from + facesPerPage;
                // Clamps the last page: with 48 items it covers 42 to 48, six cells.
                if (to > size) {
                    to = size;
                }

                // 分页存储
                List<Emoji> pageEmojis = emojis.subList(from, to);
                FaceGridView gridView = new FaceGridView(activity);
                FaceGridAdapter adapter = new FaceGridAdapter(activity, pageEmojis);
                gridView.setNumColumns(7);
                gridView.setHorizontalSpacing(1);
                gridView.setVerticalSpacing(1);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setCacheColorHint(0);
                gridView.setPadding(2, 0, 2, 0);
                gridView.setBackgroundResource(android.R.color.transparent);
                gridView.setSelector(android.R.color.transparent);
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setFaceGridViewListener(this);
                gridView.setGravity(Gravity.CENTER);
                gridView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new EmojiItemClickListener(this,pageEmojis));
                gridView.setOnItemLongClickListener(new EmojiItemLongClickListener(this, pageEmojis, gridView));

                List<Emoji> pageData = pageEmojis;
                pages.add(pageData);
                gridViews[i] = gridView;
                RadioButton button = new RadioButton(activity);
                // The background indicator is set only when there are several pages; the button
                // drawable is set either way.
                if (pageCount>1) {
                    button.setBackgroundDrawable(FaceDrawables.indicatorDrawable());
                }
                button.setButtonDrawable(FaceDrawables.indicatorDrawable());
                LinearLayout.LayoutParams lp = new RadioGroup.LayoutParams(FaceResources.indicatorSize, FaceResources.indicatorSize);
                lp.leftMargin = DensityUtil.dipToPx(10);
                radioGroup.addView(button, lp);
                radioButtons[i] = button;
            }

            FacePagerAdapter pagerAdapter = new FacePagerAdapter(gridViews);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new EmojiPanelPageListener(this));
            // The page listener is attached only now and has not run for the current item, so its
            // indicator is checked by hand.
            radioButtons[viewPager.getCurrentItem()].setChecked(true);
        }

        // A saved page past the end is clamped to the last page; for example, saved page 5 with 3
        // pages opens page 2.
        if (currentPage == FaceResources.restorePageFlag)
            viewPager.setCurrentItem(FaceResources.currentPage >= pageCount ? pageCount - 1
                    : FaceResources.currentPage);
    }


    /**
     * Builds a 120 dp square preview of list[position], shows it above cell v and logs a
     * long-press event. Each call replaces popupWindow, so dismissPopup closes only the newest
     * popup.
     */
    void showPreviewPopup(View v, int position, List<Emoji> list) {

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundDrawable(FaceDrawables.fromAsset("bqmm_pop_1.9.png", activity));
        linearLayout.setPadding(DensityUtil.dipToPx(5),
                DensityUtil.dipToPx(5),
                DensityUtil.dipToPx(5),
                DensityUtil.dipToPx(15));

        // PNG main images go into a plain ImageView through ImageLoader; anything else is drawn by
        // FacePreviewView at 40 dp.
        if (list.get(position).getMainImage().endsWith(".png")) {
            ImageView imgView = new ImageView(activity);
            LinearLayout.LayoutParams layoutPa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutPa.gravity = Gravity.CENTER;
            imgView.setLayoutParams(layoutPa);
            ImageLoader.with(imgView).load((Object) list.get(position).getMainImage());
            linearLayout.addView(imgView);
        } else {
            FacePreviewView facePreviewView = new FacePreviewView(activity);
            LinearLayout.LayoutParams layoutPa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutPa.gravity = Gravity.CENTER;
            facePreviewView.setEmojiSize(DensityUtil.dipToPx(40));
            facePreviewView.setLayoutParams(layoutPa);
            facePreviewView.setEmoji(list.get(position));
            linearLayout.addView(facePreviewView);
        }

        popupWindow = new PopupWindow(linearLayout, DensityUtil.dipToPx(120), DensityUtil.dipToPx(120));

        // Left non-focusable, so showing the popup does not take input focus.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // position % 7 is the cell's column in the 7-wide grid. Column 0 lines the popup's left
        // edge up with the cell, column 6 its right edge, and other columns centre it. Every popup
        // sits one popup height above the cell. Example: a 40 px cell and a 120 px popup shift a
        // middle-column popup left by (120-40)/2 = 40 px.
        switch (position % 7) {
            case 0:
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                        location[0], location[1] - popupWindow.getHeight());
                break;
            case 6:
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                        location[0] - (popupWindow.getWidth() - v.getWidth()),
                        location[1] - popupWindow.getHeight());
                break;
            default:
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                        location[0]
                                - (popupWindow.getWidth() - v.getWidth()) / 2,
                        location[1] - popupWindow.getHeight());
                break;
        }

        BQMMEventParam event = new BQMMEventParam();
        event.setPackageId(list.get(position).getPackageId());
        event.setEmojiId(list.get(position).getGuid());
        BQMMEventTracker.trackEvent(BQMMEventName.longPressSmallEmojiOnKeyboard
                .toString(), event);
    }

    @Override
    public void onPreviewPosition(int position) {
        // -1 only closes the popup.
        if (position == -1) {
            dismissPopup();
            return;
        }

        View v = gridViews[currentIndex].getChildAt(position);
        // Closes the current popup before opening one for the new cell; the last cell, the delete
        // marker, gets none.
        dismissPopup();
        if (position == pages.get(currentIndex).size() - 1)
            return;
        showPreviewPopup(v, position, pages.get(currentIndex));
    }

    private void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public void showLastPage() {
        if (viewPager != null) {
            // Jumps without smooth scrolling, as refresh and showFirstPage also do.
            viewPager.setCurrentItem(pageCount - 1, false);
        }
    }

    /**
     * The tab was tapped again: it reopens at the page last shown in any emoji panel.
     */
    public void refresh() {
        // Does nothing until pages exist; the saved page is clamped as in showEmojiPages.
        if (viewPager != null && pageCount > 0) {
            viewPager.setCurrentItem(FaceResources.currentPage >= pageCount ? pageCount - 1 : FaceResources.currentPage, false);
        }
    }

    public void showFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public String getInstanceKey() {
        // The key is the class name plus the package id of the first emoji; it is null until pages
        // are built, or when the first page is empty.
        if (pages.size() > 0) {
            List<Emoji> page = pages.get(0);
            if (page.size() > 0) {
                return EmojiPanelFragment.class.getName() + page.get(0)
                        .getPackageId();
            }
        }
        return null;
    }
}
