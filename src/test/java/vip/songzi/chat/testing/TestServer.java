/*
 * A JUnit rule around StubServer. before forgets earlier screens and calls startServer, which
 * first resets process-wide static state that outlives Robolectric tests (MessageHandle's App, the
 * double-tap time, EventBus's main poster, ButterKnife's click guard) and then points
 * songzi.server at the new server. after ends finished screens and closes the test's clients. It
 * then calls stopServer, which waits for the app's thread pools, closes the app's sockets, drops
 * their message queue, stops the server and points the property back at IDLE. Most resets reach
 * private fields by reflection, so if one of those fields is missing the rule fails with an
 * AssertionError.
 */
package vip.songzi.chat.testing;

import android.content.Context;

import com.luck.picture.lib.tools.DoubleUtils;
import com.yuyh.library.nets.BaseNet;
import com.yuyh.library.utils.ThreadManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import butterknife.internal.DebouncingOnClickListener;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import stubserver.Store;
import stubserver.StubServer;
import vip.songzi.chat.app.App;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MSocket;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.utils.SharedPreferencesUtils;

/**
 * Starts the stand-in server (stubs/server) for a test and points the app at it through the system property
 * songzi.server; stops it and points the property back at IDLE afterwards.
 * <pre>
 * &#64;Rule public final TestServer server = new TestServer();
 * ... server.store().addUser("13800000001", "secret", "Alice"); ... server.get().url() ...
 * </pre>
 */
public class TestServer extends ExternalResource {

    /** Where songzi.server points between tests (pom.xml sets it for the whole run): a loopback port nothing listens on. */
    public static final String IDLE = "http://127.0.0.1:9";

    /**
     * Set in before and set back to null in after.
     */
    private StubServer server;
    /**
     * The clients made by client(), disconnected and closed in after.
     */
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    /** Starts a server and sets songzi.server to it (without a rule). */
    public static StubServer startServer() {
        // These resets must come before any screen starts in this test.
        appOfThisTest();
        mainPosterIdle();
        StubServer s = StubServer.start();
        System.setProperty(BaseNet.SERVER_PROPERTY, s.url());
        return s;
    }

    /** Stops a server started by startServer and points songzi.server back at IDLE. */
    public static void stopServer(StubServer s) {
        // The pools go first, so work still running can finish while the socket and server are
        // still up.
        poolsQuiet();
        closeAppSocket();
        if (s != null) {
            s.stop();
        }
        System.setProperty(BaseNet.SERVER_PROPERTY, IDLE);
    }

