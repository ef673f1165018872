/*
 * Stand-in for GDCompressImage (com.wgd.gdcp.gdcplibrary.GDImageBean), which Maven Central does
 * not serve. One image to compress, with its GDConfig.
 */
package com.wgd.gdcp.gdcplibrary;

public class GDImageBean {

    private GDConfig mGDConfig;

    public GDImageBean(GDConfig mGDConfig) {
        this.mGDConfig = mGDConfig;
    }

    public GDConfig getmGDConfig() {
        return mGDConfig;
    }

}
