/*
 * Drives the sticker collection through ValnezoStore's static calls on the input screen that
 * StickerTesting.open wires, then through the collection tab of the keyboard. The helpers has and
 * collect turn each asynchronous callback into a one-item list of strings ("true" or "false",
 * "ok", or "failed " plus a code), and block until that answer arrives, so every assertion
 * compares a whole list. setUp resets the SDK's process-wide state before each test and adds the
 * user whose id the screen is opened with.
 */
package com.valnezo.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;

/**
 * The collection: a sticker from a message is collected once (a code the store does not know is refused),
 * and the keyboard's collection tab lists it, sends it when tapped and takes it off with its "x".
 */
@RunWith(RobolectricTestRunner.class)
public class StickerCollectionTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Created anew for each test; its numeric id, turned into a string, is the user id the store
     * is given.
     */
    private Store.User alice;

    @Before
    public void setUp() throws Exception {
        // Must run before anything else: the SDK's singletons would otherwise still hold the
        // previous test's collection and keyboard.
        StickerTesting.reset();
        alice = server.store().addUser("13800000001", Store.md5("secret"), "Alice");
    }

    @Test
    public void aStickerIsCollectedOnceAndAnUnknownCodeIsRefused() {
        StickerTesting.open(String.valueOf(alice.id), "Alice");
        assertEquals(Collections.singletonList("false"), has("cat_love"));
        assertEquals(Collections.singletonList("ok"), collect("cat_love"));
        assertEquals(Collections.singletonList("true"), has("cat_love"));
        // A code the store does not know is answered with the server's 404 and, as the next check
        // shows, is never added to the collection.
        assertEquals(Collections.singletonList("failed 404"), collect("no_such_sticker"));
        assertEquals(Collections.singletonList("false"), has("no_such_sticker"));
    }

    @Test
    public void theCollectionTabSendsACollectedStickerAndTakesItOff() {
        final StickerTesting a = StickerTesting.open(String.valueOf(alice.id), "Alice");
        collect("cat_love");
        collect("dog_run");

        // Both stickers are collected before the tab opens; the grid's adapter fills
        // asynchronously, so the count of two is waited for.
        final GridView grid = a.openTab("收藏", GridView.class);
        Waits.until("the collection", 5000, () -> grid.getAdapter().getCount() == 2);
        // findText matches by "contains", so it finds the tab label, whose text carries the count:
        // "收藏 2" after two collects, "收藏 1" after one removal.
        assertEquals("收藏 2", StickerTesting.findText(a.currentPage(), "收藏").getText().toString());

        // getView builds a fresh cell for position 0, the first sticker collected, with the same
        // click listeners as a laid-out cell.
        ViewGroup first = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        first.performClick();
        // A tap sends through the listener wired in StickerTesting.open, recorded as
        // "sticker:code:text".
        assertEquals(Collections.singletonList("sticker:cat_love:love"), a.sent);

        // its "x" (the cell's last child) takes it off the tab
        View remove = first.getChildAt(first.getChildCount() - 1);
        assertEquals("\u00D7", ((TextView) remove).getText().toString());
        remove.performClick();
        // Removing cat_love leaves dog_run alone at position 0, so tapping that position
        // afterwards sends dog_run as the second entry.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("收藏 1", StickerTesting.findText(a.currentPage(), "收藏").getText().toString());
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(Arrays.asList("sticker:cat_love:love", "sticker:dog_run:run"), a.sent);
    }

    private static List<String> has(String code) {
        final List<String> answer = new ArrayList<>();
        // Inside onFailure the parameter code hides this method's code argument, so the answer
        // carries the store's failure code, not the sticker code.
        ValnezoStore.collectionHasSticker(code, new CollectionExistsCallback() {
            @Override
            public void onSuccess(boolean exists) {
                answer.add(String.valueOf(exists));
            }

            @Override
            public void onFailure(int code, String reason) {
                answer.add("failed " + code);
            }
        });
        // Blocks for up to 5 seconds until either callback has added its answer.
        Waits.until("the answer", 5000, () -> !answer.isEmpty());
        return answer;
    }

    private static List<String> collect(String code) {
        final List<String> answer = new ArrayList<>();
        ValnezoStore.collectSticker(code, new DTOutcomeListener() {
            @Override
            public void onSuccess() {
                answer.add("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                answer.add("failed " + code);
            }
        });
        Waits.until("the answer", 5000, () -> !answer.isEmpty());
        return answer;
    }
}
