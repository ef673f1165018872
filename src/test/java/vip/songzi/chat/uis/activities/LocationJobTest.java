/*
 * Runs a location message end to end between A's app, held in Robolectric, and B, a plain socket
 * client of the stub server that collects what it receives. The picker is started by hand from the
 * intent the chat asked a result for, and its result is fed back to the chat. The IntentService
 * the chat starts is then run by hand, and B's list is scanned for the type 29 message. The fixed
 * position from PlacesTesting.at is what the picker lists and what B must get, and the chat's last
 * bubble opens the viewer.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.sim.activitys.PersonChatActivity;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location: in the chat with B, A's location button opens the place picker (LocationActivity), which
 * locates the device and lists the places around it; A taps one and "send" hands it (lat, lut, poi, the map
 * picture) back to the chat, which uploads the picture and sends the location message (type 29): B's client
 * gets it, and the bubble opens the location screen (ToLocationActivity), which shows the address.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Undoes PlacesTesting.at and closes the app's static socket, so the next test starts with no
     * position and no live connection.
     */
    @After
    public void clear() {
        PlacesTesting.nowhere();
        if (App.mSocket != null) {
            App.mSocket.disconnect();
        }
    }

    /** Logs A in, connects as the home screen does and opens the chat with B as the session list does. */
    private PersonChatActivity openChat(Store.User a, String password, Store.User b) {
        // Logs in with the stored mobile minus its first three characters.
        Activity home = AppStarter.logIn(server, a.mobile.substring(3), password);
        server.connectApp(a);
        // The chat binds AudioService, so the service is created and its binder registered for
        // this intent before the chat starts.
        Intent service = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        AudioService audio = Robolectric.setupService(AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), audio.onBind(service));
        return AppStarter.start(new Intent(home, PersonChatActivity.class).putExtra("chatId", b.id + ""));
    }

    @Test
    public void aPlaceSentInAChatReachesBAndOpensOnTheLocationScreen() throws Exception {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        // A thread-safe list, because B's client fills it while the test polls it in Waits.until.
        List<org.json.JSONObject> atB = new CopyOnWriteArrayList<>();
        server.client(b, atB);
        // Must run before openChat so the picker finds these coordinates; the lat, lut and address
        // checked on B's side come from these values.
        PlacesTesting.at(39.9087, 116.3975, "北京市东城区天安门广场");
        PersonChatActivity chat = openChat(a, "secret1", b);

        AppStarter.click(chat, R.id.sim_chat_menu_tab_more);
        assertTrue(chat.findViewById(R.id.sim_chat_menu_location_btn).performClick());
        // The recorded intent is used twice: to start the picker here and to route its result back
        // with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        final LocationActivity picker = AppStarter.start(pick.intent);
        Waits.until("the places around the device", 10000, () -> PlacesTesting.shows(picker, "天安门广场"));
        assertTrue(rowShowing(picker.findViewById(R.id.nearby), "天安门广场").performClick());
        AppStarter.click(picker, R.id.ok);
        // The picker finishes itself after ok, so waiting on isFinishing ensures the result is set
        // before it is read.
        Waits.until("the place handed back", 10000, picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Results are not passed between activities automatically here, so the picker's result
        // intent is handed to the chat by hand.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();

        // the chat hands the upload and the sending of the place to its IntentService: run that, as the system would
        Intent send = null;
        // Drains the started-service queue until the SEND_LOCATION_MSG intent for
        // ChatAsynIntentService appears; any other service started meanwhile is consumed and
        // skipped. String.valueOf turns a null action into text so endsWith cannot throw.
        for (Intent started; send == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ChatAsynIntentService.class.getName().equals(started.getComponent().getClassName())
                    && String.valueOf(started.getAction()).endsWith(".SEND_LOCATION_MSG")) {
                send = started;
            }
        }
        assertTrue("the chat did not hand the place to ChatAsynIntentService", send != null);
        // create followed by handleIntent runs onHandleIntent on the test thread, doing the upload
        // and the send synchronously.
        Robolectric.buildIntentService(ChatAsynIntentService.class, send).create().handleIntent();

        // B's copy comes back through the server, so this wait is longer than the others.
        Waits.until("B gets the place", 20000, () -> located(atB) != null);
        // The message content is itself a JSON string, parsed a second time with fastjson.
        JSONObject place = JSON.parseObject(located(atB).optString("content"));
        assertTrue(place.toJSONString(), place.getString("addr").contains("天安门广场"));
        // A tolerance of 1e-6 absorbs rounding of the doubles through JSON.
        assertEquals(39.9087, place.getDoubleValue("lat"), 1e-6);
        assertEquals(116.3975, place.getDoubleValue("lut"), 1e-6);
        // Only the scheme prefix of the uploaded map picture's url is checked.
        assertTrue(place.toJSONString(), place.getString("url").startsWith("http"));

        RecyclerView list = chat.findViewById(R.id.sim_chat_content);
        int last = list.getAdapter().getItemCount() - 1;
        // Scrolling and then idling makes the list bind the last item, so
        // findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(last);
        ShadowLooper.idleMainLooper();
        assertTrue(list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.sim_chat_msg_29_container).performClick());
        ToLocationActivity viewer = AppStarter.start(AppStarter.nextStarted(chat));
        assertEquals(place.getString("addr"), ((TextView) viewer.findViewById(R.id.tv_addr)).getText().toString());
        assertEquals(viewer.getString(R.string.location_info), ((TextView) viewer.findViewById(R.id.pre_tv_title)).getText().toString());
    }

    /** The first location message (type 29) among those B got, or null. */
    private static org.json.JSONObject located(List<org.json.JSONObject> received) {
        for (org.json.JSONObject m : received) {
            // optInt yields 0 when messageType is missing or not numeric, so such messages are
            // skipped.
            if (m.optInt("messageType") == 29) {
                return m;
            }
        }
        return null;
    }

    /** The list row (a direct child of the list) that shows the text. */
    private static View rowShowing(View list, String text) {
        RecyclerView recycler = (RecyclerView) list;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            for (String t : PlacesTesting.texts(child)) {
                // A row without a click listener is passed over even if it shows the text, so the
                // returned view is one performClick can act on.
                if (t.contains(text) && child.hasOnClickListeners()) {
                    return child;
                }
            }
        }
        // Failing here with the text in the message is clearer than returning null to the caller.
        throw new AssertionError("no row shows " + text);
    }
}
