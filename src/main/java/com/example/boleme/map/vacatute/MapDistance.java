/*
 * Haversine great-circle distance on a sphere with the equatorial radius 6378137 m. Arguments take
 * longitude before latitude.
 */
package com.example.boleme.map.vacatute;

/**
 * 两个经纬度点之间的球面距离
 */
public class MapDistance {

    private static final double EARTH_RADIUS = 6378137.0;
    private static final MapDistance instance = new MapDistance();

    public static MapDistance getInstance() {
        return instance;
    }

    /**
     * 距离，单位米
     */
    public double getLongDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat1 - radLat2) / 2);
        double b = Math.sin(Math.toRadians(lon1 - lon2) / 2);
        // Two points on the equator one degree of longitude apart give a = 0 and b = sin(0.5°) ≈
        // 0.0087265, so the result is about 111319 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
    }
}
