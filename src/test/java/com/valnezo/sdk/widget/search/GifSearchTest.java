/*
 * Opens the sticker keyboard for a test user, opens the GIF search popup from the Emoji tab and
 * polls the popup's panel for views. It then stops the TestServer to bring up the network error.
 * The second test shows an unknown sticker code in the message view and waits for its load
 * listener.
 */
package com.valnezo.sdk.widget.search;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.widget.FacePreviewView;
import com.valnezo.store.StickerTesting;
import com.valnezo.store.widget.DTStoreMessageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GIF search's other ways and failures: a hot keyword searches itself, a store out of reach shows the
 * network error; and a sticker message whose code the store does not know keeps its code as text.
 */
@RunWith(RobolectricTestRunner.class)
public class GifSearchTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User alice;

    @Before
    public void setUp() throws Exception {
        StickerTesting.reset();
        alice = server.store().addUser("13800000001", Store.md5("secret"), "Alice");
    }

    @Test
    public void aHotKeywordSearchesItselfAndAStoreOutOfReachShowsTheNetworkError() {
        final StickerTesting a = StickerTesting.open(String.valueOf(alice.id), "Alice");
        a.showKeyboardWithTab("Emoji");
        a.keyboardPart("SearchGifButton").performClick();
        Waits.until("the GIF search", 5000, () -> {
            // The panel lives in a popup, reached as the application's latest popup window.
            PopupWindow popup = shadowOf(a.activity.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        final SearchPanel panel = (SearchPanel) shadowOf(a.activity.getApplication()).getLatestPopupWindow().getContentView();

        // the hot keywords under the search box: "dog" searches the GIFs tagged dog
        Waits.until("the hot keywords", 5000, () -> StickerTesting.findText(panel, "dog") != null);
        // The click goes to the text's parent, the keyword's item. It fills the search box with
        // dog and starts the search.
        View dog = StickerTesting.findText(panel, "dog");
        assertNotNull(dog);
        ((View) dog.getParent()).performClick();
        assertEquals("dog", panel.getSearchInput().getText().toString());
        Waits.until("the results", 5000, () -> StickerTesting.find(panel, ListView.class) != null);
        ListView results = StickerTesting.find(panel, ListView.class);
        // Footer rows are subtracted, so 1 means exactly one GIF came back for dog.
        assertEquals(1, results.getAdapter().getCount() - results.getFooterViewsCount());

        // Stopping the server makes the next search fail to connect.
        server.get().stop();
        panel.getSearchInput().setText("cat");
        // The editor action starts the search, as the keyboard's search key would.
        panel.getSearchInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.until("the network error", 20000, () -> StickerTesting.findText(panel, "网络故障") != null);
        // No results list remains while the error is shown.
        assertEquals(null, StickerTesting.find(panel, ListView.class));
    }

    @Test
    public void aStickerTheStoreDoesNotKnowKeepsItsCodeAsText() {
        StickerTesting b = StickerTesting.open(String.valueOf(alice.id), "Alice");
        DTStoreMessageView message = b.activity.findViewById(R.id.bv_messagetext);
        message.showSticker("no_such_sticker");
        final FacePreviewView shown = StickerTesting.find(message, FacePreviewView.class);
        final boolean[] ended = new boolean[1];
        // The listener sets ended when loading finishes, whether or not it succeeded.
        shown.setOnLoadListener(() -> ended[0] = true);
        Waits.until("the store's answer", 5000, () -> ended[0]);
        assertFalse(shown.isLoadSuccess());
        // An unknown code is shown as the code itself in square brackets, with no picture.
        assertEquals("[no_such_sticker]", ((TextView) shown).getText().toString());
        assertEquals(null, shown.getPicture());
    }
}
