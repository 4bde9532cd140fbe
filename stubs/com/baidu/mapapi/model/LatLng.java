// Stand-in for the Baidu map SDK's LatLng (com.baidu.mapapi.model), which can't be had here: a plain geographic point.
package com.baidu.mapapi.model;

/**
 * 经纬度坐标点，纬度在前
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
