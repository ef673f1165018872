/*
 * Runs the sticker keyboard end to end inside the real chat screen. chatWithBob makes A and B
 * friends, connects a client for B whose received messages land in atBob, logs A in, binds the
 * audio service the chat uses and opens PersonChatActivity wrapped by StickerTesting.ofChat. Each
 * test then works the keyboard (a download from a package tab, a download from the store list, a
 * GIF search) and checks the JSON content B's client receives. Every asynchronous step is a
 * Waits.until with a deadline, and setUp resets the sticker SDK's singletons first so packages
 * downloaded in one test do not appear in the next.
 */
package com.valnezo.store;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdetec.bqmmsdk.widget.FaceGridItemView;
import com.ixdetec.bqmmsdk.widget.ProgressButton;
import com.valnezo.sdk.visible.image.state.LoadState;
import com.valnezo.sdk.widget.SearchResultView;
import com.valnezo.sdk.widget.search.SearchPanel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alibaba.fastjson.JSON;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.sim.activitys.PersonChatActivity;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat's sticker keyboard against the stand-in store. A logs in, opens the chat with B as the session
 * list does, opens the emoji panel with its switch, downloads the package the store put on the keyboard and taps
 * a sticker: B's client gets the sticker message. A GIF search in the chat for a word lists the GIFs tagged with
 * it and sends the one picked to B; an unknown word lists none.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User alice;
    private Store.User bob;
    /**
     * Filled by B's client outside the test's own calls and polled by Waits.until, hence a
     * concurrent list.
     */
    private final List<JSONObject> atBob = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        StickerTesting.reset();
        // The plain passwords given here are the ones AppStarter.logIn uses later.
        alice = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        bob = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
    }

    @Test
    public void stickerPickedFromTheStoreInAChatReachesTheFriend() {
        final StickerTesting a = chatWithBob();
        Activity chat = a.activity;

        // the emoji switch opens the keyboard; the store's package is not on the device yet: the download button
        ProgressButton download = a.openTab("Cats", ProgressButton.class);
        // While the package is not on the device, its tab's page shows only the download button
        // ("下载").
        assertEquals("下载", download.getText().toString());
        download.performClick();
        // The download is done when the Cats tab is still there and its page no longer shows a
        // ProgressButton.
        Waits.until("the package downloaded", 10000, () -> a.tab("Cats") != null && a.onPage(ProgressButton.class) == null);
        final GridView grid = a.openTab("Cats", GridView.class);
        // Waits for the package's three sticker cells and for the first cell's image to be loaded
        // before tapping.
        Waits.until("the stickers shown", 5000, () -> grid.getChildCount() == 3
                && ((FaceGridItemView) grid.getChildAt(0)).getImageView().getDrawable() != null);

        // a tap on a sticker sends it: shown in A's chat, and B's client gets it as a sticker message
        RecyclerView.Adapter<?> shown = ((RecyclerView) chat.findViewById(R.id.sim_chat_content)).getAdapter();
        // The item count of A's message list is taken before the tap, because the sent sticker
        // must add exactly one item at once.
        int before = shown.getItemCount();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(before + 1, shown.getItemCount());
        Waits.until("B gets the sticker", 10000, () -> atBob.size() == 1);
        assertEquals(34, atBob.get(0).optInt("messageType"));
        // The message's content is itself a JSON string, parsed a second time; msgCodes holds the
        // codes as a nested array and msgString the sticker text in brackets.
        com.alibaba.fastjson.JSONObject content = JSON.parseObject(atBob.get(0).optString("content"));
        assertEquals("[[\"cat_hello\"]]", content.getString("msgCodes"));
        assertEquals("[hello]", content.getString("msgString"));
    }

    /** 表情商店 → Dogs 下载: the package comes on the keyboard and a tap on one of its stickers reaches B. */
    @Test
    public void aPackageDownloadedFromTheStoreSendsItsStickers() {
        final StickerTesting a = chatWithBob();
        final ListView store = a.openTab("表情商店", ListView.class);
        Waits.until("Dogs in the store", 10000, () -> StickerTesting.findText(store, "Dogs") != null);
        // A store row is the parent of the text view with the package name; its download button is
        // looked for within that row only.
        ViewGroup row = (ViewGroup) StickerTesting.findText(store, "Dogs").getParent();
        StickerTesting.find(row, ProgressButton.class).performClick();
        // A downloaded package shows up as a new keyboard tab named after it.
        Waits.until("Dogs downloaded", 10000, () -> a.tab("Dogs") != null);
        final GridView grid = a.openTab("Dogs", GridView.class);
        Waits.until("the stickers shown", 5000, () -> grid.getChildCount() == 2
                && ((FaceGridItemView) grid.getChildAt(1)).getImageView().getDrawable() != null);

        // Position 1 is the package's second sticker, whose code dog_bark is what B must receive.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Waits.until("B gets the sticker", 10000, () -> atBob.size() == 1);
        assertEquals("[[\"dog_bark\"]]", JSON.parseObject(atBob.get(0).optString("content")).getString("msgCodes"));
    }

    /**
     * A logs in from the launcher, the home screen connects to the chat server, and the session list opens the chat with B
     * (B, a friend, online: what B's client gets lands in atBob).
     */
    private StickerTesting chatWithBob() {
        // Friendship and B's client are set up before A logs in, so the chat opens with an online
        // friend.
        server.store().addFriends(alice.id, bob.id);
        server.client(bob, atBob);
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        // Waits for both sides of the connection: the app's socket reports connected and the
        // server lists A as online.
        Waits.until("the app connected", 10000, () -> App.mSocket.isConnected() && server.get().isOnline(alice.id));
        // Must precede starting the chat, which binds AudioService as it opens.
        bindAudioService();
        // The chat is opened for B by passing B's id as a string under "chatId".
        return StickerTesting.ofChat(AppStarter.start(new Intent(home, PersonChatActivity.class).putExtra("chatId", bob.id + "")));
    }

    /** What the system does when the chat binds its AudioService: creates the service and hands over its binder. */
    private static void bindAudioService() {
        Intent service = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        // setupService creates the service through its lifecycle; the shadow then hands its binder
        // to any bindService with this intent.
        AudioService audio = Robolectric.setupService(AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), audio.onBind(service));
    }

    @Test
    public void gifSearchInAChatListsTheGifsTaggedWithTheWordAndNoneForAnUnknownWord() {
        StickerTesting a = chatWithBob();
        // The keyboard is shown on its Emoji tab first, since the GIF button openSearch taps is
        // part of the keyboard view.
        a.showKeyboardWithTab("Emoji");

        SearchPanel panel = openSearch(a);
        panel.getSearchInput().setText("cat");
        panel.getSearchInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The lambda needs an effectively final variable, and panel is reassigned for the second
        // search.
        final SearchPanel catPanel = panel;
        Waits.until("the results", 5000, () -> StickerTesting.find(catPanel, ListView.class) != null);
        ListView results = StickerTesting.find(panel, ListView.class);
        // two GIFs are tagged "cat", and the list ends with the store's footer
        assertEquals(2, results.getAdapter().getCount() - results.getFooterViewsCount());

        // the one picked goes to B
        ViewGroup row = (ViewGroup) results.getAdapter().getView(1, null, results);
        final SearchResultView picture = (SearchResultView) row.getChildAt(0);
        // The row is tapped only once its picture reports LoadState.READY.
        Waits.until("the GIF loaded", 5000, () -> picture.getState() == LoadState.READY);
        row.performClick();
        Waits.until("B gets the GIF", 10000, () -> atBob.size() == 1);
        com.alibaba.fastjson.JSONObject content = JSON.parseObject(atBob.get(0).optString("content"));
        // A GIF arrives with its id under msg_data.data_id rather than in msgCodes.
        assertEquals("gif_cat_wave", content.getJSONObject("msg_data").getString("data_id"));
        assertEquals("[cat wave]", content.getString("msgString"));

        // The second search opens a new popup; openSearch tells it apart from the previous one by
        // comparing with the latest popup before the tap.
        panel = openSearch(a);
        panel.getSearchInput().setText("zebra");
        panel.getSearchInput().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final SearchPanel searched = panel;
        Waits.until("no results", 5000, () -> StickerTesting.findText(searched, "无搜索结果") != null);
        // With no match the panel shows its no-results text and no list, and B has still received
        // only the first GIF.
        assertNull(StickerTesting.find(searched, ListView.class));
        assertEquals(1, atBob.size());
    }

    /** Taps the keyboard's GIF button and returns the search panel it opens above the input. */
    static SearchPanel openSearch(final StickerTesting screen) {
        // The latest popup before the tap is remembered so that a panel left from an earlier
        // search is not taken for the new one.
        final PopupWindow before = shadowOf(screen.activity.getApplication()).getLatestPopupWindow();
        screen.keyboardPart("SearchGifButton").performClick();
        Waits.until("the GIF search", 5000, () -> {
            PopupWindow popup = shadowOf(screen.activity.getApplication()).getLatestPopupWindow();
            return popup != null && popup != before && popup.isShowing();
        });
        // The search panel is the content view of the newest popup.
        return (SearchPanel) shadowOf(screen.activity.getApplication()).getLatestPopupWindow().getContentView();
    }
}