    /**
     * The app keeps one IM connection per process (App.mSocket, and App.socket for the older screens) and reuses it at
     * the next log-in, with the messages queued while offline: close them and drop the queue with the server, as the
     * process would end, so that the next test's app connects to its own server.
     */
    private static void closeAppSocket() {
        try {
            Field f = MSocket.class.getDeclaredField("mSocket");
            f.setAccessible(true);
            Socket socket = (Socket) f.get(MSocket.getInstance());
            if (socket != null) {
                // off removes every listener before close, so the closing socket's events reach no
                // handler of the app.
                socket.off();
                socket.close();
                f.set(MSocket.getInstance(), null);
            }
            if (App.socket != null) {
                App.socket.off();
                App.socket.disconnect();
                App.socket.close();
                App.socket = null;
            }
            Field queue = MSocket.class.getDeclaredField("waitList");
            queue.setAccessible(true);
            ((java.util.List<?>) queue.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's thread pools (ThreadManager) outlive the test: let the work the test started end before the main
     * looper is dropped, so that what it posts (a toast, an event) does not land in the next test.
     */
    private static void poolsQuiet() {
        try {
            // One 5-second deadline is shared by all pools rather than given to each; once it
            // passes, the loop stops waiting without failing.
            long end = System.currentTimeMillis() + 5000;
            for (Field pool : ThreadManager.class.getDeclaredFields()) {
                // Only static fields that hold a ThreadPoolProxy are examined; a field still null
                // is skipped.
                if (pool.getType() != ThreadManager.ThreadPoolProxy.class) {
                    continue;
                }
                pool.setAccessible(true);
                Object proxy = pool.get(null);
                if (proxy == null) {
                    continue;
                }
                Field executor = ThreadManager.ThreadPoolProxy.class.getDeclaredField("mExecutor");
                executor.setAccessible(true);
                ThreadPoolExecutor threads = (ThreadPoolExecutor) executor.get(proxy);
                // A pool counts as busy while a thread is active or a task is queued; it is
                // checked every 20 ms.
                while ((threads.getActiveCount() > 0 || !threads.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * MessageHandle keeps the App of the process in a static field: each test is a new process with its own App
     * (and a double-tap guard that has seen no tap).
     */
    private static void appOfThisTest() {
        try {
            Field f = MessageHandle.class.getDeclaredField("mApp");
            f.setAccessible(true);
            // Puts this test's App into the static field in place of an earlier test's.
            f.set(null, App.getInstance());
            // the double-tap guard keeps the time of the last tap, and each test's clock starts anew
            Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * EventBus hands MAIN-mode events to the main looper with one message at a time and waits for it; a message
     * dropped with the looper at the end of an earlier test leaves it waiting for good, so that no MAIN-mode event
     * is delivered again: start each test with that poster idle and its old events dropped (and ButterKnife's click
     * guard, which waits on the main looper the same way, on).
     */
    private static void mainPosterIdle() {
        try {
            // EventBus's private main-thread poster, read by reflection; the queue is drained
            // below.
            Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(EventBus.getDefault());
            if (poster == null) {
                return;
            }
            Field queueField = poster.getClass().getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(poster);
            Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            // poll returns null once the queue is empty, which ends the drain.
            while (poll.invoke(queue) != null) {
                // dropped
            }
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            // With handlerActive false, the next MAIN-mode event posts a new message instead of
            // waiting for the one that was dropped.
            active.set(poster, false);
            // ButterKnife's click guard is set back on by a post to the main looper too
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected void before() {
        // Done before startServer so that screens of earlier tests are never destroyed in this
        // test.
        AppStarter.forgetStarted();
        server = startServer();
    }

    @Override
    protected void after() {
        // Destroying finished screens first lets their onDestroy stop timers while the server is
        // still up.
        AppStarter.destroyFinished();
        for (Socket client : clients) {
            client.disconnect();
            client.close();
        }
        stopServer(server);
        server = null;
    }

    /**
     * A client of the user on the server, as the user's app on another phone: keeps each "chat" it gets and acks it
     * with its msgId; closed after the test.
     */
    public Socket client(Store.User user, List<JSONObject> received) {
        Socket socket;
        try {
            IO.Options opts = new IO.Options();
            // forceNew gives this client its own connection instead of a manager shared by URL;
            // with reconnection off, a closed client stays closed.
            opts.forceNew = true;
            opts.reconnection = false;
            // The server knows the user by the token its store issued for that id.
            opts.query = "token=" + server.store.tokenFor(user.id) + "&device=1";
            socket = IO.socket(server.url(), opts);
        } catch (URISyntaxException e) {
            throw new AssertionError(e);
        }
        socket.on("chat", args -> {
            try {
                JSONObject data = new JSONObject(args[0].toString());
                received.add(data);
                ((Ack) args[args.length - 1]).call("{\"msgId\":\"" + data.optString("msgId") + "\"}");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });
        clients.add(socket);
        socket.connect();
        // connect() is asynchronous, so this waits until the server itself lists the user as
        // online.
        Waits.until(user.name + "'s client connected", 10000, () -> server.isOnline(user.id));
        return socket;
    }

    /**
     * Connects the app's IM engine (App.mSocket) with what the log-in saved, as the home screen does
     * (MainActivity.startChat), and waits until the user is on line.
     */
    public void connectApp(Store.User user) {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the IM server and token that log-in saved; both are "" when nobody has logged in.
        App.mSocket.initServer((String) SharedPreferencesUtils.getParam(app, ChatConstant.IMSERVER, ""),
                (String) SharedPreferencesUtils.getParam(app, ChatConstant.IMTOKEN, ""));
        // Waits for both sides: the app's socket reports connected and the server lists the user
        // as online.
        Waits.until("the app's IM connection", 10000, () -> App.mSocket.isConnected() && server.isOnline(user.id));
    }

    public StubServer get() {
        return server;
    }

    public stubserver.Store store() {
        // Only valid during a test, since server is null before before and after after.
        return server.store;
    }
}
