/*
 * Stand-in for AMap (Gaode) location SDK (com.amap.api.location); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * Gets each location fix (or failure).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
