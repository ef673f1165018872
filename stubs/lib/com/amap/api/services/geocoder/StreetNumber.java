/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services); the served jar asks the AMap
 * cloud, so its dependency is replaced. 
 * The street and number of an address.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class StreetNumber {

    private String street = "";
    private String number = "";
    private LatLonPoint latLonPoint;

    public StreetNumber() {
    }

    StreetNumber(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
