/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services); the served jar asks the AMap
 * cloud, so its dependency is replaced. 
 * A request for the address of a point, within radius metres.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private LatLonPoint point;
    private float radius;
    private String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

}
