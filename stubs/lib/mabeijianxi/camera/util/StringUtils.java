/*
 * Stand-in for small-video-record (mabeijianxi.camera.util.StringUtils), which Maven Central does
 * not serve. The callers use only isEmpty: true for null or "".
 */
package mabeijianxi.camera.util;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
