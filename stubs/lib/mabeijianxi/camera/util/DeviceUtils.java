/*
 * Stand-in for small-video-record (mabeijianxi.camera.util.DeviceUtils), which Maven Central does
 * not serve. The callers ask only whether the system is Jelly Bean (API 16) or newer.
 */
package mabeijianxi.camera.util;

import android.os.Build;

public class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
