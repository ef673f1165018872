/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services); the served jar asks the AMap
 * cloud, so its dependency is replaced. 
 * A request for the points of an address.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
