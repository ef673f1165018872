/*
 * A vertical LinearLayout that builds the SDK's keyboard view and finds its pager and tab strip
 * through the name-to-id map in that view's tag. It also wires the store and GIF buttons. setUp
 * runs on attach and on every showKeyboard: it registers this view as an Observer of
 * EmojiPackageManager and, once a FragmentActivity host is found, builds the pager adapter. After
 * that, update rebuilds the tab list whenever the manager notifies. Loaded emoji lists are cached
 * in a map shared with the adapter and filled by the PreloadDataListener callbacks.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdetec.bqmmsdk.adapter.EmojiPackagePagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.emojipage.PagerSlidingTabStrip;
import com.ixdetec.bqmmsdk.emojipage.PreloadDataListener;
import com.ixdetec.bqmmsdk.layout.ViewFactory;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.packages.EmojiPackageManager;
import com.valnezo.sdk.DTGifKeyboard;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.event.listener.StoreEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The emoji and sticker keyboard shown under a chat's input: a tab per package (the collection,
 * the built-in emojis, downloaded and preloaded packages, the store's recommendations), the store
 * button and the GIF search button. Put it in a layout, hand it to ValnezoStore.setKeyboard, and
 * show it with showKeyboard. Its host must be a FragmentActivity.
 */
public class DTStoreKeyboard extends LinearLayout implements Observer, PreloadDataListener {

    /**
     * Told of the emojis and stickers tapped (set by ValnezoStore through DTStoreListenerBinder).
     */
    StoreEventListener listener;

    private final View keyboardView;
    private final Map<String, Integer> ids;
    private final ViewPager pager;
    private final PagerSlidingTabStrip tabStrip;
    private EmojiPackagePagerAdapter adapter;
    /**
     * Keyed by package guid and passed by reference to the adapter in setUp, so entries added
     * later are seen through the same map.
     */
    private final Map<String, List<Emoji>> loadedEmojis = new HashMap<>();

    public DTStoreKeyboard(Context context) {
        this(context, null);
    }

    public DTStoreKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public DTStoreKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Done before any other SDK call in this constructor, including the one that creates the
        // keyboard view.
        AppContextHolder.getInstance().setContext(context);
        keyboardView = ViewFactory.createKeyboardView(context, true);
        ids = (Map<String, Integer>) keyboardView.getTag();
        addView(keyboardView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (250 * context.getResources().getDisplayMetrics().density)));
        pager = (ViewPager) keyboardView.findViewById(ids.get("keyboardParentViewPager"));
        tabStrip = (PagerSlidingTabStrip) keyboardView.findViewById(ids.get("pagerSlidingTabStrip"));

        keyboardView.findViewById(ids.get("keyboardButtonStore")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStore();
            }
        });
        keyboardView.findViewById(ids.get("SearchGifButton")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity();
                if (activity != null) {
                    View anchor = ValnezoStore.getSearchAnchor();
                    // The search is anchored to the view set on ValnezoStore when there is one,
                    // and to this keyboard otherwise. With no Activity found, the tap does
                    // nothing.
                    DTGifKeyboard.showSearch(activity, anchor != null ? anchor : DTStoreKeyboard.this);
                }
            }
        });
    }

    public StoreEventListener getListener() {
        return listener;
    }

    public boolean isKeyboardVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows the keyboard, with the package changes that came while it was hidden.
     */
    public void showKeyboard() {
        setVisibility(VISIBLE);
        // setUp runs before the manager calls, so this view is registered and the adapter exists
        // if those calls notify observers.
        setUp();
        EmojiPackageManager.getInstance().applyPending();
        EmojiPackageManager.getInstance().refreshIfExpired();
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }

    /**
     * A sticker page has loaded its package's emojis: kept, so the page is not loaded again.
     */
    public void onInitFaceData(String guid, List<Emoji> emojis) {
        if (guid != null && emojis != null) {
            // A copy is stored, so later changes to the caller's list do not alter the cache. A
            // null guid or list is ignored, and a repeated guid replaces the earlier list.
            loadedEmojis.put(guid, new ArrayList<>(emojis));
        }
    }

    @Override
    public void onInitPreloadData(String guid, List<Emoji> emojis) {
        // Preloaded packages go into the same cache as pages loaded on demand.
        onInitFaceData(guid, emojis);
    }

    /**
     * @return the view holding the keyboard's parts, whose tag maps their names to their ids
     */
    public View getKeyboardView() {
        return keyboardView;
    }

    public ViewPager getPager() {
        return pager;
    }

    public PagerSlidingTabStrip getTabStrip() {
        return tabStrip;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here keeps the manager singleton from holding this view and calling update
        // after it has left the window.
        EmojiPackageManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    private void setUp() {
        EmojiPackageManager manager = EmojiPackageManager.getInstance();
        // Removing first leaves at most one registration, even though setUp runs on every attach
        // and every showKeyboard.
        manager.deleteObserver(this);
        manager.addObserver(this);
        // Only the observer step repeats; the adapter is built once per view, and later package
        // changes arrive through update.
        if (adapter != null) {
            return;
        }
        Activity activity = findActivity();
        // Without a FragmentActivity host, no adapter is made and update and showStore do nothing;
        // a later setUp tries again.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        adapter = new EmojiPackagePagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), tabs(), this, loadedEmojis);
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
        manager.refreshIfExpired();
    }

    /**
     * The packages changed: the tabs are made again.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Notifications that come before the adapter exists are dropped; setUp reads the current
        // packages through tabs() when it builds the adapter.
        if (adapter == null) {
            return;
        }
        adapter.setPackages(tabs());
        tabStrip.notifyDataSetChanged();
    }

    /**
     * Shows the store's tab, when there are packages to recommend.
     */
    private void showStore() {
        if (adapter == null) {
            return;
        }
        List<EmojiPackage> packages = adapter.getPackages();
        for (int i = 0; i < packages.size(); i++) {
            // Selects the first package with tab type "0", which tabs() gives to the recommend
            // tab. When that tab was left out, nothing matches and the tap does nothing.
            if ("0".equals(packages.get(i).getTab_type())) {
                tabStrip.selectTab(i);
                pager.setCurrentItem(i, false);
                return;
            }
        }
    }

    private List<EmojiPackage> tabs() {
        EmojiPackageManager manager = EmojiPackageManager.getInstance();
        // Order is fixed: the collection is at index 0, then the manager's packages, then the
        // recommend tab last when present. E.g. two downloaded packages and some not yet
        // downloaded give four tabs, with the recommend tab at index 3.
        List<EmojiPackage> tabs = new ArrayList<>();
        EmojiPackage collection = new EmojiPackage();
        collection.setGuid("bqmm_collection");
        collection.setName("收藏");
        collection.setTab_type("-1");
        tabs.add(collection);
        tabs.addAll(manager.getPackages());
        List<EmojiPackage> store = manager.getNotDownloadedPackages();
        // A null or empty list of packages not yet downloaded leaves out the recommend tab.
        if (store != null && !store.isEmpty()) {
            EmojiPackage recommend = new EmojiPackage();
            recommend.setGuid("bqmm_recommend");
            recommend.setName("表情商店");
            recommend.setTab_type("0");
            tabs.add(recommend);
        }
        return tabs;
    }

    private Activity findActivity() {
        Context c = getContext();
        // Walks down the base contexts of wrapping contexts, e.g. a theme wrapper around the
        // activity, until an Activity turns up. A context that is neither returns null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
