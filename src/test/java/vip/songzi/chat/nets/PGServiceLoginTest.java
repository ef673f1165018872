/*
 * Tests log-in and the ready call through PGService's Retrofit endpoints, which the TestServer
 * rule routes to the test server. The call helper subscribes an AbsAPICallback and blocks on Waits
 * until either the entity or the ApiException arrives. Each test then branches on the answer's
 * runtime type. Passwords are stored and sent as MD5.MD532 hashes, so the server compares hashes.
 * Error bodies are parsed from the exception's display message as ErrorEnvity JSON.
 */
package vip.songzi.chat.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.data.safe.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import stubserver.Store;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.LoginEntivity;
import vip.songzi.chat.entities.ReadyEntivity;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

/**
 * Log-in through PGService (Retrofit over PGNets' base URLs, redirected to the stand-in server) and the
 * store's password rule.
 */
@RunWith(RobolectricTestRunner.class)
public class PGServiceLoginTest {

    @Rule
    public final TestServer server = new TestServer();

    /** Runs a PGService call and waits for its result or its error on the main looper. */
    private static <T> Object call(Observable<T> observable) {
        // Holds either the decoded entity or the ApiException. It stays null until one of the two
        // callbacks runs, and that null is what the wait below polls.
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(new AbsAPICallback<T>() {
            @Override
            public void onNext(T t) {
                result.set(t);
            }

            @Override
            protected void onResultError(ApiException ex) {
                result.set(ex);
            }
        });
        // If neither onNext nor onResultError fires within 10 seconds, the wait fails rather than
        // returning null.
        Waits.until("the server's answer", 10000, () -> result.get() != null);
        return result.get();
    }

    @Test
    public void logInThenReadyGivesTheTokenTheImServerAndTheUsersData() {
        // The store keeps the hashed password, so log-in must send the same MD5.MD532 digest to
        // match.
        Store.User alice = server.store().addUser("13800000001", MD5.MD532("secret"), "Alice");
        Store.User bob = server.store().addUser("13800000002", MD5.MD532("other"), "Bob");
        server.store().addFriends(alice.id, bob.id);

        Object answer = call(PGService.getInstance().doLogin("13800000001", MD5.MD532("secret"), "device-1"));
        // The answer's string is the assertion message, so a refused log-in shows the server's
        // error.
        assertTrue(String.valueOf(answer), answer instanceof LoginEntivity);
        LoginEntivity login = (LoginEntivity) answer;
        assertEquals(String.valueOf(alice.id), login.getUserId());
        assertNotNull(login.getToken());
        // The IM server URL is the fixed value the test server puts in every log-in answer.
        assertEquals("http://203.0.113.10:9092", login.getImServerUrl());

        // ready takes the user id and token that log-in returned. The token identifies the
        // session, and the answer carries the user's own data and friend list.
        Object ready = call(PGService.getInstance().ready(login.getUserId(), login.getToken()));
        assertTrue(String.valueOf(ready), ready instanceof ReadyEntivity);
        ReadyEntivity entity = (ReadyEntivity) ready;
        assertEquals("Alice", entity.getMyInfo().getName());
        assertEquals(1, entity.getFriendsInfo().size());
        assertEquals("Bob", entity.getFriendsInfo().get(0).getName());
        // Friend ids come back as Long, so the store's id is boxed the same way for the
        // comparison.
        assertEquals(Long.valueOf(bob.id), entity.getFriendsInfo().get(0).getUserId());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        server.store().addUser("13800000001", MD5.MD532("secret"), "Alice");

        Object answer = call(PGService.getInstance().doLogin("13800000001", MD5.MD532("wrong"), "device-1"));

        assertTrue(String.valueOf(answer), answer instanceof ApiException);
        // The display message is the server's JSON error body. Its data.info carries the
        // human-readable reason.
        ErrorEnvity error = new Gson().fromJson(((ApiException) answer).getDisplayMessage(), ErrorEnvity.class);
        assertEquals("密码错误", error.getData().getInfo());
    }

    @Test
    public void unknownAccountIsRefusedAndAStaleTokenCannotReady() {
        Object answer = call(PGService.getInstance().doLogin("13999999999", MD5.MD532("x"), "device-1"));
        assertTrue(answer instanceof ApiException);
        assertEquals("账号不存在",
                new Gson().fromJson(((ApiException) answer).getDisplayMessage(), ErrorEnvity.class).getData().getInfo());

        // Alice is created only after the failed log-in, so that attempt hit a truly unknown
        // account.
        Store.User alice = server.store().addUser("13800000001", MD5.MD532("secret"), "Alice");
        Object ready = call(PGService.getInstance().ready(String.valueOf(alice.id), "not-a-token"));
        assertTrue(ready instanceof ApiException);
        // The token was never issued, so the store maps it to no user, and ready is refused.
        assertNull(server.store().userOfToken("not-a-token"));
    }
}
