package com.valnezo.store;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdetec.bqmmsdk.widget.FaceGridItemView;
import com.ixdetec.bqmmsdk.widget.FacePreviewView;
import com.ixdetec.bqmmsdk.widget.ProgressButton;
import com.valnezo.sdk.visible.image.state.LoadState;
import com.valnezo.sdk.widget.SearchResultView;
import com.valnezo.sdk.widget.search.SearchPanel;
import com.valnezo.store.widget.DTStoreMessageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J39: the chat input's sticker keyboard against the stand-in store. A downloads the package the store put on
 * the keyboard, picks a sticker and sends it; B's message view shows the sticker. A GIF search for a word lists
 * the GIFs tagged with it and sends the one picked; an unknown word lists none.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User alice;
    private Store.User bob;

    @Before
    public void setUp() throws Exception {
        StickerTesting.reset();
        alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
    }

    @Test
    public void stickerPickedFromAPackageIsSentAndShownToTheReceiver() {
        // A logs in from the launcher; then the chat input (the sticker keyboard under the edit box) is A's
        AppStarter.logInOn(AppStarter.launch(), "13800000001", "secret1");
        assertEquals(String.valueOf(alice.id), ToolsUtils.getMyUserId());
        final StickerTesting a = StickerTesting.open(ToolsUtils.getMyUserId(), "Alice");
        // the package is not on the device yet: its first page under the download button
        ProgressButton download = a.openTab("Cats", ProgressButton.class);
        assertEquals("下载", download.getText().toString());
        download.performClick();

        // downloaded, the tab shows the stickers themselves; a tap on one sends it
        Waits.until("the package downloaded", 10000, () -> a.tab("Cats") != null && a.onPage(ProgressButton.class) == null);
        final GridView grid = a.openTab("Cats", GridView.class);
        Waits.until("the stickers shown", 5000, () -> grid.getChildCount() == 3
                && ((FaceGridItemView) grid.getChildAt(0)).getImageView().getDrawable() != null);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(Collections.singletonList("sticker:cat_hello:hello"), a.sent);

        // B's chat: the message view draws the sticker of the code it got
        StickerTesting b = StickerTesting.open(String.valueOf(bob.id), "Bob");
        DTStoreMessageView message = b.activity.findViewById(R.id.bv_messagetext);
        message.showSticker("cat_hello");
        final FacePreviewView shown = StickerTesting.find(message, FacePreviewView.class);
        Waits.until("the sticker drawn", 5000, shown::isLoadSuccess);
        assertEquals("cat_hello", message.getStickerCode());
        assertNotNull(shown.getPicture());
    }

    @Test
    public void gifSearchListsTheGifsTaggedWithTheWordAndNoneForAnUnknownWord() {
        StickerTesting a = StickerTesting.open(String.valueOf(alice.id), "Alice");
        a.showKeyboardWithTab("Emoji");

        SearchPanel panel = openSearch(a);
        panel.getSearchInput().setText("cat");
        panel.getSearchInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final SearchPanel catPanel = panel;
        Waits.until("the results", 5000, () -> StickerTesting.find(catPanel, ListView.class) != null);
        ListView results = StickerTesting.find(panel, ListView.class);
        // two GIFs are tagged "cat", and the list ends with the store's footer
        assertEquals(2, results.getAdapter().getCount() - results.getFooterViewsCount());

        ViewGroup row = (ViewGroup) results.getAdapter().getView(1, null, results);
        final SearchResultView picture = (SearchResultView) row.getChildAt(0);
        Waits.until("the GIF loaded", 5000, () -> picture.getState() == LoadState.READY);
        row.performClick();
        assertEquals(Arrays.asList("gif:gif_cat_wave:cat wave"), a.sent);

        panel = openSearch(a);
        panel.getSearchInput().setText("zebra");
        panel.getSearchInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final SearchPanel searched = panel;
        Waits.until("no results", 5000, () -> StickerTesting.findText(searched, "无搜索结果") != null);
        assertNull(StickerTesting.find(searched, ListView.class));
        assertEquals(1, a.sent.size());
    }

    /** Taps the keyboard's GIF button and returns the search panel it opens above the input. */
    static SearchPanel openSearch(final StickerTesting screen) {
        final PopupWindow before = shadowOf(screen.activity.getApplication()).getLatestPopupWindow();
        screen.keyboardPart("SearchGifButton").performClick();
        Waits.until("the GIF search", 5000, () -> {
            PopupWindow popup = shadowOf(screen.activity.getApplication()).getLatestPopupWindow();
            return popup != null && popup != before && popup.isShowing();
        });
        return (SearchPanel) shadowOf(screen.activity.getApplication()).getLatestPopupWindow().getContentView();
    }
}
