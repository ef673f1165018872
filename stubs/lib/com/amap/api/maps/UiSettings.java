/*
 * Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * The map's controls and gestures (kept; nothing is drawn).
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean zoomControls = true;
    private boolean myLocationButton;
    private boolean scaleControls;
    private boolean compass;
    private boolean allGestures = true;
    private int logoPosition;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

}
