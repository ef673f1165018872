/*
 * Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * A rectangle of the map given by two corners.
 */
package com.amap.api.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }
}
