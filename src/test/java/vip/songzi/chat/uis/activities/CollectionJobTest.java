/*
 * Tests the favourites flow. A favourite is stored through the app's ApiService or a raw HTTP
 * post, then CollectionActivity is opened for picking from the logged-in activity. The favourite
 * list comes from the test server. Picking a row finishes the screen with an ImMessage result,
 * which Robolectric's ShadowActivity exposes for the checks. The second test stores a favourite
 * under another account's token and expects the logged-in user to see an empty list.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.ApiService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collect and send a favourite: A collects B's text (as the message menu does, ApiService.addFavorite);
 * the chat's "collection" button opens the favourites for a pick; A's favourite shows and, tapped, comes back
 * to the chat as a text message to send. Another user's favourites are not A's.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Calls addFavorite on the app's shared ApiService and blocks until its callback fires,
     * returning the raw reply body. An AtomicReference carries the answer out of the callback
     * thread. A failure is stored as text so the wait still ends and the caller's assertion shows
     * the error.
     */
    private static String collect(int type, String content, Store.User from) {
        AtomicReference<String> answer = new AtomicReference<>();
        ApiService.getInstance().addFavorite(type, content, from.id + "", from.name, "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer.set("failed " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answer.set(response.body().string());
            }
        });
        // The callback sets a non-null value on both paths, so this wait ends on success and on
        // failure.
        Waits.until("the favourite kept", 10000, () -> answer.get() != null);
        return answer.get();
    }

    private static CollectionActivity openForPick(Activity chat) {
        // Started with request code 9 from the caller. The Intent is taken back and checked to
        // target CollectionActivity before it is started by hand.
        CollectionActivity.start(chat, 9);
        Intent intent = AppStarter.nextStarted(chat);
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
        return AppStarter.start(intent);
    }

    @Test
    public void aCollectedTextIsPickedAndComesBackAsATextMessage() {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Activity chat = AppStarter.logIn(server, "13800000001", "secret1");
        TextBean text = new TextBean();
        text.setMsgString("明天见");
        // The favourite's content is the TextBean serialised with fastjson; the same string must
        // come back unchanged as the picked message's content.
        String content = JSON.toJSONString(text);
        // The reply must contain "code":1; on failure, the returned "failed …" text makes this
        // assertion fail.
        assertTrue(collect(1, content, b).contains("\"code\":1"));

        CollectionActivity favourites = openForPick(chat);
        RecyclerView list = favourites.findViewById(R.id.collection_list);
        // The adapter count is awaited first. Robolectric lays out nothing by itself, so the list
        // is measured (unspecified spec) and laid out at 1080×1920 so that getChildAt(0) returns a
        // row.
        Waits.until("the favourite listed", 10000, () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // The row shows the text from inside the JSON, not the JSON, and the name passed as the
        // favourite's source.
        assertEquals("明天见", ((TextView) row.findViewById(R.id.collection_item_content)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.collection_item_from)).getText().toString());

        row.performClick();
        // The pick finishes the screen synchronously within the click. The result carries a
        // serializable "msg" ImMessage whose type must be 34 and whose content must be the
        // collected JSON.
        assertTrue(favourites.isFinishing());
        ShadowActivity shadow = shadowOf(favourites);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ImMessage msg = (ImMessage) shadow.getResultIntent().getSerializableExtra("msg");
        assertEquals(34, (int) msg.getMessageType());
        assertEquals(content, msg.getContent());
    }

    @Test
    public void anotherUsersFavouritesAreNotListed() throws IOException {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Activity chat = AppStarter.logIn(server, "13800000001", "secret1");
        // B collects on B's own phone
        FormBody form = new FormBody.Builder().add("userId", b.id + "").add("token", server.store().tokenFor(b.id))
                .add("type", "2").add("content", server.get().url() + "/wmsMobile/files/a.png").build();
        Request request = new Request.Builder().url(server.get().url() + "/wmsMobile/chat/addFavorite").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":1"));
        }

        CollectionActivity favourites = openForPick(chat);
        TextView empty = favourites.findViewById(R.id.collection_empty);
        // The empty view becoming visible marks the list load as done, and the adapter must then
        // hold nothing.
        Waits.until("the empty list shown", 10000, () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) favourites.findViewById(R.id.collection_list)).getAdapter().getItemCount());
    }
}
