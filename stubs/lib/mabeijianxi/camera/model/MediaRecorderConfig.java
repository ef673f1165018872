/*
 * Stand-in for small-video-record (mabeijianxi.camera.model.MediaRecorderConfig and its builder,
 * spelled "Buidler" as the callers do), which Maven Central does not serve. Holds the recording
 * settings MediaRecorderActivity reads (time limits, size, frame rate, thumbnail time).
 */
package mabeijianxi.camera.model;

import java.io.Serializable;

public class MediaRecorderConfig implements Serializable {

    private final int recordTimeMax;
    private final int recordTimeMin;
    private final int maxFrameRate;
    private final int smallVideoWidth;
    private final int smallVideoHeight;
    private final int captureThumbnailsTime;
    private final transient BaseMediaBitrateConfig compressConfig;
    private final transient BaseMediaBitrateConfig mediaBitrateConfig;

    private MediaRecorderConfig(Buidler b) {
        recordTimeMax = b.recordTimeMax;
        recordTimeMin = b.recordTimeMin;
        maxFrameRate = b.maxFrameRate;
        smallVideoWidth = b.smallVideoWidth;
        smallVideoHeight = b.smallVideoHeight;
        captureThumbnailsTime = b.captureThumbnailsTime;
        compressConfig = b.compressConfig;
        mediaBitrateConfig = b.mediaBitrateConfig;
    }

    public int getRecordTimeMax() {
        return recordTimeMax;
    }

    public static class Buidler {
        private int recordTimeMax = 10 * 1000;
        private int recordTimeMin = 1500;
        private int maxFrameRate = 20;
        private int smallVideoWidth = 360;
        private int smallVideoHeight = 480;
        private int captureThumbnailsTime = 1;
        private BaseMediaBitrateConfig compressConfig;
        private BaseMediaBitrateConfig mediaBitrateConfig;

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            this.compressConfig = compressConfig;
            return this;
        }

        public Buidler setMediaBitrateConfig(BaseMediaBitrateConfig mediaBitrateConfig) {
            this.mediaBitrateConfig = mediaBitrateConfig;
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            this.smallVideoWidth = width;
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            this.smallVideoHeight = height;
            return this;
        }

        /** Longest recording, in milliseconds. */
        public Buidler recordTimeMax(int recordTimeMax) {
            this.recordTimeMax = recordTimeMax;
            return this;
        }

        /** Shortest recording, in milliseconds. */
        public Buidler recordTimeMin(int recordTimeMin) {
            this.recordTimeMin = recordTimeMin;
            return this;
        }

        public Buidler maxFrameRate(int maxFrameRate) {
            this.maxFrameRate = maxFrameRate;
            return this;
        }

        /** Second of the video the thumbnail is taken at. */
        public Buidler captureThumbnailsTime(int captureThumbnailsTime) {
            this.captureThumbnailsTime = captureThumbnailsTime;
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
