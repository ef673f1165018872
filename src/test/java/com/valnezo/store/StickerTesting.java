/*
 * Gives the sticker tests one handle on a keyboard screen: either a chat activity that wired the
 * store itself (ofChat) or TestBQAcivity wired here through ValnezoStore's static setters (open),
 * with every send recorded in sent. The navigation helpers build on each other: openTab calls
 * showKeyboardWithTab, which runs the opener and retries until the named tab exists, and onPage
 * looks for a shown view within the fragment page that currentPage finds. find and findText walk
 * the view tree depth first and accept only shown views. reset, called before each test, clears
 * the SDK's static singletons by reflection and points its context at the current application.
 */
package com.valnezo.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.data.EmojiDataCenter;
import com.ixdetec.bqmmsdk.emojipage.PagerSlidingTabStrip;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.packages.EmojiCache;
import com.ixdetec.bqmmsdk.packages.EmojiPackageManager;
import com.ixdetec.bqmmsdk.resourceutil.FaceResources;
import com.ixdetec.bqmmsdk.util.SdkUtils;
import com.valnezo.sdk.DTGifKeyboard;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.sdk.model.search.SearchRequest;
import com.valnezo.store.sticker.StickerStore;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.activities.TestBQAcivity;

/**
 * The sticker tests' screen and helpers: the sticker SDK's process-wide state made new for each test, and the
 * keyboard of a chat screen (ofChat) or of the input screen (open: TestBQAcivity: message view, edit box, send
 * button, keyboard) wired to ValnezoStore as a chat screen wires it, with what its send listener got.
 */
public class StickerTesting {

    /** What the input screen's send listener got (open only): "sticker:code:text" and "gif:id:text". */
    public final List<String> sent = new ArrayList<>();
    public final FragmentActivity activity;
    public final DTStoreKeyboard keyboard;
    public final DTStoreEditView editText;
    /** How the keyboard is opened: on a chat screen, the emoji switch beside the edit box. */
    private final Runnable opener;

    /**
     * Both views are looked up once, so the activity must already be set up and hold these ids.
     */
    private StickerTesting(FragmentActivity activity, int keyboardId, int editId, int switchId) {
        this.activity = activity;
        keyboard = activity.findViewById(keyboardId);
        editText = activity.findViewById(editId);
        // A switchId of 0 means the screen has no emoji switch, so the keyboard's own showKeyboard
        // opens it; otherwise the switch is clicked as a user would.
        opener = switchId == 0 ? keyboard::showKeyboard : () -> activity.findViewById(switchId).performClick();
    }

    /** A chat screen (SimChatBaseActivity) that wired the store itself: its keyboard, edit box and emoji switch. */
    public static StickerTesting ofChat(FragmentActivity chat) {
        return new StickerTesting(chat, R.id.sim_chat_msg_input_box, R.id.sim_chat_send_content, R.id.sim_chat_emoji_switch);
    }

    /**
     * Opens the input screen for the user (id as the app keeps it) and wires the store to it, as a chat screen
     * does; the keyboard is still hidden.
     */
    public static StickerTesting open(String userId, String name) {
        TestBQAcivity activity = Robolectric.buildActivity(TestBQAcivity.class).setup().get();
        final StickerTesting screen = new StickerTesting(activity, R.id.chat_msg_input_box, R.id.chatbox_message, 0);
        ValnezoStore.setUserInfo(userId, name, null, "", "", "", null);
        // The keyboard, the edit box and the send button (as anchor for the search popup) are
        // handed to the store in the way a chat screen does.
        ValnezoStore.setKeyboard(screen.keyboard);
        ValnezoStore.setEditText(screen.editText);
        ValnezoStore.setupSearchPopupAboveView(activity.findViewById(R.id.chatbox_send), screen.editText);
        // Each send becomes one string, for example "sticker:cat_love:love", so tests can compare
        // the whole list.
        ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker sticker) {
                screen.sent.add("sticker:" + sticker.code + ":" + sticker.text);
            }

