/*
 * Stand-in for small-video-record (mabeijianxi.camera.model.BaseMediaBitrateConfig), which Maven
 * Central does not serve. A recording/compression quality setting; this stand-in records with the
 * system camera and compresses nothing, so it only carries its mode.
 */
package mabeijianxi.camera.model;

public abstract class BaseMediaBitrateConfig {

    public static class MODE {
        public static final int VBR = 1;
        public static final int CBR = 2;
    }

    protected int mode;

    public int getMode() {
        return mode;
    }
}
