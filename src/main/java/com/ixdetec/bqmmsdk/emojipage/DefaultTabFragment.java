/*
 * Builds the collection tab in code: a counter above a pager of four-column grids, with an empty
 * hint stacked over the pager. refresh loads the list from CollectionApi, rebuilds the parallel
 * emojis and actions lists, then replaces every page. Cells are wired by bind, which looks the
 * item up to find its action, and showPage redraws one page after a change. Sending goes through
 * SendContext to the keyboard's listener.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.bqmmsdk.adapter.EmojiItemAdapter;
import com.ixdetec.bqmmsdk.adapter.FacePagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.ui.model.EmojiItem;
import com.ixdetec.bqmmsdk.util.PackageParser;
import com.ixdetec.bqmmsdk.widget.FaceGridView;
import com.valnezo.core.callback.ActionContext;
import com.valnezo.core.data.entity.action.ActionData;
import com.valnezo.core.data.entity.action.model.ActionModel;
import com.valnezo.store.model.item.ActionItem;
import com.valnezo.store.net.CollectionApi;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection tab: the stickers the user collected, 8 a page. Tapping one sends it; its "x"
 * takes it off the tab. The counter shows how many there are.
 */
public class DefaultTabFragment extends BaseFragment {

    /**
     * With four columns this is two rows of four per page.
     */
    static final int PAGE_SIZE = 8;

    /**
     * The count of collected stickers, shown above the pages.
     */
    public static class EmojiCounter {
        private final TextView view;

        EmojiCounter(TextView view) {
            this.view = view;
        }

        public void update(int count) {
            view.setText("收藏 " + count);
        }
    }

    /**
     * Page to show after a rebuild; buildPages clamps it to the last page that exists.
     */
    int selectedIndex;
    /**
     * emojis and actions are parallel: actions.get(i) belongs to emojis.get(i), and refresh
     * replaces both together.
     */
    List<EmojiItem> emojis = new ArrayList<>();
    List<ActionItem> actions = new ArrayList<>();
    EmojiCounter emojiCounter;

    private ViewPager pager;
    private TextView emptyView;
    private final List<EmojiItemAdapter> adapters = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView counter = new TextView(getActivity());
        counter.setTextColor(0xFF999999);
        // 6dp in pixels; the counter gets twice that on the left, e.g. 18px and 36px at density 3.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        counter.setPadding(pad * 2, pad, pad, 0);
        root.addView(counter);
        emojiCounter = new EmojiCounter(counter);

        android.widget.FrameLayout frame = new android.widget.FrameLayout(getActivity());
        pager = new ViewPager(getActivity());
        pager.setId(View.generateViewId());
        pager.addOnPageChangeListener(new EmojiPageSelectListener(this));
        frame.addView(pager);
        emptyView = new TextView(getActivity());
        emptyView.setText("长按聊天中的表情可以收藏");
        emptyView.setTextColor(0xFF999999);
        emptyView.setGravity(Gravity.CENTER);
        // Added after the pager in a FrameLayout, so the hint draws over the pager when it is
        // visible.
        frame.addView(emptyView);
        // Zero height with weight 1 lets the pager area take all the height left under the
        // counter.
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void initData() {
        refresh();
    }

    /**
     * Loads the collection again from the cloud.
     */
    public void refresh() {
        CollectionApi.list(CollectionApi.STICKER, new CollectionApi.ListCallback() {
            @Override
            public void onLoaded(List<EmojiItem> items) {
                // The reply can arrive after the view is gone or the fragment is detached; it is
                // dropped then.
                if (pager == null || getActivity() == null) {
                    return;
                }
                emojis = new ArrayList<>(items);
                actions = new ArrayList<>();
                // Actions are built in the same order as emojis, keeping the index pairing that
                // bind relies on.
                for (EmojiItem item : emojis) {
                    actions.add(new ActionItem(com.valnezo.data.remote.model.action.ActionData.emoji(item.code, item.text),
                            new SendContext(item)));
                }
                buildPages();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the previous list stays and only the counter is redrawn; the counter
                // is null until createView has run.
                if (emojiCounter != null) {
                    emojiCounter.update(emojis.size());
                }
            }
        });
    }

    /**
     * @return the collected stickers, in order
     */
    public List<EmojiItem> getEmojis() {
        return emojis;
    }

    /**
     * Wires a cell of the collection: a tap sends the sticker, its "x" takes it off the tab.
     */
    public static void bind(DefaultTabFragment owner, View cell, View remove, EmojiItem item, EmojiItemAdapter adapter) {
        // indexOf uses equals, so an item no longer in the list, or beyond the actions built,
        // leaves the cell without listeners.
        int i = owner.emojis.indexOf(item);
        ActionItem action = i >= 0 && i < owner.actions.size() ? owner.actions.get(i) : null;
        if (action == null) {
            return;
        }
        cell.setOnClickListener(new EmojiTabClickListener(owner, action.data, action.context));
        remove.setOnClickListener(new RemoveEmojiClickListener(owner, item, action.context, adapter));
    }

    private void buildPages() {
        adapters.clear();
        int count = emojis.size();
        // Ceiling division with at least one page: 17 stickers give (17 + 7) / 8 = 3 pages, and 0
        // stickers give one empty page.
        int pages = Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
        GridView[] grids = new GridView[pages];
        for (int i = 0; i < pages; i++) {
            FaceGridView grid = new FaceGridView(getActivity());
            grid.setNumColumns(4);
            grid.setBackgroundColor(Color.TRANSPARENT);
            grid.setVerticalScrollBarEnabled(false);
            // Each page's adapter receives the fragment, its page index and PAGE_SIZE, and is kept
            // so showPage can redraw it.
            EmojiItemAdapter adapter = new EmojiItemAdapter(this, i, PAGE_SIZE);
            grid.setAdapter(adapter);
            adapters.add(adapter);
            grids[i] = grid;
        }
        pager.setAdapter(new FacePagerAdapter(grids));
        // Keeps the shown page in range when the list shrank: with 2 pages a former index 3
        // becomes 1.
        selectedIndex = Math.min(selectedIndex, pages - 1);
        pager.setCurrentItem(selectedIndex, false);
        emojiCounter.update(count);
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Brings the page's cells up to date with the collection (after one was taken off).
     */
    void showPage(int index) {
        // Out-of-range indexes are ignored, so an index from before a rebuild cannot throw.
        if (index >= 0 && index < adapters.size()) {
            adapters.get(index).notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(emojis.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sends its sticker through the keyboard when its action runs.
     */
    static class SendContext implements ActionContext {
        final EmojiItem item;

        SendContext(EmojiItem item) {
            this.item = item;
        }

        @Override
        public void onAction(ActionModel model, ActionData data) {
            // Nothing is sent when no keyboard, or no keyboard listener, is registered.
            DTStoreKeyboard keyboard = AppContextHolder.getInstance().getKeyboard();
            if (keyboard != null && keyboard.getListener() != null) {
                Emoji emoji = PackageParser.parseEmoji(item);
                // The current time in milliseconds serves as the tap's cookie.
                keyboard.getListener().onEmojiClick(emoji, String.valueOf(System.currentTimeMillis()));
            }
        }
    }
}
