/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureMimeType), which Maven
 * Central does not serve. Written from the callers: the picker's media kinds (ofAll 0, ofImage 1,
 * ofVideo 2, ofAudio 3) and isPictureType, which maps a MIME type ("image/jpeg", "video/mp4", ...)
 * to the same numbers (PictureConfig.TYPE_IMAGE / TYPE_VIDEO / TYPE_AUDIO).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }

    /**
     * A null type gives TYPE_IMAGE in this stub, unlike PictureSelector, whose switch on the
     * string throws on null.
     */
    public static int isPictureType(String pictureType) {
        if (pictureType == null) {
            return PictureConfig.TYPE_IMAGE;
        }
        if (pictureType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (pictureType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }

    /** The MIME type guessed from a file name's extension (image/jpeg when unknown). */
    public static String fileToType(String path) {
        String p = path == null ? "" : path.toLowerCase();
        if (p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mkv") || p.endsWith(".webm") || p.endsWith(".avi")) {
            return "video/mp4";
        }
        if (p.endsWith(".mp3") || p.endsWith(".amr") || p.endsWith(".aac") || p.endsWith(".m4a") || p.endsWith(".wav")) {
            return "audio/mpeg";
        }
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".gif")) {
            return "image/gif";
        }
        if (p.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }
}
