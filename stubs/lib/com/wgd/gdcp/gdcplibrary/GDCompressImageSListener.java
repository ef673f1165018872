/*
 * Stand-in for GDCompressImage (com.wgd.gdcp.gdcplibrary.GDCompressImageSListener), which Maven
 * Central does not serve. Gets the images that were compressed and those that were not.
 */
package com.wgd.gdcp.gdcplibrary;

import java.util.List;

public interface GDCompressImageSListener {
    void OnSuccess(List<GDImageBean> successList);

    void OnError(List<GDImageBean> errorList);
}
