/*
 * Stand-in for small-video-record (mabeijianxi.camera.model.AutoVBRMode), which Maven Central does
 * not serve. The automatic variable-bitrate quality setting.
 */
package mabeijianxi.camera.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {

    public AutoVBRMode() {
        mode = MODE.VBR;
    }
}
