/*
 * Opens the sticker keyboard for a user added to the TestServer store and works two of its tabs.
 * The Emoji grid is checked for paging, for insertion at the cursor and for its delete cell. The
 * Cats package download is made to fail by removing one sticker from the server's pack, then
 * retried after the sticker is put back. StickerTesting.reset() runs before each test.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.ixdetec.bqmmsdk.widget.ProgressButton;
import com.valnezo.store.StickerTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;
import stubserver.routes.StickersRoutes;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The keyboard's pages: the built-in emoji panel (21 cells a page, the last one deletes) and the download of a
 * preloaded package, which fails when the store lacks a picture and can then be tried again.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiPagesTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User alice;

    @Before
    public void setUp() throws Exception {
        StickerTesting.reset();
        alice = server.store().addUser("13800000001", Store.md5("secret"), "Alice");
    }

    @Test
    public void emojiPanelPutsEmojisAtTheCursorAndItsLastCellDeletes() {
        final StickerTesting a = StickerTesting.open(String.valueOf(alice.id), "Alice");
        GridView grid = a.openTab("Emoji", GridView.class);
        // 80 emojis and a delete cell after every 20: 4 pages of 21
        ViewPager pages = (ViewPager) grid.getParent();
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals("delete", grid.getAdapter().getView(20, null, grid).getContentDescription());

        a.editText.setText("ab");
        // The cursor sits between a and b, so the emoji must be inserted there, not appended.
        a.editText.setSelection(1);
        View first = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(first, 0, 0);
        // U+1F600 lies outside the 16-bit range, so Character.toChars returns the two-char
        // surrogate pair.
        String emoji = new String(Character.toChars(0x1F600));
        assertEquals("a" + emoji + "b", a.editText.getText().toString());

        // Deleting from after the emoji restores ab. The delete cell therefore removes the whole
        // surrogate pair, not a single char.
        grid.performItemClick(grid.getAdapter().getView(20, null, grid), 20, 20);
        assertEquals("ab", a.editText.getText().toString());
        assertTrue(a.sent.isEmpty());
    }

    @Test
    public void aPackageMissingAPictureFailsToDownloadAndCanBeTriedAgain() {
        final StickerTesting a = StickerTesting.open(String.valueOf(alice.id), "Alice");
        final ProgressButton download = a.openTab("Cats", ProgressButton.class);

        // the store loses a sticker after the keyboard got the package: its picture is gone
        List<StickersRoutes.Sticker> stickers = StickersRoutes.cloud(server.get()).packs.get("pkg_cats").stickers;
        // Removes index 2 from the server's list only; the keyboard's copy of the package still
        // lists it.
        StickersRoutes.Sticker lost = stickers.remove(2);
        download.performClick();
        // The button is disabled while the download runs, and it is enabled again once the
        // download has ended, here by failing.
        assertTrue(!download.isEnabled());
        Waits.until("the download to fail", 10000, () -> download.isEnabled());
        assertEquals("下载", download.getText().toString());
        assertEquals(ProgressButton.STATE_IDLE, download.getState());

        // The sticker is put back at the end of the list; the three-item count below does not
        // depend on order.
        stickers.add(lost);
        download.performClick();
        // The download is done when the Cats tab is present and its page no longer shows a
        // download button.
        Waits.until("the package downloaded", 10000, () -> a.tab("Cats") != null && a.onPage(ProgressButton.class) == null);
        assertEquals(3, a.openTab("Cats", GridView.class).getAdapter().getCount());
    }
}
