/*
 * Starts screens under Robolectric and keeps each one's controller in a static list so that
 * TestServer can end finished screens after a test. launcherIntent resolves the manifest's
 * launcher, start builds any activity an intent names and idles the main looper, and nextStarted
 * and waitForNext follow the intents that screens start. logIn chains these steps: it adds the
 * user to the server if needed, launches the app, types the phone and password, clicks log in,
 * waits for the next intent and starts it. TestServer.before calls forgetStarted and after calls
 * destroyFinished, so the list only ever holds the current test's screens.
 */
package vip.songzi.chat.testing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import vip.songzi.chat.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starting the app the way a user does: the launcher activity the manifest names (App is created from the
 * manifest by Robolectric), logging in on it against the stand-in server, and following the screens it opens.
 * <pre>
 * &#64;Rule public final TestServer server = new TestServer();
 * Activity home = AppStarter.logIn(server, "13800000001", "secret1");   // a new user, logged in: the home screen
 * </pre>
 */
public final class AppStarter {

    /** The screens start() made in this test, by their controllers. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AppStarter() {
    }

    /** The launcher intent of the app, resolved from the manifest. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the match to this app's own activities; the flags below match a start
        // from the home screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        // resolveActivity returns null when no activity in the package matches MAIN and LAUNCHER.
        if (info == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        main.setComponent(new ComponentName(context.getPackageName(), info.activityInfo.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return main;
    }

    /** Starts the launcher activity (created, started, resumed and visible). */
    public static Activity launch() {
        return start(launcherIntent());
    }

    /** Starts the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class is taken from the intent's component, so the intent must name an explicit
            // component; without one, getComponent returns null.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, postCreate, resume and visible.
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            // Runs what onCreate and onResume posted to the main looper before the activity is
            // handed back.
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no class for " + intent.getComponent(), e);
        }
    }

    /**
     * Ends the screens of this test that called finish(), as the system would (Robolectric leaves them resumed), so
     * that their onDestroy stops what they started (a call screen's ring timer) before the next test.
     */
    static void destroyFinished() {
        for (ActivityController<?> controller : started) {
            // Only screens that called finish() and are not yet destroyed are ended; screens still
            // open are left as they are, and the list is cleared either way.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Forgets the screens of earlier tests (each test is a new process). */
    static void forgetStarted() {
        started.clear();
    }

    /** The next activity `from` started (or the application started), or null. */
    public static Intent nextStarted(Activity from) {
        // An activity's own starts are recorded on its shadow, while starts through the
        // application context are recorded on the application's shadow, so both are checked. Each
        // call consumes the intent it returns.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits (idling the main looper) until `from` starts another activity, and returns that intent. */
    public static Intent waitForNext(Activity from, long timeoutMillis) {
        // A one-element array lets the lambda hand the found intent out of the wait.
        final Intent[] next = new Intent[1];
        Waits.until("the next screen after " + from.getClass().getSimpleName(), timeoutMillis, () -> {
            next[0] = nextStarted(from);
            return next[0] != null;
        });
        return next[0];
    }

    /** Types text into an EditText of the activity, as the keyboard would. */
    public static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.requestFocus();
        // setText passes the whole text through the field's filters in one go, unlike typing key
        // by key.
        edit.setText(text);
    }

    /** Clicks a view of the activity and runs what the click posted. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when no click listener is set, so a wrong id or an unwired
        // button fails here with the resource name.
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + activity.getResources().getResourceEntryName(id));
        }
        // Runs what the click posted, such as a network callback hand-off or a screen start.
        ShadowLooper.idleMainLooper();
    }

    /**
     * On the log-in screen: types the phone and the password and presses "log in"; returns the intent of the
     * screen the app opens (the home screen), failing when it opens none within 10 seconds.
     */
    public static Intent logInOn(Activity login, String phone, String password) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
        return waitForNext(login, 10000);
    }

    /** A user of the stand-in server (the password kept as the app sends it at registration). */
    public static Store.User addUser(TestServer server, String phone, String password, String name) {
        // The server keeps the mobile number with the +86 prefix, as "+86" + phone.
        return server.store().addUser("+86" + phone, password, name);
    }

    /**
     * Adds the user to the stand-in server (when new), starts the app from its launcher, logs in, and starts
     * the home screen it opened (MainActivity).
     */
    public static <T extends Activity> T logIn(TestServer server, String phone, String password) {
        // A user is added only when the phone is unknown, so a user the test made itself keeps its
        // data; the default name uses the last four digits, so "13800000001" gives "User0001".
        if (server.store().findByMobile(phone) == null) {
            addUser(server, phone, password, "User" + phone.substring(phone.length() - 4));
        }
        Activity login = launch();
        Intent home = logInOn(login, phone, password);
        // The returned type is whatever the caller infers; the cast is unchecked.
        return start(home);
    }
}
