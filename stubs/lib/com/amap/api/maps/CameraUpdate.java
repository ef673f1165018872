/*
 * Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * A change of the camera: a new centre, zoom, or bounds to fit.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    CameraPosition apply(CameraPosition from) {
        // Bounds only recentre the camera and keep the current zoom, unlike the SDK, which also
        // zooms so that the bounds fit.
        LatLng t = bounds != null ? bounds.getCenter() : target != null ? target : from.target;
        float z = zoom != null ? zoom : from.zoom;
        return new CameraPosition(t, z, from.tilt, from.bearing);
    }
}
