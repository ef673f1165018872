/*
 * Robolectric tests that drive A's chat screen against the stub server from TestServer while B's
 * and C's socket clients send or record messages. Each test adds users and friendships, connects
 * the other side's client, then opens PersonChatActivity through openChat; messages from B are
 * injected with send. The tests then wait on the adapter's last item through last, or on a
 * recorded list, before asserting. row, pick, tapFriend and dialogButton reach into the message
 * list, the adapter's popup menu, the friend list and the latest dialog. runChatService plays the
 * queued ChatAsynIntentService start that uploads and sends what the chat queued. openChat, send,
 * last, row, runChatService and pick are static and package-visible, so PersonChatJobTest reuses
 * them.
 */
package vip.songzi.chat.sim.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.routes.LibsRoutes;
import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.uis.activities.ChoseGroupActivity;
import vip.songzi.chat.uis.activities.PlayActivity2;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An image B sent opens in PhotoViewActivity, a video in PlayActivity2, tapped in A's chat; a video A picks
 * from the album reaches B.
 * A forwards B's text from the message menu to friend C through SelecteLocalFriendActivity, then to a group
 * of C's through ChoseGroupActivity; C gets both.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAndForwardJobTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own TestServer and
     * store.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** Logs A in, connects as the home screen does and opens the chat with B as the session list does. */
    static PersonChatActivity openChat(TestServer server, Store.User a, String password, Store.User b) {
        // The stored mobile is passed on without its first three characters.
        Activity home = AppStarter.logIn(server, a.mobile.substring(3), password);
        server.connectApp(a);
        // Robolectric performs no real service binding; registering this intent with
        // AudioService's binder makes a bindService call for it from the chat screen connect to
        // the set-up service.
        Intent service = new Intent(RuntimeEnvironment.getApplication(), AudioService.class);
        AudioService audio = Robolectric.setupService(AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), audio.onBind(service));
        Intent intent = new Intent(home, PersonChatActivity.class);
        // The chat id travels as a string, so a numeric id of 7 becomes "7".
        intent.putExtra("chatId", b.id + "");
        return AppStarter.start(intent);
    }

    /** A message from B to A, as B's client sends it. */
    static void send(Socket from, Store.User b, Store.User a, int type, String msgId, String content) throws Exception {
        // The type codes used across these tests are 3 image, 4 file, 30 video, 32 withdraw, 33
        // read receipt and 34 text.
        JSONObject msg = new JSONObject();
        msg.put("fromId", b.id + "");
        msg.put("destId", a.id + "");
        // fromType 1 marks a one-to-one message; the group forward below expects 2.
        msg.put("fromType", 1);
        msg.put("fromName", b.name);
        msg.put("messageType", type);
        msg.put("msgId", msgId);
        msg.put("content", content);
        // sendTime is the sender's clock in milliseconds, sent as a string.
        msg.put("sendTime", System.currentTimeMillis() + "");
        from.emit("chat", msg);
    }

    static Object last(PersonChatActivity chat) {
        int count = chat.msgAdapter.getItemCount();
        // Returns null on an empty list, so the instanceof checks polled by Waits.until stay false
        // instead of throwing.
        return count == 0 ? null : chat.msgAdapter.getItemByPosition(count - 1);
    }

    /** The view `id` of the list row at `position`. */
    /** Runs the chat's ChatAsynIntentService start whose action ends with the suffix, as the system would. */
    static void runChatService(String actionSuffix) {
        // Started services are taken from the shadow's queue in order; those before the first
        // match are consumed and dropped. String.valueOf turns a null action into "null", so it
        // never matches and raises no exception.
        Intent send = null;
        for (Intent started; send == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            send = String.valueOf(started.getAction()).endsWith(actionSuffix) ? started : null;
        }
        // handleIntent runs the service's work on the test thread, so the upload and send happen
        // before this returns.
        Robolectric.buildIntentService(ChatAsynIntentService.class, send).create().handleIntent();
    }

    static View row(Activity chat, int position, int id) {
        RecyclerView list = chat.findViewById(R.id.sim_chat_content);
        // Scrolling and then idling the main looper lets the RecyclerView lay out and bind the
        // row; an off-screen position would otherwise have no view holder.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void anImageOpensInThePhotoViewerAndAVideoInThePlayer() throws Exception {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        Socket bob = server.client(b, new CopyOnWriteArrayList<>());
        PersonChatActivity chat = openChat(server, a, "secret1", b);

        // The string returned for the kept upload becomes the image message's content unchanged.
        String image = server.get().keepUpload("cat.png", new byte[]{1, 2, 3});
        send(bob, b, a, 3, "img-" + System.nanoTime(), image);
        Waits.until("the image shows", 10000, () -> last(chat) instanceof SimMsgImg);
        // The tap goes to the picture view inside the last row; the adapter is expected to start
        // the viewer from it.
        row(chat, chat.msgAdapter.getItemCount() - 1, R.id.sim_msg_3_img).performClick();
        Intent photo = AppStarter.waitForNext(chat, 5000);
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        PhotoViewActivity viewer = AppStarter.start(photo);
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.sim_view_pager);
        // A single image gives a pager of one page and the counter "1 / 1".
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1 / 1", ((TextView) viewer.findViewById(R.id.sim_view_page_point)).getText().toString());

        String video = server.get().keepUpload("clip.mp4", new byte[]{1, 2, 3});
        // The video content is a JSON string with the keys spelled as the app reads them; the
        // image upload is reused as the thumbnail URL and vedioSize is 3000.
        send(bob, b, a, 30, "video-" + System.nanoTime(), "{\"vedioUrl\":\"" + video + "\",\"getVedioBitmapUrl\":\"" + image + "\",\"vedioSize\":3000}");
        Waits.until("the video shows", 10000, () -> last(chat) instanceof SimMsgVideo);
        row(chat, chat.msgAdapter.getItemCount() - 1, R.id.sim_msg_30_img).performClick();
        Intent play = AppStarter.waitForNext(chat, 5000);
        assertEquals(PlayActivity2.class.getName(), play.getComponent().getClassName());
        PlayActivity2 player = AppStarter.start(play);
        // Checks that the player does not finish itself on start with the passed message.
        assertTrue(!player.isFinishing());
        // The chosen video message reaches the player as the Serializable extra "data", carrying
        // the uploaded video's URL.
        assertEquals(video, ((SimMsgVideo) play.getSerializableExtra("data")).getVideoUrl());
    }

    @Test
    public void aVideoPickedFromTheAlbumWithAFractionalFrameRateIsSent() throws Exception {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        List<JSONObject> atB = new CopyOnWriteArrayList<>();
        server.client(b, atB);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The storage and camera permissions are granted before the chat opens, so the album tab
        // can start the picker.
        PersonChatActivity chat = openChat(server, a, "secret1", b);

        // a phone's clip whose capture frame rate is kept as "29.97"
        sendClip(chat, "29.97");
        Waits.until("B gets the video", 20000, () -> atB.size() == 1);
        // The message B's client records has the video type 30.
        assertEquals(30, atB.get(0).optInt("messageType"));
    }

    @Test
    public void aVideoTheServerRefusesIsShownFailed() throws Exception {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        List<JSONObject> atB = new CopyOnWriteArrayList<>();
        server.client(b, atB);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PersonChatActivity chat = openChat(server, a, "secret1", b);
        // the server answers the upload over HTTP 200 with a refusal (code -1)
        server.get().api("uploadImage", r -> StubServer.fail("文件太大"));

        sendClip(chat, null);

        // as after a lost connection, the row is marked failed: upload over, not sent
        Waits.until("A's copy shown failed", 20000, () -> ((SimMsgVideo) last(chat)).isSuccessful());
        assertTrue(!((SimMsgVideo) last(chat)).isCompleted());
        assertTrue(atB.isEmpty());
    }

    /**
     * Album: picks a 64x36 clip (the file holds one picture, for the thumbnail; captureFrameRate as the phone keeps it,
     * or none) and runs ChatAsynIntentService, which uploads and sends it, as the system would.
     */
    private static void sendClip(PersonChatActivity chat, String captureFrameRate) throws Exception {
        // The clip file holds PNG bytes of a blank 64x36 bitmap, so anything that decodes the file
        // as a picture gets a 64x36 image.
        File clip = new File(chat.getCacheDir(), "clip.mp4");
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, frame);
        Files.write(clip.toPath(), frame.toByteArray());
        // Metadata is registered under this DataSource; the shadow retriever answers only when its
        // data source equals it, so the app must open the same file Uri.
        DataSource source = DataSource.toDataSource(chat, Uri.fromFile(clip));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        // A bitrate of 2,000,000 bits per second is given alongside the size.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000");
        // With null the frame-rate key is left out, so extracting it yields no value, as with a
        // clip that lacks it.
        if (captureFrameRate != null) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, captureFrameRate);
        }
        AppStarter.click(chat, R.id.sim_chat_menu_tab_pic);
        // Tapping the picture tab starts the picker for a result; the test answers it as the
        // picker would, with one video of 5000 ms duration.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(
                Collections.singletonList(new LocalMedia(clip.getPath(), 5000, PictureConfig.TYPE_VIDEO, "video/mp4"))));
        // The row must show before the service runs, so the queued SEND_VIDEO_MSG start exists
        // when runChatService searches for it.
        Waits.until("the video shows", 10000, () -> last(chat) instanceof SimMsgVideo);
        runChatService(".SEND_VIDEO_MSG");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a phone does
    public void anImagePickedThatDoesNotDecodeIsStillSent() throws Exception {
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        List<JSONObject> atB = new CopyOnWriteArrayList<>();
        server.client(b, atB);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PersonChatActivity chat = openChat(server, a, "secret1", b);

        // a picture in a format the phone cannot decode (the picker hands it on as it is)
        File photo = new File(chat.getCacheDir(), "photo.heic");
        // The file is only twelve bytes long, so decoding it into a bitmap fails under native
        // graphics.
        Files.write(photo.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'h', 'e', 'i', 'c'});
        LocalMedia media = new LocalMedia(photo.getPath(), 0, PictureConfig.TYPE_IMAGE, "image/heic");
        // The compressed path points at the same raw file, so whichever path the app uploads is
        // this undecodable picture.
        media.setCompressPath(photo.getPath());

        // 相册：选这张图；上传和发送交给 ChatAsynIntentService，像系统那样运行它
        AppStarter.click(chat, R.id.sim_chat_menu_tab_pic);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        Waits.until("the image shows", 10000, () -> last(chat) instanceof SimMsgImg);
        runChatService(".SEND_IMAGE_MSG");
        Waits.until("B gets the image", 20000, () -> atB.size() == 1);
        assertEquals(3, atB.get(0).optInt("messageType"));
        // Crash reports that the app posts to the stub server are listed by LibsRoutes; any entry
        // of type "crash" fails the test and is printed in the message.
        assertTrue("no crash: " + LibsRoutes.reports(server.get()), LibsRoutes.reports(server.get()).stream().noneMatch(r -> "crash".equals(r.get("type"))));
    }

    @Test
    public void aTextForwardedFromTheMenuReachesTheChosenFriend() throws Exception {
        Store.User c = AppStarter.addUser(server, "13800000003", "secret3", "Carol");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        server.store().addFriends(a.id, c.id);
        // The group is created with A and C; its id is what the group forward must carry as
        // destId.
        Store.Group group = server.store().addGroup(a.id, "周末", c.id);
        Socket bob = server.client(b, new CopyOnWriteArrayList<>());
        List<JSONObject> atC = new CopyOnWriteArrayList<>();
        server.client(c, atC);
        PersonChatActivity chat = openChat(server, a, "secret1", b);

        send(bob, b, a, 34, "fwd-" + System.nanoTime(), "{\"msgString\":\"转给 Carol\"}");
        Waits.until("the text shows", 10000, () -> last(chat) instanceof SimMsgText);
        // performLongClick returns true only when a listener handled it, which here opens the
        // adapter's message menu.
        assertTrue(row(chat, chat.msgAdapter.getItemCount() - 1, R.id.sim_chat_msg_skin).performLongClick());
        ShadowLooper.idleMainLooper();
        pick(chat, chat.getString(R.string.popup_menu_trans_text));

        Intent choose = AppStarter.waitForNext(chat, 5000);
        assertEquals(SelecteLocalFriendActivity.class.getName(), choose.getComponent().getClassName());
        SelecteLocalFriendActivity friends = AppStarter.start(choose);
        RecyclerView list = friends.findViewById(R.id.list_friend);
        // Only attached rows are scanned; if several rows read "Carol", the last one wins.
        View carol = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            if (name != null && "Carol".equals(name.getText().toString())) {
                carol = list.getChildAt(i);
            }
        }
        assertTrue("Carol is listed", carol != null);
        carol.performClick();
        ShadowLooper.idleMainLooper();

        Waits.until("C gets the forwarded text", 10000, () -> atC.size() == 1);
        assertEquals(34, atC.get(0).optInt("messageType"));
        // fromId is A, so the forward goes out as A's own message and not as B's.
        assertEquals(a.id + "", atC.get(0).optString("fromId"));
        assertEquals("转给 Carol", JSON.parseObject(atC.get(0).optString("content")).getString("msgString"));

        // the same text to a group: "choose a group" on the friend list, then the group
        assertTrue(row(chat, chat.msgAdapter.getItemCount() - 1, R.id.sim_chat_msg_skin).performLongClick());
        ShadowLooper.idleMainLooper();
        pick(chat, chat.getString(R.string.popup_menu_trans_text));
        SelecteLocalFriendActivity again = AppStarter.start(AppStarter.waitForNext(chat, 5000));
        // The friend picker's group selector leads on to ChoseGroupActivity.
        AppStarter.click(again, R.id.selector_group);
        Intent groups = AppStarter.waitForNext(again, 5000);
        assertEquals(ChoseGroupActivity.class.getName(), groups.getComponent().getClassName());
        ChoseGroupActivity chose = AppStarter.start(groups);
        RecyclerView groupList = chose.findViewById(R.id.group_list);
        // The wait gives the group list time to fill after the activity starts; A has exactly one
        // group.
        Waits.until("the groups are listed", 10000, () -> groupList.getChildCount() == 1);
        groupList.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Waits.until("C gets the text in the group", 10000, () -> atC.size() == 2);
        // The second message C gets is a group message (fromType 2) addressed to the group's id.
        assertEquals(2, atC.get(1).optInt("fromType"));
        assertEquals(group.id + "", atC.get(1).optString("destId"));
        assertEquals("转给 Carol", JSON.parseObject(atC.get(1).optString("content")).getString("msgString"));
    }

    @Test
    public void aFileSharedAfterACancelGoesToTheFriendPickedLast() throws Exception {
        Store.User c = AppStarter.addUser(server, "13800000003", "secret3", "Carol");
        Store.User b = AppStarter.addUser(server, "13800000002", "secret2", "Bob");
        Store.User a = AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        server.store().addFriends(a.id, b.id);
        server.store().addFriends(a.id, c.id);
        // The chat screen serves only as a host activity for starting the share.
        Activity home = openChat(server, a, "secret1", b);
        File file = new File(home.getCacheDir(), "plan.txt");
        Files.write(file.toPath(), "周日".getBytes("UTF-8"));

        // 分享文件：点 Bob 后取消，再点 Carol 确定
        SelecteLocalFriendActivity.start2File(home, file.getPath(), 4);
        SelecteLocalFriendActivity friends = AppStarter.start(AppStarter.nextStarted(home));
        RecyclerView list = friends.findViewById(R.id.list_friend);
        // Bob is tapped and the confirm dialog cancelled, then Carol is confirmed; the resulting
        // chat intent must name C, which shows that the cancel discards the first choice.
        tapFriend(list, "Bob");
        dialogButton("取消").performClick();
        tapFriend(list, "Carol");
        dialogButton("确定").performClick();
        ShadowLooper.idleMainLooper();

        Intent chat = AppStarter.waitForNext(friends, 5000);
        assertEquals(c.id + "", chat.getStringExtra("chatId"));
    }

    private static void tapFriend(RecyclerView list, String name) throws InterruptedException {
        Thread.sleep(1000); // a tap within a second of the last one is dropped (App.isFastClick)
        // A one-element array holds the found row, because the lambda may only capture effectively
        // final locals.
        View[] row = new View[1];
        Waits.until(name + " listed", 10000, () -> {
            // Idling inside the poll lets the list lay out rows as the friend data arrives.
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.item_name);
                if (text != null && name.equals(text.getText().toString())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View dialogButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the loop below keeps only an exact match.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        // Fails the test when the latest dialog shows no button with that exact text.
        throw new AssertionError("no button " + text);
    }

    /** Picks an entry of the message menu the adapter shows. */
    static void pick(PersonChatActivity chat, String entry) throws Exception {
        // Reads the adapter's private popupWindow field by reflection; renaming that field breaks
        // this helper.
        java.lang.reflect.Field field = chat.msgAdapter.getClass().getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(chat.msgAdapter);
        assertTrue(popup.isShowing());
        RecyclerView items = popup.getContentView().findViewById(R.id.popup_menu_list);
        // The popup's list is measured at 1080 wide and at most 800 tall and then laid out, so the
        // RecyclerView creates its item views and the loop below can find them.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, 800);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (entry.equals(((TextView) item.findViewById(R.id.popup_menu_item_name)).getText().toString())) {
                item.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }
}
