/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * A camera capturer by device name (no camera is opened).
 */
package org.webrtc;

public class VideoCapturerAndroid {

    private final String deviceName;

    private VideoCapturerAndroid(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Fixed; the library searches the cameras, null when none faces front.
     */
    public static String getNameOfFrontFacingDevice() {
        return "Camera 1, Facing front";
    }

    public static String getNameOfBackFacingDevice() {
        return "Camera 0, Facing back";
    }

    public static VideoCapturerAndroid create(String name) {
        return new VideoCapturerAndroid(name);
    }
}
