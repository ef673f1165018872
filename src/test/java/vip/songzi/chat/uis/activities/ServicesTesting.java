/*
 * Holds one static helper for the services tests, and the private constructor keeps it from being
 * instantiated. fromTab first drains what the home screen had already started. It then taps the
 * row up to three times, letting one second of main-looper time pass before each tap. It returns
 * the first intent that appears within four seconds, or rethrows the last timeout if none does.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import vip.songzi.chat.testing.AppStarter;

/**
 * Helper of the services tests: reaching a screen from a tab of the home screen.
 */
final class ServicesTesting {

    private ServicesTesting() {
    }

    /**
     * On the home screen: opens the tab and taps one of its rows; returns the intent of the screen the row
     * opened. Rows that ask the server first (checkResourceLimit) open their screen from the answer, so the
     * tap waits for it; the discover rows ignore a tap within 800 ms of the last one (DoubleUtils, whose last
     * tap may be left from an earlier test), so a tap that opened nothing is repeated a second later.
     */
    static Intent fromTab(Activity home, int tab, int row) {
        AppStarter.click(home, tab);
        // Empties the queue of intents started before the row tap, so waitForNext can only return
        // the row's own screen.
        while (AppStarter.nextStarted(home) != null) {
            // what the home screen opened before the tap
        }
        AssertionError last = null;
        for (int tap = 0; tap < 3; tap++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AppStarter.click(home, row);
            try {
                Intent next = AppStarter.waitForNext(home, 4000);
                // 用户看到新页面后才会再点（页面里的按钮也有 800 ms 的防连点）
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return next;
            } catch (AssertionError e) {
                last = e;
            }
        }
        // Reached only after all three taps timed out, so last is never null here.
        throw last;
    }
}
