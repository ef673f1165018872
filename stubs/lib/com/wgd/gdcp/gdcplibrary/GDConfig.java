/*
 * Stand-in for GDCompressImage (com.wgd.gdcp.gdcplibrary.GDConfig), which Maven Central does not
 * serve. One image's compression settings: the source path (mPath) and, after compression, where
 * the result was saved (savePath).
 */
package com.wgd.gdcp.gdcplibrary;

public class GDConfig {

    private String mPath;
    private String savePath;
    private int width = 720;
    private int height = 1280;
    private int quality = 80;

    public String getmPath() {
        return mPath;
    }

    public GDConfig setmPath(String mPath) {
        this.mPath = mPath;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public GDConfig setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }
}
