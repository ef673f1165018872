package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.LocationSetting;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vip.songzi.chat.R;

import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the places tests: the device's position (the songzi.location setting the AMap stand-ins read),
 * location permissions granted, logging a user in from the launcher, opening a row of the discover tab, and
 * reading what a screen shows.
 */
final class PlacesTesting {

    private PlacesTesting() {
    }

    /** Puts this device at the point (what AMap's location and geocoder stand-ins report). */
    static void at(double latitude, double longitude, String address) {
        // The property holds "latitude,longitude,address", for example "39.9087,116.3975,…"; the
        // permissions are granted too, so a screen that checks them before locating gets through.
        System.setProperty(LocationSetting.PROPERTY, latitude + "," + longitude + "," + address);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void nowhere() {
        System.clearProperty(LocationSetting.PROPERTY);
    }

    /** Logs the user in from the launcher; returns the screen it reached (home, or the log-in screen). */
    static Activity logIn(TestServer server, String phone) {
        return AppStarter.logIn(server, phone, "secret1");
    }

    /**
     * On the home screen: opens the discover tab and taps one of its rows; returns the intent of the screen the
     * row opened. The rows ignore a tap within 800 ms of the last one (DoubleUtils, whose last tap may be left
     * from an earlier test), so a tap that opened nothing is repeated a second later.
     */
    static Intent fromDiscoverTab(Activity home, int row) {
        AppStarter.click(home, R.id.find_layout);
        // Drains every intent the home screen queued before the tap, so nextStarted below can only
        // return what the row opened.
        while (AppStarter.nextStarted(home) != null) {
            // what the home screen opened before the tap
        }
        for (int tap = 0; tap < 2; tap++) {
            // Advancing one second of looper time puts each tap more than 800 ms after the
            // previous one; the second pass covers a last tap left over from an earlier test.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            home.findViewById(row).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = AppStarter.nextStarted(home);
            if (next != null) {
                return next;
            }
        }
        // Both taps opened nothing; the message names the row by its resource entry name.
        throw new AssertionError("the discover row " + home.getResources().getResourceEntryName(row) + " opened nothing");
    }

    /** Every text the view tree shows (visible TextViews). */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static boolean shows(Activity activity, String text) {
        for (String t : texts(activity.getWindow().getDecorView())) {
            // A substring match, so part of a shown text, such as its prefix, is enough.
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible is skipped with its whole subtree, even when its children are
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Texts are collected in tree order, a parent before its children and children first
            // to last, which is why a row's name comes before its distance.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
