/*
 * Immutable holder of the last chosen map city (code and name) and its center point. All values
 * are set once through the constructor and only read afterwards.
 */
package com.example.boleme.ui.activity.home;

/**
 * 地图上次选择的城市和中心点，以JSON保存在SharedPreferences
 */
public class LocationEntity {

    private double lat;
    private double lng;
    private String citycode;
    private String cityname;

    /**
     * No setters exist, so a new choice needs a new instance.
     */
    public LocationEntity(double lat, double lng, String citycode, String cityname) {
        this.lat = lat;
        this.lng = lng;
        this.citycode = citycode;
        this.cityname = cityname;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getCityname() {
        return cityname;
    }
}
