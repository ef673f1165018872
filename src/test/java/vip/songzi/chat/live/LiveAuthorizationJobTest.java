/*
 * Checks the hand-off from the chat app to the live app. A package under the live app's id is
 * registered first, and then AuthorizationLoginActivity is started after log-in. The test checks
 * the shown name, presses log-in, and reads the next started intent. That intent must target the
 * live app's log-in activity and carry JSON in "result_data" with both tokens and an open id, and
 * the screen must then finish.
 */
package vip.songzi.chat.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hand-off to the live app: the authorization screen shows the logged-in user; "log in" gets a token for
 * the user and the open id for the token from the live server and hands them (JSON in "result_data") to the
 * live app's log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAuthorizationJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theLiveAppGetsTheUsersCredentials() {
        Intent screen = new Intent(RuntimeEnvironment.getApplication(), AuthorizationLoginActivity.class);
        Activity home = AppStarter.logIn(server, "13800000001", "secret1");
        // Registering a PackageInfo under the live app's id makes the shadow package manager
        // report that app as installed.
        PackageInfo liveApp = new PackageInfo();
        liveApp.packageName = home.getString(R.string.samim_live_applicationid);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(liveApp);

        final Activity auth = AppStarter.start(screen);
        // The empty loop drains every intent already started, such as the home screen's update
        // check. This lets waitForNext below see only the hand-off.
        while (AppStarter.nextStarted(auth) != null) {
            // what the home screen opened on its own (its update check) is not the hand-off
        }
        assertEquals("User0001", ((TextView) auth.findViewById(R.id.txt_name)).getText().toString());
        AppStarter.click(auth, R.id.btn_login);
        Intent handOff = AppStarter.waitForNext(auth, 10000);
        assertEquals(home.getString(R.string.samim_live_loginActivity), handOff.getComponent().getClassName());
        // The extra is parsed with Gson into AuthoriZationModel, the same type the screen
        // serializes.
        AuthoriZationModel model = new Gson().fromJson(handOff.getStringExtra("result_data"), AuthoriZationModel.class);
        assertTrue(model.getAccess_token().length() > 0 && model.getRefresh_token().length() > 0);
        // The open id must carry the "openid_" prefix that the test server gives, and the id
        // itself is the failure message.
        assertTrue(model.getOpenid(), model.getOpenid().startsWith("openid_"));
        // The screen is expected to finish itself after handing off, so the test polls isFinishing
        // rather than asserting at once.
        Waits.until("the screen closed", 5000, auth::isFinishing);
    }
}
