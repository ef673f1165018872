/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureConfig), which Maven Central
 * does not serve (the served 2.7.3 is androidx). Constants the callers use: selection modes,
 * media types (the values PictureMimeType.isPictureType returns) and the usual request code.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public static final int CHOOSE_REQUEST = 188;

    /** Intent extra of the picker's result: an ArrayList of LocalMedia. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    /** Intent extra of the picker's settings: a PictureSelectionConfig. */
    public static final String EXTRA_CONFIG = "extra_picture_config";

    private PictureConfig() {
    }
}
