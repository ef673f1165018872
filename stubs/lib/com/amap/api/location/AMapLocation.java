/*
 * Stand-in for AMap (Gaode) location SDK (com.amap.api.location); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * A location fix: position, address, and an error code (0: success).
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix whose place fields besides the address have no setter in this stub, so they stay
 * empty strings, unlike the SDK class, which fills them.
 */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    private int errorCode;
    private String errorInfo = "success";
    private String address = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String cityCode = "";
    private String adCode = "";
    private String poiName = "";
    private String aoiName = "";
    private String floor = "";
    private String description = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getFloor() {
        return floor;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Gives 1 for a fix with error code 0 and 0 otherwise, whereas the SDK reports the fix's
     * source there (such as GPS, Wi-Fi or cell).
     */
    public int getLocationType() {
        return errorCode == 0 ? 1 : 0;
    }
}
