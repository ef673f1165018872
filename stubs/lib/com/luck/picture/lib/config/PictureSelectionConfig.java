/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureSelectionConfig), which
 * Maven Central does not serve. The picker's settings, carried to PictureSelectorActivity.
 */
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureSelectionConfig implements Serializable {

    public int mimeType = PictureConfig.TYPE_ALL;
    public boolean camera;
    public int themeStyleId;
    public int maxSelectNum = 9;
    public int imageSpanCount = 4;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean isCamera = true;
    public boolean enableCrop;
    public boolean isCompress;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public int cropCompressQuality = 90;
    public int minimumCompressSize = 100;
    public int aspectRatioX;
    public int aspectRatioY;
    public String compressSavePath;
    public int videoMaxSecond;
    public boolean rotateEnabled = true;
    public boolean zoomAnim = true;
    public ArrayList<LocalMedia> selectionMedias = new ArrayList<>();
}
