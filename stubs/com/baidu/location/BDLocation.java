// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which can't be had here: one location fix.
package com.baidu.location;

/**
 * Coordinates are bd09ll. The address fields are empty when the option did not ask for an
 * address.
 */
public class BDLocation {

    /**
     * The kinds of a successful fix. The stand-in's device has a fix only when a test set one, and
     * that fix counts as satellite.
     */
    public static final int TypeGPSLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String cityCode;
    private final Address address;

    BDLocation(double latitude, double longitude, String cityCode, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
        this.address = address;
    }

    public int getLocType() {
        return TypeGPSLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public Address getAddress() {
        return address;
    }
}
