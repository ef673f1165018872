/*
 * Runs the app once for a person to look at: it starts a StubServer by hand, adds the demo account
 * with the +86 prefix, launches, types the log-in and clicks, waits up to 15 seconds for the next
 * screen, starts it and saves it as a PNG. Each step prints a "[start]" line so the console shows
 * how far it got.
 */
package vip.songzi.chat.testing;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;
import vip.songzi.chat.R;

import static org.junit.Assert.assertTrue;

/**
 * The start command: starts the stand-in server on a loopback port, then the app under Robolectric from its
 * launcher activity (App created as the manifest says), logs in with the demo account and saves a PNG of the
 * screen reached.
 * <pre>
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * </pre>
 * The PNG is target/start-screen.png (or -Dstart.png=FILE). The demo account is 13800138000 / songzi123.
 * Not a test of its own (surefire's default includes leave it out); it fails only when the app does not start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_PASSWORD = "songzi123";

    @Test
    public void start() throws Exception {
        // With no TestServer rule here, startServer and stopServer are called directly; the
        // finally block stops the server and resets songzi.server even when a step fails.
        StubServer server = TestServer.startServer();
        try {
            server.store.addUser("+86" + DEMO_PHONE, DEMO_PASSWORD, "松子");
            System.out.println("[start] stand-in server: " + server.url());
            Activity screen = AppStarter.launch();
            System.out.println("[start] launcher: " + screen.getClass().getName());
            AppStarter.type(screen, R.id.login_phone, DEMO_PHONE);
            AppStarter.type(screen, R.id.login_password, DEMO_PASSWORD);
            AppStarter.click(screen, R.id.login_btn);
            // Waits 15 seconds, longer than the 10 seconds logInOn allows, since this first start
            // may be slow.
            Intent next = AppStarter.waitForNext(screen, 15000);
            System.out.println("[start] logged in, next screen: " + next.getComponent().getClassName());
            // The screen reached after log-in is started so that it can be drawn.
            screen = AppStarter.start(next);
            // The start.png system property overrides the default path, which is relative to the
            // working directory.
            File png = Screens.save(screen, new File(System.getProperty("start.png", "target/start-screen.png")));
            System.out.println("[start] screen " + screen.getClass().getSimpleName() + " saved to " + png.getAbsolutePath());
            // The only check: the PNG was written and is not empty.
            assertTrue(png.length() > 0);
        } finally {
            TestServer.stopServer(server);
        }
    }
}