            @Override
            public void onSendDTImage(DTImage image) {
                screen.sent.add("gif:" + image.getId() + ":" + image.getText());
            }
        });
        return screen;
    }

    /** Shows the keyboard, waits until its tab of that name is there and taps it until its page shows that view. */
    public <T extends View> T openTab(final String tabName, final Class<T> shows) {
        showKeyboardWithTab(tabName);
        // The tab is clicked only while it is not selected; the wait repeats until it is selected
        // and its page shows a view of the wanted class, because the page may appear after the
        // click.
        Waits.until("the page of the tab " + tabName, 10000, () -> {
            View tab = tab(tabName);
            if (tab != null && !tab.isSelected()) {
                tab.performClick();
            }
            return tab != null && tab.isSelected() && onPage(shows) != null;
        });
        return onPage(shows);
    }

    /** Shows the keyboard and waits until its tab of that name is there. */
    public PagerSlidingTabStrip showKeyboardWithTab(final String tabName) {
        // The first attempt opens the keyboard once; the wait below reopens it only while the tab
        // is missing.
        opener.run();
        Waits.until("the keyboard's tab " + tabName, 10000, () -> {
            if (tab(tabName) == null) {
                // the store's recommendations come while the keyboard is open: they show when it opens again
                keyboard.hideKeyboard();
                opener.run();
            }
            return tab(tabName) != null;
        });
        return keyboard.getTabStrip();
    }

    /** The tab whose package has that name, or null. */
    public View tab(String name) {
        PagerSlidingTabStrip tabs = keyboard.getTabStrip();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched on their content description, the package name; String.valueOf
            // turns a missing description into "null" instead of throwing.
            if (name.contentEquals(String.valueOf(tabs.getTabAt(i).getContentDescription()))) {
                return tabs.getTabAt(i);
            }
        }
        return null;
    }

    /** The view of the keyboard's page shown now (the fragment of the pager's current tab), or null. */
    public View currentPage() {
        ViewPager pager = keyboard.getPager();
        // the pager's adapter marks the page it shows as visible to the user
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // A visible page must also sit directly under the keyboard's pager, which keeps
            // fragments elsewhere in the activity from matching.
            if (page.getUserVisibleHint() && page.getView() != null && page.getView().getParent() == pager) {
                return page.getView();
            }
        }
        return null;
    }

    /** The first shown view of that class on the keyboard's current page, or null. */
    public <T extends View> T onPage(Class<T> type) {
        View page = currentPage();
        return page == null ? null : find(page, type);
    }

    @SuppressWarnings("unchecked")
    public View keyboardPart(String name) {
        View view = keyboard.getKeyboardView();
        // The keyboard view's tag holds a map from part names to view ids; the name is looked up
        // there and the view with that id returned.
        return view.findViewById(((Map<String, Integer>) view.getTag()).get(name));
    }

    /** The first shown view of that class under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        // isShown also requires every ancestor to be visible, so nothing below a hidden group can
        // match.
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown text view under root whose text contains that text. */
    public static TextView findText(View root, String text) {
        // Matches on "contains", so "收藏" finds a label such as "收藏 2".
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The sticker SDK keeps its state in singletons, which outlive a test's application: made new here.
     */
    public static void reset() throws Exception {
        // The store is torn down and any search popup dismissed before the singletons underneath
        // them are cleared.
        ValnezoStore.destroy();
        DTGifKeyboard.dismissSearch();
        // The SDK's singletons and the broadcast manager's instance are cleared through their
        // static fields.
        setStatic(EmojiPackageManager.class, "instance", null);
        setStatic(EmojiCache.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        ((Map<?, ?>) getStatic(StickerStore.class, "holders")).clear();
        ((Map<?, ?>) getStatic(SearchRequest.class, "latest")).clear();
        ((LruCache<?, ?>) getStatic(ImageLoader.class, "cache")).evictAll();
        EmojiDataCenter.getInstance().refresh();
        SdkUtils.setRestricted(false);
        // The keyboard's remembered page goes back to index 0.
        FaceResources.currentPage = 0;
        AppContextHolder.getInstance().setKeyboard(null);
        // the SDK's context: this test's application, not the test before's (its saved packages would come back)
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads a static field, private ones included; the null receiver is valid because the field is
     * static.
     */
    private static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Writes a static field the same way getStatic reads one, bypassing its access modifier.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
