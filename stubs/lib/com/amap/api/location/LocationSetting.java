/*
 * Stand-in for AMap (Gaode) location SDK (com.amap.api.location); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * Not a class of the SDK: where the stand-ins take this machine's position from, the system
 * property songzi.location = "latitude,longitude[,address]" (e.g. "39.9087,116.3975,北京市东城区").
 */
package com.amap.api.location;

public final class LocationSetting {

    public static final String PROPERTY = "songzi.location";

    public final double latitude;
    public final double longitude;
    public final String address;

    private LocationSetting(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /** The setting, or null when it is not set or not readable. */
    public static LocationSetting get() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        String[] parts = value.trim().split(",", 3);
        if (parts.length < 2) {
            return null;
        }
        try {
            return new LocationSetting(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts.length > 2 ? parts[2].trim() : "");
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
