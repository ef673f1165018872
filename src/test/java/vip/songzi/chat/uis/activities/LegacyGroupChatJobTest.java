package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J11 the older group chat (ChatGroupActivity): Alice opens the chat of her group with Bob and Carol, types a text
 * and sends it; the message shows in her list, is sent over the chat socket (acked: state 1) and the server holds
 * it for Bob and for Carol. While the group is silenced, a member's text goes nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyGroupChatJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private static boolean holds(Store store, long userId, String text) {
        for (Map<String, Object> m : store.keptFor(userId)) {
            if (String.valueOf(m.get("content")).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTextSentToTheGroupReachesBothMembers() {
        Store.User alice = AppStarter.addUser(server, "13800000071", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000072", "secret2", "Bob");
        Store.User carol = AppStarter.addUser(server, "13800000073", "secret3", "Carol");
        server.store().addFriends(alice.id, bob.id);
        server.store().addFriends(alice.id, carol.id);
        Store.Group group = server.store().addGroup(alice.id, "周末爬山", bob.id, carol.id);
        AppStarter.logIn(server, "13800000071", "secret1");
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class);
        open.putExtra("groupid", group.id);
        ChatGroupActivity chat = AppStarter.start(open);
        assertEquals("周末爬山(3)", ((android.widget.TextView) chat.findViewById(R.id.pre_tv_title)).getText().toString());

        AppStarter.type(chat, R.id.mess_et, "明早七点集合");
        AppStarter.click(chat, R.id.send_btn);

        Waits.until("Bob and Carol get the text", 15000,
                () -> holds(server.store(), bob.id, "明早七点集合") && holds(server.store(), carol.id, "明早七点集合"));
        RecyclerView list = chat.findViewById(R.id.pulltorefreshrecyclerview);
        Waits.until("the text acked in Alice's list", 10000, () -> {
            for (ImMessage m : ImMessage.find(ImMessage.class, "destid=?", String.valueOf(group.id))) {
                if (m.getContent().contains("明早七点集合") && m.getSendState() == 1) {
                    return true;
                }
            }
            return false;
        });
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertTrue(shows(list, "明早七点集合"));
    }

    /** Whether a row of the list shows exactly this text. */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.equals(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aSilencedMemberSendsNothing() {
        Store.User alice = AppStarter.addUser(server, "13800000074", "secret1", "Alice");
        Store.User bob = AppStarter.addUser(server, "13800000075", "secret2", "Bob");
        server.store().addFriends(alice.id, bob.id);
        Store.Group group = server.store().addGroup(alice.id, "周末爬山", bob.id);
        AppStarter.logIn(server, "13800000075", "secret2");
        Waits.until("the group is stored", 10000, () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.id) != null);
        // the group's admins silenced it for the next hour (as the silence notice stores it)
        ImGroupEntivity stored = ImGroupEntivity.findById(ImGroupEntivity.class, group.id);
        stored.setSilence(String.valueOf(System.currentTimeMillis() + 3600 * 1000L));
        stored.save();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class);
        open.putExtra("groupid", group.id);
        ChatGroupActivity chat = AppStarter.start(open);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.txt_nospick).getVisibility());

        AppStarter.type(chat, R.id.mess_et, "有人吗");
        AppStarter.click(chat, R.id.send_btn);

        // the silence is lifted (the notice of it makes the screen read the group again)
        stored.setSilence("");
        stored.save();
        EventBus.getDefault().post(9016);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, chat.findViewById(R.id.txt_nospick).getVisibility());
        AppStarter.type(chat, R.id.mess_et, "解禁了");
        AppStarter.click(chat, R.id.send_btn);
        Waits.until("Alice gets the text sent after the silence", 15000, () -> holds(server.store(), alice.id, "解禁了"));
        assertFalse(holds(server.store(), alice.id, "有人吗"));
        assertTrue(ImMessage.find(ImMessage.class, "content like ?", "%有人吗%").isEmpty());
    }
}
