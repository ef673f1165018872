/*
 * Builds the fixtures and gestures the money tests share. payer adds a user to the stub server's
 * store with the MD5 of the shared pay password and an optional deposit, and money and balance
 * read the store's ledger. logIn clears the saved log-in state before going through the launcher.
 * tap sends a raw down/up pair, then advances the main looper past the listener's single-tap
 * window. Answer collects an OkHttp reply on its own thread, and the test blocks on it with await.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import stubserver.Store;
import stubserver.routes.MoneyRoutes;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the money tests: users with a pay password and money, logging in as one of them, tapping the
 * buttons that listen to touches (ViewClickListener tells one tap from two after 250 ms), and waiting for an
 * ApiService answer the way a screen's callback gets it.
 */
public final class MoneyTesting {

    /** The pay password of every test user; the app sends its MD5. */
    public static final String PAY_PASSWORD = "123456";

    private MoneyTesting() {
    }

    /** A user with the pay password set (as SetPayPwd keeps it) and the given balance. */
    public static Store.User payer(TestServer server, String phone, String name, String balance) {
        Store.User user = AppStarter.addUser(server, phone, "secret1", name);
        // The stored value is the MD5 of the shared pay password, the form the app sends, so
        // typing PAY_PASSWORD passes the stub's check.
        user.payInfo = Store.md5(PAY_PASSWORD);
        // A null balance skips the deposit, so the user keeps the ledger's starting balance;
        // QrPayJobTest reads "0.00" for such a user.
        if (balance != null) {
            money(server).deposit(user.id, balance);
        }
        return user;
    }

    public static MoneyRoutes.Money money(TestServer server) {
        return MoneyRoutes.of(server.store());
    }

    public static String balance(TestServer server, Store.User user) {
        // Plain notation, so tests can compare the result with strings such as "37.50".
        return money(server).balance(user.id).toPlainString();
    }

    /** Logs out whoever is logged in, then logs the user in from the launcher; returns the log-in screen. */
    public static Activity logIn(Store.User user) {
        // Clearing the saved log-in state first makes the launcher show the log-in screen instead
        // of resuming the previous user's session.
        ToolsUtils.saveLoginstate(RuntimeEnvironment.getApplication(), false, 1);
        Activity login = AppStarter.launch();
        // Any "+86" prefix is stripped because the log-in field takes the bare number.
        AppStarter.logInOn(login, user.mobile.replace("+86", ""), "secret1");
        return login;
    }

    /** A tap on a view: down and up, then the time ViewClickListener waits before it calls oneClick. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up event comes 50 ms later; (1,1) lies inside
        // any laid-out view.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // 300 ms passes the 250 ms window in which a second tap would make it a double tap, so the
        // delayed single-tap callback fires; idleMainLooper then runs whatever that callback
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A callback that keeps the answer's body, for the ApiService calls a test makes as the chat would. */
    public static final class Answer implements Callback {
        /**
         * OkHttp calls back on its own thread while await polls from the test thread, so the body
         * sits in an AtomicReference; null means no answer yet.
         */
        private final AtomicReference<String> body = new AtomicReference<>();

        @Override
        public void onFailure(Call call, IOException e) {
            // A failure becomes a JSON answer with code -99, so await still returns and callers
            // parse it like any server reply.
            body.set("{\"code\":-99,\"msg\":\"" + e + "\"}");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            body.set(response.body().string());
        }

        public String await() {
            // Polls for at most 10 s until either callback has stored a body.
            Waits.until("the server's answer", 10000, () -> body.get() != null);
            return body.get();
        }

        public <T> T await(Class<T> type) {
            // Parses the awaited body with fastjson into the given type.
            return JSON.parseObject(await(), type);
        }
    }
}
