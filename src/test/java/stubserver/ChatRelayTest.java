package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

/**
 * The socket.io "chat" relay of the stand-in server, between two clients made the way the app's MSocket makes
 * them (token and device in the query, forceNew, no automatic reconnection).
 */
public class ChatRelayTest {

    private StubServer server;
    private Store.User alice;
    private Store.User bob;
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.startServer();
        alice = server.store.addUser("13800000001", "pw-a", "Alice");
        bob = server.store.addUser("13800000002", "pw-b", "Bob");
        server.store.addFriends(alice.id, bob.id);
    }

    @After
    public void tearDown() {
        for (Socket s : sockets) {
            s.disconnect();
            s.close();
        }
        TestServer.stopServer(server);
    }

    /** A connected client of the user; every "chat" it gets is acked the way MSocket acks it and recorded. */
    private Socket connect(Store.User user, final List<JSONObject> received) throws Exception {
        IO.Options opts = new IO.Options();
        opts.forceNew = true;
        opts.reconnection = false;
        opts.query = "token=" + server.store.tokenFor(user.id) + "&device=1";
        final Socket socket = IO.socket(server.url(), opts);
        final long me = user.id;
        socket.on("chat", args -> {
            try {
                JSONObject data = new JSONObject(args[0].toString());
                received.add(data);
                JSONObject ack = new JSONObject();
                ack.put("fromId", me);
                ack.put("msgId", data.optString("msgId"));
                ack.put("msgBody", args[0]);
                ((Ack) args[args.length - 1]).call(ack.toString());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        sockets.add(socket);
        socket.connect();
        Waits.untilPlain(user.name + " connected", 10000, () -> socket.connected() && server.isOnline(me));
        return socket;
    }

    private static JSONObject text(long from, long to, String msgId, String content) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("fromId", String.valueOf(from));
        msg.put("destId", String.valueOf(to));
        msg.put("fromType", 1);
        msg.put("fromName", "Alice");
        msg.put("messageType", 2);
        msg.put("content", content);
        msg.put("devType", "1");
        msg.put("version", "0");
        msg.put("sendTime", String.valueOf(System.currentTimeMillis()));
        msg.put("msgId", msgId);
        return msg;
    }

    @Test
    public void messageIsRelayedToTheOtherClientAndBothSidesAreAcked() throws Exception {
        List<JSONObject> atAlice = new CopyOnWriteArrayList<>();
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        Socket a = connect(alice, atAlice);
        connect(bob, atBob);
        final List<String> acks = new CopyOnWriteArrayList<>();

        a.emit("chat", text(alice.id, bob.id, "m-1", "你好 Bob"), (Ack) args -> acks.add(args[0].toString()));

        Waits.untilPlain("Bob gets the message", 10000, () -> atBob.size() == 1);
        JSONObject got = atBob.get(0);
        assertEquals("你好 Bob", got.getString("content"));
        assertEquals("m-1", got.getString("msgId"));
        assertEquals(String.valueOf(alice.id), got.getString("fromId"));
        assertEquals(2, got.getInt("messageType"));
        Waits.untilPlain("the sender's ack", 10000, () -> acks.size() == 1);
        assertEquals(1, new JSONObject(acks.get(0)).getInt("code"));
        Waits.untilPlain("Bob's ack ends the keeping", 10000, () -> server.store.keptFor(bob.id).isEmpty());
        assertTrue("the sender does not get its own message", atAlice.isEmpty());
    }

    @Test
    public void messageForAnOfflineUserIsKeptAndDeliveredWhenHeConnects() throws Exception {
        Socket a = connect(alice, new CopyOnWriteArrayList<>());
        final List<String> acks = new CopyOnWriteArrayList<>();

        a.emit("chat", text(alice.id, bob.id, "m-2", "你在吗"), (Ack) args -> acks.add(args[0].toString()));
        Waits.untilPlain("the sender's ack", 10000, () -> acks.size() == 1);
        List<Map<String, Object>> kept = server.store.keptFor(bob.id);
        assertEquals(1, kept.size());
        assertEquals("m-2", kept.get(0).get("msgId"));

        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        connect(bob, atBob);
        Waits.untilPlain("Bob gets the kept message", 10000, () -> atBob.size() == 1);
        assertEquals("你在吗", atBob.get(0).getString("content"));
        Waits.untilPlain("Bob's ack ends the keeping", 10000, () -> server.store.keptFor(bob.id).isEmpty());
    }

    @Test
    public void groupMessageGoesToEveryOtherMember() throws Exception {
        Store.User carol = server.store.addUser("13800000003", "pw-c", "Carol");
        Store.Group group = server.store.addGroup(alice.id, "三人群", bob.id, carol.id);
        List<JSONObject> atAlice = new CopyOnWriteArrayList<>();
        List<JSONObject> atBob = new CopyOnWriteArrayList<>();
        List<JSONObject> atCarol = new CopyOnWriteArrayList<>();
        Socket a = connect(alice, atAlice);
        connect(bob, atBob);
        connect(carol, atCarol);

        JSONObject msg = text(alice.id, group.id, "g-1", "大家好");
        msg.put("fromType", 2);
        a.emit("chat", msg, (Ack) args -> { });

        Waits.untilPlain("Bob and Carol get it", 10000, () -> atBob.size() == 1 && atCarol.size() == 1);
        assertEquals("大家好", atCarol.get(0).getString("content"));
        assertTrue(atAlice.isEmpty());
    }

    @Test
    public void clientWithAnUnknownTokenIsDisconnected() throws Exception {
        IO.Options opts = new IO.Options();
        opts.forceNew = true;
        opts.reconnection = false;
        opts.query = "token=nope&device=1";
        final Socket socket = IO.socket(server.url(), opts);
        sockets.add(socket);
        final List<String> events = new CopyOnWriteArrayList<>();
        socket.on(Socket.EVENT_DISCONNECT, args -> events.add("disconnect"));
        socket.connect();
        Waits.untilPlain("the server drops it", 10000, () -> events.contains("disconnect"));
    }
}
