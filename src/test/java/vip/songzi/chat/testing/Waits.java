/*
 * Polls a test condition until it returns true or a deadline passes, and turns an exception or a
 * timeout into an AssertionError that names what was awaited. until idles the Robolectric main
 * looper before each check, so results posted there get delivered. untilPlain runs the same loop
 * without the looper. Both sleep 20 ms between checks and do not share any state.
 */
package vip.songzi.chat.testing;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Waiting in tests (looper mode PAUSED): network calls run on background threads and post their results to the
 * main looper, so a test polls its condition while idling the main looper, up to a timeout.
 */
public final class Waits {

    private Waits() {
    }

    /** Idles the main looper until the condition holds; fails the test after timeoutMillis. */
    public static void until(String what, long timeoutMillis, Callable<Boolean> condition) {
        // The deadline is fixed once, so a slow condition shortens the time left for later checks.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Idling first runs anything background threads have posted since the last check, so
            // the condition sees its effects.
            ShadowLooper.idleMainLooper();
            try {
                // Boolean.TRUE.equals treats a null result as "not yet" rather than throwing.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                // An exception from the condition fails the test at once and is not retried.
                throw new AssertionError("while waiting for " + what, e);
            }
            // The condition is checked before the deadline, so even a timeout of 0 gets one full
            // check.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the runner can still see the
                // interrupt.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Same without a looper (plain JVM tests): polls the condition until it holds or the time is up. */
    public static void untilPlain(String what, long timeoutMillis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            try {
                // Unlike until, nothing is idled here, so results posted to a paused main looper
                // would never arrive.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                throw new AssertionError("while waiting for " + what, e);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
